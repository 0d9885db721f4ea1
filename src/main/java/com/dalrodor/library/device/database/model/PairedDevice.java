/*
 * Holds one pairing record between a device id and a companion app. It stores the app's id and
 * name, an AES key and IV as strings, and the paired and connected times as strings. The class
 * keeps these values exactly as set and does no encoding, decoding or validation of the key
 * material.
 */
package com.dalrodor.library.device.database.model;

public class PairedDevice {
    private Long id;
    private String deviceId;
    private String companionAppId;
    /**
     * Stored as text, so whatever string form the writer chooses must be decoded the same way by
     * the reader; nothing here enforces a format or length.
     */
    private String aesKey;
    private String iv;
    private String pairedTime;
    private String companionAppName;
    private String connectedTime;

    public PairedDevice() {

    }

    /**
     * Takes eight values in declaration order. Seven are strings, so swapping aesKey and iv
     * compiles without error.
     */
    public PairedDevice(Long id, String deviceId, String companionAppId,
                        String aesKey, String iv, String pairedTime,
                        String companionAppName, String connectedTime) {
        this.id = id;
        this.deviceId = deviceId;
        this.companionAppId = companionAppId;
        this.aesKey = aesKey;
        this.iv = iv;
        this.pairedTime = pairedTime;
        this.companionAppName = companionAppName;
        this.connectedTime = connectedTime;
    }

    public String getAesKey() {
        return this.aesKey;
    }

    public String getCompanionAppId() {
        return this.companionAppId;
    }

    public String getCompanionAppName() {
        return this.companionAppName;
    }

    public String getConnectedTime() {
        return this.connectedTime;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public Long getId() {
        return this.id;
    }

    public String getIv() {
        return this.iv;
    }

    public String getPairedTime() {
        return this.pairedTime;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setCompanionAppId(String companionAppId) {
        this.companionAppId = companionAppId;
    }

    public void setCompanionAppName(String companionAppName) {
        this.companionAppName = companionAppName;
    }

    public void setConnectedTime(String connectedTime) {
        this.connectedTime = connectedTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setPairedTime(String pairedTime) {
        this.pairedTime = pairedTime;
    }
}
