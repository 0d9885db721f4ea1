/*
 * Lets the user pick between a short and a long cleaning mode, shown as two items above a bottom
 * timer. Tapping an item and pressing the jog dial both end in updateCleaningModeMode. That method
 * sets isShortCleaningMode, gives the two items opposite selected states, stores the localized
 * mode label, writes a fixed duration into the shared CookTimerParam, and then notifies the
 * optional tab listener. Only the constructor taking a CookTimerParam sets the param, the initial
 * mode and the click listeners; with the other constructors, cookTimerParam stays null.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageCommonView;

/**
 * desc: 2 kinds cleaning mode, short, long
 */
public class ControlTabCleaningView extends VeltaTraBaseView implements View.OnClickListener {
    /**
     * Assigned in initViews from the layout; on every mode update the short and long items are
     * given opposite selected values.
     */
    private CookPageCommonView cleaningShortModeView;
    private CookPageCommonView cleaningLongModeView;
    private CookBottomTimerView cookBottomTimerView;

    /**
     * Holds the chosen mode and defaults to true. The constructor and every mode update overwrite
     * it, and updateCookTimerParam reads it to pick the duration.
     */
    private boolean isShortCleaningMode = true;
    private OnTabItemChangedListener tabItemChangedListener;
    private CookTimerParam cookTimerParam;
    /**
     * Localized label of the current mode, empty until a mode is first applied;
     * getCleaningModeText returns it.
     */
    private String cleaningMode = "";

    public ControlTabCleaningView(Context context) {
        super(context);
    }

    public ControlTabCleaningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlTabCleaningView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The views used here are assigned in initViews, so they must exist once this(context)
     * returns. The initial mode goes through initCleaningModeMode rather than
     * updateCleaningModeMode, so construction neither overwrites the passed timer duration nor
     * fires the tab callback.
     */
    public ControlTabCleaningView(Context context, CookTimerParam cookTimerParam, boolean isShortCleaningMode) {
        this(context);
        this.cookTimerParam = cookTimerParam;
        initCleaningModeMode(isShortCleaningMode);
        cookBottomTimerView.initCookTimerParam(cookTimerParam);
        setListeners();
    }

    private void setListeners() {
        cleaningShortModeView.setOnClickListener(this);
        cleaningLongModeView.setOnClickListener(this);
    }

    /**
     * The listener is optional; when none is set, a mode change updates state without notifying
     * anyone.
     */
    private void tabItemSelectedCallback() {
        if (tabItemChangedListener != null) {
            tabItemChangedListener.OnTabItemChanged();
        }
    }

    private void initCleaningModeMode(boolean isShortCleaningMode) {
        this.isShortCleaningMode = isShortCleaningMode;
        cleaningShortModeView.updateItemSelectedStatus(isShortCleaningMode);
        cleaningLongModeView.updateItemSelectedStatus(!isShortCleaningMode);
        cleaningMode = isShortCleaningMode ? context.getString(R.string.short_cleaning) : context.getString(R.string.long_cleaning);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_control_tab_cook_cleaning;
    }

    @Override
    protected void initViews() {
        cleaningShortModeView =
                findViewById(R.id.lib_widget_control_tab_cook_cleaning_rl_short_cleaning_mode);
        updateItemContent(cleaningShortModeView, R.string.short_cleaning, R.drawable.lib_res_selector_img_cleaning_short_mode);
        cleaningLongModeView =
                findViewById(R.id.lib_widget_control_tab_cook_cleaning_rl_long_cleaning_mode);
        updateItemContent(cleaningLongModeView, R.string.long_cleaning, R.drawable.lib_res_selector_img_cleaning_long_mode);
        cookBottomTimerView = findViewById(
                R.id.lib_widget_control_tab_cook_cleaning_view_timer_view);
        cookBottomTimerView.setTimeTip(R.string.cleaning_time);
    }

