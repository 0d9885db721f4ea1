package com.velronex.device.fragments.manualcook;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.fragments.manualcook.modern.ManualCookRootFragment;
import com.velronex.device.widget.floating.FloatManualCookingView;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;

import app.download.DeviceStateManager;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import android_serialport_api.Mc30Robot;
import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Manual cooking jobs: the manual cooking home opens a mode screen, whose start button starts a
 * cook on the robot stand-in that runs until the robot reports its end and the screen shows it done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class)
public class ManualCookTest {
    /** Machine status of a robot answer (SerialPortDeviceStateEntity): idle and running. */
    private static final int MACHINE_IDLE = 0;
    private static final int MACHINE_RUNNING = 2;

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer.startShared();
    }

    private ActivityController<MainActivity> app;

    @After
    public void resetApp() {
        if (app != null) {
            app.pause().stop().destroy();
        }
        DeviceDialog.onDestroy();
        DeviceManager.getInstance().stopAndClear();
        DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
        DeviceStateManager.getInstance().reset();
        Mc30Robot.getInstance().reset();
    }

    @Test
    public void modernModeCookRunsToDoneOnRobot() throws Exception {
        MainActivity activity = startApp();
        settle();
        activity.getPageController().openFragmentById(200, new Bundle(), false);
        settle();
        assertEquals("ManualCookHomeFragment", topScreen(activity));

        activity.getPageController().openFragmentById(205, new Bundle(), false);
        settle();
        assertEquals("ManualCookSteamFragment", topScreen(activity));

        View start = activity.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_start);
        assertNotNull(start);
        awaitRobotAtRest();
        tap(start);
        // The robot's answers come in on the serial reader's own thread: the app must hear the
        // robot run the cook before the clock moves on.
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        ManualCookRootFragment screen = (ManualCookRootFragment) topFragment(activity);
        assertTrue("cook runs", screen.getCookState().isCookingRunning());
        assertTrue("pause shows while the cook runs",
                activity.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_pause).isShown());

        // The cook's time passes on the clock of the app and of the robot; the robot ends the
        // program and reports it, and the screen shows the cook done.
        long cookMillis = screen.getCookState().getMonitor().getRemainingTime().get();
        assertTrue(cookMillis > 0);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(cookMillis + 2000));
        awaitApp(() -> screen.getCookState().isStateCompleted());
        assertEquals(MACHINE_IDLE, machineStatus());
        assertFalse("cook no longer runs", screen.getCookState().isCookingRunning());
    }

    @Test
    public void leavingRunningCookShowsFloatingView() throws Exception {
        MainActivity activity = startSteamCook();

        // The device's back key takes the app home; the running cook goes on in the floating view.
        activity.onBackPressed();
        settle();
        assertEquals("HomeFragment", topScreen(activity));
        assertNotNull("floating cooking view", floatingView(activity));
        // The robot answers on, each answer a new state object: the floating view sends the cook
        // no command (here the steam mode's preheat question) while the state stays the same.
        for (int i = 0; i < 3; i++) {
            Object read = DeviceManager.getInstance().getDeviceState().getDeviceState().get();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(300));
            awaitApp(() -> DeviceManager.getInstance().getDeviceState().getDeviceState().get() != read);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no dialog over the floating view", dialog.isShowing());
        }
        assertTrue("cook still runs on the robot", DeviceManager.getInstance().isHeatingActive());
    }

    @Test
    public void backArrowOfRunningCookShowsFloatingView() throws Exception {
        MainActivity activity = startSteamCook();

        // The screen's own back arrow leaves it as the device's back key does.
        tap(shownView(topFragment(activity).getView(), com.velronex.device.mc30.R.id.view_title_ll_left));
        settle();
        assertNotNull("floating cooking view", floatingView(activity));
        assertTrue("cook still runs on the robot", DeviceManager.getInstance().isHeatingActive());
    }

    /** Opens the steam mode screen and starts its cook, until the robot runs it. */
    private MainActivity startSteamCook() throws InterruptedException {
        MainActivity activity = startApp();
        settle();
        activity.getPageController().openFragmentById(205, new Bundle(), false);
        settle();
        awaitRobotAtRest();
        tap(activity.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_start));
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        return activity;
    }

    /** The view of that id that shows under root (a layout may hold a hidden one too). */
    private static View shownView(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownView(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View floatingView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatManualCookingView && content.getChildAt(i).isShown()) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void classicModeStartsCook() throws Exception {
        MainActivity activity = startApp();
        settle();
        activity.getPageController().openFragmentById(216, new Bundle(), false);
        settle();
        assertEquals("ManualClassicCustomizedFragment", topScreen(activity));

        // The customized mode has no default time: the user presses the knob to pick the timer
        // and turns it to the right.
        awaitRobotAtRest();
        jogKey(activity, KeyEvent.KEYCODE_ENTER);
        for (int i = 0; i < 3; i++) {
            jogKey(activity, 136);
        }
        View start = activity.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_classic_base_img_start_cooking_view);
        assertNotNull(start);
        tap(start);
        // The robot's answers report its program running.
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        CookBaseFragmentRefactor screen = (CookBaseFragmentRefactor) topFragment(activity);
        assertTrue("cook runs", screen.getCookState().isCookingRunning());
    }

    /** A press (or turn, key 136) of the knob, as the device's key driver sends it. */
    private static void jogKey(Activity activity, int keyCode) throws InterruptedException {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The screen takes one knob event each 100 ms of the wall clock.
        Thread.sleep(120);
        ShadowLooper.idleMainLooper();
    }

    private MainActivity startApp() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        return app.get();
    }

    /** Lets the app's main thread run, without moving the clock, until the condition holds. */
    public static void awaitApp(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the app gets there in time", condition.getAsBoolean());
    }

    /**
     * Waits until the app reads an answer of the robot at rest; the answers come in order, so any
     * left from an earlier cook have been read by then.
     */
    public static void awaitRobotAtRest() throws InterruptedException {
        SerialPortDeviceStateEntity unknown = new SerialPortDeviceStateEntity();
        unknown.setMachineStatus(-1);
        DeviceManager.getInstance().getDeviceState().setDeviceState(unknown);
        awaitApp(() -> machineStatus() == MACHINE_IDLE);
    }

    /** The machine status of the robot's last answer that the app has read. */
    private static int machineStatus() {
        return DeviceManager.getInstance().getDeviceState().getDeviceState().get().getMachineStatus();
    }

    public static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        }
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap in the middle of the view (the program's buttons click on touch up). */
    public static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Fragment topFragment(Activity activity) {
        Fragment top = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                top = f;
            }
        }
        return top;
    }

    public static String topScreen(Activity activity) {
        Fragment top = topFragment(activity);
        return top == null ? null : top.getClass().getSimpleName();
    }
}
