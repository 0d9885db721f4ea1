/*
 * Builds the body sent to unpair a device by copying the command, companion app id and device id
 * from an UnpairDeviceEntity; the response payload is a String.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.UnpairDeviceEntity;

public class UnpairDeviceModel {
    public static class Request {

        private String Command;
        private String CompanionAppId;
        private String DeviceId;

        /**
         * Copies each value once through its setter, so later changes to the entity do not reach
         * the request; a null entity throws NullPointerException.
         */
        public Request(UnpairDeviceEntity  entity){
            setCommand(entity.getCommand());
            setCompanionAppId(entity.getCompanionAppId());
            setDeviceId(entity.getDeviceId());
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

        public void setCommand(String Command) {
            this.Command = Command;
        }

        public void setCompanionAppId(String CompanionAppId) {
            this.CompanionAppId = CompanionAppId;
        }

        public void setDeviceId(String DeviceId) {
            this.DeviceId = DeviceId;
        }

    }

    public static class Response extends BaseResponse<String> {
    }
}
