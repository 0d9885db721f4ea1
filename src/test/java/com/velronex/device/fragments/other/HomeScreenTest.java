/*
 * Checks MainActivity's home screen once first-run setup is done. It covers the first-visit
 * guide's tips, the title bar menu's drawer, the About this device pop-up, screen stacking through
 * the page controller, and the welcome pop-up. Robolectric runs with native graphics on a 1024 by
 * 600 landscape screen, so views and bitmaps are really drawn. firstRunDone is called before every
 * test, and each test builds the activity through start, which asserts that home is shown. Every
 * test except the guide test first marks the five guide keys as seen with guidesSeen.
 */
package com.velronex.device.fragments.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskParam;
import com.dalrodor.library.common.widget.guidehelp.TipText;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.settings.SettingsFragment;
import com.velronex.device.mc30.R;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;

/**
 * Home after the first run: the first-visit guide shows each of its tips once, its words on the screen, and ends, the title
 * bar's menu opens the drawer whose entries lead on, and About this device shows the app's version and closes with Done.
 * At start, the welcome pop-up over home is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class HomeScreenTest {

    /**
     * Preference keys of the five home guide tips. The guide test expects one tip per key and each
     * key to read true once the guide ends.
     */
    private static final String[] GUIDES = {"sp_guide_help_home_guided_cook", "sp_guide_help_home_manual_cook",
            "sp_guide_help_home_user_info", "sp_guide_help_home_notification", "sp_guide_help_home_menu"};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @Before
    public void firstRunDone() {
        StartProgram.firstRunDone();
    }

    @Test
    public void firstVisitGuideShowsEachTipOnceAndEnds() {
        start();
        int tips = 0;
        View mask;
        // Loops while the guide's mask view is present, capped at 10 rounds. A guide that never
        // ends still stops the loop, and then the count check fails.
        while ((mask = activity.findViewById(R.id.lib_common_widget_id_guide_help_view)) != null && tips < 10) {
            // the tip's words are drawn inside the screen
            mask.draw(new Canvas(Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888)));
            // maskParam is a private field read by reflection. Only the first target's tip text is
            // checked: its left must be at least 0 and its right at most the mask's width.
            TipText text = ((GuideHelpMaskParam) ReflectionHelpers.getField(mask, "maskParam")).getTargets().get(0).getImage().getText();
            assertTrue(text.getText() + " from " + text.getLeft() + " to " + text.getRight(),
                    text.getLeft() >= 0 && text.getRight() <= mask.getWidth());
            // Each tap on the mask is counted as one tip; after five, the mask is expected to be
            // gone.
            tap(mask);
            settle();
            tips++;
        }
        assertEquals(GUIDES.length, tips);
        for (String guide : GUIDES) {
            assertEquals(guide, true, SharedPreferencesUtils.get(activity, guide, false));
        }
    }

    @Test
    public void menuOpensTheDrawerAndItsSettings() {
        guidesSeen();
        start();
        tap(activity.findViewById(R.id.view_title_img_menu));
        settle();
        // drawFrames lets the drawer's slide run for 60 frames of 16 ms, 960 ms in all, before its
        // Settings entry is tapped.
        drawFrames();
        tap(activity.findViewById(R.id.fragment_main_item_personal_ll_settings));
        settle();
        assertEquals(SettingsFragment.class.getSimpleName(), screen());
    }

    /**
     * About this device shows the app's version and the serial, with the QR code and with it
     * hidden by a tap on the serial, and Done closes it.
     */
    @Test
    public void aboutThisDeviceShowsTheAppVersionAndClosesWithDone() {
        guidesSeen();
        start();
        activity.getPageController().openFragmentById(407, new Bundle(), false);
        settle();
        tap(activity.findViewById(R.id.fragment_about_tv_about_this_device));
        settle();
        PopupWindow about = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(about);
        TextView version = about.getContentView().findViewById(R.id.lib_widget_view_pop_window_about_device_tv_app);
        TextView serial = about.getContentView().findViewById(R.id.lib_widget_view_pop_window_about_device_tv_tablet);
        View qr = about.getContentView().findViewById(R.id.lib_widget_view_pop_window_about_device_qr_code);
        assertTrue(version.getText().toString(), version.getText().toString().startsWith("V1.0"));
        // Makes two passes. The QR code shows in the first, and the tap on the serial at the end
        // of that pass hides it for the second.
        for (boolean qrShown : new boolean[]{true, false}) {
            assertEquals("QR code shows", qrShown, qr.isShown() && qr.getHeight() > 0);
            for (TextView text : new TextView[]{version, serial}) {
                int[] at = new int[2];
                text.getLocationInWindow(at);
                // Each text must be shown, at least one line high, and end inside the root view:
                // its y in the window plus its height can be at most the root's height.
                assertTrue(text.getText() + " shows", text.isShown() && text.getHeight() >= text.getLineHeight()
                        && at[1] + text.getHeight() <= text.getRootView().getHeight());
            }
            tap(serial);
            settle();
        }
        tap(about.getContentView().findViewById(R.id.lib_widget_view_pop_window_about_device_tv_done));
        settle();
        assertFalse("Done closes it", about.isShowing());
    }

    @Test
    public void goingHomeRemovesTheScreensLeftBehind() {
        guidesSeen();
        start();
        // Routes 400 and 403 stack two screens above home before goHome is called.
        activity.getPageController().openFragmentById(400, new Bundle(), false);
        settle();
        activity.getPageController().openFragmentById(403, new Bundle(), false);
        settle();
        activity.getPageController().goHome();
        settle();
        assertEquals(HomeFragment.class.getSimpleName(), screen());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only BaseFragment screens must still be in the page controller's stack; other
            // fragments in the manager are not checked.
            assertTrue(f.getClass().getSimpleName() + " is still attached", !(f instanceof BaseFragment)
                    || activity.getPageController().getStack().getStack().contains(f));
        }
    }

    @Test
    public void openingTheShownScreenInItsPlaceKeepsIt() {
        guidesSeen();
        start();
        activity.getPageController().openFragmentById(400, new Bundle(), false);
        settle();
        // Route 400 is opened a second time, with the last argument true, while it is the shown
        // screen, and Settings must stay shown.
        activity.getPageController().openFragmentById(400, new Bundle(), true);
        settle();
        assertEquals(SettingsFragment.class.getSimpleName(), screen());
    }

    @Test
    public void welcomeAtStartIsSkipped() {
        guidesSeen();
        start();
        // the device's window takes the focus: the welcome shows over home
        controller.windowFocusChanged(true);
        settle();
        PopupWindow welcome = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(welcome != null && welcome.isShowing());
        tap(welcome.getContentView().findViewById(R.id.layout_view_pop_window_welcome_tv_skip_login));
        assertFalse(welcome.isShowing());
    }

    /** Draws the screen frame by frame for a second, as the device does, so a slide animation runs. */
    private void drawFrames() {
        // One bitmap of the decor view's size is reused for all 60 frames. Between draws the main
        // looper advances 16 ms, so the loop covers 960 ms of animation time.
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            decor.draw(new Canvas(frame));
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Sets every guide key to true in the application's preferences before start.
     */
    private void guidesSeen() {
        for (String guide : GUIDES) {
            SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), guide, true);
        }
    }

    private void start() {
        // setup() takes the activity through create, start and resume. The controller is kept for
        // the welcome test, which sends it a window focus change.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        assertEquals(HomeFragment.class.getSimpleName(), screen());
    }

    private String screen() {
        // Returns the name of the last visible fragment in the manager's list, or "?" when none is
        // visible.
        String name = "?";
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                name = f.getClass().getSimpleName();
            }
        }
        return name;
    }
}
