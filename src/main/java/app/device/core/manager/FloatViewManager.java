/*
 * Keeps at most one floating view over the activity's content frame and pairs it with one timeout
 * on the main thread. Showing a view first dismisses the previous one, which also cancels that
 * view's timeout. When the timeout fires, it dismisses the view and then tells the listener.
 * Dismissing also works when nothing is shown.
 */
package app.device.core.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalrodor.library.util.LogUtils;
import com.velronex.device.widget.floating.FloatBaseCookingView;

/**
 * Shows the floating cooking view over the activity's content while a cooking runs in the
 * background. When the view has been shown for {@link #FLOAT_VIEW_TIMEOUT_MS} without being
 * dismissed, the listener brings the cooking screen back.
 */
public class FloatViewManager {

    /**
     * How long the floating view shows before the cooking screen comes back, in milliseconds.
     */
    public static final long FLOAT_VIEW_TIMEOUT_MS = 30_000L;

    /**
     * Told when the floating view timed out.
     */
    public interface Listener {
        void onFloatViewTimeout();
    }

    private final Activity activity;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only between a successful show and the next dismiss.
     */
    private View floatView;

    /**
     * Dismisses before telling the listener, so the listener runs with no floating view left and
     * may show a new one.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            LogUtils.Jennifer("FloatViewStatus timeout");
            dismissFloatView();
            if (listener != null) {
                listener.onFloatViewTimeout();
            }
        }
    };

    public FloatViewManager(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Shows the view, replacing the one shown before, and starts the timeout.
     *
     * @param view the floating view
     */
    public void showFloatView(View view) {
        // Runs even when the new view cannot be shown, so a null view or a missing content frame
        // still removes the old view.
        dismissFloatView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || view == null) {
            return;
        }
        floatView = view;
        content.addView(view);
        // Only one timeout is pending at a time, because the dismiss above removed any earlier
        // one.
        handler.postDelayed(timeout, FLOAT_VIEW_TIMEOUT_MS);
    }

    /**
     * Removes the view, which then hears no more cook events, and stops the timeout.
     */
    public void dismissFloatView() {
        // Cancelled first, so a dismissed view can never trigger the timeout later.
        handler.removeCallbacks(timeout);
        if (floatView != null && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            // onDetach runs only for a view that still had a parent; a view already removed
            // elsewhere is just forgotten.
            if (floatView instanceof FloatBaseCookingView) {
                ((FloatBaseCookingView) floatView).onDetach();
            }
        }
        floatView = null;
    }
}
