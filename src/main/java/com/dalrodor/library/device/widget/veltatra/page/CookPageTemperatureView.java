/*
 * Shows a temperature jog dial that keeps a single selected value and position, preTemperature and
 * index, with no pending or confirm stage: each dial change overwrites them. setCookParams loads
 * the value array and temperature from a CookTemperatureParam and can lock the dial. add and minus
 * move index within the array's bounds. The page declares its own private slBtnShadowLayout and
 * tvConfirm, which hide the inherited fields of those names, and its setConfirmButtonVisibility
 * works on this page's own shadow layout.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookCurTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.seekbar.MCJogdialView;

/**
 * Description : 温度设置
 */

public class CookPageTemperatureView extends CookPageBaseView {

    private MCJogdialView temperatureJogDialView;
    /**
     * Value array from the last CookTemperatureParam that carried a range; add caps index by its
     * length, or at 20 while it is null.
     */
    private int[] temperatureArray;
    /**
     * Temperature last reported by the dial or loaded by setCookParams.
     */
    private int preTemperature;
    private int index = 0; // 记录上一次的索引
    /**
     * Cleared by a disabled parameter and never set back here, so add and minus stay no-ops
     * afterwards.
     */
    private boolean isEnable = true;

    /**
     * This private field hides the inherited slBtnShadowLayout; initViews assigns this one, and
     * setConfirmButtonVisibility below reads it.
     */
    private ShadowLayout slBtnShadowLayout;

    public void setArcColorRed() {
    }

    /**
     * This field hides the inherited tvConfirm in the same way; initButtonListener registers on
     * this one.
     */
    private CommonTextView tvConfirm;

    public CookPageTemperatureView(Context context) {
        super(context);
    }

    public CookPageTemperatureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageTemperatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initButtonListener() {
        tvConfirm.setScaleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Touch and direct dial changes both end in onChangeTemperatureValue, which treats them alike.
     */
    private void initJogDialViewListener() {
        temperatureJogDialView.setValueChangeListener(new MCJogdialView.OnValueChangeListener() {
            @Override
            public void onDirectlyChangedValue(int curPos, int changeValue) {
                onChangeTemperatureValue(false, curPos, changeValue);
            }

            @Override
            public void onTouchChangeValue(int curPos, int changeValue) {
                onChangeTemperatureValue(true, curPos, changeValue);
            }
        });
    }

    /**
     * Each dial change overwrites the current temperature and position at once.
     */
    private void onChangeTemperatureValue(boolean isTouch, int index, int changeValue) {
        this.preTemperature = changeValue;
        this.index = index;
    }

    private void setTemperatureWithoutTouch(boolean toView) {
    }

    public void showArcBgShadowEffect() {
        temperatureJogDialView.showArcBgShadowEffect();
    }

    /**
     * The cast requires MarginLayoutParams from the dial's parent or it throws; setLayoutParams
     * reapplies them so the new top margin is used.
     */
    public void setJogDialViewMarginTop(int marginTop) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) temperatureJogDialView.getLayoutParams();
        layoutParams.topMargin = marginTop;
        temperatureJogDialView.setLayoutParams(layoutParams);
    }

    public void setTextColorWhite() {
        temperatureJogDialView.setTextColorWhite();
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_temperature;
    }

    /**
     * The dial and confirm views are found before listeners are registered on them, because both
     * registrations dereference them.
     */
    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_view_temperature_ll_root);

        temperatureJogDialView = findViewById(R.id.view_temperature_jogdial);
        slBtnShadowLayout = findViewById(R.id.lib_widget_cooking_view_confirm_button_sl_confirm_layout);
        tvConfirm = findViewById(R.id.lib_widget_cooking_view_tv_confirm_button);
        temperatureJogDialView.setStartAngle(121, 300);
        initJogDialViewListener();
        initButtonListener();
    }

    /**
     * For a CookTemperatureParam, it loads the temperature and replaces the dial's values only
     * when a range is present; a disabled parameter locks the dial and add and minus.
     */
    @Override
    public void setCookParams(CookBaseParams cookParams) {
        if (cookParams instanceof CookTemperatureParam) {
            CookTemperatureParam temperatureParam = (CookTemperatureParam) cookParams;
            preTemperature = temperatureParam.getPreTemperature();
            if (null != temperatureParam.getTemperatureRange()) {
                temperatureArray = null;
                temperatureArray = temperatureParam.getTemperatureRange();
                temperatureJogDialView.setJogDialValueArr(temperatureArray);
            }
            setTemperatureWithoutTouch(false);
            if (!cookParams.isEnable()) {
                isEnable = false;
                temperatureJogDialView.setJogDialEnable(false);
            }
        } else if (cookParams instanceof CookCurTemperatureParam) {
            CookCurTemperatureParam param = (CookCurTemperatureParam) cookParams;
        }
    }

    /**
     * Sets index and the dial back to position 0 while preTemperature keeps its value.
     */
    @Override
    public void reset() {
        index = 0;
        temperatureJogDialView.setJogDialIndex(index);
    }

    /**
     * Moves index one step up, capped at the last array position. With 3 values the cap is 2, so a
     * call at 2 returns at once; without an array the cap is 20.
     */
    @Override
    public void add() {
        if (!isEnable) {
            return;
        }
        int maxSize = (null == temperatureArray ? 20 : temperatureArray.length - 1);
        if (index == maxSize) {
            return;
        }
        index = index + 1;
        if (index >= maxSize) {
            index = maxSize;
        }
        setTemperatureWithoutTouch(true);
    }

    /**
     * Moves index one step down and stops at 0.
     */
    @Override
    public void minus() {
        if (!isEnable) {
            return;
        }
        if (index == 0) {
            return;
        }
        index = index - 1;
        if (index <= 0) {
            index = 0;
        }
        setTemperatureWithoutTouch(true);
    }

    /**
     * Returns the dial as the target for guide help.
     */
    @Override
    public View getGuideHelpTargetView() {
        return findViewById(R.id.view_temperature_jogdial);
    }

    /**
     * Overrides the inherited method so it acts on this page's own slBtnShadowLayout, which
     * initViews must have assigned first.
     */
    @Override
    public void setConfirmButtonVisibility(int visibility) {
        slBtnShadowLayout.setVisibility(visibility);
    }
}
