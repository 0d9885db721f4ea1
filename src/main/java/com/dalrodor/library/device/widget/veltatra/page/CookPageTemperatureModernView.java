/*
 * Lets the user pick a cooking temperature on a jog dial, with a committed preTemperature and
 * index and a pending newTemperature and newIndex. Dial callbacks and the add and minus steps fill
 * the pending pair. In direct mode (isChangeCookParamDirectly) every change commits at once.
 * Otherwise the confirm button stays visible while the pending and committed temperatures differ,
 * until a confirm click or onConfirmJogDialParamChanged commits the change. A commit writes the
 * temperature into the CookTemperatureParam given at construction, and setCookParams seeds both
 * pairs from an incoming parameter using the dial found in initViews.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.seekbar.MCJogdialView;

/**
 * Description : 温度设置
 */

public class CookPageTemperatureModernView extends CookPageBaseView {

    private MCJogdialView temperatureJogDialView;
    /**
     * Value array from the last parameter that carried a range; add bounds newIndex by its length,
     * or by 20 while it is null.
     */
    private int[] temperatureArray;
    /**
     * Committed temperature, loaded by setCookParams or copied from newTemperature on commit.
     */
    private int preTemperature;
    /**
     * Pending temperature; it differs from preTemperature only while a change waits for
     * confirmation.
     */
    private int newTemperature;
    private int index = 0; // 记录上一次的索引
    private int newIndex = 0; // 记录新的索引
    /**
     * Cleared by setCookParams for a disabled parameter and never set back, so add and minus
     * become no-ops.
     */
    private boolean isEnable = true;
    private CookTemperatureParam cookTemperatureParam;

    public CookPageTemperatureModernView(Context context) {
        super(context);
    }

    public CookPageTemperatureModernView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageTemperatureModernView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor sets cookTemperatureParam; without it the confirm button does nothing.
     */
    public CookPageTemperatureModernView(Context context, CookTemperatureParam cookTemperatureParam) {
        this(context);
        this.cookTemperatureParam = cookTemperatureParam;
        this.cookViewType = 1;
    }

