package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response is used to response retCode.
 *
 */
public class RetCodeResponse extends BaseSerialResponse {
    /** retCode */
    private int retCode;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public RetCodeResponse(byte[] bs) {
        super(bs);
        retCode = bs[0] & 0xff;
    }

    /**
     * Get the value of retCode
     *
     * @return the value of retCode
     */
    public int getRetCode() {
        return retCode;
    }

    /**
     * Set the value of retCode
     *
     * @param retCode retCode
     */
    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

}
