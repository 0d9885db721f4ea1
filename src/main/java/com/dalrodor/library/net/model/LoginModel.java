/*
 * Pairs the login body with its answer. Request has two constructors, one with and one without a
 * device token, and Response fixes the payload to UserSessionEntity.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.UserSessionEntity;

/**
 * Request and response shapes for logging in with e-mail and password, returning a user session.
 */
public class LoginModel {

    public static class Request {
        private String email;
        private String password;
        /**
         * Stays null when the two-argument constructor is used.
         */
        private String token;

        public Request(String email, String password) {
            this.email = email;
            this.password = password;
        }

        /**
         * With the device's token, so the server links the session to the device.
         */
        public Request(String email, String password, String token) {
            this(email, password);
            this.token = token;
        }
    }

    public static class Response extends BaseResponse<UserSessionEntity> {
    }
}
