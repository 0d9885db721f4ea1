/*
 * Shows a cook step's preset temperature as text and, below it, the measured device temperature
 * with a progress bar scaled against that preset. The preset arrives through a lifecycle Observer
 * or setCookParams, and the device reading arrives through an ObservableField callback. Both lead
 * to updateProgressBar() on the main thread, which redraws the text and the bar, works out
 * visibility again and then rechecks the max-limit countdown. When a max limit is set and the
 * reading sits between that limit and a higher preset during cooking, a
 * MaxLimitedTemperatureHandler counts down, and its callback makes the device text show the preset
 * and fills the bar. setDeviceCookingState must supply the cooking flags before the device readout
 * and the countdown can appear.
 */
package com.dalrodor.library.device.widget.veltatra.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Observer;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookCurTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.utils.MaxLimitedTemperatureHandler;
import com.dalrodor.library.device.widget.veltatra.utils.ReachTemperatureCountDownCallback;

/**
 * The temperature value and progress to view temperature status.
 *
 */
public class CookTemperatureView extends VeltaTraBaseView {

    /**
     * Preset target temperature; it is shown in tvTemperatureValue and is the 100% mark of the
     * progress bar.
     */
    private int preTemperatureValue;
    private int curTemperatureValue;
    /**
     * Latest measured reading taken from the device ObservableField.
     */
    private int deviceTemperature;
    /**
     * Value last written to the device text, either the reading or the preset, so
     * updateProgressBar() can tell whether the preset substitution is still in force.
     */
    private int previousDeviceTemperatureValue;
    protected CommonTextView tvTemperatureValue;
    protected CommonTextView tvDeviceTemperatureValue;
    private ProgressBar progressBar;
    /**
     * Last requested visibility for the device text and the bar, kept even while isDeviceCupNTCOn
     * hides them so it can be restored.
     */
    private int deviceTemperatureVisibility = View.GONE;
    /**
     * Created lazily when a countdown starts and set back to null whenever the countdown is
     * cancelled, so a new one starts from totalCountDownSeconds.
     */
    private MaxLimitedTemperatureHandler maxTemperatureHandler;
    // Count-down time until the max limited temperature is shown, 30s initially.
    private long totalCountDownSeconds = 30 * 1000;
    /**
     * Value that totalCountDownSeconds falls back to whenever the limit condition or the cooking
     * state no longer holds.
     */
    private final long initialCountDownSeconds = 30 * 1000;
    private boolean isDeviceCupNTCOn;
    /**
     * Set by the countdown callback or by incoming params; while true, the countdown is not
     * started again.
     */
    private boolean hasReachMaxLimitedCookTemperature;
    // Whether limit max cook temperature.
    private boolean limitMaxCookTemperature;
    // Max limited cook temperature.
    private int maxLimitedCookTemperature;
    private boolean isPauseCooking;
    // whether is in cooking state or not.
    private boolean isInCookingState;
    private boolean isResumeCooking;
    private boolean isAnimationRunning;
    private boolean isDeviceRunning;
    /**
     * One-shot flag that lets the first updateProgressBar() call show the preset when the limit
     * was already reached; it is cleared afterwards.
     */
    private boolean isResumeForegroundCooking;


    /**
     * Marks the view as type 1, the same type the CookTemperatureParam constructor passes to the
     * base class.
     */
    public CookTemperatureView(Context context) {
        super(context);
        this.cookViewType = 1;
    }

    public CookTemperatureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookTemperatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CookTemperatureView(Context context, boolean isEnable, int cookViewType) {
        super(context, isEnable, cookViewType);
    }

    /**
     * Registers observer on the param so later preset changes reach updateViewsWithLatestTemp;
     * observer is already assigned here because field initializers run right after super().
     * initProgressBarDrawable needs progressBar to have been bound by initViews before this point.
     */
    public CookTemperatureView(Context context, CookTemperatureParam temperatureParam, boolean isResumeForegroundCooking) {
        super(context, temperatureParam.isEnable(), 1);
        this.isResumeForegroundCooking = isResumeForegroundCooking;
        temperatureParam.setObserver(observer);
        initProgressBarDrawable();
    }

