/*
 * Checks two guards of a running cook against the app's real DeviceManager and its singletons.
 * Each test builds a cook the way the cook screens do through runningCook, which drives the state
 * machine to running. RunLimitController watches the shared DeviceStateModel: writing the timer
 * setting and remaining time there makes it stop the cook on the next looper pass.
 * DeviceErrorChecker reads the machine error from the same device state and shows its dialog
 * through the CookFlowDialogManager. setUp and tearDown reset the shared singletons, because every
 * test in the JVM sees the same device state, robot and LED manager.
 */
package app.cook.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.velronex.device.entity.SerialPortInputEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import android_serialport_api.Mc30Robot;

import app.audio.CookingSoundPlayer;
import app.cooking.state.CookingCommandManager;
import app.cooking.state2.CookingStateMachine;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.CookingModeParams;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import device.control.TimerSetting;

/**
 * The run limits of a cook: RunLimitController stops a cook that runs longer than its mode
 * allows, and DeviceErrorChecker turns the robot's fault flags into the safety dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.velronex.device.BindServiceAsAndroid.class)
public class RunLimitsTest {

    private Activity activity;
    private CookFlowDialogManager dialogs;
    /**
     * The one device state held by DeviceManager's singleton. The cook, the limit controller and
     * the error checker all read it, so the tests feed their inputs by writing here.
     */
    private DeviceStateModel state;

    @Before
    public void setUp() {
        // the serial service that the app's DeviceManager binds gets connected
        ShadowLooper.idleMainLooper();
        // the shared dialogs of an earlier screen go with it, as when its activity is destroyed
        DeviceDialog.onDestroy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both the dialog manager and the cook parameters take this bare activity as their
        // context.
        dialogs = new CookFlowDialogManager(activity);
        state = DeviceManager.getInstance().getDeviceState();
        // A fresh state entity replaces whatever an earlier test left, so checkDevice starts with
        // no machine error set.
        state.setDeviceState(new SerialPortDeviceStateEntity());
    }

    @After
    public void tearDown() {
        // the robot and the serial line go back to rest for the next test in this JVM
        DeviceManager.getInstance().stopAndClear();
        Mc30Robot.getInstance().reset();
        // the dialogs' LED blink gives way to "off" (waiting behind the blink, then taken up) and stops
        device.led.LedManager.getInstance().stopFinishing();
        device.led.LedManager.getInstance().startOff();
        device.led.LedManager.getInstance().advanceToPending();
        device.led.LedManager.getInstance().cancelAll();
    }

    /** A running cook of the given mode, built as the cook screens build it. */
    private CookingCommandManager runningCook(int mode) {
        List<CookBaseParams> params = new CookingModeParams(mode).getParams(activity);
        // The same list serves as both arguments of CookParamSet.
        CookParamSet paramSet = new CookParamSet(params, params);
        CookingStateMachine machine = new CookSessionModule(SerialPortInputEntity.Type.COMMAND).provideCookingStateMachine(dialogs, paramSet, state,
                new DeviceErrorChecker(activity, dialogs), CookingSoundPlayer.create(activity), mode, false);
        CookingCommandManager commands = new CookingCommandManager(machine);
        // Starting posts work to the main looper, so the looper is idled before the running check.
        // A mode that fails to start fails the test here rather than in a later assertion.
        commands.getStartCookingCommand().execute();
        ShadowLooper.idleMainLooper();
        assertTrue(machine.isCookingRunning());
        return commands;
    }

    /**
     * Joins the text of every TextView under the view, depth first, one per line. Other leaf views
     * add nothing, so the result is the dialog's wording in layout order.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Reads the newest dialog Robolectric saw created. When no dialog was shown it fails the test
     * instead of returning empty text.
     */
    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void kneadingPastItsMaximumIsStoppedWithAWarning() {
        CookingCommandManager commands = runningCook(2);
        // The controller is built only after the cook runs and gets that cook's controller,
        // commands and context, so it can stop this cook. Each test releases it at the end.
        RunLimitController limits = new RunLimitController(activity, commands.getContext().getController(), dialogs,
                commands, commands.getContext());
        state.setCookLevel(2);
        // Worked numbers: 900 s set is 900 000 ms, so 899 000 ms left means one second has run.
        // The stop therefore comes long before the run reaches the 2 minutes named below.
        state.setTimerSetting(new TimerSetting(900, true));

        // the next tick of the run time checks the limit: kneading allows 2 minutes
        state.setRemainingTime(899_000L);
        ShadowLooper.idleMainLooper();

        // The stop must end the run, turn the timer setting's enabled flag off and show the
        // kneading warning dialog.
        assertFalse(commands.getContext().isCookingRunning());
        assertFalse(state.getTimerSetting().isEnabled());
        assertTrue(latestDialogText(), latestDialogText().contains(activity.getString(com.dalrodor.library.auth.R.string.kneading_max_time_reached)));
        limits.release();
    }

    @Test
    public void highSpeedModesStopOnlyAfterTenMinutes() {
        CookingCommandManager commands = runningCook(11);
        RunLimitController limits = new RunLimitController(activity, commands.getContext().getController(), dialogs,
                commands, commands.getContext());
        state.setCookLevel(11);

        // At 600 s set with 599 000 ms left, the cook still runs. At 601 s with 598 000 ms left,
        // two seconds in, it stops once the looper runs the check.
        state.setTimerSetting(new TimerSetting(600, true));
        state.setRemainingTime(599_000L);
        assertTrue(commands.getContext().isCookingRunning());

        state.setTimerSetting(new TimerSetting(601, true));
        state.setRemainingTime(598_000L);
        ShadowLooper.idleMainLooper();
        assertFalse(commands.getContext().isCookingRunning());
        limits.release();
    }

    @Test
    public void anErrorFrameFromTheRobotShowsItsSafetyWarning() throws Exception {
        DeviceErrorChecker checker = new DeviceErrorChecker(activity, dialogs);
        // With no error in the fresh device state, the check passes before any cook starts.
        assertTrue(checker.checkDevice());

        // a kettle cook keeps the serial line busy; the robot then reports a dry burn
        runningCook(12);
        Mc30Robot.getInstance().raiseError(6);
        // The error travels over the serial line and reaches the device state off the test thread.
        // The loop therefore polls for up to five real seconds, advancing the main looper 300 ms
        // on each pass.
        long deadline = System.currentTimeMillis() + 5000;
        while (state.getDeviceState().get().getMachineError() != 6 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(6, state.getDeviceState().get().getMachineError());

        // The check now fails and posts its dialog, which appears once the looper is idled. For
        // error 6 the dialog's text must carry the dry burn alarm string.
        assertFalse(checker.checkDevice());
        ShadowLooper.idleMainLooper();
        assertTrue(latestDialogText().contains(activity.getString(com.dalrodor.library.auth.R.string.machine_error_dry_burn_alarm)));
    }
}
