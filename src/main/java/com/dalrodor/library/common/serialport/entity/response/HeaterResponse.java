package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response holds the heater type.
 *
 */
public class HeaterResponse extends BaseSerialResponse {
    /** heater type */
    private int heaterType;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public HeaterResponse(byte[] bs) {
        super(bs);
        // This is sign-extended because it has no mask, so a byte of 0x80 gives -128.
        heaterType = bs[0];
    }

    /**
     * Get the value of heaterType
     *
     * @return the value of heaterType
     */
    public int getHeaterType() {
        return heaterType;
    }

    /**
     * Set the value of heaterType
     *
     * @param heaterType heater type
     */
    public void setHeaterType(int heaterType) {
        this.heaterType = heaterType;
    }

}
