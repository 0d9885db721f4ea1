/*
 * Shows a minute-and-second cooking timer as two wheels and keeps two values: the committed time
 * (curMinute/curSecond) and the pending time (newMinute/newSecond) that the wheels, add/minus and
 * the jog dial change. Which seconds the wheel offers depends on the pending minute: only up to
 * maxSecond at the maximum minute, from minSecond at the minimum minute, otherwise 00–59.
 * limitSecondRange keeps the second wheel matching that rule after every minute or second change.
 * The pending time becomes the committed time through the confirm button, through updateTimeValue
 * in direct-change mode, or through onConfirmJogDialParamChanged. Serial parameter updates are
 * held in a cache while the jog dial is being turned, and add/minus apply that cache before
 * stepping.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.common.widget.wheel.selectorwheel.WheelView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerMSParam;
import com.dalrodor.library.device.widget.veltatra.utils.CookingTimeUtils;
import com.dalrodor.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Locale;

public class CookPageTimerMSModernView extends CookPageBaseView {

    private WheelView<String> wheelMinuteTime;
    private WheelView<String> wheelSecondTime;
    private View topIndicator;
    private View bottomIndicator;
    private CommonTextView tvMinuteTimeUnit;
    private CommonTextView tvSecondTimeUnit;

    /**
     * Committed time, changed only by a confirm, a direct change, a jog-dial commit, revert or
     * setCookParams.
     */
    private int curMinute;
    private int curSecond;
    /**
     * Pending time shown on the wheels; it differs from the committed time until it is confirmed.
     */
    private int newMinute;
    private int newSecond;
    /**
     * Upper bound of the range; assigned only when a serial parameter with a LIMIT or RESET range
     * arrives, so it is 0 until then.
     */
    private int maxMinute;
    private int maxSecond;
    private int minMinute = 0;
    private int minSecond = 0;

    /**
     * Last serial time received while the jog dial was idle; -1 in both fields means no cached
     * value.
     */
    private int cacheMinute = -1;
    private int cacheSecond = -1;

    private ArrayList<String> minuteSelectList;
    private ArrayList<String> secondSelectList;
    private int limitRange = CookTimerMSParam.LIMIT_RANGE_DEFAULT;
    private CookTimerMSParam defaultCookingParam;
    private DelayHandler handler;
    /**
     * True from a jog-dial wheel move until DelayHandler clears it 300 ms after the last commit;
     * while true, incoming serial times do not replace the cache.
     */
    private boolean isJogDialControlling;

    public CookPageTimerMSModernView(Context context) {
        super(context);
    }

    public CookPageTimerMSModernView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageTimerMSModernView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * message handler
     */
    @SuppressLint("HandlerLeak")
    private class DelayHandler extends Handler {
        /**
         * Any message clears the jog-dial flag; because onConfirmJogDialParamChanged removes the
         * pending message before sending, each turn restarts the wait, so turns at 0 ms and 200 ms
         * clear the flag at 500 ms.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isJogDialControlling = false;
        }
    }

    /**
     * Called while the minute wheel scrolls; if the second wheel is still moving, it is
     * re-selected with newSecond as its position so the two wheels don't scroll at once.
     */
    private void focusStopWheelSecond() {
        if (wheelSecondTime.isScrolling()) {
            wheelSecondTime.setSelectedItemPosition(newSecond);
        }
    }

    private void focusStopWheelMinute() {
        if (wheelMinuteTime.isScrolling()) {
            wheelMinuteTime.setSelectedItemPosition(newMinute);
        }
    }


    /**
     * 计算分钟列表
     *
     * @return ArrayList<String>
     */
    private ArrayList<String> getMinuteList() {
        ArrayList<String> minuteList = new ArrayList<>();
        // With maxMinute 0 the wheel gets two "00" entries instead of a range; otherwise it gets
        // one zero-padded label per minute from minMinute to maxMinute inclusive.
        if (maxMinute == 0) {
            minuteList.add("00");
            minuteList.add("00");
        } else {
            for (int i = minMinute; i <= maxMinute; i++) {
                minuteList.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }
        return minuteList;
    }

    /**
     * 获取数值在列表中的真实index
     *
     * @param selectList 列表
     * @param value      值
     * @return 数值在列表中的真实index
     */
    private int getReallyValueIndex(final ArrayList<String> selectList, int value) {
        // Fast path for lists that start at 00, where index and value match; otherwise a linear
        // scan. Example: for a list "05".."59", value 7 finds "12" at index 7, and the scan
        // returns 2. Returns -1 when the value is absent.
        if (value < selectList.size() && Integer.parseInt(selectList.get(value)) == value) {
            return value;
        }
        for (int i = 0; i < selectList.size(); i++) {
            if (Integer.parseInt(selectList.get(i)) == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 创建秒数列表
     *
     * @return ArrayList<String>
     */
    private ArrayList<String> getSecondList() {
        ArrayList<String> secondList = new ArrayList<>();
        int j = 0;
        int secondLimit = 60;
        // The max-minute check runs first, so if newMinute equals both maxMinute and minMinute,
        // the max rule wins and minSecond is ignored.
        if (newMinute == maxMinute) {
            if (maxSecond == 0) {
                secondList.add("00");
                secondList.add("00");
                return secondList;
            }
            j = 0;
            // Example: maxMinute 90, maxSecond 30 and newMinute 90 gives "00".."30", 31 entries.
            secondLimit = maxSecond + 1;
        } else {
            if (newMinute == minMinute) {
                j = minSecond;
            }
        }
        for (int i = j; i < secondLimit; i++) {
            secondList.add(String.format(Locale.getDefault(), "%02d", i));
        }
        return secondList;
    }


    private void initButtonListener() {
        tvConfirm.setScaleClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the pending time into the committed time, then runs the refresh
                // and change hooks in that order.
                curMinute = newMinute;
                curSecond = newSecond;
                onRefreshTab(curMinute, curSecond);
                onRefreshSerial();
                onSessionTimeChangedListener();
            }
        });
    }

    //初始化分钟Wheel数据，及样式
    private void initMinuteWheelView() {
        minuteSelectList = getMinuteList();
        wheelMinuteTime.setData(minuteSelectList);
        // The wheel opens on the committed minute, found by value because the list may not start
        // at 00.
        wheelMinuteTime.setSelectedItemPosition(getReallyValueIndex(minuteSelectList, curMinute));
        tvMinuteTimeUnit.setVisibility(View.VISIBLE);

        WheelView.OnWheelChangedListener minuteWheelChangedListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                updateViewsWhenScrollUpdated(state, tvMinuteTimeUnit);
            }

            @Override
            public void onWheelSelected(int position) {
                // The label is parsed back to a number because positions are offsets into the
                // list, not minutes; the second wheel is then re-ranged because the allowed
                // seconds depend on the minute.
                newMinute = Integer.parseInt(minuteSelectList.get(position));
                limitSecondRange();
                updateTimeValue();
            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {
                focusStopWheelSecond();
            }
        };
        wheelMinuteTime.setOnWheelChangedListener(minuteWheelChangedListener);
    }

    //初始化秒数Wheel数据，及样式
    private void initSecondWheelView() {
        secondSelectList = getSecondList();
        wheelSecondTime.setData(secondSelectList);
        wheelSecondTime.setSelectedItemPosition(getReallyValueIndex(secondSelectList, curSecond));
        tvSecondTimeUnit.setVisibility(View.VISIBLE);
        WheelView.OnWheelChangedListener secondWheelChangedListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                updateViewsWhenScrollUpdated(state, tvSecondTimeUnit);
            }

            @Override
            public void onWheelSelected(int position) {
                // Re-ranging after a second change lets the clamp at the minimum or maximum minute
                // correct a second outside the allowed range.
                newSecond = Integer.parseInt(secondSelectList.get(position));
                limitSecondRange();
                updateTimeValue();
            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {
                focusStopWheelMinute();
            }
        };
        wheelSecondTime.setOnWheelChangedListener(secondWheelChangedListener);
    }

    private void initTimeUnitValue() {
        tvMinuteTimeUnit.setText(R.string.timer_min_unit);
        tvSecondTimeUnit.setText(R.string.timer_sec_unit);
    }

    /**
     * limit range second数据
     */
    private void limitSecondRange() {
        boolean isSecList = false;
        // At or beyond the maximum minute, the second is clamped to maxSecond. The list is rebuilt
        // when the second is 0 or its last entry still exceeds maxSecond; for example, a full
        // 00–59 list with maxSecond 30 is cut to 00–30.
        if (newMinute >= maxMinute) {
            if (newSecond > maxSecond) {
                newSecond = maxSecond;
            }
            if (newSecond == 0 || Integer.parseInt(secondSelectList.get(secondSelectList.size() - 1)) > maxSecond) {
                isSecList = true;
            }
        } else if (newMinute <= minMinute) {
            // Clamping to minSecond happens only when a minimum bound is set or the list is the
            // full 60 entries; with both minimums at 0 and a shorter list, the list is just
            // rebuilt.
            if (minMinute != 0 || minSecond != 0 || secondSelectList.size() == 60) {
                if (newSecond < minSecond || Integer.parseInt(secondSelectList.get(0)) < minSecond) {
                    newSecond = minSecond;
                    isSecList = true;
                }
            } else {
                isSecList = true;
            }
        } else {
            // For a minute strictly between the bounds, any list shorter than 60 entries came from
            // a boundary minute and is restored to 00–59.
            if (secondSelectList.size() != 60) {
                isSecList = true;
            }
        }
        if (isSecList) {
            secondSelectList = getSecondList();
            wheelSecondTime.setData(secondSelectList);
        }
        // Seconds are always re-selected without smooth scrolling, so the second wheel jumps at
        // once to the value that may have been clamped.
        wheelSecondTime.setSelectedItemPositionWithoutSmooth(getReallyValueIndex(secondSelectList, newSecond));
    }

    /**
     * 加载Wheel数据，及更新样式
     */
    private void loadWheelData() {
        // The minute wheel is built first; the second list is then built from the newMinute the
        // caller has already set.
        initMinuteWheelView();
        initSecondWheelView();
    }

    /**
     * 改变时间时使用缓存的时间并清除缓存
     */
    private void onChangeTimeByCache() {
        // The cache is used only when both fields hold a value, and it is cleared so each serial
        // update is applied at most once.
        if (cacheMinute != -1 && cacheSecond != -1) {
            newMinute = cacheMinute;
            newSecond = cacheSecond;
            cacheMinute = -1;
            cacheSecond = -1;
        }
    }

    /**
     * 更新Tab
     *
     * @param minute 分钟
     * @param second 秒
     */
    private void onRefreshTab(int minute, int second) {
    }

    //刷新serial
    private void onRefreshSerial() {
    }

    //当时间调整完毕后，回调时间变化监听事件
    private void onSessionTimeChangedListener() {
    }

    /**
     * 设置旋钮至当前值
     */
    private void setTimeWithoutTouch() {
        newMinute = curMinute;
        newSecond = curSecond;
        // The lists are null until a LIMIT or RESET serial parameter has loaded the wheels, so
        // they are built lazily here.
        if (minuteSelectList == null || secondSelectList == null) {
            loadWheelData();
        }
        int minuteIndex = getReallyValueIndex(minuteSelectList, newMinute);
        wheelMinuteTime.setSelectedItemPositionWithoutSmooth(minuteIndex);
        // Selecting the minute alone is not enough: limitSecondRange rebuilds the second list for
        // that minute and selects newSecond.
        limitSecondRange();

    }

    /**
     * 更新jog dial的时间
     *
     * @param timer jog dial timer
     */
    private void setTimerByJogDial(int timer) {
        // Splits a total in seconds, for example 125 into 2 minutes and 5 seconds.
        newMinute = timer / 60;
        newSecond = timer % 60;

        int minuteIndex = getReallyValueIndex(minuteSelectList, newMinute);
        // The second index is looked up in the current list, which was built for the previous
        // minute; the wheels move only if both values are found, and only then is the jog-dial
        // flag set.
        int secondIndex = getReallyValueIndex(secondSelectList, newSecond);
        if (minuteIndex != -1 && secondIndex != -1) {
            isJogDialControlling = true;
            wheelMinuteTime.setSelectedItemPositionWithoutSmooth(minuteIndex);
            wheelSecondTime.setSelectedItemPositionWithoutSmooth(secondIndex);
        }
        // Without direct change, the confirm button is shown only while the pending time differs
        // from the committed time; with direct change it is committed at once.
        if (!isChangeParamDirectly()) {
            setConfirmButtonVisibility((curSecond == newSecond && curMinute == newMinute)
                    ? View.GONE : View.VISIBLE);
        } else {
            onConfirmJogDialParamChanged();
        }
    }

    /**
     * 增加方法
     */
    @Override
    public void add() {
        // Example: with a maximum of 90:30 the limit is 5430 seconds, and nothing happens at or
        // above it; the cache is applied only after this check.
        if (newMinute * 60 + newSecond >= maxMinute * 60 + maxSecond) {
            return;
        }
        onChangeTimeByCache();
        int stepTimer = CookingTimeUtils.transformCurrentTimeToSteps(newMinute, newSecond) + 1;
        // Steps come from CookingTimeUtils, so the increment is one step, not necessarily one
        // second; step counts above 6000 are ignored.
        if (stepTimer > 6000) {
            return;
        }
        setTimerByJogDial(CookingTimeUtils.transformSecondStepToTimer(stepTimer));
        // When the committed time sits at the maximum, the second wheel is re-ranged again after
        // the step.
        if ((curMinute * 60 + curSecond) == (maxMinute * 60 + maxSecond)) {
            limitSecondRange();
        }

    }

    @Override
    public void reset() {
    }

    @Override
    public void revertValueChanged() {
        // The pending time is reset to the committed time, and both wheels are rebuilt from
        // scratch, not just re-selected.
        if (curMinute != newMinute) {
            newMinute = curMinute;
        }
        if (curSecond != newSecond) {
            newSecond = curSecond;
        }
        loadWheelData();
    }

    /**
     * 减少方法
     */
    @Override
    public void minus() {
        onChangeTimeByCache();
        int timer = CookingTimeUtils.transformCurrentTimeToSteps(newMinute, newSecond) - 1;
        // Stepping below zero steps is a no-op, so the timer cannot go negative.
        if (timer < 0) {
            return;
        }
        timer = CookingTimeUtils.transformSecondStepToTimer(timer);
        // Only the minute is updated before the re-range; setTimerByJogDial then sets both parts
        // from the stepped total.
        newMinute = timer / 60;
        if ((newMinute * 60 + newSecond) < (maxMinute * 60 + maxSecond)) {
            limitSecondRange();
        }
        setTimerByJogDial(timer);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_timer_page;
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_view_timer_page_ll_root);
        wheelMinuteTime = findViewById(R.id.lib_widget_view_timer_page_timer_wheel_minute);
        wheelSecondTime = findViewById(R.id.lib_widget_view_timer_page_timer_wheel_second);
        topIndicator = findViewById(R.id.lib_widget_view_timer_page_top_indicator);
        bottomIndicator = findViewById(R.id.lib_widget_view_timer_page_bottom_indicator);
        tvMinuteTimeUnit = findViewById(R.id.lib_widget_view_timer_page_tv_minute_unit);
        tvSecondTimeUnit = findViewById(R.id.lib_widget_view_timer_page_tv_second_unit);
        wheelMinuteTime.setTextFont(FontUtils.getFontTypeface(context, 8));
        wheelSecondTime.setTextFont(FontUtils.getFontTypeface(context, 8));

        slBtnShadowLayout = findViewById(R.id.lib_widget_cooking_view_confirm_button_sl_confirm_layout);
        tvConfirm = findViewById(R.id.lib_widget_cooking_view_tv_confirm_button);
        initButtonListener();
    }

    @Override
    public boolean isDefaultCookingParam(CookBaseParams cookParams) {
        if (cookParams instanceof CookTimerMSParam) {
            CookTimerMSParam timerMSParam = (CookTimerMSParam) cookParams;
            // A parameter that is not a CookTimerMSParam never counts as the default.
            return curMinute == timerMSParam.getMinute() && curSecond == timerMSParam.getSecond();
        }
        return false;
    }

    /**
     * 检测时间变化，如变化则调用接口，并同时更新Tab
     */
    @Override
    public void onConfirmJogDialParamChanged() {
        // Nothing happens when the pending time equals the committed time, so repeated jog events
        // with no change fire no hooks and do not extend the jog-dial window.
        if (!(curMinute == newMinute && newSecond == curSecond)) {
            curMinute = newMinute;
            curSecond = newSecond;
            if (handler == null) {
                handler = new DelayHandler();
            }
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 300);
            onRefreshTab(curMinute, curSecond);
            onRefreshSerial();
            onSessionTimeChangedListener();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending messages are dropped and the handler released on detach, so the flag is reset
        // here and a new handler is created on the next commit.
        isJogDialControlling = false;
        if (null != handler) {
            handler.removeMessages(0);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void saveDefaultCookingParam(CookBaseParams cookParams) {
        if (cookParams instanceof CookTimerMSParam) {
            defaultCookingParam = (CookTimerMSParam) cookParams;
        }
    }

    public void setConfirmGuidePosition() {
        // The cast requires the confirm shadow layout to sit in a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams confirmLayoutParam = (RelativeLayout.LayoutParams)
                slBtnShadowLayout.getLayoutParams();
        confirmLayoutParam.bottomMargin = ScreenUtils.dp2px(context, 30.0F);
        slBtnShadowLayout.setLayoutParams(confirmLayoutParam);
    }

    /**
     * 更新状态
     *
     * @param cookParams cookParams
     */
    @Override
    public void setCookParams(CookBaseParams cookParams) {
        if (cookParams instanceof CookTimerMSParam) {
            CookTimerMSParam timerParam = (CookTimerMSParam) cookParams;
            curMinute = timerParam.getMinute();
            curSecond = timerParam.getSecond();
            // Serial parameters with a LIMIT or RESET range are the only ones that set the bounds;
            // they rebuild the wheels around the new time and return early.
            if (timerParam.isSerial()) {
                if (timerParam.getLimitRange() == CookTimerMSParam.LIMIT_RANGE_LIMIT
                        || timerParam.getLimitRange() == CookTimerMSParam.LIMIT_RANGE_RESET) {
                    limitRange = timerParam.getLimitRange();
                    maxMinute = timerParam.getMaxMinute();
                    maxSecond = timerParam.getMaxSecond();
                    newMinute = curMinute;
                    newSecond = curSecond;
                    loadWheelData();
                    onRefreshTab(timerParam.getMinute(), timerParam.getSecond());
                    onRefreshSerial();
                    return;
                } else {
                    // Other serial parameters don't move the wheels directly: the time is cached
                    // for the next add/minus unless the jog dial is active, and 0:00 is treated as
                    // no cached value.
                    if (!isJogDialControlling) {
                        cacheMinute = timerParam.getMinute();
                        cacheSecond = timerParam.getSecond();
                    }
                    if (cacheMinute == 0 && cacheSecond == 0) {
                        cacheMinute = -1;
                        cacheSecond = -1;
                    }
                    onRefreshTab(timerParam.getMinute(), timerParam.getSecond());
                }
            } else {
                // For non-serial parameters, the committed time is pulled into the current bounds
                // before the wheels are set to it.
                if (limitRange == CookTimerMSParam.LIMIT_RANGE_LIMIT) {
                    if (curMinute < minMinute || Integer.parseInt(secondSelectList.get(0)) < minMinute) {
                        curMinute = minMinute;
                        newMinute = curMinute;
                    }
                } else if (curMinute >= maxMinute) {
                    if (curSecond > maxSecond) {
                        curSecond = maxSecond;
                        newSecond = curSecond;
                    }
                }
            }
            setTimeWithoutTouch();
            onRefreshTab(timerParam.getMinute(), timerParam.getSecond());
        }
    }

    public void setTextColorWhite() {
        // Wheel fade runs from fully transparent to half-transparent white, so items away from the
        // selection fade out on a dark background.
        wheelMinuteTime.setGradientEffect(true, Color.parseColor("#00ffffff"),
                Color.parseColor("#80ffffff"));
        wheelSecondTime.setGradientEffect(true, Color.parseColor("#00ffffff"),
                Color.parseColor("#80ffffff"));
        wheelMinuteTime.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        wheelSecondTime.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        tvMinuteTimeUnit.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        tvSecondTimeUnit.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        topIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        bottomIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
    }

    @Override
    public View getGuideHelpTargetView() {
        // The guide highlights the second wheel.
        return findViewById(R.id.lib_widget_view_timer_page_timer_wheel_second);
    }


    /**
     * 更新烹饪旋钮的值
     */
    protected void updateTimeValue() {
        // In direct-change mode every wheel selection is committed and fires the hooks at once;
        // otherwise it only toggles the confirm button.
        if (isChangeParamDirectly()) {
            curMinute = newMinute;
            curSecond = newSecond;
            onRefreshTab(curMinute, curSecond);
            onRefreshSerial();
            onSessionTimeChangedListener();
        } else {
            setConfirmButtonVisibility((curSecond == newSecond && curMinute == newMinute)
                    ? View.GONE : View.VISIBLE);
        }
    }

    // scroll state 0 means the wheel is idle
    protected void updateViewsWhenScrollUpdated(int scrollState, CommonTextView tvTimeUnit) {
        // Each unit label is hidden while its own wheel moves and shown again when that wheel
        // becomes idle.
        tvTimeUnit.setVisibility(scrollState == WheelView.SCROLL_STATE_IDLE ? View.VISIBLE
                : View.INVISIBLE);
    }
}
