/*
 * One-byte command carrying a work mode. Its getter lets callers read back the mode that
 * getOutputBytes will send.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

public class MultoFunctionCommand extends BaseSerialCommand {
    private byte workMode;

    public MultoFunctionCommand() {
    }

    /**
     * The cast keeps only the low 8 bits, so a mode of 256 is sent as 0.
     */
    public MultoFunctionCommand(int workMode) {
        this.workMode = (byte) workMode;
    }

    @Override
    protected void initialize() {
        workMode = 0;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        result[0] = workMode;

        return result;
    }

    public byte getWorkMode() {
        return workMode;
    }

    public void setWorkMode(byte workMode) {
        this.workMode = workMode;
    }

}
