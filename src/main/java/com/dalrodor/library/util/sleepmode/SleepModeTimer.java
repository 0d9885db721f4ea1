/*
 * Holds one process-wide timestamp of the last user operation and passes each new value to a
 * single listener, on the thread that records the operation. Both fields are volatile, so a write
 * on one thread is seen by the others.
 */
package com.dalrodor.library.util.sleepmode;

/**
 * Keeps the time of the user's last operation, from which the device's idle time for sleep mode
 * counts; the standby timer listens to it.
 */
public class SleepModeTimer {

    /**
     * Told of each recorded operation.
     */
    public interface OnOperationListener {
        void onOperation(long lastOperaTime);
    }

    /**
     * Starts at the moment the instance is created, which is the first getInstance call.
     */
    private volatile long lastOperaTime = System.currentTimeMillis();
    private volatile OnOperationListener listener;

    /**
     * The holder class is initialised only when getInstance first touches it, so the instance is
     * created lazily and exactly once.
     */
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
        // Read once into a local so that a listener cleared by another thread between the null
        // check and the call cannot cause a null dereference.
        OnOperationListener current = listener;
        if (current != null) {
            current.onOperation(lastOperaTime);
        }
    }

    /**
     * Sets the listener told of each recorded operation.
     */
    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the idle time again from now, as when a screen that must not sleep opens.
     */
    public void resetSleepModeDialog() {
        setLastOperaTime(System.currentTimeMillis());
    }
}
