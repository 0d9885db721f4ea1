/*
 * Describes an app version record: its numeric code and name, where the package is fetched from,
 * its MD5 signature, a description, device type, package name, device signature and whether the
 * update is forced. It implements Serializable, so it can be written with Java serialization.
 * Every field is a String, an int or a boolean, and each of those types is serializable.
 */
package com.dalrodor.library.net.entity;

import java.io.Serializable;

public class VersionEntity implements Serializable {

    /**
     * Numeric code, kept apart from the display name, so two versions can be ordered by number.
     */
    private int currentVersionCode;
    private String currentVersionName;
    private String apkUrl;
    /**
     * Stored as the text it arrives in; nothing in this class computes it or checks it.
     */
    private String md5Signature;
    private String description;
    private String deviceType;
    /**
     * Has no initializer, so it is false until setForceUpdate(true) is called.
     */
    private boolean forceUpdate;
    private String packageName;
    private String deviceSignature;

    public int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public void setCurrentVersionCode(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public String getCurrentVersionName() {
        return currentVersionName;
    }

    public void setCurrentVersionName(String currentVersionName) {
        this.currentVersionName = currentVersionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMd5Signature() {
        return md5Signature;
    }

    public void setMd5Signature(String md5Signature) {
        this.md5Signature = md5Signature;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSignature() {
        return deviceSignature;
    }

    public void setDeviceSignature(String deviceSignature) {
        this.deviceSignature = deviceSignature;
    }

}
