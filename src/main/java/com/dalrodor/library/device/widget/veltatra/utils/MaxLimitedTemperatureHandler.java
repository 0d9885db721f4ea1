/*
 * Runs a countdown on the handler's looper. Each handled message takes 1000 from the remaining
 * millisecond count and, while the count stays positive, posts an empty message 0 again after 1000
 * ms. When the count reaches zero or below, it is reset to 30000, the callback is told, and the
 * queue is cleared.
 */
package com.dalrodor.library.device.widget.veltatra.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalrodor.library.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Describe: counts down in 1000 steps per message and notifies the callback when the countdown runs out
 */
public class MaxLimitedTemperatureHandler extends Handler {

    private final WeakReference<Context> contextWeakReference;

    private long totalCountDownMillis;

    private final ReachTemperatureCountDownCallback callback;

    public MaxLimitedTemperatureHandler(Context context, long maxTemperatureTimeoutDelay
            , ReachTemperatureCountDownCallback countDownCallback) {

        this.contextWeakReference = new WeakReference<>(context);
        this.totalCountDownMillis = maxTemperatureTimeoutDelay;
        this.callback = countDownCallback;
    }

    public long getRemainingDelayedSeconds() {
        return totalCountDownMillis;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        // Once the context has been collected, the chain stops here, with no decrement and no
        // further message posted.
        if (contextWeakReference.get() == null) {
            return;
        }

        // Each message removes 1000 milliseconds, one second apart. Nothing in this class sends the
        // first message.
        totalCountDownMillis -= 1000;

        LogUtils.Jennifer("totalCountDownSeconds: " + totalCountDownMillis);

        if (totalCountDownMillis > 0) {
            sendEmptyMessageDelayed(0, 1000);
        } else {
            // The count is reset before notifying, so a later first message starts a new 30000 ms
            // countdown unless setTotalCountDownSeconds overrides it.
            totalCountDownMillis = 30 * 1000;
            if (callback != null) {
                callback.onReachMaxLimitedTemperature();
                removeMessages(0);
                removeCallbacksAndMessages(null);
            }

        }

    }

    public void setTotalCountDownSeconds(long totalCountDownMillis) {
        this.totalCountDownMillis = totalCountDownMillis;
    }
}
