/*
 * Dagger module that holds one cook mode and wires cooking parameters to a device state model.
 * createCookParams picks the parameter set. When the device is not ready it is a fresh set built
 * from the two lists; when the device is ready it is the set held by the device's cook session,
 * seeded with the device's current values. provideCookParamList exposes that set's list. Each bind
 * method then picks one parameter type from the list, points it at the matching observable field
 * of the device model so both share the value, and attaches the lifecycle owner. The other provide
 * methods return their argument unchanged.
 */
package app.veltatra.factory;

import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;

import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import device.control.DeviceStateModel;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;
import com.dalrodor.library.util.LogUtils;

import java.util.List;

public class CookModule {

    /**
     * Set once in the constructor and read only through getMode.
     */
    private int mode;

    public CookModule(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public Context provideContext(Context context) {
        return context;
    }

    public LifecycleOwner provideLifecycleOwner(LifecycleOwner owner) {
        return owner;
    }

    public CookParamSet createCookParams(List<CookBaseParams> paramList, List<CookBaseParams> uiParamList, DeviceStateModel deviceStateModel, boolean isDeviceReady) {
        // This set is returned only when the device is not ready, because the branch below
        // replaces it.
        CookParamSet cookParams = new CookParamSet(paramList, uiParamList);
        if (isDeviceReady) {
            // When the device is ready, the returned set is the same object the cook session
            // holds, not one built from the lists passed in.
            cookParams = deviceStateModel.getCookSession().getController();
            // Seeds the timer from the target level, remaining time and override, then the cooking
            // target temperature, the speed and the reverse flag, reading each observable's
            // current value once.
            cookParams.getTimerParam().setInitDeviceState(deviceStateModel.getTargetLevel().get());
            cookParams.getTimerParam().setInitTimeSeconds(deviceStateModel.getRemainingTime().get(), deviceStateModel.getTimerOverride().get());
            cookParams.getCookingParam().setTargetTemperatureValue(deviceStateModel.getTemperature().get());
            cookParams.getSpeedParam().setInitSpeedValue(deviceStateModel.getSpeed().get());
            cookParams.getRotateParam().setInitAnti(deviceStateModel.getReverse().get());
        }
        return cookParams;
    }

    public CookFlowDialogManager provideDialogManager(CookFlowDialogManager dialog) {
        return dialog;
    }

    public DeviceStateModel provideDeviceStateModel(DeviceStateModel stateModel) {
        return stateModel;
    }

    public boolean provideFlag(boolean flag) {
        return flag;
    }

    public List<CookBaseParams> provideCookParamList(CookParamSet cookController, DeviceStateModel deviceStateModel, boolean isDeviceReady) {
        return cookController.getParamList();
    }

    public CookRotateParam bindRotateParam(LifecycleOwner lifecycleOwner, List<CookBaseParams> cookingParams, DeviceStateModel deviceStateModel) {
        // A linear scan where the first rotation parameter found wins, and any later ones stay
        // unbound.
        for (CookBaseParams baseParams : cookingParams) {
            if (baseParams instanceof CookRotateParam) {
                CookRotateParam param = (CookRotateParam) baseParams;
                // Rotation direction follows the device reverse field, which starts from the
                // param's own direction.
                param.setRotateObservableField(deviceStateModel.getReverse());
                deviceStateModel.setReverse(param.isAnti());
                param.setLifecycleOwner(lifecycleOwner);
                return param;
            }
        }
        // Returns null when the list holds no rotation parameter, and each bind method below does
        // the same for its own type.
        return null;
    }

    public CookSpeedParam bindSpeedParam(LifecycleOwner lifecycleOwner, List<CookBaseParams> cookingParams, DeviceStateModel deviceStateModel) {
        for (CookBaseParams baseParams : cookingParams) {
            if (baseParams instanceof CookSpeedParam) {
                CookSpeedParam param = (CookSpeedParam) baseParams;
                // Speed is only linked to the device field, and unlike rotation the device value
                // is not overwritten from the parameter; temperature works the same way.
                param.setSpeedObservable(deviceStateModel.getSpeed());
                param.setLifecycleOwner(lifecycleOwner);
                return param;
            }
        }
        return null;
    }

    public CookTemperatureParam bindTemperatureParam(LifecycleOwner lifecycleOwner, List<CookBaseParams> cookingParams, DeviceStateModel deviceStateModel) {
        for (CookBaseParams baseParams : cookingParams) {
            if (baseParams instanceof CookTemperatureParam) {
                CookTemperatureParam param = (CookTemperatureParam) baseParams;
                param.setTemperatureObservableField(deviceStateModel.getTemperature());
                param.setLifecycleOwner(lifecycleOwner);
                return param;
            }
        }
        return null;
    }

    public CookTimerParam bindTimerParam(LifecycleOwner lifecycleOwner, List<CookBaseParams> cookingParams, DeviceStateModel deviceStateModel) {
        for (CookBaseParams baseParams : cookingParams) {
            if (baseParams instanceof CookTimerParam) {
                CookTimerParam param = (CookTimerParam) baseParams;
                // The timer reads three device fields: remaining time as its timer, the override
                // as its running time, and the target level as device state.
                ObservableField<Long> observableTime = deviceStateModel.getRemainingTime();
                param.setTimerObservableFiled(observableTime);
                ObservableField<Long> runningTime = deviceStateModel.getTimerOverride();
                param.setRunningTimerObservableFiled(runningTime);
                ObservableField<Integer> isRunningObservableField = deviceStateModel.getTargetLevel();
                param.setDeviceStateObservableField(isRunningObservableField);

                // Logs the parameter's total and running seconds beside the three device values
                // just bound, to trace the timer's starting state.
                LogUtils.Jennifer("cookTimerParam getTotalSeconds" + param.getTotalSeconds() + "  ,cookTimerParam getRunningSeconds" +
                        param.getRunningSeconds() + "  ,isRunningObservableField: " + isRunningObservableField.get() + "  ,runningTime: " + runningTime.get()
                        + "  \uff0cobservableTime: " + observableTime.get());

                param.setLifecycleOwner(lifecycleOwner);
                return param;
            }
        }
        return null;
    }

    public CookingParam bindCookingParam(LifecycleOwner lifecycleOwner, List<CookBaseParams> cookingParams, DeviceStateModel deviceStateModel) {
        for (CookBaseParams baseParams : cookingParams) {
            if (baseParams instanceof CookingParam) {
                CookingParam param = (CookingParam) baseParams;
                // The cooking parameter gets only the lifecycle owner and is bound to no device
                // field.
                param.setLifecycleOwner(lifecycleOwner);
                return param;
            }
        }
        return null;
    }
}
