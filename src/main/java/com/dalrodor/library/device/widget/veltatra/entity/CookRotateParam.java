/*
 * Models the rotation direction as a loop between a data-binding ObservableField and LiveData
 * observers. setAnti reports to an optional MutableLiveData whether the choice equals the default,
 * then writes the bound field. The field's callback copies the value into isAnti and posts this
 * object to observers. Call setRotateObservableField before setAnti can change isAnti and before
 * removeCallback, and set lifecycleOwner before setObserver.
 */
package com.dalrodor.library.device.widget.veltatra.entity;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import static com.dalrodor.library.device.widget.veltatra.constant.CookParamConstants.TYPE_ROTATE;

public class CookRotateParam extends CookBaseParams {
    private boolean defaultIsAnti;
    private boolean isAnti;
    private ObservableField<Boolean> rotateObservableField;
    private MutableLiveData<Boolean> isDefaultRotateObserver;
    private boolean isRotate;
    private MutableLiveData<Boolean> rotateConfirmActionObserver;

    // 方向值变化时同步并通知观察者
    private Observable.OnPropertyChangedCallback onRotateChangedCallback = new ObservableField.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The bound field must hold a non-null Boolean because it is unboxed here. Returning
            // on an unchanged value keeps a repeated set from posting again.
            boolean anti = ((ObservableField<Boolean>) sender).get();
            if (anti == isAnti)
                return;
            isAnti = anti;
            // postValue delivers later on the main thread, and since the value is this same
            // object, observers see whatever isAnti holds at delivery.
            postValue(CookRotateParam.this);
        }
    };

    {
        type = TYPE_ROTATE;
    }

    public CookRotateParam() {

    }

    /**
     * Only this constructor records defaultIsAnti and forces isRotate to true. The others leave
     * defaultIsAnti false, and setAnti compares against that.
     */
    public CookRotateParam(boolean isAnti) {
        this();
        this.isAnti = isAnti;
        this.defaultIsAnti = isAnti;
        this.isRotate = true;
    }

    public CookRotateParam(boolean isAnti, boolean isRotate) {
        this();
        this.isAnti = isAnti;
        this.isRotate = isRotate;
    }

    /**
     * Sets true on the optional confirmation observer. setValue must run on the main thread.
     */
    public void confirmRotateDirectionChanged() {
        if (rotateConfirmActionObserver != null) {
            rotateConfirmActionObserver.setValue(true);
        }
    }

    public boolean isAnti() {
        return isAnti;
    }

    public boolean isRotate() {
        return isRotate;
    }

    /**
     * Requires setRotateObservableField to have been called first, because the field is used
     * without a null check.
     */
    public void removeCallback() {
        rotateObservableField.removeOnPropertyChangedCallback(onRotateChangedCallback);
    }

    /**
     * isAnti is not changed here; the value reaches it only through the field callback, so with no
     * field bound, only the default flag is reported. Example: for an object built with
     * CookRotateParam(true), setAnti(false) sets the default observer to false, writes false into
     * the field, and the callback stores it and posts.
     */
    public void setAnti(boolean anti) {
        if (isDefaultRotateObserver != null)
            isDefaultRotateObserver.setValue(defaultIsAnti == anti);

        if (rotateObservableField != null)
            rotateObservableField.set(anti);
    }

    public void setDefaultRotateObserver(MutableLiveData<Boolean> defaultRotateObserver) {
        isDefaultRotateObserver = defaultRotateObserver;
    }

    /**
     * Stores isAnti without writing the field, checking the default or notifying anyone, so it can
     * seed the initial state.
     */
    public void setInitAnti(boolean anti) {
        isAnti = anti;
    }

    public void setObserver(Observer<CookBaseParams> observer) {
        observe(lifecycleOwner, observer);

    }

    public void setRotate(boolean rotate) {
        isRotate = rotate;
    }

    public void setRotateConfirmActionObserver(MutableLiveData<Boolean> rotateConfirmActionObserver) {
        this.rotateConfirmActionObserver = rotateConfirmActionObserver;
    }

    /**
     * Calling this again with another field adds the callback there without removing it from the
     * previous field, and removeCallback detaches only from the latest field.
     */
    public void setRotateObservableField(ObservableField<Boolean> rotateObservableField) {
        this.rotateObservableField = rotateObservableField;
        this.rotateObservableField.addOnPropertyChangedCallback(onRotateChangedCallback);
    }
}
