/*
 * Lets the user pick a cooking timer as hours and minutes on two linked wheels, driven by touch,
 * by a jog dial through add and minus, or by parameters pushed in through setCookParams. Two pairs
 * of fields carry the time: newHour/newMinute follow the wheels, while curHour/curMinute hold the
 * committed value. The confirm button copies the first pair into the second, or each wheel
 * selection does so when isChangeParamDirectly() is true. The minute list is rebuilt from newHour
 * so it offers only minutes allowed at that hour. Jog dial changes set isJogDialControlling, which
 * a delayed handler message clears; while it is set, serial parameters leave cacheHour/cacheMinute
 * untouched.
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

import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.common.widget.wheel.selectorwheel.WheelView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerHMParam;
import com.dalrodor.library.device.widget.veltatra.utils.CookingTimeUtils;
import com.dalrodor.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Locale;

public class CookPageTimerHMModernView extends CookPageBaseView {

    /**
     * Milliseconds after the latest jog dial commit before isJogDialControlling is cleared; each
     * new commit restarts this wait.
     */
    private static final long CHANGE_TIMER_DELAY = 300L;

    private WheelView<String> wheelHourTime;
    private WheelView<String> wheelMinuteTime;
    private CommonTextView tvHourTimeUnit;
    private CommonTextView tvMinuteTimeUnit;
    private View topIndicator;
    private View bottomIndicator;
    /**
     * Pending selection shown on the wheels; it differs from curHour/curMinute until it is
     * committed.
     */
    private int newHour;
    private int newMinute;
    /**
     * Committed time, compared with newHour/newMinute to decide whether the confirm button is
     * shown.
     */
    private int curHour;
    private int curMinute;
    /**
     * Lower bound of the range; getMinuteList starts the minute list at minMinute when newHour
     * equals minHour.
     */
    private int minHour = 0;
    private int minMinute = 0;
    /**
     * Upper bound of the range, set from serial parameters with LIMIT or RESET range; getHourList
     * runs 00..maxHour.
     */
    private int maxHour;
    private int maxMinute;
    private boolean isJogDialControlling;
    private DelayHandler handler;
    private ArrayList<String> hourSelectList;
    private ArrayList<String> minuteSelectList;
    private CookTimerHMParam defaultCookingParam;
    /**
     * -1 means no cached serial time; a cached 0:00 is also turned back into -1.
     */
    private int cacheHour = -1;
    private int cacheMinute = -1;
    private int limitRange = CookTimerHMParam.LIMIT_RANGE_DEFAULT;


    public CookPageTimerHMModernView(Context context) {
        super(context);
    }

    public CookPageTimerHMModernView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageTimerHMModernView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called while the minute wheel scrolls, so a running fling on the hour wheel is snapped back
     * to newHour and only one wheel moves at a time.
     */
    private void focusStopWheelHour() {
        if (wheelHourTime.isScrolling()) {
            wheelHourTime.setSelectedItemPosition(newHour);
        }
    }

    /**
     * Mirror of focusStopWheelHour: pins a scrolling minute wheel at newMinute while the hour
     * wheel is being scrolled.
     */
    private void focusStopWheelMinuteWithHour() {
        if (wheelMinuteTime.isScrolling()) {
            wheelMinuteTime.setSelectedItemPosition(newMinute);
        }
    }

    /**
     * Builds "00".."maxHour", so index i holds hour i; for maxHour 0 the list has two "00"
     * entries, and a lookup of hour 0 still finds index 0.
     */
    private ArrayList<String> getHourList() {
        ArrayList<String> hourList = new ArrayList<>();
        if (maxHour == 0) {
            hourList.add("00");
            hourList.add("00");
        } else {
            for (int i = 0; i <= maxHour; i++) {
                hourList.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }
        return hourList;
    }

    /**
     * Minute list for the current newHour. Example: maxHour 2, maxMinute 30 and newHour 2 give
     * "00".."30" (31 items); minHour 0, minMinute 5 and newHour 0 give "05".."59"; any other hour
     * gives the full 60. The maxHour check comes first, so it wins when both bounds match.
     */
    private ArrayList<String> getMinuteList() {
        ArrayList<String> minuteList = new ArrayList<>();
        int startMinute = 0;
        int endMinute = 60;
        // At the top hour with maxMinute 0, the only allowed minute is 00, returned as two "00"
        // entries.
        if (newHour == maxHour) {
            if (maxMinute == 0) {
                minuteList.add("00");
                minuteList.add("00");
                return minuteList;
            } else {
                endMinute = maxMinute + 1;
            }
        }else if (newHour == minHour) {// Nếu time hiện tại bằng với time nhỏ nhất thì sẽ bắt đầu từ số phút gần nhất với số phút tối thiểu
            startMinute = minMinute;
        }
        for (int i = startMinute; i < endMinute; i++) {
            minuteList.add(String.format(Locale.getDefault(), "%02d", i));
        }
        return minuteList;
    }

    /**
     * Returns the position of value in a list of two-digit numbers, or -1 when it is absent, which
     * callers such as setTimerByJogDial use to skip moving the wheels.
     */
    private int getReallyValueIndex(ArrayList<String> selectValueList, int value) {
        // trường hợp 1 tại vị trí index của danh sách có giá trị chính là số phút
        if (value < selectValueList.size() && Integer.valueOf(selectValueList.get(value)) == value) {
            return value;
        }
        //trường hợp 2: để load lại wheel - ko xác định đang ở vị trí nào nên phải duyệt danh sách
        for (int i = 0; i < selectValueList.size(); i++) {
            if (Integer.valueOf(selectValueList.get(i)) == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The confirm button commits the pending wheel values as the current time.
     */
    private void initButtonListener() {
        // onClick
        tvConfirm.setScaleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curHour = newHour;
                curMinute = newMinute;
                //update tab
                onRefreshTab(curHour, curMinute);
                //updateSerial
                onRefreshSerial();
                onSessionTimeChangedListener();
            }
        });
    }

    /**
     * Fills the hour wheel and selects curHour, so curHour must already be set; the listener keeps
     * the minute wheel in step with each hour change.
     */
    private void initHourWheelView() {
        hourSelectList = getHourList();
        // init hour wheel
        wheelHourTime.setData(hourSelectList);
        wheelHourTime.setSelectedItemPosition(getReallyValueIndex(hourSelectList, curHour));
        tvHourTimeUnit.setVisibility(View.VISIBLE);
        WheelView.OnWheelChangedListener changeListener = new WheelView.OnWheelChangedListener() {

            @Override
            public void onWheelItemChanged(int wheelIndex, int position) {

            }

            @Override
            public void onWheelScroll(int scrollOffsetX) {
                focusStopWheelMinuteWithHour();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                updateViewsWhenScrollUpdated(state, tvHourTimeUnit);
            }

            @Override
            public void onWheelSelected(int position) {
                newHour = Integer.parseInt(hourSelectList.get(position));
                limitMinuteRange();
                updateTimeValue();
            }
        };
        wheelHourTime.setOnWheelChangedListener(changeListener);
    }

    /**
     * Builds the minute list from newHour but selects curMinute, so callers set newHour to curHour
     * before loading, as revertValueChanged and setCookParams do.
     */
    private void initMinuteWheelView() {
        minuteSelectList = getMinuteList();
        wheelMinuteTime.setData(minuteSelectList);
        wheelMinuteTime.setSelectedItemPosition(getReallyValueIndex(minuteSelectList, curMinute));
        tvMinuteTimeUnit.setVisibility(View.VISIBLE);
        WheelView.OnWheelChangedListener changeListener = new WheelView.OnWheelChangedListener() {

            @Override
            public void onWheelItemChanged(int wheelIndex, int position) {

            }

            @Override
            public void onWheelScroll(int scrollOffsetX) {
                focusStopWheelHour();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                updateViewsWhenScrollUpdated(state, tvMinuteTimeUnit);
            }

            @Override
            public void onWheelSelected(int position) {
                // Minute changes also pass through limitMinuteRange so a minute below minMinute or
                // above maxMinute is pulled back into range.
                newMinute = Integer.valueOf(minuteSelectList.get(position));
                limitMinuteRange();
                updateTimeValue();
            }
        };
        wheelMinuteTime.setOnWheelChangedListener(changeListener);
    }

    private void initTimeUnitValue() {
        tvHourTimeUnit.setText(R.string.timer_hour_unit);
        tvMinuteTimeUnit.setText(R.string.timer_min_unit);
    }

    /**
     * 由滚轮更改数据时，判断分钟范围是否合理
     */
    private void limitMinuteRange() {
        boolean needRefreshMinuteWheel = false;
        if (newHour >= maxHour) {//选择的时间大于最大时间
            if (newMinute > maxMinute) {//选择的分钟大于最大分钟
                newMinute = maxMinute;
            }
            if (newMinute == 0) {//选择的分钟等于0，转换成分钟列表表示
                needRefreshMinuteWheel = true;
            } else {
                int maxListMinute = Integer.parseInt(minuteSelectList.get(minuteSelectList.size() - 1));
                needRefreshMinuteWheel = maxListMinute > maxMinute;
            }
        } else if (newHour <= minHour) {//选择的时间小于最小时间
            if (minHour == 0 && minMinute == 0) {//如果最小时间是0，分钟列表则代表正常的分钟秒表示
                // With a zero lower bound the low hour uses the full 60 minute list, so any
                // shorter list left from the top hour is replaced.
                needRefreshMinuteWheel = minuteSelectList.size() != 60;
            } else {
                int minListMinute = Integer.parseInt(minuteSelectList.get(0));
                if (newMinute < minMinute || minListMinute < minMinute) {
                    newMinute = minMinute;
                    needRefreshMinuteWheel = true;
                }
            }
        } else {//正常时间范围内
            needRefreshMinuteWheel = minuteSelectList.size() != 60;
        }
        //需要刷新分钟滚轮的数据源
        if (needRefreshMinuteWheel) {
            minuteSelectList = getMinuteList();
            wheelMinuteTime.setData(minuteSelectList);
        }
        wheelMinuteTime.setSelectedItemPositionWithoutSmooth(getReallyValueIndex(minuteSelectList, newMinute));
    }

    /**
     * Hour wheel first, because the minute list depends on the hour state that callers prepare
     * before loading.
     */
    private void loadWheelData() {
        initHourWheelView();
        initMinuteWheelView();
    }

    private void onRefreshSerial() {

    }

    private void onRefreshTab(int hour, int minute) {

    }

    private void onSessionTimeChangedListener() {

    }

    /**
     * Shows the committed time on the wheels without touch events: it syncs the pending pair,
     * builds the wheels on first use, then lets limitMinuteRange rebuild the minute list for that
     * hour and position the minute wheel.
     */
    private void setTimeWithoutTouch() {
        int hourIndex;
        newHour = curHour;
        newMinute = curMinute;
        if (hourSelectList == null || minuteSelectList == null) {
            loadWheelData();
        }
        hourIndex = getReallyValueIndex(hourSelectList, newHour);
        wheelHourTime.setSelectedItemPositionWithoutSmooth(hourIndex);
        limitMinuteRange();
    }

    /**
     * Splits a total in minutes into hour and minute, e.g. 95 becomes 1 h 35 min. The wheels move
     * only when both values exist in their lists; the minute lookup uses a fresh list for the new
     * hour, not the one on screen.
     */
    private void setTimerByJogDial(int minutes) {
        newHour = minutes / 60;
        newMinute = minutes % 60;
        int hourIndex = getReallyValueIndex(hourSelectList, newHour);
        int minuteIndex = getReallyValueIndex(getMinuteList(), newMinute);
        if (minuteIndex != -1 && hourIndex != -1) {
            isJogDialControlling = true;
            minuteSelectList = getMinuteList();
            wheelMinuteTime.setData(minuteSelectList);
            wheelHourTime.setSelectedItemPositionWithoutSmooth(hourIndex);
            wheelMinuteTime.setSelectedItemPositionWithoutSmooth(minuteIndex);
        }
        // Without direct change the confirm button appears only when the pending time differs from
        // the committed one; with direct change the jog dial value is committed at once.
        if (!isChangeParamDirectly()) {
            setConfirmButtonVisibility(curHour == newHour && curMinute == newMinute ? View.GONE : View.VISIBLE);
        } else {
            onConfirmJogDialParamChanged();
        }
    }

    @Override
    public void add() {
        int currentTimer = newHour * 60 + newMinute;
        int maxTimer = maxHour * 60 + maxMinute;
        //最大时间
        if (currentTimer >= maxTimer) {
            return;
        }
        int step = CookingTimeUtils.transformMinuteToStep(newHour, newMinute);
        setTimerByJogDial(CookingTimeUtils.transformStepToTimer(step + 1));
        // When the committed time sits at the maximum, the minute wheel is re-clamped after the
        // step so its list matches the top hour.
        if (curHour * 60 + curMinute == maxHour * 60 + maxMinute) {
            limitMinuteRange();
        }
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_timer_page;
    }

    @Override
    public View getGuideHelpTargetView() {
        return findViewById(R.id.lib_widget_view_timer_page_timer_wheel_second);
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_view_timer_page_ll_root);
        wheelHourTime = findViewById(R.id.lib_widget_view_timer_page_timer_wheel_minute);
        wheelMinuteTime = findViewById(R.id.lib_widget_view_timer_page_timer_wheel_second);
        topIndicator = findViewById(R.id.lib_widget_view_timer_page_top_indicator);
        bottomIndicator = findViewById(R.id.lib_widget_view_timer_page_bottom_indicator);
        tvHourTimeUnit = findViewById(R.id.lib_widget_view_timer_page_tv_minute_unit);
        tvMinuteTimeUnit = findViewById(R.id.lib_widget_view_timer_page_tv_second_unit);

        wheelHourTime.setTextFont(FontUtils.getFontTypeface(context, 8));
        wheelMinuteTime.setTextFont(FontUtils.getFontTypeface(context, 8));

        slBtnShadowLayout = findViewById(R.id.lib_widget_cooking_view_confirm_button_sl_confirm_layout);
        tvConfirm = findViewById(R.id.lib_widget_cooking_view_tv_confirm_button);

        initTimeUnitValue();
        initButtonListener();
    }

    @Override
    public boolean isDefaultCookingParam(CookBaseParams params) {
        boolean isDefaultCookingParam = false;
        if (params instanceof CookTimerHMParam) {
            CookTimerHMParam param = (CookTimerHMParam) params;
            isDefaultCookingParam = curMinute == param.getMinute() && curHour == param.getHour();
        }
        return isDefaultCookingParam;
    }

    @Override
    public void minus() {
        int step = CookingTimeUtils.transformMinuteToStep(newHour, newMinute) - 1;
        if (step < 0) {
            return;
        }
        int timer = CookingTimeUtils.transformStepToTimer(step);
        // newHour is updated before limitMinuteRange so the minute list is rebuilt for the target
        // hour, while newMinute still holds the old value until setTimerByJogDial sets it.
        newHour = timer / 60;
        if (newHour * 60 + newMinute < maxHour * 60 + maxMinute) {
            limitMinuteRange();
        }
        setTimerByJogDial(timer);
    }

    @Override
    public void onConfirmJogDialParamChanged() {
        if (newHour == curHour && curMinute == newMinute) {
            return;
        }
        this.curHour = newHour;
        this.curMinute = newMinute;
        if (handler == null) {
            // Handler() without arguments binds to the calling thread's Looper, so this runs on a
            // thread that has one, normally the UI thread.
            handler = new DelayHandler();
        }
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, CHANGE_TIMER_DELAY);
        //update tab
        onRefreshTab(curHour, curMinute);
        //updateSerial
        onRefreshSerial();
        onSessionTimeChangedListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isJogDialControlling = false;
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void revertValueChanged() {
        if (curHour != newHour) {
            newHour = curHour;
        }
        if (curMinute != newMinute) {
            newMinute = curMinute;
        }
        loadWheelData();
    }

    public void saveDefaultCookingParam(CookBaseParams params) {
        if (params instanceof CookTimerHMParam) {
            defaultCookingParam = (CookTimerHMParam) params;
        }
    }

    /**
     * Moves the confirm button up to 30 dp from the bottom; the cast requires the shadow layout's
     * parent to be a RelativeLayout.
     */
    public void setConfirmGuidePosition() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slBtnShadowLayout.getLayoutParams();
        params.bottomMargin = ScreenUtils.dp2px(context, 30.0F);
        slBtnShadowLayout.setLayoutParams(params);
    }

    @Override
    public void setCookParams(CookBaseParams params) {
        if (params instanceof CookTimerHMParam) {
            CookTimerHMParam param = (CookTimerHMParam) params;
            curHour = param.getHour();
            curMinute = param.getMinute();
            if (param.isSerial()) {
                if(param.getLimitRange() == CookTimerHMParam.LIMIT_RANGE_LIMIT
                        || param.getLimitRange() == CookTimerHMParam.LIMIT_RANGE_RESET){
                    limitRange = param.getLimitRange();
                    maxHour = param.getMaxHour();
                    maxMinute = param.getMaxMinute();
                    // The pending pair must equal the new time before loadWheelData, because the
                    // minute list is built from newHour.
                    newHour = curHour;
                    newMinute = curMinute;
                    loadWheelData();
                    onRefreshTab(param.getHour(), param.getMinute());
                    onRefreshSerial();
                    return;
                }
                // While the jog dial drives the wheels, incoming serial times do not overwrite the
                // cache.
                if (!isJogDialControlling) {
                    cacheHour = param.getHour();
                    cacheMinute = param.getMinute();
                }
                if (cacheHour == 0 && cacheMinute == 0) {
                    cacheHour = -1;
                    cacheMinute = -1;
                }
                onRefreshTab(param.getHour(), param.getMinute());
            }else {
                if (limitRange == CookTimerHMParam.LIMIT_RANGE_LIMIT) {
                    if (curHour >= maxHour) {//选择的时间大于最大时间
                        if (curMinute > maxMinute) {//选择的分钟大于最大分钟
                            curMinute = maxMinute;
                            newMinute = maxMinute;
                        }
                    } else {//选择的时间小于最大时间
                        if (curMinute < minMinute) {
                            curMinute = minMinute;
                            newMinute = minMinute;
                        }
                    }
                }
            }
            setTimeWithoutTouch();
            // The tab receives the time as passed in, before any clamping above.
            onRefreshTab(param.getHour(), param.getMinute());
        }
    }

    public void setTextColorWhite() {
        wheelHourTime.setGradientEffect(true, Color.parseColor("#00ffffff"), Color.parseColor("#80ffffff"));
        wheelMinuteTime.setGradientEffect(true, Color.parseColor("#00ffffff"), Color.parseColor("#80ffffff"));
        wheelHourTime.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        wheelMinuteTime.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        tvHourTimeUnit.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        tvMinuteTimeUnit.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        topIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        bottomIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
    }

    /**
     * Called after every wheel selection: commits at once in direct change mode, otherwise only
     * shows or hides the confirm button.
     */
    protected void updateTimeValue() {
        if (isChangeParamDirectly()) {
            this.curHour = newHour;
            this.curMinute = newMinute;
            //update tab
            onRefreshTab(curHour, curMinute);
            //updateSerial
            onRefreshSerial();
            onSessionTimeChangedListener();
        } else {
            setConfirmButtonVisibility(curHour == newHour && curMinute == newMinute ? View.GONE : View.VISIBLE);
        }
    }

    protected void updateViewsWhenScrollUpdated(int state, CommonTextView unitTextView) {
        // state 0 means the wheel has stopped scrolling
        unitTextView.setVisibility(state == WheelView.SCROLL_STATE_IDLE ? View.VISIBLE : View.INVISIBLE);
    }

    @SuppressLint("HandlerLeak")
    private class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isJogDialControlling = false;
        }
    }
}
