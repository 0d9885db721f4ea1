/*
 * Copies a display name from a UserNameEntity into the request, and the response returns a
 * UserSessionEntity.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.UserNameEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;

public class UserNameModel {

    public static class Request {

        private String displayName;

        /**
         * Only displayName is read from the entity, and the request has no getter for it.
         */
        public Request(UserNameEntity userNameEntity) {
            setDisplayName(userNameEntity.getDisplayName());
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

    }

    public static class Response extends BaseResponse<UserSessionEntity> {
    }
}
