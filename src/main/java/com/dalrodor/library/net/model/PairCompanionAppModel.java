/*
 * Pairs a request built from a PairCompanionAppEntity with a string-typed BaseResponse. The
 * request carries a command, the companion app id, the device id and two AES-named values, all
 * taken from the entity at construction.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.PairCompanionAppEntity;

public class PairCompanionAppModel {

    public static class Request {
        // 获取到的伴侣设备秘钥加密后
        private String AESCompanionAppId;
        //  获取到的设备秘钥加密后
        private String AESDeviceId;
        // 命令
        private String Command;
        // 手机设备
        private String CompanionAppId;
        // 设备id(唯一)
        private String DeviceId;

        /**
         * All five fields come from the entity, and a null entity throws NullPointerException on
         * the first getter call. Unlike ConnectDeviceModel, this request has no companion app name
         * field.
         */
        public Request(PairCompanionAppEntity entity) {
            setCommand(entity.getCommand());
            setCompanionAppId(entity.getCompanionAppId());
            setAESCompanionAppId(entity.getAESCompanionAppId());
            setAESDeviceId(entity.getAESDeviceId());
            setDeviceId(entity.getDeviceId());
        }

        public String getAESCompanionAppId() {
            return AESCompanionAppId;
        }

        public String getAESDeviceId() {
            return AESDeviceId;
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

        /**
         * The parameter has the same name as the field, so the this qualifier is required; without
         * it the assignment would write the parameter to itself and leave the field null.
         */
        public void setAESCompanionAppId(String AESCompanionAppId) {
            this.AESCompanionAppId = AESCompanionAppId;
        }

        public void setAESDeviceId(String AESDeviceId) {
            this.AESDeviceId = AESDeviceId;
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
