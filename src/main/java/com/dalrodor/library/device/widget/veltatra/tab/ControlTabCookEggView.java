/*
 * Hosts the manual egg-cooking tab: an egg size picker, an egg flavor picker and a timer view that
 * share one CookTimerParam. A jog dial moves focus through size, flavor and none using
 * curSelectedIndex, and left or right turns go to whichever picker reports itself selected. The
 * caller's EggCookingConditionListener is attached to both pickers. updateCookTimerParam turns the
 * pickers' current size and flavor into a duration and copies it into the shared param in place.
 * Only the constructor taking a CookTimerParam wires the timer and the pickers; with the others,
 * cookTimerParam stays null.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.cookegg.CookEggParamCondition;
import com.dalrodor.library.device.widget.veltatra.page.cookegg.CookPageEggFlavorView;
import com.dalrodor.library.device.widget.veltatra.page.cookegg.CookPageEggSizeView;

/**
 * desc: cook egg, choosing egg size and flavor
 */
public class ControlTabCookEggView extends VeltaTraBaseView {
    private CookPageEggSizeView manualCookEggSizeView;
    private CookPageEggFlavorView manualCookEggFlavorView;
    private CookTimerView cookTimerView;
    /**
     * Jog-dial focus: -1 means none, 0 the size picker, 1 the flavor picker.
     */
    private int curSelectedIndex = -1;
    private CookTimerParam cookTimerParam;
    /**
     * Starting flavor and size passed to the constructor; after they are applied, the current
     * values are read back from the pickers instead.
     */
    private int eggFlavor;
    private int eggSize;

    public ControlTabCookEggView(Context context) {
        super(context);
    }

    public ControlTabCookEggView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlTabCookEggView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Depends on initViews having assigned the child views during this(context). The timer view
     * receives the same param instance three times, as observer target, params and timer data, so
     * later in-place updates through refreshCookTimerParam act on the object the timer view holds.
     */
    public ControlTabCookEggView(Context context, CookTimerParam cookTimerParam,
                                 int curEggFlavor, int curEggSize,
                                 EggCookingConditionListener listener) {
        this(context);
        this.cookTimerParam = cookTimerParam;
        this.eggFlavor = curEggFlavor;
        this.eggSize = curEggSize;
        cookTimerView.setTimerObserver(cookTimerParam);
        cookTimerView.setCookParams(cookTimerParam);
        cookTimerView.initTimerParam(cookTimerParam);
        initEggCookingConditionListener(listener);
    }

    /**
     * Applies the starting size and flavor to the pickers, then attaches the same listener to
     * both.
     */
    private void initEggCookingConditionListener(EggCookingConditionListener listener) {
        manualCookEggSizeView.updateSelectedItem(eggSize);
        manualCookEggFlavorView.updateSelectedItem(eggFlavor);
        manualCookEggSizeView.setEggCookingListener(listener);
        manualCookEggFlavorView.setEggCookingListener(listener);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_control_tab_cook_egg_view;
    }

    @Override
    protected void initViews() {
        manualCookEggSizeView = findViewById(R.id.lib_widget_control_tab_cook_egg_view_ll_size_view);
        manualCookEggFlavorView = findViewById(R.id.lib_widget_control_tab_cook_egg_view_ll_flavor_view);
        cookTimerView = findViewById(R.id.lib_widget_control_tab_cook_egg_view_timer_view);
    }

    @Override
    public void setCookParams(CookBaseParams cookParams) {

    }

    /**
     * Only the two pickers receive the flags; the timer view is not updated here.
     */
    public void setViewCookingStatus(boolean isViewSelected, boolean isCooking) {
        manualCookEggSizeView.setViewCookingStatus(isViewSelected, isCooking);
        manualCookEggFlavorView.setViewCookingStatus(isViewSelected, isCooking);
    }

    @Override
    public void reset() {
        manualCookEggSizeView.reset();
        manualCookEggFlavorView.reset();
    }

    /**
     * True while the jog dial has no picker focused, including before the first press.
     */
    public boolean isEggItemsUnselected() {
        return curSelectedIndex == -1;
    }

