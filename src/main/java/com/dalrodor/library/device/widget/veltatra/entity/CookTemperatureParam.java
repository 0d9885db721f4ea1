/*
 * Models the target temperature with the same loop as the speed and rotate parameters.
 * setPreTemperature reports whether the value equals defaultTemperature, then writes the bound
 * ObservableField. The field's callback copies the value into preTemperature and posts this object
 * to LiveData observers. A separate optional observer receives a bare confirmation signal. Min,
 * max, range and the maximum-limit fields are stored for callers only, and no method here checks a
 * temperature against them.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import static com.dalrodor.library.device.widget.veltatra.constant.CookParamConstants.TYPE_TEMPERATURE;

public class CookTemperatureParam extends CookBaseParams {

    /**
     * Only the one-argument constructor sets this. Otherwise it stays 0 for the default comparison
     * in setPreTemperature.
     */
    private int defaultTemperature;
    /**
     * Holds the latest value taken from the bound field, or seeded by a constructor or
     * setInitTemperature. The callback compares against it to skip repeats.
     */
    private int preTemperature;
    private int[] temperatureRange;
    private MutableLiveData<Boolean> temperatureConfirmActionObserver;
    private ObservableField<Integer> temperatureObservableField;
    private MutableLiveData<Boolean> isDefaultTemperatureObserver;
    private int minTemperature; // 最小温度
    private int maxTemperature; // 最大温度
    private boolean isLimitMaxCookTemperature; // 是否限制最大烹饪温度
    private int maxLimitedCookTemperature; // 最大限制的烹饪温度
    private boolean reachMaxLimitedCookTemperature; // 是否达到最大限制烹饪温度

    {
        type = TYPE_TEMPERATURE;
    }

    // 温度值变化时同步并通知观察者
    private Observable.OnPropertyChangedCallback onTemperatureChangedCallback = new ObservableField.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The field must not hold null because it is unboxed. An unchanged temperature returns
            // without posting.
            int temperature = ((ObservableField<Integer>) sender).get();
            if (temperature == preTemperature)
                return;
            preTemperature = temperature;
            // Because the posted value is this object, observers read preTemperature and the limit
            // flags as they are at delivery time.
            postValue(CookTemperatureParam.this);
        }
    };


    public CookTemperatureParam() {

    }

    public CookTemperatureParam(int temperature) {
        this();
        this.preTemperature = temperature;
        this.defaultTemperature = temperature;
    }

    /**
     * Sends only true to the optional observer and carries no temperature, unlike the speed
     * confirmation, which passes the speed.
     */
    public void confirmTemperatureChanged() {
        if (temperatureConfirmActionObserver != null)
            temperatureConfirmActionObserver.setValue(true);

    }

    public int getMaxLimitedCookTemperature() {
        return maxLimitedCookTemperature;
    }


    public int getMaxTemperature() {
        return maxTemperature;
    }

    public int getMinTemperature() {
        return minTemperature;
    }

    public int getPreTemperature() {
        return preTemperature;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getTemperatureRange() {
        return temperatureRange;
    }

    public boolean isLimitMaxCookTemperature() {
        return isLimitMaxCookTemperature;
    }

    public boolean isReachMaxLimitedCookTemperature() {
        return reachMaxLimitedCookTemperature;
    }

    /**
     * Requires setTemperatureObservableField to have been called first, because the field is used
     * without a null check.
     */
    public void removeCallback() {
        temperatureObservableField.removeOnPropertyChangedCallback(onTemperatureChangedCallback);
    }

    public void setDefaultTemperatureObserver(MutableLiveData<Boolean> defaultTemperatureObserver) {
        isDefaultTemperatureObserver = defaultTemperatureObserver;
    }

    /**
     * Seeds preTemperature with no field write, no post and no default check.
     */
    public void setInitTemperature(int temperature) {
        this.preTemperature = temperature;
    }

    public void setLimitMaxCookTemperature(boolean limitMaxCookTemperature) {
        isLimitMaxCookTemperature = limitMaxCookTemperature;
    }

    public void setMaxLimitedCookTemperature(int maxLimitedCookTemperature) {
        this.maxLimitedCookTemperature = maxLimitedCookTemperature;
    }

    public void setMaxTemperature(int maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setMinTemperature(int minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void setObserver(Observer<CookBaseParams> observer) {
        observe(lifecycleOwner, observer);
    }

    /**
     * This does not assign preTemperature directly; the value arrives through the field callback.
     * Example: for an object built with CookTemperatureParam(180) with a field bound,
     * setPreTemperature(200) sets the default observer to false, writes 200, and the callback
     * stores it and posts. A later setPreTemperature(180) reports true.
     */
    public void setPreTemperature(int temperature) {
        if (isDefaultTemperatureObserver != null)
            isDefaultTemperatureObserver.setValue(defaultTemperature == temperature);

        if (temperatureObservableField != null)
            temperatureObservableField.set(temperature);
    }

    public void setReachMaxLimitedCookTemperature(boolean reachMaxLimitedCookTemperature) {
        this.reachMaxLimitedCookTemperature = reachMaxLimitedCookTemperature;
    }

    public void setTemperatureConfirmActionObserver(MutableLiveData<Boolean> temperatureConfirmActionObserver) {
        this.temperatureConfirmActionObserver = temperatureConfirmActionObserver;
    }

    /**
     * A null argument throws here. A previously bound field keeps its callback, since nothing
     * removes it.
     */
    public void setTemperatureObservableField(ObservableField<Integer> temperatureObservableField) {
        this.temperatureObservableField = temperatureObservableField;
        this.temperatureObservableField.addOnPropertyChangedCallback(onTemperatureChangedCallback);
    }


    public void setTemperatureRange(int[] temperatureRange) {
        this.temperatureRange = temperatureRange;
    }

}
