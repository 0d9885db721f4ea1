/*
 * Supplies the CookService. get() pulls a CookingStateMachine and a CookingCommandManager from its
 * providers and passes both to CookSessionModule.provideCookService, throwing NullPointerException
 * if the module returns null. The static create and provideCookSession methods let callers either
 * build the factory from providers or call the module method directly with ready objects, and both
 * paths end in the same null check.
 */
package app.veltatra.factory;

import app.cooking.state2.CookingStateMachine;
import app.cook.core.service.CookService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that builds a CookService from the app.cooking.state2 CookingStateMachine and the
 * app.cooking.state CookingCommandManager, so the two providers must not be swapped.
 */
public final class CookSessionFactory implements Factory<CookService> {
  private final CookSessionModule module;

  private final Provider<CookingStateMachine> machineProvider;

  /**
   * In get(), this provider is queried after machineProvider, because Java evaluates method
   * arguments left to right.
   */
  private final Provider<app.cooking.state.CookingCommandManager> commandsProvider;

  public CookSessionFactory(CookSessionModule module, Provider<CookingStateMachine> machineProvider,
      Provider<app.cooking.state.CookingCommandManager> commandsProvider) {
    this.module = module;
    this.machineProvider = machineProvider;
    this.commandsProvider = commandsProvider;
  }

  @Override
  public CookService get() {
    return provideCookSession(module, machineProvider.get(), commandsProvider.get());
  }

  public static CookService provideCookSession(CookSessionModule module, CookingStateMachine machine,
      app.cooking.state.CookingCommandManager commands) {
    CookService instance = module.provideCookService(machine, commands);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  public static CookSessionFactory create(CookSessionModule module,
      Provider<CookingStateMachine> machineProvider,
      Provider<app.cooking.state.CookingCommandManager> commandsProvider) {
    return new CookSessionFactory(module, machineProvider, commandsProvider);
  }
}
