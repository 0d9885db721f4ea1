/*
 * Shows a minutes-and-seconds time pair and a second "session" minutes-and-seconds pair in the
 * shared timer layout, with each number padded to at least two digits. setCookParams stores the
 * incoming param and draws the main pair, refreshTimeSession draws the session pair, and
 * setSessionTimeVisibility toggles that pair. The TextView fields are bound only in initViews, so
 * the setters rely on initViews having run first.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerMSParam;

public class CookTimerMSView extends VeltaTraBaseView {

    /**
     * The minute goes in the layout's left value slot and the second in its right slot.
     */
    private TextView tvMinuteTimeValue, tvSecondTimeValue;

    private TextView tvMinuteSessionTime, tvSecondSessionTime;

    /**
     * Last param accepted by setCookParams; it stays null until a CookTimerMSParam arrives.
     */
    private CookTimerMSParam curCookTimerParam;

    public CookTimerMSView(Context context) {
        super(context);
    }

    public CookTimerMSView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookTimerMSView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the enable flag and view type to the base view unchanged.
     */
    public CookTimerMSView(Context context, boolean enable, int cookViewType) {
        super(context, enable, cookViewType);
    }

    private void setMinuteValue(String value) {
        tvMinuteTimeValue.setText(value);
    }

    private void setSecondValue(String value) {
        tvSecondTimeValue.setText(value);
    }

    private void setSessionValue(String minute, String second) {
        tvMinuteSessionTime.setText(minute);
        tvSecondSessionTime.setText(second);
    }

    @Override
    protected int getCookLayout() {
        // Shares its layout with the hour-and-minute view; only the unit labels set in initViews
        // differ.
        return R.layout.lib_widget_view_timer_control;
    }

    public CookTimerMSParam getCurCookTimerParam() {
        return curCookTimerParam;
    }

    @Override
    protected void initViews() {
        // Fills the base view's shared fields from this layout as well as this view's own value
        // and session fields.
        root = findViewById(R.id.lib_widget_view_timer_control_root);
        shadowLayout = findViewById(R.id.lib_widget_view_timer_control_shadow_layout);
        imgArrow = findViewById(R.id.lib_widget_view_timer_control_img_arrow);
        bg = findViewById(R.id.lib_widget_view_timer_control_ll_bg);
        tvTitle = findViewById(R.id.view_timer_control_tv_timer);
        imgIcon = findViewById(R.id.view_timer_control_img);
        tvMinuteTimeValue = findViewById(R.id.view_timer_control_tv_left_time_value);
        tvSecondTimeValue = findViewById(R.id.view_timer_control_tv_right_time_value);
        tvMinuteSessionTime = findViewById(R.id.view_timer_control_tv_left_session_time);
        tvSecondSessionTime = findViewById(R.id.view_timer_control_tv_right_session_time);

        CommonTextView tvMinuteTimeUnit = findViewById(R.id.view_timer_control_tv_left_time_unit);
        CommonTextView tvSecondTimeUnit = findViewById(R.id.view_timer_control_tv_right_time_unit);

        // Fixed minute and second units, since this view never switches to hours.
        tvMinuteTimeUnit.setText(R.string.timer_min_unit);
        tvSecondTimeUnit.setText(R.string.timer_sec_unit);
    }

    public void refreshTimeSession(CookTimerMSParam param) {
        // 数字显示带个占位符
        String sessionMinute = param.getSessionMinute() >= 10 ? "" + param.getSessionMinute() : "0" + param.getSessionMinute();
        // For example, a session second of 5 is shown as "05" and 42 as "42". A minute of 100 or
        // more keeps all of its digits.
        String sessionSecond = param.getSessionSecond() >= 10 ? "" + param.getSessionSecond() : "0" + param.getSessionSecond();
        // The param is only read here and is not stored in curCookTimerParam.
        setSessionValue(sessionMinute, sessionSecond);
    }

    @Override
    public void reset() {

    }

    @Override
    public void setCookParams(CookBaseParams cookParams) {
        // Null or other param types are ignored, so the displayed values and curCookTimerParam
        // keep their previous state.
        if (cookParams instanceof CookTimerMSParam) {
            CookTimerMSParam cookTimerParam = (CookTimerMSParam) cookParams;
            curCookTimerParam = cookTimerParam;
            // 数字显示带个占位符
            String minute = cookTimerParam.getMinute() >= 10 ? "" + cookTimerParam.getMinute() : "0" + cookTimerParam.getMinute();
            setMinuteValue(minute);

            String second = cookTimerParam.getSecond() >= 10 ? "" + cookTimerParam.getSecond() : "0" + cookTimerParam.getSecond();
            setSecondValue(second);
        }
    }

    public void setSessionTimeVisibility(boolean hideSessionTime) {
        // Both session views always end up in the same state, GONE when hideSessionTime is true.
        tvMinuteSessionTime.setVisibility(hideSessionTime ? View.GONE : View.VISIBLE);
        tvSecondSessionTime.setVisibility(!hideSessionTime ? View.VISIBLE : View.GONE);
    }
}
