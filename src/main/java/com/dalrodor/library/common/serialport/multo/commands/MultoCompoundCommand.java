/*
 * Command with zero length and an empty output array, so inside a MultoSerialPortCommand frame it
 * takes up no payload bytes.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

/**
 * 复合指令
 */
public class MultoCompoundCommand extends BaseSerialCommand {

    @Override
    public int getCommandLength() {
        return 0;
    }

    @Override
    public byte[] getOutputBytes() {
        return new byte[0];
    }

    @Override
    protected void initialize() {

    }
}
