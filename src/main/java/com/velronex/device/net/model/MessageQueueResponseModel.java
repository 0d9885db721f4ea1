/*
 * Carries a message-queue command: Request bundles a request id, a command type and value, plus an
 * optional current page and intent type, while Response extends BaseResponse with no type
 * argument, so its payload is untyped.
 */
package com.velronex.device.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class MessageQueueResponseModel {

    public static class Response extends BaseResponse {
    }

    public static class Request {
        /**
         * All five fields are Strings, so any command value or page must already be encoded as
         * text by the caller.
         */
        private String requestId;
        private String currentPage;
        private String commandType;
        private String commandValue;
        private String intentType;

        /**
         * Only three fields are set here; currentPage and intentType stay null unless
         * setCurrentPage and setIntentType are called afterwards.
         */
        public Request(String requestId, String commandType, String commandValue) {
            this.requestId = requestId;
            this.commandType = commandType;
            this.commandValue = commandValue;
        }

        public String getCommandType() {
            return commandType;
        }

        public String getCommandValue() {
            return commandValue;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public String getIntentType() {
            return intentType;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setCommandType(String commandType) {
            this.commandType = commandType;
        }

        public void setCommandValue(String commandValue) {
            this.commandValue = commandValue;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public void setIntentType(String intentType) {
            this.intentType = intentType;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }
}
