/*
 * Holds a snapshot of the device's working state, decoded from a SerialPortResponse. State flags
 * become 0/1 ints, two status bits are combined into machineStatus, and the error id and scale
 * fields are copied across. A snapshot can also be built directly from an error code and message,
 * or edited through setters. deepClone makes an independent copy by passing the object through
 * Java serialization, which needs every field to be serializable. The nested classes hold the int
 * codes that the fields are compared against.
 */
package com.dalrodor.library.common.serialport.entity.state;

import com.dalrodor.library.common.serialport.entity.response.ScaleResponse;
import com.dalrodor.library.common.serialport.entity.response.SerialPortResponse;
import com.dalrodor.library.common.serialport.entity.response.StateResponse;
import com.dalrodor.library.common.serialport.interfaces.constants.DeviceSerialPortConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 物理按键的工作状态
 */
public class SerialPortDeviceStateEntity implements Serializable, Cloneable {
    private int machineStatus;
    /**
     * Starts as MachineError.NORMAL (0), so an entity built with the no-arg constructor, or from a
     * response with no state part, reports no error.
     */
    private int machineError = MachineError.NORMAL;             //0是正常，其他不同值对应不同的错误
    private int motorClockWise;
    private int cupCover;               //gLsCup： 检测杯盖是否安装  1打开 0闭合
    private int cupNTC;                 //检测加热盘是否安装      0是加热盘安装，1是没有加热盘安装
    private int temperatureHL;         //1：高温保护关闭，其他：高温保护开启
    private int scaleState;//称量状态
    private int scaleStable;//称量稳定状态
    private int caliStep;//称量校准状态
    /**
     * Set only by the two-argument constructor or setErrorMessage; the response constructor leaves
     * it null.
     */
    private String errorMessage;

    public SerialPortDeviceStateEntity() {
    }

    public SerialPortDeviceStateEntity(int machineError,String errorMessage) {
        this.machineError = machineError;
        this.errorMessage = errorMessage;
    }

    /**
     * Decodes a response in two stages. With no state part it returns at once, and every field
     * keeps its default. With a state part but no scale part, the flags, status and error are
     * filled, while caliStep and scaleState stay 0.
     */
    public SerialPortDeviceStateEntity(SerialPortResponse response) {
        StateResponse stateResponse = response.getState();
        ScaleResponse scaleResponse = response.getScale();

        if (null == stateResponse) {
            return;
        }
        // Each flag is the boolean at the given constant index of the state part, stored as 1 for
        // true and 0 for false.
        cupCover = stateResponse.getState(DeviceSerialPortConstants.MC_STATE_CUP_COVER) ? 1 : 0;
        cupNTC = stateResponse.getState(DeviceSerialPortConstants.MC_STATE_CUP_NTC) ? 1 : 0;
        temperatureHL = stateResponse.getState(DeviceSerialPortConstants.MC_STATE_TEMPERATURE_HL) ? 1 : 0;
        motorClockWise = stateResponse.getState(DeviceSerialPortConstants.MC_STATE_MOTOR_CLOCKWISE) ? 1 : 0;
        scaleStable = stateResponse.getState(DeviceSerialPortConstants.MC_STATE_SCALE) ? 1 : 0;
        boolean temp_bit;
        temp_bit = stateResponse.getState(DeviceSerialPortConstants.MC_STATE_MOTOR_STATUS_0) ? true : false;
        int machineStatus_valid = temp_bit ? 1 : 0;
        temp_bit = stateResponse.getState(DeviceSerialPortConstants.MC_STATE_MOTOR_STATUS_1) ? true : false;
        int machineStatus_valid1 = temp_bit ? 1 : 0;
        // Combines the two status bits as bit1 << (bit0 + 1). If bit1 is 0 the result is 0
        // whatever bit0 is. If bit1 is 1 and bit0 is 0 it gives 1 << 1 = 2, and if both are 1 it
        // gives 1 << 2 = 4, so machineStatus only takes 0, 2 or 4 here.
        machineStatus_valid = machineStatus_valid1 << (machineStatus_valid + 1);
        machineStatus = machineStatus_valid;
        // The error id is copied only when a state part is present, because the early return above
        // skips this line.
        machineError = response.getErrorId();

        if (null == scaleResponse) {
            return;
        }
        caliStep = scaleResponse.getCalibrationStep();
        scaleState = scaleResponse.getScaleState();
    }

    /**
     * Writes this object to an in-memory byte stream and reads it back, giving a copy that shares
     * no references with the original. On IOException or ClassNotFoundException it prints the
     * stack trace and returns null, so callers must check the result.
     */
    public SerialPortDeviceStateEntity deepClone() {
        try {
            // 写入字节流
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);

            // 分配内存，写入原始对象，生成新对象
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);

            // 返回生成的新对象
            return (SerialPortDeviceStateEntity) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getCaliStep() {
        return caliStep;
    }

    public int getCupCover() {
        return cupCover;
    }

    public int getCupNTC() {
        return cupNTC;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getMachineError() {
        return machineError;
    }

    public int getMachineStatus() {
        return machineStatus;
    }

    public int getMotorClockWise() {
        return motorClockWise;
    }

    public int getScaleStable() {
        return scaleStable;
    }

    public int getScaleState() {
        return scaleState;
    }

    public int getTemperatureHL() {
        return temperatureHL;
    }

    /**
     * Exactly one of isCupCoverClose and isCupCoverOpen is true only while cupCover holds 0 or 1;
     * any other value set through setCupCover makes both false.
     */
    public boolean isCupCoverClose() {
        return cupCover == CupCover.CLOSE;
    }

    public boolean isCupCoverOpen() {
        return cupCover == CupCover.OPEN;
    }

    public void setCaliStep(int caliStep) {
        this.caliStep = caliStep;
    }

    public void setCupCover(int cupCover) {
        this.cupCover = cupCover;
    }

    public void setCupNTC(int cupNTC) {
        this.cupNTC = cupNTC;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMachineError(int machineError) {
        this.machineError = machineError;
    }

    public void setMachineStatus(int machineStatus) {
        this.machineStatus = machineStatus;
    }

    public void setMotorClockWise(int motorClockWise) {
        this.motorClockWise = motorClockWise;
    }

    public void setScaleStable(int scaleStable) {
        this.scaleStable = scaleStable;
    }

    public void setScaleState(int scaleState) {
        this.scaleState = scaleState;
    }

    public void setTemperatureHL(int temperatureHL) {
        this.temperatureHL = temperatureHL;
    }


    public static final class CupCover {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }

    public static final class CupNTC {
        public static final int YES = 0;
        public static final int NO = 1;
    }

    public static final class ScaleState {
        public static final int NORMAL = 0;
        public static final int OVERLOAD = 4;
    }

    public static final class MachineError {
        public static final int NORMAL = 0;
        public static final int SERIAL_PORT_ERROR = 0x01;//串口错误
        public static final int MOTOR_FAILURE = 0x03;//电机故障
        public static final int VOLTAGE_OVERLOAD = 0x04;//电压过载
        public static final int MOTOR_ERROR = 0x05;//电机过流
        public static final int DRY_BURN_ALARM = 0x06;//空烧报警
        public static final int OVER_TEMPERATURE_PROTECTION = 0x07;//超温保护
        public static final int TIMEOUT_PROTECTION = 0x08;//时间超限保护
        public static final int OTHER_ERROR = 0x09;//其他错误
    }
}
