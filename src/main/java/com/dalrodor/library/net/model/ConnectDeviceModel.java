/*
 * Pairs a request built from a ConnectDeviceEntity with a BaseResponse whose payload is a string.
 * The request copies four string values at construction and keeps no reference to the entity, so
 * later setter calls on the entity do not change it.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.ConnectDeviceEntity;

public class ConnectDeviceModel {

    public static class Request {
        /**
         * Field names start with a capital letter, while the accessors use the same words in camel
         * case, for example getCompanionAppName for CompanionAppName.
         */
        private String Command;
        private String CompanionAppId;
        private String CompanionAppName;
        private String DeviceId;

        /**
         * A null entity throws NullPointerException on the first getter call, while null field
         * values pass through unchanged.
         */
        public Request(ConnectDeviceEntity entity) {
            setCommand(entity.getCommand());
            setCompanionAppId(entity.getCompanionAppId());
            setCompanionAppName(entity.getCompanionAppName());
            setDeviceId(entity.getDeviceId());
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
