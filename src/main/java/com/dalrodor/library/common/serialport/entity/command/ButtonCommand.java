/*
 * Holds one status byte and writes it into the inherited result buffer. That buffer is itself the
 * returned array, so each call overwrites the bytes handed out before.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class ButtonCommand extends BaseSerialCommand {
    private byte status;

    public ButtonCommand() {
    }

    public ButtonCommand(byte status) {
        this.status = status;
    }

    public ButtonCommand(int status) {
        this.status = (byte) status;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
        result[0] = status;
        return result;
    }

    @Override
    protected void initialize() {
        status = 0;
    }
}
