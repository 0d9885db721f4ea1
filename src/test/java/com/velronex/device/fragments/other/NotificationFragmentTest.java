/*
 * Tests the notification list behind route 603 against the local database, which the tests write
 * and read directly through the DAO session and raw SQL. Before each test MainActivity is started
 * afresh with the first-run flags cleared. A test stores rows with store, opens the screen with
 * open, then polls with short sleeps and settle until the list or the database reflects the
 * change. hold builds a long press from raw touch events. withIoLastHandedFirst wraps the Yes tap,
 * with the empty screen's Retry as its condition.
 */
package com.velronex.device.fragments.other;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalrodor.device.library.database.dao.NotificationDao;
import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.model.Notification;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.TimeUtils;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;

import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;


import static org.junit.Assert.assertTrue;
import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.findText;
import static com.velronex.device.StartProgram.tap;
import static com.velronex.device.StartProgram.withIoLastHandedFirst;

/**
 * The notification list (route 603) opened through the app's own navigation: a notification stored
 * in the local database shows, and tapping it marks it read in the database; held, it is deleted
 * on Yes (not on No) from the database and the open list; with none, the screen says so above Retry.
 */
@RunWith(RobolectricTestRunner.class)
// LocalDataManager keeps the database of the first app started in this JVM, and marking read writes
// through it: the test that marks read runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class NotificationFragmentTest {

    private MainActivity activity;

    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @Before
    public void startApp() {
        // The first-run setup is done, as on a device whose notifications are opened from home.
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @Test
    public void storedNotificationShowsAndTapMarksItRead() throws Exception {
        // Message id 4711 is only this test's key; isRead looks the row up by the same id.
        store(4711L, "Descaling finished");

        Fragment screen = open(603, NotificationFragment.class);
        TextView content = shownText(screen.requireView(), "Descaling finished");
        assertNotNull(content);
        // The row must be unread before the tap, so the later true comes from the tap.
        assertFalse(isRead(4711L));

        tap(content);
        // Polls up to 50 times, 50 ms apart, about 2.5 s, for the read mark to land. The assertion
        // after the loop fails on time-out.
        for (int i = 0; i < 50 && !isRead(4711L); i++) {
            Thread.sleep(50);
            settle();
        }
        assertTrue(isRead(4711L));
    }

    @Test
    public void withoutNotificationsTheTipShowsAboveRetry() throws Exception {
        View screen = open(603, NotificationFragment.class).requireView();
        View retry = screen.findViewById(com.velronex.device.mc30.R.id.fragment_notification_tv_retry);
        // Waits up to 50 rounds of 50 ms for Retry to show. Then both the tip and Retry must be
        // within the visible screen.
        for (int i = 0; i < 50 && !retry.isShown(); i++) {
            Thread.sleep(50);
            settle();
        }
        TextView tip = findText(screen, "You have no notifications");
        assertTrue("the empty tip shows", tip != null && tip.getGlobalVisibleRect(new Rect()));
        assertTrue("Retry shows", retry.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void yesTakesAHeldNotificationOffTheOpenListAndNoKeepsIt() throws Exception {
        store(4712L, "New recipes are ready for you");

        View screen = open(603, NotificationFragment.class).requireView();
        // shownText waits for the row to be listed before it is held; the hold opens the
        // confirmation dialog read next.
        hold(shownText(screen, "New recipes are ready for you"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the dialog asks", findText(dialog, "Are you sure").isShown());
        tap(findText(dialog, "No"));
        settle();
        TextView row = findText(screen, "New recipes are ready for you");
        assertTrue("No keeps the row listed", row != null && row.getGlobalVisibleRect(new Rect()));
        assertTrue("No keeps the row stored", isStored(4712L));

        // The same row view is held again, this time for the Yes path.
        hold(row);
        View retry = screen.findViewById(com.velronex.device.mc30.R.id.fragment_notification_tv_retry);
        // Retry shows once the list is empty, so its visibility is the condition the Yes tap is
        // run against.
        withIoLastHandedFirst(() -> tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes")),
                retry::isShown);
        settle();
        assertFalse("Yes deletes the stored row", isStored(4712L));
        assertNull("Yes takes the row off the open list", findText(screen, "New recipes are ready for you"));
        TextView tip = findText(screen, "You have no notifications");
        assertTrue("the empty tip shows", tip != null && tip.getGlobalVisibleRect(new Rect()));
        assertTrue("Retry shows", retry.getGlobalVisibleRect(new Rect()));
    }

    /**
     * Reads the IsRead column of the row with this messageId, using the DAO's column names in raw
     * SQL and binding the id as a string. Returns false when no row matches or the value isn't 1.
     */
    private static boolean isRead(long messageId) {
        try (Cursor cursor = DBManager.getInstance().getSession().getDatabase().rawQuery(
                "select " + NotificationDao.Properties.IsRead.columnName + " from NOTIFICATION where "
                        + NotificationDao.Properties.MessageId.columnName + " = ?",
                new String[]{String.valueOf(messageId)})) {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    /** An unread notification of the guest, stored now in the local database. */
    private static void store(long messageId, String content) {
        // An unread, unviewed row from the guest's id, stamped with the current UTC milliseconds
        // and written with insertOrReplace through the DAO session.
        Notification stored = new Notification();
        stored.setIsRead(false);
        stored.setIsView(false);
        stored.setMessageId(messageId);
        stored.setFromUserId(UserManager.getInstance().getGuestId());
        stored.setEventTimestamp(TimeUtils.clientGetUTCMilliSec());
        stored.setAction(0);
        stored.setContent(content);
        DBManager.getInstance().getSession().getNotificationDao().insertOrReplace(stored);
    }

    private static boolean isStored(long messageId) {
        // True when at least one row has this messageId; the selected 1 is never read, only
        // whether a first row exists.
        try (Cursor cursor = DBManager.getInstance().getSession().getDatabase().rawQuery(
                "select 1 from NOTIFICATION where " + NotificationDao.Properties.MessageId.columnName + " = ?",
                new String[]{String.valueOf(messageId)})) {
            return cursor.moveToFirst();
        }
    }

    /** A finger held on the middle of the view's shown part until it counts as a long press, then lifted. */
    private static void hold(View view) {
        // Uses the centre of the view's global visible rect, because the touch events go to the
        // root view, whose coordinates that rect is given in. The assertion fails when the view is
        // off screen.
        Rect shown = new Rect();
        assertTrue(view + " on the screen", view.getGlobalVisibleRect(shown));
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // The hold lasts the tap timeout plus the long-press timeout plus 100 ms. With timeouts of
        // 100 ms and 400 ms that is 600 ms, past the long-press point.
        long held = ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100;
        // Down and up share one down time, and the up's event time is now + held. The main looper
        // is advanced by the same amount in between, so delayed callbacks posted on the down, such
        // as the long-press check, run before the up.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(held));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + held, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        ShadowLooper.idleMainLooper();
    }

    /** The list is read off the main thread: waits until the text is listed. */
    private static TextView shownText(View screen, String text) throws InterruptedException {
        // Up to 50 rounds of a 50 ms sleep and a settle. Returns null if the text never appears,
        // leaving the caller's check to fail.
        for (int i = 0; i < 50 && findText(screen, text) == null; i++) {
            Thread.sleep(50);
            settle();
        }
        return findText(screen, text);
    }

    /**
     * Opens the route, settles, and returns the first visible fragment of the requested class.
     * Throws an AssertionError naming the route when none is shown.
     */
    private Fragment open(int route, Class<? extends Fragment> screen) {
        activity.getPageController().openFragmentById(route, new Bundle(), false);
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (screen.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not shown for route " + route);
    }

}
