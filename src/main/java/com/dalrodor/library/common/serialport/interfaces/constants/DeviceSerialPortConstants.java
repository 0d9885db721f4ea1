/*
 * Holds int constants for serial-port frames: field widths, frame type codes, sub-command codes,
 * scale work commands, button states, function codes and state indices. The groups reuse small
 * values, so 0x01 is at once SERIAL_STATE, SUB_COMMAND_INQUIRY, SCALE_WORK_CMD_TARA, BUTTON_PAUSE
 * and FUNCTION_START_MANUAL, and a value can only be read against the group it was taken from.
 */
package com.dalrodor.library.common.serialport.interfaces.constants;

public class DeviceSerialPortConstants {

    /**
     * Adding frameSequenceLength, subTypeLength, one of the two data-length widths and
     * verificationCodeLength gives 5 with dataLenLength1 and 4 with dataLenLength2.
     */
    public static final int frameSequenceLength = 1;
    public static final int subTypeLength = 1;
    public static final int dataLenLength1 = 2;
    public static final int dataLenLength2 = 1;
    public static final int verificationCodeLength = 1;

    public static final int SERIAL_CMD = 0x00;
    public static final int SERIAL_STATE = 0x01;
    public static final int SERIAL_TEMPERATURE = 0x02;
    public static final int SERIAL_MOTOR = 0x03;

    public static final int SUB_COMMAND_INQUIRY = 0x01;
    public static final int SUB_COMMAND_SETTING = 0x02;
    public static final int SUB_COMMAND_SCALE = 0x03;
    /**
     * Unlike its neighbours this is a byte, so it can be stored in a byte array without a cast.
     */
    public static final byte SUB_COMMAND_SCALE_RESET = 0x01;

    public static final int SCALE_WORK_CMD_TARA = 0x01;
    public static final int SCALE_WORK_CMD_ENTER_CAL = 0x02;
    public static final int SCALE_WORK_CMD_START_CAL = 0x03;
    public static final int SCALE_WORK_CMD_QUIT_CAL = 0x04;
    /**
     * 0xff is 255 as an int but -1 once cast to byte, so a byte taken from a frame must be masked
     * as (b & 0xff) before it is compared with this value.
     */
    public static final int SCALE_WORK_CMD_ENTER_WEIGHT = 0xff;

    public static final int BUTTON_DEFAULT = 0x00;
    public static final int BUTTON_PAUSE = 0x01;
    public static final int BUTTON_RESUME = 0x02;
    public static final int BUTTON_REMOTE = 0x03;
    public static final int BUTTON_BLE_PARING = 0x04;

    public static final int FUNCTION_STOP = 0x00;
    public static final int FUNCTION_START_MANUAL = 0x01;
    public static final int FUNCTION_STEAMING = 0x03;
    public static final int FUNCTION_ROASTING = 0x04;
    public static final int FUNCTION_KNEADING = 0x05;
    public static final int FUNCTION_SHORT_CLEAN = 0x06;
    public static final int FUNCTION_LONG_CLEAN = 0x07;
    public static final int FUNCTION_EGG = 0x08;
    public static final int FUNCTION_SOUS_VIDE = 0x09;
    public static final int FUNCTION_SLOW_COOK = 0x0A;
    public static final int FUNCTION_FERMENTATION = 0x0B;
    public static final int FUNCTION_PUREE = 0x0C;
    public static final int FUNCTION_SMOOTHIE = 0x0D;
    public static final int FUNCTION_KETTLE = 0x0E;
    public static final int FUNCTION_SLEEP = 0x0F;
    public static final int FUNCTION_UNFREEZE = 0x10;
    /**
     * 0xC6 is 198, above the signed byte maximum of 127, and (byte) 0xC6 is -58, so the same
     * masking with 0xff is needed before comparing a received byte with this int.
     */
    public static final int FUNCTION_TURBO = 0xC6;

    public static final int MC_STATE_MOTOR_STATUS_0 = 0x00;
    public static final int MC_STATE_MOTOR_STATUS_1 = 0x01;
    public static final int MC_STATE_SCALE = 0x02;
    public static final int MC_STATE_MOTOR_CLOCKWISE = 0x03;
    public static final int MC_STATE_TEMPERATURE_HL = 0x05;
    public static final int MC_STATE_CUP_NTC = 0x06;
    public static final int MC_STATE_CUP_COVER = 0x07;

}
