package voice.command;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrodor.googleiotcore.mqtt.event.MessagePublishEvent;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.entity.VoiceCommandEntity;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.fragments.manualcook.ManualCookTest;
import com.velronex.device.mc30.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android_serialport_api.Mc30Robot;
import app.download.DeviceStateManager;
import cloud.CloudServer;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Voice commands (VoiceCommandRouter and its actions) acting on the current screen, dispatched as
 * the program does it: a VoiceCommandEntity handed to the router with the activity's navigator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class)
public class VoiceCommandTest {

    private static ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer.startShared();
    }

    /** The robot, the device model and the shared dialogs back to rest for the next test in this JVM. */
    @After
    public void resetRobot() {
        DeviceManager.getInstance().stopAndClear();
        Mc30Robot.getInstance().reset();
        controller.pause().stop().destroy();
        DeviceDialog.onDestroy();
        DeviceStateManager.getInstance().reset();
        DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
    }

    /** "Set mode kneading" said on a steam cook screen opens the kneading screen. */
    @Test
    public void setModeOpensThatModeScreen() throws Exception {
        MainActivity activity = open(205);
        start(activity);

        say(activity, "SetModes", mode("kneading"));

        assertEquals("ManualCookKneadFragment", ManualCookTest.topScreen(activity));
    }

    /** "Set mode kneading" shows the kneading screen alone, home hidden under it for back. */
    @Test
    public void setModeHidesHomeUnderTheNewScreen() throws Exception {
        StartProgram.firstRunDone();
        MainActivity activity = open(205);

        say(activity, "SetModes", mode("kneading"));

        Fragment top = activity.getPageController().getStack().getTopFragment();
        assertEquals("ManualCookKneadFragment", ManualCookTest.topScreen(activity));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertTrue(f.getClass().getSimpleName() + " shows too", f == top || !f.isVisible());
        }
    }

    /** No command acts while the firmware install screen is on top: the screen stays. */
    @Test
    public void commandsAreDroppedOnInstallScreen() throws Exception {
        MainActivity activity = open(107);
        String installScreen = ManualCookTest.topScreen(activity);

        say(activity, "SetModes", mode("kneading"));

        assertEquals("OTAInstallFragment", installScreen);
        assertEquals(installScreen, ManualCookTest.topScreen(activity));
    }

    /** "Cancel the timer" stops the running cook of the screen on top. */
    @Test
    public void timerCancelStopsRunningCook() throws Exception {
        MainActivity activity = open(205);
        start(activity);

        say(activity, "TimerCancel", null);

        assertFalse(DeviceManager.getInstance().isHeatingActive());
        assertFalse(screen(activity).getCookState().isCookingRunning());
    }

    /** "Turn off" while cooking stops the cook. */
    @Test
    public void offStopsRunningCook() throws Exception {
        MainActivity activity = open(205);
        start(activity);

        VoiceCommandEntity.CommandParam param = new VoiceCommandEntity.CommandParam();
        param.setOn(false);
        say(activity, "OnOff", param);

        assertFalse(DeviceManager.getInstance().isHeatingActive());
        assertFalse(screen(activity).getCookState().isCookingRunning());
    }

    /** "Pause" while cooking pauses the cook. */
    @Test
    public void timerPausePausesRunningCook() throws Exception {
        MainActivity activity = open(205);
        start(activity);

        say(activity, "TimerPause", null);

        assertTrue(screen(activity).getCookState().getCurrentState().isPaused());
        assertFalse(DeviceManager.getInstance().isHeatingActive());
    }

    /** "Resume" on a paused cook tells the cloud (the assistant's view) that the timer runs again. */
    @Test
    public void timerResumeReportsTimerRunning() throws Exception {
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister("voice@example.org", "secret1", register);
        register.await(10);
        UserManager.getInstance().setUserEntity(register.data);
        MainActivity activity = open(205);
        start(activity);
        say(activity, "TimerPause", null);
        Reports collector = new Reports();
        List<String> reports = collector.messages;
        EventBus.getDefault().register(collector);
        try {
            say(activity, "TimerResume", null);
        } finally {
            EventBus.getDefault().unregister(collector);
            UserManager.getInstance().logOut();
        }

        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("\"timerPaused\":false"));
    }

    /** "Set a timer for 10 minutes" on an idle cook screen sets its time. */
    @Test
    public void timerStartSetsTimeOfIdleScreen() throws Exception {
        MainActivity activity = open(203);

        VoiceCommandEntity.CommandParam param = new VoiceCommandEntity.CommandParam();
        param.setTimerTimeSec(600);
        say(activity, "TimerStart", param);

        assertEquals(600_000L, (long) screen(activity).getCookState().getMonitor().getRemainingTime().get());
    }

    /** "Add one minute" on an idle cook screen adds to its time. */
    @Test
    public void timerAdjustAddsToTime() throws Exception {
        MainActivity activity = open(205);
        long before = screen(activity).getCookState().getMonitor().getRemainingTime().get();

        VoiceCommandEntity.CommandParam param = new VoiceCommandEntity.CommandParam();
        param.setTimerTimeSec(60);
        say(activity, "TimerAdjust", param);

        assertEquals(before + 60_000L, (long) screen(activity).getCookState().getMonitor().getRemainingTime().get());
    }

    /** "Add one minute" during a running cook adds a minute to the time the robot has left. */
    @Test
    public void timerAdjustWhileCookingAddsToTimeLeft() throws Exception {
        MainActivity activity = open(205);
        start(activity);
        long set = screen(activity).getCookState().getMonitor().getRemainingTime().get();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(60));
        ManualCookTest.awaitApp(() -> robotTimeLeft() < set - 50_000L);
        long left = robotTimeLeft();

        VoiceCommandEntity.CommandParam param = new VoiceCommandEntity.CommandParam();
        param.setTimerTimeSec(60);
        say(activity, "TimerAdjust", param);
        ManualCookTest.awaitApp(() -> robotTimeLeft() > left);

        assertTrue("left " + left + ", then " + robotTimeLeft(),
                Math.abs(robotTimeLeft() - (left + 60_000L)) < 10_000L);
    }

    /** "Set the thermostat to 80" on the customized screen sets its temperature. */
    @Test
    public void thermostatSetpointSetsTemperature() throws Exception {
        MainActivity activity = open(203);

        VoiceCommandEntity.CommandParam param = new VoiceCommandEntity.CommandParam();
        param.setThermostatTemperatureSetpoint(80);
        say(activity, "ThermostatTemperatureSetpoint", param);

        assertEquals(80, (int) screen(activity).getCookState().getMonitor().getTemperature().get());
    }

    /** "Set the temperature to 212 F" sets 100 degrees Celsius. */
    @Test
    public void setTemperatureInFahrenheitSetsCelsius() throws Exception {
        MainActivity activity = open(203);

        VoiceCommandEntity.CommandParam param = new VoiceCommandEntity.CommandParam();
        param.setTemperature(212);
        param.setUnit("F");
        say(activity, "SetTemperature", param);

        assertEquals(100, (int) screen(activity).getCookState().getMonitor().getTemperature().get());
    }

    /** "Set the speed to 5" on the customized screen sets its speed. */
    @Test
    public void setFanSpeedSetsSpeed() throws Exception {
        MainActivity activity = open(203);

        VoiceCommandEntity.CommandParam param = new VoiceCommandEntity.CommandParam();
        param.setFanSpeed("speed_5");
        say(activity, "SetFanSpeed", param);

        assertEquals(5, (int) screen(activity).getCookState().getMonitor().getSpeed().get());
    }

    /** "Cook soup" opens the recipe search results for "soup". */
    @Test
    public void cookFoodPresetOpensRecipeSearch() throws Exception {
        MainActivity activity = open(203);

        VoiceCommandEntity.CommandParam param = new VoiceCommandEntity.CommandParam();
        param.setStart(true);
        param.setFoodPreset("soup");
        say(activity, "Cook", param);

        assertEquals("RecipeSearchResultFragment", ManualCookTest.topScreen(activity));
    }

    /** Collects the reports the program hands to the MQTT client. */
    public static class Reports {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void onEvent(MessagePublishEvent event) {
            messages.add(event.getMessage());
        }
    }

    private static MainActivity open(int routeId) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ManualCookTest.settle();
        activity.getPageController().openFragmentById(routeId, new Bundle(), false);
        ManualCookTest.settle();
        return activity;
    }

    /**
     * Taps start once the app has read the robot at rest, then waits until the app hears the robot
     * run the cook before the looper's clock moves on (else the service's 2 s no-answer check, or
     * an answer left from an earlier cook, stops it).
     */
    private static void start(MainActivity activity) throws InterruptedException {
        ManualCookTest.awaitRobotAtRest();
        ManualCookTest.tap(activity.findViewById(R.id.fragment_manual_cook_base_tv_start));
        ManualCookTest.awaitApp(() -> DeviceManager.getInstance().getDeviceState().getDeviceState().get().getMachineStatus() == 2);
        ManualCookTest.settle();
        assertTrue("cook runs on the robot", DeviceManager.getInstance().isHeatingActive());
    }

    /** The time the robot's last answer read by the app has left on its countdown. */
    private static long robotTimeLeft() {
        return DeviceManager.getInstance().getDeviceState().getOutputEntity().getTime();
    }

    private static CookBaseFragmentRefactor screen(MainActivity activity) {
        return (CookBaseFragmentRefactor) activity.getPageController().getStack().getTopFragment();
    }

    /** The parameters of "SetModes" as the assistant sends them (the mode in its mode settings). */
    private static VoiceCommandEntity.CommandParam mode(String name) {
        VoiceCommandEntity.CommandParam param = new VoiceCommandEntity.CommandParam();
        VoiceCommandEntity.UpdateModelSettings settings = new VoiceCommandEntity.UpdateModelSettings();
        settings.setCookingMode(name);
        param.setUpdateModeSettings(settings);
        return param;
    }

    /** Hands the command "action.devices.commands.NAME" to the router as the program does. */
    private static void say(MainActivity activity, String name, VoiceCommandEntity.CommandParam param) {
        VoiceCommandEntity entity = new VoiceCommandEntity();
        entity.setCommand("action.devices.commands." + name);
        entity.setParam(param);
        new VoiceCommandRouter(entity, activity.getPageController()).dispatch();
        ManualCookTest.settle();
    }
}
