package com.dalrodor.library.common.serialport.entity.response;

/**
 *
 * This custom serial port response is used to get the chip id.
 *
 */
public class MultoChipIDResponse extends BaseSerialResponse {
    /** chipID */
    private byte[] chipId;

    /**
     * Constructor
     *
     * @param chipId chipID byte array
     */
    public MultoChipIDResponse(byte[] chipId) {
        // The array is stored without copying, so the caller shares it.
        super(chipId);
        this.chipId = chipId;
    }

    /**
     * Get the value of chipId
     *
     * @return the value of chipId
     */
    public byte[] getChipId() {
        return chipId;
    }
}
