/*
 * Encodes two durations, a total time and a count-up time, as six bytes: hour, minute and second
 * of the total, then of the count-up.
 */
package com.dalrodor.library.common.serialport.entity.command;

public class AllTimeCommand extends BaseSerialCommand {
    private byte[] totalTime;
    private byte[] countupTime;

    public AllTimeCommand() {
    }

    /**
     * Each value is narrowed to one byte, so only its low eight bits are kept. The arrays already
     * exist here because the base constructor ran initialize first.
     */
    public AllTimeCommand(int totalHour, int totalMinute, int totalSecond, int countupHour, int countupMinute, int countupSecond) {
        totalTime[0] = (byte) totalHour;
        totalTime[1] = (byte) totalMinute;
        totalTime[2] = (byte) totalSecond;

        countupTime[0] = (byte) countupHour;
        countupTime[1] = (byte) countupMinute;
        countupTime[2] = (byte) countupSecond;
    }

    /**
     * Both arguments are read as milliseconds, so 3,723,000 gives 1 hour, 2 minutes and 3 seconds.
     * Hours are not wrapped at 24.
     */
    public AllTimeCommand(long totalSeconds, long countupSecond) {
        this((int) (totalSeconds / 3600_000), (int) (totalSeconds / 1000 % 3600 / 60), (int) (totalSeconds / 1000 % 60), (int) (countupSecond / 3600_000), (int) (countupSecond / 1000 % 3600 / 60), (int) (countupSecond / 1000 % 60));
    }

    @Override
    public int getCommandLength() {
        return 6;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] result = new byte[getCommandLength()];
        System.arraycopy(totalTime, 0, result, 0, 3);
        System.arraycopy(countupTime, 0, result, 3, 3);
        return result;
    }

    @Override
    protected void initialize() {
        totalTime = new byte[3];
        countupTime = new byte[3];
    }
}
