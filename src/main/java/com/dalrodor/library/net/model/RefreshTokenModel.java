/*
 * Holds the body of a token refresh, which carries only the refresh token, and the bare answer,
 * whose jwt is read through getJwt. Neither class has a setter, so parsing fills them.
 */
package com.dalrodor.library.net.model;

/**
 * Request and answer of the token refresh: the stored token is exchanged for a new jwt.
 */
public class RefreshTokenModel {

    public static class Request {
        private String refreshToken;

        public Request(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }

    /**
     * The refresh answer is not wrapped in a BaseResponse: it carries the new token alone.
     */
    public static class AccessTokenEntity {
        private String jwt;

        public String getJwt() {
            return jwt;
        }
    }
}
