/*
 * Describes one companion app paired with the device: its device and app ids, display name,
 * pairing time, and an AES key with its IV. It extends ItemSelectBaseEntity and only stores and
 * returns these string values.
 */
package com.velronex.device.entity;

/**
 * Paired device entity.
 */
public class PairedDeviceEntity extends ItemSelectBaseEntity {
  /**
   * Device id.
   */
  private String deviceId;
  /**
   * Companion app id.
   */
  private String companionAppId;
  /**
   * Display name.
   */
  private String companionAppName;
  /**
   * Last paired time.
   */
  private String pairedTime;
  /**
   * AES key.
   */
  private String aesKey;
  /**
   * Initialization vector of aesKey.
   */
  private String iv;

  /**
   * The key is returned as the stored string; no decoding or checking happens here.
   */
  public String getAesKey() {
    return aesKey;
  }

  public String getCompanionAppId() {
    return companionAppId;
  }

  public String getCompanionAppName() {
    return companionAppName;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getIv() {
    return iv;
  }

  /**
   * The time is kept as a string and is not parsed here.
   */
  public String getPairedTime() {
    return pairedTime;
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

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setIv(String iv) {
    this.iv = iv;
  }

  public void setPairedTime(String pairedTime) {
    this.pairedTime = pairedTime;
  }
}
