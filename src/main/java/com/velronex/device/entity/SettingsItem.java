/*
 * Describes one settings row by an image resource id, a text resource id and a red-dot flag.
 * Equality and hashing use only the text resource id.
 */
package com.velronex.device.entity;

import java.util.Objects;

public class SettingsItem {

    int imgRes;
    int textRes;
    boolean isShowRedDot;

    public SettingsItem(int imgRes, int textRes) {
        this.imgRes = imgRes;
        this.textRes = textRes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof SettingsItem))
            return false;

        SettingsItem other = (SettingsItem) obj;
        if (this.getTextRes() == other.getTextRes()) {
            return true;
        } else {
            return false;
        }
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getTextRes() {
        return textRes;
    }

    @Override
    public int hashCode() {
        // Hashes only textRes, which keeps hashCode consistent with equals. Changing textRes while
        // the item sits in a hash-based collection leaves it in the wrong bucket.
        return Objects.hash(getTextRes());
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }
}