    /**
     * Does nothing when nothing is focused; otherwise drops the focus and deselects both pickers.
     */
    public void clearJogDialSelectedUI() {
        if (curSelectedIndex != -1) {
            curSelectedIndex = -1;
            manualCookEggSizeView.setSelectedItem(false);
            manualCookEggFlavorView.setSelectedItem(false);
        }
    }

    /**
     * Cycles focus from -1 to 0 to 1 and back to -1. From -1, size gains focus and flavor is
     * cleared at the end. From 0, size loses focus and flavor gains it, and the early return keeps
     * flavor selected. From 1, both are cleared. Any other index leaves everything unchanged.
     */
    public void setJogDialSelected() {
        if (curSelectedIndex == -1) {
            curSelectedIndex = 0;
            manualCookEggSizeView.setSelectedItem(true);
        } else if (curSelectedIndex == 0) {
            curSelectedIndex = 1;
            manualCookEggSizeView.setSelectedItem(false);
            manualCookEggFlavorView.setSelectedItem(true);
            return;
        } else if (curSelectedIndex == 1) {
            curSelectedIndex = -1;
            manualCookEggSizeView.setSelectedItem(false);
        } else {
            return;
        }
        manualCookEggFlavorView.setSelectedItem(false);
    }

    /**
     * Size is checked first, so if both pickers report selected, only the size picker moves; with
     * neither selected, the turn is dropped.
     */
    public void setJogDialTurnLeft() {
        if (manualCookEggSizeView.isSelectedItem()) {
            manualCookEggSizeView.setJogDialTurnLeft();
        } else if (manualCookEggFlavorView.isSelectedItem()) {
            manualCookEggFlavorView.setJogDialTurnLeft();
        }
    }

    public void setJogDialTurnRight() {
        if (manualCookEggSizeView.isSelectedItem()) {
            manualCookEggSizeView.setJogDialTurnRight();
        } else if (manualCookEggFlavorView.isSelectedItem()) {
            manualCookEggFlavorView.setJogDialTurnRight();
        }
    }

    /**
     * Copies hours, minutes and seconds into the existing shared param instead of replacing it,
     * keeping the instance the timer view was given; the argument itself is not stored.
     */
    public void refreshCookTimerParam(CookTimerParam cookTimerParam) {
        this.cookTimerParam.resetTotalTimeMillisSeconds(cookTimerParam.getHour(), cookTimerParam.getMinute(), cookTimerParam.getSecond());
    }

    /**
     * Gets the param for the pickers' current size and flavor types through a
     * CookEggParamCondition constant, then copies its time into the shared param.
     */
    public void updateCookTimerParam() {
        CookTimerParam cookTimerParam = CookEggParamCondition.COOK_EGG_SMALL_SIZE_SOFT_FLAVOR.getCookTimerParam(
                manualCookEggSizeView.getCurEggSizeType(), manualCookEggFlavorView.getCurEggFlavorType());
        refreshCookTimerParam(cookTimerParam);
    }

    public CookTimerView getCookTimerView() {
        return cookTimerView;
    }

    /**
     * Reads the live value from the size picker, not the eggSize field; getCurEggSizeType returns
     * the same value.
     */
    public int getCurEggSize() {
        return manualCookEggSizeView.getCurEggSizeType();
    }

    /**
     * Reads the live value from the flavor picker, not the eggFlavor field; getCurEggFlavorType
     * returns the same value.
     */
    public int getCurEggFlavor() {
        return manualCookEggFlavorView.getCurEggFlavorType();
    }

    /**
     * The constructor hands one instance of this listener to both pickers.
     */
    public interface EggCookingConditionListener {
        void onEggSizeChanged(int eggSizeType);

        void onEggFlavorChanged(int eggFlavorType);
    }

    /**
     * Forwards clickability to both pickers; the timer view is left unchanged.
     */
    public void setItemClickable(boolean clickable) {
        manualCookEggSizeView.setItemClickable(clickable);
        manualCookEggFlavorView.setItemClickable(clickable);
    }

    public int getCurEggFlavorType() {
        return manualCookEggFlavorView.getCurEggFlavorType();
    }

    public int getCurEggSizeType() {
        return manualCookEggSizeView.getCurEggSizeType();
    }
}
