package com.dalrodor.googleiotcore.http.base;

import com.dalrodor.googleiotcore.http.entity.GetConfigModel;

/**
 * Body shape used when a call returns no regular body. The error is read from the apierror field,
 * which is typed as GetConfigModel.Response, not as the nested ResponseError.
 */
public class BaseIoTResponse {
    private GetConfigModel.Response apierror;

    /**
     * Error details with every field kept as a String, including status and timestamp.
     */
    public static class ResponseError {
        private String status;
        private String timestamp;
        private String message;
        private String debugMessage;
        private String subErrors;

        public String getDebugMessage() {
            return debugMessage;
        }

        public String getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }

        public String getSubErrors() {
            return subErrors;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setDebugMessage(String debugMessage) {
            this.debugMessage = debugMessage;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubErrors(String subErrors) {
            this.subErrors = subErrors;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

    public GetConfigModel.Response getApierror() {
        return apierror;
    }

    public void setApierror(GetConfigModel.Response apierror) {
        this.apierror = apierror;
    }
}
