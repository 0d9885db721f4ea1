/*
 * Pairs a request of four strings with a BaseResponse whose payload is a string. The request
 * matches ConfirmedCommandModel's but adds extraInfo, the only field here whose name starts in
 * lower case.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class OpenRecipeConfirmModel {

    public static class Request {
        private String Command;
        private String CompanionAppId;
        private String DeviceId;
        private String extraInfo;

        /**
         * Each argument goes through its setter to the field of the same name. None is checked, so
         * a null argument stays null in the request.
         */
        public Request(String command, String companionAppId, String deviceId, String extraInfo) {
            setCommand(command);
            setCompanionAppId(companionAppId);
            setDeviceId(deviceId);
            setExtraInfo(extraInfo);
        }

        public String getCommand() {
            return Command;
        }

        public String getCompanionAppId() {
            return CompanionAppId;
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setCommand(String command) {
            Command = command;
        }

        public void setCompanionAppId(String companionAppId) {
            CompanionAppId = companionAppId;
        }

        public void setDeviceId(String deviceId) {
            DeviceId = deviceId;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }
    }

    public static class Response extends BaseResponse<String> {
    }
}
