/*
 * Shows an hours-and-minutes time pair and a second "session" hours-and-minutes pair inside the
 * shared timer layout, with each number padded to at least two digits. setCookParams stores the
 * incoming param and draws the main pair, refreshTimeSession draws the session pair, and
 * setSessionTimeVisibility shows or hides that pair. All the TextView fields are bound only in
 * initViews, so every setter assumes initViews has already run.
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
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerHMParam;

public class CookTimerHMView extends VeltaTraBaseView {

    /**
     * The hour goes in the layout's left value slot and the minute in its right slot.
     */
    private TextView tvHourTimeValue, tvMinuteTimeValue;

    private TextView tvHourSessionTime, tvMinSessionTime;

    /**
     * Last param accepted by setCookParams; it stays null until a CookTimerHMParam arrives.
     */
    private CookTimerHMParam curCookTimerParam;

    public CookTimerHMView(Context context) {
        super(context);
    }

    public CookTimerHMView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookTimerHMView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the enable flag and view type to the base view unchanged.
     */
    public CookTimerHMView(Context context, boolean enable, int cookViewType) {
        super(context, enable, cookViewType);
    }

    private void setHourValue(String value) {
        tvHourTimeValue.setText(value);
    }

    private void setMinuteValue(String value) {
        tvMinuteTimeValue.setText(value);
    }

    private void setSessionValue(String hour, String minute) {
        tvHourSessionTime.setText(hour);
        tvMinSessionTime.setText(minute);
    }

    @Override
    protected int getCookLayout() {
        // Same layout as the other timer views, so initViews resolves the same ids.
        return R.layout.lib_widget_view_timer_control;
    }

    public CookTimerHMParam getCurCookTimerParam() {
        return curCookTimerParam;
    }

    @Override
    protected void initViews() {
        // The base view's shared fields (root, shadowLayout, imgArrow, bg, tvTitle, imgIcon) are
        // filled here from this layout, alongside this view's own fields.
        root = findViewById(R.id.lib_widget_view_timer_control_root);
        shadowLayout = findViewById(R.id.lib_widget_view_timer_control_shadow_layout);
        imgArrow = findViewById(R.id.lib_widget_view_timer_control_img_arrow);
        bg = findViewById(R.id.lib_widget_view_timer_control_ll_bg);
        tvTitle = findViewById(R.id.view_timer_control_tv_timer);
        imgIcon = findViewById(R.id.view_timer_control_img);
        tvHourTimeValue = findViewById(R.id.view_timer_control_tv_left_time_value);
        tvMinuteTimeValue = findViewById(R.id.view_timer_control_tv_right_time_value);
        tvHourSessionTime = findViewById(R.id.view_timer_control_tv_left_session_time);
        tvMinSessionTime = findViewById(R.id.view_timer_control_tv_right_session_time);

        CommonTextView tvHourTimeUnit = findViewById(R.id.view_timer_control_tv_left_time_unit);
        CommonTextView tvMinuteTimeUnit = findViewById(R.id.view_timer_control_tv_right_time_unit);

        // Units are set once because this view only ever shows hours and minutes.
        tvHourTimeUnit.setText(R.string.timer_hour_unit);
        tvMinuteTimeUnit.setText(R.string.timer_min_unit);
    }

    public void refreshTimeSession(CookTimerHMParam param) {
        // Pads below 10 with a leading zero, e.g. 7 becomes "07" and 12 stays "12". Unlike
        // setCookParams, the param is not stored.
        String sessionHour = param.getSessionHour() >= 10 ? "" + param.getSessionHour() : "0" + param.getSessionHour();
        String sessionMinute = param.getSessionMinute() >= 10 ? "" + param.getSessionMinute() : "0" + param.getSessionMinute();
        setSessionValue(sessionHour, sessionMinute);
    }

    @Override
    public void reset() {

    }

    @Override
    public void setCookParams(CookBaseParams cookParams) {
        // A null or any other param type fails instanceof, so the view and curCookTimerParam stay
        // unchanged.
        if (cookParams instanceof CookTimerHMParam) {
            CookTimerHMParam cookTimerParam = (CookTimerHMParam) cookParams;
            curCookTimerParam = cookTimerParam;
            // 数字显示带个占位符
            String hour = cookTimerParam.getHour() >= 10 ? "" + cookTimerParam.getHour() : "0" + cookTimerParam.getHour();
            setHourValue(hour);

            String minute = cookTimerParam.getMinute() >= 10 ? "" + cookTimerParam.getMinute() : "0" + cookTimerParam.getMinute();
            setMinuteValue(minute);
        }
    }

    public void setSessionTimeVisibility(boolean hideSessionTime) {
        // Both session views always get the same state: true gives GONE, false gives VISIBLE.
        tvHourSessionTime.setVisibility(hideSessionTime ? View.GONE : View.VISIBLE);
        tvMinSessionTime.setVisibility(!hideSessionTime ? View.VISIBLE : View.GONE);
    }
}
