package com.dalrodor.library.device.widget.calendar.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.device.widget.calendar.DeviceAppMonthView;

import java.util.Locale;
import java.util.Map;

/**
 * Month calendar that scrolls vertically through the months of its range, one month under the
 * other with its name above it, weeks starting on Monday. Tapping a day in the range selects it.
 */
public class VerticalCalendarView extends RecyclerView {

    private final CalendarView.RangeHolder range = new CalendarView.RangeHolder();
    private final LinearLayoutManager layoutManager;
    private Calendar selectedCalendar;
    private Map<String, Calendar> schemes;
    private CalendarView.OnCalendarSelectListener onCalendarSelectListener;

    public VerticalCalendarView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalCalendarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, VERTICAL, false);
        setLayoutManager(layoutManager);
        Calendar today = CalendarUtil.getToday();
        range.set(today.getYear(), 1, 1, today.getYear() + 1, 12, 31);
        setAdapter(new MonthAdapter());
    }

    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    /**
     * Sets the selectable days, both ends included; the months of the range are the ones shown.
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        range.set(minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
        getAdapter().notifyDataSetChanged();
    }

    public Calendar getMinRangeCalendar() {
        return range.min;
    }

    /**
     * Scrolls to the month of the day and selects the day; a day outside the range is only
     * reported.
     */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = CalendarUtil.make(year, month, day);
        if (!range.contains(calendar)) {
            if (onCalendarSelectListener != null) {
                onCalendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selectedCalendar = calendar;
        getAdapter().notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(monthIndex(year, month), 0);
    }

    /**
     * Scrolls to the month of today.
     */
    public void scrollToCurrent() {
        Calendar today = CalendarUtil.getToday();
        layoutManager.scrollToPositionWithOffset(monthIndex(today.getYear(), today.getMonth()), 0);
    }

    /**
     * Selects today, when it lies in the range.
     */
    public void updateSelected() {
        Calendar today = CalendarUtil.getToday();
        if (range.contains(today)) {
            selectedCalendar = today;
            getAdapter().notifyDataSetChanged();
        }
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    /**
     * Marks the days found in the map (keyed by yyyyMMdd).
     */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        getAdapter().notifyDataSetChanged();
    }

    public int getCurYear() {
        return CalendarUtil.getToday().getYear();
    }

    public int getCurMonth() {
        return CalendarUtil.getToday().getMonth();
    }

    public int getCurDay() {
        return CalendarUtil.getToday().getDay();
    }

    private int monthIndex(int year, int month) {
        int index = (year - range.min.getYear()) * 12 + month - range.min.getMonth();
        return Math.max(0, Math.min(index, getAdapter().getItemCount() - 1));
    }

    private void onDaySelected(Calendar calendar, boolean isClick) {
        selectedCalendar = calendar;
        getAdapter().notifyDataSetChanged();
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthHolder> {

        @NonNull
        @Override
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MonthHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
            int months = range.min.getMonth() - 1 + position;
            int year = range.min.getYear() + months / 12;
            int month = months % 12 + 1;
            holder.title.setText(String.format(Locale.getDefault(), "%s %d",
                    CalendarUtil.getMonth(getContext(), month), year));
            holder.monthView.setup(year, month, CalendarView.WEEK_START);
            holder.monthView.setRange(range.min, range.max);
            holder.monthView.setSchemeDate(schemes);
            holder.monthView.setSelectedCalendar(selectedCalendar);
        }

        @Override
        public int getItemCount() {
            if (range.min == null || range.max == null) {
                return 0;
            }
            return (range.max.getYear() - range.min.getYear()) * 12
                    + range.max.getMonth() - range.min.getMonth() + 1;
        }
    }

    private class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final DeviceAppMonthView monthView;

        MonthHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout item = (LinearLayout) itemView;
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setTextColor(Color.parseColor("#4B4B4B"));
            title.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding);
            item.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            monthView = new DeviceAppMonthView(context);
            monthView.setOnDaySelectListener(VerticalCalendarView.this::onDaySelected);
            item.addView(monthView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
