/*
 * Holds the same four string fields as the connect message (command, companion-app id and name,
 * device id) with no validation or defaults, so unset fields stay null.
 */
package com.dalrodor.library.net.entity;

public class DisconnectDeviceEntity {
    /**
     * The capitalised field names are kept as written, and the setters assign camel-case
     * parameters to them without a this prefix.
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
