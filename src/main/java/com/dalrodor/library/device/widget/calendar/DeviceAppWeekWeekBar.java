/*
 * Fills the inflated week-header row of the week view with day names rotated to the chosen first
 * weekday. It moves the selected mark to the selected date's column and lets callers recolour one
 * column's label.
 */
package com.dalrodor.library.device.widget.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.calendar.base.WeekBar;

/**
 * 周视图周分割线
 */
public class DeviceAppWeekWeekBar extends WeekBar {

    /**
     * Child index marked last time; it starts at 0.
     */
    private int mPreSelectedIndex;

    public DeviceAppWeekWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lib_widget_view_calendar_week_week_bar,this,true);
    }

    /**
     * 适配器配置选中weekbar背景
     */
    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isCLick) {
        // The old column is unmarked before the new one is marked, so when both indexes match the
        // child ends up selected.
        getChildAt(mPreSelectedIndex).setSelected(false);
        int viewIndex = getViewIndexByCalendar(calendar,weekStart);
        getChildAt(viewIndex).setSelected(true);
        mPreSelectedIndex = viewIndex;
    }

    /**
     * 设置 当前周TextColor
     * @param context context
     * @param color color
     * @param weekBarIndex 星期在weekBar中的坐标
     */
    public void setCurWeekTextColor(Context context, @ColorRes int color, int weekBarIndex) {
        ((TextView) getChildAt(weekBarIndex)).setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * 适配器 获取周期
     * @param index 位置
     * @param weekStart 星期的起始时间
     * @return str
     */
    private String getWeekString(int index,int weekStart){
        // Needs seven names and seven TextView children. weekStart 1 keeps the order. A value of 2
        // maps index i to string[i+1], with index 6 wrapping to string[0]. Any other value maps i
        // to string[i-1], with index 0 wrapping to string[6].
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

    /**
     * Relabels the row with the weekStart 2 rotation; no selection mark changes.
     */
    public void setWeekStartMon() {
        onWeekStartChange(2);
    }
}
