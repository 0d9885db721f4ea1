package com.velronex.device.fragments.planner;

import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static com.velronex.device.fragments.manualcook.ManualCookTest.topScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.core.data.WeeklyPlannerCache;
import app.download.LocalDataManager;
import app.net.api2.WeeklyPlannerApi;

import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.device.widget.calendar.DeviceAppMonthView;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.calendar.base.CalendarUtil;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.TimeUtils;
import com.google.gson.Gson;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.entity.WeeklyPlannerInfoListEntity;
import com.velronex.device.mc30.R;
import com.velronex.device.net.model.WeeklyPlannerModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cloud.CloudServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The weekly planner (route 800) of a signed-in user, tapped like a finger at the device's
 * screen: a recipe the user planned for today elsewhere (the companion app, through the cloud
 * stand-in) shows in today's column, is moved to another day through its menu's date dialog (which
 * names the picked day) and removed through its menu; the open page shows each change. A week
 * planned on every day can be edited, and a recipe selected there and deleted stays off the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class WeeklyPlannerTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer.startShared();
    }

    @After
    public void signOut() {
        UserManager.getInstance().logOut();
    }

    @Test
    public void recipeIsMovedAndRemoved() throws Exception {
        MainActivity activity = signedIn("ivo@example.org");
        Calendar today = CalendarUtil.getToday();
        plan(today);

        activity.getPageController().openFragmentById(800, new Bundle(), false);
        settle();
        assertEquals("WeeklyPlannerFragment", topScreen(activity));
        int todayColumn = CalendarUtil.calendarWeekFormatToItemColumnIndex(CalendarUtil.getWeekFormCalendar(today));
        assertEquals(todayColumn, columnOf(activity, "Pumpkin soup"));

        // Move: the recipe's menu, "change date", tomorrow, "save".
        Calendar tomorrow = CalendarUtil.addDays(today, 1);
        tap(itemMenu(activity, "Pumpkin soup"));
        settle();
        popupTap(R.id.layout_view_pop_window_weekly_planner_recipe_menu_ll_change_date);
        pickDay(tomorrow);
        // the dialog names the picked day: its weekday, day and month
        TextView date = ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_weekly_planner_month_change_tv_date);
        assertEquals(LocalDate.of(tomorrow.getYear(), tomorrow.getMonth(), tomorrow.getDay())
                .format(DateTimeFormatter.ofPattern("EEEE, d MMM", Locale.ENGLISH)), date.getText().toString());
        dialogTap(R.id.layout_dialog_weekly_planner_month_change_tv_btn1);
        // Tomorrow lies in another week when today is Sunday: the recipe leaves this week's page.
        assertEquals(todayColumn == 6 ? -1 : todayColumn + 1, columnOf(activity, "Pumpkin soup"));

        if (todayColumn != 6) {
            // Remove: the recipe's menu, "remove".
            tap(itemMenu(activity, "Pumpkin soup"));
            settle();
            popupTap(R.id.layout_view_pop_window_weekly_planner_recipe_menu_ll_remove);
            assertEquals(-1, columnOf(activity, "Pumpkin soup"));
        }
    }

    @Test
    public void fullyPlannedWeekIsEditedAndRecipeStaysDeleted() throws Exception {
        MainActivity activity = signedIn("eda@example.org");
        // The soup is planned on each day of this week, Monday to Sunday.
        Calendar today = CalendarUtil.getToday();
        int todayColumn = CalendarUtil.calendarWeekFormatToItemColumnIndex(CalendarUtil.getWeekFormCalendar(today));
        for (int i = 0; i < 7; i++) {
            plan(CalendarUtil.addDays(today, i - todayColumn));
        }
        activity.getPageController().openFragmentById(800, new Bundle(), false);
        settle();
        waitAsync();
        // Today and the days after it show the soup as a plannable recipe.
        assertEquals(7 - todayColumn, countShown(activity.getWindow().getDecorView(), "Pumpkin soup"));

        // Edit, tap a soup to select it, Delete.
        tap(activity.findViewById(R.id.fragment_weekly_planner_iv_title_edit));
        settle();
        tap(nameView(activity.getWindow().getDecorView(), "Pumpkin soup"));
        settle();
        View delete = activity.findViewById(R.id.fragment_weekly_planner_tv_btn1);
        assertTrue("the selected recipe enables Delete", delete.isEnabled());
        // The io work runs on one thread in the order it is handed.
        ExecutorService io = Executors.newSingleThreadExecutor();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            tap(delete);
            waitAsync();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
            io.shutdown();
        }
        assertEquals(6 - todayColumn, countShown(activity.getWindow().getDecorView(), "Pumpkin soup"));
    }

    @Test
    public void rangeCachedWhileEditingKeepsItsRangeType() {
        WeeklyPlannerCache cache = WeeklyPlannerCache.getInstance();
        cache.saveCachedRange(new Pair<>("2025-03-03 00:00:00", "2025-03-09 23:59:59"), 1);
        assertEquals(1, cache.getCachedRangeType());
        cache.clearCache();
    }

    /** The started program with the soup stored and a newly registered user signed in. */
    private static MainActivity signedIn(String email) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        String json = "{'id':9,'translationId':109,'language':'" + LocalDataManager.getInstance().getLanguage() + "',"
                + "'name':'Pumpkin soup','lastUpdated':'2026-01-01 10:00:00','defaultServingSizeId':29,"
                + "'servingSizes':[{'id':29,'amount':4,'duration':30,'servingUnit':'persons'}]}";
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(
                Collections.singletonList(new Gson().fromJson(json, RecipeInfo.class)));
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister(email, "pw", register);
        register.await(10);
        UserManager.getInstance().setUserEntity(register.data);
        return activity;
    }

    /** Plans the soup on the day, as the companion app does through the cloud. */
    private static void plan(Calendar d) throws Exception {
        String day = String.format("%s-%s-%s", d.getYearString(), d.getMonthString(), d.getDayString());
        CloudCall<WeeklyPlannerInfoListEntity> plan = new CloudCall<>();
        WeeklyPlannerApi.addWeeklyPlannerEntries(
                TimeUtils.clientGMTStringToGMTLong(day + " 00:00:00", "yyyy-MM-dd HH:mm:ss"),
                TimeUtils.clientGMTStringToGMTLong(day + " 23:59:59", "yyyy-MM-dd HH:mm:ss"),
                new WeeklyPlannerModel.AddRequest(9, day + " 00:00:00"), plan);
        plan.await(10);
    }

    /** How many shown name views of the recipe the planner's week grid holds. */
    private static int countShown(View v, String name) {
        if (!(v instanceof ViewGroup)) {
            return nameView(v, name) == null ? 0 : 1;
        }
        int count = 0;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            count += countShown(((ViewGroup) v).getChildAt(i), name);
        }
        return count;
    }

    private static void popupTap(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(id));
        settle();
    }

    private static void dialogTap(int id) throws InterruptedException {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
        waitAsync();
    }

    /** Lets the cloud calls and the store's background work finish. */
    private static void waitAsync() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            settle();
        }
    }

    /** A finger's tap on the day in the date dialog's month view. */
    private static void pickDay(Calendar day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        DeviceAppMonthView month = find(dialog.getWindow().getDecorView(), DeviceAppMonthView.class, day);
        int index = CalendarUtil.calendarWeekFormatToItemColumnIndex(
                CalendarUtil.getWeekFormCalendar(day.getYear(), day.getMonth(), 1))
                + day.getDay() - 1;
        float cell = (month.getWidth() - month.getPaddingLeft() - month.getPaddingRight()) / 7f;
        float rowHeight = 72 * month.getResources().getDisplayMetrics().density;
        float x = month.getPaddingLeft() + cell * (index % 7) + cell / 2;
        float y = rowHeight * (index / 7) + rowHeight / 2;
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static DeviceAppMonthView find(View v, Class<DeviceAppMonthView> type, Calendar day) {
        if (type.isInstance(v) && ((DeviceAppMonthView) v).getYear() == day.getYear()
                && ((DeviceAppMonthView) v).getMonth() == day.getMonth()) {
            return (DeviceAppMonthView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DeviceAppMonthView found = find(((ViewGroup) v).getChildAt(i), type, day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown name view of the recipe in the planner's week grid, or null. */
    private static TextView nameView(View v, String name) {
        if (v instanceof TextView && v.getId() == R.id.item_weekly_planner_recipe_valid_tv_name
                && v.isShown() && name.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = nameView(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The menu icon of the recipe's item in the week grid. */
    private static View itemMenu(MainActivity activity, String name) {
        View item = nameView(activity.getWindow().getDecorView(), name);
        while (item.findViewById(R.id.item_weekly_planner_recipe_valid_iv_menu) == null) {
            item = (View) item.getParent();
        }
        return item.findViewById(R.id.item_weekly_planner_recipe_valid_iv_menu);
    }

    /** The day column (0 Monday .. 6 Sunday) of the shown week that holds the recipe, or -1. */
    private static int columnOf(MainActivity activity, String name) throws InterruptedException {
        waitAsync();
        View v = nameView(activity.getWindow().getDecorView(), name);
        while (v != null && !(v.getParent() instanceof RecyclerView
                && ((View) v.getParent()).getId() == R.id.fragment_weekly_planner_adapter_recyclerView)) {
            v = (View) v.getParent();
        }
        return v == null ? -1 : ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
    }
}
