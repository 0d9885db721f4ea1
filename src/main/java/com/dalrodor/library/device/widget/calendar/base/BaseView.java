/*
 * Keeps the grid of days that a subclass fills into mItems and handles measuring, hit-testing and
 * tap selection for it, while all drawing is left to the subclass. Height is the number of
 * seven-day rows times mItemHeight; the width inside the padding is split into seven equal
 * columns. A tap selects a day only when down and up land on the same non-empty cell within the
 * range set by setRange; then the listener and performClick run. setSchemeDate, setRange and
 * setSelectedCalendar change state that drawing reads, so each calls invalidate.
 */
package com.dalrodor.library.device.widget.calendar.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Common part of {@link MonthView} and {@link WeekView}: the days shown in a grid of seven
 * columns, the selected day, the selectable range and the schemes, the paints that subclasses
 * draw with, and selecting a day by tapping it.
 */
public abstract class BaseView extends View {

    /**
     * Told when the user taps a day that can be selected.
     */
    public interface OnDaySelectListener {
        /**
         * isClick is true for every call made from this class, since only a tap triggers it.
         */
        void onDaySelected(Calendar calendar, boolean isClick);
    }

    /** Text of the days of the shown month. */
    protected final Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text of the selected day. */
    protected final Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Width of one column, set in onSizeChanged; it stays 0 until the view has a size, and while
     * it is 0 indexAt returns -1.
     */
    protected int mItemWidth;
    protected int mItemHeight;
    /**
     * Y of the text baseline measured from a row's top; recomputed by setItemHeight.
     */
    protected float mTextBaseLine;

    /** The cells of the grid, row by row; null for an empty cell. */
    protected final List<Calendar> mItems = new ArrayList<>();

    private Calendar selectedCalendar;
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * When false, taps are not consumed and select nothing.
     */
    private boolean needSelect = true;
    /**
     * Cell under the last ACTION_DOWN, -1 when none; an ACTION_UP counts only on this same cell.
     */
    private int downIndex = -1;
    private OnDaySelectListener onDaySelectListener;

