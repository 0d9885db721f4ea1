/*
 * Builds a device pairing request from a PairDeviceEntity and pairs it with a BaseResponse typed
 * by PairDeviceResponseEntity. The request copies seven strings at construction: the command, the
 * companion app id and name, the device id, two Aes-named values and a pairing record. Its fields
 * are spelled Aes, unlike PairCompanionAppModel's AES, and the entity's getters use yet other
 * spellings.
 */
package com.dalrodor.library.net.model;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.PairDeviceEntity;
import com.dalrodor.library.net.entity.PairDeviceResponseEntity;

public class PairDeviceModel {

    public static class Request {

        private String AesCompanionAppId;
        private String AesDeviceId;
        private String Command;
        private String CompanionAppId;
        private String CompanionAppName;
        private String DeviceId;
        /**
         * Stays null if the entity provides no value, since no check is made.
         */
        private String PairingRecord;

        /**
         * Each entity getter feeds a differently spelled setter, for example getAESCompanionAppID
         * into setAesCompanionAppId and getParingRecord into setPairingRecord, so renaming either
         * side must keep these pairs matched. A null entity throws NullPointerException on the
         * first getter call.
         */
        public Request(PairDeviceEntity entity) {
            setCommand(entity.getCommand());
            setCompanionAppId(entity.getCompanionAppID());
            setAesCompanionAppId(entity.getAESCompanionAppID());
            setAesDeviceId(entity.getAESDeviceID());
            setPairingRecord(entity.getParingRecord());
            setCompanionAppName(entity.getCompanionAppName());
            setDeviceId(entity.getDeviceId());
        }

        public String getAesCompanionAppId() {
            return AesCompanionAppId;
        }

        public String getAesDeviceId() {
            return AesDeviceId;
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

        public String getPairingRecord() {
            return PairingRecord;
        }

        public void setAesCompanionAppId(String aesCompanionAppId) {
            AesCompanionAppId = aesCompanionAppId;
        }

        public void setAesDeviceId(String aesDeviceId) {
            AesDeviceId = aesDeviceId;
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

        public void setPairingRecord(String pairingRecord) {
            PairingRecord = pairingRecord;
        }
    }

    public static class Response extends BaseResponse<PairDeviceResponseEntity> {
    }

}
