package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response is used to response command.
 *
 */
public class CMDResponse extends BaseSerialResponse {
    /** main command */
    private int mainCommand;
    /** sub command */
    private int subCommand;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public CMDResponse(byte[] bs) {
        super(bs);
        // Both bytes are read as unsigned values from 0 to 255, so the input needs at least 2
        // bytes.
        mainCommand = (bs[0] & 0xff);
        subCommand = (bs[1] & 0xff);
    }

    /**
     * Get the value of mainCommand
     *
     * @return the value of mainCommand
     */
    public int getMainCommand() {
        return mainCommand;
    }

    /**
     * Get the value of subCommand
     *
     * @return the value of subCommand
     */
    public int getSubCommand() {
        return subCommand;
    }
}
