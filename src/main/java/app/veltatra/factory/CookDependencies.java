/*
 * Contract for whatever supplies a cooking screen with its lifecycle owner and context, device
 * readiness and state model, and the parameter set along with each parameter type on its own. It
 * also supplies the flow dialog manager and an integer cook mode.
 */
package app.veltatra.factory;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import device.control.DeviceStateModel;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;

public interface CookDependencies {

    LifecycleOwner getLifecycleOwner();

    Context getContext();

    boolean isDeviceReady();

    DeviceStateModel getDeviceStateModel();

    CookParamSet getCookingParams();

    CookRotateParam getRotateParam();

    CookSpeedParam  getSpeedParam();

    CookTemperatureParam getTemperatureParam();

    CookTimerParam getTimerParam();

    /**
     * Returns the single cooking parameter, not the whole set that getCookingParams returns.
     */
    CookingParam getCookingParam();

    CookFlowDialogManager getDialogManager();

    int getCookMode();
}
