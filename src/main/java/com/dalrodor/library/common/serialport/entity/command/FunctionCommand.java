/*
 * One-byte work mode with a getter and a setter. It is copied into the inherited result buffer
 * only when getOutputBytes runs, so a setter change shows in the next frame built.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class FunctionCommand extends BaseSerialCommand {
    private byte workMode;

    public FunctionCommand() {
    }

    public FunctionCommand(int workMode) {
        this.workMode = (byte) workMode;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
        result[0] = workMode;
        return result;
    }

    public byte getWorkMode() {
        return workMode;
    }

    @Override
    protected void initialize() {
        workMode = 0;
    }

    public void setWorkMode(byte workMode) {
        this.workMode = workMode;
    }
}
