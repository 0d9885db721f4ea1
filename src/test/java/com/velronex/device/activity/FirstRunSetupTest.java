package com.velronex.device.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.util.LanguageUtils.LanguageConstants;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cloud.CloudServer;
import io.moquette.broker.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static com.velronex.device.StartProgram.settle;

/**
 * The first start: language, country and Wi-Fi setup, driven through their own buttons (Wi-Fi
 * skipped through its dialog), lead to home and store the choices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class)
public class FirstRunSetupTest {

    private static Server broker;

    @BeforeClass
    public static void startStandIns() throws Exception {
        CloudServer.startShared();
        broker = StartProgram.startBroker();
    }

    @AfterClass
    public static void stopStandIns() {
        if (broker != null) {
            broker.stopServer();
        }
    }

    @Test
    public void setupLeadsToHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("LanguageFragment", screen(activity));
        for (String step : new String[]{"Language english", "NEXT", "Country germany", "NEXT", "Skip", "Skip wifi"}) {
            tap(activity, step);
            settle();
        }
        assertEquals("HomeFragment", screen(activity));
        assertEquals(LanguageConstants.ENGLISH_, SharedPreferencesUtils.get(activity, "sp_language", ""));
        assertNotEquals("", SharedPreferencesUtils.get(activity, "sp_country", ""));
        assertEquals(false, SharedPreferencesUtils.get(activity, "sp_is_need_first_setting_language", true));
        assertEquals(false, SharedPreferencesUtils.get(activity, "sp_is_need_first_setting_wifi", true));
    }

    /** Taps the visible view with this text, on the screen or in the open dialog, as a finger would. */
    private static void tap(MainActivity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), text);
        }
        assertNotNull("no \"" + text + "\" on the screen", view);
        if (view.hasOnClickListeners()) {
            view.performClick();
            return;
        }
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String screen(MainActivity activity) {
        String name = "?";
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                name = f.getClass().getSimpleName();
            }
        }
        return name;
    }

}
