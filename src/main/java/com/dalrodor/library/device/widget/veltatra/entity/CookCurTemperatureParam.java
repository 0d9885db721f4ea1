/*
 * Holds a measured current temperature, tagged TYPE_CUR_TEMPERATURE by the instance initializer.
 * Unlike the settable parameters, it has no field binding, and setCurTemperature only stores the
 * value without posting to observers.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

import static com.dalrodor.library.device.widget.veltatra.constant.CookParamConstants.TYPE_CUR_TEMPERATURE;

public class CookCurTemperatureParam extends CookBaseParams {
    private int curTemperature;

    {
        type = TYPE_CUR_TEMPERATURE;
    }

    public CookCurTemperatureParam() {
    }

    public CookCurTemperatureParam(int curTemperature) {
        this();
        this.curTemperature = curTemperature;
    }

    public int getCurTemperature() {
        return curTemperature;
    }

    public void setCurTemperature(int curTemperature) {
        this.curTemperature = curTemperature;
    }

}
