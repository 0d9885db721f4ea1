/*
 * Displays and edits a cooking timer on a jog dial, with a current time and a session time shown
 * as two units: hour and minute, or minute and second. initCookTimerParam binds a CookTimerParam,
 * registers the observer, loads the dial range and unit labels, then reconciles the param through
 * setCookParams. The dial listener, add and minus change the shared curHour, curMinute and
 * curSecond fields, redraw the text, and write the time back to the param through
 * updateParamListener. Param changes come in through the setCookParams overloads and the observer,
 * which rebuild the range, max values, clamp and dial position from the same fields. The view
 * fields must be filled by initViews before any of this runs.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.CookViewStateCallback;
import com.dalrodor.library.device.widget.veltatra.DeviceCookingState;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.utils.CookingTimeUtils;
import com.dalrodor.library.device.widget.seekbar.ClassicJogDialView;

public class CookPageTimerClassicView extends CookPageBaseView {

    private ClassicJogDialView timerJogDialView;
    private ImageView imgTimerLogo, imgDivider;
    private CookTimerParam cookTimerParam;
    private CommonTextView tvLeftCurrentTime, tvRightCurrentTime, tvLeftSessionTime, tvRightSessionTime, tvSessionFormat, tvLeftTimeUnit, tvRightTimeUnit;
    private int sessionHour, sessionMinute, sessionSecond;
    /**
     * Shared current time that drives the dial step, the text and what is written back to the
     * param. In minute-second mode setCurrentTimeBySeconds keeps curHour at 0, and minutes may go
     * above 59.
     */
    private int curHour, curMinute, curSecond;
    /**
     * Last dial step, overwritten by the dial callbacks, setCurTimerStep and setTimerByJogDial.
     */
    private int index = 0;
    /**
     * Only updateMaxTime writes these, and it skips zero values. Until a nonzero max arrives they
     * stay 0, so add() returns at once.
     */
    private int maxHour, maxMinute, maxSecond;
    private int[] timeRange;//展示的范围
    /**
     * Filled by updateLimitedTimeRangeArr and used by updateTimeRange only when limitRange is
     * LIMIT_RANGE_LIMIT.
     */
    private int[] timeRangeWithSpeedLimit;//受加速栏限制的范围
    private int limitRange = CookTimerParam.LIMIT_RANGE_DEFAULT;//0 底层透传过来的最大，1 用户设置的最大范围
    private boolean isHourAndMinConfig;//是否以 小时-分钟为范围，还是以 分钟-秒钟为范围
    /**
     * Supplies the upper cap in updateLimitedTimeRangeArr. It stays null until initCookTimerParam
     * runs, so a forced range update needs that call first.
     */
    private CookTimerParam defaultTimerParam;


    public CookPageTimerClassicView(Context context) {
        // This constructor does not set cookViewType. initCookTimerParam sets it to 2 later.
        super(context);
    }

    public CookPageTimerClassicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cookViewType = 2;
    }

    public CookPageTimerClassicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cookViewType = 2;
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_classic_timer_view;
    }

    @Override
    public View getGuideHelpTargetView() {
        return findViewById(R.id.lib_widget_view_timer_page_timer_wheel_second);
    }

    /**
     * 初始化目标的值
     *
     * @param owner 生命周期
     * @param param 私有参数
     */
    public void initCookTimerParam(LifecycleOwner owner, CookTimerParam param, CookTimerParam defaultTimerParam, boolean isAtomizePage) {
        // The order matters: the dial range is set before any step is computed, and
        // initTimeUnitValue sets isHourAndMinConfig before setSessionTime picks which two session
        // fields to fill. isAtomizePage becomes the shouldUpdate flag of the three-argument
        // setCookParams, with dial animation off.
        cookTimerParam = param;
        this.defaultTimerParam = defaultTimerParam;
        // From here on, param changes reach the display through observer.onChanged.
        cookTimerParam.observe(owner, observer);
        cookViewType = 2;
        setEnable(param.isEnable());
        initTimeValue(param);
        initTimeUnitValue(param.isHourAndMinConfig());
        setSessionTime(cookTimerParam.getSessionHour(), cookTimerParam.getSessionMinute(), cookTimerParam.getSessionSecond());
        setCookParams(param, false, isAtomizePage);
    }

    public void setSessionTimeVisibility(boolean isVisible) {
        // Passing true hides the session time, its format text and the divider. Passing false
        // shows them.
        tvLeftSessionTime.setVisibility(isVisible ? GONE : VISIBLE);
        tvRightSessionTime.setVisibility(isVisible ? GONE : VISIBLE);
        tvSessionFormat.setVisibility(isVisible ? GONE : VISIBLE);
        imgDivider.setVisibility(isVisible ? GONE : VISIBLE);
    }

    /**
     * 设置高或是低的单位显示
     *
     * @param isHourAndMinConfig 是否是小时在前面分钟在后面的两组调节，还是分钟和秒钟的调节
     */
    public void initTimeUnitValue(boolean isHourAndMinConfig) {
        // Stored so every later conversion, formatting and clamp reads the same mode.
        this.isHourAndMinConfig = isHourAndMinConfig;
        tvLeftTimeUnit.setText(isHourAndMinConfig ? R.string.timer_hour_unit : R.string.timer_min_unit);
        tvRightTimeUnit.setText(isHourAndMinConfig ? R.string.timer_min_unit : R.string.timer_sec_unit);
    }

    /**
     * 初始化展示的数据
     *
     * @param timerParam 私有参数
     */
    public void initTimeValue(CookTimerParam timerParam) {
        limitRange = timerParam.getLimitRange();
        // timeRange is the base dial array, and updateTimeRange falls back to it.
        timeRange = timerParam.getTimeRangeArr();
        timerJogDialView.setJogDialValueArr(timeRange);
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_classic_timer_view_rl_root);
        imgSelectedBg = findViewById(R.id.lib_widget_classic_timer_view_selected_bg);
        timerJogDialView = findViewById(R.id.lib_widget_classic_timer_jog_dial);
        imgTimerLogo = findViewById(R.id.lib_widget_classic_timer_view_img_logo);
        tvLeftCurrentTime = findViewById(R.id.lib_widget_classic_timer_view_tv_left_current_time);
        tvRightCurrentTime = findViewById(R.id.lib_widget_classic_timer_view_tv_right_current_time);
        tvLeftSessionTime = findViewById(R.id.lib_widget_classic_timer_view_tv_session_left_time);
        tvRightSessionTime = findViewById(R.id.lib_widget_classic_timer_view_tv_session_right_time);
        tvSessionFormat = findViewById(R.id.lib_widget_classic_timer_view_session_time_format);
        imgDivider = findViewById(R.id.lib_widget_classic_view_timer_img_divider);
        tvLeftTimeUnit = findViewById(R.id.lib_widget_classic_timer_view_tv_left_unit);
        tvRightTimeUnit = findViewById(R.id.lib_widget_classic_timer_view_tv_right_unit);
        timerJogDialView.setStartAngle(120, 295);
        timerJogDialView.setUnitVisible(false);
        initJogDialViewListener();
    }

    @Override
    public void initStateEffect() {
        // Skipped when rootView is still null, so calls made before initViews change nothing.
        if (rootView != null) {
            setEnabled(isEnable);
            rootView.setEnabled(isEnable);
            timerJogDialView.setJogDialEnable(isEnable);
            setChildViewAlphaEffect();
        }
    }

    /**
     * jog 监听
     */
    private void initJogDialViewListener() {
        timerJogDialView.setValueChangeListener(new ClassicJogDialView.OnValueChangeListener() {
            @Override
            public void onRotateAngleChanged(float startAngle, float totalAngle, int step, int value) {
                // Only hands the step and angle back to the dial. The time fields are not touched.
                timerJogDialView.invokeJogDialTouchChanged(step, totalAngle);
            }

            @Override
            public void onDirectlyChangedValue(int index, int value, boolean isNotify) {
                // Updates the display only. isNotify decides whether the session text follows, and
                // the param is not written.
                onChangeTimerValue(index, value, isNotify);
            }

            @Override
            public void onTouchChangeValue(int index, int value) {
                // A touch both redraws the time with the session and pushes the new time into the
                // param.
                onChangeTimerValue(index, value, true);
                updateParamListener();
            }
        });
    }

    /**
     * 拖动改变时间范围事的方法
     *
     * @param index    当前时刻
     * @param value    时刻对应的值，表
     * @param isNotify 是否同时更新 session 时间
     */
    private void onChangeTimerValue(int index, int value, boolean isNotify) {
        this.index = index;
        // In hour-minute mode the dial value counts minutes, so 90 becomes 5400 s, shown as 01:30.
        // In minute-second mode it counts seconds, so 125 is shown as 02:05.
        setCurrentTimeBySeconds(isHourAndMinConfig ? value * 60 : value);
        setCookingTime();
        if (isNotify) setSessionTime(curHour, curMinute, curSecond);
    }

    /**
     * 设置时间的显示
     */
    private void setCookingTime() {
        if (isHourAndMinConfig) {
            // Pads to two digits: 7 becomes "07" and 12 stays "12".
            tvLeftCurrentTime.setText((curHour < 10 ? "0" : "") + curHour);
            tvRightCurrentTime.setText((curMinute < 10 ? ("0" + curMinute) : ("" + curMinute)));
        } else {
            tvLeftCurrentTime.setText((curMinute < 10 ? "0" : "") + curMinute);
            tvRightCurrentTime.setText((curSecond < 10 ? ("0" + curSecond) : ("" + curSecond)));
        }
    }

    /**
     * 设置 jog 的时间档
     *
     * @param hasAnim            是否有转盘动画
     * @param shouldAnimateValue 是否有值的微动画
     */
    private void setCurTimerStep(boolean hasAnim, boolean shouldAnimateValue) {
        // Turns the current time back into a dial step, the reverse of onChangeTimerValue, and
        // keeps it in index.
        index = isHourAndMinConfig ? CookingTimeUtils.transformMinuteToStep(curHour, curMinute) : CookingTimeUtils.transformCurrentTimeToSteps(curMinute, curSecond);
        timerJogDialView.setJogDialIndex(index, hasAnim, shouldAnimateValue);
    }

    /**
     * 将秒转成对应的 时分秒
     *
     * @param curTime 当前时间的总秒数
     */
    private void setCurrentTimeBySeconds(int curTime) {
        // Hour-minute mode: 3725 s gives 1 h, 2 min, 5 s. Minute-second mode: 3725 s gives 0 h, 62
        // min, 5 s, because minutes are not wrapped into hours.
        curHour = isHourAndMinConfig ? ((curTime) / 3600) : 0;
        curMinute = isHourAndMinConfig ? ((curTime) % 3600 / 60) : (curTime / 60);
        curSecond = (isHourAndMinConfig ? (curTime % 3600) : curTime) % 60;
    }

    /**
     * 设置 session 的设置
     *
     * @param hour   小时
     * @param minute 分钟
     * @param second 秒钟
     */
    private void setSessionTime(int hour, int minute, int second) {
        // All three strings are built, but setSessionTimeValue uses only the pair that fits the
        // mode.
        String hourStr = (hour < 10 ? "0" : "") + hour;
        String minStr = (minute < 10 ? "0" : "") + minute;
        String secondStr = (second < 10 ? "0" : "") + second;
        setSessionTimeValue(hourStr, minStr, secondStr);
    }

    /**
     * 设置 session 的设置
     *
     * @param hourStr   小时
     * @param minuteStr 分钟
     * @param secondStr 秒钟
     */
    private void setSessionTimeValue(String hourStr, String minuteStr, String secondStr) {
        if (isHourAndMinConfig) {
            tvLeftSessionTime.setText(hourStr);
            tvRightSessionTime.setText(minuteStr);
        } else {
            tvLeftSessionTime.setText(minuteStr);
            tvRightSessionTime.setText(secondStr);
        }
    }

    /**
     * 设置没有触摸状态的时间
     *
     * @param hasTimeRunAnim   是否有转盘动画
     * @param hasValueRunAnime 是否有值的微动画
     */
    private void setTimeWithoutTouch(boolean hasTimeRunAnim, boolean hasValueRunAnime) {
        // The dial step is set before the text. Both read the current-time fields, which the
        // caller must set first.
        setCurTimerStep(hasTimeRunAnim, hasValueRunAnime);
        setCookingTime();
    }

    @Override
    public void setCookParams(CookBaseParams param) {
        // Uses the three-argument overload with dial animation on and shouldUpdate false. That
        // path always copies the param's time, writes it back and redraws.
        checkCookParamNull(param);
        setCookParams(param, true, false);
    }

    /**
     * Unlike the three-argument form, this one always runs the clamp path and always redraws the
     * dial. It writes the param back only when hasJogDialAnimation is true, and forces a range
     * rebuild when shouldUpdateView is set or the param is not speed-limited.
     */
    public void setCookParams(CookBaseParams param, boolean hasJogDialAnimation, boolean shouldUpdateView, boolean setNum) {
        checkCookParamNull(param);
        if (param instanceof CookTimerParam) {
            CookTimerParam timerParam = (CookTimerParam) param;
            updateLimitedTimeRangeArr(shouldUpdateView || !timerParam.isLimitTimerWithSpeed());
            updateCurCookingTime(timerParam, shouldUpdateView);
            updateTimerParam(timerParam, true, hasJogDialAnimation);
            updateTimerView(timerParam, hasJogDialAnimation, true, setNum);
        }
    }

    private void checkCookParamNull(CookBaseParams param) {
        // Adopts the first param passed in if none is bound yet. A param that is not a
        // CookTimerParam makes the cast throw ClassCastException.
        if (cookTimerParam == null) {
            cookTimerParam = (CookTimerParam) param;
        }
    }


    public void setCookParams(CookBaseParams param, boolean hasJogDialAnimation, boolean shouldUpdate) {
        checkCookParamNull(param);
        if (param instanceof CookTimerParam) {
            CookTimerParam timerParam = (CookTimerParam) param;
            // Only the non-update path rebuilds the speed-limited range.
            if (!shouldUpdate) {
                updateLimitedTimeRangeArr(!timerParam.isLimitTimerWithSpeed());
            }
            updateCurCookingTime(timerParam, shouldUpdate);
            // The flag is inverted from here. shouldUpdate false means copy, write back and redraw
            // unconditionally. shouldUpdate true means act only when the param's total time is
            // above the displayed time, with no write-back.
            shouldUpdate = !shouldUpdate;
            updateTimerParam(timerParam, shouldUpdate, shouldUpdate);
            updateTimerView(timerParam, hasJogDialAnimation, shouldUpdate, true);
        }
    }

    /**
     * 判断是否跳过更新当前的值
     *
     * @param timerParam 私有参数
     * @return 是否跳过更新当前的值
     */
    private boolean isSkipUpdateCurTime(CookTimerParam timerParam) {
        // True when the param's total time is not above the displayed time in seconds. For
        // example, 1 h shown (3600) with a total of 3000 is skipped, and a total of 4000 is not.
        return timerParam.getTotalTime() <= ((isHourAndMinConfig ? (curHour * 60 * 60 + curMinute * 60) : curMinute * 60) + curSecond);
    }

    /**
     * 更新当前的时间的值
     *
     * @param timerParam   模式参数
     * @param shouldUpdate 是否更新
     */
    private void updateCurCookingTime(CookTimerParam timerParam, boolean shouldUpdate) {
        // In update mode the param can only move the display to a larger time. The mode flag is
        // copied from the param, but the unit labels change only in initTimeUnitValue.
        if (shouldUpdate && isSkipUpdateCurTime(timerParam)) return;
        curHour = timerParam.getHour();
        curMinute = timerParam.getMinute();
        curSecond = timerParam.getSecond();
        isHourAndMinConfig = timerParam.isHourAndMinConfig();
    }

    /**
     * 更新最大值，为 0 的值不更新
     *
     * @param timerParam 私有参数
     */
    protected void updateMaxTime(CookTimerParam timerParam) {
        int newMaxHour = timerParam.getMaxHour();
        int newMaxMinute = timerParam.getMaxMinute();
        int newMaxSecond = timerParam.getMaxSecond();
        // A zero from the param keeps the previous max, so a max can never be reset to 0 this way.
        if (newMaxHour != 0) maxHour = newMaxHour;
        if (newMaxMinute != 0) maxMinute = newMaxMinute;
        if (newMaxSecond != 0) maxSecond = newMaxSecond;
    }

    /**
     * 更新时间的范围
     *
     * @param timerParam 私有参数
     */
    protected void updateTimeRange(CookTimerParam timerParam) {
        int newLimitRange = timerParam.getLimitRange();
        limitRange = newLimitRange;
        int[] tempTimeRange = timerParam.getTimeLimitedRange();
        boolean useSpeedLimitedRange = timerParam.getLimitRange() == CookTimerParam.LIMIT_RANGE_LIMIT;
        // If the param has no limited range, the base range stands in.
        if (tempTimeRange == null || tempTimeRange.length == 0) tempTimeRange = timeRange;
        // LIMIT_RANGE_LIMIT prefers the locally built speed-limited array, then the param's array.
        // Any other value uses timeRange.
        tempTimeRange = useSpeedLimitedRange ? ((timeRangeWithSpeedLimit == null || timeRangeWithSpeedLimit.length == 0) ? tempTimeRange : timeRangeWithSpeedLimit) : timeRange;
        // Compared by reference, so the dial is reset only when a different array object is
        // chosen.
        if (timerJogDialView.getJogDialValueArr() != tempTimeRange) {
            timerJogDialView.setJogDialValueArr(tempTimeRange);
        }
    }


    public void updateLimitedTimeRangeArr(boolean isForceUpdate) {
        // The running value is divided by 1000 to get seconds.
        int curMaxTime = isForceUpdate ? ((int) (cookTimerParam.getRunningSeconds() / 1000)) : 0;
        // When forced, the cap is the running time plus the param's max, but no more than the
        // default max. For example, 600 + 3000 against a default of 3300 gives 3300. Otherwise the
        // param builds the array from MAX_TIME_SECONDS_WITH_SPEED_LIMIT.
        timeRangeWithSpeedLimit = isForceUpdate ? CookingTimeUtils.getSecondTimeArrWithStep(Math.min(curMaxTime + cookTimerParam.getMaxTotalTime(), defaultTimerParam.getMaxTotalTime())) : cookTimerParam.getLimitedTimeRangeArr(CookTimerParam.MAX_TIME_SECONDS_WITH_SPEED_LIMIT);
        // Stored back into the param so a later getTimeLimitedRange returns this array.
        cookTimerParam.setTimeLimitedRange(timeRangeWithSpeedLimit);
    }

    /**
     * 更新时间的边界限制，防止超限
     *
     * @param timerParam 私有参数
     */
    protected void updateTimeWithEdgeLimit(CookTimerParam timerParam, boolean isUpdate) {
        if (isUpdate || !isSkipUpdateCurTime(timerParam)) {
            // Clamps only in limited range, and only when the upper unit has reached its max while
            // the lower unit is over it. For example, with a max of 2 h 30 min, a time of 2 h 45
            // min becomes 2 h 30 min.
            if (limitRange == CookTimerParam.LIMIT_RANGE_LIMIT) {
                if (isHourAndMinConfig) {
                    if (curHour >= maxHour && curMinute > maxMinute) {
                        curMinute = maxMinute;
                    }
                } else {
                    if (curMinute >= maxMinute && curSecond > maxSecond) {
                        curSecond = maxSecond;
                    }
                }
            }
        }
    }

    /**
     * 更新各项目参数参数
     *
     * @param timerParam 私有参数
     */
    protected void updateTimerParam(CookTimerParam timerParam, boolean isUpdate, boolean shouldUpdateParam) {
        // The max values are refreshed before the clamp, which reads them. The range is set before
        // the param is written, so the dial and param agree.
        if (isUpdate || !isSkipUpdateCurTime(timerParam)) {
            updateMaxTime(timerParam);
        }
        //1.更新时间范围
        updateTimeRange(timerParam);
        //2.更新极限范围
        updateTimeWithEdgeLimit(timerParam, isUpdate);
        if (shouldUpdateParam) updateParamListener(); //3.更新当前时间
    }


    public void setJogDialClickEvent(CookViewStateCallback callback) {
        timerJogDialView.setOnClickListener(callback);
    }

    /**
     * 设置 session 的时间
     *
     * @param sessionMillis session 总毫秒数
     */
    public void setSessionTime(long sessionMillis) {
        // The session is given in milliseconds. 5,430,000 ms is 5430 s, which gives 1 h 30 min 30
        // s in hour-minute mode and 90 min 30 s in minute-second mode.
        sessionHour = isHourAndMinConfig ? (int) (sessionMillis / 1000 / 3600) : 0;
        sessionMinute = isHourAndMinConfig ? (int) (sessionMillis / 1000 % 3600 / 60) : (int) (sessionMillis / 1000 / 60);
        sessionSecond = (int) ((isHourAndMinConfig ? (sessionMillis / 1000 % 3600) : sessionMillis / 1000) % 60);
        setSessionTime(sessionHour, sessionMinute, sessionSecond);
    }

    protected void updateTimerView(CookTimerParam timerParam, boolean hasJogDialAnimation, boolean shouldUpdate, boolean setNum) {
        // setNum or shouldUpdate forces the dial and text to redraw. Otherwise they redraw only
        // when the param's total is above the displayed time.
        if (setNum || shouldUpdate || !isSkipUpdateCurTime(timerParam)) {
            setCurTimerStep(hasJogDialAnimation, shouldUpdate);
            setCookingTime();
        }

        boolean isEnabled = timerParam.isEnable();
        // Enable effects are re-applied only when the state actually changes.
        if (isEnabled != this.isEnable) {
            this.isEnable = isEnabled;
            initStateEffect();
        }
    }

    private void setTimerByJogDial(int index) {
        // The given value is mapped to a dial index, the dial moves there with animation, and the
        // current fields are then written to the param.
        this.index = timerJogDialView.setJogDialIndexByValue(index);
        timerJogDialView.setJogDialIndex(this.index, true);
        updateParamListener();
    }

    /**
     * 将当前时间同步到参数
     */
    private void updateParamListener() {
        // The hour part counts only in hour-minute mode. For 1 h 2 min 5 s the running value
        // becomes (3600 + 120 + 5) × 1000 = 3,725,000 ms.
        int hourSeconds = isHourAndMinConfig ? curHour * 60 * 60 : 0;
        int minutes = curMinute;
        int seconds = curSecond;
        cookTimerParam.setTotalTimeMillisSeconds(curHour, minutes, seconds);
        cookTimerParam.setRunningTimerObservableValue((hourSeconds + minutes * 60 + seconds) * 1000);
    }

    @Override
    public void minus() {
        if (isHourAndMinConfig) {
            int step = CookingTimeUtils.transformMinuteToStep(curHour, curMinute);
            step--;
            // Step 0 is the floor, so minus at the lowest step does nothing.
            if (step < 0) {
                return;
            }
            // The step is turned back into a dial value, which setTimerByJogDial maps to an index.
            int newTime = CookingTimeUtils.transformStepToTimer(step);
            setTimerByJogDial(newTime);
        } else {
            int step = CookingTimeUtils.transformCurrentTimeToSteps(curMinute, curSecond);
            step--;
            if (step < 0) {
                return;
            }
            int newTime = CookingTimeUtils.transformSecondStepToTimer(step);
            setTimerByJogDial(newTime);
        }
    }

    @Override
    public void add() {
        if (isHourAndMinConfig) {
            // Compares in minutes. With a max of 2 h 30 min (150), a time of 2 h 30 min stops
            // here.
            if (curHour * 60 + curMinute >= maxHour * 60 + maxMinute) {
                return;
            }
            int step = CookingTimeUtils.transformMinuteToStep(curHour, curMinute);
            step++;
            int newTime = CookingTimeUtils.transformStepToTimer(step);
            setTimerByJogDial(newTime);
        } else {
            if (curMinute * 60 + curSecond >= maxMinute * 60 + maxSecond) {
                return;
            }
            int step = CookingTimeUtils.transformCurrentTimeToSteps(curMinute, curSecond);
            step++;
            // Minute-second mode also stops above step 6000.
            if (step > 6000) {
                return;
            }
            int newTime = CookingTimeUtils.transformSecondStepToTimer(step);
            setTimerByJogDial(newTime);
        }
    }

    @Override
    public boolean isDefaultCookingParam(CookBaseParams param) {
        // Compares only the two units the current mode shows, and needs a CookTimerParam or the
        // cast throws.
        CookTimerParam timerParam = (CookTimerParam) param;
        if (isHourAndMinConfig) {
            return curMinute == timerParam.getMinute() && curHour == timerParam.getHour();
        } else {
            return curMinute == timerParam.getMinute() && curSecond == timerParam.getSecond();
        }
    }

    /**
     * 数据的观察者
     */
    private Observer<CookBaseParams> observer = new Observer<CookBaseParams>() {
        @Override
        public void onChanged(@Nullable CookBaseParams cookBaseParams) {
            // Running states show the elapsed time and leave the session alone. Any other state
            // shows the total time and copies it into the session. The dial moves without spin
            // animation in both cases.
            CookTimerParam timerParam = (CookTimerParam) cookBaseParams;
            int deviceState = timerParam.getDeviceState();
            // 状态 2、3 显示已运行时间，其余显示总时间并同步 session
            if (deviceState == DeviceCookingState.DEVICE_COOKING_STATE_START
                    || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_RESUME) {
                int runningTime = (int) (timerParam.getRunningSeconds() / 1000);
                setCurrentTimeBySeconds(runningTime);
                setTimeWithoutTouch(false, true);
            } else {
                int totalTime = (int) (timerParam.getTotalSeconds() / 1000);
                setCurrentTimeBySeconds(totalTime);
                setTimeWithoutTouch(false, true);
                setSessionTime(curHour, curMinute, curSecond);
            }
        }
    };
}
