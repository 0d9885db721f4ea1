package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response holds the fan state.
 *
 */
public class FanResponse extends BaseSerialResponse {
    /** fan state */
    private int fanState;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public FanResponse(byte[] bs) {
        super(bs);
        // There is no 0xff mask, so a byte above 0x7F gives a negative state, for example 0x80
        // gives -128.
        fanState = bs[0];
    }

    /**
     * Get the value of fanState
     *
     * @return the value of fanState
     */
    public int getFanState() {
        return fanState;
    }

    /**
     * Set the value of fanState
     *
     * @param fanState fan state
     */
    public void setFanState(int fanState) {
        this.fanState = fanState;
    }
}
