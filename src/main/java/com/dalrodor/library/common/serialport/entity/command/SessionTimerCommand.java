/*
 * Three-byte timer holding hour, minute and second. The array is protected, so subclasses can
 * reach it.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class SessionTimerCommand extends BaseSerialCommand {
    protected byte[] timer;

    public SessionTimerCommand() {
    }

    public SessionTimerCommand(int hour, int minute, int second) {
        timer[0] = (byte) hour;
        timer[1] = (byte) minute;
        timer[2] = (byte) second;
    }

    /**
     * The argument is read as milliseconds, so 90,000 gives 0 hours, 1 minute and 30 seconds.
     */
    public SessionTimerCommand(long second) {
        this((int) (second / 3600_000), (int) (second / 1000 % 3600 / 60), (int) (second / 1000 % 60));
    }

    /**
     * Keeps the caller's array by reference. Output copies its first three bytes, so the array
     * needs at least three.
     */
    public SessionTimerCommand(byte[] timer) {
        this.timer = timer;
    }

    @Override
    public int getCommandLength() {
        return 3;
    }

    @Override
    public byte[] getOutputBytes() {
        System.arraycopy(timer, 0, result, 0, 3);
        return result;
    }

    public byte[] getTimer() {
        return timer;
    }

    @Override
    protected void initialize() {
        timer = new byte[]{0, 0, 0};
    }

    public void setTimer(byte[] timer) {
        this.timer = timer;
    }
}
