/*
 * Turns running-time and total-time values into a two-slot display. A config CookTimerParam is
 * given through the param constructor or setTimerObserver, and its observer sends START and RESUME
 * updates to refreshRunningTime and every other state to refreshTotalTime. Both paths go through
 * refreshCookingTime, which divides by 1000 and splits the seconds before setTimeValueViews draws
 * them. The values read from getRunningSeconds and getTotalSeconds are therefore treated as
 * milliseconds. The config param must be set before any refresh, because conversion and drawing
 * both read its isHourAndMinConfig.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.DeviceCookingState;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;

/**
 * Timer view that switches between hour and minute and minute and second layouts by the param's
 * isHourAndMinConfig, and caches the last running and total times so it redraws only on change.
 */
public class CookTimerView extends VeltaTraBaseView {

    /**
     * The unit views are kept as fields because setTimeValueViews rewrites their text whenever the
     * layout mode is applied.
     */
    private TextView tvLeftTimeValue, tvLeftTimeUnit, tvRightTimeValue, tvRightTimeUnit;
    private TextView tvLeftSessionTime, tvRightSessionTime;

    /**
     * Last running value drawn. refreshRunningTime skips a value equal to it, refreshTotalTime
     * overwrites it with the total, and checkTotalTime compares new totals against it.
     */
    private long curRunningMillis;
    /**
     * Last total value drawn or cached. It is written by refreshTotalTime and by
     * refreshTotalSecond, which stores without drawing.
     */
    private long curTotalMillis;

    /**
     * Config param whose isHourAndMinConfig picks the layout for every conversion and draw,
     * whatever param is passed to those methods.
     */
    private CookTimerParam cookTimerParam;

    private Observer<CookBaseParams> observer = new Observer<CookBaseParams>() {
        @Override
        public void onChanged(CookBaseParams cookBaseParams) {
            // The cast assumes every value pushed to this observer is a CookTimerParam.
            CookTimerParam timerParam = (CookTimerParam) cookBaseParams;
            int deviceState = timerParam.getDeviceState();
            // Only START and RESUME draw running time; every other state goes to the total path.
            if (deviceState == DeviceCookingState.DEVICE_COOKING_STATE_RESUME
                    || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_START) {
                refreshRunningTime(timerParam);
                return;
            }
            refreshTotalTime(timerParam);
        }
    };

    public CookTimerView(Context context) {
        super(context);
        // Uses view type 2, the same type the param constructor passes, but leaves cookTimerParam
        // unset.
        cookViewType = 2;
    }

    public CookTimerView(Context context, @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so it also ends up with view type 2.
        this(context, attrs, 0);
    }

