/*
 * A device pairing message holding seven strings: a command, a companion-app id and name, a device
 * id, AES-labelled forms of the companion-app and device ids, and ParingRecord. Unlike
 * PairCompanionAppEntity, the id fields here end in ID rather than Id, except DeviceId, so their
 * accessors are getAESCompanionAppID, getCompanionAppID and so on.
 */
package com.dalrodor.library.net.entity;

public class PairDeviceEntity {
    private String AESCompanionAppID;
    private String AESDeviceID;
    private String Command;
    private String CompanionAppID;
    private String CompanionAppName;
    private String DeviceId;
    /**
     * The field and its accessors use the name ParingRecord as written, and nothing here parses or
     * validates its content.
     */
    private String ParingRecord;

    public String getAESCompanionAppID() {
        return AESCompanionAppID;
    }

    public String getAESDeviceID() {
        return AESDeviceID;
    }

    public String getCommand() {
        return Command;
    }

    public String getCompanionAppID() {
        return CompanionAppID;
    }

    public String getCompanionAppName() {
        return CompanionAppName;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public String getParingRecord() {
        return ParingRecord;
    }

    public void setAESCompanionAppID(String AESCompanionAppID) {
        this.AESCompanionAppID = AESCompanionAppID;
    }

    public void setAESDeviceID(String AESDeviceID) {
        this.AESDeviceID = AESDeviceID;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public void setCompanionAppID(String companionAppID) {
        CompanionAppID = companionAppID;
    }

    public void setCompanionAppName(String companionAppName) {
        CompanionAppName = companionAppName;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setParingRecord(String paringRecord) {
        ParingRecord = paringRecord;
    }
}
