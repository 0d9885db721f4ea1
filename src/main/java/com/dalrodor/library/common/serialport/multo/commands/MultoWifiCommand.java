/*
 * Deprecated two-byte serial command that holds a wifi status and a factory test status.
 * getOutputBytes writes them into result in that order, and initialize resets both to zero.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

@Deprecated
public class MultoWifiCommand extends BaseSerialCommand {

    private byte wifiStatus;
    private byte factoryTestStatus;

    /**
     * Each int is narrowed to a byte that keeps only its low eight bits, so 300 is stored as 44.
     */
    public MultoWifiCommand(final int wifiStatus, final int factoryTestStatus) {
        this.wifiStatus = (byte) wifiStatus;
        this.factoryTestStatus = (byte) factoryTestStatus;
    }

    public MultoWifiCommand() {
    }

    @Override
    public int getCommandLength() {
        return 2;
    }

    public byte getFactoryTestStatus() {
        return factoryTestStatus;
    }

    @Override
    public byte[] getOutputBytes() {
        // The byte order follows getCommandLength of 2: index 0 is wifi, index 1 is factory test.
        result[0] = wifiStatus;
        result[1] = factoryTestStatus;
        return result;
    }

    public byte getWifiStatus() {
        return wifiStatus;
    }

    @Override
    protected void initialize() {
        wifiStatus = 0;
        factoryTestStatus = 0;
    }

    public void setFactoryTestStatus(byte factoryTestStatus) {
        this.factoryTestStatus = factoryTestStatus;
    }

    public void setWifiStatus(byte wifiStatus) {
        this.wifiStatus = wifiStatus;
    }
}
