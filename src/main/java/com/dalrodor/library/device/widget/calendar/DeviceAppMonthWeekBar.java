/*
 * Fills the inflated week-header row with day names rotated to the chosen first weekday. It also
 * marks the column of the selected date as selected.
 */
package com.dalrodor.library.device.widget.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.calendar.base.WeekBar;

/**
 * 周月视图周分割线
 */
public class DeviceAppMonthWeekBar extends WeekBar {

    /**
     * Child index marked last time. It starts at 0, so the first selection clears child 0.
     */
    private int mPreSelectedIndex;

    public DeviceAppMonthWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lib_widget_view_calendar_month_week_bar,this,true);
    }

    /**
     * 适配器配置选中weekbar背景
     */
    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isCLick) {
        getChildAt(mPreSelectedIndex).setSelected(false);
        int viewIndex = getViewIndexByCalendar(calendar,weekStart);
        getChildAt(viewIndex).setSelected(true);
        mPreSelectedIndex = viewIndex;
    }

    /**
     * 适配器 获取周期
     * @param index 位置
     * @param weekStart 星期的起始时间
     * @return str
     */
    private String getWeekString(int index,int weekStart){
        // Expects seven names and seven TextView children. weekStart 1 keeps the array order. A
        // value of 2 shifts names forward by one, so index 0 shows string[1] and index 6 wraps to
        // string[0]. Any other value shifts them back, so index 0 shows string[6].
        String[] string = getContext().getResources().getStringArray(R.array.week_string_array);
        if (weekStart == 1) {
            return string[index];
        } else if (weekStart == 2) {
            return index == 6 ? string[0] : string[index + 1];
        } else {
            return index == 0 ? string[6] : string[index - 1];
        }
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(getWeekString(i,weekStart));
        }
    }

    public void setWeekStartMon() {
        // Relabels the row using the weekStart 2 rotation.
        onWeekStartChange(2);
    }
}
