/*
 * Holds the old and new password in Request for a password change; Response adds nothing to
 * BaseResponse.
 */
package com.velronex.device.net.model;

import com.dalrodor.library.net.base.BaseResponse;

/**
 * Request and response shapes for changing the signed-in user's password.
 */
public class ChangePwdModel {

    public static class Request {
        private String oldPassword;
        private String newPassword;

        public Request(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }
    }

    public static class Response extends BaseResponse<Response> {
    }
}
