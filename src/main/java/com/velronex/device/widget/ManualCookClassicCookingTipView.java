/*
 * Inflates a layout into itself and switches among four panels: done, paused, temperature and a
 * list of alerts. Each show method makes one panel visible and hides the other three.
 * addCookingTips rebuilds the alert panel's rows from cooking entities using createTipView.
 * setTemperatureValue writes a formatted reading into the heating text. Filling in content never
 * changes which panel is visible.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.veltatra.entity.CookingViewEntity;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;

import java.util.ArrayList;

public class ManualCookClassicCookingTipView extends LinearLayout {

    /**
     * Kept for building tip rows and formatting strings after construction.
     */
    private Context context;
    private LinearLayout doneView;
    private LinearLayout pausedView;
    private RelativeLayout temperatureView;
    private CommonTextView heatingContentView;
    private LinearLayout alertView;

    public ManualCookClassicCookingTipView(Context context) {
        this(context, null);
    }

    public ManualCookClassicCookingTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualCookClassicCookingTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as the root attaches the layout's children directly to this
        // view, so the lookups in bindViews find them.
        bindViews(LayoutInflater.from(getContext()).inflate(R.layout.layout_manual_cooking_classic_cooking_tip_view, this));
    }

    /**
     * These lookups must finish before any show, hide or content method runs, because those
     * methods dereference the fields without null checks.
     */
    private void bindViews(View view) {
        doneView = view.findViewById(R.id.layout_manual_cooking_classic_cooking_tip_view_ll_done_view);
        pausedView = view.findViewById(R.id.layout_manual_cooking_classic_cooking_tip_view_ll_paused_view);
        temperatureView = view.findViewById(R.id.layout_manual_cooking_classic_cooking_tip_view_rl_temperature_view);
        heatingContentView = view.findViewById(R.id.layout_manual_cooking_classic_cooking_tip_view_tv_heating_content);
        alertView = view.findViewById(R.id.layout_manual_cooking_classic_cooking_tip_view_ll_cooking_alert);
    }

    /**
     * Builds a full-width row with 20/7/20/9 dp padding, red 16 sp text and the icon resource on
     * the left. topMargin is taken as pixels.
     */
    public CommonTextView createTipView(CharSequence content, int icon, int topMargin) {
        CommonTextView tipView = new CommonTextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        tipView.setLayoutParams(layoutParams);
        tipView.setBackgroundResource(com.dalrodor.library.auth.R.drawable.lib_res_shape_rectangle_white_corner_7_alpha_90);
        tipView.setPadding(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 9));
        tipView.setFont(13);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        // The sp value is converted to pixels here and passed with the PX unit, so the size is
        // scaled only once.
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.sp2px(context, 16));
        tipView.setText(content);
        tipView.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_text_red_b61e39));
        Drawable drawable = context.getResources().getDrawable(icon, null);
        // Bounds must be set explicitly, because setCompoundDrawables uses the drawable's existing
        // bounds instead of its intrinsic size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tipView.setCompoundDrawables(drawable, null, null, null);
        tipView.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 20));
        return tipView;
    }

    public void hideAll() {
        pausedView.setVisibility(GONE);
        doneView.setVisibility(GONE);
        temperatureView.setVisibility(GONE);
        alertView.setVisibility(GONE);
    }

    public void addCookingTips(ArrayList<CookingViewEntity> cookingViewEntities) {
        // Old rows are removed so repeated calls replace the list instead of adding to it.
        if (alertView.getChildCount() > 0) {
            alertView.removeAllViews();
        }
        for (int i = 0; i < cookingViewEntities.size(); i++) {
            CookingViewEntity item = cookingViewEntities.get(i);
            LogUtils.Jack("addCookingTipViews  tip==" + item.getCookContentText());

            // A non-empty top tip takes priority over the content text. The first row gets no top
            // margin and later rows get 4 dp, so three entities give margins of 0, 4 dp and 4 dp.
            // An empty list leaves the panel with no rows.
            if (!TextUtils.isEmpty(item.getTopCookingTip())) {
                alertView.addView(this.createTipView(item.getTopCookingTip(), item.getCookIcon(), i == 0 ? 0 : ScreenUtils.dp2px(context, 4)));
            } else {
                alertView.addView(this.createTipView(item.getCookContentText(), item.getCookIcon(), i == 0 ? 0 : ScreenUtils.dp2px(context, 4)));
            }
        }
    }

    public void hideTemperatureView() {
        // Only the temperature panel is affected; the other panels keep their current visibility.
        if (temperatureView.getVisibility() == VISIBLE) {
            temperatureView.setVisibility(GONE);
        }
    }

    /**
     * showAlert, showDone and showPaused each set all four panels, so exactly one is visible
     * afterwards whatever the previous state was.
     */
    public void showAlert() {
        pausedView.setVisibility(GONE);
        doneView.setVisibility(GONE);
        temperatureView.setVisibility(GONE);
        alertView.setVisibility(VISIBLE);
    }

    public void showDone() {
        pausedView.setVisibility(GONE);
        doneView.setVisibility(VISIBLE);
        temperatureView.setVisibility(GONE);
        alertView.setVisibility(GONE);
    }

    public void showPaused() {
        pausedView.setVisibility(VISIBLE);
        doneView.setVisibility(GONE);
        temperatureView.setVisibility(GONE);
        alertView.setVisibility(GONE);
    }

    public void showTemperatureView() {
        // When the temperature panel is already visible, the method returns without hiding any
        // other panel.
        if (temperatureView.getVisibility() == VISIBLE) {
            return;
        }
        temperatureView.setVisibility(VISIBLE);
        pausedView.setVisibility(GONE);
        doneView.setVisibility(GONE);
        alertView.setVisibility(GONE);
    }

    public void setTemperatureValue(int temperature) {
        // The integer is inserted into a localized format string. Visibility is not changed, so
        // showTemperatureView is still needed to display it.
        String temperatureContent = String.format(context.getString(com.dalrodor.library.auth.R.string.current_temperature_with_unit), temperature);
        heatingContentView.setText(temperatureContent);
    }
}
