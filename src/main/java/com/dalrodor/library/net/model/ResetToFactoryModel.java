/*
 * Pairs a request holding just a device id with a string-typed BaseResponse. The constructor
 * stores the id through setDeviceId, so it can also be replaced later.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class ResetToFactoryModel {

    public static class Request {

        private String DeviceId;

        public Request(String id) {
            setDeviceId(id);
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(String deviceId) {
            DeviceId = deviceId;
        }
    }

    public static class Response extends BaseResponse<String> {
    }
}