    /**
     * A click with a pending change copies it into the committed pair, pushes it into
     * cookTemperatureParam, calls confirmTemperatureChanged and hides the button.
     */
    private void initButtonListener() {
        tvConfirm.setScaleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preTemperature != newTemperature && cookTemperatureParam != null) {
                    preTemperature = newTemperature;
                    index = newIndex;
                    updateObservableTemperatureParam(preTemperature);
                    cookTemperatureParam.confirmTemperatureChanged();
                    setConfirmButtonVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Touch and direct dial changes are handled identically by onChangeTemperatureValue.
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
     * Stores the dial's value and position as pending, then commits them in direct mode or shows
     * the button only while they differ from the committed temperature. For example, with 180
     * committed, 190 shows the button and 180 hides it.
     */
    private void onChangeTemperatureValue(boolean isTouch, int index, int changeValue) {
        this.newTemperature = changeValue;
        this.newIndex = index;
        if (isChangeCookParamDirectly) {
            preTemperature = newTemperature;
            this.index = newIndex;
            updateObservableTemperatureParam(preTemperature);
        } else {
            setConfirmButtonVisibility(preTemperature == newTemperature ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * When toView is true, the dial is set to newIndex and the temperature is read from the dial's
     * value array at that index, then committed or the button is toggled. When it is false, the
     * dial is aligned to preTemperature and both indices take the position the dial returns.
     */
    private void setTemperatureWithoutTouch(boolean toView) {
        if (toView) {
            int[] temperatureValues = temperatureJogDialView.getJogDialValueArr();
            newTemperature = temperatureValues[newIndex];
            temperatureJogDialView.setJogDialIndex(newIndex);
            if (isChangeCookParamDirectly) {
                preTemperature = newTemperature;
                index = newIndex;
                updateObservableTemperatureParam(preTemperature);
            } else {
                setConfirmButtonVisibility(newTemperature == preTemperature ? View.GONE : View.VISIBLE);
            }
        } else {
            newIndex = temperatureJogDialView.setJogDialIndexByValue(preTemperature);
            index = newIndex;
            updateParamListener(preTemperature);
        }
    }

    private void updateParamListener(int temperature) {
        if (cookTemperatureParam != null) {
            cookTemperatureParam.setPreTemperature(temperature);
        }
    }

    /**
     * Pushes the committed temperature into cookTemperatureParam when one exists.
     */
    private void updateObservableTemperatureParam(int temperature) {
        if (cookTemperatureParam != null) {
            cookTemperatureParam.setPreTemperature(temperature);
        }
    }

    public void showArcBgShadowEffect() {
        temperatureJogDialView.showArcBgShadowEffect();
    }

    public void setTextColorWhite() {
        temperatureJogDialView.setTextColorWhite();
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_temperature;
    }

    @Override
    protected void initViews() {
        // The dial and confirm views must be found before the listener setup that follows
        // dereferences them.
        rootView = findViewById(R.id.lib_widget_view_temperature_ll_root);

        temperatureJogDialView = findViewById(R.id.view_temperature_jogdial);
        slBtnShadowLayout = findViewById(R.id.lib_widget_cooking_view_confirm_button_sl_confirm_layout);
        tvConfirm = findViewById(R.id.lib_widget_cooking_view_tv_confirm_button);
        temperatureJogDialView.setStartAngle(120, 295);
        initJogDialViewListener();
        initButtonListener();
    }

    /**
     * Only a CookTemperatureParam is handled. Its temperature becomes both committed and pending,
     * and the dial's values are replaced only when a range is present. The dial and indices are
     * then aligned to the temperature.
     */
    @Override
    public void setCookParams(CookBaseParams cookParams) {
        if (cookParams instanceof CookTemperatureParam) {
            CookTemperatureParam temperatureParam = (CookTemperatureParam) cookParams;
            newTemperature = temperatureParam.getPreTemperature();
            preTemperature = newTemperature;
            if (null != temperatureParam.getTemperatureRange()) {
                temperatureArray = null;
                temperatureArray = temperatureParam.getTemperatureRange();
                temperatureJogDialView.setJogDialValueArr(temperatureArray);
            }
            setTemperatureWithoutTouch(false);
            // A disabled parameter locks the dial and add and minus for good; a later enabled one
            // does not unlock them.
            if (!cookParams.isEnable()) {
                isEnable = false;
                temperatureJogDialView.setJogDialEnable(false);
            }
        }
    }

    /**
     * Applies the confirm-click commit on request from the caller.
     */
    @Override
    public void onConfirmJogDialParamChanged() {
        if (preTemperature != newTemperature) {
            preTemperature = newTemperature;
            index = newIndex;
            updateObservableTemperatureParam(preTemperature);
            cookTemperatureParam.confirmTemperatureChanged();
            setConfirmButtonVisibility(View.GONE);
        }
    }

    /**
     * The cast throws for anything other than a CookTemperatureParam; the result is true when the
     * pending temperature matches it.
     */
    @Override
    public boolean isDefaultCookingParam(CookBaseParams cookParams) {
        CookTemperatureParam timerParam = (CookTemperatureParam) cookParams;
        return newTemperature == timerParam.getPreTemperature();
    }

    /**
     * Discards the pending change and moves the dial back to the committed temperature, taking
     * both indices from the dial; the button's visibility is not changed.
     */
    @Override
    public void revertValueChanged() {
        if (newTemperature != preTemperature) {
            newTemperature = preTemperature;
        }
        index = temperatureJogDialView.setJogDialIndexByValue(preTemperature);
        newIndex = index;
    }

    /**
     * Moves up one position. With 4 temperatures maxSize is 3, so newIndex 2 becomes 3 and a call
     * at 3 returns at once.
     */
    @Override
    public void add() {
        if (!isEnable) {
            return;
        }
        int maxSize = (null == temperatureArray ? 20 : temperatureArray.length - 1);
        if (newIndex == maxSize) {
            return;
        }
        newIndex = newIndex + 1;
        if (newIndex >= maxSize) {
            newIndex = maxSize;
        }

        setTemperatureWithoutTouch(true);
    }

    /**
     * Moves down one position, stopping at 0, then updates the dial like add.
     */
    @Override
    public void minus() {
        if (!isEnable) {
            return;
        }
        if (newIndex == 0) {
            return;
        }
        newIndex = newIndex - 1;
        if (newIndex <= 0) {
            newIndex = 0;
        }

        setTemperatureWithoutTouch(true);
    }

    /**
     * Returns the dial and both indices to position 0 without changing either temperature.
     */
    @Override
    public void reset() {
        index = 0;
        newIndex = 0;
        temperatureJogDialView.setJogDialIndex(index);
    }

    /**
     * The guide-help target is looked up by its own id in this page's layout.
     */
    @Override
    public View getGuideHelpTargetView() {
        return findViewById(R.id.view_temperature_jogdial_guided_view);
    }
}
