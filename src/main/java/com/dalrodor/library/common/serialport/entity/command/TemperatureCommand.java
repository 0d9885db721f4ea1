/*
 * Six-byte temperature field: the level, two constant-temperature bytes, the unit, then two remark
 * bytes, all written into the inherited result buffer.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class TemperatureCommand extends BaseSerialCommand {
    private byte temperatureLevel;
    /**
     * This initializer runs after the base constructor, so the array starts as two zero bytes.
     * unit likewise keeps its default of zero.
     */
    private byte[] constantTemperature = new byte[]{0x00, 0x00};
    private byte unit;
    private byte remark1;
    private byte remark2;

    public TemperatureCommand() {
    }

    public TemperatureCommand(int temperatureLevel) {
        this.temperatureLevel = (byte) temperatureLevel;
    }

    public TemperatureCommand(int temperatureLevel, boolean isCelsius) {
        this.temperatureLevel = (byte) temperatureLevel;
        // The unit byte is 0 when isCelsius is true and 1 when it is false.
        this.unit = isCelsius ? (byte) 0 : (byte) 0x01;
    }

    @Override
    public int getCommandLength() {
        return 6;
    }

    /**
     * Returns the stored array itself, so editing it changes the next output.
     */
    public byte[] getConstantTemperature() {
        return constantTemperature;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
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

    @Override
    protected void initialize() {
        temperatureLevel = 0;
        remark1 = 0;
        remark2 = 0;
    }

    /**
     * The array is stored by reference, and output reads only indexes 0 and 1. It needs at least
     * two bytes, and any extra bytes are ignored.
     */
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
