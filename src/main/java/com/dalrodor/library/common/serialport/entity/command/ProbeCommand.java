/*
 * One-byte probe enable flag, zero unless set by the constructor or the setter. It is written into
 * the inherited result buffer that getOutputBytes returns.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class ProbeCommand extends BaseSerialCommand {

    private byte probeEnable;

    public ProbeCommand() {

    }

    public ProbeCommand(int enable) {
        this.probeEnable = (byte) enable;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
        result[0] = probeEnable;
        return result;
    }

    @Override
    protected void initialize() {
        probeEnable = 0;
    }

    /**
     * The new value appears only in the next getOutputBytes call.
     */
    public void setProbeEnable(byte probeEnable) {
        this.probeEnable = probeEnable;
    }
}
