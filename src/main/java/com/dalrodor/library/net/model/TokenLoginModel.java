/*
 * Carries a token login request in one of two shapes, and a response whose payload is a
 * UserSessionEntity.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.UserSessionEntity;

public class TokenLoginModel {

    public static class Request {
        private String accessToken;
        private String idToken;
        private String clientId;
        private String code;
        private String redirectUri;
        private String deviceId;


        /**
         * Fills accessToken, idToken and clientId, leaving code, redirectUri and deviceId null.
         */
        public Request(String accessToken, String idToken, String clientId) {
            this.accessToken = accessToken;
            this.idToken = idToken;
            this.clientId = clientId;
        }

        /**
         * Code form: fills code, idToken, redirectUri and deviceId, leaving accessToken and
         * clientId null. There are no getters or setters, so the fields cannot change after
         * construction.
         */
        public Request(String code, String idToken, String redirectUri, String deviceId) {
            this.code = code;
            this.idToken = idToken;
            this.redirectUri = redirectUri;
            this.deviceId = deviceId;
        }


    }

    public static class Response extends BaseResponse<UserSessionEntity> {
    }

}
