/*
 * Shows or hides a hint view and keeps it moving sideways while shown. The animator is created on
 * the first show and reused afterwards; hiding cancels it, and release cancels it and drops it.
 */
package com.velronex.device.fragments.manualcook;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Shows the "swipe" hint of the manual cooking gallery: while visible the hint nudges sideways to
 * cue a swipe; release stops it.
 */
public class SwipeTipHelper {
    private final View tipView;
    private ObjectAnimator nudge;

    public SwipeTipHelper(View tipView) {
        this.tipView = tipView;
    }

    /**
     * Shows the hint (and starts its nudge) or hides it.
     */
    public void setTipVisible(boolean visible) {
        if (tipView == null) {
            return;
        }
        tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            if (nudge == null) {
                // Each 1200 ms cycle moves the view 20 pixels left and back, repeating until
                // cancelled.
                nudge = ObjectAnimator.ofFloat(tipView, View.TRANSLATION_X, 0f, -20f, 0f);
                nudge.setDuration(1200);
                nudge.setRepeatCount(ValueAnimator.INFINITE);
            }
            // The started check keeps repeated show calls from restarting a nudge that is already
            // running.
            if (!nudge.isStarted()) {
                nudge.start();
            }
        } else if (nudge != null) {
            nudge.cancel();
        }
    }

    /**
     * Stops the nudge; the helper is not used afterwards.
     */
    public void release() {
        if (nudge != null) {
            nudge.cancel();
            nudge = null;
        }
    }
}
