/*
 * Request carries only the email to send the reset mail to; Response adds nothing to BaseResponse.
 */
package com.velronex.device.net.model;

import com.dalrodor.library.net.base.BaseResponse;

/**
 * Request and response shapes for sending a password reset mail.
 */
public class ResetPwdModel {

    public static class Request {
        private String email;

        public Request(String email) {
            this.email = email;
        }
    }

    public static class Response extends BaseResponse<Response> {
    }
}
