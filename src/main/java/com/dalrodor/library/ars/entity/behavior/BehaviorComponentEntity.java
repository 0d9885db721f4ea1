/*
 * Holds seven device-state values that its IBehavior setParam implementation copies out of a
 * parameter map.
 */
package com.dalrodor.library.ars.entity.behavior;

import com.dalrodor.library.util.MapUtils;

import java.util.HashMap;

public final class BehaviorComponentEntity implements IBehavior {

    private int speed;

    private boolean turbo;

    private boolean direction;

    private int balance;

    private int settingTemperature;

    private int currentTemperature;

    private String mode;

    /**
     * The class is final, so this protected constructor limits creation to this package, as
     * BehaviorModule does.
     */
    protected BehaviorComponentEntity() {

    }

    @Override
    public void setParam(HashMap<String, Object> params) {

        // Every field is reassigned on each call from the key of the same name, so no value from
        // an earlier map survives.
        speed = MapUtils.getParamValue(params, "speed", 0);
        turbo = MapUtils.getParamValue(params, "turbo", false);
        direction = MapUtils.getParamValue(params, "direction", false);
        balance = MapUtils.getParamValue(params, "balance", 0);
        settingTemperature = MapUtils.getParamValue(params, "settingTemperature", 0);
        currentTemperature = MapUtils.getParamValue(params, "currentTemperature", 0);
        mode = MapUtils.getParamValue(params, "mode", "");
    }
}
