/*
 * Holds device and app details captured once at construction, plus a settable event language and
 * country, all read by ARSHelper.Builder when it fills an event map. The version, model and OS
 * strings come from AndroidUtils in the constructor and are not refreshed afterwards.
 */
package com.dalrodor.library.ars.core;

import android.content.Context;

import com.dalrodor.library.util.AndroidUtils;

class ARSParam {

    private String appVersion;

    private String platformVersion;

    private int deviceType;

    private String deviceVersion;

    private int deviceCountry;

    private String eventLanguage;

    protected ARSParam(Context context, int type, int deviceCountry) {

        this.deviceType = type;
        // Joins name and code, so version name 2.4 with code 31 gives "2.4,Build:31".
        appVersion = AndroidUtils.getVersionName(context) +
                ",Build:" +
                AndroidUtils.getVersionCode(context);
        deviceVersion = AndroidUtils.getDeviceModel();
        platformVersion = AndroidUtils.getSystemVersion();
        this.deviceCountry = deviceCountry;
    }

    protected String getAppVersion() {

        return appVersion;
    }

    public int getDeviceCountry() {

        return deviceCountry;
    }

    protected int getDeviceType() {

        return deviceType;
    }

    protected String getDeviceVersion() {

        return deviceVersion;
    }

    protected String getEventLanguage() {

        // Null until setEventLanguage is called.
        return eventLanguage;
    }

    protected String getPlatformVersion() {

        return platformVersion;
    }

    public void setDeviceCountry(int deviceCountry) {

        this.deviceCountry = deviceCountry;
    }

    protected void setEventLanguage(String language) {

        eventLanguage = language;
    }
}
