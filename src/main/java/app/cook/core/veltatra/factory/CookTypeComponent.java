/*
 * Turns one cook mode's parameters into the dependencies a cook screen injects from.
 * createDependencies passes each value through the mode params and then the CookModule's provide
 * methods, and gets the mode's parameter list for the provided context. bindDependencies builds
 * the parameter set, binds the five parameters to the device state under the lifecycle owner, and
 * returns a CookDependencies that only hands back these captured values. The dialog and toast
 * helpers are made on first use and kept, so every screen built from one component shares them.
 */
package app.cook.core.veltatra.factory;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.ToastManager;
import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookingModeParams;
import device.control.DeviceStateModel;

import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;

import java.util.List;

/**
 * The component of one cook type (mode): it holds the mode's parameters, the screen's context and
 * lifecycle owner, and builds from them the {@link CookDependencies} that a cook screen's
 * component injects from. The device state is the running one when this mode already runs on the
 * device, else a fresh one.
 */
public class CookTypeComponent {

    private final CookingModeParams modeParams;
    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    /**
     * Both helpers start null and are filled on first request.
     */
    private CookFlowDialogManager dialogHelper;
    private ToastManager toastHelper;

    /**
     * @param modeParams     the parameters of the cook mode
     * @param context        the screen's context
     * @param lifecycleOwner the owner the parameters' observers live with
     */
    public CookTypeComponent(CookingModeParams modeParams, Context context, LifecycleOwner lifecycleOwner) {
        this.modeParams = modeParams;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Returns a device state for this mode: the running one when the mode runs, else a new one.
     */
    public DeviceStateModel createDeviceState() {
        // Each call asks the mode params again; createDependencies calls it once, so all of one
        // screen's parameters follow a single state.
        return modeParams.getCookState();
    }

    /**
     * Returns the cook dialog helper bound to this component's context, created once.
     */
    public CookFlowDialogManager getDialogHelper() {
        if (dialogHelper == null) {
            // The mode params may wrap or replace the new manager; the object it returns is the
            // one cached and handed out later.
            dialogHelper = modeParams.provideDialogManager(new CookFlowDialogManager(context));
        }
        return dialogHelper;
    }

    /**
     * Returns the toast helper bound to this component's context, created once.
     */
    public ToastManager toastHelper() {
        if (toastHelper == null) {
            toastHelper = new ToastManager(context);
        }
        return toastHelper;
    }

    /**
     * Builds the dependencies of a cook screen: the mode's parameters, taken over from the running
     * session when the mode already runs, each bound to the device state it follows.
     */
    public CookDependencies createDependencies(CookModule module) {
        // Context and owner go through the mode params first and then the module, so either one
        // may put in its own.
        final Context ctx = module.provideContext(modeParams.passContext(context));
        final LifecycleOwner owner = module.provideLifecycleOwner(modeParams.passOwner(lifecycleOwner));
        final DeviceStateModel deviceState = module.provideDeviceStateModel(createDeviceState());
        // The ready flag is the mode params' isModeActive, not a reading from the device.
        final boolean deviceReady = module.provideFlag(modeParams.isModeActive());
        final CookFlowDialogManager dialog = module.provideDialogManager(getDialogHelper());
        // The parameter list is fetched with the context as provided by the module, not with the
        // raw one the component holds.
        return bindDependencies(module, ctx, owner, deviceState, deviceReady, dialog, modeParams.getParams(ctx));
    }

    /**
     * Binds the given parameters of a cook screen to the device state they follow and hands them
     * out as the screen's dependencies.
     */
    public static CookDependencies bindDependencies(CookModule module, final Context ctx, final LifecycleOwner owner,
            final DeviceStateModel deviceState, final boolean deviceReady, final CookFlowDialogManager dialog,
            List<CookBaseParams> params) {
        // The same list is passed as both list arguments the module takes.
        final CookParamSet cookParams = module.createCookParams(params, params, deviceState, deviceReady);
        // All five bindings read this derived list rather than the raw params, so what the module
        // leaves out of it cannot be bound.
        List<CookBaseParams> paramList = module.provideCookParamList(cookParams, deviceState, deviceReady);
        final CookRotateParam rotateParam = module.bindRotateParam(owner, paramList, deviceState);
        final CookSpeedParam speedParam = module.bindSpeedParam(owner, paramList, deviceState);
        final CookTemperatureParam temperatureParam = module.bindTemperatureParam(owner, paramList, deviceState);
        final CookTimerParam timerParam = module.bindTimerParam(owner, paramList, deviceState);
        final CookingParam cookingParam = module.bindCookingParam(owner, paramList, deviceState);
        // The mode is read once here; the returned dependencies report this value from then on.
        final int cookMode = module.getMode();
        // Every getter returns a captured final, so repeated calls give the same object and
        // nothing is built again.
        return new CookDependencies() {
            @Override
            public LifecycleOwner getLifecycleOwner() {
                return owner;
            }

            @Override
            public Context getContext() {
                return ctx;
            }

            @Override
            public boolean isDeviceReady() {
                return deviceReady;
            }

            @Override
            public DeviceStateModel getDeviceStateModel() {
                return deviceState;
            }

            @Override
            public CookParamSet getCookingParams() {
                return cookParams;
            }

            @Override
            public CookRotateParam getRotateParam() {
                return rotateParam;
            }

            @Override
            public CookSpeedParam getSpeedParam() {
                return speedParam;
            }

            @Override
            public CookTemperatureParam getTemperatureParam() {
                return temperatureParam;
            }

            @Override
            public CookTimerParam getTimerParam() {
                return timerParam;
            }

            @Override
            public CookingParam getCookingParam() {
                return cookingParam;
            }

            @Override
            public CookFlowDialogManager getDialogManager() {
                return dialog;
            }

            @Override
            public int getCookMode() {
                return cookMode;
            }
        };
    }
}
