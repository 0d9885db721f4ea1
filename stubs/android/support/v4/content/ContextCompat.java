package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in: the support-library name that the served refresh-layout-kernel (built before AndroidX, used
 * without a jetifier here) links against; it hands the work on to the AndroidX class of the same name.
 */
public class ContextCompat {
    /**
     * The colour of the resource id in the context's theme.
     */
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
