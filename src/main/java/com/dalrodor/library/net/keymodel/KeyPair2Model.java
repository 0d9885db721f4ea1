/*
 * Holds the payloads for sending a second public key. KeyPair2Request carries the key text with
 * its key id and key type. The entity and response types add no members, and the setters store
 * values without checks.
 */
package com.dalrodor.library.net.keymodel;

import com.dalrodor.library.net.base.BaseResponse;

public class KeyPair2Model {

    public static class KeyPair2Request {
        private String pubkey2;
        private String keyId;
        private String keyType;

        public String getKeyId() {
            return this.keyId;
        }

        public String getKeyType() {
            return this.keyType;
        }

        public String getPubkey2() {
            return this.pubkey2;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public void setKeyType(String keyType) {
            this.keyType = keyType;
        }

        public void setPubkey2(String pubkey2) {
            this.pubkey2 = pubkey2;
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, so a null field prints as the text null
            // inside them, for example keyId='null'.
            return "KeyPair2Request{pubkey2='" + this.pubkey2 + '\'' + ", keyId='" + this.keyId + '\'' + ", keyType='" + this.keyType + '\'' + '}';
        }
    }

    public static class KeyPair2Entity {
    }

    public static class KeyPair2Response extends BaseResponse {
    }
}
