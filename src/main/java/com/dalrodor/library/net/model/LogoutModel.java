/*
 * Pairs a request holding only a device id with a string-typed BaseResponse; the id is set in the
 * constructor and has no accessor.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class LogoutModel {

    public static class Request {

        private String deviceId;

        public Request(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public static class Response extends BaseResponse<String> {
    }
}
