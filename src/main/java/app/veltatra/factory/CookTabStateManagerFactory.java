/*
 * Dagger factory for CookTabStateManager. get resolves the lifecycle owner, the parameter set and
 * the state machine, in that order, and hands them to the session module, which builds and
 * initializes the manager. The static provideCookTabStateManager performs that module call plus a
 * null check, so callers holding the values can skip the providers. Nothing is cached; every get
 * builds a new manager.
 */
package app.veltatra.factory;

import androidx.lifecycle.LifecycleOwner;

import app.cook.control.CookParamSet;
import app.cook.control.CookTabStateManager;
import app.cooking.state2.CookingStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the CookTabStateManager, tying the lifecycle owner to the param set and the state2
 * CookingStateMachine.
 */
public final class CookTabStateManagerFactory implements Factory<CookTabStateManager> {
  /**
   * Builds and initializes the manager; the factory adds only the null check.
   */
  private final CookSessionModule module;

  /**
   * Supplies the owner whose lifecycle the manager observes.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CookParamSet> paramsProvider;

  private final Provider<CookingStateMachine> machineProvider;

  public CookTabStateManagerFactory(CookSessionModule module, Provider<LifecycleOwner> ownerProvider,
      Provider<CookParamSet> paramsProvider,
      Provider<CookingStateMachine> machineProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.paramsProvider = paramsProvider;
    this.machineProvider = machineProvider;
  }

  @Override
  public CookTabStateManager get() {
    // All three dependencies are resolved per call; sharing one machine depends on how its
    // provider is scoped.
    return provideCookTabStateManager(module, ownerProvider.get(), paramsProvider.get(), machineProvider.get());
  }

  /**
   * Static so already resolved values can be passed directly; it returns whatever the module
   * built, initialized by the module.
   */
  public static CookTabStateManager provideCookTabStateManager(CookSessionModule module, LifecycleOwner owner,
      CookParamSet params, CookingStateMachine machine) {
    CookTabStateManager instance = module.provideCookTabStateManager(owner, params, machine);
    // A null manager from the module fails here.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  /**
   * Only stores the providers; nothing is resolved until get.
   */
  public static CookTabStateManagerFactory create(CookSessionModule module,
      Provider<LifecycleOwner> ownerProvider, Provider<CookParamSet> paramsProvider,
      Provider<CookingStateMachine> machineProvider) {
    return new CookTabStateManagerFactory(module, ownerProvider, paramsProvider, machineProvider);
  }
}
