/*
 * Carries the three strings needed for unpairing: a command, a companion-app id and a device id.
 * Unlike the connect and disconnect messages it has no companion-app name, and all three fields
 * stay null until set.
 */
package com.dalrodor.library.net.entity;

public class UnpairDeviceEntity {
    private String Command;
    private String CompanionAppId;
    private String DeviceId;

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
