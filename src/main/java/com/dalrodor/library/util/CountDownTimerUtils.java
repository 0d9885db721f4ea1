/*
 * Wraps android.os.CountDownTimer behind chained setters that only store values until start. start
 * cancels any running timer and builds a new one from the current time and interval. The two
 * delegates are looked up on every tick and at finish, so they may be set or replaced after start,
 * and a null delegate is skipped.
 */
package com.dalrodor.library.util;

import android.os.CountDownTimer;

/**
 * A count-down timer set up in a chain: time, interval, tick and finish delegates, then start.
 */
public class CountDownTimerUtils {

    /**
     * Added by setMillisInFutureCompensation, so that the first tick still shows the full time
     * although it arrives a little after start.
     */
    private static final long COMPENSATION = 100L;

    private long millisInFuture;
    /**
     * One tick per second unless set otherwise; millisInFuture has no default but 0.
     */
    private long countDownInterval = 1000L;
    private TickDelegate tickDelegate;
    private FinishDelegate finishDelegate;
    private CountDownTimer timer;

    /**
     * Called on each tick with the time left.
     */
    public interface TickDelegate {
        void onTick(long millisUntilFinished);
    }

    /**
     * Called when the time is up.
     */
    public interface FinishDelegate {
        void onFinish();
    }

    /**
     * A new, unstarted timer.
     */
    public static CountDownTimerUtils getCountDownTimer() {
        return new CountDownTimerUtils();
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        // Takes effect only at the next start; a running timer keeps its old time.
        this.millisInFuture = millisInFuture;
        return this;
    }

    /**
     * Sets the time with a small compensation for the delay of the first tick.
     */
    public CountDownTimerUtils setMillisInFutureCompensation(long millisInFuture) {
        // setMillisInFutureCompensation(60000) stores 60100.
        this.millisInFuture = millisInFuture + COMPENSATION;
        return this;
    }

    public CountDownTimerUtils setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    public CountDownTimerUtils setTickDelegate(TickDelegate tickDelegate) {
        this.tickDelegate = tickDelegate;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    /**
     * Starts the count-down; a running one of this object is cancelled first.
     */
    public void start() {
        // Without this, a second start would leave the earlier timer running, and both timers
        // would call the delegates.
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickDelegate != null) {
                    tickDelegate.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (finishDelegate != null) {
                    finishDelegate.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Stops the count-down without calling the finish delegate.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Cleared so that a later cancel does nothing and start builds a fresh timer.
            timer = null;
        }
    }
}
