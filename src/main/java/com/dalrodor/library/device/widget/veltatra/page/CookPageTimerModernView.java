/*
 * Shows a cooking timer as two scrolling wheels and a confirm button, and keeps the selection
 * inside the limits of a CookTimerParam. In hour-and-minute mode the left wheel holds hours and
 * the right holds minutes; otherwise the left holds minutes and the right holds seconds. Wheel
 * scrolls, jog-dial add/minus and parameter updates all write the pending new* fields first. The
 * pending values then reach the cur* fields and the param either at once in direct-change mode or
 * when the user confirms. The right wheel's list is rebuilt whenever the left value moves onto or
 * off the maximum, so it only offers values within the cap.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.common.widget.wheel.selectorwheel.WheelView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.utils.CookingTimeUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The view type is set only in the param constructor; the other constructors leave cookTimerParam
 * null, so the confirm, jog-dial and direct-change paths need a view built with a param.
 */
public class CookPageTimerModernView extends CookPageBaseView {
    /**
     * Wheel roles depend on isHourAndMinConfig; the left wheel is hours or minutes, the right
     * wheel minutes or seconds.
     */
    private WheelView<String> wheelLeftTime;
    private WheelView<String> wheelRightTime;
    private View topIndicator;
    private View bottomIndicator;
    private CommonTextView tvLeftTimeUnit;
    private CommonTextView tvRightTimeUnit;
    /**
     * Displayed lists of zero-padded strings; a list's index matches its value only while the list
     * starts at zero.
     */
    private ArrayList<String> hourSelectList;
    private ArrayList<String> secondSelectList;
    private ArrayList<String> minuteSelectList;
    /**
     * Kept as fields so that loadWheelData can replace them each time the wheels are rebuilt.
     */
    private WheelView.OnWheelChangedListener hourListener;
    private WheelView.OnWheelChangedListener minuteListener;
    private WheelView.OnWheelChangedListener secondListener;

    /**
     * Nothing in this class assigns these minima, so they stay at zero and lists start at 00.
     */
    private int minHour = 0;
    private int minMinute = 0;
    private int minSecond = 0;
    /**
     * Caps copied from the param, in the constructor or in updateMaxCookingTime; the lowest unit's
     * cap applies only when the unit above sits at its own cap.
     */
    private int maxHour;
    private int maxMinute;
    private int maxSecond;

    /**
     * Read only in updateCookParams; clamping there happens only when this holds
     * LIMIT_RANGE_LIMIT.
     */
    private int limitRange = CookTimerParam.LIMIT_RANGE_DEFAULT;
    /**
     * Chooses the wheel layout, the unit labels and which pair of units confirm and compare.
     */
    private boolean isHourAndMinConfig;
    /**
     * Last speed-limit flag seen; updateCookParams reloads the caps only when an incoming param's
     * flag differs from this.
     */
    private boolean isLimitTimerWithSpeed;

    // should be equals to the value of CookTimerParam's totalTimeMillisSeconds
    private int curHour;
    private int curMinute;
    private int curSecond;
    // temp value for wheel selected is not confirmed but changed by wheel scroll
    private int newHour;
    private int newMinute;
    private int newSecond;

    /**
     * The param this view writes back to; updateCookParams reads from its argument but never
     * replaces this reference.
     */
    private CookTimerParam cookTimerParam;

    public CookPageTimerModernView(Context context) {
        super(context);
    }

    public CookPageTimerModernView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageTimerModernView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Caps and current values must be read before loadWheelData, because the list builders read
     * maxHour/maxMinute and newHour/newMinute; the wheel views must already be bound when
     * loadWheelData runs.
     */
    public CookPageTimerModernView(Context context, CookTimerParam cookTimerParam) {
        this(context);
        this.cookTimerParam = cookTimerParam;

        this.maxHour = cookTimerParam.getMaxHour();
        this.maxMinute = cookTimerParam.getMaxMinute();
        this.maxSecond = cookTimerParam.getMaxSecond();

        this.curHour = cookTimerParam.getHour();
        this.curMinute = cookTimerParam.getMinute();
        this.curSecond = cookTimerParam.getSecond();

        this.newHour = curHour;
        this.newMinute = curMinute;
        this.newSecond = curSecond;

        this.cookViewType = 2;
        this.isHourAndMinConfig = cookTimerParam.isHourAndMinConfig();

        loadWheelData();
        initTimeUnitValue();
    }

