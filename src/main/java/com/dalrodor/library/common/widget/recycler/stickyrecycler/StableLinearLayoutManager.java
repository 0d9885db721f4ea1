/*
 * Keeps a vertical list from crashing when the adapter's data changes during a layout pass: the
 * index error from that pass is logged and dropped, and predictive item animations are turned off.
 */
package com.dalrodor.library.common.widget.recycler.stickyrecycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.util.LogUtils;

/**
 * Vertical LinearLayoutManager that survives the adapter changing under a running layout pass:
 * the "Inconsistency detected" IndexOutOfBoundsException is logged instead of crashing, and the
 * next layout pass shows the new data.
 */
public class StableLinearLayoutManager extends LinearLayoutManager {

    public StableLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.TGIE("StableLinearLayoutManager: " + e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // False makes RecyclerView skip the pre-layout pass that predictive animations run, so
        // each change goes through a single layout.
        return false;
    }
}
