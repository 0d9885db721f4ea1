/*
 * Wraps a single token for the device list request, with a response whose payload is a
 * UserDeviceListEntity.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.UserDeviceListEntity;

public class UserDeviceListModel {

    public static class Request {
        private String token;

        public Request(String token) {
            this.token = token;
        }

    }

    public static class Response extends BaseResponse<UserDeviceListEntity> {
    }
}
