/*
 * Splits nine bytes into three three-byte groups in the order timer, countdown, appointment; the
 * field arrays exist before the constructor body runs, so the copies fill them in place.
 */
package com.dalrodor.library.common.serialport.entity.response;

public class TimerResponse extends BaseSerialResponse {
    private byte[] timer = new byte[3];
    private byte[] countDownTimer = new byte[3];
    private byte[] appointmentTimer = new byte[3];

    public TimerResponse() {
        super(new byte[9]);
    }

    public TimerResponse(byte[] bytes) {
        super(bytes);

        System.arraycopy(bytes, 0, timer, 0, 3);
        System.arraycopy(bytes, 3, countDownTimer, 0, 3);
        System.arraycopy(bytes, 6, appointmentTimer, 0, 3);
    }

    public int[] getCountDownTimes() {
        // Each byte is read unsigned: 01 1E 00 gives [1, 30, 0].
        int[] times = new int[3];
        times[0] = countDownTimer[0] & 0xFF;
        times[1] = countDownTimer[1] & 0xFF;
        times[2] = countDownTimer[2] & 0xFF;
        return times;
    }

    public byte[] getTimer() {
        return timer;
    }

    public void setTimer(byte[] timer) {
        this.timer = timer;
    }
}
