/*
 * Holds device and app identity values that setParam reads from a parameter map.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class BehaviorDeviceEntity implements IBehavior {

    private String guid;

    private String appVersion;

    private String platformVersion;

    private int deviceType;

    private String deviceVersion;

    private int deviceCountry;

    protected BehaviorDeviceEntity() {

    }

    @Override
    public void setParam(HashMap<String, Object> params) {

        // All six keys are among those ARSHelper.Builder.setCustomParam passes to
        // MapUtils.setParamValue, so this entity reads that part of the event map.
        guid = MapUtils.getParamValue(params, "guid", "");
        appVersion = MapUtils.getParamValue(params, "appVersion", "");
        platformVersion = MapUtils.getParamValue(params, "platformVersion", "");
        deviceType = MapUtils.getParamValue(params, "deviceType", 0);
        deviceVersion = MapUtils.getParamValue(params, "deviceVersion", "");
        deviceCountry = MapUtils.getParamValue(params, "deviceCountry", 0);
    }
}
