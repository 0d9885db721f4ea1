package com.dalrodor.library.device.widget.calendar.base;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One month as a grid of week rows; the cells before the first day are left empty. Subclasses
 * draw each day through the hooks, in this order: today's background, then the selection and/or
 * the scheme, then the day number.
 */
public abstract class MonthView extends BaseView {

    private int year;
    private int month;

    public MonthView(Context context) {
        super(context);
        setItemHeight((int) (72 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Shows a month, its rows starting on the given week start (1 Sunday, 2 Monday, 7 Saturday).
     */
    public void setup(int year, int month, int weekStart) {
        this.year = year;
        this.month = month;
        mItems.clear();
        int offset = CalendarUtil.getWeekDayOffset(CalendarUtil.getWeekFormCalendar(year, month, 1), weekStart);
        for (int i = 0; i < offset; i++) {
            mItems.add(null);
        }
        int days = CalendarUtil.getMonthDaysCount(year, month);
        for (int day = 1; day <= days; day++) {
            Calendar calendar = CalendarUtil.make(year, month, day);
            mItems.add(calendar);
        }
        requestLayout();
        invalidate();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            if (calendar == null) {
                continue;
            }
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean isSelected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            onDrawCurrDay(canvas, calendar, x, y, hasScheme);
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, true);
                if (drawScheme) {
                    onDrawScheme(canvas, calendar, x, y, isSelected);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    /**
     * Draws the background of a day; called for every day, subclasses check
     * {@link Calendar#isCurrentDay()}.
     */
    protected void onDrawCurrDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
    }

    /**
     * Draws the selection of the selected day.
     *
     * @return true to draw the day's scheme on top
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /**
     * Draws the scheme mark of a day.
     */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    /**
     * Draws the day number.
     */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
