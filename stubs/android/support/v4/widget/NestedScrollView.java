package android.support.v4.widget;

import android.content.Context;

/**
 * Stand-in: the support-library name that the served refresh-layout-kernel (built before AndroidX, used
 * without a jetifier here) links against; it hands the work on to the AndroidX class of the same name.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    /**
     * Lacks the support class's AttributeSet constructor.
     */
    public NestedScrollView(Context context) {
        super(context);
    }
}
