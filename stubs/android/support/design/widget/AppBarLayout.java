package android.support.design.widget;

import android.content.Context;

/**
 * Stand-in: the support-library name that the served refresh-layout-kernel (built before AndroidX, used
 * without a jetifier here) links against; it hands the work on to the AndroidX class of the same name.
 */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    /**
     * Adds a listener told of each change of the layout's vertical offset.
     */
    public void addOnOffsetChangedListener(final OnOffsetChangedListener listener) {
        // A fresh wrapper per call: a listener added twice runs twice; the support class skips
        // duplicates.
        super.addOnOffsetChangedListener(
                (com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener) (layout, offset) ->
                        listener.onOffsetChanged(this, offset));
    }

    /**
     * Told of each change of the layout's vertical offset.
     */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
