/*
 * Models an OAuth authorization-code token exchange. Request carries the fixed client and grant
 * values plus the code and redirect URI, and Response holds the returned token fields. Field names
 * use snake_case, while Response exposes them through camel-case accessors.
 */
package com.dalrodor.library.net.model;

public class SSOLoginModel {

    public static class Response {
        // 返回值 Token
        private String access_token;
        // 过期时间
        private Long expires_in;
        // 身份id
        private String id_token;
        private String scope;
        // token类型
        private String token_type;

        public String getAccessToken() {
            return access_token;
        }

        /**
         * The field is a boxed Long, so a missing expiry stays null, and unboxing that null into a
         * long throws NullPointerException.
         */
        public Long getExpiresIn() {
            return expires_in;
        }

        public String getIdToken() {
            return id_token;
        }

        public String getScope() {
            return scope;
        }

        public String getTokenType() {
            return token_type;
        }

        public void setAccessToken(String access_token) {
            this.access_token = access_token;
        }

        public void setExpiresIn(Long expires_in) {
            this.expires_in = expires_in;
        }

        public void setIdToken(String id_token) {
            this.id_token = id_token;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setTokenType(String token_type) {
            this.token_type = token_type;
        }
    }

    // oauth构造参数 常量字段值
    public static class Request {

        private String client_id = "YOUR_CLIENT_ID";
        private String client_secret = "YOUR_CLIENT_SECRET";
        private String code;
        private String grant_type = "authorization_code";
        private String redirect_uri;

        /**
         * Only the code and the redirect URI vary per call. The other three fields keep their
         * initial values, because the class has no setters.
         */
        public Request(String code, String redirectUri) {
            this.code = code;
            this.redirect_uri = redirectUri;
        }
    }
}