    /**
     * Called while the other wheel scrolls, so a wheel still in motion is pinned back to its
     * pending value; the position used is the value itself, which is correct because the list
     * starts at 00.
     */
    private void focusStopWheelHour() {
        if (wheelLeftTime.isScrolling()) {
            wheelLeftTime.setSelectedItemPosition(newHour);
        }
    }

    /**
     * Pins the minute wheel using newMinute as an index, which matches the value because the
     * minute list starts at minMinute, zero here.
     */
    private void focusStopWheelMinuteWithHour() {
        if (wheelRightTime.isScrolling()) {
            wheelRightTime.setSelectedItemPosition(newMinute);
        }
    }

    private void focusStopWheelMinuteWithSecond() {
        if (wheelLeftTime.isScrolling()) {
            wheelLeftTime.setSelectedItemPosition(newMinute);
        }
    }

    private void focusStopWheelSecond() {
        if (wheelRightTime.isScrolling()) {
            wheelRightTime.setSelectedItemPosition(newSecond);
        }
    }

    /**
     * With maxHour 3 this yields 00, 01, 02, 03; with maxHour 0 it yields two identical "00"
     * entries rather than one.
     */
    private ArrayList<String> getHourList() {
        ArrayList<String> data = new ArrayList<>();

        if (maxHour == 0) {
            data.add("00");
            data.add("00");
        } else {
            for (int i = 0; i <= maxHour; i++) {
                data.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }

        return data;
    }

    /**
     * Builds the minute list for the pending hour. Example: maxHour 2 and maxMinute 30 give 00..30
     * when newHour is 2, and 00..59 for any other hour. The max-hour branch is tested first, so it
     * wins when the hour is both at its minimum and at its maximum.
     */
    private ArrayList<String> getMinuteWithHourList() {
        ArrayList<String> data = new ArrayList<>();

        int min = 0;
        int max = 60;

        if (newHour == maxHour) {
            if (maxMinute == 0) {
                data.add("00");
                data.add("00");
                return data;
            } else {
                max = maxMinute + 1;
            }
        } else if (newHour == minHour) {
            min = minMinute;
        }

        for (int i = min; i < max; i++) {
            data.add(String.format(Locale.getDefault(), "%02d", i));
        }

        return data;
    }

    /**
     * Independent of the hour: lists minMinute..maxMinute inclusive, so seconds mode caps the
     * minute wheel directly.
     */
    private ArrayList<String> getMinuteWithSecondList() {
        ArrayList<String> data = new ArrayList<>();

        if (maxMinute == 0) {
            data.add("00");
            data.add("00");
        } else {
            for (int i = minMinute; i <= maxMinute; i++) {
                data.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }

        return data;
    }

    /**
     * Maps a numeric value to its list position. It first tries the fast guess that index equals
     * value, then scans the list, and returns -1 when the value is absent. Example: in a list
     * 10..59, value 12 fails the guess, because item 12 is "22", and the scan returns 2. With the
     * duplicate "00" list, value 0 resolves to index 0.
     */
    private int getReallyValueIndex(ArrayList<String> data, int value){
        if (value < data.size() && Integer.valueOf(data.get(value)) == value) {
            return value;
        } else {
            for (int i = 0; i < data.size(); i++) {
                if (Integer.valueOf(data.get(i)) == value) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Same shape as the minute-with-hour list but driven by newMinute: 00..maxSecond at the max
     * minute, and 00..59 otherwise.
     */
    private ArrayList<String> getSecondList() {
        ArrayList<String> data = new ArrayList<>();

        int min = 0;
        int max = 60;

        if (newMinute == maxMinute) {
            if (maxSecond == 0) {
                data.add("00");
                data.add("00");
                return data;
            } else {
                max = maxSecond + 1;
            }
        } else if (newMinute == minMinute) {
            min = minSecond;
        }

        for (int i = min; i < max; i++) {
            data.add(String.format(Locale.getDefault(), "%02d", i));
        }

        return data;
    }

    /**
     * Commits only the two units the current mode shows. The observable total is captured before
     * setTotalTimeMillisSeconds, so confirmTimerChanged receives the value as it was before this
     * change.
     */
    private void initButtonListener() {
        tvConfirm.setScaleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHourAndMinConfig) {
                    curHour = newHour;
                    curMinute = newMinute;
                } else {
                    curMinute = newMinute;
                    curSecond = newSecond;
                }

                long oldTimerValue = cookTimerParam.getObservableTotalTime();
                cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
                cookTimerParam.confirmTimerChanged(oldTimerValue);

                setConfirmButtonVisibility(GONE);
            }
        });
    }

    private void initHourWheelView() {
        hourSelectList = getHourList();
        wheelLeftTime.setData(hourSelectList);
        wheelLeftTime.setSelectedItemPosition(getReallyValueIndex(hourSelectList, curHour));
        tvLeftTimeUnit.setVisibility(VISIBLE);

        // Picking an hour rebuilds and repositions the minute wheel through limitMinuteRange
        // before updateTimeValue compares pending and committed values.
        hourListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {

            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {
                // Stops the minute wheel if it is still moving while the hour wheel scrolls.
                focusStopWheelMinuteWithHour();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // Hides the hours label while this wheel moves.
                updateViewsWhenScrollUpdated(state, tvLeftTimeUnit);
            }

            @Override
            public void onWheelSelected(int position) {
                newHour = Integer.valueOf(hourSelectList.get(position));

                limitMinuteRange();
                updateTimeValue();
            }
        };

        wheelLeftTime.setOnWheelChangedListener(hourListener);
    }

    private void initMinuteWithHourWheelView() {
        minuteSelectList = getMinuteWithHourList();
        wheelRightTime.setData(minuteSelectList);
        wheelRightTime.setSelectedItemPosition(getReallyValueIndex(minuteSelectList, curMinute));
        tvRightTimeUnit.setVisibility(VISIBLE);

        // Minute selection in hour mode also runs limitMinuteRange, which can clamp newMinute back
        // to maxMinute and move the wheel to the clamped value.
        minuteListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {

            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {
                focusStopWheelHour();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                updateViewsWhenScrollUpdated(state, tvRightTimeUnit);
            }

            @Override
            public void onWheelSelected(int position) {
                newMinute = Integer.valueOf(minuteSelectList.get(position));

                limitMinuteRange();
                updateTimeValue();
            }
        };

        wheelRightTime.setOnWheelChangedListener(minuteListener);
    }

    /**
     * Seconds mode: the left wheel shows minutes and its selection drives the second list.
     */
    private void initMinuteWithSecondWheelView() {
        minuteSelectList = getMinuteWithSecondList();
        wheelLeftTime.setData(minuteSelectList);
        wheelLeftTime.setSelectedItemPosition(getReallyValueIndex(minuteSelectList, curMinute));
        tvLeftTimeUnit.setVisibility(VISIBLE);

        minuteListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {

            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {
                focusStopWheelSecond();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                updateViewsWhenScrollUpdated(state, tvLeftTimeUnit);
            }

            @Override
            public void onWheelSelected(int position) {
                newMinute = Integer.valueOf(minuteSelectList.get(position));

                // Rebuilds the second list if the chosen minute crosses onto or off the cap.
                limitSecondRange();
                updateTimeValue();
            }
        };

        wheelLeftTime.setOnWheelChangedListener(minuteListener);
    }

    private void initSecondWheelView() {
        secondSelectList = getSecondList();
        wheelRightTime.setData(secondSelectList);
        wheelRightTime.setSelectedItemPosition(getReallyValueIndex(secondSelectList, curSecond));
        tvRightTimeUnit.setVisibility(VISIBLE);

        // Second selection re-runs limitSecondRange so a second beyond maxSecond at the max minute
        // is pulled back.
        secondListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition) {

            }

            @Override
            public void onWheelScroll(int scrollOffsetY) {
                focusStopWheelMinuteWithSecond();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                updateViewsWhenScrollUpdated(state, tvRightTimeUnit);
            }

            @Override
            public void onWheelSelected(int position) {
                newSecond = Integer.valueOf(secondSelectList.get(position));

                limitSecondRange();
                updateTimeValue();
            }
        };

