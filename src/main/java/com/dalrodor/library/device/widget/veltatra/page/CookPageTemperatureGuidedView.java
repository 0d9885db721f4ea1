/*
 * Shows a jog dial for choosing a cooking temperature from a value array. It keeps two pairs of
 * state: the committed preTemperature and index, and the pending newTemperature and newIndex. Dial
 * callbacks and the add and minus steps write the pending pair. When isChangeCookParamDirectly is
 * set, a change is committed at once. Otherwise the confirm button is shown only while the pending
 * and committed temperatures differ, and a confirm click or onConfirmJogDialParamChanged commits
 * the change. Each commit writes the temperature into the CookTemperatureParam passed at
 * construction, and setCookParams relies on the dial that initViews looks up.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.seekbar.MCJogdialView;

/**
 * Description : 温度设置
 */

public class CookPageTemperatureGuidedView extends CookPageBaseView {

    private MCJogdialView temperatureJogDialView;
    /**
     * Values the dial steps through, replaced by setCookParams when a parameter carries a range;
     * add takes its upper index bound from this array's length, or uses 20 while it is null.
     */
    private int[] temperatureArray;
    /**
     * Committed temperature: the value loaded by setCookParams or the last one written to
     * cookTemperatureParam.
     */
    private int preTemperature;
    /**
     * Pending temperature from the dial or from add and minus; it differs from preTemperature only
     * while a change waits for confirmation.
     */
    private int newTemperature;
    /**
     * Set equal to newIndex on every commit, revert and reset.
     */
    private int index = 0; // 记录上一次的索引
    private int newIndex = 0; // 记录新的索引
    /**
     * Cleared by setCookParams for a disabled parameter, and nothing here sets it back to true, so
     * add and minus stay no-ops from then on.
     */
    private boolean isEnable = true;
    /**
     * Written on each dial callback: true for a touch change, false for a direct change.
     */
    private boolean isTouch;
    private CookTemperatureParam cookTemperatureParam;

    private CookTemperatureParam defaultCookingParam;

    public CookPageTemperatureGuidedView(Context context) {
        super(context);
    }

    public CookPageTemperatureGuidedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageTemperatureGuidedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor sets cookTemperatureParam; views built through the others have it
     * null, and the confirm button then does nothing.
     */
    public CookPageTemperatureGuidedView(Context context, CookTemperatureParam cookTemperatureParam) {
        this(context);
        this.cookTemperatureParam = cookTemperatureParam;
        this.cookViewType = 1;
    }

    /**
     * A confirm click commits the pending pair, pushes the temperature into cookTemperatureParam,
     * calls confirmTemperatureChanged on it and hides the button; with nothing pending the click
     * has no effect.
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

    public void saveDefaultCookingParam(CookTemperatureParam temperatureParam) {
        this.defaultCookingParam = temperatureParam;
    }

    /**
     * Both dial callbacks route to onChangeTemperatureValue, and the flag records only whether the
     * change came from touch.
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
     * Records the dial position as pending, then commits at once in direct mode or toggles the
     * button. For example, with 180 committed, moving the dial to 200 shows the button and moving
     * it back to 180 hides it.
     */
    private void onChangeTemperatureValue(boolean isTouch, int index, int changeValue) {
        this.newTemperature = changeValue;
        this.newIndex = index;
        this.isTouch = isTouch;
        if (isChangeCookParamDirectly) {
            preTemperature = newTemperature;
            this.index = newIndex;
            updateObservableTemperatureParam(preTemperature);
        } else {
            setConfirmButtonVisibility(preTemperature == newTemperature ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * When toView is true, the dial is moved to newIndex and the temperature is read from the
     * dial's own value array, so newIndex must be valid there; the result is then committed or
     * toggles the button, as for a dial change. When it is false, the dial is moved to the
     * committed temperature and both indices take the index the dial reports.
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
            updateParamListener(true, preTemperature);
        }
    }

    private void updateParamListener(boolean isSetValue, int temperature) {
        if (cookTemperatureParam != null) {
            cookTemperatureParam.setPreTemperature(temperature);
        }
    }

    /**
     * Pushes a committed temperature into cookTemperatureParam; when none was given, the value
     * lives only in this view.
     */
    private void updateObservableTemperatureParam(int temperature) {
        if (cookTemperatureParam != null) {
            cookTemperatureParam.setPreTemperature(temperature);
        }
    }

    public void showArcBgShadowEffect() {
        temperatureJogDialView.showArcBgShadowEffect();
    }

    /**
     * The cast requires the dial's parent to supply MarginLayoutParams, otherwise a
     * ClassCastException is thrown; calling setLayoutParams again makes the new top margin take
     * effect.
     */
    public void setJogDialViewMarginTop(int marginTop) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) temperatureJogDialView.getLayoutParams();
        layoutParams.topMargin = marginTop;
        temperatureJogDialView.setLayoutParams(layoutParams);
    }

    public void showDefaultArcBg() {
        temperatureJogDialView.isShowDefaultArgBg(true);
    }

    public void setTextColorWhite() {
        temperatureJogDialView.setTextColorWhite();
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_guided_page_temperature;
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_view_guided_temperature_page_ll_root);

        temperatureJogDialView = findViewById(R.id.view_temperature_jogdial);
        slBtnShadowLayout = findViewById(R.id.lib_widget_cooking_view_confirm_button_sl_confirm_layout);
        tvConfirm = findViewById(R.id.lib_widget_cooking_view_tv_confirm_button);
        temperatureJogDialView.setStartAngle(120, 295);
        // Listeners are registered only after the dial and tvConfirm have been found, because both
        // registrations dereference them.
        initJogDialViewListener();
        initButtonListener();
        setTextColorWhite();
    }

    /**
     * Ignores any parameter that is not a CookTemperatureParam. It loads the temperature as both
     * committed and pending, so no confirm button is due, and replaces the dial's values only when
     * a range is present. It then aligns the dial and both indices to that temperature.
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
            // Disabling works one way only: a later enabled parameter does not re-enable the dial
            // or add and minus.
            if (!cookParams.isEnable()) {
                isEnable = false;
                temperatureJogDialView.setJogDialEnable(false);
            }
        }
    }

    /**
     * Performs the same commit as a confirm click, started by the caller instead of the button.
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
     * The argument must be a CookTemperatureParam or the cast throws; the result is true when the
     * pending temperature equals that parameter's temperature.
     */
    @Override
    public boolean isDefaultCookingParam(CookBaseParams cookParams) {
        CookTemperatureParam temperatureParam = (CookTemperatureParam) cookParams;
        return newTemperature == temperatureParam.getPreTemperature();
    }

    /**
     * Drops the pending change by moving newTemperature and the dial back to the committed value,
     * with both indices taken from the dial; the confirm button's visibility is left as it is.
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
     * Steps one position up. With 5 temperatures maxSize is 4, so newIndex 3 becomes 4 and a call
     * at 4 returns unchanged; without an array the bound is 20.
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
     * Steps one position down and stops at 0, then updates the dial and commits or toggles the
     * button, as add does.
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
     * Moves the dial and both indices to position 0, but leaves both temperatures unchanged and
     * sends nothing to cookTemperatureParam.
     */
    @Override
    public void reset() {
        index = 0;
        newIndex = 0;
        temperatureJogDialView.setJogDialIndex(index);
    }

    /**
     * Returns the dial itself as the target for guide help.
     */
    @Override
    public View getGuideHelpTargetView() {
        return findViewById(R.id.view_temperature_jogdial);
    }
}
