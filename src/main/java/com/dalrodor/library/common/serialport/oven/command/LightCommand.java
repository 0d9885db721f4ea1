/*
 * Oven light command whose payload is one brightness byte; the parent shares its simple name, so
 * it is named in full.
 */
package com.dalrodor.library.common.serialport.oven.command;

public class LightCommand extends com.dalrodor.library.common.serialport.entity.command.LightCommand {

    private byte brightness;

    public LightCommand() {
    }

    public LightCommand(int brightness) {
        // The cast keeps only the low eight bits, so 300 becomes 44 and 255 is stored as -1.
        this.brightness = (byte) brightness;
    }

    @Override
    protected void initialize() {
        brightness = 0;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;

        result[0] = brightness;

        return result;
    }
}
