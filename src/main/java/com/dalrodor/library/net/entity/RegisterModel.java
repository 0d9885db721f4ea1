/*
 * Pairs the sign-up body with its answer. Request keeps the e-mail and password in private fields
 * with no getters, to be read by serialization, and Response fixes the envelope's payload to
 * UserSessionEntity.
 */
package com.dalrodor.library.net.entity;

import com.dalrodor.library.net.base.BaseResponse;

/**
 * Request and response shapes for creating an account, returning a user session.
 */
public class RegisterModel {

    public static class Request {
        private String email;
        private String password;

        public Request(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    public static class Response extends BaseResponse<UserSessionEntity> {
    }
}
