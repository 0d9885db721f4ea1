/*
 * Holds the fields of a received pairing message, all as plain strings: the companion app name and
 * id, a command, the device id, execute info, a pairing record, and the two Aes-prefixed ids.
 * MQTTMessageHandler builds it from the message JSON and posts it on the EventBus. It is a mutable
 * Serializable bean with a getter and setter for each field.
 */
package com.dalrodor.googleiotcore.mqtt.model;

import java.io.Serializable;

public class PairingEntity implements Serializable {
    private String CompanionAppName;
    private String Command;
    private String CompanionAppId;
    private String DeviceId;
    /**
     * Kept as a String, not as the ExecuteInfo model class, so any structure inside it stays
     * unparsed text until a reader converts it.
     */
    private String ExecuteInfo;
    private String PairingRecord;
    private String AesDeviceId;
    private String AesCompanionAppId;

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

    public String getExecuteInfo() {
        return ExecuteInfo;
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

    public void setExecuteInfo(String executeInfo) {
        ExecuteInfo = executeInfo;
    }

    public void setPairingRecord(String pairingRecord) {
        PairingRecord = pairingRecord;
    }
}
