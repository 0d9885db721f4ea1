/*
 * Holds the payload for sending a third public key along with signature details. SEKeyRequest
 * carries the key text, key id and type, plus a nested SignatureInfoModel made of three string
 * fields. SEKeyResponse adds no members to BaseResponse. setSignatureInfo attaches the nested
 * model by reference, so later changes made to that object show up in the request.
 */
package com.dalrodor.library.net.keymodel;

import com.dalrodor.library.net.base.BaseResponse;

public class SEKeyModel {

    public static class SEKeyRequest {

        private String pubkey3;
        private String keyId;
        private String keyType;
        /**
         * Stays null until setSignatureInfo is called, and toString then prints
         * signatureInfo=null.
         */
        private SignatureInfoModel signatureInfo;

        public String getKeyId() {
            return this.keyId;
        }

        public String getKeyType() {
            return this.keyType;
        }

        public String getPubkey3() {
            return this.pubkey3;
        }

        public SignatureInfoModel getSignatureInfo() {
            return this.signatureInfo;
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

        public void setSignatureInfo(SignatureInfoModel signatureInfo) {
            this.signatureInfo = signatureInfo;
        }

        @Override
        public String toString() {
            // SignatureInfoModel has no toString override, so this part prints the default class
            // name and hash rather than mainId, pageNo or romId.
            return "SEKeyRequest{pubkey3='" + this.pubkey3 + '\'' + ", keyId='" + this.keyId + '\'' + ", keyType='" + this.keyType + '\'' + ", signatureInfo=" + this.signatureInfo + '}';
        }

        /**
         * All three fields are strings, pageNo included, so no numeric parsing or range check
         * happens here.
         */
        public static class SignatureInfoModel {

            private String mainId;
            private String pageNo;
            private String romId;

            public String getMainId() {
                return this.mainId;
            }

            public String getPageNo() {
                return this.pageNo;
            }

            public String getRomId() {
                return this.romId;
            }

            public void setMainId(String mainId) {
                this.mainId = mainId;
            }

            public void setPageNo(String pageNo) {
                this.pageNo = pageNo;
            }

            public void setRomId(String romId) {
                this.romId = romId;
            }

        }

    }

    public static class SEKeyResponse extends BaseResponse {
    }

}
