package app.veltatra.factory;

import app.cooking.state2.CookingStateMachine;
import app.cook.core.service.CookService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that builds a CookService from two different CookingStateMachine types, one from
 * app.cooking.state2 and one from app.cooking.state, so the two providers must not be swapped.
 */
public final class CookSessionFactory implements Factory<CookService> {
  private final CookSessionModule module;

  private final Provider<CookingStateMachine> settingsProvider;

  private final Provider<app.cooking.state.CookingCommandManager> specProvider;

  public CookSessionFactory(CookSessionModule module, Provider<CookingStateMachine> settingsProvider,
      Provider<app.cooking.state.CookingCommandManager> specProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.specProvider = specProvider;
  }

  @Override
  public CookService get() {
    // Both providers are resolved on every call; any scoping or caching comes from the providers
    // passed in, not from this class.
    return provideCookSession(module, settingsProvider.get(), specProvider.get());
  }

  public static CookService provideCookSession(CookSessionModule module, CookingStateMachine settings,
      app.cooking.state.CookingCommandManager spec) {
    CookService instance = module.provideCookService(settings, spec);
    // A null from the module fails here with a NullPointerException instead of being handed to the
    // caller.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  public static CookSessionFactory create(CookSessionModule module,
      Provider<CookingStateMachine> settingsProvider,
      Provider<app.cooking.state.CookingCommandManager> specProvider) {
    return new CookSessionFactory(module, settingsProvider, specProvider);
  }
}
