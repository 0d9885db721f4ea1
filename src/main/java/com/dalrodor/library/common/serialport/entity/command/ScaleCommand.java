/*
 * Two-byte scale field, body then mode. Both stay zero until set through the setters, since the
 * only constructor takes no values.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class ScaleCommand extends BaseSerialCommand {
    private byte body;
    private byte scaleMode;

    public ScaleCommand() {
    }

    @Override
    public int getCommandLength() {
        return 2;
    }

    /**
     * Writes into the inherited result buffer and returns it, so the same array is reused across
     * calls.
     */
    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
        result[0] = body;
        result[1] = scaleMode;
        return result;
    }

    public byte getScaleMode() {
        return scaleMode;
    }

    @Override
    protected void initialize() {
        body = 0;
        scaleMode = 0;
    }

    public void setBody(byte body) {
        this.body = body;
    }

    public void setScaleMode(byte scaleMode) {
        this.scaleMode = scaleMode;
    }
}
