/*
 * Pairs a request of three strings (a command, a companion app id and a device id) with a
 * BaseResponse whose payload is a plain string.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;

public class ConfirmedCommandModel {

    public static class Request {

        private String Command;
        private String CompanionAppId;
        private String DeviceId;

        /**
         * The arguments map in order: cmd to Command, id to CompanionAppId, and did to DeviceId.
         * They are stored through the setters without checks, so nulls are kept.
         */
        public Request(String cmd, String id, String did) {
            setCommand(cmd);
            setCompanionAppId(id);
            setDeviceId(did);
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

        public void setCommand(String command) {
            Command = command;
        }

        public void setCompanionAppId(String companionAppId) {
            CompanionAppId = companionAppId;
        }

        public void setDeviceId(String deviceId) {
            DeviceId = deviceId;
        }
    }

    public static class Response extends BaseResponse<String> {
    }
}
