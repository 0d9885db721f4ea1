/*
 * A pairing message holding five strings: a command, plain companion-app and device ids, and
 * AES-labelled versions of both ids. The class neither encrypts nor checks them; it stores
 * whatever strings the caller supplies, and each is null until set.
 */
package com.dalrodor.library.net.entity;

public class PairCompanionAppEntity {
    /**
     * The setters for the AES fields assign through this because their parameters share the field
     * names exactly.
     */
    private String AESCompanionAppId;
    private String AESDeviceId;
    private String Command;
    private String CompanionAppId;
    private String DeviceId;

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
