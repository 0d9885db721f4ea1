/*
 * Nine-byte timer command made of three 3-byte groups: the timer, countdown and appointment
 * values, copied in that order. The fields are protected, so subclasses can read and replace them
 * directly.
 */
package com.dalrodor.library.common.serialport.multo.commands;

import com.dalrodor.library.common.serialport.entity.command.BaseSerialCommand;

public class MultoTimerCommand extends BaseSerialCommand {

    protected byte[] timer;
    protected byte[] countDownTimer;
    protected byte[] appointmentTimer;

    public MultoTimerCommand() {
    }

    public MultoTimerCommand(int hour, int min, int seconds) {
        countDownTimer[0] = (byte) hour;
        countDownTimer[1] = (byte) min;
        countDownTimer[2] = (byte) seconds;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,723,000 ms gives 1 h,
     * (3723 % 3600) / 60 = 2 min and 3723 % 60 = 3 s. Hours are not reduced modulo 24, and the
     * later byte cast keeps only their low 8 bits.
     */
    public MultoTimerCommand(long millis) {
        this(
                (int) (millis / 3600000),
                (int) (millis / 1000 % 3600 / 60),
                (int) (millis / 1000 % 60));
    }

    /**
     * Stores the three arrays by reference; each must hold at least three bytes when
     * getOutputBytes runs.
     */
    public MultoTimerCommand(byte[] timer, byte[] countDownTimer, byte[] appointmentTimer) {
        this.timer = timer;
        this.countDownTimer = countDownTimer;
        this.appointmentTimer = appointmentTimer;
    }

    public byte[] getAppointmentTimer() {
        return appointmentTimer;
    }

    @Override
    public int getCommandLength() {
        return 9;
    }

    public byte[] getCountDownTimer() {
        return countDownTimer;
    }

    @Override
    public byte[] getOutputBytes() {
        // Each group takes exactly three bytes, at offsets 0, 3 and 6. A null or shorter array
        // makes System.arraycopy throw.
        System.arraycopy(timer, 0, result, 0, 3);
        System.arraycopy(countDownTimer, 0, result, 3, 3);
        System.arraycopy(appointmentTimer, 0, result, 6, 3);
        return result;
    }

    public byte[] getTimer() {
        return timer;
    }

    @Override
    protected void initialize() {
        // Gives all three groups new arrays of three zeros.
        timer = new byte[]{0, 0, 0};
        countDownTimer = new byte[]{0x00, 0x00, 0x00};
        appointmentTimer = new byte[]{0x00, 0x00, 0x00};
    }

    public void setAppointmentTimer(byte[] appointmentTimer) {
        this.appointmentTimer = appointmentTimer;
    }

    public void setCountDownTimer(byte[] countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    public void setTimer(byte[] timer) {
        this.timer = timer;
    }
}