    /**
     * Starts, pauses or cancels the max-limit countdown from the current flags and temperatures,
     * and is called from updateProgressBar(). It returns at once when no limit is configured,
     * which leaves any existing handler untouched.
     */
    private void checkMaxTemperatureUpdatedTimer() {
        if (!isCheckLimitedCookTemperature()) {
            return;
        }
        if (isSetLimitedCookTemperature() && isInCookingState) {
            if (isPauseCooking) {
                // While paused, the remaining time is saved before the else branch below drops the
                // handler, so a resume continues from that point instead of the full count.
                recordTemperatureDelayedTime();
            }
        } else {
            // The condition is lost or cooking has stopped, so the next countdown starts from the
            // full initial value.
            totalCountDownSeconds = initialCountDownSeconds;
        }
        if (!isInCookingState || !isSetLimitedCookTemperature()) {
            // Clears the reached flag so the preset substitution ends once cooking stops or the
            // reading leaves the range.
            setMaxLimitedCookTemperatureFlag(false);
        }
        if (isInCookingState && !isPauseCooking && isSetLimitedCookTemperature()) {
            if (hasReachMaxLimitedCookTemperature()) {
                // The limit is already reached, so nothing is left to count and the handler is
                // left as it is.
                return;
            }
            // The handler is created only if it is null, so a running countdown keeps its own
            // remaining time; the pending message 0 is replaced so repeated updates never queue
            // duplicates, and the next one fires one second later.
            initMaxLimitedTemperatureHandler(totalCountDownSeconds);
            maxTemperatureHandler.removeMessages(0);
            maxTemperatureHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // Paused, not cooking or out of range: the countdown is cancelled and the handler
            // discarded.
            removeMaxTemperatureUpdatedMsg();
        }
    }

    /**
     * The argument is used only when a new handler is built; the callback redraws through
     * updateMaxTemperatureView.
     */
    private synchronized void initMaxLimitedTemperatureHandler(long initialCountDownSeconds) {
        if (maxTemperatureHandler == null) {
            maxTemperatureHandler = new MaxLimitedTemperatureHandler(context, initialCountDownSeconds, new ReachTemperatureCountDownCallback() {
                @Override
                public void onReachMaxLimitedTemperature() {
                    updateMaxTemperatureView();
                }
            });
        }
    }

    /**
     * Picks the enabled or the disabled bar drawable from isEnable() when the view is constructed.
     */
    private void initProgressBarDrawable() {
        if (isEnable()) {
            progressBar.setProgressDrawable(context.getDrawable(R.drawable.lib_res_progress_bar_cook_control_temperature));
        } else {
            progressBar.setProgressDrawable(context.getDrawable(R.drawable.lib_res_progress_bar_cook_control_disable_temperature));
        }
    }

    /**
     * The limit must be switched on and positive; a limit of 0 or less counts as no limit.
     */
    private boolean isCheckLimitedCookTemperature() {
        return limitMaxCookTemperature && maxLimitedCookTemperature > 0;
    }

    /**
     * True when the preset is above the limit and the reading lies between the limit and the
     * preset, inclusive. Example: with preset 200 and limit 180, a reading of 190 passes while 170
     * and 205 fail; with preset 180 nothing passes, because the preset must exceed the limit.
     */
    private boolean isMeetLimitedTemperatureCondition() {
        return preTemperatureValue > maxLimitedCookTemperature && deviceTemperature >= maxLimitedCookTemperature && deviceTemperature <= preTemperatureValue;
    }

    private boolean isSetLimitedCookTemperature() {
        return isCheckLimitedCookTemperature() && isMeetLimitedTemperatureCondition();
    }

    /**
     * Called only while paused, so with a live handler it copies that handler's remaining time;
     * with no handler, the saved value stays.
     */
    private void recordTemperatureDelayedTime() {
        if (maxTemperatureHandler != null && isPauseCooking) {
            totalCountDownSeconds = maxTemperatureHandler.getRemainingDelayedSeconds();
        } else if (!isResumeCooking && !isPauseCooking) {
            totalCountDownSeconds = initialCountDownSeconds;
        }
    }

