/*
 * Keeps a jog dial and a speed parameter in step in both directions. setCookParams reads the
 * parameter's range (or limited range) and its value, then moves the dial to that value's index. A
 * touch, a dial change, or add and minus all go through onChangeSpeedValue, which either writes
 * the value into the parameter or asks the parameter to confirm it. speed holds the last accepted
 * value and newSpeed the one on the dial, which lets revertValueChanged restore and
 * isDefaultCookingParam compare. The observer runs setCookParams again whenever the parameter
 * changes.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.seekbar.ClassicJogDialView;
import com.dalrodor.library.device.widget.veltatra.CookViewStateCallback;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;

/**
 * The speed page of the classic manual cook screen: a jog dial over the speed range (or the
 * limited range while a limit holds). A turn of the dial is the new speed; it is given to the
 * parameter at once, or, while the parameters may not change directly, kept as the new speed the
 * cooking controller confirms.
 */
public class CookPageSpeedClassicView extends CookPageBaseView {

    private ClassicJogDialView speedJogDialView;
    /**
     * Null when the view is built from a layout or before initCookSpeedParam; onChangeSpeedValue
     * and revertValueChanged then change only this view.
     */
    private CookSpeedParam cookSpeedParam;
    /** The speeds the dial offers; set in initViews, which runs before field initialisers. */
    private int[] speedArray;
    /**
     * The accepted speed: set from the parameter, or by a direct change. A change that waits for
     * confirmation leaves it as it was.
     */
    private int speed;
    private int newSpeed;
    /**
     * Position on the dial within speedArray; add and minus keep it between 0 and
     * speedArray.length - 1.
     */
    private int index;

    private final Observer<CookBaseParams> observer = new Observer<CookBaseParams>() {
        @Override
        public void onChanged(final CookBaseParams params) {
            // Parameter changes may arrive off the main thread, and the dial must be touched on
            // it, so such calls are posted to this view.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setCookParams(params);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setCookParams(params);
                    }
                });
            }
        }
    };

    public CookPageSpeedClassicView(Context context) {
        super(context);
        cookViewType = 3;
    }

    public CookPageSpeedClassicView(Context context, CookSpeedParam cookSpeedParam) {
        this(context);
        // Assigned after this(context) returns, so it is still null while the parent's
        // construction runs initViews.
        this.cookSpeedParam = cookSpeedParam;
    }

    public CookPageSpeedClassicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageSpeedClassicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_classic_speed_view;
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_classic_view_speed_rl_root);
        speedJogDialView = findViewById(R.id.lib_widget_classic_view_speed_jog_dial);
        speedJogDialView.setStartAngle(121, 295);
        speedJogDialView.setUnitVisible(false);
        if (speedArray == null) {
            // Speeds 1 to 10 fill the dial until a parameter brings its own range.
            speedArray = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        }
        speedJogDialView.setJogDialValueArr(speedArray);
        speedJogDialView.setValueChangeListener(new ClassicJogDialView.OnValueChangeListener() {
            @Override
            public void onDirectlyChangedValue(int index, int value, boolean isFull) {
                onChangeSpeedValue(index, value);
            }

            @Override
            public void onRotateAngleChanged(float startAngle, float angle, int index, int value) {
                // The dial is given the index and angle of the turn; the value itself is taken
                // only by the two other callbacks.
                speedJogDialView.invokeJogDialTouchChanged(index, angle);
            }

            @Override
            public void onTouchChangeValue(int index, int value) {
                onChangeSpeedValue(index, value);
            }
        });
    }

    /**
     * Shows the parameter and follows its later changes for as long as the owner lives.
     */
    public void initCookSpeedParam(LifecycleOwner lifecycleOwner, CookSpeedParam cookSpeedParam) {
        this.cookSpeedParam = cookSpeedParam;
        cookSpeedParam.setLifecycleOwner(lifecycleOwner);
        cookSpeedParam.setObserver(observer);
        setEnable(cookSpeedParam.isEnable());
        setCookParams(cookSpeedParam);
    }

    public void setJogDialClickEvent(CookViewStateCallback cookAreaStateCallback) {
        speedJogDialView.setOnClickListener(cookAreaStateCallback);
    }

    private void onChangeSpeedValue(int index, int value) {
        this.index = index;
        newSpeed = value;
        // In direct mode the value is accepted at once and speed follows it. Otherwise speed keeps
        // the old value, so revertValueChanged can go back to it.
        if (isChangeCookParamDirectly && cookSpeedParam != null) {
            speed = value;
            cookSpeedParam.setSpeedValue(value);
        } else if (cookSpeedParam != null) {
            cookSpeedParam.changeSpeedValueNow(value);
        }
    }

    /**
     * Blocks the dial while a speed waits for the user's safety confirmation.
     */
    public void isDisallowJogDialOperation(boolean disallow) {
        // Even when not disallowed, the dial stays off while the page itself is disabled.
        speedJogDialView.setJogDialEnable(isEnable && !disallow);
    }

    /** The speed the dial shows, which may still wait for the confirm. */
    public int getNewSpeed() {
        return newSpeed;
    }

    @Override
    public void setCookParams(CookBaseParams baseParams) {
        if (!(baseParams instanceof CookSpeedParam)) {
            return;
        }
        CookSpeedParam speedParam = (CookSpeedParam) baseParams;
        // A limit swaps in the narrower range; a null or empty range keeps the array the dial
        // already shows.
        int[] range = speedParam.isSetLimit() ? speedParam.getSpeedLimitRange() : speedParam.getSpeedRange();
        if (range != null && range.length > 0) {
            speedArray = range;
            speedJogDialView.setJogDialValueArr(speedArray);
        }
        speed = speedParam.getSpeedValue();
        newSpeed = speed;
        // A value not in the array leaves index 0. With speeds 1 to 10, speed 4 gives index 3,
        // while speed 12 gives index 0, the first speed.
        index = 0;
        for (int i = 0; i < speedArray.length; i++) {
            if (speedArray[i] == speed) {
                index = i;
                break;
            }
        }
        speedJogDialView.setJogDialIndex(index);
    }

    @Override
    public void add() {
        // With ten speeds, index 9 is the top, so add does nothing there; minus likewise stops at
        // index 0. Both take the same path as a touch.
        if (isEnable && index < speedArray.length - 1) {
            index++;
            speedJogDialView.setJogDialIndex(index);
            onChangeSpeedValue(index, speedArray[index]);
        }
    }

    @Override
    public void minus() {
        if (isEnable && index > 0) {
            index--;
            speedJogDialView.setJogDialIndex(index);
            onChangeSpeedValue(index, speedArray[index]);
        }
    }

    @Override
    public void revertValueChanged() {
        newSpeed = speed;
        if (cookSpeedParam != null) {
            // Reading the parameter again moves the dial back to its stored value and index.
            setCookParams(cookSpeedParam);
        }
    }

    @Override
    public boolean isDefaultCookingParam(CookBaseParams cookParams) {
        // True only for a speed parameter whose value equals speed, the accepted value, not the
        // one still waiting on the dial.
        return cookParams instanceof CookSpeedParam && ((CookSpeedParam) cookParams).getSpeedValue() == speed;
    }

    @Override
    public View getGuideHelpTargetView() {
        return speedJogDialView;
    }
}
