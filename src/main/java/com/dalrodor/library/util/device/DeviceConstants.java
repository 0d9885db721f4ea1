/*
 * Groups device constants into static nested holder classes: string device type tags, integer cook
 * mode and control codes, device and cook status codes, and network response codes. No instances
 * are needed. Callers compare stored or received values against these fields.
 */
package com.dalrodor.library.util.device;

import java.io.Serializable;

public class DeviceConstants implements Serializable {

    public static class DeviceType implements Serializable {
        public static final String CP80 = "CP80";
        public static final String MC21 = "MC21";
        public static final String MC30 = "MC30";
        public static final String COOKER = "COOKER";
        public static final String OVEN = "OVEN";
        public static final String SCALE = "SCALE";
    }

    /**
     * Cook mode codes are not contiguous: 2, 7 and 10 to 15 are not assigned here. Test with
     * equality, not ranges.
     */
    public static class CookModeConstants {
        public static final int COOK_MODE_STOP = 0;
        public static final int COOK_MODE_MANUAL = 1;
        public static final int COOK_MODE_STEAM = 3;
        public static final int COOK_MODE_ROAST = 4;
        public static final int COOK_MODE_KNEAD = 5;
        public static final int COOK_MODE_WARM = 6;
        public static final int COOK_MODE_BOIL = 8;
        public static final int COOK_MODE_VIDE = 9;
        public static final int COOK_MODE_DEFROST = 16;
        public static final int COOK_MODE_SCALE = 101;
    }

    /**
     * Control codes run contiguously from 0 to 6, unlike the cook mode codes.
     */
    public  static class  VeltaTraType{
        public static final int COOK_CONTROL_TIMER = 0;
        public static final int COOK_CONTROL_SPEED = 1;
        public static final int COOK_CONTROL_ROTATE = 2;
        public static final int COOK_CONTROL_TEMPERATURE = 3;
        public static final int COOK_CONTROL_HEAT = 4;
        public static final int COOK_CONTROL_FAN = 5;
        public static final int COOK_CONTROL_CAMERA = 6;

    }

    /**
     * Through CookModeStatus this class also exposes STOP, RUNNING, PAUSE and PRE_HEATING, so
     * DeviceStatus.STOP compiles. The connection codes are negative, which keeps them apart from
     * those non-negative run codes in a single int field.
     */
    public static class DeviceStatus extends CookModeStatus implements Serializable {
        public static final int CONNECTED = -1;
        public static final int CONNECTING = -2;
        public static final int UN_CONNECTED = -3;
    }

    public static class CookModeStatus implements Serializable {
        public static final int STOP = 0;
        public static final int RUNNING = 1;
        public static final int PAUSE = 2;
        public static final int PRE_HEATING = 3;
    }
    /**
     * Failures are negative and successful outcomes positive, so a sign test separates them. Zero
     * is not assigned.
     */
    public static class NetWorkStatus{
        public static final int RESPONSE_TIME_OUT = -1;
        public static final int RESPONSE_NO_MORE_DATA = -2;
        public static final int RESPONSE_SERVICE_ERROR = -3;
        public static final int RESPONSE_UNKNOWN_ERROR = -4;
        public static final int RESPONSE_SUCCESS = 1;
        public static final int RESPONSE_EMPTY_DATA = 2;

    }

}
