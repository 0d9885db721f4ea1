/*
 * Holds the settings and live state of a cooking timer: the hour, minute and second shown, a
 * remembered session time used as the next default, min and max bounds, selectable time ranges and
 * a speed-limit flag. Times are kept in milliseconds in totalSeconds and runningSeconds, and
 * initTimeValue splits them into fields; unless isHourAndMinConfig is set, hours are folded into
 * minutes. Three bound ObservableFields feed it: device state, running time and total cooking
 * time. Their callbacks update the fields and publish this object through the inherited postValue.
 * Set the device state before time changes arrive, because the running-time and session-time logic
 * filter on it, and call removeCallback only after all three fields are bound.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dalrodor.library.device.widget.veltatra.DeviceCookingState;
import com.dalrodor.library.device.widget.veltatra.utils.CookingTimeUtils;
import com.dalrodor.library.util.LogUtils;

import java.util.ArrayList;

public class CookTimerParam extends CookBaseParams {

    public static final int MAX_TIME_SECONDS_WITH_SPEED_LIMIT = 60 * 10;
    /**
     * resetLimitRange moves limitRange to LIMIT_RANGE_RESET; the other two values are stored only
     * through setLimitRange.
     */
    public static final int LIMIT_RANGE_DEFAULT = 0;
    public static final int LIMIT_RANGE_LIMIT = 1;
    public static final int LIMIT_RANGE_RESET = 2;


    /**
     * Displayed time parts, rewritten from a millisecond value by initTimeValue; hour is only
     * written there in hour mode, so without it minute may exceed 59.
     */
    private int hour;
    private int minute;
    private int second;
    //检查最小的时间
    private boolean isCheckMinTime;

    /**
     * 下一次进来的时候会用到的时间 注意不是实际的烹饪时间 用于每次显示默认的值
     */
    private int sessionHour;
    private int sessionMinute;
    private int sessionSecond;

    // 是否显示session 的时间
    private boolean sessionTimeVisible = true;


    /**
     * Total in milliseconds captured by the constructors and by the three-argument setTimer;
     * setTotalTimeMillisSeconds compares a new choice against it to report whether the default is
     * selected.
     */
    private long defaultMilliSecond;

    /**
     * When true, hours count in every total and minutes wrap at 60; when false, hours are left out
     * of totals and the whole time is expressed as minutes and seconds.
     */
    private boolean isHourAndMinConfig;
    // 最大时间
    private int maxHour;
    private int maxMinute;
    private int maxSecond;
    // 限制的时间范围
    private int[] timeLimitedRange;
    // 时间选择的范围
    private ArrayList<Integer> timeRange;

    // 最小时间
    private int minHour;
    private int minMinute;
    private int minSecond;

    /**
     * Both hold milliseconds despite the names: totalSeconds is the configured cooking length, and
     * runningSeconds is the latest running time taken from the bound field.
     */
    private long totalSeconds;
    private long runningSeconds;
    // 是否可以增加时间
    private boolean isUpwardTimerAvailable;
    private boolean isLimitTimerWithSpeed;

    // 是否超出限制 0为不限制 1为超出未重置 2已重置
    private int limitRange;



    /**
     * Receives the confirmed total in milliseconds from confirmTimerChanged through setValue, so
     * that call must happen on the main thread.
     */
    private MutableLiveData<Long> timerConfirmActionObserver;

    /**
     * Receives true or false from setTotalTimeMillisSeconds, depending on whether the chosen time
     * equals defaultMilliSecond.
     */
    private MutableLiveData<Boolean> isDefaultTimerObserver;

    /**
     * Bound total-time field; writes through setTotalTimeMillisSeconds or setTimerObservableValue
     * come back through onCookingTimeChangedCallback.
     */
    private ObservableField<Long> timerObservableFiled;
    private ObservableField<Long> runningTimerObservableFiled;
    private ObservableField<Integer> cookStateFlag;


    /**
     * Last known device state, seeded by setInitDeviceState and then tracked from cookStateFlag;
     * it decides which time the callbacks and setInitTimeSeconds show.
     */
    private int deviceState;

    /**
     * Mirrors the new state and republishes this object so observers can redraw; the cast relies
     * on the sender being the Integer field passed to setDeviceStateObservableField.
     */
    private Observable.OnPropertyChangedCallback onDeviceStateChangedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ObservableField<Integer> field = (ObservableField) sender;
            deviceState = field.get();
            postValue(CookTimerParam.this);
        }
    };

    /**
     * Drops a repeated value first, then applies the update only while cooking is active; total
     * and running time both take the new value so the displayed fields follow the countdown.
     */
    private Observable.OnPropertyChangedCallback onRunningTimeChangedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            long milliSec = ((ObservableField<Long>) sender).get();
            if (milliSec == runningSeconds) {
                return;
            }
            // 只在状态 2、3、7 时同步运行时间
            if (deviceState != DeviceCookingState.DEVICE_COOKING_STATE_START
                    && deviceState != DeviceCookingState.DEVICE_COOKING_STATE_RESUME
                    && deviceState != DeviceCookingState.DEVICE_COOKING_STATE_PREHEAT) {
                return;
            }
            runningSeconds = milliSec;
            totalSeconds = milliSec;
            initTimeValue(runningSeconds);
            postValue(CookTimerParam.this);
        }
    };


    /**
     * Handles a new total: running time is reset to the same value and the display fields are
     * re-split. They are copied into the session time unless the device is paused, pausing or
     * completed, so a total pushed in those states does not change the next default.
     */
    private Observable.OnPropertyChangedCallback onCookingTimeChangedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            long milliSec = ((ObservableField<Long>) sender).get();
            if (milliSec == totalSeconds) {
                return;
            }
            totalSeconds = milliSec;
            runningSeconds = totalSeconds;
            initTimeValue(totalSeconds);
            if (isNeedUpdateSessionTime()) {
                setSessionTime();
            }
            postValue(CookTimerParam.this);
        }
    };

    /**
     * Returns false for the three states named below and true for every other state, including a
     * state that was never set.
     */
    private boolean isNeedUpdateSessionTime() {
        // 状态 6、4、8 时不更新session 时间
        if (deviceState == DeviceCookingState.DEVICE_COOKING_STATE_COMPLETION
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PAUSE
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PAUSING) {
            return false;
        }
        return true;
    }

    /**
     * Marks this parameter with type 2 in the inherited type field.
     */
    public CookTimerParam() {
        type = 2;
    }

    //分 秒
    public CookTimerParam(int minute, int second) {
        // isHourAndMinConfig is still false here, so the hour term is skipped. For example (2, 30)
        // gives (120 + 30) * 1000 = 150000 ms, which also becomes the default and, through
        // setSessionTime, the session time.
        this();
        this.minute = minute;
        this.second = second;
        this.totalSeconds = (minute * 60 + second + (isHourAndMinConfig ? hour * 60 * 60 : 0)) * 1000;
        defaultMilliSecond = totalSeconds;
        isHourAndMinConfig = false;
        setSessionTime();
    }

    public CookTimerParam(int minute, int second, boolean isSerial) {
        this(minute, second);

        this.isSerial = isSerial;
    }

    // 时 分 秒
    public CookTimerParam(int hour, int minute, int second) {
        // Hour mode switches on only for a positive hour. For (1, 30, 0) the total is (1800 + 0 +
        // 3600) * 1000 = 5400000 ms, while (0, 90, 0) stays in minute mode and gives the same
        // 5400000.
        this();
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        if (hour > 0) {
            isHourAndMinConfig = true;
        }
        this.totalSeconds = (minute * 60 + second + (isHourAndMinConfig ? hour * 60 * 60 : 0)) * 1000;
        defaultMilliSecond = totalSeconds;
        setSessionTime(hour, minute, second);
    }

    public CookTimerParam(int hour, int minute, int second, boolean isSerial) {
        this(hour, minute, second);

        this.isSerial = isSerial;
    }

    public CookTimerParam(int hour, int minute, int second, boolean config, boolean timerSelectable, boolean isSerial) {
        // The delegated constructor computes the total and default before the flag is replaced.
        // Passing false with a positive hour therefore keeps the hour in totalSeconds and
        // defaultMilliSecond, while later getters such as getTotalTime leave it out.
        this(hour, minute, second);
        isHourAndMinConfig = config;
        this.isSerial = isSerial;
    }

    public CookTimerParam(int hour, int minute, int second, boolean isHourAndMinConfig, boolean isSerial) {
        this(hour, minute, second);
        // As with the constructor above, this flag replaces the one derived from hour only after
        // the total has been computed.
        this.isHourAndMinConfig = isHourAndMinConfig;
        this.isSerial = isSerial;
    }


    /**
     * Forwards the confirmed total to the observer given to setTimeConfirmActionObserver; without
     * one the call does nothing.
     */
    public void confirmTimerChanged(long totalMilliSeconds) {
        if (timerConfirmActionObserver != null) {
            timerConfirmActionObserver.setValue(totalMilliSeconds);
        }
    }

    public int getDeviceState() {
        return deviceState;
    }

    public int getHour() {
        return hour;
    }

    public int getHourBySeconds(int seconds) {
        // Divides by 3600 whatever isHourAndMinConfig says, so 3600 seconds or more gives a
        // non-zero hour even outside hour mode.
        return seconds / 3600;
    }

    public int getLimitRange() {
        return limitRange;
    }

    public int[] getLimitedTimeRangeArr(int maxtime) {
        // Passes the maximum in seconds to CookingTimeUtils.getSecondTimeArrWithStep, where the
        // step rule lives.
        return CookingTimeUtils.getSecondTimeArrWithStep(maxtime);
    }

    public int getMaxHour() {
        return maxHour;
    }

    public long getMaxMillisSecond() {
        // getMaxTime times 1000; for a maximum of 0:20:30 without hour mode that is (1200 + 30) *
        // 1000 = 1230000.
        return (maxMinute * 60 + maxSecond + (isHourAndMinConfig ? maxHour * 60 * 60 : 0)) * 1000;
    }

    public int getMaxMinute() {
        return maxMinute;
    }

    public int getMaxSecond() {
        return maxSecond;
    }

    public int getMaxTime() {
        // getMaxTime and getMaxTotalTime return the same seconds value.
        return maxMinute * 60 + maxSecond + (isHourAndMinConfig ? maxHour * 60 * 60 : 0);
    }

    public int getMaxTotalTime() {
        return 60 * maxMinute + maxSecond + (isHourAndMinConfig ? maxHour * 60 * 60 : 0);
    }

    public int getMinHour() {
        return minHour;
    }

    public int getMinMinute() {
        return minMinute;
    }

    public int getMinSecond() {
        return minSecond;
    }

    public int getMinTotalTime() {
        return 60 * minMinute + minSecond + (isHourAndMinConfig ? minHour * 60 * 60 : 0);
    }

    public int getMinute() {
        return minute;
    }

    public int getMinuteBySeconds(int seconds) {
        // With hour mode, 3725 seconds gives 3725 % 3600 = 125, so 2 minutes; without it, 3725 /
        // 60 = 62 minutes.
        return (isHourAndMinConfig ? seconds % 3600 : seconds) / 60;
    }

    public long getObservableTotalTime() {
        // Returns -1 when no total-time field has been bound, so callers can tell that apart from
        // a real zero.
        if (timerObservableFiled != null) {
            return timerObservableFiled.get();
        }
        return -1;
    }

    public long getRunningSeconds() {
        return runningSeconds;
    }

    public int getSecond() {
        return second;
    }

    public int getSecondBySeconds(int seconds) {
        // With hour mode, 3725 gives 125 % 60 = 5; without it, 3725 % 60 is also 5, because 3600
        // is a multiple of 60.
        return (isHourAndMinConfig ? seconds % 3600 : seconds) % 60;
    }

    public int getSessionHour() {
        return sessionHour;
    }

    public int getSessionMinute() {
        return sessionMinute;
    }

    public int getSessionSecond() {
        return sessionSecond;
    }

    public int getTime() {
        // Ignores hour even in hour mode, unlike getTotalTime.
        return minute * 60 + second;
    }

    public int[] getTimeLimitedRange() {
        return timeLimitedRange;
    }

    public int[] getTimeRangeArr() {
        // Copies the list into a new int array; a null or empty list gives a zero-length array.
        int size = timeRange == null || timeRange.size() == 0 ? 0 : timeRange.size();
        int[] returnTimeArr = new int[size];
        for (int i = 0; i < size; i++) {
            returnTimeArr[i] = timeRange.get(i);
        }

        return returnTimeArr;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    public int getTotalTime() {
        return minute * 60 + second + (isHourAndMinConfig ? hour * 60 * 60 : 0);
    }

    public void initTimeValue(long milliSeconds) {
        // Fractions of a second are dropped by the integer division, and hour is left unchanged
        // when hour mode is off.
        if (isHourAndMinConfig) {
            this.hour = getHourBySeconds((int) (milliSeconds / 1000));
        }
        this.minute = getMinuteBySeconds((int) (milliSeconds / 1000));
        this.second = getSecondBySeconds((int) (milliSeconds / 1000));
    }

    public boolean isCheckMinTime() {
        return isCheckMinTime;
    }

    public boolean isHourAndMinConfig() {
        return isHourAndMinConfig;
    }

    public boolean isLimitTimerWithSpeed() {
        return isLimitTimerWithSpeed;
    }

    public boolean isSessionTimeVisible() {
        return sessionTimeVisible;
    }

    public boolean isUpwardTimerAvailable() {
        return isUpwardTimerAvailable;
    }


    @Override
    public void removeCallback() {
        // All three bound fields are dereferenced without null checks, so each of the three
        // setters must have run before this is called.
        cookStateFlag.removeOnPropertyChangedCallback(onDeviceStateChangedCallback);
        runningTimerObservableFiled.removeOnPropertyChangedCallback(onRunningTimeChangedCallback);
        timerObservableFiled.removeOnPropertyChangedCallback(onCookingTimeChangedCallback);
    }

    public void resetLimitRange() {
        limitRange = LIMIT_RANGE_RESET;
    }


    public void resetTotalTimeMillisSeconds(int hour, int minute, int second) {
        // Sets the total first and then zeroes the running time, and each write can fire its
        // registered callback. Unlike setTotalTimeMillisSeconds, it does not update the
        // default-timer observer.
        long time = (minute * 60 + second + (isHourAndMinConfig ? hour * 60 * 60 : 0)) * 1000;
        if (timerObservableFiled != null) {
            timerObservableFiled.set(time);
        }
        if (runningTimerObservableFiled != null) {
            runningTimerObservableFiled.set(0l);
        }
    }

    public void setCheckMinTime(boolean checkMinTime) {
        isCheckMinTime = checkMinTime;
    }

    public void setDefaultMaxTime(int maxHour, int maxMinute, int maxSecond) {
        this.maxHour = maxHour;
        this.maxMinute = maxMinute;
        this.maxSecond = maxSecond;
    }

    public void setDefaultTimerObserver(MutableLiveData<Boolean> isDefaultTimerObserver) {
        this.isDefaultTimerObserver = isDefaultTimerObserver;
    }

    public void setDeviceStateObservableField(ObservableField<Integer> cookStateFlag) {
        this.cookStateFlag = cookStateFlag;
        // The field must be non-null; removeCallback later detaches from this same field.
        this.cookStateFlag.addOnPropertyChangedCallback(onDeviceStateChangedCallback);
    }

    public void setHourAndMinConfig(boolean hourAndMinConfig) {
        isHourAndMinConfig = hourAndMinConfig;
    }

    public void setInitDeviceState(int initDeviceState) {
        this.deviceState = initDeviceState;
    }

    //一开始用来初始化时间的
    public void setInitTimeSeconds(long totalMillsSeconds, long runningMillseconds) {
        // The session time always comes from the total. The display fields come from the running
        // time when the device is paused, pausing, completed, started, resumed or preheating, and
        // from the total otherwise. For a total of 600000 ms the session becomes 0 h, 10 min, 0 s.
        int seconds = (int) (totalMillsSeconds / 1000);
        setSessionTime(getHourBySeconds(seconds), getMinuteBySeconds(seconds), getSecondBySeconds(seconds));
        totalSeconds = totalMillsSeconds;
        runningSeconds = runningMillseconds;
        if (deviceState == DeviceCookingState.DEVICE_COOKING_STATE_COMPLETION
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PAUSE
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PAUSING
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_START
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_RESUME
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PREHEAT) {
            initTimeValue(runningSeconds);
        } else {
            initTimeValue(totalSeconds);
        }
        LogUtils.TGI("this.totalSeconds" + totalSeconds + " this.sessionHour:" + sessionHour + " this.sessionMinute:" + sessionMinute + " this.sessionSecond:" + sessionSecond);
        LogUtils.TGI("this.hour" + hour + " this.minute:" + minute + " this.second:" + second);
        postValue(CookTimerParam.this);
    }

    public void setLimitRange(int limitRange) {
        this.limitRange = limitRange;
    }

    public void setLimitTimerWithSpeed(boolean limitTimerWithSpeed) {
        isLimitTimerWithSpeed = limitTimerWithSpeed;
    }

    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
    }

    public void setMaxMinute(int maxMinute) {
        this.maxMinute = maxMinute;
    }

    public void setMaxSecond(int maxSecond) {
        this.maxSecond = maxSecond;
    }

    public void setMinHour(int minHour) {
        this.minHour = minHour;
    }

    public void setMinMinute(int minMinute) {
        this.minMinute = minMinute;
    }

    public void setMinSecond(int minSecond) {
        this.minSecond = minSecond;
    }

    public void setNewSessionTime(int hour, int minute, int second) {
        this.sessionHour = hour;
        this.sessionMinute = minute;
        this.sessionSecond = second;
    }

    public void setObserver(Observer<CookBaseParams> observer) {
        // Registers the observer with the inherited lifecycleOwner, so that owner must already be
        // set.
        observe(lifecycleOwner, observer);
    }

    public void setRunningTimerObservableFiled(ObservableField<Long> runningTimerObservableFiled) {
        this.runningTimerObservableFiled = runningTimerObservableFiled;
        // The field must be non-null; removeCallback later detaches from this same field.
        this.runningTimerObservableFiled.addOnPropertyChangedCallback(onRunningTimeChangedCallback);
    }

    public void setRunningTimerObservableValue(long milliSeconds) {
        // Requires setRunningTimerObservableFiled to have bound a field first.
        runningTimerObservableFiled.set(milliSeconds);
    }

    public void setSessionHour(int sessionHour) {
        this.sessionHour = sessionHour;
    }

    public void setSessionMinute(int sessionMinute) {
        this.sessionMinute = sessionMinute;
    }

    public void setSessionSecond(int sessionSecond) {
        this.sessionSecond = sessionSecond;
    }

    public void setSessionTime() {
        // Copies the current display fields, so call it after initTimeValue or setTimer has
        // updated them.
        setSessionHour(getHour());
        setSessionMinute(getMinute());
        setSessionSecond(getSecond());
    }

    protected void setSessionTime(int hour, int minute, int second) {
        this.sessionHour = hour;
        this.sessionMinute = minute;
        this.sessionSecond = second;
    }

    public void setSessionTimeVisible(boolean sessionTimeVisible) {
        this.sessionTimeVisible = sessionTimeVisible;
    }

    public void setTimeConfirmActionObserver(MutableLiveData<Long> timeConfirmActionObserver) {
        this.timerConfirmActionObserver = timeConfirmActionObserver;
    }

    public void setTimeLimitedRange(int[] timeLimitedRange) {
        this.timeLimitedRange = timeLimitedRange;
    }

    public void setTimeRange(ArrayList<Integer> timeRange) {
        this.timeRange = timeRange;
    }

    public void setTimer(int min, int sec) {
        this.minute = min;
        this.second = sec;
        // Updates only minute, second and the total; unlike the three-argument overload, it keeps
        // defaultMilliSecond.
        this.totalSeconds = (minute * 60 + second + (isHourAndMinConfig ? hour * 60 * 60 : 0)) * 1000;
    }

    public void setTimer(int hour, int min, int sec) {
        this.hour = hour;
        this.minute = min;
        this.second = sec;
        // For (0, 5, 30) this stores (300 + 30) * 1000 = 330000 ms as both the total and the
        // default.
        this.totalSeconds = (minute * 60 + second + (isHourAndMinConfig ? hour * 60 * 60 : 0)) * 1000;
        defaultMilliSecond = totalSeconds;
    }

    public void setTimerObservableFiled(ObservableField<Long> timerObservableFiled) {
        this.timerObservableFiled = timerObservableFiled;
        this.timerObservableFiled.addOnPropertyChangedCallback(onCookingTimeChangedCallback);
    }

    public void setTimerObservableValue(long milliSeconds) {
        // Requires setTimerObservableFiled to have bound a field first.
        timerObservableFiled.set(milliSeconds);
    }

    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public void setTotalTimeMillisSeconds(int hour, int minute, int second) {
        // Tells the default-timer observer whether the new time matches defaultMilliSecond before
        // writing the bound field; that field's callback updates the totals when the value
        // differs.
        long time = (minute * 60 + second + (isHourAndMinConfig ? hour * 60 * 60 : 0)) * 1000;
        if (isDefaultTimerObserver != null) {
            isDefaultTimerObserver.setValue(defaultMilliSecond == time);
        }
        if (timerObservableFiled != null) {
            timerObservableFiled.set(time);
        }
    }

    public void setTotalTimeMillisSeconds(long time) {
        // Follows the same flow for a value already in milliseconds.
        if (isDefaultTimerObserver != null) {
            isDefaultTimerObserver.setValue(defaultMilliSecond == time);
        }
        if (timerObservableFiled != null) {
            timerObservableFiled.set(time);
        }
    }

    public void setUpwardTimerAvailable(boolean isUpwardTimerAvailable) {
        this.isUpwardTimerAvailable = isUpwardTimerAvailable;
    }


}
