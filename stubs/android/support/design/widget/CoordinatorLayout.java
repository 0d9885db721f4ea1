package android.support.design.widget;

import android.content.Context;

/**
 * Stand-in: the support-library name that the served refresh-layout-kernel (built before AndroidX, used
 * without a jetifier here) links against; it hands the work on to the AndroidX class of the same name.
 */
public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    /**
     * Lacks the support class's AttributeSet constructor.
     */
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
