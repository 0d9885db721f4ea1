/*
 * One-byte sub-step counter whose output is the internal array itself, so increments show in
 * frames built later.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class SubStepCommand extends BaseSerialCommand {
    private byte[] subStepCount;

    public SubStepCommand() {
    }

    public SubStepCommand(int stepCount) {
        subStepCount[0] = (byte) stepCount;
    }

    @Override
    public int getCommandLength() {
        return 1;
    }

    @Override
    public byte[] getOutputBytes() {
        return subStepCount;
    }

    /**
     * The byte wraps from 127 to -128 on overflow.
     */
    public void increaseSubStepCount() {
        subStepCount[0]++;
    }

    @Override
    protected void initialize() {
        subStepCount = new byte[1];
    }
}
