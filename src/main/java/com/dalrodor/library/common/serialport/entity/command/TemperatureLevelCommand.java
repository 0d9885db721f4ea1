package com.dalrodor.library.common.serialport.entity.command;

/**
 *
 * This custom serial port command is used to set the temperature level.
 *
 */
public class TemperatureLevelCommand extends BaseSerialCommand {
    /** temperature level */
    private byte temperatureLevel;

    /**
     * Constructor
     *
     * @param temperatureLevel temperature level
     */
    public TemperatureLevelCommand(int temperatureLevel) {
        // The int is narrowed to its low 8 bits, so 256 is sent as 0 and 255 reads back as -1 when
        // taken as a signed byte.
        this.temperatureLevel = (byte) temperatureLevel;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        // The single byte here must match getCommandLength, which is 1.
        return new byte[] {
            temperatureLevel
        };
    }

    @Override
    protected void initialize() {
        temperatureLevel = 0;
    }
}
