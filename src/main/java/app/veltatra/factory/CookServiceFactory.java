package app.veltatra.factory;

import com.cooking.app.service.CookingService;
import com.cooking.app.state.CookingStateMachine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the cooking service built over the state machine.
 */
public final class CookServiceFactory implements Factory<CookingService> {
    private final CookingModule module;
    private final Provider<CookingStateMachine> stateMachineProvider;

    public CookServiceFactory(CookingModule module, Provider<CookingStateMachine> stateMachineProvider) {
        this.module = module;
        this.stateMachineProvider = stateMachineProvider;
    }

    /**
     * A null service from the module fails here instead of reaching the consumer.
     */
    public static CookingService provideService(CookingModule module, CookingStateMachine stateHolder) {
        CookingService service = module.provideService(stateHolder);
        Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }

    public static CookServiceFactory create(CookingModule module, Provider<CookingStateMachine> stateMachineProvider) {
        return new CookServiceFactory(module, stateMachineProvider);
    }

    @Override
    public CookingService get() {
        return provideService(module, stateMachineProvider.get());
    }
}
