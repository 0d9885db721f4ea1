/*
 * Shows and edits a cooking timer in minutes and seconds, driven by a jog dial whose values are
 * times in seconds. setCookParams loads the current time and maximum, then picks the dial's value
 * array: the full range from initTimeValue, or the speed-limited one when limitRange is
 * LIMIT_RANGE_LIMIT. It then moves the dial to the matching step. Dial callbacks and add/minus
 * convert between dial steps and seconds, and both write back into curMinute/curSecond and the
 * time labels. initTimeValue must run before setCookParams so both value arrays exist.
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
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerMSParam;
import com.dalrodor.library.device.widget.veltatra.utils.CookingTimeUtils;
import com.dalrodor.library.device.widget.seekbar.ClassicJogDialView;

/**
 * 描述：cook timer界面（分秒）
 */
public class CookPageTimerMSClassicView extends CookPageBaseView {
    private int[] timeRangeWithSpeedLimit; // 限速后的时间轴数值

    /**
     * Last dial step index, written by dial callbacks, setCurTimerStep and setTimerByJogDial.
     */
    private int index = 0;
    /**
     * Full-range dial values in seconds, loaded by initTimeValue; updateTimeRange swaps between
     * this array and the limited one.
     */
    private int[] timeRange;

    /**
     * The current time is kept split into minute and second. Every label update and every step
     * conversion reads these two fields.
     */
    private int curMinute;
    private int curSecond;
    /**
     * Upper bound used by add() and by clamping in setCookParams; updateMaxTime leaves either part
     * unchanged when the parameter gives zero.
     */
    private int maxMinute;
    private int maxSecond;

    private ClassicJogDialView timerJogDialView;
    private ImageView           imgTimerLogo;

    private CommonTextView tvMinuteCurrentTime;
    private CommonTextView tvSecondCurrentTime;
    private CommonTextView tvMinuteSessionTime;
    private CommonTextView tvSecondSessionTime;
    private CommonTextView tvSessionFormat;
    private ImageView      imgDivider;

    private CommonTextView tvMinuteTimeUnit;
    private CommonTextView tvSecondTimeUnit;
    private int            limitRange = CookTimerMSParam.LIMIT_RANGE_DEFAULT; // 为1时使用限速后的时间轴数值

    public CookPageTimerMSClassicView(Context context) {
        super(context);
    }

    public CookPageTimerMSClassicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageTimerMSClassicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化转盘的监听器
     */
    private void initJogDialViewListener() {
        // Direct value changes and touch changes both route through onChangeTimerValue, so the
        // dial is the single path that updates the time fields from a dial value.
        timerJogDialView.setValueChangeListener(new ClassicJogDialView.OnValueChangeListener() {
            @Override
            public void onDirectlyChangedValue(int index, int value, boolean isFromTouchChange) {
                onChangeTimerValue(index, value); // 转盘触摸和设置值改变数值
            }

            @Override
            public void onRotateAngleChanged(float currentAngle, float selectedCurrentAngle, int index, int value) {
                // Angle changes only feed the selected angle and index back into the dial; the
                // time fields are not touched here.
                timerJogDialView.invokeJogDialTouchChanged(index, selectedCurrentAngle);
            }

            @Override
            public void onTouchChangeValue(int index, int value) {
                onChangeTimerValue(index, value); // 转盘触摸和设置值改变数值
                // Only touch changes also call updateParamListener; direct value changes stop
                // after updating the labels.
                updateParamListener(false);
            }
        });
    }

    /**
     * 转盘滚动后改变相应的数值
     *
     * @param index 转盘刻度
     * @param value TimerView的时间轴所对应的时间
     */
    private void onChangeTimerValue(int index, int value) {
        // The dial value is seconds, so it is split into minute and second before both label
        // groups are refreshed.
        this.index = index;
        setCurrentTimeBySeconds(value);
        setCookingTime();
        setSessionTime();
    }

    private void setCookingTime() {
        // Pads to two digits: 5 becomes "05", 12 stays "12"; values of 100 or more print in full.
        tvMinuteCurrentTime.setText((curMinute >= 10 ? "" : "0") + curMinute);
        tvSecondCurrentTime.setText((curSecond >= 10 ? "" : "0") + curSecond);
    }

    /**
     * 设置对应的时间轴刻度，true表示带有动画效果
     *
     * @param smooth 是否平滑过度
     */
    private void setCurTimerStep(boolean smooth) {
        // The index comes from converting the current time with CookingTimeUtils, not from looking
        // up the dial's value array as setTimerByJogDial does.
        index = CookingTimeUtils.transformCurrentTimeToSteps(curMinute, curSecond);
        timerJogDialView.setJogDialIndex(index, smooth);
    }

    /**
     * 通过秒设置对应的分、秒
     */
    private void setCurrentTimeBySeconds(int value) {
        // For example, 125 seconds gives minute 2 and second 5.
        curMinute = value / 60;
        curSecond = value % 60;
    }

    private void setSessionTime() {
        setSessionTime(curMinute, curSecond);
    }