    private void updateItemContent(CookPageCommonView cookPageCommonView, int stringId, int drawableId) {
        cookPageCommonView.setImageMode(drawableId);
        cookPageCommonView.setTextMode(stringId);
    }

    public boolean isShortCleaningMode() {
        return isShortCleaningMode;
    }

    @Override
    public void setCookParams(CookBaseParams cookParams) {

    }

    /**
     * Forwards the same flags to both mode items and to the timer, so all three show one selection
     * and cooking state.
     */
    public void setViewCookingStatus(boolean isViewSelected, boolean isCooking) {
        cleaningShortModeView.setViewCookingStatus(isViewSelected, isCooking);
        cleaningLongModeView.setViewCookingStatus(isViewSelected, isCooking);
        cookBottomTimerView.setViewCookingStatus(isViewSelected, isCooking);
    }

    /**
     * Puts the short item back into the selected look and resets both items; isShortCleaningMode,
     * cleaningMode and the timer param are left as they are.
     */
    @Override
    public void reset() {
        cleaningShortModeView.setSelected(true);
        cleaningLongModeView.setSelected(false);
        cleaningShortModeView.reset();
        cleaningLongModeView.reset();
    }

    public void setItemClickable(boolean clickable) {
        cleaningShortModeView.setClickable(clickable);
        cleaningLongModeView.setClickable(clickable);
    }

    /**
     * The flag is set first because updateCookTimerParam reads it, and the listener is told last
     * so it sees the new label and duration. Calling this with the current mode still rewrites the
     * duration and fires the callback.
     */
    public void updateCleaningModeMode(boolean isShortCleaningMode) {
        this.isShortCleaningMode = isShortCleaningMode;
        cleaningShortModeView.updateItemSelectedStatus(isShortCleaningMode);
        cleaningLongModeView.updateItemSelectedStatus(!isShortCleaningMode);
        cleaningMode =
                isShortCleaningMode ? context.getString(R.string.short_cleaning) : context.getString(R.string.long_cleaning);

        updateCookTimerParam();
        tabItemSelectedCallback();
    }

    /**
     * Maps the clicked item to a mode; a click from any other view id returns without touching
     * state.
     */
    @Override
    public void onClick(View v) {
        boolean isShortMode;
        int id = v.getId();
        if (id == R.id.lib_widget_control_tab_cook_cleaning_rl_short_cleaning_mode) {
            isShortMode = true;
        } else if (id == R.id.lib_widget_control_tab_cook_cleaning_rl_long_cleaning_mode) {
            isShortMode = false;
        } else {
            return;
        }

        updateCleaningModeMode(isShortMode);
    }

    /**
     * Flips both items, then reads the short item's new selected state to choose the mode, so each
     * press toggles short to long and back. updateCleaningModeMode then reapplies matching
     * selected states to both items.
     */
    public void setJogDialSelected() {
        cleaningShortModeView.reverseItemSelectedStatus();
        cleaningLongModeView.reverseItemSelectedStatus();
        updateCleaningModeMode(cleaningShortModeView.isViewSelected());
    }

    public void setTabItemChangedListener(OnTabItemChangedListener listener) {
        tabItemChangedListener = listener;
    }

    /**
     * Writes a fixed duration into the shared param in place, in hour, minute, second order: short
     * mode gives 0 h 1 min 30 s and long mode 0 h 1 min 45 s. Requires cookTimerParam to be set,
     * which only the CookTimerParam constructor does.
     */
    public void updateCookTimerParam() {
        if (isShortCleaningMode) {
            cookTimerParam.resetTotalTimeMillisSeconds(0, 1, 30);
        } else {
            cookTimerParam.resetTotalTimeMillisSeconds(0, 1, 45);
        }
    }

    public String getCleaningModeText() {
        return cleaningMode;
    }

    /**
     * Implemented by the owner to react after a mode change made through updateCleaningModeMode,
     * whether it came from a click or a jog-dial press.
     */
    public interface OnTabItemChangedListener {
        /**
         * if check status changed, callback
         */
        void OnTabItemChanged();
    }
}
