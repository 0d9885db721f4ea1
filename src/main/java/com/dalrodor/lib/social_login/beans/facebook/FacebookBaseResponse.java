/*
 * A caller treats a non-null getError as a failed Graph call, then reads getMessage or, for
 * display, getErrorUserMsg from the nested ErrorBean.
 */
package com.dalrodor.lib.social_login.beans.facebook;

/**
 * The error of a Facebook Graph answer, null when the call succeeded.
 */
public class FacebookBaseResponse {
    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    /**
     * The Graph error: its message and the text meant for the user.
     */
    public static class ErrorBean {
        private String message;
        private String errorUserMsg;

        public String getMessage() {
            return message;
        }

        public String getErrorUserMsg() {
            return errorUserMsg;
        }
    }
}
