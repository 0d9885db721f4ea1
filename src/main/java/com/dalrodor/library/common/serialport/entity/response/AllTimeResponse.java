package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response holds the total time and the count up time.
 *
 */
public class AllTimeResponse extends BaseSerialResponse {
    /** total time */
    private byte[] totalTime;
    /** count up time */
    private byte[] countUpTime;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public AllTimeResponse(byte[] bs) {
        // The input must hold at least 6 bytes. Bytes 0 to 2 are the total time and bytes 3 to 5
        // the count up time; a shorter array throws in arraycopy.
        super(bs);
        totalTime = new byte[] {
            0, 0, 0
        };
        countUpTime = new byte[] {
            0, 0, 0
        };
        System.arraycopy(bs, 0, totalTime, 0, 3);
        System.arraycopy(bs, 3, countUpTime, 0, 3);
    }

    /**
     * Get the value of countUpTime
     *
     * @return the value of countUpTime
     */
    public int[] getCountUpTime() {
        // Masking with 0xff gives unsigned values from 0 to 255, so a byte of 0xC8 reads as 200
        // and not -56.
        return new int[] {
            (countUpTime[0] & 0xff), (countUpTime[1] & 0xff), (countUpTime[2] & 0xff)
        };
    }

    /**
     * Get the value of totalTime
     *
     * @return the value of totalTime
     */
    public int[] getTotalTime() {
        return new int[] {
            (totalTime[0] & 0xff), (totalTime[1] & 0xff), (totalTime[2] & 0xff)
        };
    }
}
