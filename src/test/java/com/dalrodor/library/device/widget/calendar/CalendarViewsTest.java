/*
 * Exercises the device calendar widgets under Robolectric by measuring them 700 pixels wide and
 * tapping at computed cell centres. The file also checks plain date arithmetic in CalendarUtil. A
 * trailing 2 passed as the week start gives weeks that begin on Monday. The tap helper sends a
 * down and an up at the same point, 50 ms apart, through dispatchTouchEvent, so the view's full
 * touch path runs.
 */
package com.dalrodor.library.device.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.calendar.base.CalendarUtil;
import com.dalrodor.library.device.widget.calendar.base.CalendarView;
import com.dalrodor.library.device.widget.calendar.base.VerticalCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping a day of the month view selects it (within the selectable range); the week bar marks
 * the selected day's name; the week view does not select.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarViewsTest {

    /**
     * 700 divides into seven columns of 100 pixels, so every cell centre falls on a whole number.
     */
    private static final int WIDTH = 700;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void tap(android.view.View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingADayOfTheMonthSelectsIt() {
        DeviceAppMonthView month = new DeviceAppMonthView(activity);
        // March 2026 starts on a Sunday: with weeks starting on Monday it takes the 7th cell.
        month.setup(2026, 3, 2);
        month.setRange(CalendarUtil.make(2026, 3, 5), CalendarUtil.make(2026, 3, 31));
        List<Calendar> selected = new ArrayList<>();
        month.setOnDaySelectListener((calendar, isClick) -> selected.add(calendar));
        // A height spec of 0 is UNSPECIFIED with size 0, so the month view picks its own height.
        // Rows are then taken as one sixth of that height.
        month.measure(android.view.View.MeasureSpec.makeMeasureSpec(WIDTH, android.view.View.MeasureSpec.EXACTLY), 0);
        month.layout(0, 0, WIDTH, month.getMeasuredHeight());
        int cell = WIDTH / 7;
        int row = month.getMeasuredHeight() / 6;

        // 10 March: index 6 + 9 = 15, third row, second column
        tap(month, cell * 1.5f, row * 2.5f);
        assertEquals(1, selected.size());
        assertEquals("20260310", selected.get(0).toString());
        assertEquals(CalendarUtil.make(2026, 3, 10), month.getSelectedCalendar());

        // 2 March lies before the range: nothing changes
        tap(month, cell * 0.5f, row * 1.5f);
        assertEquals(1, selected.size());
        assertEquals("20260310", month.getSelectedCalendar().toString());

        // the empty cell before the 1st selects nothing
        tap(month, cell * 0.5f, row * 0.5f);
        assertEquals(1, selected.size());
    }

    @Test
    public void weekBarMarksTheSelectedDayName() {
        DeviceAppWeekWeekBar bar = new DeviceAppWeekWeekBar(activity);
        // After setWeekStartMon, child 0 is Monday and child 6 is Sunday.
        bar.setWeekStartMon();
        assertEquals("Mon", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("Sun", ((TextView) bar.getChildAt(6)).getText().toString());

        // Thursday 12 March 2026 is the fourth day of a week starting on Monday.
        bar.onDateSelected(CalendarUtil.make(2026, 3, 12), 2, true);
        assertTrue(bar.getChildAt(3).isSelected());
        // Sunday 15 March moves the mark to the last child and clears index 3.
        bar.onDateSelected(CalendarUtil.make(2026, 3, 15), 2, true);
        assertFalse(bar.getChildAt(3).isSelected());
        assertTrue(bar.getChildAt(6).isSelected());
    }

    @Test
    public void weekViewDoesNotSelect() {
        DeviceAppWeekView week = new DeviceAppWeekView(activity);
        // The week view is set up from 9 March, the Monday of the week that holds 12 March.
        week.setup(CalendarUtil.getFirstDayOfWeek(2026, 3, 12, 2));
        week.measure(android.view.View.MeasureSpec.makeMeasureSpec(WIDTH, android.view.View.MeasureSpec.EXACTLY), 0);
        week.layout(0, 0, WIDTH, week.getMeasuredHeight());
        tap(week, WIDTH / 2f, week.getMeasuredHeight() / 2f);
        // A tap in the middle of the week view leaves no selection, while the view still holds its
        // seven days starting on Monday 9 March.
        assertNull(week.getSelectedCalendar());
        assertEquals(7, week.getCalendars().size());
        assertEquals("20260309", week.getCalendars().get(0).toString());
    }

    @Test
    public void weeksAreCountedFromTheMinimumDatesWeek() {
        // 1 Jan 2026 is a Thursday; its Monday-start week begins on 29 Dec 2025.
        assertEquals("20251229", CalendarUtil.getFirstCalendarStartWithMinCalendar(2026, 1, 1, 1, 2).toString());
        // Counting from 29 Dec 2025, the weeks start on 29 Dec, 5 Jan and 12 Jan, so 12 Jan falls
        // in week 3.
        assertEquals(3, CalendarUtil.getWeekFromCalendarStartWithMinCalendar(
                CalendarUtil.make(2026, 1, 12), 2026, 1, 1, 2));
        // 2026 ends on Thursday 31 Dec. Monday-start weeks from 29 Dec 2025 to Sunday 3 Jan 2027
        // cover 371 days, which is 53 weeks.
        assertEquals(53, CalendarUtil.getWeekCountBetweenBothCalendar(2026, 1, 1, 2026, 12, 31, 2));
        // Format value 0 is expected to map to column index 6, the last of the seven columns.
        assertEquals(6, CalendarUtil.calendarWeekFormatToItemColumnIndex(0));
    }

    @Test
    public void weekCalendarShowsTheWeekOfTheDayScrolledToWithinItsRange() {
        CalendarView calendarView = new CalendarView(activity);
        List<Calendar> outOfRange = new ArrayList<>();
        List<Calendar> selected = new ArrayList<>();
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                outOfRange.add(calendar);
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                selected.add(calendar);
            }
        });
        // The selectable range is the whole of 2026.
        calendarView.setRange(2026, 1, 1, 2026, 12, 31);

        calendarView.scrollToCalendar(2026, 3, 12);
        // Scrolling to 12 March shows its Monday-to-Sunday week, 9 to 15 March. It also selects
        // that day, which fires onCalendarSelect once.
        assertEquals("20260309", calendarView.getCurrentWeekCalendars().get(0).toString());
        assertEquals("20260315", calendarView.getCurrentWeekCalendars().get(6).toString());
        assertEquals("20260312", calendarView.getSelectedCalendar().toString());
        assertEquals(1, selected.size());

        // 4 Jan 2027 lies past the range end, so only the out-of-range callback fires and the
        // earlier selection stays.
        calendarView.scrollToCalendar(2027, 1, 4);
        assertEquals(1, outOfRange.size());
        assertEquals("20260312", calendarView.getSelectedCalendar().toString());
    }

    @Test
    public void monthListSelectsTheTappedDay() {
        VerticalCalendarView months = new VerticalCalendarView(activity);
        List<Calendar> selected = new ArrayList<>();
        months.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                selected.add(calendar);
            }
        });
        months.setRange(2026, 3, 5, 2026, 12, 31);
        // The view is attached in a fixed 700 by 1200 box and then measured and laid out by hand,
        // so the month items exist before they are read.
        activity.setContentView(months, new android.view.ViewGroup.LayoutParams(WIDTH, 1200));
        // 20 March is inside the range that starts on 5 March, so scrolling to it selects it.
        months.scrollToCalendar(2026, 3, 20);
        months.measure(android.view.View.MeasureSpec.makeMeasureSpec(WIDTH, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1200, android.view.View.MeasureSpec.EXACTLY));
        months.layout(0, 0, WIDTH, 1200);
        assertEquals("20260320", months.getSelectedCalendar().toString());

        // the first month shown is March; tap 10 March in its day grid
        android.view.ViewGroup march = (android.view.ViewGroup) months.getChildAt(0);
        DeviceAppMonthView grid = (DeviceAppMonthView) march.getChildAt(1);
        int cell = grid.getWidth() / 7;
        int row = grid.getHeight() / 6;
        // The geometry matches the single month view: column 1 of row 2 in March is 10 March. That
        // day is inside the range, so it replaces 20 March as the selection.
        tap(grid, cell * 1.5f, row * 2.5f);
        assertEquals(1, selected.size());
        assertEquals("20260310", months.getSelectedCalendar().toString());
    }
}
