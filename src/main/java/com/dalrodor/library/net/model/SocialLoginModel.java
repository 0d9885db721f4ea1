/*
 * Carries a social login request, the device id plus a provider name and its token, and a response
 * whose payload is a UserSessionEntity; LoginType lists the accepted provider strings.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.UserSessionEntity;

public class SocialLoginModel {

    public static class Request {
        private String deviceId;
        private String provider;
        private String token;
        private String idToken;

        /**
         * Leaves idToken null; use the four-argument form when the provider also supplies an id
         * token.
         */
        public Request(String deviceId, String provider, String token) {
            this.deviceId = deviceId;
            this.provider = provider;
            this.token = token;
        }

        public Request(String deviceId, String provider, String token, String idToken) {
            this.deviceId = deviceId;
            this.provider = provider;
            this.token = token;
            this.idToken = idToken;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getIdToken() {
            return idToken;
        }

        public String getProvider() {
            return provider;
        }

        public String getToken() {
            return token;
        }

        /**
         * deviceId is the only field with a setter, so provider and both tokens are fixed once the
         * request is constructed.
         */
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public static class Response extends BaseResponse<UserSessionEntity> {
    }

    /**
     * Values for provider, for example LoginType.Google is "google".
     */
    public static final class LoginType {
        public static final String Facebook = "facebook";
        public static final String Google = "google";
        public static final String Amazon = "amazon";

    }
}
