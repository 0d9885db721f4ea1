/*
 * Stores five strings with plain accessors: aesKey, cipherText, deviceID, deviceName and iv.
 * Nothing here decrypts cipherText or checks that aesKey and iv belong together; that work, if
 * any, lies with whoever reads these fields. All five stay null until set.
 */
package com.dalrodor.library.net.entity;

public class QRCodeEntity {
    private String aesKey;
    private String cipherText;
    private String deviceID;
    private String deviceName;
    private String iv;

    public String getAesKey() {
        return aesKey;
    }

    public String getCipherText() {
        return cipherText;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIv() {
        return iv;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }
}
