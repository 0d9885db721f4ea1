/*
 * One-byte fan level, set by the constructor or the setter. It is written into the inherited
 * result buffer, and getOutputBytes returns that buffer directly.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class FanCommand extends BaseSerialCommand {
    private byte fanLevel;

    public FanCommand() {
    }

    public FanCommand(int fanLevel) {
        this.fanLevel = (byte) fanLevel;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
        result[0] = fanLevel;
        return result;
    }

    @Override
    protected void initialize() {
        fanLevel = 0;
    }

    public void setFanLevel(byte fanLevel) {
        this.fanLevel = fanLevel;
    }
}
