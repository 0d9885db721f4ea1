/*
 * Drives a cooking page where the user picks a target temperature on a jog dial, and the page
 * shows the device's current temperature both as text and as a filled-dot fraction of the target.
 * A target can come from three places: a touch on the dial, the add and minus steps, or an
 * observed CookTemperatureParam. Each choice made on the page is written back into that parameter.
 * When max-temperature limiting is enabled and the target is above the limit, a handler ticks once
 * a second while the device is between the limit and the target. Its callback then shows the
 * target instead of the reading and sets the reached flag. The views must be found by initViews
 * before setCookParams or any dial call runs.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Observer;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.CookViewStateCallback;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.utils.MaxLimitedTemperatureHandler;
import com.dalrodor.library.device.widget.veltatra.utils.ReachTemperatureCountDownCallback;
import com.dalrodor.library.device.widget.seekbar.ClassicJogDialView;

/**
 * 经典布盘样式
 */
public class CookPageTemperatureClassicView extends CookPageBaseView {

    private ClassicJogDialView temperatureJogDialView;
    private CommonTextView tvDeviceTemperature;
    private ImageView imgDivider;

    /**
     * These cooking-state flags are refreshed together by setDeviceCookingState. They decide
     * whether the limit countdown runs and whether the text shows the target instead of the
     * reading.
     */
    private boolean isDeviceRunning;
    private boolean isPauseCooking;
    private boolean isResumeCooking;
    private boolean isDeviceCupNTCOn;
    private boolean hasReachMaxLimitedCookTemperature;
    private boolean isResumeForegroundCooking;

    /**
     * Holds the value last written to the text, which may be the target rather than the reading. A
     * later reading below it counts as falling.
     */
    private int previousDeviceTemperatureValue;
    /**
     * Temperature steps from the parameter's range. While null, add() treats 20 as the top index.
     */
    private int[] temperatureArray;
    private int curTemperature;
    private CookTemperatureParam cookTemperatureParam;
    /**
     * Keeps the last computed dot fraction so that turning the cup NTC off can restore it after
     * the dial was forced to zero.
     */
    private float dotActivePercent;
    // 默认温度档位
    private int index = 0;
    // 是否处于烹饪状态
    private boolean isInCookingState;
    // 设备温度显示状态
    private int deviceTemperatureVisibility = View.GONE;
    // 最大限制温度
    private int maxLimitedCookTemperature;
    /**
     * Limiting is active only when this is true and maxLimitedCookTemperature is above zero.
     */
    private boolean limitMaxCookTemperature;
    // 最大温度倒计时
    private final long initialCountDownSeconds = 30000L;
    /**
     * Countdown budget handed to a new handler. Pausing stores the remaining time here so that
     * resuming continues from it instead of restarting.
     */
    private long totalCountDownSeconds = initialCountDownSeconds;
    /**
     * Created lazily by initMaxLimitedTemperatureHandler and set back to null whenever the
     * countdown is stopped.
     */
    private MaxLimitedTemperatureHandler maxTemperatureHandler;

