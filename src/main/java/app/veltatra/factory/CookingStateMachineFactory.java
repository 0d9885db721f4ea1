/*
 * Supplies a CookingStateMachine to the injection graph from the module plus seven providers.
 * get() resolves each provider in turn and passes the values to the static
 * provideCookingStateMachine, which calls the module and checks the result for null. Nothing is
 * cached, so each get() resolves all seven providers and calls the module again. The static create
 * method is only a shorthand for the constructor, with the same argument order.
 */
package app.veltatra.factory;

import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.DeviceErrorChecker;
import app.audio.CookingSoundPlayer;
import app.cooking.state2.CookingStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.control.DeviceStateModel;
import javax.inject.Provider;

/**
 * Builds the app.cooking.state2 CookingStateMachine from seven dependencies; CookSessionFactory
 * and RunLimitControllerFactory consume this type.
 */
public final class CookingStateMachineFactory implements Factory<CookingStateMachine> {
  /**
   * The module does the actual building; the factory only gathers its arguments.
   */
  private final CookSessionModule module;

  private final Provider<CookFlowDialogManager> dialogManagerProvider;

  private final Provider<CookParamSet> paramsProvider;

  private final Provider<DeviceStateModel> deviceProvider;

  private final Provider<DeviceErrorChecker> errorCheckerProvider;

  private final Provider<CookingSoundPlayer> soundPlayerProvider;

  /**
   * Integer provider whose value is unboxed into the int updateIndex; a null value throws on
   * unboxing.
   */
  private final Provider<Integer> indexProvider;

  /**
   * Boolean provider unboxed into isCookFollwingRecipe; as with the index, a null value throws a
   * NullPointerException during unboxing in get().
   */
  private final Provider<Boolean> enabledProvider;

  /**
   * The providers are only stored; none is called until get(), so their values need not exist yet
   * when the factory is constructed.
   */
  public CookingStateMachineFactory(CookSessionModule module, Provider<CookFlowDialogManager> dialogManagerProvider,
      Provider<CookParamSet> paramsProvider, Provider<DeviceStateModel> deviceProvider,
      Provider<DeviceErrorChecker> errorCheckerProvider, Provider<CookingSoundPlayer> soundPlayerProvider,
      Provider<Integer> indexProvider, Provider<Boolean> enabledProvider) {
    this.module = module;
    this.dialogManagerProvider = dialogManagerProvider;
    this.paramsProvider = paramsProvider;
    this.deviceProvider = deviceProvider;
    this.errorCheckerProvider = errorCheckerProvider;
    this.soundPlayerProvider = soundPlayerProvider;
    this.indexProvider = indexProvider;
    this.enabledProvider = enabledProvider;
  }

  @Override
  public CookingStateMachine get() {
    // Argument order must match provideCookingStateMachine exactly: dialog manager, param set,
    // device model, error checker, sound player, index, flag.
    return provideCookingStateMachine(module, dialogManagerProvider.get(), paramsProvider.get(), deviceProvider.get(), errorCheckerProvider.get(), soundPlayerProvider.get(), indexProvider.get(), enabledProvider.get());
  }

  /**
   * The int and boolean parameters are unboxed from their providers in get(), so null values fail
   * there rather than here.
   */
  public static CookingStateMachine provideCookingStateMachine(CookSessionModule module,
      CookFlowDialogManager dialogManager, CookParamSet params, DeviceStateModel deviceSource,
      DeviceErrorChecker errorChecker, CookingSoundPlayer soundPlayer, int updateIndex,
      boolean isCookFollwingRecipe) {
    CookingStateMachine instance = module.provideCookingStateMachine(dialogManager, params, deviceSource, errorChecker, soundPlayer, updateIndex, isCookFollwingRecipe);
    // A null machine from the module is rejected here.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  /**
   * Same as the constructor; callers wiring the graph use this instead of new, with the providers
   * in the same order.
   */
  public static CookingStateMachineFactory create(CookSessionModule module,
      Provider<CookFlowDialogManager> dialogManagerProvider, Provider<CookParamSet> paramsProvider,
      Provider<DeviceStateModel> deviceProvider, Provider<DeviceErrorChecker> errorCheckerProvider,
      Provider<CookingSoundPlayer> soundPlayerProvider, Provider<Integer> indexProvider,
      Provider<Boolean> enabledProvider) {
    return new CookingStateMachineFactory(module, dialogManagerProvider, paramsProvider, deviceProvider, errorCheckerProvider, soundPlayerProvider, indexProvider, enabledProvider);
  }
}
