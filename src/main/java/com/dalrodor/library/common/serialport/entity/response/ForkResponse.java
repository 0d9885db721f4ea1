package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response holds the fork rotate level.
 *
 */
public class ForkResponse extends BaseSerialResponse {
    /** fork rotate level */
    private int forkRotateLevel;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public ForkResponse(byte[] bs) {
        super(bs);
        // This is sign-extended because it has no mask, so a byte of 0xFF gives a level of -1.
        forkRotateLevel = bs[0];
    }

    /**
     * Get the value of forkRotateLevel
     *
     * @return the value of forkRotateLevel
     */
    public int getForkRotateLevel() {
        return forkRotateLevel;
    }

    /**
     * Set the value of forkRotateLevel
     *
     * @param forkRotateLevel fork rotate level
     */
    public void setForkRotateLevel(int forkRotateLevel) {
        this.forkRotateLevel = forkRotateLevel;
    }

}