    /**
     * Clears every pending message and drops the handler, so the reach callback can no longer
     * fire.
     */
    private void removeMaxTemperatureUpdatedMsg() {
        if (maxTemperatureHandler != null) {
            maxTemperatureHandler.removeCallbacksAndMessages(null);
            maxTemperatureHandler.removeMessages(0);
            maxTemperatureHandler = null;
        }
    }

    /**
     * The device readout and the bar show only while cooking with a non-zero preset.
     */
    private void setDeviceTempViewVisibility() {
        setFinalDeviceTemperatureVisibility(isInCookingState && preTemperatureValue != 0 ? View.VISIBLE : View.GONE);
    }

    private void setDeviceTemperature(int deviceTemperature) {
        this.deviceTemperature = deviceTemperature;
    }

    private void setMaxLimitedCookTemperatureFlag(boolean hasReach) {
        hasReachMaxLimitedCookTemperature = hasReach;
    }

    @SuppressLint("StringFormatInvalid")
    private void setTemperatureValue(int temperatureValue) {
        // Formats with the temperature_with_unit string resource, the same format the device text
        // uses.
        tvTemperatureValue.setText(String.format(context.getString(R.string.temperature_with_unit), temperatureValue));
    }

    /**
     * Countdown callback. When the limit still applies and the device is running or paused, the
     * preset replaces the reading in the device text and the bar scales the reading against
     * itself; otherwise the bar scales the reading against the preset. Example: with preset 200
     * and reading 190, substitution gives 190/190 = 100%, and no substitution gives 95%.
     */
    private void updateMaxTemperatureView() {
        boolean isTempValueAsPreTempValue = isCheckLimitedCookTemperature() && isMeetLimitedTemperatureCondition() && (isDeviceRunning || isPauseCooking);
        tvDeviceTemperatureValue.setText(String.format(context.getString(R.string.temperature_with_unit), isTempValueAsPreTempValue ? preTemperatureValue : deviceTemperature));
        setPreviousDeviceTemperatureValue(isTempValueAsPreTempValue ? preTemperatureValue : deviceTemperature);
        // A zero on either side means no data, and this check also keeps the division below from
        // dividing by zero.
        if (deviceTemperature == 0 || preTemperatureValue == 0) {
            progressBar.setProgress(0);
        } else {
            int maxValue = !isTempValueAsPreTempValue ? preTemperatureValue : deviceTemperature;
            updateProgressBar(deviceTemperature, maxValue);
        }
        // Records the outcome so checkMaxTemperatureUpdatedTimer does not start another countdown.
        setMaxLimitedCookTemperatureFlag(isTempValueAsPreTempValue);
    }

    /**
     * Uses float division and then clamps to 0–100; for example, 190 of 200 gives 95, and 210 of
     * 200 gives 105, which is clamped to 100.
     */
    private void updateProgressBar(float progress, int maxValue) {
        float progressValue = progress / maxValue * 100;
        float finalProgressValue = progressValue < 0 ? 0 : progressValue > 100 ? 100 : progressValue;
        progressBar.setProgress((int) finalProgressValue);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_temperature_control;
    }

    public boolean hasReachMaxLimitedCookTemperature() {
        return hasReachMaxLimitedCookTemperature;
    }

    /**
     * Binds this view's own fields and the base-class fields from the layout that getCookLayout
     * returns.
     */
    @Override
    protected void initViews() {
        this.root = findViewById(R.id.lib_widget_view_temperature_control_root);
        this.shadowLayout = findViewById(R.id.lib_widget_view_temperature_control_shadow_layout);
        this.progressBar = findViewById(R.id.lib_widget_view_temperature_control_temperature_progress_bar);
        this.imgArrow = findViewById(R.id.lib_widget_view_temperature_control_img_arrow);
        this.bg = findViewById(R.id.lib_widget_view_temperature_control_cl_bg);
        this.tvTitle = findViewById(R.id.view_temperature_control_tv_temperature);
        this.tvTemperatureValue = findViewById(R.id.view_temperature_control_tv_temperature_value);
        this.tvDeviceTemperatureValue = findViewById(R.id.view_temperature_control_tv_device_temperature_value);
        this.imgIcon = findViewById(R.id.view_temperature_control_img);
    }

