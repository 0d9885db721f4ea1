package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response is used to response Error.
 *
 */
public class ErrorIdResponse extends BaseSerialResponse {
    /** error ID */
    private int errorId;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public ErrorIdResponse(byte[] bs) {
        super(bs);
        // This reads the first byte unsigned, 0 to 255.
        errorId = (bs[0] & 0xff);
    }

    /**
     * Get the value of errorId
     *
     * @return the value of errorId
     */
    public int getErrorId() {
        return errorId;
    }
}
