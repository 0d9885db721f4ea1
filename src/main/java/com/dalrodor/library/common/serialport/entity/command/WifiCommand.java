package com.dalrodor.library.common.serialport.entity.command;

/**
 *
 * This custom serial port command carries the WIFI status and the WIFI
 * factory test status.
 *
 */
public class WifiCommand extends BaseSerialCommand {
    /** WIFI function */
    private byte wifiStatus;
    /** WIFI factory test function */
    private byte factoryTestStatus;

    /** Constructor */
    public WifiCommand() {

    }

    /**
     * Constructor
     *
     * @param wifiStatus WIFI function
     * @param factoryTestStatus WIFI factory test function
     */
    public WifiCommand(int wifiStatus, int factoryTestStatus) {
        // Both values are narrowed to their low 8 bits.
        this.wifiStatus = (byte) wifiStatus;
        this.factoryTestStatus = (byte) factoryTestStatus;
    }

    @Override
    public int getCommandLength() {
        return 2;
    }

    /**
     * Get the value of factoryTestStatus
     *
     * @return the value of factoryTestStatus
     */
    public byte getFactoryTestStatus() {
        return factoryTestStatus;
    }

    @Override
    public byte[] getOutputBytes() {
        // Byte 0 is the WIFI status and byte 1 the factory test status; this order fills the two
        // bytes given by getCommandLength.
        result[0] = wifiStatus;
        result[1] = factoryTestStatus;
        return result;
    }

    /**
     * Get the value of wifiStatus
     *
     * @return the value of wifiStatus
     */
    public byte getWifiStatus() {
        return wifiStatus;
    }

    @Override
    protected void initialize() {
        wifiStatus = 0;
        factoryTestStatus = 0;
    }

    /**
     * Set the value of factoryTestStatus
     *
     * @param factoryTestStatus WIFI factory test function
     */
    public void setFactoryTestStatus(byte factoryTestStatus) {
        this.factoryTestStatus = factoryTestStatus;
    }

    /**
     * Set the value of wifiStatus
     *
     * @param wifiStatus WIFI function
     */
    public void setWifiStatus(byte wifiStatus) {
        this.wifiStatus = wifiStatus;
    }
}