    public boolean isDeviceCupNTCOn() {
        return isDeviceCupNTCOn;
    }

    /**
     * Cancels the countdown so its callback cannot update detached views, and stops the icon
     * animation if this view started it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeMaxTemperatureUpdatedMsg();
        if (isAnimationRunning) {
            stopTemperatureCircleAnimation();
            isAnimationRunning = false;
        }
    }

    /**
     * Only cancels the countdown; temperatures, flags and the saved remaining time are kept.
     */
    @Override
    public void reset() {
        removeMaxTemperatureUpdatedMsg();
    }

    /**
     * Preset params replace the target, the limit settings and the reached flag and redraw the
     * preset text, but they do not redraw the device text or the bar. Current-temperature params
     * are stored only when the value has changed.
     */
    @Override
    public void setCookParams(CookBaseParams cookParams) {
        if (cookParams instanceof CookTemperatureParam) {
            CookTemperatureParam temperatureParam = (CookTemperatureParam) cookParams;
            this.preTemperatureValue = temperatureParam.getPreTemperature();
            this.maxLimitedCookTemperature = temperatureParam.getMaxLimitedCookTemperature();
            this.limitMaxCookTemperature = temperatureParam.isLimitMaxCookTemperature();
            setMaxLimitedCookTemperatureFlag(temperatureParam.isReachMaxLimitedCookTemperature());
            setTemperatureValue(preTemperatureValue);
        } else if (cookParams instanceof CookCurTemperatureParam) {
            if (this.curTemperatureValue == ((CookCurTemperatureParam) cookParams).getCurTemperature()) {
                return;
            }
            this.curTemperatureValue = ((CookCurTemperatureParam) cookParams).getCurTemperature();
        }
    }

