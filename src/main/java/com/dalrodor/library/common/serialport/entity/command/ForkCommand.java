/*
 * One-byte fork rotation level. getOutputBytes writes it into the inherited result buffer and
 * returns that same array, so a later call changes bytes returned earlier.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class ForkCommand extends BaseSerialCommand {
    private byte forkRotateLevel;

    public ForkCommand() {
    }

    public ForkCommand(int forkRotateLevel) {
        this.forkRotateLevel = (byte) forkRotateLevel;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = this.result;
        result[0] = forkRotateLevel;
        return result;
    }

    @Override
    protected void initialize() {
        forkRotateLevel = 0;
    }

    public void setForkRotateLevel(byte forkRotateLevel) {
        this.forkRotateLevel = forkRotateLevel;
    }
}
