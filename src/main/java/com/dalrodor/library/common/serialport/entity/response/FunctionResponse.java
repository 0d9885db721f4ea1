package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response holds the function state.
 *
 */
public class FunctionResponse extends BaseSerialResponse {
    /** function state */
    private byte state;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public FunctionResponse(byte[] bs) {
        super(bs);
        // The raw byte is kept; getState masks it to 0 to 255.
        state = bs[0];
    }

    /**
     * Get the value of state
     *
     * @return the value of state
     */
    public int getState() {
        return (state & 0xff);
    }

    /**
     * Set the value of state
     *
     * @param state function state
     */
    public void setState(byte state) {
        this.state = state;
    }

}