    /**
     * The flags are stored on the caller's thread. The visibility change, which touches views,
     * runs on the main thread, either at once when already there or posted otherwise. The
     * countdown is not rechecked here but on the next updateProgressBar().
     */
    public void setDeviceCookingState(boolean isInCookingState, boolean isDeviceRunning, boolean isPauseCooking, boolean isResumeCooking) {
        this.isInCookingState = isInCookingState;
        this.isPauseCooking = isPauseCooking;
        this.isResumeCooking = isResumeCooking;
        this.isDeviceRunning = isDeviceRunning;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setDeviceTempViewVisibility();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setDeviceTempViewVisibility();
                }
            });
        }
    }

    /**
     * A repeated equal value is ignored; a change applies the last requested visibility again, so
     * switching it off restores the readout.
     */
    public void setDeviceCupNTCOn(boolean deviceCupNTCOn) {
        if (isDeviceCupNTCOn == deviceCupNTCOn) {
            return;
        }
        isDeviceCupNTCOn = deviceCupNTCOn;
        setFinalDeviceTemperatureVisibility(deviceTemperatureVisibility);
    }

    /**
     * Subscribes for later changes and applies the current value at once; the field must hold a
     * non-null value, because it is unboxed to int.
     */
    public void setDeviceTemperatureObservable(ObservableField<Integer> deviceTemperatureObservable) {
        deviceTemperatureObservable.addOnPropertyChangedCallback(deviceTemperatureObserver);
        setDeviceTemperature(deviceTemperatureObservable.get());
        setTemperatureProgress();
    }

    /**
     * Stores the request first so it survives while isDeviceCupNTCOn forces both views to GONE;
     * each view's visibility is set only when it differs.
     */
    protected void setFinalDeviceTemperatureVisibility(int visibility) {
        this.deviceTemperatureVisibility = visibility;
        if (isDeviceCupNTCOn()) {
            tvDeviceTemperatureValue.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            if (tvDeviceTemperatureValue.getVisibility() != visibility) {
                tvDeviceTemperatureValue.setVisibility(visibility);
            }
            if (progressBar.getVisibility() != visibility) {
                progressBar.setVisibility(visibility);
            }
        }
    }

    public void setPreviousDeviceTemperatureValue(int deviceTempValue) {
        this.previousDeviceTemperatureValue = deviceTempValue;
    }

    /**
     * Runs updateProgressBar() on the main thread, either directly or through a posted Runnable.
     */
    public void setTemperatureProgress() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateProgressBar();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateProgressBar();
                }
            });
        }
    }

    /**
     * Starts the icon animation only if its drawable is Animatable and idle, and records that so
     * onDetachedFromWindow can stop it.
     */
    public void startTemperatureCircleAnimation() {
        Drawable drawable = imgIcon.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable drawableAnim = (Animatable) drawable;
            if (!drawableAnim.isRunning()) {
                drawableAnim.start();
                isAnimationRunning = true;
            }
        }
    }

    public void stopTemperatureCircleAnimation() {
        Drawable drawable = imgIcon.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable drawableAnim = (Animatable) drawable;
            if (drawableAnim.isRunning()) {
                drawableAnim.stop();
                isAnimationRunning = false;
            }
        }
    }

    /**
     * Main redraw. The preset replaces the reading when the limit condition holds, the device is
     * running or paused, and the last shown value is above the current reading, so a substitution
     * made by the countdown persists while the reading stays below it. Example with preset 200 and
     * limit 180: last shown 200 and reading 190 shows 200 at 100%, while last shown 185 and
     * reading 190 shows 190 at 95%.
     */
    protected void updateProgressBar() {
        boolean isTempValueAsPreTempValue = isSetLimitedCookTemperature() && (isDeviceRunning || isPauseCooking) && previousDeviceTemperatureValue > deviceTemperature;
        // Right after a foreground resume, a limit already reached takes effect at once instead of
        // waiting for a new countdown.
        boolean isShowPreTempValueForForegroundCooking = isResumeForegroundCooking && hasReachMaxLimitedCookTemperature;
        isTempValueAsPreTempValue = (isTempValueAsPreTempValue || isShowPreTempValueForForegroundCooking);
        tvDeviceTemperatureValue.setText(String.format(context.getString(R.string.temperature_with_unit), isTempValueAsPreTempValue ? preTemperatureValue : deviceTemperature));
        setPreviousDeviceTemperatureValue(isTempValueAsPreTempValue ? preTemperatureValue : deviceTemperature);
        if (deviceTemperature == 0 || preTemperatureValue == 0) {
            progressBar.setProgress(0);
        } else {
            updateProgressBar(deviceTemperature, !isTempValueAsPreTempValue ? preTemperatureValue : deviceTemperature);
        }
        // Visibility and the countdown are checked after the texts, so they see the current
        // reading and preset.
        setDeviceTempViewVisibility();
        checkMaxTemperatureUpdatedTimer();
        // Cleared after one use.
        isResumeForegroundCooking = false;
    }

    /**
     * Acts only when the preset changes; the param's limit settings are not read here.
     */
    protected void updateViewsWithLatestTemp(CookTemperatureParam temperatureParam) {
        if (preTemperatureValue != temperatureParam.getPreTemperature()) {
            preTemperatureValue = temperatureParam.getPreTemperature();
            setTemperatureValue(temperatureParam.getPreTemperature());
            setTemperatureProgress();
            setDeviceTempViewVisibility();
        }
    }

    /**
     * Casts every value to CookTemperatureParam, so it expects only that subtype, and forwards
     * each update to the main thread.
     */
    private Observer<CookBaseParams> observer = new Observer<CookBaseParams>() {
        @Override
        public void onChanged(CookBaseParams params) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                updateViewsWithLatestTemp((CookTemperatureParam) params);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateViewsWithLatestTemp((CookTemperatureParam) params);
                    }
                });
            }
        }
    };


    /**
     * The unchecked cast requires this callback to be registered only on an
     * ObservableField<Integer>. The new value is stored on the notifying thread, equal readings
     * are ignored, and setTemperatureProgress moves the redraw to the main thread.
     */
    private Observable.OnPropertyChangedCallback deviceTemperatureObserver = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            ObservableField<Integer> observableField = (ObservableField<Integer>) observable;
            int deviceTemp = observableField.get();
            if (deviceTemp == deviceTemperature) {
                return;
            }
            setDeviceTemperature(deviceTemp);
            setTemperatureProgress();
        }
    };
}
