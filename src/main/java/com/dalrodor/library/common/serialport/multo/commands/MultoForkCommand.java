/*
 * Deprecated one-byte command that writes a fork rotation level at offset 0 of its output.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

/**
 * 叉勺旋转控制
 */

@Deprecated
public class MultoForkCommand extends BaseSerialCommand {
    private byte forkRotateLevel;

    public MultoForkCommand() {
    }

    /**
     * Levels above 127 become negative bytes after the cast; for example, 200 is stored as -56.
     * The bit pattern sent is still 0xC8.
     */
    public MultoForkCommand(int forkRotateLevel) {
        this.forkRotateLevel = (byte) forkRotateLevel;
    }

    @Override
    protected void initialize() {
        forkRotateLevel = 0;
    }

    @Override
    public int getCommandLength() {
        return 0x01;
    }

    @Override
    public byte[] getOutputBytes() {
        result[0] = this.forkRotateLevel;
        return result;
    }

    public void setForkRotateLevel(byte forkRotateLevel) {
        this.forkRotateLevel = forkRotateLevel;
    }

}
