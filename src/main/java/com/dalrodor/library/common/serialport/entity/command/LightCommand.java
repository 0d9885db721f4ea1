/*
 * Two-byte light field, with the light type first and the brightness second.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class LightCommand extends BaseSerialCommand {
    private byte lightType;
    private byte brightness;

    public LightCommand() {
    }

    /**
     * Arguments arrive as brightness then type, the reverse of the output order, so new
     * LightCommand(80, 1) writes 1 then 80.
     */
    public LightCommand(int brightness, int lightType) {
        this.brightness = (byte) brightness;
        this.lightType = (byte) lightType;
    }

    @Override
    public int getCommandLength() {
        return 2;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
        result[0] = lightType;
        result[1] = brightness;
        return result;
    }

    @Override
    protected void initialize() {
        lightType = 0;
        brightness = 0;
    }
}
