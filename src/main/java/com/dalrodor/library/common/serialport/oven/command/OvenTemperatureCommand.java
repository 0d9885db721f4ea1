/*
 * Oven temperature command whose five-byte payload is written by getOutputBytes into the inherited
 * result buffer from a temperature level, one constant-temperature byte and two remark bytes, all
 * held in fields set through the constructor or setters.
 */
package com.dalrodor.library.common.serialport.oven.command;

import com.dalrodor.library.common.serialport.entity.command.TemperatureCommand;

public class OvenTemperatureCommand extends TemperatureCommand {

    private byte temperatureLevel;
    private byte remark1;
    private byte remark2;
    private byte[] constantTemperature = new byte[]{0, 0};

    public OvenTemperatureCommand() {
    }

    public OvenTemperatureCommand(int temperatureLevel) {
        this.temperatureLevel = (byte) temperatureLevel;
    }

    @Override
    protected void initialize() {
        // Resets the level and remarks but leaves constantTemperature as it is.
        temperatureLevel = 0;
        remark1 = 0;
        remark2 = 0;
    }

    @Override
    public int getCommandLength() {
        return 5;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;

        // The level is written to both byte 0 and byte 1; only the second element of
        // constantTemperature goes into byte 2, so that array needs at least two elements or this
        // line throws.
        result[1] = result[0] = temperatureLevel;

        result[2] = constantTemperature[1];

        result[3] = remark1;

        result[4] = remark2;

        return result;
    }

    @Override
    public byte getTemperatureLevel() {
        return temperatureLevel;
    }

    @Override
    public void setTemperatureLevel(byte temperatureLevel) {
        this.temperatureLevel = temperatureLevel;
    }

    @Override
    public byte getRemark1() {
        return remark1;
    }

    @Override
    public void setRemark1(byte remark1) {
        this.remark1 = remark1;
    }

    @Override
    public byte getRemark2() {
        return remark2;
    }

    @Override
    public void setRemark2(byte remark2) {
        this.remark2 = remark2;
    }

    @Override
    public byte[] getConstantTemperature() {
        return constantTemperature;
    }


    @Override
    public void setConstantTemperature(byte[] constantTemperature) {
        // Stores the caller's array itself, so later edits to it change what getOutputBytes
        // writes.
        this.constantTemperature = constantTemperature;
    }
}
