package app.device.core.control.timer.idle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Standby: after the standby time set on the standby screen passes without a touch, the sleep
 * mode dialog shows; every touch starts the time again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTimerManagerTest {

    @After
    public void tearDown() {
        DeviceTimerManager.getInstance().cancel();
        DeviceDialog.onDestroy();
    }

    @Test
    public void sleepModeShowsAfterTheStandbyTimeWithoutATouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "sleep_mode_stand_by_time", 6);
        DeviceTimerManager timer = DeviceTimerManager.getInstance();
        timer.attach(activity);
        timer.setStandbyTime(6);

        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(5));
        // A touch one minute before the end starts the six minutes again.
        timer.resetTimer(0L);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(5));
        assertFalse(DeviceDialog.isSleepModeDialogShowing());

        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(2));
        assertTrue(DeviceDialog.isSleepModeDialogShowing());
    }
}
