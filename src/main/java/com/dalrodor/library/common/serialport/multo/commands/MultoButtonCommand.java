/*
 * One-byte command that carries a single status byte, written at offset 0 of its output.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

public class MultoButtonCommand extends BaseSerialCommand {

    private byte status;

    public MultoButtonCommand() {
    }

    /**
     * The int value is narrowed by a cast, so 0x101 sends 0x01. A byte argument picks the byte
     * overload instead.
     */
    public MultoButtonCommand(int status) {
        this.status = (byte) status;
    }

    public MultoButtonCommand(byte status) {
        this.status = status;
    }

    @Override
    protected void initialize() {
        status = 0;
    }

    @Override
    public int getCommandLength() {
        return 0x01;
    }

    @Override
    public byte[] getOutputBytes() {
        result[0] = status;
        return result;
    }
}
