/*
 * Filters clicks for a single listener instance, passing a click to subclasses through
 * onNoDoubleClick only when it comes more than 500 ms after the last accepted click.
 */
package com.dalrodor.library.device.widget.tool;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClick implements View.OnClickListener {
    static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The test is strict, so a click exactly 500 ms after the last accepted one is dropped,
        // and dropped clicks do not move the window forward.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
