/*
 * Timer item that redraws its minute and second text from a CookTimerParam it observes.
 * initCookTimerParam stores the param, draws it once and registers the observer, and attaching to
 * or detaching from the window adds or removes the observer again. Each change picks the total or
 * the running time by device state, converts that value to whole seconds, and builds a new
 * CookTimerParam split into fields. setCookParams then turns that param into zero-padded text.
 * curRunningMillis holds the value last drawn, so an unchanged running value is skipped.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.DeviceCookingState;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.util.LogUtils;

import java.util.Locale;

/**
 * Timer item showing two-digit minute and second fields, driven by a CookTimerParam observed while
 * the view is on the window.
 */
public class CookBottomTimerView extends VeltaTraBaseView {


    private CommonTextView tvTimeTip;
    private TextView tvMinuteValue;
    private TextView tvSecondValue;

    /**
     * Last total read from the param, in the units getTotalSeconds returns; it is divided by 1000
     * before display.
     */
    private long curTotalMillis;

    private boolean isTimerFinishing;
    private boolean isCooking;
    /**
     * Value last drawn, whether it came from the total or the running time; refreshRunningTime
     * compares each new value against it.
     */
    private long curRunningMillis;
    private CookTimerParam cookTimerParam;


    public CookBottomTimerView(Context context) {
        super(context);
    }

    public CookBottomTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookBottomTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CookBottomTimerView(Context context, boolean enable) {
        super(context, enable);
    }


    /**
     * 初始化计时器参数
     *
     * @param cookTimerParam 计时器参数
     */
    public void initCookTimerParam(CookTimerParam cookTimerParam) {
        this.cookTimerParam = cookTimerParam;
        // Draws the param's own fields straight away, before any change arrives.
        setCookParams(cookTimerParam);
        // Removed when the view leaves the window and added again when it comes back, so a
        // detached view is not kept alive by the param.
        cookTimerParam.observeForever(observer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cookTimerParam != null) {
            cookTimerParam.observeForever(observer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cookTimerParam != null) {
            cookTimerParam.removeObserver(observer);
        }
    }

    public void setViewCookingStatus(boolean isCooking, boolean isTimerFinishing) {
        this.isCooking = isCooking;
        this.isTimerFinishing = isTimerFinishing;
    }

    private Observer<CookBaseParams> observer = new Observer<CookBaseParams>() {
        @Override
        public void onChanged(CookBaseParams cookBaseParams) {
            CookTimerParam cookTimerParam = (CookTimerParam) cookBaseParams;
            int deviceState = cookTimerParam.getDeviceState();
            LogUtils.Jennifer("CookingTime CookBottomTimerView deviceState: " + deviceState);
            // Start and resume show the running time; pause and pausing draw the total and then
            // the running time; any other state shows only the total.
            if ((deviceState == DeviceCookingState.DEVICE_COOKING_STATE_START)
                    || (deviceState == DeviceCookingState.DEVICE_COOKING_STATE_RESUME)) {
                //展示运行时间
                refreshRunningTime(cookTimerParam);

            } else if ((deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PAUSE)
                    || (deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PAUSING)) {
                //先展示总时间再展示运行时间
                refreshTotalTime(cookTimerParam);
                // refreshTotalTime has just set the cache to the total, so this redraws only when
                // the running value differs from the total.
                refreshRunningTime(cookTimerParam);
            } else {
                //其余状态展示总时间
                refreshTotalTime(cookTimerParam);

            }
        }
    };

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_bottom_timer_control;
    }

    @Override
    protected void initViews() {
        root = findViewById(R.id.lib_widget_view_bottom_timer_control_rl_root);
        bg = findViewById(R.id.lib_widget_view_timer_control_cl_bg);
        tvTimeTip = findViewById(R.id.lib_widget_view_bottom_timer_control_tv_time_tip);
        tvMinuteValue = findViewById(R.id.lib_widget_view_bottom_timer_control_tv_minute_value);
        tvSecondValue = findViewById(R.id.lib_widget_view_bottom_timer_control_tv_second_value);
    }


    /**
     * 默认计时器参数
     */
    public void setDefaultCookParam(CookTimerParam cookTimerParam) {

    }

    public void setTimeTip(int timeTipId) {
        // The string resource is upper-cased using the device's default locale.
        tvTimeTip.setText(this.context.getString(timeTipId).toUpperCase(Locale.getDefault()));
    }

    protected void refreshTotalTime(CookTimerParam cookTimerParam) {
        curTotalMillis = cookTimerParam.getTotalSeconds();
        // The running cache follows what is shown, so a running time that differs from this total
        // is drawn over it.
        curRunningMillis = curTotalMillis;
        LogUtils.Jennifer("CookingTime CookBottomTimerView total: " + curTotalMillis);
        // Example: a total of 125000 becomes 125 s, which splits into 2 min 5 s and shows as 02
        // and 05.
        setCookParams(getTimerParamBySeconds(cookTimerParam, (int) (curTotalMillis / 1000)));
    }

    protected void refreshRunningTime(CookTimerParam cookTimerParam) {
        long runningMillis = cookTimerParam.getRunningSeconds();
        LogUtils.Jennifer("CookingTime CookBottomTimerView total: " + curRunningMillis);
        LogUtils.Jennifer("CookingTime CookBottomTimerView runningSecond: " + runningMillis);
        // Skips redraws when the running value equals the time already shown.
        if (curRunningMillis == runningMillis) return;
        curRunningMillis = runningMillis;
        setCookParams(getTimerParamBySeconds(cookTimerParam, (int) (curRunningMillis / 1000)));
    }

    private CookTimerParam getTimerParamBySeconds(CookTimerParam cookTimerParam, int timerSecond) {
        if (cookTimerParam.isHourAndMinConfig()) {
            // Splits whole seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5.
            return new CookTimerParam(timerSecond / 3600, timerSecond % 3600 / 60, timerSecond % 3600 % 60);
        } else {
            // Without hour config the minutes are not capped at 59: 3725 gives 62 and 5.
            return new CookTimerParam(timerSecond / 60, timerSecond % 60);

        }
    }


    private void setMinuteValue(String minuteValue) {
        tvMinuteValue.setText(minuteValue);
    }

    private void setSecondValue(String secondValue) {
        tvSecondValue.setText(secondValue);
    }

    @Override
    public void setCookParams(CookBaseParams cookBaseParams) {
        // Anything other than a CookTimerParam, null included, is ignored and the text stays as it
        // was.
        if (!(cookBaseParams instanceof CookTimerParam)) return;
        CookTimerParam cookTimerParam = (CookTimerParam) cookBaseParams;
        String minuteText = "";
        // There is no hour field, so with hour config the hours are counted into the minutes:
        // 1 h 2 min shows as 62.
        int minute = cookTimerParam.getMinute() + (cookTimerParam.isHourAndMinConfig() ? cookTimerParam.getHour() * 60 : 0);
        // Pads to two digits only, so 100 minutes or more show three or more digits.
        if (minute >= 10) {
            minuteText = "";
        } else {
            minuteText = "0";
        }
        minuteText = minuteText + minute;
        String secondText = "";
        // Seconds are padded the same way, so 5 shows as 05.
        if (cookTimerParam.getSecond() >= 10) {
            secondText = "";
        } else {
            secondText = "0";
        }
        secondText = secondText + cookTimerParam.getSecond();
        setMinuteValue(minuteText);
        setSecondValue(secondText);

    }

}