    private void setSessionTime(int curMinute, int curSecond) {
        String minute = curMinute >= 10 ? "" + curMinute : "0" + curMinute;
        String second = curSecond >= 10 ? "" + curSecond : "0" + curSecond;
        tvMinuteSessionTime.setText(minute);
        tvSecondSessionTime.setText(second);
    }

    /**
     * 初始化时间轴数值
     */
    public void initTimeValue(CookTimerMSParam cookParam) {
        // Resets limitRange, so after init the dial shows the full range until updateTimeRange
        // sees a limit.
        limitRange = CookTimerMSParam.LIMIT_RANGE_DEFAULT;
        updateMaxTime(cookParam);
        timeRangeWithSpeedLimit = cookParam.getLimitedTimeRangeArr(CookTimerMSParam.MAX_TIME_SECONDS_WITH_SPEED_LIMIT); // 限速后的时间
        timeRange = cookParam.getTimeRangeArr();
        // Only the full range goes to the dial here; the limited array is kept aside for
        // updateTimeRange.
        timerJogDialView.setJogDialValueArr(timeRange);
    }

    /**
     * 设置时间，不涉及用户的触摸事件
     */
    private void setTimeWithoutTouch(boolean anim) {
        setCurTimerStep(anim);
        setCookingTime();
    }

    private void updateParamListener(boolean forceReset) {
    }

    @Override
    public void add() {
        // Compares in total seconds: current 5:30 is 330 and max 10:00 is 600, so stepping
        // continues; at 600 or above add() does nothing.
        int curTimeSteps = curMinute * 60 + curSecond;
        int maxTimeSteps = maxMinute * 60 + maxSecond;
        if (curTimeSteps >= maxTimeSteps) {
            return;
        }

        // Moves one dial step rather than one second, then converts the step back to seconds for
        // the dial lookup.
        int curTime = CookingTimeUtils.transformCurrentTimeToSteps(curMinute, curSecond);
        int newTime = curTime + 1;
        if (newTime > 6000) {
            return;
        }

        int value = CookingTimeUtils.transformSecondStepToTimer(newTime);
        setTimerByJogDial(value);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_classic_timer_view;
    }

    @Override
    public View getGuideHelpTargetView() {
        return findViewById(R.id.lib_widget_view_timer_page_timer_wheel_second);
    }

    @Override
    public void initStateEffect() {
        // rootView is assigned in initViews, so before then the enable state is only stored and
        // not applied.
        if (rootView != null) {
            setEnabled(isEnable);
            rootView.setEnabled(isEnable);
            timerJogDialView.setJogDialEnable(isEnable);
            setChildViewAlphaEffect();
        }
    }

    public void initTimeUnitValue() {
        tvMinuteTimeUnit.setText(R.string.timer_min_unit);
        tvSecondTimeUnit.setText(R.string.timer_sec_unit);
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_classic_timer_view_rl_root);
        imgSelectedBg = findViewById(R.id.lib_widget_classic_timer_view_selected_bg);
        timerJogDialView = findViewById(R.id.lib_widget_classic_timer_jog_dial);
        imgTimerLogo = findViewById(R.id.lib_widget_classic_timer_view_img_logo);
        tvMinuteCurrentTime = findViewById(R.id.lib_widget_classic_timer_view_tv_left_current_time);
        tvSecondCurrentTime = findViewById(R.id.lib_widget_classic_timer_view_tv_right_current_time);
        tvMinuteSessionTime = findViewById(R.id.lib_widget_classic_timer_view_tv_session_left_time);
        tvSecondSessionTime = findViewById(R.id.lib_widget_classic_timer_view_tv_session_right_time);
        tvSessionFormat = findViewById(R.id.lib_widget_classic_timer_view_session_time_format);
        imgDivider = findViewById(R.id.lib_widget_classic_view_timer_img_divider);
        tvMinuteTimeUnit = findViewById(R.id.lib_widget_classic_timer_view_tv_left_unit);
        tvSecondTimeUnit = findViewById(R.id.lib_widget_classic_timer_view_tv_right_unit);

