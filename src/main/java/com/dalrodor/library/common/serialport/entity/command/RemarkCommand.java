/*
 * Four-byte field whose output is a new array of four zero bytes, built on each call.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class RemarkCommand extends BaseSerialCommand {

    @Override
    public int getCommandLength() {
        return 4;
    }

    @Override
    public byte[] getOutputBytes() {
        return new byte[getCommandLength()];
    }

    @Override
    protected void initialize() {
    }
}
