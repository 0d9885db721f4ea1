/*
 * Models a speed setting with the same loop as the rotate and temperature parameters.
 * setSpeedValue reports to an optional MutableLiveData whether the value equals defaultSpeedValue,
 * then writes the bound ObservableField. The field's callback copies the value into speedValue and
 * posts this object to LiveData observers. Separate optional observers carry a speed still being
 * adjusted (changeSpeedValueNow) and a confirmed one (confirmSpeedChanged). The maximum, range,
 * limit range and limit flag are only stored for callers, and nothing here checks a speed against
 * them.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import static com.dalrodor.library.device.widget.veltatra.constant.CookParamConstants.TYPE_SPEED;

public class CookSpeedParam extends CookBaseParams {

    private int speedMaxValue;
    private boolean isSetLimit;

    private int defaultSpeedValue;
    private int speedValue;
    private int[] speedRange;
    private int[] speedLimitRange;
    private ObservableField<Integer> speedObservable;
    private MutableLiveData<Boolean> isDefaultSpeedObserver;
    private MutableLiveData<Integer> changingSpeedObserver;
    private MutableLiveData<Integer> speedConfirmActionObserver;

    // 速度值变化时同步并通知观察者
    private Observable.OnPropertyChangedCallback onSpeedChangedCallback = new ObservableField.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The field must not hold null because it is unboxed. An unchanged value returns
            // early, so setting the same speed twice posts only once.
            int speed = ((ObservableField<Integer>) sender).get();
            if (speed == speedValue)
                return;
            speedValue = speed;
            postValue(CookSpeedParam.this);
        }
    };

    {
        type = TYPE_SPEED;
    }


    public CookSpeedParam() {

    }

    /**
     * Only this constructor sets defaultSpeedValue. With the others it stays 0, so
     * setSpeedValue(0) reports the default as matched.
     */
    public CookSpeedParam(int speedValue) {
        this();
        this.speedValue = speedValue;
        this.defaultSpeedValue = speedValue;
    }

    /**
     * The speedObservable argument, when non-null, is bound as with setSpeedObservable.
     */
    public CookSpeedParam(int speedValue, ObservableField<Integer> speedObservable) {
        this();
        this.speedValue = speedValue;
        // A null field is accepted here, but removeCallback needs a bound field, so don't call it
        // in that case. defaultSpeedValue stays 0 with this constructor.
        this.speedObservable = speedObservable;
        if (speedObservable != null)
            speedObservable.addOnPropertyChangedCallback(onSpeedChangedCallback);
    }

    /**
     * The instance initializer has already set type before this body runs. This constructor also
     * records the maximum, but it leaves defaultSpeedValue at 0 and binds no field.
     */
    public CookSpeedParam(int speedValue, int maxSpeed) {
        type = TYPE_SPEED;
        this.speedValue = speedValue;
        this.speedMaxValue = maxSpeed;
    }

    /**
     * Publishes an in-progress speed without touching speedValue or the bound field. setValue must
     * run on the main thread.
     */
    public void changeSpeedValueNow(int speedValue) {
        if (changingSpeedObserver != null)
            changingSpeedObserver.setValue(speedValue);

    }

    /**
     * Publishes the chosen speed as confirmed. Like changeSpeedValueNow, it leaves speedValue and
     * the field unchanged.
     */
    public void confirmSpeedChanged(int speedValue) {
        if (speedConfirmActionObserver != null)
            speedConfirmActionObserver.setValue(speedValue);
    }

    /**
     * Returns the stored array itself, so a caller that edits its elements changes this object's
     * state.
     */
    public int[] getSpeedLimitRange() {
        return speedLimitRange;
    }

    public int getSpeedMaxValue() {
        return speedMaxValue;
    }

    public int[] getSpeedRange() {
        return speedRange;
    }

    public int getSpeedValue() {
        return speedValue;
    }

    public boolean isSetLimit() {
        return isSetLimit;
    }

    /**
     * Requires a bound field, because the field is used without a null check.
     */
    public void removeCallback() {
        speedObservable.removeOnPropertyChangedCallback(onSpeedChangedCallback);
    }

    public void setChangingSpeedObserver(MutableLiveData<Integer> changingSpeedObserver) {
        this.changingSpeedObserver = changingSpeedObserver;
    }

    public void setDefaultSpeedObserver(MutableLiveData<Boolean> defaultSpeedObserver) {
        isDefaultSpeedObserver = defaultSpeedObserver;
    }

    /**
     * Seeds speedValue with no field write, no post and no default check.
     */
    public void setInitSpeedValue(int speedValue) {
        this.speedValue = speedValue;
    }

    public void setObserver(Observer<CookBaseParams> observer) {
        this.observe(lifecycleOwner, observer);
    }

    public void setSetLimit(boolean setLimit) {
        isSetLimit = setLimit;
    }

    public void setSpeedConfirmActionObserver(MutableLiveData<Integer> speedConfirmActionObserver) {
        this.speedConfirmActionObserver = speedConfirmActionObserver;
    }

    public void setSpeedLimitRange(int[] speedLimitRange) {
        this.speedLimitRange = speedLimitRange;
    }

    public void setSpeedMaxValue(int speedMaxValue) {
        this.speedMaxValue = speedMaxValue;
    }

    /**
     * A null argument throws here. A previously bound field keeps its callback, since nothing
     * removes it.
     */
    public void setSpeedObservable(ObservableField<Integer> speedObservable) {
        this.speedObservable = speedObservable;
        this.speedObservable.addOnPropertyChangedCallback(onSpeedChangedCallback);
    }

    public void setSpeedRange(int[] speedRange) {
        this.speedRange = speedRange;
    }

    /**
     * Example: for an object built with CookSpeedParam(3) with a field bound, setSpeedValue(5)
     * sets the default observer to false and writes 5 into the field. The callback then sees that
     * 5 differs from 3, stores it and posts. With no field bound, speedValue stays 3.
     */
    public void setSpeedValue(int speedValue) {
        if (isDefaultSpeedObserver != null)
            isDefaultSpeedObserver.setValue(defaultSpeedValue == speedValue);

        if (speedObservable != null)
            speedObservable.set(speedValue);
    }

}
