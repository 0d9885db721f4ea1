/*
 * Hour-and-minute cooking timer page built on a ClassicJogDialView. The dial's selected value is
 * read as a minute count and shown as zero-padded hours and minutes in two pairs of labels. Setup
 * runs initViews (bind views, install the dial listener), then initTimeValue to load the full and
 * speed-limited value arrays, then setCookParams to apply a parameter's hour, minute, maximum,
 * limit state and enable flag. Dial callbacks flow through onChangeTimerValue into curHour and
 * curMinute, while add and minus move the dial one step with animation. updateTimeRange swaps the
 * dial between the two arrays whenever the limit state selects a different array object.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.CookViewStateCallback;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerHMParam;
import com.dalrodor.library.device.widget.veltatra.utils.CookingTimeUtils;
import com.dalrodor.library.device.widget.seekbar.ClassicJogDialView;

public class CookPageTimerHMClassicView extends CookPageBaseView {

    private ClassicJogDialView timerJogDialView;

    private CommonTextView tvHourCurrentTime;
    private CommonTextView tvSecondCurrentTime;
    private ImageView imgTimerLogo;
    private CommonTextView tvHourSessionTime;
    private CommonTextView tvMinuteSessionTime;
    private CommonTextView tvSessionFormat;
    private ImageView imgDivider;
    private CommonTextView tvHourTimeUnit;
    private CommonTextView tvMinuteTimeUnit;
    /**
     * convert from the hour && min value to timer index;
     */
    private int index = 0;

    /**
     * Hour params
     */
    private int curHour;
    /**
     * Upper bound used by add and by the speed-limit clamp in setCookParams. It is written only by
     * updateMaxTime, which ignores zero values, so it keeps its last non-zero value and starts at
     * 0.
     */
    private int maxHour;
    /**
     * Full value array handed to the dial by initTimeValue; updateTimeRange switches back to this
     * exact object when no limit applies.
     */
    private int[] timeRange;

    private int curMinute;
    private int maxMinute;

    /**
     * Speed-limited value array, built in initTimeValue and replaced by updateLimitedTimeRangeArr,
     * so calling updateLimitedTimeRangeArr before initTimeValue has its result overwritten.
     */
    private int[] timeRangeWithSpeedLimit;
    /**
     * Last limit state taken from a parameter; setCookParams clamps the time to the maximum only
     * when this equals LIMIT_RANGE_LIMIT, and initTimeValue resets it to the default.
     */
    private int limitRange = CookTimerHMParam.LIMIT_RANGE_DEFAULT;


    public CookPageTimerHMClassicView(Context context) {
        super(context);
    }

    public CookPageTimerHMClassicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageTimerHMClassicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_classic_timer_view;
    }

    @Override
    protected void initViews() {
        // rootView is assigned here, and initStateEffect does nothing until it is non-null.
        rootView = findViewById(R.id.lib_widget_classic_timer_view_rl_root);

        imgSelectedBg = findViewById(R.id.lib_widget_classic_timer_view_selected_bg);
        timerJogDialView = findViewById(R.id.lib_widget_classic_timer_jog_dial);
        imgTimerLogo = findViewById(R.id.lib_widget_classic_timer_view_img_logo);

        tvHourCurrentTime = findViewById(R.id.lib_widget_classic_timer_view_tv_left_current_time);
        tvSecondCurrentTime = findViewById(R.id.lib_widget_classic_timer_view_tv_right_current_time);

        tvHourSessionTime = findViewById(R.id.lib_widget_classic_timer_view_tv_session_left_time);
        tvMinuteSessionTime = findViewById(R.id.lib_widget_classic_timer_view_tv_session_right_time);
        tvSessionFormat = findViewById(R.id.lib_widget_classic_timer_view_session_time_format);

        imgDivider = findViewById(R.id.lib_widget_classic_view_timer_img_divider);
        tvHourTimeUnit = findViewById(R.id.lib_widget_classic_timer_view_tv_left_unit);
        tvMinuteTimeUnit = findViewById(R.id.lib_widget_classic_timer_view_tv_right_unit);

        // The dial's own unit text is hidden; the page's unit labels are filled in by
        // initTimeUnitValue.
        timerJogDialView.setStartAngle(120, 295);
        timerJogDialView.setUnitVisible(false);

        // Unit labels and the listener need the views bound above, so they run last.
        initTimeUnitValue();
        initJogDialViewListener();
    }

    @Override
    public View getGuideHelpTargetView() {
        return findViewById(R.id.lib_widget_view_timer_page_timer_wheel_second);
    }

    /**
     * init time value
     */
    public void initTimeValue(CookBaseParams params) {
        // Any other parameter type, including null, is ignored and leaves both arrays untouched.
        if (!(params instanceof CookTimerHMParam)) {
            return;
        }
        CookTimerHMParam cookTimerHMParam = (CookTimerHMParam) params;
        // Limit state goes back to default, matching the full array that is put on the dial below.
        limitRange = CookTimerHMParam.LIMIT_RANGE_DEFAULT;
        updateMaxTime(cookTimerHMParam);
        // Both arrays are stored so updateTimeRange can later swap between them by reference.
        timeRangeWithSpeedLimit = cookTimerHMParam.getLimitedTimeRangeArr(CookTimerHMParam.MAX_TIME_SECONDS_WITH_SPEED_LIMIT);
        timeRange = cookTimerHMParam.getTimeRangeArr();
        timerJogDialView.setJogDialValueArr(timeRange);
    }

    /**
     * init time unit value such as hour, min
     */
    public void initTimeUnitValue() {
        tvHourTimeUnit.setText(R.string.timer_hour_unit);
        tvMinuteTimeUnit.setText(R.string.timer_min_unit);
    }

    /**
     * init JogDailView Listener
     */
    private void initJogDialViewListener() {
        timerJogDialView.setValueChangeListener(new ClassicJogDialView.OnValueChangeListener() {
            @Override
            public void onTouchChangeValue(int value, int selectValue) {
                // Only touch changes go on to updateParamListener; direct changes update the
                // fields and labels alone.
                onChangeTimerValue(value, selectValue);
                updateParamListener(false);
            }

            @Override
            public void onDirectlyChangedValue(int value, int selectValue, boolean isSendCommand) {
                onChangeTimerValue(value, selectValue);
            }

            @Override
            public void onRotateAngleChanged(float angle, float rotateAngle, int value, int selectValue) {
                // Rotation is passed straight back to the dial with the value and angle it
                // reported.
                timerJogDialView.invokeJogDialTouchChanged(value, rotateAngle);
            }
        });
    }

    /**
     * change timer value
     *
     * @param tempIndex
     * @param optionValue
     */
    private void onChangeTimerValue(int tempIndex, int optionValue) {
        this.index = tempIndex;
        // The selected value is a minute count: 95 gives 5700 seconds, so curHour 1 and curMinute
        // 35, shown as "01" and "35".
        setCurrentTimeBySeconds(optionValue * 60);
        // The current and session labels are both refreshed from the same fields.
        setCookingTime();
        setSessionTime();
    }

    private void onSessionTimeChangedListener() {

    }

    /**
     * update session time
     */
    private void setSessionTime() {
        setSessionTime(curHour, curMinute);
    }

    /**
     * set cooking time by hour && minute time unit
     */
    private void setCookingTime() {
        // Values below 10 get a leading zero; tvSecondCurrentTime shows the minute value.
        tvHourCurrentTime.setText(curHour < 10 ? ("0" + curHour) : ("" + curHour));
        tvSecondCurrentTime.setText(curMinute < 10 ? ("0" + curMinute) : ("" + curMinute));
    }

    /**
     * update session time
     *
     * @param hourUnit
     * @param minuteUnit
     */
    private void setSessionTime(int hourUnit, int minuteUnit) {
        String timeHour = hourUnit < 10 ? ("0" + hourUnit) : ("" + hourUnit);
        String timeMinute = minuteUnit < 10 ? ("0" + minuteUnit) : ("" + minuteUnit);

        tvHourSessionTime.setText(timeHour);
        tvMinuteSessionTime.setText(timeMinute);
    }

    /**
     * set current time by second
     *
     * @param seconds
     */
    private void setCurrentTimeBySeconds(int seconds) {
        // Integer division: 5700 seconds gives 1 hour, and 5700 % 3600 = 2100 gives 35 minutes;
        // leftover seconds are dropped.
        curHour = seconds / 3600;
        curMinute = seconds % 3600 / 60;
    }

    /**
     * update time(except card touch manner)
     *
     * @param isNeedAnim
     */
    private void setTimeWithoutTouch(boolean isNeedAnim) {
        // The dial is moved first from the current fields; only the current-time labels are
        // refreshed here, not the session labels.
        setCurTimerStep(isNeedAnim);
        setCookingTime();
    }

    /**
     * set current step
     */
    private void setCurTimerStep(boolean isNeedAnim) {
        // index follows the fields rather than the dial, so curHour and curMinute must be set
        // before this is called.
        index = CookingTimeUtils.transformMinuteToStep(curHour, curMinute);
        timerJogDialView.setJogDialIndex(index, isNeedAnim);
    }

    protected void updateMaxTime(CookTimerHMParam cookTimerHMParam) {
        int tempMaxHour = cookTimerHMParam.getMaxHour();
        int tempMaxMinute = cookTimerHMParam.getMaxMinute();
        // A zero from the parameter keeps the previous maximum, so zero can never be set as a
        // maximum this way.
        if (tempMaxHour != 0) {
            maxHour = tempMaxHour;
        }
        if (tempMaxMinute != 0) {
            maxMinute = tempMaxMinute;
        }
    }

    @Override
    public void initStateEffect() {
        // Runs only after initViews has bound the root; isEnable then drives this view, the root,
        // the dial and the child alpha together.
        if (rootView != null) {
            this.setEnabled(isEnable);
            rootView.setEnabled(isEnable);
            timerJogDialView.setJogDialEnable(isEnable);
            setChildViewAlphaEffect();
        }
    }

    private void updateParamListener(boolean sendParam) {
    }

    /**
     * add one step
     */
    @Override
    public void add() {
        // Totals are compared in minutes: at 1:45 with a maximum of 1:45, 105 >= 105 and nothing
        // happens.
        if (curHour * 60 + curMinute >= maxHour * 60 + maxMinute) {
            return;
        }

        // The time is mapped to a dial step, and a next step above 6000 is rejected.
        int tempStepGap = CookingTimeUtils.transformMinuteToStep(curHour, curMinute);
        tempStepGap++;
        if (tempStepGap > 6000) {
            return;
        }

        // curHour and curMinute are not changed here directly; the dial is moved to the value for
        // the new step.
        setTimerByJogDial(CookingTimeUtils.transformStepToTimer(tempStepGap));
    }

    /**
     * set timer by jog dail
     *
     * @param checkValue
     */
    private void setTimerByJogDial(int checkValue) {
        // The value-to-index lookup uses the dial's current array, so the result depends on
        // whether the full or the limited array is active.
        index = timerJogDialView.setJogDialIndexByValue(checkValue);
        timerJogDialView.setJogDialIndex(index, true);
        updateParamListener(false);
    }

    /**
     * minus one step
     */
    @Override
    public void minus() {
        // At 0:00 nothing happens, and a step below 0 is also rejected.
        if (curHour <= 0 && curMinute <= 0) {
            return;
        }

        int curStepGap = CookingTimeUtils.transformMinuteToStep(curHour, curMinute);
        curStepGap--;
        if (curStepGap < 0) {
            return;
        }
        setTimerByJogDial(CookingTimeUtils.transformStepToTimer(curStepGap));
    }

    @Override
    public boolean isDefaultCookingParam(CookBaseParams cookBaseParams) {
        // Null or another parameter type gives false; otherwise the result is true only when both
        // hour and minute match the current fields.
        if (cookBaseParams instanceof CookTimerHMParam) {
            CookTimerHMParam cookTimerHMParam = (CookTimerHMParam) cookBaseParams;
            if (curMinute == cookTimerHMParam.getMinute()
                    && curHour == cookTimerHMParam.getHour()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCookParams(CookBaseParams cookBaseParams) {
        if (cookBaseParams instanceof CookTimerHMParam) {
            CookTimerHMParam cookTimerHMParam = (CookTimerHMParam) cookBaseParams;
            // Fields are taken from the parameter before updateTimeRange, which uses them to reset
            // the dial index when the array changes.
            curHour = cookTimerHMParam.getHour();
            curMinute = cookTimerHMParam.getMinute();
            updateMaxTime(cookTimerHMParam);
            boolean isNewRangeState = updateTimeRange(cookTimerHMParam);

            /**
             * serial program should synchronized remote control panel time by the program time setting.
             * relaxation program should set time by the default setting, and timer range should reset.
             */
            if (cookTimerHMParam.isSerial()) {
                // Serial parameters move the dial without animation and skip the clamp.
                setTimeWithoutTouch(false);
                updateParamListener(cookTimerHMParam.isSerial() && !isNewRangeState);
            } else {
                /**
                 * when current is speed limit state and maximum cooking time is lower than default cooking time,
                 * current time setting should set to maximum cooking time.
                 */
                if (limitRange == CookTimerHMParam.LIMIT_RANGE_LIMIT &&
                        curHour * 60 + curMinute > maxHour * 60 + maxMinute) {
                    // Example: limited, parameter 2:30 (150 min) and maximum 1:45 (105 min), so
                    // the time becomes 1:45 before the dial is animated to it.
                    curHour = maxHour;
                    curMinute = maxMinute;
                }
                updateParamListener(false);
                setTimeWithoutTouch(true);
            }

            // update param need check the enable property
            if (cookTimerHMParam.isEnable() != isEnable) {
                // Effects are reapplied only when the flag actually changes.
                isEnable = cookTimerHMParam.isEnable();
                initStateEffect();
            }
        }
    }

    public void setSessionTimeVisibility(boolean isVisible) {
        tvHourSessionTime.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        tvMinuteSessionTime.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        tvSessionFormat.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        imgDivider.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    protected boolean updateTimeRange(CookTimerHMParam cookTimerHMParam) {
        updateMaxTime(cookTimerHMParam);
        limitRange = cookTimerHMParam.getLimitRange();
        boolean isChanged = false;
        boolean isNeedLimit = false;
        int[] newJogWheelValueArr;

        // limitRange, stored above, also drives the clamp in setCookParams.
        isNeedLimit = cookTimerHMParam.getLimitRange() == CookTimerHMParam.LIMIT_RANGE_LIMIT;
        if (isNeedLimit) {
            newJogWheelValueArr = timeRangeWithSpeedLimit;
        } else {
            newJogWheelValueArr = timeRange;
        }
        // Comparison is by reference: a new array with equal contents still counts as a change,
        // and reusing the same object does not.
        isChanged = timerJogDialView.getJogDialValueArr() != newJogWheelValueArr;

        // update jog wheel value arr if time range state has been changed
        if (isChanged) {
            timerJogDialView.setJogDialValueArr(newJogWheelValueArr);
            // The index is recomputed from curHour and curMinute so the dial shows the same time
            // on the new array.
            int resetIndex = CookingTimeUtils.transformMinuteToStep(curHour, curMinute);
            timerJogDialView.setJogDialIndex(resetIndex);
        }
        return isChanged;
    }

    public void updateLimitedTimeRangeArr(long liftShelfSpeed) {
        // Only the stored array changes; the dial picks it up when updateTimeRange next selects
        // the limited array.
        timeRangeWithSpeedLimit = CookingTimeUtils.getSecondTimeArrWithStep(liftShelfSpeed);
    }

    public void setJogDialClickEvent(CookViewStateCallback cookViewStateCallback) {
        timerJogDialView.setOnClickListener(cookViewStateCallback);
    }
}
