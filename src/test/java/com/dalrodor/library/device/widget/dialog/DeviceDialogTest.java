/*
 * Drives the shared dialog under Robolectric: a Builder sets the title, content and button texts,
 * build returns the dialog, onShow displays it, and idling the main looper lets posted work run
 * before any check. Buttons report through listeners, with which = 0 for the top and 1 for the
 * bottom, and a press dismisses the dialog. Build hands back the same instance each time, so
 * tearDown calls DeviceDialog.onDestroy between tests. Later tests check that a reused instance
 * takes the new texts and drops the listeners set on its earlier use.
 */
package com.dalrodor.library.device.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalrodor.library.device.widget.R;
import com.velronex.device.dialog.SwitchDeviceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialog shows the builder's title, content and buttons, reports which button was
 * pressed, and is one shared dialog that each build refreshes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failing ones included, so no test starts with the
        // dialog left over from another.
        DeviceDialog.onDestroy();
    }

    /**
     * Every test shows its dialog through here, so any work the dialog posts to the main looper
     * while showing has run before the first assertion.
     */
    private DeviceDialog show(DeviceDialog.Builder builder) {
        DeviceDialog dialog = builder.build();
        dialog.onShow();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * The id must name a TextView or one of its subclasses, buttons included; any other view
     * throws ClassCastException here.
     */
    private static String text(DeviceDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleContentAndButtonsAndReportsTheButtonPressed() {
        List<String> clicks = new ArrayList<>();
        DeviceDialog dialog = show(new DeviceDialog.Builder(activity)
                .setTitle("Lid open")
                .setContent("Close the lid to continue.")
                .setTopBtnStr("OK")
                .setBottomBtnStr("Cancel"));
        dialog.setConfirmClickListener((d, which) -> clicks.add("confirm " + which));
        dialog.setCancelClickListener((d, which) -> clicks.add("cancel " + which));

        assertTrue(dialog.isShowing());
        assertEquals("Lid open", text(dialog, R.id.dialog_mc_tv_title));
        assertEquals("Close the lid to continue.", text(dialog, R.id.dialog_mc_tv_content));
        assertEquals("OK", text(dialog, R.id.dialog_mc_btn_top));
        assertEquals("Cancel", text(dialog, R.id.dialog_mc_btn_bottom));

        // One press of the top button both dismisses the dialog and calls the confirm listener
        // with which = 0.
        dialog.findViewById(R.id.dialog_mc_btn_top).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("confirm 0", clicks.get(0));

        // The dialog is shown again only so that the bottom button can be pressed; that press goes
        // to the cancel listener with which = 1.
        dialog.onShow();
        dialog.findViewById(R.id.dialog_mc_btn_bottom).performClick();
        assertEquals("cancel 1", clicks.get(1));
    }

    @Test
    public void aButtonWithoutTextIsHiddenAndTheDialogIsReused() {
        DeviceDialog first = show(new DeviceDialog.Builder(activity).setTitle("A").setTopBtnStr("OK"));
        // With no bottom text, the bottom button's whole shadow layout is GONE, not merely left
        // empty.
        assertEquals(View.GONE, first.findViewById(R.id.lib_widget_dialog_mc_bottom_btn_shadow_layout).getVisibility());

        DeviceDialog second = show(new DeviceDialog.Builder(activity).setTitle("B").setTopBtnStr("Yes").setBottomBtnStr("No"));
        // Same object: the second build refreshes the one dialog instead of making a new one, and
        // setting a bottom text makes the layout VISIBLE again.
        assertSame(first, second);
        assertEquals("B", text(second, R.id.dialog_mc_tv_title));
        assertEquals(View.VISIBLE, second.findViewById(R.id.lib_widget_dialog_mc_bottom_btn_shadow_layout).getVisibility());
    }

    @Test
    public void aReusedDialogDropsTheListenersOfItsEarlierUse() {
        List<String> clicks = new ArrayList<>();
        DeviceDialog first = show(new DeviceDialog.Builder(activity).setTitle("A").setTopBtnStr("OK"));
        first.setConfirmClickListener((d, which) -> clicks.add("first confirm"));
        first.findViewById(R.id.dialog_mc_btn_top).performClick();

        DeviceDialog second = show(new DeviceDialog.Builder(activity).setTitle("B").setTopBtnStr("Yes"));
        second.setMultiChoiceClickListener((d, which, checked) -> clicks.add("second " + which));
        second.findViewById(R.id.dialog_mc_btn_top).performClick();
        // The second use's top press reaches only its multi-choice listener, with which = 0; the
        // confirm listener from the first use is not called a second time.
        assertEquals(List.of("first confirm", "second 0"), clicks);
    }

    @Test
    public void ratingDialogEnablesConfirmOnlyAfterARating() {
        List<Float> ratings = new ArrayList<>();
        DeviceDialog dialog = show(new DeviceDialog.Builder(activity)
                .setTitle("Rate").setTopBtnStr("Send").setIsRatingBar(true));
        dialog.setRatingBarListener(ratings::add);
        View send = dialog.findViewById(R.id.dialog_mc_btn_top);
        assertFalse(send.isEnabled());

        com.dalrodor.library.common.widget.rating.RatingBar bar = dialog.findViewById(R.id.dialog_mc_rating_bar);
        // Robolectric does no real layout here, so the bar and its children get bounds by hand as
        // 40-pixel cells from the left; a touch at x = 130 falls in the cell from 120 to 160, the
        // fourth, so the rating sent is 4.
        bar.layout(0, 0, 200, 40);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).layout(i * 40, 0, i * 40 + 40, 40);
        }
        long t = android.os.SystemClock.uptimeMillis();
        bar.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 130, 20, 0));
        bar.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 130, 20, 0));
        // Send starts disabled and is enabled only once the touch has set a rating.
        assertTrue(send.isEnabled());

        send.performClick();
        assertEquals(Float.valueOf(4f), ratings.get(0));
    }

    @Test
    public void jogDialClickClosesTheDialogWhenAsked() {
        DeviceDialog.Builder builder = new DeviceDialog.Builder(activity).setTitle("Done").setTopBtnStr("OK");
        builder.setCancelByJogDialClick(true);
        DeviceDialog dialog = show(builder);

        // a turn of the dial does not close it, a press does
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 136));
        // The first key event leaves the dialog open. The second closes it only after the looper
        // idles, so the close is posted, not done at once.
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 66));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchDeviceDialogShownAgainStaysItsFull30Seconds() {
        SwitchDeviceDialog dialog = new SwitchDeviceDialog(activity);
        dialog.setDenyListener(v -> dialog.dismiss());
        dialog.show();
        dialog.findViewById(com.velronex.device.mc30.R.id.switch_device_deny_btn).performClick();
        // The deny button dismissed the dialog, and 20 s pass before it is shown again. A close
        // timer still running from the first show would fire at 30 s, inside the next 20 s, so the
        // check at 40 s in all proves the timer restarts with each show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue("closes 30 s after this show, not after the first", dialog.isShowing());
    }
}
