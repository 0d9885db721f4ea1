/*
 * Holds oven codes in decimal: function codes, state indices, and five annotation types that serve
 * only as holders for mode values. Fields declared inside an annotation type are implicitly public
 * static final, so a value such as OvenSerialPortConstants.HeaterMode.HEATER_TOP_BOTTOM reads like
 * an ordinary constant.
 */
package com.dalrodor.library.common.serialport.interfaces.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OvenSerialPortConstants {

    public static final int FUNCTION_STOP = 0;
    public static final int FUNCTION_START = 1;
    public static final int FUNCTION_PAUSE = 2;
    public static final int FUNCTION_SLEEP = 15;
    public static final int FUNCTION_PREHEAT = 16;
    public static final int FUNCTION_FRY = 17;
    public static final int FUNCTION_FERMENTATION = 18;

    public static final int OVEN_STATE_COOKING_0 = 0;
    public static final int OVEN_STATE_COOKING_1 = 1;
    public static final int OVEN_STATE_PREHEAT = 4;
    public static final int OVEN_STATE_DOOR = 7;


    /**
     * With RetentionPolicy.SOURCE the annotation is discarded at compile time; its int fields stay
     * usable as compile-time constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FanMode {
        int FAN_OFF = 0;
        int FAN_ON = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HeaterMode {
        int HEATER_TOP_ONLY = 1;
        int HEATER_BOTTOM_ONLY = 2;
        /**
         * 3 equals 1 | 2, the two single-heater values combined.
         */
        int HEATER_TOP_BOTTOM = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProbeMode {
        int PROBE_OFF = 0;
        int PROBE_ON = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LightMode {
        int LIGHT_OFF = 0;
        int LIGHT_ON = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ForkMode {
        int FORK_OFF = 0;
        int FORK_ON = 1;
    }

}
