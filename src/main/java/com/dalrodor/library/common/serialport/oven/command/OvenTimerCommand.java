/*
 * Oven timer command built from three byte arrays, a timer, a countdown timer and an appointment
 * timer, which getOutputBytes copies back to back into the inherited result buffer at offsets 0, 3
 * and 6, matching the command length of 9.
 */
package com.dalrodor.library.common.serialport.oven.command;

import com.dalrodor.library.common.serialport.entity.command.TimerCommand;

public class OvenTimerCommand extends TimerCommand {

    protected byte[] timer;
    protected byte[] countDownTimer;
    protected byte[] appointmentTimer;

    public OvenTimerCommand() {
    }

    public OvenTimerCommand(int hour, int minute, int second) {

        // Hour, minute and second go to indices 0, 1 and 2 of the timer array, each cast down to a
        // byte.
        timer[0] = (byte) hour;
        timer[1] = (byte) minute;
        timer[2] = (byte) second;
    }

    public OvenTimerCommand(long ms) {
        // Splits milliseconds into whole hours, minutes within the hour and seconds within the
        // minute; for 3,723,000 ms that gives 3723 s, so 1 h, (3723 % 3600) / 60 = 2 min and 3723
        // % 60 = 3 s.
        this((int) (ms / (60 * 60 * 1000)), (int) ((ms / 1000) % (60 * 60) / 60), (int) ((ms / 1000) % 60));
    }

    public OvenTimerCommand(byte[] timer, byte[] countDownTimer, byte[] appointmentTimer) {
        // The three arrays are kept by reference, not copied.
        this.timer = timer;
        this.countDownTimer = countDownTimer;
        this.appointmentTimer = appointmentTimer;
    }

    @Override
    protected void initialize() {
        timer = new byte[]{0, 0, 0};
        countDownTimer = new byte[]{0, 0, 0};
        appointmentTimer = new byte[]{0, 0, 0};
    }

    @Override
    public byte[] getTimer() {
        return timer;
    }

    @Override
    public void setTimer(byte[] timer) {
        this.timer = timer;
    }

    @Override
    public byte[] getCountDownTimer() {
        return countDownTimer;
    }

    @Override
    public void setCountDownTimer(byte[] countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    @Override
    public byte[] getAppointmentTimer() {
        return appointmentTimer;
    }

    @Override
    public void setAppointmentTimer(byte[] appointmentTimer) {
        this.appointmentTimer = appointmentTimer;
    }

    @Override
    public int getCommandLength() {
        return 9;
    }

    @Override
    public byte[] getOutputBytes() {
        // Each copy takes exactly three bytes, so an array shorter than three makes
        // System.arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(timer, 0, result, 0, 3);

        System.arraycopy(countDownTimer, 0, result, 3, 3);

        System.arraycopy(appointmentTimer, 0, result, 3 * 2, 3);

        return result;
    }

}
