/*
 * Plain holder of two string fields, device type and time, with getters and setters; both stay
 * null until set.
 */
package com.dalrodor.library.net.base;

public class BaseRequest {
    private String deviceType;//设备类型区分
    private String time;//当前时间

    public String getDeviceType() {
        return deviceType;
    }

    public String getTime() {
        return time;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
