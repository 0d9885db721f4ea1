/*
 * Shows a two-wheel timer picker that works in one of two modes: hours on the left and minutes on
 * the right, or minutes on the left and seconds on the right. Wheel scrolling and jog-dial
 * add/minus calls both change the pending newHour/newMinute/newSecond fields. limitMinuteRange or
 * limitSecondRange then clamps the right wheel's value and rebuilds its list so that it never
 * passes the maximum. The pending values are copied into curHour/curMinute/curSecond and into the
 * shared CookTimerParam at one of two points. If isChangeCookParamDirectly is set, this happens
 * straight away. Otherwise it happens when the confirm button or onConfirmJogDialParamChanged
 * commits them, and the button is visible only while the pending and committed values differ.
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

public class CookPageTimerGuidedView extends CookPageBaseView
{
    private View topIndicator;
    private View bottomIndicator;
    /**
     * The left wheel holds hours or minutes and the right wheel holds minutes or seconds,
     * depending on isHourAndMinConfig.
     */
    private WheelView<String> wheelLeftTime;
    private WheelView<String> wheelRightTime;
    private CommonTextView tvLeftTimeUnit;
    private CommonTextView tvRightTimeUnit;

    private WheelView.OnWheelChangedListener hourListener;
    private WheelView.OnWheelChangedListener minuteListener;
    private WheelView.OnWheelChangedListener secondListener;

    private ArrayList<String> hourSelectList;
    private ArrayList<String> minuteSelectList;
    private ArrayList<String> secondSelectList;

    /**
     * The param this view was built with. setCookParams only reads values from the param it is
     * given and still writes back into this one.
     */
    private CookTimerParam cookTimerParam;
    private boolean isHourAndMinConfig;
    /**
     * Set only in updateCookParams, and only together with the speed-limit flag, when that flag
     * changes.
     */
    private int limitRange;
    private boolean isLimitTimerWithSpeed;
    /**
     * Lower bounds for the lists. They start at 0 and are only read in this class, so the lists
     * begin at 00.
     */
    private int minHour = 0, minMinute = 0, minSecond = 0;
    private int maxHour, maxMinute, maxSecond;
    /**
     * The committed time, which matches what the cook param holds.
     */
    private int curHour, curMinute, curSecond;
    /**
     * The pending time shown on the wheels. The list builders read newHour and newMinute, so these
     * must be set before any list is rebuilt.
     */
    private int newHour, newMinute, newSecond;

    public CookPageTimerGuidedView(Context context)
    {
        super(context);
    }

    public CookPageTimerGuidedView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CookPageTimerGuidedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the limits and current time from the param and starts with pending equal to
     * committed. The wheels must already be bound here, because loadWheelData fills them and sets
     * their selections.
     */
    public CookPageTimerGuidedView(Context context, CookTimerParam timerParam)
    {
        this(context);
        cookTimerParam = timerParam;
        maxHour = cookTimerParam.getMaxHour();
        maxMinute = cookTimerParam.getMaxMinute();
        maxSecond = cookTimerParam.getMaxSecond();
        curHour = cookTimerParam.getHour();
        curMinute = cookTimerParam.getMinute();
        curSecond = cookTimerParam.getSecond();
        newHour = curHour;
        newMinute = curMinute;
        newSecond = curSecond;
        cookViewType = 2;
        isHourAndMinConfig = cookTimerParam.isHourAndMinConfig();
        // The lists are built after new* is assigned, because the minute and second lists are
        // sized from newHour or newMinute.
        loadWheelData();
        initTimeUnitValue();
    }

    /**
     * The four focusStop helpers are called from the other wheel's scroll callback. If this wheel
     * is also moving, it is snapped back to its pending value, used directly as the item position,
     * so that only one wheel moves at a time.
     */
    private void focusStopWheelHour()
    {
        if (wheelLeftTime.isScrolling())
        {
            wheelLeftTime.setSelectedItemPosition(newHour);
        }
    }

    private void focusStopWheelMinuteWithHour()
    {
        if (wheelRightTime.isScrolling())
        {
            wheelRightTime.setSelectedItemPosition(newMinute);
        }
    }

    private void focusStopWheelMinuteWithSecond()
    {
        if (wheelLeftTime.isScrolling())
        {
            wheelLeftTime.setSelectedItemPosition(newMinute);
        }
    }

    private void focusStopWheelSecond()
    {
        if (wheelRightTime.isScrolling())
        {
            wheelRightTime.setSelectedItemPosition(newSecond);
        }
    }

    @Override
    protected int getCookLayout()
    {
        return R.layout.lib_widget_view_guided_page_timer;
    }

    @Override
    protected void initViews()
    {
        rootView = findViewById(R.id.lib_widget_view_guided_timer_page_ll_root);
        wheelLeftTime = findViewById(R.id.lib_widget_view_guided_timer_page_timer_wheel_minute);
        wheelRightTime = findViewById(R.id.lib_widget_view_guided_timer_page_timer_wheel_second);
        topIndicator = findViewById(R.id.lib_widget_view_guided_timer_page_top_indicator);
        bottomIndicator = findViewById(R.id.lib_widget_view_guided_timer_page_bottom_indicator);
        tvLeftTimeUnit = findViewById(R.id.lib_widget_view_guided_timer_page_tv_minute_unit);
        tvRightTimeUnit = findViewById(R.id.lib_widget_view_guided_timer_page_tv_second_unit);

        wheelLeftTime.setTextFont(FontUtils.getFontTypeface(context, 8));
        wheelRightTime.setTextFont(FontUtils.getFontTypeface(context, 8));

        slBtnShadowLayout = findViewById(R.id.lib_widget_cooking_view_confirm_button_sl_confirm_layout);
        tvConfirm = findViewById(R.id.lib_widget_cooking_view_tv_confirm_button);
        // Registered only after tvConfirm has been looked up, because the listener is attached to
        // that view.
        initButtonListener();
        setTextColorWhite();
    }

    /**
     * Builds "00" up to maxHour inclusive. For example, maxHour 3 gives 00, 01, 02, 03.
     */
    private ArrayList<String> getHourList()
    {
        ArrayList<String> hourDateList = new ArrayList<>();
        // A zero maximum yields two "00" entries instead of a range.
        if (maxHour == 0)
        {
            hourDateList.add("00");
            hourDateList.add("00");
        }
        else
        {
            for (int i = 0; i <= maxHour; i++)
            {
                hourDateList.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }
        return hourDateList;
    }

    /**
     * Sizes the minute list for the pending hour. At the maximum hour it runs up to maxMinute, at
     * minHour it starts at minMinute, and otherwise it covers 00 to 59. For example, with a
     * maximum of 2:30 and newHour 2 it yields 00 to 30, which is 31 entries.
     */
    private ArrayList<String> getMinuteWithHourList()
    {
        ArrayList<String> minuteDateList = new ArrayList<>();
        int startMinute = 0;
        int endMinute = 60;
        // The maximum-hour check comes first, so when maxHour equals minHour the upper cap
        // applies.
        if (newHour == maxHour)
        {
            if (maxMinute == 0)
            {
                minuteDateList.add("00");
                minuteDateList.add("00");
                return minuteDateList;
            }
            else
            {
                endMinute = maxMinute + 1;
            }
        }
        else if (newHour == minHour)
        {
            startMinute = minMinute;
        }

        for (int i = startMinute; i < endMinute; i++)
        {
            minuteDateList.add(String.format(Locale.getDefault(), "%02d", i));
        }
        return minuteDateList;
    }

    /**
     * Minute list for minute-second mode, running from minMinute to maxMinute inclusive. It does
     * not depend on any pending value.
     */
    private ArrayList<String> getMinuteWithSecondList()
    {
        ArrayList<String> minuteDateList = new ArrayList<>();
        if (maxMinute == 0)
        {
            minuteDateList.add("00");
            minuteDateList.add("00");
        }
        else
        {
            for (int i = minMinute; i <= maxMinute; i++)
            {
                minuteDateList.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }
        return minuteDateList;
    }

    /**
     * Same scheme as the hour-based minute list, but keyed on newMinute against maxMinute and
     * minMinute.
     */
    private ArrayList<String> getSecondList()
    {
        ArrayList<String> secondDateList = new ArrayList<>();
        int startSecond = 0;
        int endSecond = 60;
        if (newMinute == maxMinute)
        {
            if (maxSecond == 0)
            {
                secondDateList.add("00");
                secondDateList.add("00");
                return secondDateList;
            }
            else
            {
                endSecond = maxSecond + 1;
            }
        }
        else if (newMinute == minMinute)
        {
            startSecond = minSecond;
        }

        for (int i = startSecond; i < endSecond; i++)
        {
            secondDateList.add(String.format(Locale.getDefault(), "%02d", i));
        }
        return secondDateList;
    }

    /**
     * Runs after the hour or the minute changes. It clamps newMinute into the range allowed for
     * newHour and rebuilds the right wheel only when the current list has the wrong shape. It then
     * jumps to newMinute without animation. For example, with a maximum of 2:30, moving from 1:45
     * to hour 2 clamps the minute to 30. The list then ends in "59", so it is rebuilt as 00 to 30
     * and index 30 is selected.
     */
    private void limitMinuteRange()
    {
        boolean needReloadData = false;

        if (newHour >= maxHour)
        {
            if (newMinute > maxMinute)
            {
                newMinute = maxMinute;
            }
            // The capped list is kept only if it already ends at or below maxMinute and the minute
            // is non-zero. A zero minute always forces a rebuild.
            if (newMinute != 0 && Integer.valueOf(minuteSelectList.get(minuteSelectList.size() - 1)) <= maxMinute)
            {
            }
            else
            {
                needReloadData = true;
            }
        }
        else
        {
            if (newHour <= minHour)
            {
                // With both lower bounds at zero, the minimum hour needs the full 60-entry list,
                // so any shorter list is rebuilt.
                if (minHour == 0 && minMinute == 0 && minuteSelectList.size() != 60)
                {
                    needReloadData = true;
                }
                else if (newMinute >= minMinute && Integer.valueOf(minuteSelectList.get(0)) >= minMinute)
                {
                }
                else
                {
                    newMinute = minMinute;
                    needReloadData = true;
                }
            }
            else
            {
                // A middle hour needs the full list, and exactly 60 entries means 00 to 59 is
                // already loaded.
                if (minuteSelectList.size() == 60)
                {
                }
                else
                {
                    needReloadData = true;
                }
            }
        }
        if (needReloadData)
        {
            minuteSelectList = getMinuteWithHourList();
            wheelRightTime.setData(minuteSelectList);
        }
        // If newMinute is not in the list, the index is -1.
        wheelRightTime.setSelectedItemPositionWithoutSmooth(getReallyValueIndex(minuteSelectList, newMinute));
    }

    /**
     * Does for seconds what limitMinuteRange does for minutes, using newMinute and the second
     * bounds. In this mode the right wheel holds seconds.
     */
    private void limitSecondRange()
    {
        boolean needReloadData = false;

        if (newMinute >= maxMinute)
        {
            if (newSecond > maxSecond)
            {
                newSecond = maxSecond;
            }
            if (newSecond != 0 && Integer.valueOf(secondSelectList.get(secondSelectList.size() - 1)) <= maxSecond)
            {
            }
            else
            {
                needReloadData = true;
            }
        }
        else
        {
            if (newMinute <= minMinute)
            {
                if (minMinute == 0 && minSecond == 0 && secondSelectList.size() != 60)
                {
                    needReloadData = true;
                }
                else if (newSecond >= minSecond && Integer.valueOf(secondSelectList.get(0)) >= minSecond)
                {
                }
                else
                {
                    newSecond = minSecond;
                    needReloadData = true;
                }
            }
            else
            {
                if (secondSelectList.size() == 60)
                {
                }
                else
                {
                    needReloadData = true;
                }
            }
        }
        if (needReloadData)
        {
            secondSelectList = getSecondList();
            wheelRightTime.setData(secondSelectList);
        }
        wheelRightTime.setSelectedItemPositionWithoutSmooth(getReallyValueIndex(secondSelectList, newSecond));
    }

    /**
     * In direct mode it commits all three pending values and pushes them to the param as both the
     * total and the session time. Otherwise it only shows the confirm button when the two fields
     * of the active mode differ from the committed ones.
     */
    protected void updateTimeValue()
    {
        if (isChangeCookParamDirectly)
        {
            curHour = newHour;
            curMinute = newMinute;
            curSecond = newSecond;
            cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            cookTimerParam.setNewSessionTime(curHour, curMinute, curSecond);
        }
        else
        {
            int visibility = View.VISIBLE;
            if (isHourAndMinConfig)
            {
                if (curHour == newHour && curMinute == newMinute)
                {
                    visibility = View.GONE;
                }
            }
            else
            {
                if (curSecond == newSecond && curMinute == newMinute)
                {
                    visibility = View.GONE;
                }
            }
            setConfirmButtonVisibility(visibility);
        }
    }

    protected void updateViewsWhenScrollUpdated(int scrollState, CommonTextView tvUnit)
    {
        // INVISIBLE rather than GONE, so the unit label keeps its space while the wheel scrolls.
        int visibility = scrollState == WheelView.SCROLL_STATE_IDLE ? View.VISIBLE : View.INVISIBLE;
        tvUnit.setVisibility(visibility);
    }

    // Position of the given value in the list, or -1 if it is not present
    private int getReallyValueIndex(ArrayList<String> valueList, int value)
    {
        // Fast path: lists that start at 00 hold value v at index v. Otherwise it scans. For
        // example, in 10 to 59, the value 15 is found at index 5.
        if (value < valueList.size() && Integer.valueOf(valueList.get(value)) == value)
        {
            return value;
        }
        else
        {
            int index = -1;
            for (int i = 0; i < valueList.size(); i++)
            {
                if (Integer.valueOf(valueList.get(i)) == value)
                {
                    index = i;
                    break;
                }
            }
            return index;
        }
    }

    private void initButtonListener()
    {
        tvConfirm.setScaleClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the two fields of the active mode are taken from the pending values, and
                // the third committed field stays as it was.
                if (isHourAndMinConfig)
                {
                    curHour = newHour;
                    curMinute = newMinute;
                }
                else
                {
                    curMinute = newMinute;
                    curSecond = newSecond;
                }
                // The previous total is read before it is overwritten so that confirmTimerChanged
                // receives the old value.
                long lastTotalTime = cookTimerParam.getObservableTotalTime();
                cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
                cookTimerParam.confirmTimerChanged(lastTotalTime);
                setConfirmButtonVisibility(View.GONE);
            }
        });
    }

    /**
     * The listener reads hourSelectList when it fires, so it always sees the list currently
     * loaded.
     */
    private void initHourWheelView()
    {
        hourSelectList = getHourList();
        wheelLeftTime.setData(hourSelectList);
        wheelLeftTime.setSelectedItemPosition(getReallyValueIndex(hourSelectList, curHour));
        tvLeftTimeUnit.setVisibility(View.VISIBLE);
        hourListener = new WheelView.OnWheelChangedListener()
        {
            @Override
            public void onWheelScrollStateChanged(int state)
            {
                updateViewsWhenScrollUpdated(state, tvLeftTimeUnit);
            }

            @Override
            public void onWheelScroll(int scrollOffsetY)
            {
                focusStopWheelMinuteWithHour();
            }

            @Override
            public void onWheelSelected(int position)
            {
                // The selected value is parsed from the list item, because the position does not
                // equal the value when a list starts above 00.
                newHour = Integer.valueOf(hourSelectList.get(position));
                // Changing the hour can make the current minute invalid, so the minute wheel is
                // re-clamped first.
                limitMinuteRange();
                updateTimeValue();
            }

            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition)
            {
            }
        };
        wheelLeftTime.setOnWheelChangedListener(hourListener);
    }

    private void initMinuteWithHourWheelView()
    {
        minuteSelectList = getMinuteWithHourList();
        wheelRightTime.setData(minuteSelectList);
        wheelRightTime.setSelectedItemPosition(getReallyValueIndex(minuteSelectList, curMinute));
        tvRightTimeUnit.setVisibility(View.VISIBLE);
        minuteListener = new WheelView.OnWheelChangedListener()
        {
            @Override
            public void onWheelScrollStateChanged(int state)
            {
                updateViewsWhenScrollUpdated(state, tvRightTimeUnit);
            }

            @Override
            public void onWheelScroll(int scrollOffsetY)
            {
                focusStopWheelHour();
            }

            @Override
            public void onWheelSelected(int position)
            {
                newMinute = Integer.valueOf(minuteSelectList.get(position));
                // Called even for a minute change, so that a selection past the allowed range is
                // pulled back and the wheel is re-positioned.
                limitMinuteRange();
                updateTimeValue();
            }

            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition)
            {
            }
        };
        wheelRightTime.setOnWheelChangedListener(minuteListener);
    }

    private void initMinuteWithSecondWheelView()
    {
        minuteSelectList = getMinuteWithSecondList();
        wheelLeftTime.setData(minuteSelectList);
        wheelLeftTime.setSelectedItemPosition(getReallyValueIndex(minuteSelectList, curMinute));
        tvLeftTimeUnit.setVisibility(View.VISIBLE);
        minuteListener = new WheelView.OnWheelChangedListener()
        {
            @Override
            public void onWheelScrollStateChanged(int state)
            {
                updateViewsWhenScrollUpdated(state, tvLeftTimeUnit);
            }

            @Override
            public void onWheelScroll(int scrollOffsetY)
            {
                focusStopWheelSecond();
            }

            @Override
            public void onWheelSelected(int position)
            {
                newMinute = Integer.valueOf(minuteSelectList.get(position));
                // A new minute changes the allowed seconds, so the second wheel is re-clamped.
                limitSecondRange();
                updateTimeValue();
            }

            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition)
            {
            }
        };
        wheelLeftTime.setOnWheelChangedListener(minuteListener);
    }

    private void initSecondWheelView()
    {
        secondSelectList = getSecondList();
        wheelRightTime.setData(secondSelectList);
        wheelRightTime.setSelectedItemPosition(getReallyValueIndex(secondSelectList, curSecond));
        tvRightTimeUnit.setVisibility(View.VISIBLE);
        secondListener = new WheelView.OnWheelChangedListener()
        {
            @Override
            public void onWheelScrollStateChanged(int state)
            {
                updateViewsWhenScrollUpdated(state, tvRightTimeUnit);
            }

            @Override
            public void onWheelScroll(int scrollOffsetY)
            {
                focusStopWheelMinuteWithSecond();
            }

            @Override
            public void onWheelSelected(int position)
            {
                newSecond = Integer.valueOf(secondSelectList.get(position));
                limitSecondRange();
                updateTimeValue();
            }

            @Override
            public void onWheelItemChanged(int oldPosition, int newPosition)
            {
            }
        };
        wheelRightTime.setOnWheelChangedListener(secondListener);
    }

    /**
     * Rebuilds both lists from the pending values and replaces both wheel listeners. The new*
     * fields must be correct before it is called.
     */
    private void loadWheelData()
    {
        if (isHourAndMinConfig)
        {
            initHourWheelView();
            initMinuteWithHourWheelView();
        }
        else
        {
            initMinuteWithSecondWheelView();
            initSecondWheelView();
        }
    }

    private void initTimeUnitValue()
    {
        if (isHourAndMinConfig)
        {
            tvLeftTimeUnit.setText(R.string.timer_hour_unit);
            tvRightTimeUnit.setText(R.string.timer_min_unit);
        }
        else
        {
            tvLeftTimeUnit.setText(R.string.timer_min_unit);
            tvRightTimeUnit.setText(R.string.timer_sec_unit);
        }
    }

    /**
     * Compares only the committed fields of the active mode with the given param's time, and
     * ignores the third field.
     */
    @Override
    public boolean isDefaultCookingParam(CookBaseParams cookingParam)
    {
        CookTimerParam cookTimerParam = (CookTimerParam) cookingParam;
        boolean result = true;
        if (isHourAndMinConfig)
        {
            if (curMinute != cookTimerParam.getMinute() || curHour != cookTimerParam.getHour())
            {
                result = false;
            }
        }
        else
        {
            if (curMinute != cookTimerParam.getMinute() || curSecond != cookTimerParam.getSecond())
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * Takes a total in minutes, so 135 becomes 2 h 15 min. The pending values change even when a
     * wheel cannot show them, and the wheels are moved only when both values are found.
     */
    private void setHourTimerByJogDial(int timer)
    {
        newHour = timer / 60;
        newMinute = timer % 60;
        int fitHourIndex = getReallyValueIndex(hourSelectList, newHour);
        // Checked against a list built for the new hour, because the loaded minute list may belong
        // to a different hour.
        int fitMinuteIndex = getReallyValueIndex(getMinuteWithHourList(), newMinute);
        if (fitMinuteIndex == -1 || fitHourIndex == -1)
        {
        }
        else
        {
            minuteSelectList = getMinuteWithHourList();
            wheelRightTime.setData(minuteSelectList);
            wheelLeftTime.setSelectedItemPositionWithoutSmooth(fitHourIndex);
            wheelRightTime.setSelectedItemPositionWithoutSmooth(fitMinuteIndex);
        }
        // Uses the same commit or confirm-button rule as updateTimeValue in hour-minute mode.
        if (isChangeCookParamDirectly)
        {
            curHour = newHour;
            curMinute = newMinute;
            curSecond = newSecond;
            cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            cookTimerParam.setNewSessionTime(curHour, curMinute, curSecond);
        }
        else
        {
            int visibility = View.VISIBLE;
            if (curHour == newHour && curMinute == newMinute)
            {
                visibility = View.GONE;
            }
            setConfirmButtonVisibility(visibility);
        }
    }

    /**
     * Takes a total in seconds, so 95 becomes 1 min 35 s. Unlike the hour version, it looks values
     * up in the lists already loaded without rebuilding them.
     */
    private void setTimerByJogDial(int timer)
    {
        newMinute = timer / 60;
        newSecond = timer % 60;
        int fitMinuteIndex = getReallyValueIndex(minuteSelectList, newMinute);
        int fitSecondIndex = getReallyValueIndex(secondSelectList, newSecond);
        if (fitMinuteIndex == -1 || fitSecondIndex == -1)
        {
        }
        else
        {
            wheelLeftTime.setSelectedItemPositionWithoutSmooth(fitMinuteIndex);
            wheelRightTime.setSelectedItemPositionWithoutSmooth(fitSecondIndex);
        }
        if (isChangeCookParamDirectly)
        {
            curHour = newHour;
            curMinute = newMinute;
            curSecond = newSecond;
            cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            cookTimerParam.setNewSessionTime(curHour, curMinute, curSecond);
        }
        else
        {
            int visibility = View.VISIBLE;
            if (curSecond == newSecond && curMinute == newMinute)
            {
                visibility = View.GONE;
            }
            setConfirmButtonVisibility(visibility);
        }
    }

    @Override
    public View getGuideHelpTargetView()
    {
        return findViewById(R.id.lib_widget_view_guided_timer_page_timer_wheel_second);
    }

    /**
     * Moves one jog-dial step up. CookingTimeUtils converts the pending time to a step index and
     * back after incrementing it.
     */
    @Override
    public void add()
    {
        int changeStep;
        if (isHourAndMinConfig)
        {
            // At or above the cap the step is ignored.
            int nowTotalMinute = newHour * 60 + newMinute;
            int targetMinute = maxHour * 60 + maxMinute;
            if (nowTotalMinute >= targetMinute)
            {
                return;
            }
            changeStep = CookingTimeUtils.transformMinuteToStep(newHour, newMinute);
            changeStep++;
            int setTimer = CookingTimeUtils.transformStepToTimer(changeStep);
            setHourTimerByJogDial(setTimer);
            // When the committed time reaches the maximum, the minute list is narrowed to the
            // capped range.
            if (curHour * 60 + curMinute == maxHour * 60 + maxMinute)
            {
                limitMinuteRange();
            }
        }
        else
        {
            int nowTotalSecond = newMinute * 60 + newSecond;
            int targetSecond = maxMinute * 60 + maxSecond;
            if (nowTotalSecond >= targetSecond)
            {
                return;
            }
            changeStep = CookingTimeUtils.transformCurrentTimeToSteps(newMinute, newSecond);
            changeStep++;
            // A step index above 6000 is ignored.
            if (changeStep > 6000)
            {
                return;
            }
            int setTimer = CookingTimeUtils.transformSecondStepToTimer(changeStep);
            setTimerByJogDial(setTimer);
            if (curMinute * 60 + curSecond == maxMinute * 60 + maxSecond)
            {
                limitSecondRange();
            }
        }
    }

    /**
     * Moves one step down. Below step 0 nothing changes.
     */
    @Override
    public void minus()
    {
        int changeStep;
        if (isHourAndMinConfig)
        {
            changeStep = CookingTimeUtils.transformMinuteToStep(newHour, newMinute);
            changeStep--;
            if (changeStep < 0)
            {
                return;
            }
            int setTimer = CookingTimeUtils.transformStepToTimer(changeStep);
            // Only the hour is updated before clamping, so limitMinuteRange rebuilds the list for
            // the new hour while the old minute is still pending. setHourTimerByJogDial then sets
            // the final values.
            newHour = setTimer / 60;
            if (newHour * 60 + newMinute < maxHour * 60 + maxMinute)
            {
                limitMinuteRange();
            }
            setHourTimerByJogDial(setTimer);
        }
        else
        {
            changeStep = CookingTimeUtils.transformCurrentTimeToSteps(newMinute, newSecond);
            changeStep--;
            if (changeStep < 0)
            {
                return;
            }
            int setTimer = CookingTimeUtils.transformSecondStepToTimer(changeStep);
            // Same order as the hour mode: the minute is updated first so that the second list
            // fits it before the new time is applied.
            newMinute = setTimer / 60;
            if (newMinute * 60 + newSecond < maxMinute * 60 + maxSecond)
            {
                limitSecondRange();
            }
            setTimerByJogDial(setTimer);
        }
    }

    @Override
    public void reset()
    {
    }

    /**
     * The wheel gradient fades from fully transparent to half-opaque white, and the text, unit
     * labels and indicator lines are painted white.
     */
    public void setTextColorWhite()
    {
        wheelLeftTime.setGradientEffect(true,
                Color.parseColor("#00ffffff"),
                Color.parseColor("#80ffffff"));
        wheelRightTime.setGradientEffect(true,
                Color.parseColor("#00ffffff"),
                Color.parseColor("#80ffffff"));
        wheelLeftTime.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        wheelRightTime.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        tvLeftTimeUnit.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        tvRightTimeUnit.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        topIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
        bottomIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_res_color_white));
    }

    /**
     * Commits all three pending values and notifies the param with the previous total only if
     * something changed. Otherwise it does nothing.
     */
    @Override
    public void onConfirmJogDialParamChanged()
    {
        if (newHour == curHour && curMinute == newMinute && newSecond == curSecond)
        {
        }
        else
        {
            curHour = newHour;
            curMinute = newMinute;
            curSecond = newSecond;
            long lastTotalTime = cookTimerParam.getObservableTotalTime();
            cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            cookTimerParam.confirmTimerChanged(lastTotalTime);
            setConfirmButtonVisibility(View.GONE);
        }
    }

    /**
     * Discards the pending edits by copying the committed values back, then rebuilds the wheels so
     * that they show them again.
     */
    @Override
    public void revertValueChanged()
    {
        if (curHour != newHour)
        {
            newHour = curHour;
        }
        if (curMinute != newMinute)
        {
            newMinute = curMinute;
        }
        if (curSecond != newSecond)
        {
            newSecond = curSecond;
        }
        loadWheelData();
    }

    @Override
    public void setCookParams(CookBaseParams params)
    {
        if (params instanceof CookTimerParam)
        {
            // Adopts the new time and limits, then writes the resulting committed time into the
            // stored param.
            updateCookParams((CookTimerParam) params);
            if (cookTimerParam != null)
            {
                cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
            }
        }
    }

    public void setCookParams(CookBaseParams params, boolean isSyncParamsToCloud)
    {
        if (params instanceof CookTimerParam)
        {
            CookTimerParam cookTimerParam = (CookTimerParam) params;
            updateCookParams(cookTimerParam);
            if (this.cookTimerParam != null)
            {
                // When the change comes from a cloud sync, the value is not written back to the
                // param.
                if (!isSyncParamsToCloud)
                {
                    this.cookTimerParam.setTotalTimeMillisSeconds(curHour, curMinute, curSecond);
                }
            }
        }
    }

    /**
     * Takes the time from the param and resets the pending values to it. It reloads the limits
     * only in some cases, clamps the time when limiting is active, and then re-positions the
     * wheels.
     */
    public void updateCookParams(CookTimerParam cookTimerParam)
    {
        isHourAndMinConfig = cookTimerParam.isHourAndMinConfig();
        curHour = cookTimerParam.getHour();
        curMinute = cookTimerParam.getMinute();
        curSecond = cookTimerParam.getSecond();
        newHour = curHour;
        newMinute = curMinute;
        newSecond = curSecond;

        // The maxima and wheels are reloaded only when the speed-limit flag flips and the range is
        // LIMIT or RESET. Since the flag starts false, a param whose flag is false never triggers
        // this branch.
        if ((isLimitTimerWithSpeed != cookTimerParam.isLimitTimerWithSpeed())
                && (cookTimerParam.getLimitRange() == CookTimerParam.LIMIT_RANGE_LIMIT
                || cookTimerParam.getLimitRange() == CookTimerParam.LIMIT_RANGE_RESET))
        {
            isLimitTimerWithSpeed = cookTimerParam.isLimitTimerWithSpeed();
            limitRange = cookTimerParam.getLimitRange();
            maxHour = cookTimerParam.getMaxHour();
            maxMinute = cookTimerParam.getMaxMinute();
            maxSecond = cookTimerParam.getMaxSecond();
            loadWheelData();
        }
        // Under LIMIT the committed and pending values are clamped together, either down to the
        // maximum or up to the minimum. This keeps the confirm button hidden after an update.
        if (limitRange == CookTimerParam.LIMIT_RANGE_LIMIT)
        {
            if (isHourAndMinConfig)
            {
                if (curHour >= maxHour)
                {
                    if (curMinute > maxMinute)
                    {
                        curMinute = maxMinute;
                        newMinute = curMinute;
                    }
                }
                else
                {
                    if (curMinute < minMinute || Integer.valueOf(minuteSelectList.get(0)) < minMinute)
                    {
                        curMinute = minMinute;
                        newMinute = curMinute;
                    }
                }
            }
            else
            {
                if (curMinute >= maxMinute)
                {
                    if (curSecond > maxSecond)
                    {
                        curSecond = maxSecond;
                        newSecond = curSecond;
                    }
                }
                else
                {
                    if (curMinute <= minMinute)
                    {
                        if (curSecond < minSecond || Integer.valueOf(secondSelectList.get(0)) < minSecond)
                        {
                            curSecond = minSecond;
                            newSecond = curSecond;
                        }
                    }
                }
            }
        }

        // The left wheel is set directly, and the right wheel goes through the clamp so that its
        // list matches the new left value.
        if (cookTimerParam.isHourAndMinConfig())
        {
            int changeIndex = getReallyValueIndex(hourSelectList, curHour);
            wheelLeftTime.setSelectedItemPositionWithoutSmooth(changeIndex);
            limitMinuteRange();
        }
        else
        {
            int changeIndex = getReallyValueIndex(minuteSelectList, curMinute);
            wheelLeftTime.setSelectedItemPositionWithoutSmooth(changeIndex);
            limitSecondRange();
        }
    }
}
