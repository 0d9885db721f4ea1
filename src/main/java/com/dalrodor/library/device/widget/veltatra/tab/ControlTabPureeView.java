/*
 * Shows the single puree mode as an item that is selected from the start, above a bottom timer
 * labelled as blending time. Only the constructor taking a CookTimerParam hands a param to the
 * timer view. Later, resetTimerParamToDefault either adopts a param when none is set or copies new
 * times into the existing one in place.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageCommonView;
import com.dalrodor.library.util.ScreenUtils;

/**
 * desc: puree mode with a blending timer
 */

public class ControlTabPureeView extends VeltaTraBaseView {
    private CookPageCommonView manualPureeModeView;
    private CookBottomTimerView cookBottomTimerView;
    private CookTimerParam cookTimerParam;

    public ControlTabPureeView(Context context) {
        super(context);
    }

    public ControlTabPureeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlTabPureeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Relies on initViews having assigned cookBottomTimerView during this(context).
     */
    public ControlTabPureeView(Context context, CookTimerParam cookTimerParam) {
        this(context);
        this.cookTimerParam = cookTimerParam;
        cookBottomTimerView.initCookTimerParam(cookTimerParam);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_control_tab_cook_puree;
    }

    /**
     * With only one mode, the item is marked selected right away, during view setup.
     */
    @Override
    protected void initViews() {
        manualPureeModeView =
                findViewById(R.id.lib_widget_control_tab_cook_puree_rl_puree_mode);
        updateItemContent(manualPureeModeView, R.string.puree_mode, R.drawable.lib_res_svg_manual_puree_white);
        cookBottomTimerView = findViewById(
                R.id.lib_widget_control_tab_cook_puree_timer_view);
        cookBottomTimerView.setTimeTip(R.string.blending_time);
        manualPureeModeView.updateItemSelectedStatus(true);
    }

    /**
     * Sets the text margin to 72 dp, converted to pixels for the device's screen density, then
     * sets the icon and the text.
     */
    private void updateItemContent(CookPageCommonView cookPageCommonView, int stringId, int drawableId) {
        cookPageCommonView.setTextMarginLeft(ScreenUtils.dp2px(context, 72f));
        cookPageCommonView.setImageMode(drawableId);
        cookPageCommonView.setTextMode(stringId);
    }

    @Override
    public void setCookParams(CookBaseParams cookParams) {

    }

    /**
     * Forwards the same selection and cooking flags to the mode item and to the timer.
     */
    public void setViewCookingStatus(boolean isViewSelected, boolean isCooking) {
        manualPureeModeView.setViewCookingStatus(isViewSelected, isCooking);
        cookBottomTimerView.setViewCookingStatus(isViewSelected, isCooking);
    }

    /**
     * Restores the item's selected look before resetting it; the timer param is not touched here.
     */
    @Override
    public void reset() {
        manualPureeModeView.setSelected(true);
        manualPureeModeView.reset();
    }

    /**
     * Only the mode item's clickability changes; the timer view is not affected.
     */
    public void setItemClickable(boolean clickable) {
        manualPureeModeView.setClickable(clickable);
    }

    /**
     * Only CookTimerParam input is applied; other types and null are ignored. Copies hours,
     * minutes and seconds into the existing instance rather than replacing it; when no instance
     * exists yet, the given param is adopted and handed to the timer view.
     */
    public void resetTimerParamToDefault(CookBaseParams cookParams) {
        if (cookParams instanceof CookTimerParam) {
            CookTimerParam timeParam = (CookTimerParam) cookParams;
            if (cookTimerParam == null) {
                cookTimerParam = timeParam;
                // From here on, this view and the timer view refer to the same param object.
                cookBottomTimerView.initCookTimerParam(timeParam);
                return;
            }
            // Example: a param of 0 h 2 min 0 s overwrites the existing time with those values,
            // while the timer view keeps the object it already holds.
            cookTimerParam.resetTotalTimeMillisSeconds(timeParam.getHour(), timeParam.getMinute(), timeParam.getSecond());
        }
    }
}
