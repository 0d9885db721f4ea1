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
public final class CookMonitorFactory implements Factory<CookTabStateManager> {
  private final CookSessionModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CookParamSet> stateProvider;

  private final Provider<CookingStateMachine> coordinatorProvider;

  public CookMonitorFactory(CookSessionModule module, Provider<LifecycleOwner> ownerProvider,
      Provider<CookParamSet> stateProvider,
      Provider<CookingStateMachine> coordinatorProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.stateProvider = stateProvider;
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public CookTabStateManager get() {
    // All three dependencies are resolved per call; sharing one coordinator depends on how its
    // provider is scoped.
    return provideCookMonitor(module, ownerProvider.get(), stateProvider.get(), coordinatorProvider.get());
  }

  public static CookTabStateManager provideCookMonitor(CookSessionModule module, LifecycleOwner owner,
      CookParamSet cookState, CookingStateMachine cookCoordinator) {
    CookTabStateManager instance = module.provideCookTabStateManager(owner, cookState, cookCoordinator);
    // A null manager from the module fails here.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  public static CookMonitorFactory create(CookSessionModule module,
      Provider<LifecycleOwner> ownerProvider, Provider<CookParamSet> stateProvider,
      Provider<CookingStateMachine> coordinatorProvider) {
    return new CookMonitorFactory(module, ownerProvider, stateProvider, coordinatorProvider);
  }
}
