/*
 * Holds the payload for sending a third public key. KeyPair3Request pairs the key text with a key
 * id and type, and KeyPair3Response extends BaseResponse with no members and no type argument.
 */
package com.dalrodor.library.net.keymodel;

import com.dalrodor.library.net.base.BaseResponse;

public class KeyPair3Model {

    /**
     * Unlike KeyPair2Request it has no toString override, so printing it gives only the default
     * class-name-and-hash form.
     */
    public static class KeyPair3Request {
        private String keyId;
        private String keyType;
        private String pubkey3;

        public String getKeyId() {
            return this.keyId;
        }

        public String getKeyType() {
            return this.keyType;
        }

        public String getPubkey3() {
            return this.pubkey3;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public void setKeyType(String keyType) {
            this.keyType = keyType;
        }

        public void setPubkey3(String pubkey3) {
            this.pubkey3 = pubkey3;
        }
    }

    public static class KeyPair3Response extends BaseResponse {
    }
}
