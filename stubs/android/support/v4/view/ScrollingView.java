package android.support.v4.view;

/**
 * Stand-in: the support-library name that the served refresh-layout-kernel (built before AndroidX, used
 * without a jetifier here) links against; it hands the work on to the AndroidX class of the same name.
 */
public interface ScrollingView extends androidx.core.view.ScrollingView {
}
