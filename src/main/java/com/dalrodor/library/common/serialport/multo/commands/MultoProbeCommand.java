/*
 * One-byte command whose only payload byte is the probe-enable flag, set by the constructor or the
 * setter.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

/**
 * 启用和禁用 multo探头
 */

public class MultoProbeCommand extends BaseSerialCommand {
    private byte probeEnable;

    public MultoProbeCommand() {
    }

    /**
     * The int is narrowed to a byte and accepted without any range check. The no-argument
     * constructor leaves the flag at its zero default.
     */
    public MultoProbeCommand(int probeEnable) {
        this.probeEnable = (byte) probeEnable;
    }

    @Override
    protected void initialize() {
        probeEnable = 0;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        result[0] = probeEnable;
        return result;
    }

    public void setProbeEnable(byte probeEnable) {
        this.probeEnable = probeEnable;
    }

}
