package com.dalrodor.library.device.widget.calendar.base;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One week as a single row of seven days. Subclasses draw each day through the hooks, in this
 * order: today's background, then the selection and/or the scheme, then the day number.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /**
     * Shows the week that starts with the given day.
     */
    public void setup(Calendar weekFirstDay) {
        mItems.clear();
        for (Calendar calendar : CalendarUtil.getWeekCalendars(weekFirstDay)) {
            mItems.add(calendar);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = getPaddingLeft() + i * mItemWidth;
            boolean isSelected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            onDrawCurrDay(canvas, calendar, x, hasScheme);
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, true);
                if (drawScheme) {
                    onDrawScheme(canvas, calendar, x, isSelected);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, false);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    /**
     * Draws the background of a day; called for every day, subclasses check
     * {@link Calendar#isCurrentDay()}.
     */
    protected void onDrawCurrDay(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
    }

    /**
     * Draws the selection of the selected day.
     *
     * @return true to draw the day's scheme on top
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
