/*
 * Checks standby on the full program: the test starts MainActivity, sets the standby time to 6,
 * then moves the main looper's clock forward in whole minutes with idle. DeviceTimerManager and
 * DeviceDialog are singletons shared with the program, so the sleep mode dialog is read through
 * DeviceDialog and both are reset after each test. Operations recorded by other screens, touches
 * on the dialog's window and key events all either restart the wait or close the dialog.
 */
package app.device.core.control.timer.idle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.velronex.device.StartProgram.settle;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalrodor.library.auth.activity.SSOLoginActivity;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.ClassRule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Standby: after the standby time without an operation the sleep mode dialog shows over the
 * program; operations that other screens record (the sign-in page) count as well, and a touch, a
 * knob press or a knob turn closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class DeviceTimerManagerTest {

    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @Before
    public void startApp() {
        StartProgram.firstRunDone();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // the standby time set on the standby screen
        DeviceTimerManager.getInstance().setStandbyTime(6);
    }

    @After
    public void tearDown() {
        // The sleep dialog and the timer are process-wide, so both are reset here for the next
        // test.
        DeviceDialog.onDestroy();
        DeviceTimerManager.getInstance().cancel();
    }

    @Test
    public void touchOnTheSignInPagePostponesStandby() {
        // Worked numbers: 5 idle minutes pass, then a tap on the sign-in page, then 5 more. The
        // dialog stays away because only 5 minutes have passed since the tap. 2 more minutes make
        // 7 past the tap, beyond the 6 set, and the dialog shows.
        idle(5);
        // The sign-in page records the user's touches itself.
        SSOLoginActivity signIn = Robolectric.buildActivity(SSOLoginActivity.class).setup().get();
        StartProgram.tap(signIn.findViewById(R.id.activity_sso_login_tv_title));
        idle(5);
        assertFalse(DeviceDialog.isSleepModeDialogShowing());

        idle(2);
        assertTrue(DeviceDialog.isSleepModeDialogShowing());
    }

    @Test
    public void touchKnobPressAndKnobTurnCloseTheStandbyDialog() {
        idle(6);
        assertTrue(DeviceDialog.isSleepModeDialogShowing());
        // a finger on the dimmed screen beside the dialog's card
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Down and up at (40, 40), 80 ms apart, form one tap beside the card, as the comment above
        // says.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 40, 40, 0));
        settle();
        assertFalse(DeviceDialog.isSleepModeDialogShowing());

        // Each key code is tried on a newly opened dialog: 6 more idle minutes reopen it, and only
        // a key-down event is sent.
        for (int knob : new int[]{135, 137}) {
            idle(6);
            assertTrue(DeviceDialog.isSleepModeDialogShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, knob));
            settle();
            assertFalse("knob key " + knob, DeviceDialog.isSleepModeDialogShowing());
        }
    }

    /**
     * Advances the main looper's clock, running every timer task that falls due within the given
     * minutes.
     */
    private static void idle(int minutes) {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(minutes));
    }
}
