package app.veltatra.factory;

import android.content.Context;

import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.RunLimitController;
import app.cooking.state2.CookingStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a RunLimitController from the context, dialog manager, param set and both
 * CookingStateMachine variants.
 */
public final class CookAdapterFactory implements Factory<RunLimitController> {
  private final CookSessionModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CookFlowDialogManager> configProvider;

  private final Provider<CookParamSet> stateProvider;

  /**
   * This is the app.cooking.state machine; coordinatorProvider below holds the app.cooking.state2
   * one.
   */
  private final Provider<app.cooking.state.CookingCommandManager> specProvider;

  private final Provider<CookingStateMachine> coordinatorProvider;

  public CookAdapterFactory(CookSessionModule module, Provider<Context> contextProvider,
      Provider<CookFlowDialogManager> configProvider,
      Provider<CookParamSet> stateProvider,
      Provider<app.cooking.state.CookingCommandManager> specProvider,
      Provider<CookingStateMachine> coordinatorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.stateProvider = stateProvider;
    this.specProvider = specProvider;
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public RunLimitController get() {
    // spec must come before coordinator here; the two types differ, so swapping them does not
    // compile.
    return provideCookAdapter(module, contextProvider.get(), configProvider.get(), stateProvider.get(), specProvider.get(), coordinatorProvider.get());
  }

  public static RunLimitController provideCookAdapter(CookSessionModule module, Context context,
      CookFlowDialogManager configManager, CookParamSet cookState,
      app.cooking.state.CookingCommandManager spec,
      CookingStateMachine cookCoordinator) {
    RunLimitController instance = module.provideRunLimitController(context, configManager, cookState, spec, cookCoordinator);
    // The module may not return null; a null is rejected here.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  public static CookAdapterFactory create(CookSessionModule module,
      Provider<Context> contextProvider, Provider<CookFlowDialogManager> configProvider,
      Provider<CookParamSet> stateProvider,
      Provider<app.cooking.state.CookingCommandManager> specProvider,
      Provider<CookingStateMachine> coordinatorProvider) {
    return new CookAdapterFactory(module, contextProvider, configProvider, stateProvider, specProvider, coordinatorProvider);
  }
}
