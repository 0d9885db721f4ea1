package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response holds the motor state.
 *
 */
public class MotorResponse extends BaseSerialResponse {
    /** speed level */
    private int speedLevel;
    /** rotate direction */
    private int direction;
    /** turbo key state */
    private int turboKey;
    /**
     * Constructor
     */
    public MotorResponse() {
        // This leaves all three fields at 0.
        super(null);
    }

    /**
     * Constructor
     *
     * @param bs response command
     */
    public MotorResponse(byte[] bs) {
        super(bs);
        // It needs 3 bytes, all read as signed, so 0xFF reads as -1.
        speedLevel = bs[0];
        direction = bs[1];
        turboKey = bs[2];
    }

    /**
     * Get the value of direction
     *
     * @return the value of direction
     */
    public int getDirection() {
        return direction;
    }

    /**
     * Get the value of speedLevel
     *
     * @return the value of speedLevel
     */
    public int getSpeedLevel() {
        return speedLevel;
    }

    /**
     * Get the value of turboKey
     *
     * @return the value of turboKey
     */
    public int getTurboKey() {
        return turboKey;
    }

}
