/*
 * Tracks per-position exposure counts for one RecyclerView with a LinearLayoutManager.
 * recordViewShowCount hooks record to scroll-idle events and to every global layout, re-adding the
 * layout listener on each attach and removing it on detach. record compares the fully visible
 * range with the range stored from its previous run, counts only newly entered positions into
 * showCounts, then stores the new range. getShowCount reads those counts. One instance holds one
 * range, so it should watch one list.
 */
package com.dalrodor.library.util;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Counts how often each item of a RecyclerView has been shown (exposure): each time the list
 * settles after a scroll or a layout, every fully visible position that was not visible at the
 * previous count is counted once more.
 */
public class RecyclerExposureUtils {

    private static final String TAG = "RecyclerExposureUtils";

    /**
     * Maps position to count; SparseIntArray.get returns 0 for positions never counted.
     */
    private final SparseIntArray showCounts = new SparseIntArray();
    /**
     * Range from the last counted pass; NO_POSITION until the first pass, so every visible item
     * counts then.
     */
    private int lastFirst = RecyclerView.NO_POSITION;
    private int lastLast = RecyclerView.NO_POSITION;

    /**
     * Starts counting the items shown by the given list (it must use a LinearLayoutManager).
     *
     * @param recyclerView the list to watch
     */
    public void recordViewShowCount(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    record(view);
                }
            }
        });
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> record(recyclerView);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View v) {
                // Removing before adding avoids a double registration, since the listener was
                // already added directly on the observer above.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }

    /**
     * Number of times the item at the position has been shown.
     *
     * @param position adapter position
     * @return how often it came into view
     */
    public int getShowCount(int position) {
        return showCounts.get(position);
    }

    private void record(RecyclerView recyclerView) {
        // Other layout managers are skipped entirely, so nothing is counted for them.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstCompletelyVisibleItemPosition();
        int last = manager.findLastCompletelyVisibleItemPosition();
        // No fully visible item gives NO_POSITION. An unchanged range means the list only re-laid
        // out, so nothing new entered view.
        if (first == RecyclerView.NO_POSITION || (first == lastFirst && last == lastLast)) {
            return;
        }
        for (int position = first; position <= last; position++) {
            // Example: previous range 3-7, new range 5-9. Positions 5-7 were visible and are
            // skipped, while 8 and 9 are counted.
            boolean wasVisible = lastFirst != RecyclerView.NO_POSITION
                    && position >= lastFirst && position <= lastLast;
            if (!wasVisible) {
                showCounts.put(position, showCounts.get(position) + 1);
                LogUtils.I(TAG, "item " + position + " shown " + showCounts.get(position) + " times");
            }
        }
        lastFirst = first;
        lastLast = last;
    }
}
