package com.dalrodor.library.common.serialport.entity.response;

/**
 * This custom serial port response is used to Probe.
 *
 */
public class ProbeResponse extends BaseSerialResponse {
    /** probe state */
    private int probeState;
    /** actual temperature */
    private int actualTemperature;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public ProbeResponse(byte[] bs) {
        super(bs);
        probeState = bs[0];
        // The high byte is signed and the low byte unsigned, which gives a signed 16-bit value.
        // For example, 0xFF 0xF6 gives -10.
        actualTemperature = (bs[1] << 8) + (bs[2] & 0xff);
    }

    /**
     * Get the value of actualTemperature
     *
     * @return the value of actualTemperature
     */
    public int getActualTemperature() {
        return actualTemperature;
    }

    /**
     * Get the value of probeState.
     *
     * @return the value of probeState
     */
    public int getProbeState() {
        return probeState;
    }

    /**
     * Set the value of actualTemperature.
     *
     * @param actualTemperature actual temperature
     */
    public void setActualTemperature(int actualTemperature) {
        this.actualTemperature = actualTemperature;
    }

    /**
     * Set the value of probeState.
     *
     * @param probeState probe state
     */
    public void setProbeState(int probeState) {
        this.probeState = probeState;
    }

}
