/*
 * Holds the error details that IoTNetCallBack parses from a response's error body when the
 * response has no regular body; it has only getters and setters, with no logic.
 */
package com.dalrodor.googleiotcore.http.base;


/**
 * Body shape used when a call returns no regular body. The error is read from the apierror field,
 * which is typed as ResponseError, not as the nested ResponseError.
 */
public class BaseIoTResponse {
    /**
     * Stays null unless a setter or the parser fills it, so readers must check it before use.
     */
    private ResponseError apierror;

    /**
     * A plain holder of five error fields, all kept as strings, including timestamp and subErrors;
     * no value is checked or converted here.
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

    public ResponseError getApierror() {
        return apierror;
    }

    public void setApierror(ResponseError apierror) {
        this.apierror = apierror;
    }
}
