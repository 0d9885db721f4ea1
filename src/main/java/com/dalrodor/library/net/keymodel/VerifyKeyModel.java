/*
 * Holds the payload for a key verification call. VerifyKeyRequest sends two public key strings,
 * and VerifyKeyResponse is a BaseResponse typed with VerifyKeyEntity, whose only field is a result
 * string.
 */
package com.dalrodor.library.net.keymodel;

import com.dalrodor.library.net.base.BaseResponse;

public class VerifyKeyModel {

    public static class VerifyKeyEntity {
        /**
         * The result is kept as a string, so callers must compare its text; nothing here defines a
         * set of allowed values.
         */
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    public static class VerifyKeyResponse extends BaseResponse<VerifyKeyEntity> {
    }

    public static class VerifyKeyRequest {
        private String responsePublicKey;
        private String signaturePublicKey;

        public String getResponsePublicKey() {
            return this.responsePublicKey;
        }

        public String getSignaturePublicKey() {
            return this.signaturePublicKey;
        }

        public void setResponsePublicKey(String responsePublicKey) {
            this.responsePublicKey = responsePublicKey;
        }

        public void setSignaturePublicKey(String signaturePublicKey) {
            this.signaturePublicKey = signaturePublicKey;
        }
    }

}
