package com.dalrodor.library.common.serialport.entity.command;

/**
 *
 * This custom serial port command carries the timer, count down timer and
 * appointment timer, each as hour, minute and second.
 *
 */
public class TimerCommand extends BaseSerialCommand {
    /** timer value */
    protected byte[] timer;
    /** count down timer value */
    protected byte[] countDownTimer;
    /** appointment timer value */
    protected byte[] appointmentTimer;

    /** Constructor */
    public TimerCommand() {

    }

    /**
     * Constructor
     *
     * @param hour the hour of countdown
     * @param minute the minute of countdown
     * @param second the second of countdown
     */
    public TimerCommand(int hour, int minute, int second) {
        // Only the countdown is set here. The arrays are taken as already allocated with at least
        // three slots before this runs.
        countDownTimer[0] = (byte) hour;
        countDownTimer[1] = (byte) minute;
        countDownTimer[2] = (byte) second;
    }

    /**
     * Constructor
     *
     * @param count the countdown in milliseconds
     */
    public TimerCommand(long count) {
        // This splits milliseconds into hour, minute and second. For example, 3723000 ms gives 1
        // h, 2 min, 3 s; the minute and second parts wrap below 60.
        this((int) (count / (60 * 60 * 1000)), (int) ((count / 1000 % (60 * 60)) / 60), (int) (count / 1000 % 60));
    }

    /**
     * Constructor
     *
     * @param timer timer value
     * @param countDownTimer count down timer value
     * @param appointmentTimer Appointment timer value
     */
    public TimerCommand(byte[] timer, byte[] countDownTimer, byte[] appointmentTimer) {
        // The arrays are stored as given, not copied, so later changes by the caller show up in
        // the output.
        this.timer = timer;
        this.countDownTimer = countDownTimer;
        this.appointmentTimer = appointmentTimer;
    }

    /**
     * Get the value of appointmentTimer
     *
     * @return the value of appointmentTimer
     */
    public byte[] getAppointmentTimer() {
        return appointmentTimer;
    }

    @Override
    public int getCommandLength() {
        // This is three timers of three bytes each; it must match the three copies in
        // getOutputBytes.
        return 9;
    }

    /**
     * Get the value of countDownTimer
     *
     * @return the value of countDownTimer
     */
    public byte[] getCountDownTimer() {
        return countDownTimer;
    }

    @Override
    public byte[] getOutputBytes() {
        // The layout is timer at 0, countdown at 3 and appointment at 6. Each array needs at least
        // three bytes, or arraycopy throws.
        System.arraycopy(timer, 0, result, 0, 3);
        System.arraycopy(countDownTimer, 0, result, 3, 3);
        System.arraycopy(appointmentTimer, 0, result, 6, 3);
        return result;
    }

    /**
     * Get the value of timer
     *
     * @return the value of timer
     */
    public byte[] getTimer() {
        return timer;
    }

    @Override
    protected void initialize() {
        // The zeroed three-byte arrays give a defined default for the nine-byte output.
        timer = new byte[] {
            0, 0, 0
        };
        countDownTimer = new byte[] {
            0, 0, 0
        };
        appointmentTimer = new byte[] {
            0, 0, 0
        };
    }

    /**
     * Set the value of appointmentTimer
     *
     * @param appointmentTimer appointment timer value
     */
    public void setAppointmentTimer(byte[] appointmentTimer) {
        this.appointmentTimer = appointmentTimer;
    }

    /**
     * Set the value of countDownTimer
     *
     * @param countDownTimer count down timer value
     */
    public void setCountDownTimer(byte[] countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    /**
     * Set the value of timer
     *
     * @param timer timer value
     */
    public void setTimer(byte[] timer) {
        this.timer = timer;
    }
}
