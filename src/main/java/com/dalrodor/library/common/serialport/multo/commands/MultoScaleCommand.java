/*
 * Two-byte scale command: byte 0 is the body value and byte 1 is the scale mode.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

public class MultoScaleCommand extends BaseSerialCommand {

    /**
     * The class has only the implicit no-argument constructor, so both bytes start at zero and are
     * set through setBody and setScaleMode.
     */
    private byte body;
    private byte scaleMode;

    @Override
    protected void initialize() {
        body = 0;
        scaleMode = 0;
    }

    @Override
    public int getCommandLength() {
        return 2;
    }

    @Override
    public byte[] getOutputBytes() {
        result[0] = body;
        result[1] = scaleMode;
        return result;
    }

    public byte getScaleMode() {
        return scaleMode;
    }

    public void setBody(byte body) {
        this.body = body;
    }

    public void setScaleMode(byte scaleMode) {
        this.scaleMode = scaleMode;
    }

}
