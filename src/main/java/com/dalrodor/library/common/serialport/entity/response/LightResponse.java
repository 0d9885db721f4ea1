package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response holds the light state.
 *
 */
public class LightResponse extends BaseSerialResponse {
    /** light state */
    private int lightState;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public LightResponse(byte[] bs) {
        super(bs);
        // This is sign-extended because it has no mask, so values above 0x7F come out negative.
        lightState = bs[0];
    }

    /**
     * Get the value of lightState
     *
     * @return the value of lightState
     */
    public int getLightState() {
        return lightState;
    }

    /**
     * Set the value of lightState
     *
     * @param lightState light state
     */
    public void setLightState(int lightState) {
        this.lightState = lightState;
    }

}
