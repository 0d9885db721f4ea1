/*
 * Dagger factory for the cooking service. get resolves the state machine provider and passes the
 * value through the static provideService, which asks the session module and rejects a null
 * service.
 */
package app.veltatra.factory;

import app.cook.core.service.CookService;
import app.cooking.state2.CookingStateMachine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CookServiceFactory implements Factory<CookService> {
    private final CookSessionModule module;
    private final Provider<CookingStateMachine> stateMachineProvider;

    public CookServiceFactory(CookSessionModule module, Provider<CookingStateMachine> stateMachineProvider) {
        this.module = module;
        this.stateMachineProvider = stateMachineProvider;
    }

    public static CookService provideService(CookSessionModule module, CookingStateMachine stateHolder) {
        CookService service = module.provideService(stateHolder);
        // If the module returns a null service, this throws NullPointerException carrying the
        // given message.
        Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }

    public static CookServiceFactory create(CookSessionModule module, Provider<CookingStateMachine> stateMachineProvider) {
        return new CookServiceFactory(module, stateMachineProvider);
    }

    @Override
    public CookService get() {
        // Nothing is cached here, so each get asks the module again.
        return provideService(module, stateMachineProvider.get());
    }
}
