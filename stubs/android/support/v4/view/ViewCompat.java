package android.support.v4.view;

import android.view.View;

/**
 * Stand-in: the support-library name that the served refresh-layout-kernel (built before AndroidX, used
 * without a jetifier here) links against; it hands the work on to the AndroidX class of the same name.
 */
public class ViewCompat {
    /**
     * Whether nested scrolling is on for the view.
     */
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
