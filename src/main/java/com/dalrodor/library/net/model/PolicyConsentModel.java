/*
 * Carries the user's privacy consent choices from a UserPolicyConsentEntity and pairs them with a
 * BaseResponse typed by UserSessionEntity. The request holds three booleans read at construction.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.UserPolicyConsentEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;

public class PolicyConsentModel {

    public static class Request {

        private boolean privacyViewed;
        private boolean productPrivacyOptIn;
        private boolean userPrivacyOptIn;

        /**
         * Reads three boolean flags from the entity, and a null entity throws
         * NullPointerException.
         */
        public Request(UserPolicyConsentEntity entity) {
            // The setPrivacyViewed call at the end of the constructor replaces this value, so the
            // stored flag is the entity's, for example false when the entity reports false.
            this.privacyViewed = true;
            setProductPrivacyOptIn(entity.isProductPrivacyOptIn());
            setUserPrivacyOptIn(entity.isUserPrivacyOptIn());
            setPrivacyViewed(entity.isPrivacyViewed());
        }

        public boolean isPrivacyViewed() {
            return privacyViewed;
        }

        public boolean isProductPrivacyOptIn() {
            return productPrivacyOptIn;
        }

        public boolean isUserPrivacyOptIn() {
            return userPrivacyOptIn;
        }

        public void setPrivacyViewed(boolean viewed) {
            privacyViewed = viewed;
        }

        public void setProductPrivacyOptIn(boolean optIn) {
            productPrivacyOptIn = optIn;
        }

        public void setUserPrivacyOptIn(boolean optIn) {
            userPrivacyOptIn = optIn;
        }
    }

    public static class Response extends BaseResponse<UserSessionEntity> {
    }
}
