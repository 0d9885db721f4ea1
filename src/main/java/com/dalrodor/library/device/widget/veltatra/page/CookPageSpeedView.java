/*
 * Shows a cooking speed on a jog dial and keeps the current speed, its bounds and the dial's value
 * arrays in fields that all methods share. initViews sets up a default 1 to 10 array and wires the
 * dial, and touch changes copy the dial's value into the current speed. setCookParams sends
 * enabled params to a path that switches between a limited and a full array supplied by the param.
 * It sends disabled params to a path that may rebuild a 1..max array. add and minus step the speed
 * within the bounds, and every path needs initViews to have set the dial first.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.seekbar.MCJogdialView;

public class CookPageSpeedView extends CookPageBaseView {

    private MCJogdialView speedJogDial;

    /**
     * The minValue and maxValue fields clamp add and minus and are re-read from whichever array
     * the dial is given.
     */
    private int value = 1, minValue, maxValue = 10;

    private boolean isGuidedCookingNeed;
    private int[] limitSpeedArray, fullSpeedArray;

    public CookPageSpeedView(Context context) {
        super(context);
    }

    public CookPageSpeedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageSpeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_speed;
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_view_speed_ll_root);
        if (fullSpeedArray == null) {
            fullSpeedArray = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        }

        // Bounds come from the first and last elements, so the array is taken to be ascending.
        maxValue = fullSpeedArray[fullSpeedArray.length - 1];
        minValue = fullSpeedArray[0];

        speedJogDial = findViewById(R.id.lib_widget_view_speed_jogdial);
        speedJogDial.setUnitVisible(false);
        speedJogDial.setStartAngle(121, 300);
        speedJogDial.setJogDialValueArr(fullSpeedArray);
        speedJogDial.setValueChangeListener(new MCJogdialView.OnValueChangeListener() {
            @Override
            public void onDirectlyChangedValue(int position, int value) {
                onChangeSpeedValue(false);
            }

            @Override
            public void onTouchChangeValue(int position, int value) {
                // The field is named through the outer class because the callback parameter value
                // hides it.
                CookPageSpeedView.this.value = value;
                onChangeSpeedValue(true);
            }
        });

    }

    public void showArcBgShadowEffect(){
        speedJogDial.showArcBgShadowEffect();
    }

    @Override
    public void setCookParams(CookBaseParams param) {
        // Params of any other type are ignored and change nothing.
        if (!(param instanceof CookSpeedParam)) {
            return;
        }

        CookSpeedParam speedParam = (CookSpeedParam) param;
        if (param.isEnable()) {
            setSpeedWithoutTouch(speedParam);
        } else {
            setSpeedWithValueLimit(speedParam);
        }
    }

    /**
     * 设置可触摸调节的速度参数
     */
    private void setSpeedWithValueLimit(CookSpeedParam param) {
        value = param.getSpeedValue();

        // The array is rebuilt only for a positive maximum that differs from maxValue: a maximum
        // of 6 while maxValue is 10 gives 1..6 and maxValue 6, and a maximum of 0 keeps the
        // current array.
        if (param.getSpeedMaxValue() > 0 && param.getSpeedMaxValue() != maxValue) {
            minValue = 1;
            maxValue = param.getSpeedMaxValue();
            updateLimitSpeedArr();
            speedJogDial.setJogDialValueArr(limitSpeedArray);
        }

        speedJogDial.setJogDialIndexByValue(value);
    }

    /**
     * 设置不可触摸调节的速度参数
     */
    private void setSpeedWithoutTouch(CookSpeedParam param) {
        // Both arrays are adopted from the param only the first time both are non-null, and later
        // params cannot replace them.
        if (limitSpeedArray == null &&
                param.getSpeedLimitRange() != null &&
                param.getSpeedRange() != null) {
            limitSpeedArray = param.getSpeedLimitRange();
            fullSpeedArray = param.getSpeedRange();
            maxValue = fullSpeedArray[fullSpeedArray.length - 1];
            minValue = fullSpeedArray[0];
        }

        value = param.getSpeedValue();
        // Until a limit array exists, the dial keeps its range and only moves to the value.
        if (limitSpeedArray == null) {
            speedJogDial.setJogDialIndexByValue(value);
            return;
        }
        // Because the bounds follow the chosen array, add and minus clamp to the limited range
        // while isSetLimit is true.
        int[] speedArray = param.isSetLimit() ? limitSpeedArray : fullSpeedArray;
        maxValue = speedArray[speedArray.length - 1];
        minValue = speedArray[0];
        speedJogDial.setJogDialValueArr(speedArray);
        speedJogDial.setJogDialIndexByValue(value);
    }

    private void updateLimitSpeedArr() {
        // With minValue 1, slot i - 1 holds i, so maxValue 4 gives {1, 2, 3, 4}.
        limitSpeedArray = new int[maxValue];
        for (int i = minValue; i <= maxValue; i++) {
            limitSpeedArray[i - 1] = i;
        }
    }

    @Override
    public void reset() {
        // Only the value returns to 1, while the bounds and the dial's array stay as they were.
        value = 1;
        speedJogDial.setJogDialIndexByValue(value);
    }

    private void onChangeSpeedValue(boolean isFromTouch) {

    }


    @Override
    public View getGuideHelpTargetView() {
        return findViewById(R.id.lib_widget_view_speed_jogdial);
    }

    public void setTextColorWhite(boolean isGuidedCookingNeed) {
        speedJogDial.setTextColorWhite();
        this.isGuidedCookingNeed = isGuidedCookingNeed;
    }


    @Override
    public void add() {
        // The value is incremented and then clamped, so 9 with maxValue 10 becomes 10, and 10
        // stays 10.
        value++;
        if (value >= maxValue) {
            value = maxValue;
        }
        speedJogDial.setJogDialIndexByValue(value);
    }

    @Override
    public void minus() {
        // The value is decremented and then clamped, so 2 with minValue 1 becomes 1, and 1 stays
        // 1.
        value--;
        if (value <= minValue) {
            value = minValue;
        }
        speedJogDial.setJogDialIndexByValue(value);
    }
}
