/*
 * Six-byte temperature command. It writes the level, a two-byte constant temperature, a unit flag
 * and two remark bytes, in that order.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

public class MultoTemperatureCommand extends BaseSerialCommand {

    private byte temperatureLevel;
    /**
     * Starts as a pair of zeros. The setter and getter share the array reference, and
     * getOutputBytes reads only indices 0 and 1, so a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] constantTemperature = new byte[]{0, 0};
    private byte unit;
    private byte remark1;
    private byte remark2;

    public MultoTemperatureCommand() {
    }

    /**
     * The unit byte is 0 for Celsius and 1 otherwise. The single-argument constructor leaves it at
     * its zero default, which is the same value as Celsius.
     */
    public MultoTemperatureCommand(int tempLevel, boolean isCelsius) {
        this.temperatureLevel = (byte) tempLevel;
        this.unit = (byte) (isCelsius ? 0 : 1);
    }

    public MultoTemperatureCommand(int temperatureLevel) {
        this.temperatureLevel = (byte) temperatureLevel;
    }

    @Override
    protected void initialize() {
        temperatureLevel = 0;
        remark1 = 0;
        remark2 = 0;
    }

    @Override
    public int getCommandLength() {
        return 6;
    }

    public byte[] getConstantTemperature() {
        return constantTemperature;
    }

    @Override
    public byte[] getOutputBytes() {
        result[0] = temperatureLevel;
        result[1] = constantTemperature[0];
        result[2] = constantTemperature[1];
        result[3] = unit;
        result[4] = remark1;
        result[5] = remark2;
        return result;
    }

    public byte getRemark1() {
        return remark1;
    }

    public byte getRemark2() {
        return remark2;
    }

    public byte getTemperatureLevel() {
        return temperatureLevel;
    }

    public void setConstantTemperature(byte[] constantTemperature) {
        this.constantTemperature = constantTemperature;
    }

    public void setRemark1(byte remark1) {
        this.remark1 = remark1;
    }

    public void setRemark2(byte remark2) {
        this.remark2 = remark2;
    }

    public void setTemperatureLevel(byte temperatureLevel) {
        this.temperatureLevel = temperatureLevel;
    }
}
