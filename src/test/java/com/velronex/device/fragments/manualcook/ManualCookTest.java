/*
 * Drives the app's manual cooking screens under Robolectric on a 1024x600 landscape screen and
 * checks both what the pages show and what DeviceManager reads back from Mc30Robot. Each test
 * builds MainActivity through startApp, opens the manual home with page id 200 and taps a mode's
 * tile, then taps views and sends knob keys as the device does. awaitApp lets the main looper run
 * without moving the clock, while idleFor moves the clock so cooks, countdowns and the robot's
 * answers go on. recordSounds catches each sound played into the static SOUNDS list by matching
 * bytes against the assets, and resetApp winds down the activity and resets every singleton, so no
 * cook, dialog or robot state carries into the next test. Views are looked up by whether they
 * show, because layouts hold hidden copies of the same ids and texts.
 */
package com.velronex.device.fragments.manualcook;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.widget.floating.FloatManualCookingView;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskView;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.device.widget.veltatra.tab.CookRotateView;
import com.dalrodor.library.device.widget.veltatra.tab.CookSpeedView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;
import com.dalrodor.library.util.SharedPreferencesUtils;

import app.download.DeviceStateManager;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import android_serialport_api.Mc30Robot;
import cloud.CloudServer;

import static com.velronex.device.mc30.R.id.customization_manual_mode_rl_interface_style_toggle_view;
import static com.velronex.device.mc30.R.id.fragment_main_rl_manual_item;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_kettle_tv_scale_item;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_back;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_pause;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_resume;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_start;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_start_over;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_stop;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_classic_base_img_cooking_view;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_classic_base_img_resume_cooking_view;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_classic_base_img_start_cooking_view;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_classic_base_img_stop_cooking;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_kettle_progress_view;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_kettle_tv_heating_tip;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_ll_timer_layout;
import static com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_tv_second;
import static com.velronex.device.mc30.R.id.fragment_scale_titleView;
import static com.velronex.device.mc30.R.id.fragment_scale_tv_tare;
import static com.velronex.device.mc30.R.id.fragment_scale_tv_weigh_value;
import static com.velronex.device.mc30.R.id.layout_manual_cooking_classic_timer_view;
import static com.velronex.device.mc30.R.id.layout_manual_cooking_extra_manual_function_layout_ll_turbo_item;
import static com.velronex.device.mc30.R.id.lib_widget_classic_timer_view_tv_left_current_time;
import static com.velronex.device.mc30.R.id.lib_widget_classic_timer_view_tv_right_current_time;
import static com.velronex.device.mc30.R.id.lib_widget_cooking_view_tv_confirm_button;
import static com.velronex.device.mc30.R.id.lib_widget_view_cooking_page_tv_title;
import static com.velronex.device.mc30.R.id.lib_widget_view_rotate_page_img_rotate;
import static com.velronex.device.mc30.R.id.view_timer_control_tv_left_time_value;
import static com.velronex.device.mc30.R.id.view_timer_control_tv_right_time_value;
import static com.velronex.device.mc30.R.id.view_title_ll_left;
import static com.velronex.device.mc30.R.string.kettle_measuring_tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Manual cooking jobs on the device's screen (1024x600), against the robot stand-in: from the
 * manual cooking home a mode is set on its tabs and cooked, paused, resumed and run to done, then a
 * second cook goes out; a robot fault during a cook shows and ends it; a customized cook turned on
 * its Direction tab (picture tap, knob) runs the robot that way and, with no time, counts up, and
 * turned there while it runs, turns the robot once confirmed; sous vide, slow cook and smoothie
 * show and run their own mode and direction, and their tile brings back their running cook; the
 * kettle boils to its done text; a classic mode pauses and resumes, and left running, its tile
 * brings it back running, where it pauses and stops, and so does the classic open-ended customized
 * cook set with the knob, counting up on from where it was; a start with the lid open is refused; a
 * running cook left goes on in the floating view and its tile brings it back; the back
 * arrow leaves an idle page; Stop brings Start back; the home's list view shows the modes side by
 * side; the kettle's scale weighs in grams and tares; turbo runs while the screen's bottom or the
 * knob is held, and the page shows it run and count down, time out when held past the robot's run
 * (let go, it asks for a hold again, and a new hold runs it again), and end; a page's Turbo dialog
 * closes on its arrow.
 * Controls are tapped as a finger does, the knob turned as its key driver sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class ManualCookTest {
    /** Machine status of a robot answer (SerialPortDeviceStateEntity): idle and running. */
    private static final int MACHINE_IDLE = 0;
    /**
     * Any other status, such as the -1 that awaitRobotAtRest plants, matches neither constant, so
     * a wait on either needs a real answer read by the app.
     */
    private static final int MACHINE_RUNNING = 2;
    /** Knob keys of the device's key driver: turn left, turn right. */
    private static final int KNOB_LEFT = 137;
    /**
     * jogKey sends each of these as one down and one up event, straight to the activity's key
     * handlers.
     */
    private static final int KNOB_RIGHT = 136;
    /** Knob key of the device's key driver: press. */
    private static final int KNOB_PRESS = 135;
    /** Speed the app reads from the robot while its motor runs turbo (level 10). */
    private static final int TURBO_SPEED = 5;

    /** The cooking sounds played, by asset name (start, finished, error, ...). */
    private static final List<String> SOUNDS = new CopyOnWriteArrayList<>();

    /**
     * Runs once for the whole class, before any activity is built; nothing here stops the server
     * afterwards.
     */
    @BeforeClass
    public static void startCloud() throws Exception {
        // Shared between the tests, so each test finds the same server already running.
        CloudServer.startShared();
    }

    /**
     * The current test's activity controller: startApp sets it and resetApp winds it down. JUnit
     * makes a new instance for each test, so it is null in a test that never starts the app, and
     * resetApp then skips the lifecycle calls.
     */
    private ActivityController<MainActivity> app;

    /**
     * Runs before each test, so the sound checks of a test see only the sounds that test made.
     */
    @Before
    public void recordSounds() {
        // SOUNDS is static and would otherwise keep the names from every earlier test.
        SOUNDS.clear();
        // The application's assets are the files the played descriptors are compared against.
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // Each sound goes to the media player as a part of an asset file: its bytes tell which.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                // Up to 4096 bytes of the played file, read from the offset the player was given;
                // a shorter file leaves the rest of the buffer zero.
                ByteBuffer played = ByteBuffer.allocate(4096);
                // The channel read at an explicit position leaves the descriptor's own position
                // unmoved.
                new FileInputStream(fd).getChannel().read(played, offset);
                // Every asset at the root is compared in turn, and the first one that matches
                // names the sound.
                for (String name : assets.list("")) {
                    byte[] sound = new byte[4096];
                    int length;
                    try (InputStream in = assets.open(name)) {
                        // One read may return fewer bytes than the file holds, and returns -1 for
                        // an empty file, which the length > 0 check below skips.
                        length = in.read(sound);
                    }
                    // Only cooking_status_audio_ assets count, and the arrays are compared over
                    // the asset's bytes read, so the played bytes must begin with exactly those
                    // bytes.
                    if (name.startsWith("cooking_status_audio_") && length > 0
                            && Arrays.equals(Arrays.copyOf(played.array(), length), Arrays.copyOf(sound, length))) {
                        // Cuts off the 21-character prefix cooking_status_audio_ and the last four
                        // characters of the name: an asset named cooking_status_audio_finished
                        // plus a four-character ending gives finished, the word the tests look
                        // for.
                        SOUNDS.add(name.substring(21, name.length() - 4));
                        // The first match ends the search, so each play adds exactly one name.
                        return name;
                    }
                }
            } catch (Exception e) {
                // A failure goes into the list as the exception's text, so a test that compares
                // SOUNDS with a list fails and shows that text.
                SOUNDS.add(String.valueOf(e));
            }
            // With no match, the descriptor and offset together give a name for that part of the
            // file, and nothing is added to SOUNDS.
            return fd + "@" + offset;
        });
        // Every source reports a 500 ms duration and no preparation delay, so any sound the app
        // plays can be prepared and run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Runs after each test, failed or not; the activity goes through pause, stop and destroy in
     * the lifecycle's order before the singletons it used are reset.
     */
    @After
    public void resetApp() {
        if (app != null) {
            app.pause().stop().destroy();
        }
        // Removes the descriptor transform that recordSounds installed.
        DataSource.reset();
        DeviceDialog.onDestroy();
        // The cook is stopped and cleared first, then the state model is replaced by an empty one,
        // so machineStatus and robotTimeLeft of the next test don't start from this test's last
        // answer.
        DeviceManager.getInstance().stopAndClear();
        DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
        DeviceStateManager.getInstance().reset();
        // The robot's own state, such as an open lid, a load or a raised error, is reset too.
        Mc30Robot.getInstance().reset();
    }

    @Test
    public void modernCookSetOnTabsPausesResumesRunsToDoneThenSecondCook() throws Exception {
        // openMode starts the app, opens the manual home and taps the ROASTING tile.
        MainActivity activity = openMode("ROASTING");

        // The timer tab shows the timer page; the knob takes it from 7 min down to 5 min.
        StartProgram.tap(shown(activity, CookTimerView.class));
        // Each page's first-visit guide covers it until tapped through, so it is passed before the
        // knob is used.
        passGuide(activity);
        // Four left turns take 7 min to 5 min, so each turn is 30 s: 420 s - 4 × 30 s = 300 s.
        for (int i = 0; i < 4; i++) {
            jogKey(activity, KNOB_LEFT);
        }
        startCook(activity);
        // The time read back from the robot is in milliseconds: 5 min is 300 000 ms.
        assertEquals(300_000L, robotTimeLeft());
        awaitApp(() -> SOUNDS.contains("start"));
        // The robot heats the pot to the roast's 130 °C at once: the pot-hot warning shows, with its sound.
        awaitApp(() -> shownDialog() != null);
        // The list keeps the order the player opened the sounds in, so start must come before
        // error.
        assertEquals("the start sound, then the warning", List.of("start", "error"), SOUNDS);
        Dialog potHot = shownDialog();
        assertNotNull(shownText(potHot.getWindow().getDecorView(), "The pot is hot"));
        // The dialog's top button dismisses the warning, as the next line checks.
        StartProgram.tap(potHot.findViewById(com.dalrodor.library.auth.R.id.dialog_mc_btn_top));
        assertNull("no dialog", shownDialog());
        assertEquals("ROASTING ONGOING", pageTitle(activity));

        // A minute on, Pause stops the robot and Resume shows; Resume sends the time that was left.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(60));
        // The clock has moved 60 s; waiting for less than 250 000 ms left (more than 50 s gone of
        // 300 s) allows for answers the app reads a little late.
        awaitApp(() -> robotTimeLeft() < 250_000L);
        // Read before the tap, so the check below allows the robot to have gone on briefly.
        long leftAtPause = robotTimeLeft();
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_pause));
        awaitApp(() -> machineStatus() == MACHINE_IDLE);
        awaitApp(() -> activity.findViewById(fragment_manual_cook_base_tv_resume).isShown());
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_resume));
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        // The time left at resume must lie in (leftAtPause - 5000, leftAtPause]: with 238 000 at
        // pause, anything from 233 001 to 238 000 passes, and a restart at 300 000 fails.
        assertTrue("resumed with the time left: " + robotTimeLeft() + " of " + leftAtPause,
                robotTimeLeft() <= leftAtPause && robotTimeLeft() > leftAtPause - 5_000L);
        assertTrue(activity.findViewById(fragment_manual_cook_base_tv_pause).isShown());

        // The robot ends the program: the page shows the cook done, with one done sound.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(leftAtPause + 2000));
        awaitApp(() -> machineStatus() == MACHINE_IDLE && "DONE".equals(pageTitle(activity)));
        awaitApp(() -> SOUNDS.contains("finished"));
        // Exactly one finished sound after the two earlier ones: a second finished would make the
        // list longer and fail.
        assertEquals(List.of("start", "error", "finished"), SOUNDS);

        // Back to the manual cooking home, a kneading cook at speed 4 goes out to the robot.
        activity.onBackPressed();
        settle();
        passGuide(activity);
        // When it lands on the app's home, the manual item reopens the manual home before the tile
        // is tapped.
        if ("HomeFragment".equals(topScreen(activity))) {
            StartProgram.tap(activity.findViewById(fragment_main_rl_manual_item));
            passGuide(activity);
        }
        openTile(activity, "KNEADING");
        assertEquals("ManualCookKneadFragment", topScreen(activity));
        StartProgram.tap(shown(activity, CookSpeedView.class));
        passGuide(activity);
        // Three right turns, each with jogKey's wall-clock wait so the screen takes it, give the
        // speed 4 read back below.
        for (int i = 0; i < 3; i++) {
            jogKey(activity, KNOB_RIGHT);
        }
        startCook(activity);
        // The speed the app read from the robot's answer after the start, not what the page shows.
        assertEquals(4, DeviceManager.getInstance().getDeviceState().getOutputEntity().getSpeed());
        assertEquals("KNEADING ONGOING", pageTitle(activity));
    }

    @Test
    public void robotFaultDuringCookShowsItAndEndsTheCook() throws Exception {
        MainActivity activity = openMode("ROASTING");
        // startCook waits until the robot runs, so the fault below comes during a running cook.
        startCook(activity);
        // the pot-hot warning of the heated pot is taken first
        awaitApp(() -> shownDialog() != null);
        // The heated pot's warning must be closed first, or shownDialog below would still find it
        // instead of the fault.
        StartProgram.tap(shownDialog().findViewById(com.dalrodor.library.auth.R.id.dialog_mc_btn_top));

        // The robot stops on a dry burn: its fault shows with the error sound, and the cook ends.
        Mc30Robot.getInstance().raiseError(6);
        // One second of clock lets the robot's answer carrying the fault reach the app.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        awaitApp(() -> shownDialog() != null);
        View fault = shownDialog().getWindow().getDecorView();
        assertNotNull(shownText(fault, "Machine error dry burn alarm"));
        awaitApp(() -> SOUNDS.contains("error"));
        // The dialog's own button closes it; settle then lets the page go back to idle.
        StartProgram.tap(shownText(fault, "Ok got it"));
        settle();
        assertNull(shownDialog());
        // Heating is off, and the footer below shows Start again and no Pause.
        assertFalse(DeviceManager.getInstance().isHeatingActive());
        assertFalse(activity.findViewById(fragment_manual_cook_base_tv_pause).isShown());
        assertTrue(activity.findViewById(fragment_manual_cook_base_tv_start).isShown());
    }

    @Test
    public void customizedCookWithoutTimeRunsTheRobotAndCountsUp() throws Exception {
        MainActivity activity = openMode("CUSTOMIZED");
        View window = activity.getWindow().getDecorView();
        // The speed tab's page takes the two right turns below, which the robot reads back as
        // speed 2 after the start.
        StartProgram.tap(shown(activity, CookSpeedView.class));
        passGuide(activity);
        jogKey(activity, KNOB_RIGHT);
        jogKey(activity, KNOB_RIGHT);
        // The Direction tab, half below the screen's edge, shows its page: a tap on the picture turns
        // the direction round, the knob turns it right or left.
        View rotateTab = shown(activity, CookRotateView.class);
        StartProgram.tap(rotateTab);
        passGuide(activity);
        StartProgram.tap(shownView(window, lib_widget_view_rotate_page_img_rotate));
        assertNotNull(shownText(rotateTab, "Counterclockwise"));
        // Right sets clockwise and left counterclockwise; the last turn leaves counterclockwise,
        // which the robot reads as direction 1.
        jogKey(activity, KNOB_RIGHT);
        assertNotNull(shownText(rotateTab, "Clockwise"));
        jogKey(activity, KNOB_LEFT);
        assertNotNull(shownText(rotateTab, "Counterclockwise"));
        // Waits for a fresh answer of the robot at rest, so a running answer left from before
        // can't pass for this cook's start.
        awaitRobotAtRest();
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_start));

        // With no time set the robot runs the timer's longest time, 99 min, and the page counts up.
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        assertEquals(2, DeviceManager.getInstance().getDeviceState().getOutputEntity().getSpeed());
        // Direction 1 is counterclockwise, as set on the tab above.
        assertEquals(1, Mc30Robot.getInstance().getDirection());
        assertNotNull(shownText(window, "Turning the blade left at speed 2"));
        // More than 98 min in milliseconds (5 880 000) allows for the time already counted while
        // still proving the 99 min run.
        assertTrue("robot runs 99 min: " + robotTimeLeft(), robotTimeLeft() > 98 * 60_000L);
        // 61 s of clock take the count-up past one minute, so the minutes read 01.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(61));
        TextView minutes = (TextView) shownView(window, view_timer_control_tv_left_time_value);
        awaitApp(() -> "01".contentEquals(minutes.getText()));

        // Paused and resumed, the count goes on from where it was paused.
        TextView seconds = (TextView) shownView(window, view_timer_control_tv_right_time_value);
        // Seconds are compared as text, which orders two-digit values such as "05" and "08" as
        // numbers do, within the same minute 01.
        String pausedAt = seconds.getText().toString();
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_pause));
        awaitApp(() -> activity.findViewById(fragment_manual_cook_base_tv_resume).isShown());
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_resume));
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(3));
        awaitApp(() -> "01".contentEquals(minutes.getText()) && seconds.getText().toString().compareTo(pausedAt) > 0);

        // While it runs, a direction turned on its page waits for the confirm; left unconfirmed, the
        // page shows the cook's own again. Turned and confirmed, the robot and the page turn right.
        StartProgram.tap(rotateTab);
        StartProgram.tap(shownView(window, lib_widget_view_rotate_page_img_rotate));
        StartProgram.tap(shown(activity, CookSpeedView.class));
        StartProgram.tap(rotateTab);
        assertNull("nothing waits for the confirm", shownView(window, lib_widget_cooking_view_tv_confirm_button));
        StartProgram.tap(shownView(window, lib_widget_view_rotate_page_img_rotate));
        // The confirm sends the turn to the running cook; direction 0 is clockwise, the opposite
        // of the 1 set before the start.
        StartProgram.tap(shownView(window, lib_widget_cooking_view_tv_confirm_button));
        awaitApp(() -> Mc30Robot.getInstance().getDirection() == 0 && shownText(window, "Turning the blade right at speed 2") != null);
        assertNotNull(shownText(rotateTab, "Clockwise"));
        // Left with the back arrow and opened again from its tile, the page counts on from there.
        String leftAt = seconds.getText().toString();
        // The back arrow is the title's left part on the top fragment's view; the cook is running,
        // so it goes on while the page is left.
        StartProgram.tap(shownView(topFragment(activity).getView(), view_title_ll_left));
        settle();
        openTile(activity, "CUSTOMIZED");
        TextView minutesBack = (TextView) shownView(window, view_timer_control_tv_left_time_value);
        TextView secondsBack = (TextView) shownView(window, view_timer_control_tv_right_time_value);
        String backAt = secondsBack.getText().toString();
        // Minutes still 01 and seconds past where it was left: it counts on and doesn't start from
        // zero.
        assertTrue(minutesBack.getText() + ":" + backAt, "01".contentEquals(minutesBack.getText()) && backAt.compareTo(leftAt) > 0);
        // Three more seconds of clock must move the seconds past backAt, so the page still counts.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(3));
        awaitApp(() -> "01".contentEquals(minutesBack.getText()) && secondsBack.getText().toString().compareTo(backAt) > 0);
    }

    @Test
    public void kettleShowsWaterBoiled() throws Exception {
        MainActivity activity = openMode("KETTLE");
        // A fresh answer at rest is waited for, so the running check below belongs to this boil.
        awaitRobotAtRest();
        // On the kettle page the progress view itself starts the boil; there is no Start button to
        // tap.
        StartProgram.tap(activity.findViewById(fragment_manual_cook_kettle_progress_view));
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        // The clock moves 183 s; the wait below needs both the robot back at rest and the done
        // text.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(183));
        TextView tip = activity.findViewById(fragment_manual_cook_kettle_tv_heating_tip);
        awaitApp(() -> machineStatus() == MACHINE_IDLE && "The water has boiled".contentEquals(tip.getText()));
        assertTrue(tip.isShown());
    }

    @Test
    public void classicCookPausesAndResumes() throws Exception {
        // Settings → customization: the classic interface, whose page the ROASTING tile opens.
        MainActivity activity = startApp();
        // The customization page opens first; its toggle switches the manual mode's interface
        // style before the manual home (200) opens.
        activity.getPageController().openFragmentById(411, new Bundle(), false);
        settle();
        StartProgram.tap(activity.findViewById(customization_manual_mode_rl_interface_style_toggle_view));
        activity.getPageController().openFragmentById(200, new Bundle(), false);
        settle();
        passGuide(activity);
        openTile(activity, "ROASTING");
        // The ROASTING tile now opens the classic roast page instead of the modern one.
        assertEquals("ManualClassicRoastFragment", topScreen(activity));

        // A fresh answer at rest is needed before the start, so the running check below is this
        // cook's.
        awaitRobotAtRest();
        StartProgram.tap(activity.findViewById(fragment_manual_cook_classic_base_img_start_cooking_view));
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        // While it cooks, the pause control shows; a tap on it pauses and the resume control shows.
        awaitApp(() -> activity.findViewById(fragment_manual_cook_classic_base_img_cooking_view).isShown());
        StartProgram.tap(activity.findViewById(fragment_manual_cook_classic_base_img_cooking_view));
        awaitApp(() -> machineStatus() == MACHINE_IDLE);
        awaitApp(() -> activity.findViewById(fragment_manual_cook_classic_base_img_resume_cooking_view).isShown());
        StartProgram.tap(activity.findViewById(fragment_manual_cook_classic_base_img_resume_cooking_view));
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        awaitApp(() -> activity.findViewById(fragment_manual_cook_classic_base_img_cooking_view).isShown());

        // Left with the back arrow, the cook runs on; its tile brings it back running, where it
        // pauses and stops.
        StartProgram.tap(shownView(topFragment(activity).getView(), view_title_ll_left));
        settle();
        openTile(activity, "ROASTING");
        assertEquals("ManualClassicRoastFragment", topScreen(activity));
        assertTrue("pause control shows", activity.findViewById(fragment_manual_cook_classic_base_img_cooking_view).isShown());
        // Pauses, stops once the robot rests and waits for the start control, leaving the page
        // idle for the next cook.
        pauseAndStopClassicCook(activity);

        // CUSTOMIZED, open-ended: two presses of the knob select the timer dial, then the speed
        // dial; two turns right raise the speed; no time is set. The robot runs 99 min at that speed.
        StartProgram.tap(shownView(topFragment(activity).getView(), view_title_ll_left));
        settle();
        openTile(activity, "CUSTOMIZED");
        assertEquals("ManualClassicCustomizedFragment", topScreen(activity));
        // Two presses, then two right turns, each with jogKey's 120 ms wait; no time is set on the
        // timer dial.
        for (int key : new int[] {KNOB_PRESS, KNOB_PRESS, KNOB_RIGHT, KNOB_RIGHT}) {
            jogKey(activity, key);
        }
        awaitRobotAtRest();
        StartProgram.tap(activity.findViewById(fragment_manual_cook_classic_base_img_start_cooking_view));
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        // The speed the robot read back is 2, from the two right turns.
        assertEquals(2, DeviceManager.getInstance().getDeviceState().getOutputEntity().getSpeed());
        assertTrue("robot runs 99 min: " + robotTimeLeft(), robotTimeLeft() > 98 * 60_000L);
        awaitApp(() -> activity.findViewById(fragment_manual_cook_classic_base_img_cooking_view).isShown());
        // 10 s on, the page has counted 9 s and more; the back arrow leaves it to the floating view,
        // and the robot runs on.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(10));
        // At least 9 of the 10 s, as the page may lag the clock by up to one second.
        awaitApp(() -> classicTimeShown(activity) >= 9);
        int leftAt = classicTimeShown(activity);
        StartProgram.tap(shownView(topFragment(activity).getView(), view_title_ll_left));
        settle();
        assertNotNull("floating cooking view", floatingView(activity));
        // The robot still runs after the page is left, as read from its last answer.
        assertEquals(MACHINE_RUNNING, machineStatus());
        // Its tile brings it back running, counting up on from where it was (not down from 99 min),
        // where it pauses and stops.
        openTile(activity, "CUSTOMIZED");
        assertTrue("pause control shows", activity.findViewById(fragment_manual_cook_classic_base_img_cooking_view).isShown());
        // The timer dial can't be used while the cook runs; it is checked free again after the
        // stop below.
        assertFalse("timer dial locked while it runs", activity.findViewById(layout_manual_cooking_classic_timer_view).isEnabled());
        int backAt = classicTimeShown(activity);
        // backAt below 60 s shows a count up from about 10 s: with leftAt 10, anything from 10 to
        // 59 passes, while a count down from 99 min would show near 5 940.
        assertTrue("counts on from " + leftAt + " s: " + backAt, backAt >= leftAt && backAt < 60);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(3));
        // The count must still rise with three more seconds of clock.
        awaitApp(() -> classicTimeShown(activity) > backAt);
        pauseAndStopClassicCook(activity);
        assertTrue("timer dial free for the next cook", activity.findViewById(layout_manual_cooking_classic_timer_view).isEnabled());
    }

    @Test
    public void startWithLidOpenShowsWarningAndStartsNothing() throws Exception {
        MainActivity activity = openMode("KNEADING");
        // Opened before the rest is awaited, so the answers read next carry the open lid.
        Mc30Robot.getInstance().setLidOpen(true);
        awaitRobotAtRest();
        // Waits until the app has read cup cover 1 after the lid was opened, so the start below
        // meets the lid as the app sees it.
        awaitApp(() -> DeviceManager.getInstance().getDeviceState().getDeviceState().get().getCupCover() == 1);

        // Start is tapped straight after the lid check, with no running wait as startCook has.
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_start));
        settle();
        Dialog warning = shownDialog();
        assertNotNull("a warning shows", warning);
        assertNotNull(shownText(warning.getWindow().getDecorView(), "Cup cover opened"));
        // The robot never started: its status is idle and heating is off.
        assertEquals(MACHINE_IDLE, machineStatus());
        assertTrue("start still offered", activity.findViewById(fragment_manual_cook_base_tv_start).isShown());
        assertFalse(DeviceManager.getInstance().isHeatingActive());
    }

    @Test
    public void leavingRunningCookShowsFloatingView() throws Exception {
        // The steam page is opened as page 205, and startCook waits until its cook runs.
        MainActivity activity = startSteamCook();

        // The device's back key takes the app home; the running cook goes on in the floating view.
        activity.onBackPressed();
        settle();
        assertEquals("HomeFragment", topScreen(activity));
        assertNotNull("floating cooking view", floatingView(activity));
        // It shows the time the cook has left, and leaves the rest of home in sight.
        TextView timer = floatingView(activity).findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_tv_manual_timer);
        // A height above zero shows the timer is laid out, and the text starts with 00: as the
        // page shows it.
        assertTrue(timer.getText() + " shows", timer.isShown() && timer.getHeight() > 0 && timer.getText().toString().startsWith("00:"));
        // Less than half the window's height, so most of the home stays in sight.
        assertTrue(floatingView(activity).getHeight() < activity.getWindow().getDecorView().getHeight() / 2);
        // The robot answers on, each answer a new state object: the floating view sends the cook
        // no command (here the steam mode's preheat question) while the state stays the same.
        for (int i = 0; i < 3; i++) {
            // Each round keeps the state object the app holds, moves the clock 300 ms and waits
            // until another object replaces it, so three new answers are read.
            Object read = DeviceManager.getInstance().getDeviceState().getDeviceState().get();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(300));
            awaitApp(() -> DeviceManager.getInstance().getDeviceState().getDeviceState().get() != read);
        }
        // No dialog shows after those three answers; the checks run over every dialog shown in the
        // test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no dialog over the floating view", dialog.isShowing());
        }
        // The cook still runs after the three answers, so the floating view has not stopped it.
        assertTrue("cook still runs on the robot", DeviceManager.getInstance().isHeatingActive());
    }

    @Test
    public void backArrowOfRunningCookShowsFloatingView() throws Exception {
        MainActivity activity = startSteamCook();

        // The screen's own back arrow leaves it as the device's back key does.
        StartProgram.tap(shownView(topFragment(activity).getView(), view_title_ll_left));
        // settle lets the page close and the floating view appear before the checks.
        settle();
        assertNotNull("floating cooking view", floatingView(activity));
        assertTrue("cook still runs on the robot", DeviceManager.getInstance().isHeatingActive());
    }

    @Test
    public void listViewShowsTheModesSideBySideAndOpensTheCentredOne() {
        MainActivity activity = startApp();
        // No settle here: passGuide settles before it looks for the guide.
        activity.getPageController().openFragmentById(200, new Bundle(), false);
        passGuide(activity);
        View window = activity.getWindow().getDecorView();
        // The style switch is found by its text on the manual home.
        StartProgram.tap(shownText(window, "List view"));
        passGuide(activity);
        // The list style is kept in shared preferences; the finally puts the grid style back, so a
        // later test opens the home as a grid even when an assertion here fails.
        try {
            assertNotNull("the swipe tip reads", shownText(window, "Swipe to left"));
            View kneading = shownText(window, "KNEADING");
            // getGlobalVisibleRect is true only when part of the view is on the screen, so the
            // next mode stands beside the first.
            assertTrue("the next mode shows beside the first", kneading != null && kneading.getGlobalVisibleRect(new Rect()));
            StartProgram.tap(shownText(window, "SCALE"));
            passGuide(activity);
            // The SCALE item that is tapped opens the scale page.
            assertEquals("ManualCookScaleFragment", topScreen(activity));
        } finally {
            SharedPreferencesUtils.put(activity, "sp_manual_home_mode_style", "sp_manual_home_mode_style_grid_view");
        }
    }

    @Test
    public void kettleScaleWeighsInGramsAndTaresUnderItsTitle() throws Exception {
        MainActivity activity = openMode("KETTLE");
        assertNotNull("the kettle's tips read", shownText(activity.getWindow().getDecorView(),
                activity.getString(kettle_measuring_tip)));
        // The lid is set open and the app's reading of it awaited before the scale is opened.
        Mc30Robot.getInstance().setLidOpen(true);
        awaitApp(() -> DeviceManager.getInstance().getDeviceState().getDeviceState().get().getCupCover() == 1);
        // The scale opens in a dialog; its window holds the weight, the tare and the title.
        StartProgram.tap(activity.findViewById(fragment_manual_cook_kettle_tv_scale_item));
        settle();
        View window = shownDialog().getWindow().getDecorView();
        // passGuide searches only the activity's window, so a guide inside the dialog's window is
        // tapped here.
        View guide = shown(window, GuideHelpMaskView.class::isInstance);
        if (guide != null) {
            StartProgram.tap(guide);
            settle();
        }
        // the scale tares as it opens; then the water goes on it
        Mc30Robot.getInstance().setLoad(150);
        TextView weight = (TextView) shownView(window, fragment_scale_tv_weigh_value);
        // the scale reads the robot's answers as the app polls it
        for (int i = 0; i < 50 && !"150".contentEquals(weight.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(200));
        }
        // After the loop, the assertion shows the weight read if the 150 never came.
        assertEquals("150", weight.getText().toString());
        assertNotNull("the weight's unit", shownText(window, "g"));
        // the white title and close icon stand on the dark veil, not on the title bar's white
        TitleView title = (TitleView) shownView(window, fragment_scale_titleView);
        assertNotNull(shownText(title, "Scale"));
        // The title bar's own background is hidden, so the title stands on the dialog's dark veil.
        assertFalse(title.getRootBgView().isShown());
        // Tare takes the 150 g load as the new zero, which the loop below waits for.
        StartProgram.tap(shownView(window, fragment_scale_tv_tare));
        for (int i = 0; i < 50 && !"0".contentEquals(weight.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(200));
        }
        assertEquals("tared", "0", weight.getText().toString());
        // The close icon is the title's left part, like the back arrow on pages.
        StartProgram.tap(shownView(title, view_title_ll_left));
        settle();
        // No dialog shows once the close icon has been tapped.
        assertNull("the close icon closes the scale", shownDialog());
    }

    @Test
    public void runningCookComesBackThroughItsTileAndPauses() throws Exception {
        MainActivity activity = openMode("STEAMING");
        startCook(activity);
        // A running page's footer shows Pause alone; Start, Resume, Start over, Stop and Back are
        // all hidden.
        assertEquals("a running page's footer", List.of("Pause"), footer(activity));
        // Left with the back arrow, the cook runs on in the floating view for a while.
        StartProgram.tap(shownView(topFragment(activity).getView(), view_title_ll_left));
        settle();
        // 15 s of clock while the page is left, so the cook the tile brings back has run on.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(15));

        // The mode's tile on the manual home opens the cook that runs, which pauses there.
        openTile(activity, "STEAMING");
        assertEquals("ManualCookSteamFragment", topScreen(activity));
        assertEquals("the footer of the cook it took over", List.of("Pause"), footer(activity));
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_pause));
        awaitApp(() -> machineStatus() == MACHINE_IDLE);
        awaitApp(() -> activity.findViewById(fragment_manual_cook_base_tv_resume).isShown());
        // Paused, the footer offers Resume and Stop in that order, which is footer's id order.
        assertEquals(List.of("Resume", "Stop"), footer(activity));
        // Stop brings Start back alone, as on a page never left.
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_stop));
        awaitApp(() -> activity.findViewById(fragment_manual_cook_base_tv_start).isShown());
        assertEquals(List.of("Start"), footer(activity));
    }

    @Test
    public void backArrowLeavesIdlePage() {
        // Nothing is started, so the page's cook is idle when the back arrow is tapped.
        MainActivity activity = openMode("ROASTING");
        // Nothing cooks: the back arrow closes the page.
        StartProgram.tap(shownView(topFragment(activity).getView(), view_title_ll_left));
        settle();
        // The idle page closes and the manual home is on top again.
        assertEquals("ManualCookHomeFragment", topScreen(activity));
    }

    @Test
    public void stopOfPausedCookBringsStartBack() throws Exception {
        MainActivity activity = openMode("ROASTING");
        startCook(activity);
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_pause));
        // Stop shows on the paused page; the tap below ends the cook.
        awaitApp(() -> activity.findViewById(fragment_manual_cook_base_tv_stop).isShown());
        // Stop ends the paused cook: the page offers Start again, and a new cook goes out.
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_stop));
        awaitApp(() -> machineStatus() == MACHINE_IDLE);
        awaitApp(() -> activity.findViewById(fragment_manual_cook_base_tv_start).isShown());
        // Resume is gone once the cook has stopped.
        assertFalse(activity.findViewById(fragment_manual_cook_base_tv_resume).isShown());
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_start));
        // A second cook starts from the same page after the stop.
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
    }

    @Test
    public void turboRunsWhileTheScreenBottomIsHeld() throws Exception {
        MainActivity activity = openMode("TURBO");
        awaitRobotAtRest();
        // A finger held at the bottom of the screen, where the page says to hold, runs turbo.
        View window = activity.getWindow().getDecorView();
        // x is the window's middle and y 10 px above its bottom edge, inside the hold area the
        // page names.
        float x = window.getWidth() / 2f;
        float y = window.getHeight() - 10;
        long now = SystemClock.uptimeMillis();
        // Only the down event is sent; the finger stays held until the up event below, with the
        // same down time.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        // One second of clock into the run, the speed and the countdown are read.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals("the motor at turbo speed", TURBO_SPEED, DeviceManager.getInstance().getDeviceState().getOutputEntity().getSpeed());
        // The page shows the blades spin and counts its turbo time (20 s) down.
        assertNotNull(shownText(window, "Blade spinning right in high speed"));
        TextView seconds = (TextView) shownView(window, fragment_manual_cook_turbo_tv_second);
        assertNotNull("the countdown shows", seconds);
        // After one second of a 20 s run the countdown shows whole seconds above 0 and below 20,
        // such as 19.
        int left = Integer.parseInt(seconds.getText().toString());
        assertTrue(left + " s left", left > 0 && left < 20);
        // Lifted, the robot stops and the page asks for a hold again.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(300));
        awaitApp(() -> machineStatus() == MACHINE_IDLE);
        awaitApp(() -> shownText(window, "Hold the screen bottom or jog dial to start turbo") != null);
        // The countdown layout no longer shows once turbo has stopped.
        assertNull("no countdown", shownView(window, fragment_manual_cook_turbo_ll_timer_layout));
    }

    @Test
    public void turboDialogBackArrowClosesItOverThePage() throws Exception {
        MainActivity activity = openMode("CUSTOMIZED");
        // The title before the dialog opens, compared with the one read after it closes.
        String title = pageTitle(activity);
        // The page's Turbo button opens the Turbo dialog; its back arrow closes it, the page stays as it was.
        StartProgram.tap(activity.findViewById(layout_manual_cooking_extra_manual_function_layout_ll_turbo_item));
        settle();
        View dialog = shownDialog().getWindow().getDecorView();
        assertNotNull(shownText(dialog, "Hold the screen bottom or jog dial to start turbo"));
        // The arrow is the title's left part, searched inside the dialog's window.
        StartProgram.tap(shownView(dialog, view_title_ll_left));
        settle();
        assertNull("the arrow closes the Turbo dialog", shownDialog());
        assertEquals("ManualCookCustomizedFragment", topScreen(activity));
        assertEquals(title, pageTitle(activity));
        // Start still shows, so the page is idle and unchanged, as before the dialog.
        assertTrue(activity.findViewById(fragment_manual_cook_base_tv_start).isShown());
    }

    @Test
    public void turboRunsWhileTheJogDialIsHeld() throws Exception {
        MainActivity activity = openMode("TURBO");
        awaitRobotAtRest();
        // The dial held down past its long press runs turbo; let go, the robot stops.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KNOB_PRESS));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        // Both hold kinds run the motor at the same turbo speed.
        assertEquals("the motor at turbo speed", TURBO_SPEED, DeviceManager.getInstance().getDeviceState().getOutputEntity().getSpeed());
        View window = activity.getWindow().getDecorView();
        assertNotNull(shownText(window, "Blade spinning right in high speed"));
        // Held past the robot's 5 s, the robot ends turbo and the page asks to let go; let go, it asks for a hold.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(5));
        awaitApp(() -> machineStatus() == MACHINE_IDLE);
        awaitApp(() -> shownText(window, "Turbo time out release jog dial to start new session") != null);
        // The release turns the page back from the time-out text to its hold prompt.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KNOB_PRESS));
        awaitApp(() -> shownText(window, "Hold the screen bottom or jog dial to start turbo") != null);
        // Held again, a new run starts; let go, it stops and the page asks for a hold again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KNOB_PRESS));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
        // The second hold starts a new run, so the page left no turbo blocked after the time-out.
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
        assertNotNull(shownText(window, "Blade spinning right in high speed"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KNOB_PRESS));
        awaitApp(() -> machineStatus() == MACHINE_IDLE);
        awaitApp(() -> shownText(window, "Hold the screen bottom or jog dial to start turbo") != null);
    }

    @Test
    public void sousVideSlowCookAndSmoothieRunTheirOwnMode() throws Exception {
        // tile, its page, the temperature it shows, the robot's time and temperature, the cook's
        // title, the robot's direction (1 counterclockwise, as the Direction tab shows)
        Object[][] modes = {
                {"SOUS VIDE", "ManualCookSousVideFragment", "60°C", 6 * 3_600_000L, 60, "SOUS VIDE IN PROGRESS", 1},
                {"SLOW COOK", "ManualCookSlowCookFragment", "90°C", 4 * 3_600_000L, 90, "SLOW COOKING ONGOING", 1},
                {"SMOOTHIE", "ManualCookSmoothieFragment", "0°C", 60_000L, Mc30Robot.ROOM_TEMPERATURE, "SMOOTHIE ONGOING", 0}};
        // Rows run in turn in one app, each starting from the manual home that the last back arrow
        // left open.
        MainActivity activity = startApp();
        // No settle here: passGuide at the start of each row settles first.
        activity.getPageController().openFragmentById(200, new Bundle(), false);
        for (Object[] mode : modes) {
            String tile = (String) mode[0];
            // Each row passes the guide first, because the loop ends on a back arrow tap with no
            // settle.
            passGuide(activity);
            openTile(activity, tile);
            assertEquals(mode[1], topScreen(activity));
            assertNotNull(tile + " shows " + mode[2], shownText(activity.getWindow().getDecorView(), (String) mode[2]));
            startCook(activity);
            // mode[3] is a Long, so the values are compared boxed: each row's time must be a long
            // literal, as an Integer would never equal the Long.
            assertEquals(tile, mode[3], robotTimeLeft());
            assertEquals(tile, mode[4], DeviceManager.getInstance().getDeviceState().getOutputEntity().getTemperature());
            assertEquals(tile, mode[6], Mc30Robot.getInstance().getDirection());
            // The rows at 60 and 90 take the pot-hot warning as the roast does; a row below 60
            // skips it.
            if ((int) mode[4] >= 60) {
                awaitApp(() -> shownDialog() != null);
                StartProgram.tap(shownDialog().findViewById(com.dalrodor.library.auth.R.id.dialog_mc_btn_top));
            }
            // The title is read once the warning is closed, when the page shows the running cook.
            assertEquals(mode[5], pageTitle(activity));

            // Left with the back arrow, the cook runs on; the mode's tile brings it back, where it pauses and stops.
            StartProgram.tap(shownView(topFragment(activity).getView(), view_title_ll_left));
            settle();
            openTile(activity, tile);
            assertEquals(mode[1], topScreen(activity));
            // The cook the tile brings back pauses, the robot rests, and Stop ends it.
            StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_pause));
            awaitApp(() -> machineStatus() == MACHINE_IDLE);
            awaitApp(() -> activity.findViewById(fragment_manual_cook_base_tv_stop).isShown());
            StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_stop));
            awaitApp(() -> activity.findViewById(fragment_manual_cook_base_tv_start).isShown());
            // The idle page closes to the manual home, where the next row's tile is tapped.
            StartProgram.tap(shownView(topFragment(activity).getView(), view_title_ll_left));
        }
    }

    /** Taps the classic page's pause control, then its stop once the robot rests, and waits for Start. */
    private static void pauseAndStopClassicCook(Activity activity) throws InterruptedException {
        StartProgram.tap(activity.findViewById(fragment_manual_cook_classic_base_img_cooking_view));
        awaitApp(() -> machineStatus() == MACHINE_IDLE);
        // Waits until stop is enabled, not only shown, so the tap below is taken.
        awaitApp(() -> activity.findViewById(fragment_manual_cook_classic_base_img_stop_cooking).isEnabled());
        StartProgram.tap(activity.findViewById(fragment_manual_cook_classic_base_img_stop_cooking));
        // The page is idle again once the start control shows.
        awaitApp(() -> activity.findViewById(fragment_manual_cook_classic_base_img_start_cooking_view).isShown());
    }

    /** Taps the page's Start once the robot is at rest, and waits until the robot runs the cook. */
    private static void startCook(Activity activity) throws InterruptedException {
        // A fresh answer at rest first, so the running answer waited for below comes from this
        // start and not from an earlier cook.
        awaitRobotAtRest();
        StartProgram.tap(activity.findViewById(fragment_manual_cook_base_tv_start));
        awaitApp(() -> machineStatus() == MACHINE_RUNNING);
    }

    /** Opens the steam mode screen and starts its cook, until the robot runs it. */
    private MainActivity startSteamCook() throws InterruptedException {
        MainActivity activity = startApp();
        // Page 205 is the steam mode screen; its guide is passed before the start.
        activity.getPageController().openFragmentById(205, new Bundle(), false);
        settle();
        passGuide(activity);
        startCook(activity);
        return activity;
    }

    /** Opens the manual cooking home and taps the tile of the mode. */
    private MainActivity openMode(String tile) {
        // startApp builds the activity and stores its controller in app, for resetApp to wind it
        // down.
        MainActivity activity = startApp();
        activity.getPageController().openFragmentById(200, new Bundle(), false);
        settle();
        passGuide(activity);
        openTile(activity, tile);
        return activity;
    }

    /** Taps the mode's tile on the manual home and passes the guide of the page it opens. */
    private static void openTile(Activity activity, String tile) {
        // The tile is the parent of its text view; if no shown text matches, shownText returns
        // null and getParent throws.
        StartProgram.tap((View) shownText(activity.getWindow().getDecorView(), tile).getParent());
        passGuide(activity);
    }

    private MainActivity startApp() {
        // setup takes the activity through create, start and resume and makes it visible.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // settle has let the app's first posts and delays run before the activity is returned.
        return app.get();
    }

    /**
     * A touch in the middle of the view, dispatched to it whatever its size (the voice command
     * tests start a cook with it); this class's tests tap as a finger does, with StartProgram.tap.
     */
    public static void tap(View view) {
        // The middle in the view's own coordinates, so its place on the screen doesn't matter.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down in the same gesture, a short press rather than a long
        // one.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps through the first-visit guide tips, as a user does. */
    private static void passGuide(Activity activity) {
        // Settles first, so a guide that opens after a delay is found.
        settle();
        // Each tap may show the next tip, so the loop looks again until no mask shows.
        for (View mask = shown(activity, GuideHelpMaskView.class); mask != null; mask = shown(activity, GuideHelpMaskView.class)) {
            StartProgram.tap(mask);
            settle();
        }
    }

    /** A press (or turn) of the knob, as the device's key driver sends it. */
    private static void jogKey(Activity activity, int keyCode) throws InterruptedException {
        // The key handlers are called directly, with one down and one up, the way a single knob
        // step arrives.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The screen takes one knob event each 100 ms of the wall clock.
        Thread.sleep(120);
        // Runs what the key events posted, without moving the clock.
        ShadowLooper.idleMainLooper();
    }

    private static Dialog shownDialog() {
        // getShownDialogs lists every dialog shown so far, dismissed ones included, hence the
        // isShowing check; the first one showing is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** The texts of the page's footer buttons that show on the screen. */
    private static List<String> footer(Activity activity) {
        List<String> texts = new ArrayList<>();
        // The ids are read in this order, so a list reads in it too, such as [Resume, Stop].
        for (int id : new int[] {fragment_manual_cook_base_tv_start, fragment_manual_cook_base_tv_resume,
                fragment_manual_cook_base_tv_start_over, fragment_manual_cook_base_tv_pause,
                fragment_manual_cook_base_tv_stop, fragment_manual_cook_base_tv_back}) {
            // Looked up on the top fragment's view only, so pages under it don't count; an id
            // missing from that view makes isShown throw.
            TextView button = topFragment(activity).getView().findViewById(id);
            // isShown needs every parent visible, and the rect check needs part of the button on
            // the screen.
            if (button.isShown() && button.getGlobalVisibleRect(new Rect())) {
                texts.add(button.getText().toString());
            }
        }
        return texts;
    }

    private static String pageTitle(Activity activity) {
        // The first title with that id in the activity, which is the top page's when only one
        // cooking page is open.
        TextView title = activity.findViewById(lib_widget_view_cooking_page_tv_title);
        return String.valueOf(title.getText());
    }

    /** The time the robot's last answer read by the app has left on its countdown. */
    private static long robotTimeLeft() {
        // In milliseconds, as the robot's last answer read by the app gives it: 5 min is 300 000.
        return DeviceManager.getInstance().getDeviceState().getOutputEntity().getTime();
    }

    /** The time the classic page's timer dial shows (minutes and seconds), in seconds. */
    private static int classicTimeShown(Activity activity) {
        View window = activity.getWindow().getDecorView();
        TextView minutes = (TextView) shownView(window, lib_widget_classic_timer_view_tv_left_current_time);
        TextView seconds = (TextView) shownView(window, lib_widget_classic_timer_view_tv_right_current_time);
        // Minutes times 60 plus seconds: 01 and 05 give 65.
        return Integer.parseInt(minutes.getText().toString()) * 60 + Integer.parseInt(seconds.getText().toString());
    }

    /** Lets the app's main thread run, without moving the clock, until the condition holds. */
    public static void awaitApp(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 20 ms sleep and a looper idle, about 20 s of wall time; the clock
        // stays still, so delayed tasks wait for idleFor.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, which also covers a condition that held from the
        // start.
        assertTrue("the app gets there in time", condition.getAsBoolean());
    }

    /**
     * Waits until the app reads an answer of the robot at rest; the answers come in order, so any
     * left from an earlier cook have been read by then.
     */
    public static void awaitRobotAtRest() throws InterruptedException {
        SerialPortDeviceStateEntity unknown = new SerialPortDeviceStateEntity();
        // -1 is neither idle nor running, so only a new answer of the robot at rest, read by the
        // app, ends the wait below.
        unknown.setMachineStatus(-1);
        DeviceManager.getInstance().getDeviceState().setDeviceState(unknown);
        // A leftover idle reading can't end the wait, since the planted state has replaced it.
        awaitApp(() -> machineStatus() == MACHINE_IDLE);
    }

    /** The machine status of the robot's last answer that the app has read. */
    private static int machineStatus() {
        // The state the app holds is read, not the robot's own, so it lags the robot by the time
        // the app takes to read an answer.
        return DeviceManager.getInstance().getDeviceState().getDeviceState().get().getMachineStatus();
    }

    public static void settle() {
        // Ten rounds, each running what is due and then moving the clock 500 ms: 5 s of clock in
        // all.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        }
        // One last idle runs what the last clock step made due.
        ShadowLooper.idleMainLooper();
    }

    /** The first view of that class that shows in the activity's window. */
    private static View shown(Activity activity, Class<?> type) {
        // Searches the activity's window only, so views inside a dialog's window are never found
        // here.
        return shown(activity.getWindow().getDecorView(), type::isInstance);
    }

    /** The text view that shows this text (a screen may hold a hidden copy too). */
    private static TextView shownText(View view, String text) {
        // contentEquals compares the text's characters, whether the TextView holds a String or a
        // styled text.
        return (TextView) shown(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The view of that id that shows under root (a layout may hold a hidden one too). */
    private static View shownView(View root, int id) {
        // Ids repeat across pages, so the first shown one under root wins.
        return shown(root, v -> v.getId() == id);
    }

    /** The first view under root that matches and shows. */
    private static View shown(View root, Predicate<View> match) {
        // isShown also needs every parent visible, so a match under a hidden layout is passed
        // over.
        if (match.test(root) && root.isShown()) {
            return root;
        }
        // Depth first, children in order; a hidden view that matches is skipped but its children
        // are still searched.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View floatingView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the direct children of the content view are searched for the floating view.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatManualCookingView && content.getChildAt(i).isShown()) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    static Fragment topFragment(Activity activity) {
        Fragment top = null;
        // The last visible fragment in the activity's fragment manager is taken as the top one;
        // child fragments aren't read, and null comes back when none is visible.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                top = f;
            }
        }
        return top;
    }

    public static String topScreen(Activity activity) {
        Fragment top = topFragment(activity);
        // The class's simple name, such as HomeFragment, or null when no fragment is visible.
        return top == null ? null : top.getClass().getSimpleName();
    }
}
