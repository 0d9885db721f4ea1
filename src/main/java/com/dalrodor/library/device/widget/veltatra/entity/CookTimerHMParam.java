/*
 * Holds an hours-and-minutes timer setting, tagged TYPE_TIMER_HM, on top of CookTimerParam. It
 * stores the chosen time, a maximum, a session snapshot taken by setSessionTime, a limit-range
 * mode, an optional list of allowed times and an upward-timer flag. getTotalTime and
 * getMaxTotalTime report durations in seconds, and getLimitedTimeRangeArr delegates to
 * CookingTimeUtils. Unlike the temperature and speed parameters, nothing here posts to LiveData
 * observers when a value changes.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

import com.dalrodor.library.device.widget.veltatra.utils.CookingTimeUtils;

import java.util.ArrayList;

import static com.dalrodor.library.device.widget.veltatra.constant.CookParamConstants.TYPE_TIMER_HM;

public class CookTimerHMParam extends CookTimerParam {
    public static final int MAX_TIME_SECONDS_WITH_SPEED_LIMIT = 0x258; // 限制最大时间到10分钟

    /**
     * Named values for limitRange. setLimitRange stores any int without checking it against them.
     */
    public static final int LIMIT_RANGE_DEFAULT = 0x00; // 默认没有限制
    public static final int LIMIT_RANGE_LIMIT = 0x01;// 限制范围
    public static final int LIMIT_RANGE_RESET = 0x02; // 重置

    private int hour;
    private int minute;
    private int maxHour;
    private int maxMinute;
    private int sessionHour;
    private int sessionMinute;

    private int limitRange;
    /**
     * Keeps the caller's list itself. getTimeRangeArr copies it into a new int array on each call.
     */
    private ArrayList<Integer> timeRange;
    private boolean isUpwardTimerAvailable;

    {
        type = TYPE_TIMER_HM;
    }

    public CookTimerHMParam() {

    }

    public CookTimerHMParam(int hour, int minute) {
        this();
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Delegates to the two-argument constructor, whose this() call runs the instance initializer,
     * then sets the inherited serial flag.
     */
    public CookTimerHMParam(int hour, int minute, boolean isSerial) {
        this(hour, minute);
        this.isSerial = isSerial;
    }


    @Override
    public int getHour() {
        return hour;
    }

    @Override
    public int getLimitRange() {
        return limitRange;
    }

    @Override
    public int[] getLimitedTimeRangeArr(int maxtime) {
        // Ignores this object's fields, so the result depends only on maxtime as passed to
        // CookingTimeUtils.getSecondTimeArrWithStep.
        return CookingTimeUtils.getSecondTimeArrWithStep(maxtime);
    }

    @Override
    public int getMaxHour() {
        return maxHour;
    }

    @Override
    public int getMaxMinute() {
        return maxMinute;
    }

    @Override
    public int getMaxTotalTime() {
        // Example: maxHour 1 and maxMinute 30 give 3600 + 1800 = 5400 seconds.
        return maxHour * 3600 + maxMinute * 60;
    }

    @Override
    public int getMinute() {
        return minute;
    }

    @Override
    public int getSessionHour() {
        return sessionHour;
    }

    @Override
    public int getSessionMinute() {
        return sessionMinute;
    }

    @Override
    public int[] getTimeRangeArr() {


        // A null or empty list yields a zero-length array rather than null. Each Integer is
        // unboxed, so the list must not contain null.
        int[] timerRange = new int[timeRange == null || timeRange.size() == 0 ? 0 : timeRange.size()];
        for (int i = 0; i < timerRange.length; i++) {
            timerRange[i] = timeRange.get(i);
        }
        return timerRange;
    }

    // 时间转化成秒
    public int getTotalTime() {
        // Example: hour 2 and minute 5 give 7200 + 300 = 7500 seconds.
        return hour * 3600 + minute * 60;
    }

    @Override
    public boolean isUpwardTimerAvailable() {
        return isUpwardTimerAvailable;
    }

    @Override
    public void setLimitRange(int limitRange) {
        this.limitRange = limitRange;
    }

    @Override
    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
    }

    @Override
    public void setMaxMinute(int maxMinute) {
        this.maxMinute = maxMinute;
    }

    @Override
    public void setSessionHour(int hour) {
        this.sessionHour = hour;
    }

    @Override
    public void setSessionMinute(int minute) {
        this.sessionMinute = minute;
    }

    @Override
    public void setSessionTime() {
        // Copies the current time into the session fields. The seconds part goes through getSecond
        // and setSessionSecond inherited from CookTimerParam, which this class does not override.
        setSessionHour(getHour());
        setSessionMinute(getMinute());
        setSessionSecond(getSecond());
    }

    @Override
    public void setTimeRange(ArrayList<Integer> timeRange) {
        this.timeRange = timeRange;
    }

    @Override
    public void setTimer(int hour, int minute) {
        // Overwrites hour and minute with no range check and no notification. The session copy
        // stays unchanged until setSessionTime runs.
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public void setUpwardTimerAvailable(boolean upwardTimerAvailable) {
        this.isUpwardTimerAvailable = upwardTimerAvailable;
    }

    @Override
    public String toString() {
        return "CookTimerHMParam{" +
                "hour=" + hour +
                ", minute=" + minute +
                ", maxHour=" + maxHour +
                ", maxMinute=" + maxMinute +
                ", sessionHour=" + sessionHour +
                ", sessionMinute=" + sessionMinute +
                '}';
    }
}
