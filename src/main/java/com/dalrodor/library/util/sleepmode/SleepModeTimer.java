package com.dalrodor.library.util.sleepmode;

/**
 * Keeps the time of the user's last operation, from which the device's idle time for sleep mode
 * counts.
 */
public class SleepModeTimer {

    private volatile long lastOperaTime = System.currentTimeMillis();

    private static class SleepModeTimerHolder {
        private static final SleepModeTimer INSTANCE = new SleepModeTimer();
    }

    private SleepModeTimer() {
    }

    public static SleepModeTimer getInstance() {
        return SleepModeTimerHolder.INSTANCE;
    }

    /**
     * Records a user operation at the given time (ms).
     */
    public void setLastOperaTime(long lastOperaTime) {
        this.lastOperaTime = lastOperaTime;
    }

    /**
     * Starts the idle time again from now, as when a screen that must not sleep opens.
     */
    public void resetSleepModeDialog() {
        lastOperaTime = System.currentTimeMillis();
    }
}
