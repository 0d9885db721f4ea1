/*
 * Starts the app signed in at home, opens the notification screen from the title bar and leaves it
 * through the title bar's left icon. It then polls the cloud server's analytics events until one
 * comes from that screen. shown() picks the copy of a title-bar view that is actually on screen,
 * because a plain id lookup could return a hidden one.
 */
package com.velronex.device.fragments.base;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.device.core.account.flow.WebSignInTest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cloud.CloudServer;

/**
 * Analytics: a screen that the user leaves reports its state (BaseFragment.onStop, through
 * ARSService), and the cloud replacement keeps the event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class ScreenAnalyticsTest {

    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @Test
    public void leftScreenReportsItsStateToTheCloud() throws Exception {
        MainActivity activity = WebSignInTest.startAtHome();
        StartProgram.tap(shown(activity.getWindow().getDecorView(), R.id.view_title_img_notification));
        StartProgram.settle();
        StartProgram.tap(shown(activity.getWindow().getDecorView(), R.id.view_title_img_left));
        // the notification screen (route 603), closed, reports its state
        String reported = null;
        // Up to 200 rounds, each with 20 ms of real time and a settle(). Every round rescans all
        // events, and the last one carrying page 603 supplies the path.
        for (int i = 0; i < 200 && reported == null; i++) {
            Thread.sleep(20);
            StartProgram.settle();
            for (JsonElement event : CloudServer.startShared().getAnalyticsEvents()) {
                // Expects each event to hold event.payload.info with a pageId. An event shaped
                // otherwise throws here.
                JsonObject info = event.getAsJsonObject().getAsJsonObject("event").getAsJsonObject("payload")
                        .getAsJsonObject("info");
                if (info.get("pageId").getAsInt() == 603) {
                    reported = event.getAsJsonObject().get("path").getAsString();
                }
            }
        }
        assertEquals("/mms/v1/device/device-state", reported);
    }

    /** The view with this id that shows (a title bar holds copies of its views). */
    private static View shown(View view, int id) {
        // A copy with zero width is passed over. The search still enters the children of a view
        // that is not shown.
        if (view.getId() == id && view.isShown() && view.getWidth() > 0) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
