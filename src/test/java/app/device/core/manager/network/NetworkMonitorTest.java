/*
 * Checks NetworkMonitor's polling against Robolectric's ConnectivityManager. The test registers
 * itself on the default EventBus to collect every BooleanState the monitor posts and sets the
 * active network through setConnected. It then moves the main looper just past one check interval
 * at a time. A post is expected only on the change from connected to disconnected, once per loss,
 * and never after stop or when the user's preference has turned the dialog off.
 */
package app.device.core.manager.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalrodor.library.util.SharedPreferencesUtils;

import device.state.BooleanState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's network dialog: when a connected network is lost the monitor posts the
 * network state that MainActivity shows its dialog for, unless the user turned that dialog off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMonitorTest {

    /**
     * Every BooleanState posted on the default bus while the test runs, in order.
     */
    private final List<BooleanState> posted = new ArrayList<>();
    private Context context;
    private NetworkMonitor monitor;

    @Subscribe
    public void onEvent(BooleanState state) {
        posted.add(state);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The network is connected before the monitor is created, so its first check sees no loss.
        setConnected(true);
        EventBus.getDefault().register(this);
        monitor = new NetworkMonitor(context);
    }

    @After
    public void tearDown() {
        monitor.stop();
        // Unregistering keeps a later test's posts from being collected by this instance.
        EventBus.getDefault().unregister(this);
    }

    private void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network whose detailed state and plain state both follow the connected flag. It
        // stays marked available either way, so only the connection state changes between calls.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    private void waitOneCheck() {
        // One interval plus a millisecond, so the next scheduled check falls due.
        ShadowLooper.idleMainLooper(NetworkMonitor.CHECK_INTERVAL_MS + 1, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void losingTheNetworkAsksForTheNetworkDialogOnce() {
        monitor.start();
        waitOneCheck();
        assertTrue(posted.isEmpty());

        setConnected(false);
        waitOneCheck();
        assertEquals(1, posted.size());
        // The one post carries an enabled state.
        assertTrue(posted.get(0).getEnabled());

        // Still offline: no second dialog for the same loss.
        waitOneCheck();
        assertEquals(1, posted.size());
    }

    @Test
    public void noDialogOnceTheUserTurnedItOff() {
        // With this preference false, the monitor stays silent even when it sees the loss.
        SharedPreferencesUtils.put(context, "sp_show_net_error", false);
        monitor.start();
        setConnected(false);
        waitOneCheck();
        assertTrue(posted.isEmpty());
    }

    @Test
    public void stoppedMonitorDoesNotCheck() {
        monitor.start();
        monitor.stop();
        setConnected(false);
        // Three intervals pass after stop, and none of them may run a check.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(3 * NetworkMonitor.CHECK_INTERVAL_MS));
        assertTrue(posted.isEmpty());
    }
}
