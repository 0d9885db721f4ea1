/*
 * App-side countdown for timed cooking inputs, run on the main looper. start sets the remaining
 * time and posts TickDispatcher. Every second the dispatcher subtracts the real elapsed time and
 * passes the remainder to CookingController, until the remainder reaches zero. All state is
 * guarded by this instance's monitor, and methods that broadcast through DeviceManager do so only
 * after releasing it. A pause freezes the remainder, and inputs that arrive meanwhile are kept as
 * pendingInput and sent by resume.
 */
package app.device.core.control.timing.manager;

import android.os.Handler;
import android.os.Looper;

import device.control.DeviceManager;
import device.control.cooking.CookingController;

import com.velronex.device.entity.SerialPortInputEntity;

/**
 * Counts the cooking time of the device on the app side: a timed input starts the countdown,
 * TimerTickListeners registered through DeviceManager.addListeners get the remaining time every
 * second, pause keeps the remaining time, and an input that arrives while paused is held back
 * (intercepted) until resume sends it with the time that was left.
 */
public class DeviceTimerManager {
    private static final long TICK_MILLIS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TickDispatcher ticker = new TickDispatcher();

    /**
     * Holds the latest input that was kept back. A newer one replaces it, so only the last is sent
     * on resume.
     */
    private SerialPortInputEntity pendingInput;
    private long remainingMillis;
    /**
     * Wall-clock time of the last countDown. Elapsed time is measured from here rather than
     * assumed to be exactly one tick.
     */
    private long lastTick;
    private long startTime;
    private boolean running;
    private boolean paused;

    private DeviceTimerManager() {
    }

    private static class Holder {
        private static final DeviceTimerManager INSTANCE = new DeviceTimerManager();
    }

    public static DeviceTimerManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns true when the timer keeps the input back (the timer is paused); otherwise a timed
     * input starts the countdown and the caller sends the input itself.
     */
    public synchronized boolean intercept(SerialPortInputEntity input) {
        if (paused) {
            pendingInput = input;
            return true;
        }
        // Untimed inputs, with a time of 0 or less, pass through without touching the countdown.
        if (input.getTime() > 0) {
            start(input.getTime());
        }
        return false;
    }

    public synchronized boolean hasPendingTimer() {
        return pendingInput != null;
    }

    public synchronized boolean isTimerRunning() {
        return running;
    }

    /**
     * A running timer sends the changed input at once with the time that is left; a paused one
     * keeps it for resume.
     */
    public void updateInput(SerialPortInputEntity input) {
        synchronized (this) {
            // When the countdown is not running, whether paused or never started, the input is
            // only held.
            if (!running) {
                pendingInput = input;
                return;
            }
            // Brings the remainder up to date so the input carries the time that is left right
            // now.
            countDown();
            input.setTime(remainingMillis);
        }
        // The broadcast happens after the lock is released, so DeviceManager is not called while
        // this monitor is held.
        DeviceManager.getInstance().broadcastCommand(input);
    }

    public synchronized void pause() {
        if (running) {
            // Counts the time since the last tick before freezing. For example, 9000 ms left at
            // the last tick and a pause 400 ms later leaves 8600 ms.
            countDown();
        }
        running = false;
        paused = true;
        handler.removeCallbacks(ticker);
    }

    /**
     * Ends the pause; an input held back meanwhile is sent with the remaining time.
     */
    public void resume() {
        SerialPortInputEntity input;
        synchronized (this) {
            paused = false;
            input = pendingInput;
            pendingInput = null;
            // With no time left nothing restarts, and the held input, already taken out above, is
            // not sent.
            if (remainingMillis <= 0) {
                return;
            }
            start(remainingMillis);
            if (input == null) {
                return;
            }
            input.setTime(remainingMillis);
        }
        DeviceManager.getInstance().broadcastCommand(input);
    }

    public synchronized void stop() {
        running = false;
        paused = false;
        pendingInput = null;
        remainingMillis = 0;
        handler.removeCallbacks(ticker);
    }

    private void start(long millis) {
        remainingMillis = millis;
        lastTick = System.currentTimeMillis();
        running = true;
        // Removing the ticker first keeps a single tick chain, even when start is called while
        // already running.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, TICK_MILLIS);
    }

    private void countDown() {
        long now = System.currentTimeMillis();
        // Example: 10000 ms left and 1000 ms since lastTick gives 9000. Math.max clamps a late
        // tick to 0 instead of going negative.
        remainingMillis = Math.max(0, remainingMillis - (now - lastTick));
        lastTick = now;
    }

    /** Sends the remaining time to the tick listeners and stops at zero. */
    private class TickDispatcher implements Runnable {
        @Override
        public void run() {
            long remaining;
            synchronized (DeviceTimerManager.this) {
                // A tick that was already queued when running became false does nothing.
                if (!running) {
                    return;
                }
                countDown();
                remaining = remainingMillis;
                // At zero, running becomes false and no further tick is posted, so the last tick
                // reported is 0.
                running = remaining > 0;
                if (running) {
                    handler.postDelayed(this, TICK_MILLIS);
                }
            }
            // Sent outside the lock, like the broadcasts.
            CookingController.getInstance().sendTimerTick(remaining);
        }
    }
}