        // The dial's unit is hidden, and units are shown by the minute and second labels set in
        // initTimeUnitValue.
        timerJogDialView.setStartAngle(120, 295);
        timerJogDialView.setUnitVisible(false);
        initTimeUnitValue();
        // The listener is attached after every view is found, because its callbacks write into the
        // text views.
        initJogDialViewListener();
    }

    @Override
    public boolean isDefaultCookingParam(CookBaseParams param) {
        if (param instanceof CookTimerMSParam) {
            CookTimerMSParam cookTimerTimeMSParam = (CookTimerMSParam) param;
            // Only minute and second are compared; maximum and limitRange are ignored. A non-timer
            // parameter is never default.
            return curMinute == cookTimerTimeMSParam.getMinute() &&
                   curSecond == cookTimerTimeMSParam.getSecond();
        }
        return false;
    }

    @Override
    public void minus() {
        // Step 0 is the floor; below it minus() returns without moving the dial.
        int curTime = CookingTimeUtils.transformCurrentTimeToSteps(curMinute, curSecond);
        int newTime = curTime - 1;
        if (newTime < 0) {
            return;
        }
        int value = CookingTimeUtils.transformSecondStepToTimer(newTime);
        setTimerByJogDial(value);
    }

    /**
     * 设置timerView的当前时间对应的进度条
     *
     * @param value 时间轴对应的时间（秒）
     */
    private void setTimerByJogDial(int value) {
        // The dial resolves the seconds value to its own index in the active value array, then
        // animates there.
        index = timerJogDialView.setJogDialIndexByValue(value);
        timerJogDialView.setJogDialIndex(index, true);
        updateParamListener(false);
    }

    /**
     * 必传参数CookTimerMSParam
     */
    @Override
    public void setCookParams(CookBaseParams param) {
        if (param instanceof CookTimerMSParam) {
            CookTimerMSParam cookTimerTimeMSParam = (CookTimerMSParam) param;
            curMinute = cookTimerTimeMSParam.getMinute();
            curSecond = cookTimerTimeMSParam.getSecond();

            // Must run before the clamp below so the maximum reflects this parameter.
            updateMaxTime(cookTimerTimeMSParam);
            boolean changeTimeRange = updateTimeRange(cookTimerTimeMSParam);

            // Serial updates place the dial without animation. Non-serial updates clamp to the
            // maximum and animate; for example, with limit 5:00 a request of 7:30 (450 > 300)
            // becomes 5:00.
            if (((CookTimerMSParam) param).isSerial()) {
                setTimeWithoutTouch(false);
                updateParamListener(((CookTimerMSParam) param).isSerial() && !changeTimeRange);
            } else {
                // With limitRange 1 a time above the maximum is clamped to the maximum.
                if (limitRange == CookTimerMSParam.LIMIT_RANGE_LIMIT && curMinute * 60 + curSecond > maxMinute * 60 + maxSecond) {
                    curMinute = maxMinute;
                    curSecond = maxSecond;
                }
                updateParamListener(false);
                setTimeWithoutTouch(true);
            }

            // State effects are reapplied only when the enable flag actually changes.
            if (cookTimerTimeMSParam.isEnable() != isEnable) {
                isEnable = cookTimerTimeMSParam.isEnable();
                initStateEffect();
            }
        }
    }

    public void setJogDialClickEvent(CookViewStateCallback selectedCallback) {
        timerJogDialView.setOnClickListener(selectedCallback);
    }

    public void setSessionTimeVisibility(boolean visible) {
        tvMinuteSessionTime.setVisibility(visible ? View.GONE : View.VISIBLE);
        tvSecondSessionTime.setVisibility(visible ? View.GONE : View.VISIBLE);
        tvSessionFormat.setVisibility(visible ? View.GONE : View.VISIBLE);
        imgDivider.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 通过每一秒的步进，来获取限速后的时间轴数值
     *
     * @param timerStep 步进
     */
    public void updateLimitedTimeRangeArr(long timerStep) {
        // Replaces the limited array with a new one. Because updateTimeRange compares by
        // reference, the next limited update will see it as different and load it into the dial.
        timeRangeWithSpeedLimit = CookingTimeUtils.getSecondTimeArrWithStep(timerStep);
    }

    /**
     * 更新TimeView允许的最大值
     */
    protected void updateMaxTime(CookTimerMSParam param) {
        int minute = param.getMaxMinute();
        int second = param.getMaxSecond();

        // A zero minute or second keeps the previous value, so a parameter of 0:30 after a maximum
        // of 90:00 yields 90:30.
        if (minute != 0) {
            maxMinute = minute;
        }
        if (second != 0) {
            maxSecond = second;
        }
    }

    /**
     * 设置时间轴的范围
     */
    protected boolean updateTimeRange(CookBaseParams param) {
        if (!(param instanceof CookTimerMSParam)) {
            return false;
        }
        CookTimerMSParam cookTimerTimeMSParam = (CookTimerMSParam) param;

        // Stores limitRange so setCookParams can decide whether to clamp after this returns.
        updateMaxTime(cookTimerTimeMSParam);
        limitRange = cookTimerTimeMSParam.getLimitRange();

        //如果转盘中的数据和限速数据不一致,则进行切换
        boolean changeTimeRange = (cookTimerTimeMSParam.getLimitRange() == CookTimerMSParam.LIMIT_RANGE_LIMIT ? timeRangeWithSpeedLimit : timeRange) != timerJogDialView.getJogDialValueArr();
        if (changeTimeRange) {
            // 如果转盘的数值和当前需要设置的数值不同，则切换并重新设置数值
            timerJogDialView.setJogDialValueArr(cookTimerTimeMSParam.getLimitRange() == CookTimerMSParam.LIMIT_RANGE_LIMIT ? timeRangeWithSpeedLimit : timeRange);
            int index = CookingTimeUtils.transformCurrentTimeToSteps(curMinute, curSecond);
            // After swapping arrays, the dial is repositioned by step without the smooth flag, so
            // the current time keeps its place on the new scale.
            timerJogDialView.setJogDialIndex(index);
        }

        return changeTimeRange;
    }
}
