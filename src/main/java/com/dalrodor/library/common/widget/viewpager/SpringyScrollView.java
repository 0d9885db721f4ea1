/*
 * onScrollChanged runs the ScrollView's own handling first and then hands the same four positions,
 * plus this view, to the registered listener. With no listener set, it scrolls like a plain
 * ScrollView except for the over-scroll clamp.
 */
package com.dalrodor.library.common.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView without over-scroll distance that reports scroll changes to a listener
 */
public class SpringyScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public SpringyScrollView(Context context) {
        super(context);
    }

    public SpringyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Passing 0 for both maximum over-scroll distances keeps drags and flings from moving past
        // the content edges, whatever distance the caller asked for.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                0, 0, isTouchEvent);
    }

    public interface ScrollViewListener {
        void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY);
    }

    /**
     * Only one listener is held: a new call replaces it, and null removes it.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);

        }
    }
}
