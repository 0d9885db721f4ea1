/*
 * Forwards flings from a GestureDetector to the fragment on top of the navigator's stack.
 */
package com.velronex.device.widget.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.navigation.FragmentNavigator;

import com.velronex.device.fragments.base.BaseFragment;

/**
 * Hands the flings that MainActivity detects to the screen on top (BaseFragment.onFling), which
 * turns them into its own swipe (a guided recipe goes to the next or previous step).
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final FragmentNavigator navigator;

    public GestureListener(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // A missing navigator, or a null start or end event, leaves nothing to forward.
        if (navigator == null || start == null || end == null) {
            return false;
        }
        BaseFragment top = navigator.getStack().getTopFragment();
        // Only a fragment still added to its activity receives the fling. The method returns false
        // in every case, so the fling is never reported as consumed.
        if (top != null && top.isAdded()) {
            top.onFling(start, end, velocityX, velocityY);
        }
        return false;
    }
}
