/*
 * Holds an oven state snapshot decoded from a SerialPortResponse. Door and preheat flags become
 * 0/1 ints, two cooking bits are combined into cookState, and the error id and return code are
 * copied from the response. The nested ErrorMessage enum turns an error code into readable text,
 * falling back to a generic message.
 */
package com.dalrodor.library.common.serialport.entity.state;

import com.dalrodor.library.common.serialport.entity.response.SerialPortResponse;
import com.dalrodor.library.common.serialport.entity.response.StateResponse;
import com.dalrodor.library.common.serialport.interfaces.constants.OvenSerialPortConstants;

/**
 * 物理按键的工作状态
 */
public class SerialPortOvenStateEntity {

    private int doorState;
    private int preheatState;
    private int cookState;
    private int machineError;//0是正常，其他不同值对应不同的错误
    private int retCode;
    private int temperatureHL;
    /**
     * The constructor never sets this field, so it stays null until setErrorMessage is called.
     */
    private String errorMessage;

    /**
     * The state part is dereferenced without a null check, so the response must carry one or this
     * constructor throws NullPointerException.
     */
    public SerialPortOvenStateEntity(SerialPortResponse response) {
        StateResponse stateResponse = response.getState();
        doorState = stateResponse.getState(OvenSerialPortConstants.OVEN_STATE_DOOR) ? 1 : 0;
        preheatState = stateResponse.getState(OvenSerialPortConstants.OVEN_STATE_PREHEAT) ? 1 : 0;
        boolean temp_bit;
        temp_bit = stateResponse.getState(OvenSerialPortConstants.OVEN_STATE_COOKING_0) ? true : false;
        int cookState_valid = temp_bit ? 1 : 0;
        temp_bit = stateResponse.getState(OvenSerialPortConstants.OVEN_STATE_COOKING_1) ? true : false;
        int cookState_valid1 = temp_bit ? 1 : 0;
        // Uses the same combination as the device entity. bit1 << (bit0 + 1) gives 0 when bit1 is
        // 0, 2 for bit1 = 1 and bit0 = 0, and 4 when both are 1.
        cookState_valid = cookState_valid1 << (cookState_valid + 1);
        cookState = cookState_valid;
        machineError = response.getErrorId();
        retCode = response.getRetCode();
        // temperatureHL reads state index 5 directly and is stored as 1 or 0, like the other
        // flags.
        temperatureHL = stateResponse.getState(5) ? 1: 0;
    }



    public int getCookState() {
        return cookState;
    }

    public int getDoorState() {
        return doorState;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getMachineError() {
        return machineError;
    }

    public int getPreheatState() {
        return preheatState;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getTemperatureHL() {
        return temperatureHL;
    }

    public void setCookState(int cookState) {
        this.cookState = cookState;
    }

    public void setDoorState(int doorState) {
        this.doorState = doorState;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMachineError(int machineError) {
        this.machineError = machineError;
    }

    public void setPreheatState(int preheatState) {
        this.preheatState = preheatState;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setTemperatureHL(int temperatureHL) {
        this.temperatureHL = temperatureHL;
    }

    public static final class Door {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }

    public enum ErrorMessage {
        ERROR_SERIAL_PORT_COMMUNICATION(0x01, "Error about serial port communication"),
        ERROR_MOTOR(0x03, "Error about motor"),
        ERROR_RUN_DRY(0x06, "Error about run-dry alert"),
        ERROR_OVER_TEMPERATURE(0x07, "Error about over temperature protection"),
        ERROR_OVER_TIME(0x08, "Error about overtime protection"),
        ERROR_OTHER(-0x01, "Machine error");

        int errorCode;
        String errorMsg;

        ErrorMessage(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        /**
         * Scans values() in declaration order and returns the first message whose code equals the
         * argument. Any code without an entry, such as 0 or 0x04, gets the ERROR_OTHER text, which
         * also matches its own code -1.
         */
        static public String getErrorMessage(int errorCodeParam) {
            ErrorMessage[] messageArray = values();
            for (ErrorMessage errorMessage : messageArray) {
                if (errorCodeParam == errorMessage.errorCode) {
                    return errorMessage.errorMsg;
                }
            }
            return ERROR_OTHER.errorMsg;
        }
    }


}
