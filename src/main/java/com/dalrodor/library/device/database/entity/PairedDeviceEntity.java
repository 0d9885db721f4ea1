/*
 * Holds one pairing record in memory. The constructor copies every column of a PairedDevice, and
 * toModel builds the row again from the same eight values, so a round trip keeps the id and the
 * key strings unchanged. The key fields are strings copied as they are; nothing here encodes or
 * checks them.
 */
package com.dalrodor.library.device.database.entity;

import com.dalrodor.library.device.database.model.PairedDevice;

/**
 * A companion app paired with this device, with the key material agreed at pairing.
 */
public class PairedDeviceEntity {

    /**
     * Row key; it is set only through the constructor, so an entity made with no arguments
     * converts to a row with a null id.
     */
    private Long id;

    private String deviceId;

    private String companionAppId;

    private String companionAppName;

    private String aesKey;

    private String iv;

    /**
     * Pairing and last connection times are kept as text; connectedTime has no setter and only
     * comes from the model.
     */
    private String pairedTime;

    private String connectedTime;

    public PairedDeviceEntity() {
    }

    public PairedDeviceEntity(PairedDevice model) {
        if (model != null) {
            id = model.getId();
            deviceId = model.getDeviceId();
            companionAppId = model.getCompanionAppId();
            companionAppName = model.getCompanionAppName();
            aesKey = model.getAesKey();
            iv = model.getIv();
            pairedTime = model.getPairedTime();
            connectedTime = model.getConnectedTime();
        }
    }

    public String getCompanionAppId() {
        return companionAppId;
    }

    public void setCompanionAppId(String companionAppId) {
        this.companionAppId = companionAppId;
    }

    public String getCompanionAppName() {
        return companionAppName;
    }

    public void setCompanionAppName(String companionAppName) {
        this.companionAppName = companionAppName;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getPairedTime() {
        return pairedTime;
    }

    public void setPairedTime(String pairedTime) {
        this.pairedTime = pairedTime;
    }

    public String getConnectedTime() {
        return connectedTime;
    }

    public PairedDevice toModel() {
        // PairedDevice takes companionAppName after pairedTime rather than next to companionAppId,
        // so keep this order when adding fields.
        return new PairedDevice(id, deviceId, companionAppId, aesKey, iv, pairedTime, companionAppName, connectedTime);
    }
}
