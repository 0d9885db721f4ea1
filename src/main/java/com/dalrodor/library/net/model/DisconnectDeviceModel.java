/*
 * Pairs a request built from a DisconnectDeviceEntity with a BaseResponse whose payload is a
 * string. The request copies four string values at construction and keeps no reference to the
 * entity.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.DisconnectDeviceEntity;

public class DisconnectDeviceModel {

    public static class Request {
        private String Command;
        private String CompanionAppId;
        private String CompanionAppName;
        private String DeviceId;

        /**
         * A null entity throws NullPointerException on the first getter call. The setter order
         * differs from ConnectDeviceModel's, but each setter writes only its own field, so the
         * order has no effect.
         */
        public Request(DisconnectDeviceEntity entity) {
            setCommand(entity.getCommand());
            setCompanionAppId(entity.getCompanionAppId());
            setDeviceId(entity.getDeviceId());
            setCompanionAppName(entity.getCompanionAppName());
        }

        public String getCommand() {
            return Command;
        }

        public String getCompanionAppId() {
            return CompanionAppId;
        }

        public String getCompanionAppName() {
            return CompanionAppName;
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

        public void setCompanionAppName(String companionAppName) {
            CompanionAppName = companionAppName;
        }

        public void setDeviceId(String deviceId) {
            DeviceId = deviceId;
        }
    }

    public static class Response extends BaseResponse<String> {
    }
}
