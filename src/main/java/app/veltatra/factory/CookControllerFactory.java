/*
 * Dagger factory that builds a cooking controller from a session module, a lifecycle owner, a
 * parameter set and a state machine. The first create overload returns an instance that holds
 * providers. Its get resolves those providers and passes the values to the static
 * provideController, which asks the module and rejects a null result. The second create overload
 * skips providers and builds a mode component directly from concrete screen arguments.
 */
package app.veltatra.factory;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.cook.control.CookParamSet;
import app.cook.control.CookingController;
import app.cooking.state2.CookingStateMachine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CookControllerFactory implements Factory<CookingController> {
    private final CookSessionModule module;
    private final Provider<LifecycleOwner> lifecycleOwnerProvider;
    private final Provider<CookParamSet> cookingParamsProvider;
    private final Provider<CookingStateMachine> stateMachineProvider;

    public CookControllerFactory(CookSessionModule module, Provider<LifecycleOwner> lifecycleOwnerProvider,
                                 Provider<CookParamSet> cookingParamsProvider, Provider<CookingStateMachine> stateMachineProvider) {
        this.module = module;
        this.lifecycleOwnerProvider = lifecycleOwnerProvider;
        this.cookingParamsProvider = cookingParamsProvider;
        this.stateMachineProvider = stateMachineProvider;
    }

    public static CookingController provideController(CookSessionModule module, LifecycleOwner lifecycleOwner, CookParamSet cookingParams,
                                                      CookingStateMachine stateMachine) {
        CookingController controller = module.provideController(lifecycleOwner, cookingParams, stateMachine);
        // If the module returns a null controller, this throws NullPointerException with the given
        // message.
        Preconditions.checkNotNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        return controller;
    }

    public static CookControllerFactory create(CookSessionModule module, Provider<LifecycleOwner> lifecycleOwnerProvider,
                                               Provider<CookParamSet> cookingParamsProvider, Provider<CookingStateMachine> stateMachineProvider) {
        return new CookControllerFactory(module, lifecycleOwnerProvider, cookingParamsProvider, stateMachineProvider);
    }

    /**
     * Builds the component of one cook mode for a screen, with the screen's context and lifecycle
     * owner bound into it.
     */
    public static app.cook.core.veltatra.factory.CookTypeComponent create(CookingModeParams modeParams, Context context,
                                                                           LifecycleOwner lifecycleOwner) {
        // Unlike the provider-based overload, this returns a new component each call rather than a
        // factory.
        return new app.cook.core.veltatra.factory.CookTypeComponent(modeParams, context, lifecycleOwner);
    }

    @Override
    public CookingController get() {
        // All three providers are read on every call, so whether repeated gets share a controller
        // depends on the module and the providers, not on this factory.
        return provideController(module, lifecycleOwnerProvider.get(), cookingParamsProvider.get(), stateMachineProvider.get());
    }
}
