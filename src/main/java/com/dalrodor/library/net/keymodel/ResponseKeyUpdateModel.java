/*
 * Holds the payload for a key update. ResponseKeyUpdateRequest carries a second public key, its
 * key id and type, and a timestamp, while ResponseKeyUpdateResponse adds no members to
 * BaseResponse.
 */
package com.dalrodor.library.net.keymodel;

import com.dalrodor.library.net.base.BaseResponse;

public class ResponseKeyUpdateModel {

    public static class ResponseKeyUpdateRequest {

        private String pubkey2;
        private String keyId;
        private String keyType;
        /**
         * This is a primitive long, so a request built without calling setTimeStamp carries 0
         * rather than null.
         */
        private long timeStamp;

        public String getKeyId() {
            return this.keyId;
        }

        public String getKeyType() {
            return this.keyType;
        }

        public String getPubkey2() {
            return this.pubkey2;
        }

        public long getTimeStamp() {
            return timeStamp;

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

        /**
         * The value is stored exactly as given, with no unit or range check.
         */
        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

    }

    public static class ResponseKeyUpdateResponse extends BaseResponse {
    }

}
