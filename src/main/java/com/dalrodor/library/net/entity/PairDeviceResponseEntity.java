/*
 * Holds the two strings DeviceId and IotCommandToken with plain accessors. Neither is validated,
 * and both stay null until set.
 */
package com.dalrodor.library.net.entity;

public class PairDeviceResponseEntity {
    private String DeviceId;
    private String IotCommandToken;

    public String getDeviceId() {
        return DeviceId;
    }

    public String getIotCommandToken() {
        return IotCommandToken;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setIotCommandToken(String iotCommandToken) {
        IotCommandToken = iotCommandToken;
    }
}
