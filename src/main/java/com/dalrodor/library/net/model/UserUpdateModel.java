/*
 * Builds a profile update with a display name and an avatar taken from a UserEntity; the response
 * payload is a UserSessionEntity.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;

public class UserUpdateModel {

    public static class Request {

        private String avatar;
        private String displayName;

        /**
         * Each value is copied only when it is non-null, so a missing name or avatar leaves that
         * field null.
         */
        public Request(UserEntity userNameEntity) {
            if (null != userNameEntity.getDisplayName()) {
                setDisplayName(userNameEntity.getDisplayName());
            }
            if (null != userNameEntity.getAvatar()) {
                setBase64Avatar(userNameEntity.getAvatar());
            }
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Prefixes raw Base64 with a PNG data URI, for example "abc" becomes
         * "data:image/png;base64,abc"; setAvatar instead stores its argument unchanged.
         */
        public void setBase64Avatar(String avatar) {
            this.avatar = "data:image/png;base64," + avatar;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

    }

    public static class Response extends BaseResponse<UserSessionEntity> {
    }
}