    public CookTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cookViewType = 2;
    }

    public CookTimerView(Context context, CookTimerParam timerParam) {
        // The enable flag is taken from the param. Registering the observer makes later changes to
        // that param redraw this view.
        super(context, timerParam.isEnable(), 2);
        this.cookTimerParam = timerParam;
        this.cookTimerParam.setObserver(observer);
    }

    public CookTimerView(Context context, boolean enable, int cookViewType) {
        // Leaves cookTimerParam unset, so setTimerObserver must be called before any refresh.
        super(context, enable, cookViewType);
    }

    private CookTimerParam getTimerParamBySeconds(int totalSeconds) {
        // For example, 3725 seconds in hour mode gives (1, 2, 5): 3725/3600 = 1, 125/60 = 2, and
        // 125%60 = 5. In minute mode it gives (62, 5), because minutes are not capped at 59.
        if (cookTimerParam.isHourAndMinConfig())
            return new CookTimerParam(totalSeconds / 3600, totalSeconds % 3600 / 60, totalSeconds % 3600 % 60);
        else
            return new CookTimerParam(totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Hours are always shown in the left slot.
     */
    private void setHourValue(String leftTimer) {
        tvLeftTimeValue.setText(leftTimer);
    }

    /**
     * Minutes go in the right slot in hour mode and in the left slot in minute mode.
     */
    private void setMinuteValue(boolean isRight, String timer) {
        if (isRight) {
            tvRightTimeValue.setText(timer);
            return;
        }
        tvLeftTimeValue.setText(timer);
    }

    private void setSecondValue(String second) {
        tvRightTimeValue.setText(second);
    }

    private void setSessionValue(String leftTimer, String rightTimer) {
        // 1. 时间未发生变化，则不刷新控件;
        if (!leftTimer.contentEquals(tvLeftSessionTime.getText())) {
            tvLeftSessionTime.setText(leftTimer);
        }
        if (!rightTimer.contentEquals(tvRightSessionTime.getText())) {
            tvRightSessionTime.setText(rightTimer);
        }
    }

    /**
     * With isNeedCompare true, a total that is not above the last running value is dropped; for
     * example, running 60000 and total 60000 returns early. Otherwise refreshTotalTime still skips
     * a total equal to curTotalMillis.
     */
    public void checkTotalTime(CookTimerParam timerParam, boolean isNeedCompare) {
        long totalMillis = timerParam.getTotalSeconds();
        if (isNeedCompare && totalMillis <= curRunningMillis) {
            return;
        }
        timerParam.setTotalTimeMillisSeconds(totalMillis);

        refreshTotalTime(timerParam);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_timer_control;
    }

    public void initTimerParam(CookTimerParam cookTimerParam) {
        // Trace: in PAUSE, the total becomes the running value and is cached, then the running
        // value is drawn. In COMPLETION, the total becomes the running value and is drawn by
        // refreshTotalTime at the end. In START and RESUME, the running value is drawn and the
        // total is cached. Any other state draws the total.
        int deviceState = cookTimerParam.getDeviceState();

        // In states 6, 4 and 8 the running time replaces the total before anything is shown. In
        // states 4 and 8 the total cache is updated directly, so the refreshTotalTime equality
        // check will skip that value later.
        if (deviceState == DeviceCookingState.DEVICE_COOKING_STATE_COMPLETION
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PAUSE
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PAUSING) {
            // 以运行时间作为总时间
            cookTimerParam.setTotalSeconds(cookTimerParam.getRunningSeconds());
            // COMPLETION is not cached here because it falls through to refreshTotalTime, which
            // would skip a value already equal to the cache.
            if (deviceState != DeviceCookingState.DEVICE_COOKING_STATE_COMPLETION)
                refreshTotalSecond(cookTimerParam.getTotalSeconds());

        }

        if (deviceState == DeviceCookingState.DEVICE_COOKING_STATE_START
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_RESUME) {
            // 展示运行时间
            refreshRunningTime(cookTimerParam);
            // Caching the total without drawing it means a later total update with the same value
            // is skipped.
            refreshTotalSecond(cookTimerParam.getTotalSeconds());
            return;
        }

        if (deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PAUSE
                || deviceState == DeviceCookingState.DEVICE_COOKING_STATE_PAUSING) {
            refreshRunningTime(cookTimerParam);
            return;
        }

        // Reached in COMPLETION and in every state not listed above.
        refreshTotalTime(cookTimerParam);
    }

    @Override
    protected void initViews() {
        root = findViewById(R.id.lib_widget_view_timer_control_root);
        shadowLayout = findViewById(R.id.lib_widget_view_timer_control_shadow_layout);
        imgArrow = findViewById(R.id.lib_widget_view_timer_control_img_arrow);
        bg = findViewById(R.id.lib_widget_view_timer_control_ll_bg);
        tvTitle = findViewById(R.id.view_timer_control_tv_timer);
        imgIcon = findViewById(R.id.view_timer_control_img);
        tvLeftTimeValue = findViewById(R.id.view_timer_control_tv_left_time_value);
        tvLeftTimeUnit = findViewById(R.id.view_timer_control_tv_left_time_unit);
        tvRightTimeValue = findViewById(R.id.view_timer_control_tv_right_time_value);
        tvRightTimeUnit = findViewById(R.id.view_timer_control_tv_right_time_unit);
        tvLeftSessionTime = findViewById(R.id.view_timer_control_tv_left_session_time);
        tvRightSessionTime = findViewById(R.id.view_timer_control_tv_right_session_time);
    }

    public void refreshCookingTime(long millSeconds) {
        // Integer division drops the part below one second, so 61999 becomes 61 seconds, shown as
        // "01" and "01" in minute mode.
        int timeSeconds = (int) (millSeconds / DateUtils.SECOND_IN_MILLIS);
        CookTimerParam cookTimerParam = getTimerParamBySeconds(timeSeconds);

        setTimeValueViews(cookTimerParam);
    }

    protected void refreshRunningTime(CookTimerParam cookTimerParam) {
        long runningMillis = cookTimerParam.getRunningSeconds();

        // While the cache still holds its initial 0, a running value of 0 draws nothing.
        if (curRunningMillis == runningMillis)
            return;

        curRunningMillis = runningMillis;

        refreshCookingTime(runningMillis);
    }

    /**
     * Converts the value to session fields, copies the converted param's session hour, minute and
     * second into the config param, then draws from the converted param.
     */
    public void refreshTimeSession(long millSeconds) {
        int timeSeconds = (int) (millSeconds / DateUtils.SECOND_IN_MILLIS);
        CookTimerParam cookTimerParam = getTimerParamBySeconds(timeSeconds);

        this.cookTimerParam.setSessionHour(cookTimerParam.getSessionHour());

        this.cookTimerParam.setSessionMinute(cookTimerParam.getSessionMinute());

        this.cookTimerParam.setSessionSecond(cookTimerParam.getSessionSecond());
        refreshTimeSession(cookTimerParam);
    }

    public void refreshTimeSession(CookTimerParam cookTimerParam) {
        String sessionTimerLeft, sessionTimerRight;

        // The mode comes from the config param, while the digits come from the argument.
        if (this.cookTimerParam.isHourAndMinConfig()) {
            // 数字显示带个占位符
            sessionTimerLeft = cookTimerParam.getSessionHour() >= 10 ?
                    "" + cookTimerParam.getSessionHour() : "0" + cookTimerParam.getSessionHour();
            sessionTimerRight = cookTimerParam.getSessionMinute() >= 10 ?
                    "" + cookTimerParam.getSessionMinute() : "0" + cookTimerParam.getSessionMinute();
        } else {
            sessionTimerLeft = cookTimerParam.getSessionMinute() >= 10 ?
                    "" + cookTimerParam.getSessionMinute() : "0" + cookTimerParam.getSessionMinute();
            sessionTimerRight = cookTimerParam.getSessionSecond() >= 10 ?
                    "" + cookTimerParam.getSessionSecond() : "0" + cookTimerParam.getSessionSecond();
        }
        setSessionValue(sessionTimerLeft, sessionTimerRight);
    }

    /**
     * Only updates the cache. A later refreshTotalTime with the same value returns early without
     * drawing.
     */
    public void refreshTotalSecond(long totalMillis) {
        this.curTotalMillis = totalMillis;
    }

    public void refreshTotalTime(CookTimerParam cookTimerParam) {
        long totalMillis = cookTimerParam.getTotalSeconds();

        if (curTotalMillis == totalMillis)
            return;

        curTotalMillis = totalMillis;
        // The running cache is also set to the total, so a following running update with the same
        // value is skipped.
        curRunningMillis = totalMillis;

        refreshCookingTime(totalMillis);
        // The session pair is drawn from the param's own session fields, not derived from the
        // total.
        refreshTimeSession(cookTimerParam);
    }

    @Override
    public void reset() {
    }

    @Override
    public void setCookParams(CookBaseParams cookParams) {
        // Draws directly without touching either cache, so later refreshes still compare against
        // the old cached values. Null and other param types are ignored.
        if (cookParams instanceof CookTimerParam) {
            CookTimerParam cookTimerParam = (CookTimerParam) cookParams;
            setTimeValueViews(cookTimerParam);
            refreshTimeSession(cookTimerParam);
        }
    }

    public void setRootViewHeight(int height) {
        // 1. root 高度变化
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.height = height;
        root.setLayoutParams(layoutParams);
    }

    public void setSessionTimeVisibility(boolean isPowerBoostEnable, boolean isTimerEliminateable) {
        // The flags have no effect unless a config param is set and it marks session time as
        // visible.
        if (cookTimerParam == null || !cookTimerParam.isSessionTimeVisible()) {
            return;
        }
        // Either flag being true hides both session views; for example, (true, false) gives GONE.
        int visibility = ((isPowerBoostEnable || isTimerEliminateable) ? View.GONE : View.VISIBLE);

        // Only the right view is checked because this method always sets both views to the same
        // state.
        if (tvRightSessionTime.getVisibility() == visibility)
            return;

        tvLeftSessionTime.setVisibility(visibility);
        tvRightSessionTime.setVisibility(visibility);
    }

    protected void setTimeValueViews(CookTimerParam cookTimerParam) {
        // For example, in hour mode with hour 1 and minute 2, the view shows "01" on the left and
        // "02" on the right with hour and minute units. Minute mode shows minutes and seconds with
        // minute and second units instead.
        if (this.cookTimerParam.isHourAndMinConfig()) {
            // 数字显示带个占位符
            String hour = cookTimerParam.getHour() >= 10 ? "" + cookTimerParam.getHour() : "0" + cookTimerParam.getHour();
            setHourValue(hour);

            String minute = cookTimerParam.getMinute() >= 10 ? "" + cookTimerParam.getMinute() : "0" + cookTimerParam.getMinute();
            setMinuteValue(true, minute);

            tvLeftTimeUnit.setText(R.string.timer_hour_unit);
            tvRightTimeUnit.setText(R.string.timer_min_unit);
        } else {
            // 数字显示带个占位符
            String minute = cookTimerParam.getMinute() >= 10 ? "" + cookTimerParam.getMinute() : "0" + cookTimerParam.getMinute();
            setMinuteValue(false, minute);

            String second = cookTimerParam.getSecond() >= 10 ? "" + cookTimerParam.getSecond() : "0" + cookTimerParam.getSecond();
            setSecondValue(second);

            tvLeftTimeUnit.setText(R.string.timer_min_unit);
            tvRightTimeUnit.setText(R.string.timer_sec_unit);
        }

    }

    public void setTimerObserver(CookTimerParam cookTimerParam) {
        // Replaces the config param and registers the observer on it.
        this.cookTimerParam = cookTimerParam;
        this.cookTimerParam.setObserver(observer);
    }
}
