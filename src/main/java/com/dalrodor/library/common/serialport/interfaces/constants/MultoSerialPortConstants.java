/*
 * Groups the codes of a second command set into three nested holder classes for main commands,
 * functions and button states. Several function numbers match DeviceSerialPortConstants, but 0x08
 * is FUNCTION_WARM here and FUNCTION_EGG there, so a code must be taken from the class that
 * matches the frame being built or read.
 */
package com.dalrodor.library.common.serialport.interfaces.constants;

public class MultoSerialPortConstants {

    public static final class MainCMD {

        public final static int CMD_MAIN = 0x08;

        public final static int CMD_COOK_SETTING = 0x12;
        public final static int CMD_COOK_ACCESS = 0x10;
        public final static int CMD_ACTIVE_ACCESS = 0x11;

    }

    public static final class FunctionCMD {

        public final static int FUNCTION_STOP = 0x00;
        public final static int FUNCTION_MANUAL = 0x01;
        public final static int FUNCTION_STEAM = 0x03;
        public final static int FUNCTION_ROAST = 0x04;
        public final static int FUNCTION_KNEAD = 0x05;
        public final static int FUNCTION_QUICK_WASH = 0x06;
        public final static int FUNCTION_DEEP_WASH = 0x07;
        public final static int FUNCTION_WARM = 0x08;
        public final static int FUNCTION_TURBO = 0xC6;
        public final static int FUNCTION_PREHEAT = 0xA0;
        public final static int FUNCTION_PREHEAT_AUTO = 0xAA;

    }

    public static final class ButtonState {

        public final static int BUTTON_DEFAULT = 0x00;
        public final static int BUTTON_PAUSE = 0x01;
        public final static int BUTTON_RESUME = 0x02;
        /**
         * Stop and start take 0x05 and 0x06 here, while the device constants give 0x03 and 0x04 to
         * BUTTON_REMOTE and BUTTON_BLE_PARING.
         */
        public final static int BUTTON_STOP = 0x05;
        public final static int BUTTON_START = 0x06;

    }

}
