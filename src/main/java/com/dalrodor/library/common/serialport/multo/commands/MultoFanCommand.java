/*
 * Deprecated one-byte command that sends a fan level at payload offset 0.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

/**
 * 风扇控制
 */
@Deprecated
public class MultoFanCommand extends BaseSerialCommand {

    private byte fanLevel;

    public MultoFanCommand() {
    }

    /**
     * The int level is cast to byte, so only its low 8 bits reach the output. The setter takes a
     * byte directly.
     */
    public MultoFanCommand(int fanLevel) {
        this.fanLevel = (byte) fanLevel;
    }

    @Override
    protected void initialize() {
        this.fanLevel = 0;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        result[0] = fanLevel;
        return result;
    }

    public void setFanLevel(byte fanLevel) {
        this.fanLevel = fanLevel;
    }


}
