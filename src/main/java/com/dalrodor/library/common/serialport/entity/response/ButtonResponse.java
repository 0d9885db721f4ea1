package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response is used to response button pressed.
 *
 */
public class ButtonResponse extends BaseSerialResponse {
    /** reserved bytes */
    private byte[] reservedBytes;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public ButtonResponse(byte[] bs) {
        super(bs);
        // The array is kept by reference and is not parsed.
        reservedBytes = bs;
    }
}
