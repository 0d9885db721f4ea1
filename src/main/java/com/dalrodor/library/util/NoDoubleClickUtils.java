/*
 * Guards click handlers against rapid repeats in two ways. isDoubleClick compares the current time
 * with one shared timestamp and reports a repeat when the gap is 500 ms or less. checkDoubleClick
 * works per listener: it calls onSingleClick when the gap since that listener's last click exceeds
 * its spaceTime. It then locks the listener until a CountDownTimer of spaceTime length ends, and
 * the timer's onFinish clears the lock and both times.
 */
package com.dalrodor.library.util;

import android.os.CountDownTimer;

// 防止按钮快速点击工具类
public class NoDoubleClickUtils {
    private static long lastClickTime;
    private static final int SPACE_TIME = 500;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    /**
     * Each call stores the current time even when it reports a repeat, so steady taps keep being
     * rejected; with lastClickTime at 0, taps at 1000, 1300 and 1900 ms give false, true (300 ms
     * gap), then false (600 ms gap).
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            doubleClick = false;
        } else {
            doubleClick = true;
        }
        lastClickTime = currentTime;
        return doubleClick;
    }

    /**
     * 阻止快速点击，回调单击后在间隔时间内不再响应
     */
    public static abstract class AvoidDoubleClickListener {
        private long lastTime;
        private long currentTime;
        private int resetTime = 500;//(ms)
        private int spaceTime = 10;//时间间隔（ms）
        private boolean isCallbackClick;
        private CountDownTimer countDownTimer;

        public AvoidDoubleClickListener() {
            initCountdown();
        }

        public AvoidDoubleClickListener(int spaceTime) {
            this.spaceTime = spaceTime;
            initCountdown();
        }

        private void initCountdown() {
            // The interval equals the total length, so onTick does nothing and onFinish, after
            // spaceTime ms, does the whole reset.
            countDownTimer = new CountDownTimer(spaceTime, spaceTime) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    isCallbackClick = false;
                    lastTime = 0;
                    currentTime = 0;
                }
            };
        }

        /**
         * 单击事件
         */
        public abstract void onSingleClick();

        /**
         * 长按
         */
        public void onLongPress() {

        }

        /**
         * Runs the reset directly, so the lock and both times clear at once instead of when the
         * timer ends.
         */
        public void onDestroy() {
            if (countDownTimer != null) {
                countDownTimer.onFinish();
            }
        }
    }

    /**
     * While the lock is set the call returns without touching either time; lastTime starts at 0,
     * so a listener's first click always passes the gap test.
     */
    public static void checkDoubleClick(AvoidDoubleClickListener listener) {
        if (!listener.isCallbackClick) {
            listener.currentTime = System.currentTimeMillis();
            long diffTime = listener.currentTime - listener.lastTime;
            // Fires only when the gap since the previous click is longer than spaceTime,
            // e.g. with spaceTime 10 a click 200 ms after the last one
            // fires.
            if (diffTime > listener.spaceTime) {
                listener.onSingleClick();
                listener.isCallbackClick = true;
                listener.countDownTimer.start();// 重置双击
            }
            listener.lastTime = listener.currentTime;
        }
    }

}
