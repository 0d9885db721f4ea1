/*
 * Minutes-and-seconds counterpart of CookTimerHMParam, tagged TYPE_TIMER_MS. It stores the chosen
 * time, a maximum, a session snapshot, a limit-range mode, an optional list of allowed times and
 * an upward-timer flag, and it reports durations in seconds. It overrides the second accessors
 * itself, so setSessionTime copies minute and second within this class. Like the hours-and-minutes
 * variant, it never posts to LiveData observers.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

import com.dalrodor.library.device.widget.veltatra.utils.CookingTimeUtils;

import java.util.ArrayList;

import static com.dalrodor.library.device.widget.veltatra.constant.CookParamConstants.TYPE_TIMER_MS;

public class CookTimerMSParam extends CookTimerParam {
    public static final int MAX_TIME_SECONDS_WITH_SPEED_LIMIT = 0x258; // 限制最大时间到10分钟

    /**
     * Named values for limitRange. setLimitRange stores any int without checking it against them.
     */
    public static final int LIMIT_RANGE_DEFAULT = 0x00; // 默认没有限制
    public static final int LIMIT_RANGE_LIMIT = 0x01;// 限制范围
    public static final int LIMIT_RANGE_RESET = 0x02; // 重置


    private int minute;
    private int second;
    private int maxMinute;
    private int maxSecond;
    private int sessionMinute;
    private int sessionSecond;

    private int limitRange;
    /**
     * Keeps the caller's list itself. getTimeRangeArr copies it into a new int array on each call.
     */
    private ArrayList<Integer> timeRange;
    private boolean isUpwardTimerAvailable;

    {
        type = TYPE_TIMER_MS;
    }


    public CookTimerMSParam() {

    }


    public CookTimerMSParam(int minute, int second) {
        this();
        this.minute = minute;
        this.second = second;
    }

    public CookTimerMSParam(int minute, int second, boolean isSerial) {
        // Delegates to the two-argument constructor, whose this() call runs the instance
        // initializer, then sets the inherited serial flag.
        this(minute, second);
        this.isSerial = isSerial;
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
    public int getMaxMinute() {
        return maxMinute;
    }

    @Override
    public int getMaxSecond() {
        return maxSecond;
    }

    @Override
    public int getMaxTotalTime() {
        // Example: maxMinute 10 and maxSecond 30 give 630 seconds. maxSecond is not limited to
        // below 60 and is simply added.
        return maxMinute * 60 + maxSecond;
    }

    @Override
    public int getMinute() {
        return minute;
    }

    @Override
    public int getSecond() {
        return second;
    }

    @Override
    public int getSessionMinute() {
        return sessionMinute;
    }

    @Override
    public int getSessionSecond() {
        return sessionSecond;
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

    @Override
    public int getTotalTime() {
        // Example: minute 1 and second 45 give 60 + 45 = 105.
        return minute * 60 + second; // 总时间秒
    }

    @Override
    public boolean isUpwardTimerAvailable() {
        return this.isUpwardTimerAvailable;
    }

    @Override
    public void setLimitRange(int limitRange) {
        this.limitRange = limitRange;
    }

    @Override
    public void setMaxMinute(int maxMinute) {
        this.maxMinute = maxMinute;
    }

    @Override
    public void setMaxSecond(int maxSecond) {
        this.maxSecond = maxSecond;
    }

    @Override
    public void setSessionMinute(int minute) {
        this.sessionMinute = minute;

    }

    @Override
    public void setSessionSecond(int second) {
        this.sessionSecond = second;

    }

    @Override
    public void setSessionTime() {
        // There is no hour component here, so only minute and second are copied into the session
        // fields.
        setSessionMinute(getMinute());
        setSessionSecond(getSecond());
    }

    @Override
    public void setTimeRange(ArrayList<Integer> timeRange) {
        this.timeRange = timeRange;
    }

    @Override
    public void setTimer(int minute, int second) {
        // Overwrites minute and second with no range check and no notification. The session copy
        // stays unchanged until setSessionTime runs.
        this.minute = minute;
        this.second = second;
    }

    @Override
    public void setUpwardTimerAvailable(boolean upwardTimerAvailable) {
        this.isUpwardTimerAvailable = upwardTimerAvailable;
    }

    @Override
    public String toString() {
        return "CookTimerMSParam{" +
                "minute=" + minute +
                ", second=" + second +
                ", maxMinute=" + maxMinute +
                ", maxSecond=" + maxSecond +
                ", sessionMinute=" + sessionMinute +
                ", sessionSecond=" + sessionSecond +
                '}';
    }
}
