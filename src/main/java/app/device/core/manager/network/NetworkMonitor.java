/*
 * Polls connectivity every ten seconds on the main thread while running. start records the current
 * state as a baseline, and each check compares the new state with the last one. The event is
 * therefore posted once per change from connected to disconnected, not on every offline check.
 * stop removes the pending check and clears the running flag; a start after stop takes a fresh
 * baseline.
 */
package app.device.core.manager.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import device.state.BooleanState;

import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the network while the screen is on. When a connected network is lost, it posts
 * {@code BooleanState(true)} on the event bus, and the main activity shows its network dialog,
 * unless the user has turned that dialog off ("sp_show_net_error").
 */
public class NetworkMonitor {

    /**
     * How often the network is checked, in milliseconds.
     */
    public static final long CHECK_INTERVAL_MS = 10_000L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    /**
     * Last seen state: true followed by false on the next check posts the event, while false
     * followed by false posts nothing.
     */
    private boolean connected;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            boolean now = NetUtils.isNetworkConnected(context);
            // The preference is read on each loss and defaults to true, so turning the dialog off
            // takes effect on the next loss.
            if (connected && !now && (boolean) SharedPreferencesUtils.get(context, "sp_show_net_error", true)) {
                LogUtils.Stan("NetworkMonitor network lost");
                EventBus.getDefault().post(new BooleanState(true));
            }
            connected = now;
            // Re-posts itself only while running, which ends the chain once stop has been called.
            if (running) {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public NetworkMonitor(Context context) {
        // The application context keeps the monitor from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the checks.
     */
    public void start() {
        // Prevents a second chain of checks: resume and repeated start calls do nothing while
        // running.
        if (running) {
            return;
        }
        running = true;
        connected = NetUtils.isNetworkConnected(context);
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    /**
     * Starts the checks again after the screen turned on.
     */
    public void resume() {
        start();
    }

    /**
     * Stops the checks.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(check);
    }
}
