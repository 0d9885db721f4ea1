/*
 * Builds the app's Wi-Fi and captive-portal broadcast receivers, registers each on the given
 * context with its intent filter, and keeps every registered receiver in a weak set.
 * resetReceivers later walks that set and unregisters whatever is still held. A receiver that was
 * dropped and collected simply leaves the set. One that is still referenced is unregistered even
 * if its screen already did so, which the caught IllegalArgumentException covers. All access to
 * the set locks on the set itself.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.receiver.wifi.WifiReceiver;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.receiver.CaptivePortalReceiver;
import com.velronex.device.receiver.WifiServiceReceiver;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Creates and registers the broadcast receivers of the device screens (Wi-Fi state, captive
 * portal) and unregisters the ones still held when the app shuts down.
 */
public final class ReceiverFactory {

    /**
     * The action of the captive portal notification that {@link CaptivePortalReceiver} handles.
     */
    public static final String ACTION_CAPTIVE_PORTAL = "com.dalrodor.device.wifi.ACTION_CAPTIVE_PORTAL";

    /**
     * Weak keys mean the set never keeps a receiver alive on its own; newSetFromMap adds no
     * synchronization, so every use locks on REGISTERED.
     */
    private static final Set<BroadcastReceiver> REGISTERED =
            Collections.newSetFromMap(new WeakHashMap<BroadcastReceiver, Boolean>());

    private ReceiverFactory() {
    }

    /**
     * Registers the main activity's Wi-Fi connection receiver.
     *
     * @param activity the main activity
     * @return the registered receiver
     */
    public static WifiServiceReceiver registerWifiReceiver(MainActivity activity) {
        WifiServiceReceiver receiver = new WifiServiceReceiver(activity);
        // Only network state changes reach this receiver.
        register(activity, receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        return receiver;
    }

    /**
     * Registers a Wi-Fi receiver that reports the network state to a handler.
     *
     * @param context the screen's context
     * @param handler the handler that gets the messages
     * @return the registered receiver
     */
    public static WifiReceiver registerWifiReceiver(Context context, Handler handler) {
        WifiReceiver receiver = new WifiReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Besides the system Wi-Fi actions, the filter takes the receiver's own no-internet and
        // icon-theme actions.
        filter.addAction(WifiReceiver.ACTION_CUSTOM_WIFI_NO_INTERNET);
        filter.addAction(WifiReceiver.ACTION_CUSTOM_WIFI_ICON_THEME);
        register(context, receiver, filter);
        return receiver;
    }

    /**
     * Registers the Wi-Fi receiver of the Wi-Fi settings screen, which also needs the scan,
     * supplicant and signal changes.
     *
     * @param context the screen's context
     * @param handler the handler that gets the messages
     * @return the registered receiver
     */
    public static WifiReceiver createWifiReceiver(Context context, Handler handler) {
        // Same receiver type as registerWifiReceiver, but with supplicant, scan-result and signal
        // actions added and no icon-theme action; it registers as well as creates.
        WifiReceiver receiver = new WifiReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiReceiver.ACTION_CUSTOM_WIFI_NO_INTERNET);
        register(context, receiver, filter);
        return receiver;
    }

    /**
     * Registers the captive portal receiver.
     *
     * @param context the screen's context
     * @return the registered receiver
     */
    public static CaptivePortalReceiver createCaptivePortalReceiver(Context context) {
        CaptivePortalReceiver receiver = new CaptivePortalReceiver();
        // The filter matches ACTION_CAPTIVE_PORTAL only, so a sender must use exactly that action
        // string.
        register(context, receiver, new IntentFilter(ACTION_CAPTIVE_PORTAL));
        return receiver;
    }

    /**
     * Unregisters every receiver that this factory registered and that is still held, before the
     * app closes.
     *
     * @param context the context they were registered with
     */
    public static void resetReceivers(Context context) {
        // The lock is held for the whole loop so register cannot add to the set mid-iteration,
        // which would throw ConcurrentModificationException.
        synchronized (REGISTERED) {
            for (BroadcastReceiver receiver : REGISTERED) {
                try {
                    // A receiver its screen already unregistered throws IllegalArgumentException;
                    // catching it lets the loop go on to the rest.
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    // already unregistered by its screen
                    LogUtils.Stan("receiver already unregistered " + receiver);
                }
            }
            // Emptied even when some unregister calls failed, so a second call finds nothing to
            // unregister.
            REGISTERED.clear();
        }
    }

    private static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Registration comes before the add, so if registerReceiver throws, the set never holds
        // that receiver.
        context.registerReceiver(receiver, filter);
        synchronized (REGISTERED) {
            REGISTERED.add(receiver);
        }
    }
}
