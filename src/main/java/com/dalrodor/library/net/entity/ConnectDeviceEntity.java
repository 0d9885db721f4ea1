/*
 * Carries a command name, a companion-app id and name, and a device id as four plain strings with
 * getters and setters. It has no logic and no defaults, so every field stays null until set.
 */
package com.dalrodor.library.net.entity;

public class ConnectDeviceEntity {
    /**
     * Fields start with a capital letter while the accessors use camel case, so anything that
     * reads fields by name sees Command, not command.
     */
    private String Command;
    private String CompanionAppId;
    private String CompanionAppName;
    private String DeviceId;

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