    public BaseView(Context context) {
        super(context);
        // Sizes are given in dp and scaled by density, e.g. at density 2 the text is 32 px and
        // rows are 112 px.
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mSelectTextPaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(16 * density);
            paint.setColor(Color.BLACK);
        }
        // Called after the text size is set, because setItemHeight reads the paint's font metrics
        // for the baseline.
        setItemHeight((int) (56 * density));
    }

    /**
     * Sets the row height and the text baseline inside a row.
     */
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Centres the text: half the row height minus the descent plus half the full font height
        // (bottom - top). For example, a 112 px row with descent 8, top -34 and bottom 9 gives 56
        // - 8 + 21.5 = 69.5. Only mCurMonthTextPaint is measured, so a later text size change
        // needs another call.
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        // The row height drives the measured height, so a new layout pass is needed.
        requestLayout();
    }

    /**
     * Turns selecting a day by tapping on or off.
     */
    public void isNeedSelect(boolean needSelect) {
        this.needSelect = needSelect;
    }

    public void setOnDaySelectListener(OnDaySelectListener onDaySelectListener) {
        this.onDaySelectListener = onDaySelectListener;
    }

    /**
     * Sets the days that can be selected (both included); null leaves that side open.
     */
    public void setRange(Calendar minCalendar, Calendar maxCalendar) {
        this.minCalendar = minCalendar;
        this.maxCalendar = maxCalendar;
        // A selected day that now lies outside the range stays selected; only taps check the
        // range.
        invalidate();
    }

    /**
     * @return true when the day lies in the selectable range
     */
    protected boolean isInRange(Calendar calendar) {
        // compareTo orders by year, month and day only, so week and scheme play no part; a day
        // equal to either bound counts as inside.
        return (minCalendar == null || calendar.compareTo(minCalendar) >= 0)
                && (maxCalendar == null || calendar.compareTo(maxCalendar) <= 0);
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    public void setSelectedCalendar(Calendar calendar) {
        // Any day can be set here, even one outside the range or not in mItems.
        selectedCalendar = calendar;
        invalidate();
    }

    /**
     * Marks the days found in the map (keyed by {@link Calendar#toString()}) with their scheme.
     */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        // Every shown day's mark is reset from the map, so days missing from it lose an earlier
        // mark, and a null map clears every mark.
        for (Calendar calendar : mItems) {
            if (calendar != null) {
                // The lookup key is the zero-padded yyyyMMdd string, so map keys must use exactly
                // that form.
                calendar.mergeScheme(schemes == null ? null : schemes.get(calendar.toString()));
            }
        }
        invalidate();
    }

    /**
     * @return the days shown, without the empty cells
     */
    public List<Calendar> getCalendars() {
        // A new list on each call, so changing it does not change the grid; the Calendar objects
        // in it are the ones shown.
        List<Calendar> days = new ArrayList<>();
        for (Calendar calendar : mItems) {
            if (calendar != null) {
                days.add(calendar);
            }
        }
        return days;
    }

    protected boolean isSelected(Calendar calendar) {
        // Uses Calendar.equals, which compares year, month and day only, so a different object for
        // the same date still counts as selected.
        return selectedCalendar != null && selectedCalendar.equals(calendar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounds the cell count up to whole rows, with at least one: 35 cells give 5 rows, 36 give
        // 6, and an empty list still gives 1.
        int rows = Math.max(1, (mItems.size() + 6) / 7);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken from the parent's spec as it is; resolveSize fits rows * mItemHeight into
        // the height spec.
        setMeasuredDimension(width, resolveSize(rows * mItemHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division drops the remainder, e.g. a 1000 px width with no padding gives 142 px
        // columns and 6 px left over on the right.
        mItemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
    }

    /**
     * @return the cell index at the point, or -1 outside the grid
     */
    protected int indexAt(float x, float y) {
        // Without a size there is no grid, and points left of the padding lie outside it.
        if (mItemWidth <= 0 || mItemHeight <= 0 || x < getPaddingLeft()) {
            return -1;
        }
        int column = (int) ((x - getPaddingLeft()) / mItemWidth);
        // Rows are counted from the view's top edge; the top padding is not subtracted.
        int row = (int) (y / mItemHeight);
        int index = row * 7 + column;
        // column < 7 drops points in the right padding or the leftover pixels, and the size check
        // drops rows below the last cell. With 142 px columns and 112 px rows, x 300 and y 120
        // give column 2, row 1, index 9.
        return column < 7 && index >= 0 && index < mItems.size() ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = indexAt(event.getX(), event.getY());
                // Claims the gesture only when selecting is on and the finger landed on a cell, so
                // that the later UP reaches this view; otherwise the events go to the parent.
                return needSelect && downIndex >= 0;
            case MotionEvent.ACTION_UP:
                int index = indexAt(event.getX(), event.getY());
                // Down and up must hit the same cell, so a drag from one day to another selects
                // nothing.
                if (needSelect && index >= 0 && index == downIndex) {
                    Calendar calendar = mItems.get(index);
                    // Empty cells and days outside the range are ignored.
                    if (calendar != null && isInRange(calendar)) {
                        // The selection is stored before the listener runs, so the listener
                        // already sees it through getSelectedCalendar.
                        setSelectedCalendar(calendar);
                        if (onDaySelectListener != null) {
                            onDaySelectListener.onDaySelected(calendar, true);
                        }
                        // Lets accessibility services and any click listener see the tap.
                        performClick();
                    }
                }
                downIndex = -1;
                // UP is always consumed, even when nothing was selected.
                return true;
            case MotionEvent.ACTION_CANCEL:
                downIndex = -1;
                return true;
            default:
                // Moves and other actions are consumed only while selecting is on.
                return needSelect;
        }
    }

    /**
     * Overridden so that the touch handling has its own performClick to call for taps that select
     * a day.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