        wheelRightTime.setOnWheelChangedListener(secondListener);
    }

    /**
     * Labels follow the mode, so the layout ids named minute and second can hold hours and minutes
     * instead.
     */
    private void initTimeUnitValue() {
        if (isHourAndMinConfig) {
            tvLeftTimeUnit.setText(R.string.timer_hour_unit);
            tvRightTimeUnit.setText(R.string.timer_min_unit);
        } else {
            tvLeftTimeUnit.setText(R.string.timer_min_unit);
            tvRightTimeUnit.setText(R.string.timer_sec_unit);
        }
    }

    /**
     * Clamps newMinute for the pending hour and rebuilds the minute list only when its ends no
     * longer fit. Example with maxHour 2 and maxMinute 30: moving from hour 1 to 2 with minute 45
     * clamps it to 30, and the last item 59 > 30 forces a rebuild to 00..30. Going back to hour 1
     * takes the last branch, where size 31 != 60 restores 00..59. The wheel is always repositioned
     * without animation to the pending minute.
     */
    private void limitMinuteRange() {
        boolean isUpdateMinWheelData = false;

        // when first place/last place of list is not min/max, rebuild the minute list
        if (newHour >= maxHour) {
            if (newMinute > maxMinute) {
                newMinute = maxMinute;
            }

            isUpdateMinWheelData = newMinute == 0
                    || Integer.valueOf(minuteSelectList.get(minuteSelectList.size() - 1)) > maxMinute;
        } else if (newHour <= minHour) {
            // With both minima at zero, a full 60-item list is kept as is, while a truncated list
            // left over from the max hour is rebuilt.
            if (minHour != 0 || minMinute != 0 || minuteSelectList.size() == 60) {
                if (newMinute < minMinute || Integer.valueOf(minuteSelectList.get(0)) < minMinute) {
                    isUpdateMinWheelData = true;
                    newMinute = minMinute;
                }
            } else {
                isUpdateMinWheelData = true;
            }
        } else if (minuteSelectList.size() != 60) {
            isUpdateMinWheelData = true;
        }

        if (isUpdateMinWheelData) {
            minuteSelectList = getMinuteWithHourList();
            wheelRightTime.setData(minuteSelectList);
        }
        wheelRightTime.setSelectedItemPositionWithoutSmooth(getReallyValueIndex(minuteSelectList, newMinute));
    }

    /**
     * Mirror of limitMinuteRange for seconds keyed by newMinute; it always writes to the right
     * wheel, which holds seconds only in seconds mode.
     */
    private void limitSecondRange() {
        boolean isUpdateSecondWheelData = false;

        if (newMinute >= maxMinute) {
            if (newSecond > maxSecond) {
                newSecond = maxSecond;
            }

            isUpdateSecondWheelData = newSecond == 0
                    || Integer.valueOf(secondSelectList.get(secondSelectList.size() - 1)) > maxSecond;
        } else if (newMinute <= minMinute) {
            if (minMinute != 0 || minSecond != 0 || secondSelectList.size() == 60) {
                if (newSecond < minSecond || Integer.valueOf(secondSelectList.get(0)) < minSecond) {
                    isUpdateSecondWheelData = true;
                    newSecond = minSecond;
                }
            } else {
                isUpdateSecondWheelData = true;
            }
        } else if (secondSelectList.size() != 60) {
            isUpdateSecondWheelData = true;
        }

        if (isUpdateSecondWheelData) {
            secondSelectList = getSecondList();
            wheelRightTime.setData(secondSelectList);
        }
        wheelRightTime.setSelectedItemPositionWithoutSmooth(getReallyValueIndex(secondSelectList,newSecond));
    }

    /**
     * Rebuilds both wheels from the committed values, replacing their data, selection and
     * listeners; it is used at construction, on revert and after the caps change.
     */
    private void loadWheelData() {
        if (isHourAndMinConfig) {
            initHourWheelView();
            initMinuteWithHourWheelView();
        } else {
            initMinuteWithSecondWheelView();
            initSecondWheelView();
        }
    }

    /**
     * The argument is a total in minutes, e.g. 135 gives 2 h 15 min. A minute list for the new
     * hour is built first only to test that the minute exists. The wheels change only when both
     * values are present, but the new* fields keep the new time either way.
     */
    private void setHourTimerByJogDial(int nextSteps) {
        newHour = nextSteps / 60;
        newMinute = nextSteps % 60;

        int indexH = getReallyValueIndex(hourSelectList, newHour);
        int indexM = getReallyValueIndex(getMinuteWithHourList(), newMinute);

        if (indexM != -1 && indexH != -1) {
            minuteSelectList = getMinuteWithHourList();
            wheelRightTime.setData(minuteSelectList);
            wheelLeftTime.setSelectedItemPositionWithoutSmooth(indexH);
            wheelRightTime.setSelectedItemPositionWithoutSmooth(indexM);
        }

        // Direct mode commits at once and records a new session time, without the
        // confirmTimerChanged call that the confirm paths make.
        if (isChangeCookParamDirectly) {
            curHour = newHour;
            curMinute = newMinute;
            curSecond = newSecond;
            cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            cookTimerParam.setNewSessionTime(curHour, curMinute, curSecond);
        } else {
            setConfirmButtonVisibility(curHour == newHour && curMinute == newMinute? GONE : VISIBLE);
        }
    }

    /**
     * The argument is a total in seconds, e.g. 125 gives 2 min 5 s. Unlike the hour variant, it
     * searches the current lists without rebuilding them.
     */
    private void setTimerByJogDial(int nextSteps) {
        newMinute = nextSteps / 60;
        newSecond = nextSteps % 60;

        int indexM = getReallyValueIndex(minuteSelectList, newMinute);
        int indexS = getReallyValueIndex(secondSelectList,newSecond);

        if (indexM != -1 && indexS != -1) {
            wheelLeftTime.setSelectedItemPositionWithoutSmooth(indexM);
            wheelRightTime.setSelectedItemPositionWithoutSmooth(indexS);
        }

        if (isChangeCookParamDirectly) {
            curHour = newHour;
            curMinute = newMinute;
            curSecond = newSecond;
            cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            cookTimerParam.setNewSessionTime(curHour, curMinute, curSecond);
        } else {
            setConfirmButtonVisibility(curSecond == newSecond && curMinute == newMinute? GONE : VISIBLE);
        }
    }

    /**
     * Adds one step through CookingTimeUtils and does nothing once the pending total reaches the
     * cap. Landing exactly on the cap calls limitMinuteRange, which trims the right-hand list to
     * its capped range.
     */
    @Override
    public void add() {
        if (isHourAndMinConfig) {
            // Both totals are in minutes, e.g. 2 h 30 min is 150.
            int curTime = newHour * 60 + newMinute;
            int maxTime = maxHour * 60 + maxMinute;

            if (curTime >= maxTime) {
                return;
            }

            int curSteps = CookingTimeUtils.transformMinuteToStep(newHour, newMinute);
            curSteps++;
            setHourTimerByJogDial(CookingTimeUtils.transformStepToTimer(curSteps));

            if (newHour * 60 + newMinute == maxHour * 60 + maxMinute) {
                limitMinuteRange();
            }
        } else {
            int curTime = newMinute * 60 + newSecond;
            int maxTime = maxMinute * 60 + maxSecond;

            if (curTime >= maxTime) {
                return;
            }

            // In seconds mode the step count is bounded twice, by the time cap and by the fixed
            // step ceiling below.
            int curSteps = CookingTimeUtils.transformCurrentTimeToSteps(newMinute, newSecond);
            curSteps++;
            // upper limit of the step count
            if (curSteps > 6000) {
                return;
            }
            setTimerByJogDial(CookingTimeUtils.transformSecondStepToTimer(curSteps));

            // Reaching the exact cap trims the second list to 00..maxSecond.
            if (newMinute * 60 + newSecond == maxMinute * 60 + maxSecond) {
                limitSecondRange();
            }
        }
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_timer_page;
    }

    @Override
    public View getGuideHelpTargetView() {
        return findViewById(R.id.lib_widget_view_timer_page_guided_view);
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_view_timer_page_ll_root);
        wheelLeftTime = findViewById(R.id.lib_widget_view_timer_page_timer_wheel_minute);
        wheelRightTime = findViewById(R.id.lib_widget_view_timer_page_timer_wheel_second);

        topIndicator = findViewById(R.id.lib_widget_view_timer_page_top_indicator);
        bottomIndicator = findViewById(R.id.lib_widget_view_timer_page_bottom_indicator);

        tvLeftTimeUnit = findViewById(R.id.lib_widget_view_timer_page_tv_minute_unit);
        tvRightTimeUnit = findViewById(R.id.lib_widget_view_timer_page_tv_second_unit);

        // Both wheels share one typeface, whatever units they show.
        wheelLeftTime.setTextFont(FontUtils.getFontTypeface(context, 8));
        wheelRightTime.setTextFont(FontUtils.getFontTypeface(context, 8));

        slBtnShadowLayout = findViewById(R.id.lib_widget_cooking_view_confirm_button_sl_confirm_layout);
        tvConfirm = findViewById(R.id.lib_widget_cooking_view_tv_confirm_button);

        // The confirm listener needs tvConfirm, so it is attached only after the lookups above.
        initButtonListener();
    }

    /**
     * The cast throws if another CookBaseParams subtype is passed; only the two units of the
     * current mode are compared against the committed values.
     */
    @Override
    public boolean isDefaultCookingParam(CookBaseParams cookParams) {
        CookTimerParam params = (CookTimerParam) cookParams;

        if (isHourAndMinConfig) {
            return curMinute == params.getMinute() && curHour == params.getHour();
        } else {
            return curMinute == params.getMinute() && curSecond == params.getSecond();
        }
    }

    /**
     * Steps down one step and does nothing below step zero. newHour is set before
     * setHourTimerByJogDial so that limitMinuteRange rebuilds the minute list for the new hour,
     * while newMinute still holds the old value. If the step maps to 119 minutes from 2:00 under a
     * 2:30 cap, newHour becomes 1, 60 < 150 triggers the rebuild to 00..59, and the jog-dial call
     * then sets 59.
     */
    @Override
    public void minus() {
        if (isHourAndMinConfig) {
            int curSteps = CookingTimeUtils.transformMinuteToStep(newHour,newMinute);
            curSteps--;

            if (curSteps < 0) {
                return;
            }

            int newTimer = CookingTimeUtils.transformStepToTimer(curSteps);
            newHour = newTimer / 60;
            if ((newHour * 60 + newMinute) < (maxHour * 60 + maxMinute)) {
                limitMinuteRange();
            }
            setHourTimerByJogDial(newTimer);
        } else {
            int curSteps = CookingTimeUtils.transformCurrentTimeToSteps(newMinute, newSecond);
            curSteps--;

            if (curSteps < 0) {
                return;
            }

            // Seconds mode follows the same order: newMinute first so the second list matches the
            // new minute, then the full time.
            int newTimer = CookingTimeUtils.transformSecondStepToTimer(curSteps);
            newMinute = newTimer / 60;
            if ((newMinute * 60 + newSecond) < (maxMinute * 60 + maxSecond)) {
                limitSecondRange();
            }
            setTimerByJogDial(newTimer);
        }
    }

    /**
     * Commits every pending unit only when something differs, so an unchanged dial leaves the
     * param and its observers untouched.
     */
    @Override
    public void onConfirmJogDialParamChanged() {
        if (newHour != curHour || curMinute != newMinute || newSecond != curSecond) {
            curHour = newHour;
            curMinute = newMinute;
            curSecond = newSecond;

            long oldTimerValue = cookTimerParam.getObservableTotalTime();
            cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            cookTimerParam.confirmTimerChanged(oldTimerValue);

            setConfirmButtonVisibility(GONE);
        }
    }

    @Override
    public void reset() {

    }

    /**
     * Drops pending edits by copying the committed values back and rebuilding both wheels, which
     * also restores their lists and listeners.
     */
    @Override
    public void revertValueChanged() {
        if (curHour != newHour) {
            newHour = curHour;
        }

        if (curMinute != newMinute) {
            newMinute = curMinute;
        }

        if (curSecond != newSecond) {
            newSecond = curSecond;
        }
        loadWheelData();
    }

    /**
     * Values are read from the argument, possibly clamped, and then written as a total into the
     * param this view holds, which may be a different object.
     */
    @Override
    public void setCookParams(CookBaseParams cookParams) {
        if (cookParams instanceof CookTimerParam) {
            updateCookParams((CookTimerParam) cookParams);
            if (cookTimerParam != null) {
                cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            }
        }
    }

    /**
     * @param isSetTotalTimeSeconds true to leave the total time of the current param unchanged, otherwise false
     */
    public void setCookParams(CookBaseParams cookParams, boolean isSetTotalTimeSeconds) {
        if (cookParams instanceof CookTimerParam) {
            updateCookParams((CookTimerParam) cookParams);
            if (cookTimerParam != null && !isSetTotalTimeSeconds) {
                cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            }
        }
    }

    /**
     * Fades wheel items from fully transparent white to half-alpha white, and turns text, labels
     * and indicator lines white.
     */
    public void setTextColorWhite() {
        wheelLeftTime.setGradientEffect(true, Color.parseColor("#00ffffff"),
                Color.parseColor("#80ffffff"));
        wheelRightTime.setGradientEffect(true, Color.parseColor("#00ffffff"),
                Color.parseColor("#80ffffff"));

        wheelLeftTime.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        wheelRightTime.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));

        tvLeftTimeUnit.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        tvRightTimeUnit.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));

        topIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        bottomIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
    }

    /**
     * Replaces pending and committed values with the incoming ones, reloads the caps when the
     * speed-limit flag changes under a LIMIT or RESET range, and clamps only when the stored range
     * is LIMIT. It ends by placing the left wheel without animation and letting limitMinuteRange
     * or limitSecondRange fix the right wheel's list and position.
     */
    public void updateCookParams(CookTimerParam params) {
        isHourAndMinConfig = params.isHourAndMinConfig();

        curHour = params.getHour();
        curMinute = params.getMinute();
        curSecond = params.getSecond();

        newHour = curHour;
        newMinute = curMinute;
        newSecond = curSecond;

        // updateMaxCookingTime also rebuilds the wheels, so the new committed values above must
        // already be set when this runs.
        if (isLimitTimerWithSpeed != params.isLimitTimerWithSpeed()
                && (params.getLimitRange() == CookTimerParam.LIMIT_RANGE_LIMIT
                || params.getLimitRange() == CookTimerParam.LIMIT_RANGE_RESET)) {
            updateMaxCookingTime(params);
        }

        if (limitRange == CookTimerParam.LIMIT_RANGE_LIMIT) {
            if (isHourAndMinConfig) {
                if (curHour >= maxHour) {
                    if (curMinute > maxMinute) {
                        curMinute = maxMinute;
                        newMinute = curMinute;
                    }
                } else {
                    // With minMinute fixed at zero, neither test can pass, so minutes below the
                    // max hour are left unchanged.
                    if (curMinute < minMinute || Integer.valueOf(minuteSelectList.get(0)) < minMinute) {
                        curMinute = minMinute;
                        newMinute = curMinute;
                    }
                }
            } else {
                if (curMinute >= maxMinute) {
                    if (curSecond > maxSecond) {
                        curSecond = maxSecond;
                        newSecond = curSecond;
                    }
                } else {
                    if (curMinute <= minMinute) {
                        if (curSecond < minSecond || Integer.valueOf(secondSelectList.get(0)) < minSecond) {
                            curSecond = minSecond;
                            newSecond = curSecond;
                        }
                    }
                }
            }
        }

        if (params.isHourAndMinConfig()) {
            int indexH = getReallyValueIndex(hourSelectList, curHour);
            wheelLeftTime.setSelectedItemPositionWithoutSmooth(indexH);
            limitMinuteRange();
        } else {
            int indexM = getReallyValueIndex(minuteSelectList, curMinute);
            wheelLeftTime.setSelectedItemPositionWithoutSmooth(indexM);
            limitSecondRange();
        }
    }

    /**
     * Stores the flag, range and caps, then rebuilds both wheels so their lists honor the new caps
     * at the committed values.
     */
    public void updateMaxCookingTime(CookTimerParam params) {
        isLimitTimerWithSpeed = params.isLimitTimerWithSpeed();
        limitRange = params.getLimitRange();
        maxHour = params.getMaxHour();

        maxMinute = params.getMaxMinute();
        maxSecond = params.getMaxSecond();

        loadWheelData();
    }

    /**
     * Called after every wheel selection. In direct mode pending values become committed
     * immediately; otherwise the confirm button shows only while a displayed unit differs from its
     * committed value.
     */
    protected void updateTimeValue() {
        if (isChangeCookParamDirectly) {
            curHour = newHour;
            curMinute = newMinute;
            curSecond = newSecond;
            cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            cookTimerParam.setNewSessionTime(curHour, curMinute, curSecond);
        } else {
            boolean needShowConfirmButton;
            if (isHourAndMinConfig) {
                needShowConfirmButton = curHour != newHour || curMinute != newMinute;
            } else {
                needShowConfirmButton = curSecond != newSecond || curMinute != newMinute;
            }
            setConfirmButtonVisibility(needShowConfirmButton? VISIBLE : GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space, so the wheels do not shift while
     * scrolling.
     */
    protected void updateViewsWhenScrollUpdated(int change, CommonTextView unitText) {
        // state 0 means the wheel is idle
        unitText.setVisibility(change == 0? VISIBLE : INVISIBLE);
    }
}
