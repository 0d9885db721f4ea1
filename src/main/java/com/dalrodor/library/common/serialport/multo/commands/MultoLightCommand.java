/*
 * Two-byte light command that sends the light type and then the brightness.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

public class MultoLightCommand extends BaseSerialCommand {

    private byte brightness;
    private byte lightType;

    public MultoLightCommand() {
    }

    public MultoLightCommand(int brightness, int lightType) {
        this.brightness = (byte) brightness;
        this.lightType = (byte) lightType;
    }

    @Override
    protected void initialize() {
        lightType = 0;
        brightness = 0;
    }

    @Override
    public int getCommandLength() {
        return 0x02;
    }

    @Override
    public byte[] getOutputBytes() {
        // The constructor takes brightness first, but the output puts the light type first:
        // MultoLightCommand(80, 2) produces 02 50.
        result[0] = lightType;
        result[1] = brightness;
        return result;
    }
}
