package com.dalrodor.library.common.serialport.entity.response;

/**
 *
 * This custom serial port response is used to response RemarkResponse.
 *
 */
public class RemarkResponse extends BaseSerialResponse {
    /**
     * Constructor
     *
     * @param bs response command
     */
    public RemarkResponse(byte[] bs) {
        super(bs);
    }
}