    // 参数变化时在主线程同步温度档位
    private Observer<CookBaseParams> observer = new Observer<CookBaseParams>() {
        @Override
        public void onChanged(final CookBaseParams params) {
            // Views may only be touched on the main thread, so updates from other threads are
            // posted there. The false path only moves the dial to the value and does not write it
            // back into the parameter.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                curTemperature = ((CookTemperatureParam) params).getPreTemperature();
                setTemperatureWithoutTouch(false);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        curTemperature = ((CookTemperatureParam) params).getPreTemperature();
                        setTemperatureWithoutTouch(false);
                    }
                });
            }
        }
    };

    public CookPageTemperatureClassicView(Context context) {
        super(context);
    }

    public CookPageTemperatureClassicView(final Context context,
                                          final int deviceTemperature,
                                          final CookTemperatureParam cookTemperatureParam) {
        super(context);
        initCookTemperatureParam(cookTemperatureParam, deviceTemperature, false);
    }

    public CookPageTemperatureClassicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cookViewType = 1;
    }

    public CookPageTemperatureClassicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cookViewType = 1;
    }

    @Override
    public void add() {
        // A disabled page ignores steps.
        if (!isEnable) {
            return;
        }
        // Upper bound for index, which is the last array position. For example, a five-step range
        // gives 4, so index 4 returns unchanged.
        final int length =
                (temperatureArray == null) ?
                        20 :
                        temperatureArray.length - 1;
        if (index == length) {
            return;
        }
        index++;
        if (index >= length) {
            index = length;
        }
        setTemperatureWithoutTouch(true);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_classic_temperature_view;
    }

    @Override
    public View getGuideHelpTargetView() {
        return findViewById(R.id.lib_widget_classic_view_temperature_jog_dial);
    }

    /**
     * Returns the reading divided by the target. For example, a reading of 90 with a target of 120
     * gives 0.75. The value is 0 when either is 0, which also avoids dividing by zero.
     */
    protected float getTemperaturePercent(final boolean isDeviceTemperatureFalling) {
        // A fall is either forced by the caller or inferred from the reading dropping below the
        // last shown value.
        boolean isTemperatureFalling = isDeviceTemperatureFalling || previousDeviceTemperatureValue > deviceTemperature;
        float temperatureQuotient = 0.0f;
        if (isSetLimitedCookTemperature() && (isDeviceRunning || isPauseCooking) && isTemperatureFalling) {
            if (deviceTemperature != 0 && curTemperature != 0) {
                temperatureQuotient = deviceTemperature / (float) deviceTemperature;
            }
            return temperatureQuotient;
        }
        if (deviceTemperature != 0 && curTemperature != 0) {
            temperatureQuotient = deviceTemperature / (float) curTemperature;
        }
        return temperatureQuotient;
    }

    public boolean hasReachMaxLimitedCookTemperature() {
        return hasReachMaxLimitedCookTemperature;
    }

    /**
     * Stores the parameter and subscribes to its changes. It copies the limit settings, then
     * applies the reading, reached flag, enabled state and target in that order, because
     * setCookParams relies on the limit and state fields already set. Resuming a foreground cook
     * also starts the page in the cooking state.
     */
    public void initCookTemperatureParam(final CookTemperatureParam cookTemperatureParam,
                                         final int deviceTemperature,
                                         final boolean isResumeForegroundCooking) {
        this.cookTemperatureParam = cookTemperatureParam;
        this.cookTemperatureParam.setObserver(observer);
        cookViewType = 1;
        this.isResumeForegroundCooking = isResumeForegroundCooking;
        this.maxLimitedCookTemperature = cookTemperatureParam.getMaxLimitedCookTemperature();
        this.limitMaxCookTemperature = cookTemperatureParam.isLimitMaxCookTemperature();
        this.isInCookingState = isResumeForegroundCooking;

        setDeviceTemperature(deviceTemperature);

        setMaxLimitedCookTemperatureFlag(cookTemperatureParam.isReachMaxLimitedCookTemperature());
        setEnable(cookTemperatureParam.isEnable());
        setCookParams(cookTemperatureParam);
    }

    @Override
    public void initStateEffect() {
        // rootView is null until initViews has run, so the effect is skipped before that.
        if (rootView != null) {
            setEnabled(isEnable);
            rootView.setEnabled(isEnable);
            temperatureJogDialView.setJogDialEnable(isEnable);
            setChildViewAlphaEffect();
        }
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.lib_widget_view_temperature_rl_root);
        temperatureJogDialView = findViewById(R.id.lib_widget_classic_view_temperature_jog_dial);
        imgSelectedBg = findViewById(R.id.lib_widget_classic_view_temperature_selected_bg);
        imgDivider = findViewById(R.id.lib_widget_classic_view_temperature_img_divider);
        tvDeviceTemperature = findViewById(R.id.lib_widget_classic_view_temperature_tv_device_temperature);
        temperatureJogDialView.setStartAngle(121, 295);
        initJogDialViewListener();
    }

    public boolean isDeviceCupNTCOn() {
        return isDeviceCupNTCOn;
    }

    @Override
    public void minus() {
        if (!isEnable) {
            return;
        }
        // Stops at the first step. The index is never negative.
        if (index == 0) {
            return;
        }
        index--;
        if (index <= 0) {
            index = 0;
        }
        setTemperatureWithoutTouch(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so its callback cannot update views after the page leaves the
        // window.
        removeMaxTemperatureUpdatedMsg();
    }

    @Override
    public void reset() {
        dotActivePercent = 0.0f;
        temperatureJogDialView.updateActiveDotView(0F);
        removeMaxTemperatureUpdatedMsg();
    }

    /**
     * Ignores parameters that are not CookTemperatureParam. A null range keeps the previous steps.
     * The dial is moved to the stored target without writing it back. The enabled visuals are
     * reapplied only when the enabled state actually changes.
     */
    @Override
    public void setCookParams(final CookBaseParams cookParams) {
        if (cookParams instanceof CookTemperatureParam) {
            CookTemperatureParam cookTemperatureParam = (CookTemperatureParam) cookParams;
            curTemperature = cookTemperatureParam.getPreTemperature();
            if (cookTemperatureParam.getTemperatureRange() != null) {
                temperatureArray = null;
                temperatureArray = cookTemperatureParam.getTemperatureRange();
                temperatureJogDialView.setJogDialValueArr(temperatureArray);
            }
            setTemperatureWithoutTouch(false);
            if (cookTemperatureParam.isEnable() != isEnable) {
                isEnable = cookTemperatureParam.isEnable();
                initStateEffect();
            }
        }
    }

    /**
     * When limiting is on and the device reports the max has been reached, a pause first saves the
     * remaining countdown. checkMaxTemperatureUpdatedTimer then stops or restarts the countdown to
     * match the new state.
     */
    public void setDeviceCookingState(final boolean isInCookingState,
                                      final boolean isDeviceRunning,
                                      final boolean isPauseCooking,
                                      final boolean isResumeCooking,
                                      final boolean isReachMaxLimitedCookTemperature) {
        this.isInCookingState = isInCookingState;
        this.isPauseCooking = isPauseCooking;
        this.isResumeCooking = isResumeCooking;
        this.isDeviceRunning = isDeviceRunning;

        setDeviceTemperatureVisibility();
        if (isCheckLimitedCookTemperature() && isReachMaxLimitedCookTemperature) {
            if (isPauseCooking) {
                recordTemperatureDelayedTime();
            }
            checkMaxTemperatureUpdatedTimer();
        }
    }

    /**
     * Repeated calls with the same state do nothing. While the cup NTC is on, the reading text and
     * divider are hidden and the dot shows 0, while the last fraction stays kept for later.
     */
    public void setDeviceCupNTCOn(final boolean deviceCupNTCOn) {
        if (isDeviceCupNTCOn == deviceCupNTCOn) {
            return;
        }
        isDeviceCupNTCOn = deviceCupNTCOn;
        setFinalDeviceTemperatureVisibility(deviceTemperatureVisibility);
        if (temperatureJogDialView != null) {
            temperatureJogDialView.updateActiveDotView(isDeviceCupNTCOn() ? 0.0f : dotActivePercent);
        }
    }

    /**
     * Entry point for a new device reading: it stores the reading, refreshes the text and
     * countdown, then recomputes the dot.
     */
    public void setDeviceTemperatureObservable(final int deviceTemperature) {
        setDeviceTemperature(deviceTemperature);
        setDeviceTemperatureView(R.string.temperature_with_unit);
        updateActiveDotView();
    }

    /**
     * Shows the target instead of the reading when limiting applies and the reading has dropped,
     * or once after a foreground resume that had reached the max. For example, with max 100,
     * target 120, last shown 120 and reading 110, the text keeps 120. The shown value becomes the
     * new comparison base. The foreground-resume case is cleared at the end, so it applies to this
     * call only.
     */
    protected void setDeviceTemperatureView(@StringRes final int formatId) {
        final boolean isNeedCurTemperature =
                (isSetLimitedCookTemperature() && (isDeviceRunning || isPauseCooking)
                        && previousDeviceTemperatureValue > deviceTemperature)
                        || (isResumeForegroundCooking && hasReachMaxLimitedCookTemperature);
        tvDeviceTemperature.setText(String.format(
                context.getString(formatId),
                isNeedCurTemperature ? curTemperature : deviceTemperature));
        setPreviousDeviceTemperatureValue(isNeedCurTemperature ? curTemperature : deviceTemperature);
        if (isCheckLimitedCookTemperature()) {
            // Once the limit condition no longer holds, the next countdown starts from the full
            // budget.
            if (!isSetLimitedCookTemperature()) {
                totalCountDownSeconds = initialCountDownSeconds;
            }
            checkMaxTemperatureUpdatedTimer();
        }
        setDeviceTemperatureVisibility();
        isResumeForegroundCooking = false;
    }

    public void setDeviceTemperatureVisibility() {
        // The reading is shown only while cooking with a nonzero target.
        final int deviceTemperatureVisibility =
                (curTemperature != 0 && isInCookingState) ? View.VISIBLE : View.GONE;
        setFinalDeviceTemperatureVisibility(deviceTemperatureVisibility);
    }

    protected void setFinalDeviceTemperatureVisibility(final int deviceTemperatureVisibility) {
        // The requested visibility is saved even when the cup NTC hides the views, so that
        // setDeviceCupNTCOn can reapply it later.
        this.deviceTemperatureVisibility = deviceTemperatureVisibility;
        if (isDeviceCupNTCOn()) {
            tvDeviceTemperature.setVisibility(View.GONE);
            imgDivider.setVisibility(View.GONE);
        } else {
            if (tvDeviceTemperature.getVisibility() != deviceTemperatureVisibility) {
                tvDeviceTemperature.setVisibility(deviceTemperatureVisibility);
            }
            if (imgDivider.getVisibility() != deviceTemperatureVisibility) {
                imgDivider.setVisibility(deviceTemperatureVisibility);
            }
        }
    }

    public void setJogDialClickEvent(final CookViewStateCallback cookAreaStateCallback) {
        temperatureJogDialView.setOnClickListener(cookAreaStateCallback);
    }

    /**
     * Sets the base that later readings are compared against to detect a fall.
     */
    public void setPreviousDeviceTemperatureValue(final int preTemperature) {
        previousDeviceTemperatureValue = preTemperature;
    }

    public void updateActiveDotView() {
        updateActiveDotView(false);
    }

    /**
     * The fraction is 0 without a target or outside cooking. It is stored before the cup NTC check
     * so it survives while the dial shows 0.
     */
    public void updateActiveDotView(final boolean isDeviceTemperatureFalling) {
        final float dotPercent =
                (curTemperature == 0 || !isInCookingState) ?
                        0.0f :
                        getTemperaturePercent(isDeviceTemperatureFalling);
        dotActivePercent = dotPercent;
        if (temperatureJogDialView != null) {
            temperatureJogDialView.updateActiveDotView(isDeviceCupNTCOn() ? 0.0f : dotPercent);
        }
    }

    private synchronized void checkMaxTemperatureUpdatedTimer() {
        // If the reached flag is set, this call clears it and stops the countdown instead of
        // extending it. A later call can then start a fresh countdown.
        if (hasReachMaxLimitedCookTemperature()) {
            setMaxLimitedCookTemperatureFlag(false);
            removeMaxTemperatureUpdatedMsg();
            return;
        }
        // The countdown runs only while cooking, not paused, and with the limit condition met.
        final boolean isDelayed =
                (isInCookingState && !isPauseCooking)
                        && isSetLimitedCookTemperature();
        if (isDelayed) {
            initMaxLimitedTemperatureHandler();
            // Replaces any pending message 0 with one due in 1000 ms, so repeated calls keep a
            // single pending tick.
            maxTemperatureHandler.removeMessages(0);
            maxTemperatureHandler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            removeMaxTemperatureUpdatedMsg();
        }
    }

    private void initJogDialViewListener() {
        temperatureJogDialView.setValueChangeListener(new ClassicJogDialView.OnValueChangeListener() {
            @Override
            public void onDirectlyChangedValue(int index, int value, boolean isFull) {
                onChangeTemperatureValue(index, value);
            }

            @Override
            public void onRotateAngleChanged(float startAngle, float angle, int index, int value) {
                // Rotation feedback is handed back to the dial along with the angle.
                temperatureJogDialView.invokeJogDialTouchChanged(index, angle);
            }

            @Override
            public void onTouchChangeValue(int index, int value) {
                onChangeTemperatureValue(index, value);
            }
        });
    }

    private void initMaxLimitedTemperatureHandler() {
        // The budget is read only when the handler is created. A budget saved during a pause
        // therefore takes effect on the first start after the handler was cleared.
        if (maxTemperatureHandler == null) {
            maxTemperatureHandler = new MaxLimitedTemperatureHandler(
                    context,
                    totalCountDownSeconds,
                    new ReachTemperatureCountDownCallback() {
                        @Override
                        public void onReachMaxLimitedTemperature() {
                            updateMaxTemperatureView();
                        }
                    });
        }
    }

    private boolean isCheckLimitedCookTemperature() {
        return limitMaxCookTemperature && maxLimitedCookTemperature > 0;
    }

    /**
     * Example: with max 100 and target 120, readings from 100 to 120 meet the condition, but 95
     * does not. A target of 100 never meets it.
     */
    private boolean isMeetLimitedTemperatureCondition() {
        return curTemperature > maxLimitedCookTemperature
                && deviceTemperature >= maxLimitedCookTemperature
                && deviceTemperature <= curTemperature;
    }

    private boolean isSetLimitedCookTemperature() {
        return isCheckLimitedCookTemperature() && isMeetLimitedTemperatureCondition();
    }

    /**
     * Handles a value chosen on the dial. The dot refresh is skipped when the base class marks the
     * parameter as being changed directly.
     */
    private void onChangeTemperatureValue(final int index, final int value) {
        curTemperature = value;
        this.index = index;

        updateParamListener(curTemperature);
        setDeviceTemperatureView(R.string.temperature_with_unit);
        if (!isChangeCookParamDirectly) {
            updateActiveDotView();
        }
    }

    /**
     * Saves the handler's remaining time when paused. Without a handler, a resume keeps the
     * current budget and anything else resets it to the initial one.
     */
    private void recordTemperatureDelayedTime() {
        totalCountDownSeconds =
                (maxTemperatureHandler != null && isPauseCooking) ?
                        maxTemperatureHandler.getRemainingDelayedSeconds() :
                        isResumeCooking ?
                                totalCountDownSeconds :
                                initialCountDownSeconds;
    }

    private void removeMaxTemperatureUpdatedMsg() {
        // Dropping the reference makes the next start build a new handler with the current budget.
        if (maxTemperatureHandler != null) {
            maxTemperatureHandler.removeCallbacksAndMessages(null);
            maxTemperatureHandler = null;
        }
    }

    private void setMaxLimitedCookTemperatureFlag(final boolean hasReachMaxLimitedCookTemperature) {
        this.hasReachMaxLimitedCookTemperature = hasReachMaxLimitedCookTemperature;
    }

    private void setTemperatureWithoutTouch(final boolean isChangeWithoutTouchEvent) {
        // The true path is used by add and minus: it reads the value at index from the dial's own
        // array, moves the dial, and publishes the value. The false path has a known value and
        // takes the index the dial reports for it.
        if (isChangeWithoutTouchEvent) {
            int[] valueArray = temperatureJogDialView.getJogDialValueArr();
            curTemperature = valueArray[index];
            temperatureJogDialView.setJogDialIndex(index);
            updateActiveDotView();
            updateParamListener(curTemperature);
        } else {
            index = temperatureJogDialView.setJogDialIndexByValue(curTemperature);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void updateMaxTemperatureView() {
        final boolean isNeedMaxTemperatureValue =
                isSetLimitedCookTemperature() && (isDeviceRunning || isPauseCooking);
        tvDeviceTemperature.setText(String.format(
                context.getString(R.string.temperature_with_unit),
                isNeedMaxTemperatureValue ? curTemperature : deviceTemperature));
        setPreviousDeviceTemperatureValue(isNeedMaxTemperatureValue ? curTemperature : deviceTemperature);
        updateActiveDotView(true);
        setMaxLimitedCookTemperatureFlag(isNeedMaxTemperatureValue);
    }

    /**
     * Keeps the parameter's stored target in step with the page. The parameter must have been set
     * through initCookTemperatureParam first.
     */
    private void updateParamListener(int value) {
        cookTemperatureParam.setPreTemperature(value);
    }
}
