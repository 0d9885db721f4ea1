/*
 * Supplies the List<CookBaseParams> binding. get() pulls a CookParamSet, a DeviceStateModel and a
 * Boolean from its three providers and hands them, with the CookModule, to
 * CookModule.provideCookParamList, then rejects a null result. The rotate, speed and temperature
 * param factories in this package take this same list type through their paramsProvider.
 */
package app.veltatra.factory;

import app.cook.control.CookParamSet;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.control.DeviceStateModel;
import javax.inject.Provider;

import java.util.List;

public final class CookBaseParamsListFactory implements Factory<List<CookBaseParams>> {
  private final CookModule module;

  private final Provider<CookParamSet> stateProvider;

  private final Provider<DeviceStateModel> deviceProvider;

  /**
   * Its value is unboxed into the boolean isCookFollwingRecipe, so a null Boolean throws
   * NullPointerException in get().
   */
  private final Provider<Boolean> enabledProvider;

  public CookBaseParamsListFactory(CookModule module, Provider<CookParamSet> stateProvider,
      Provider<DeviceStateModel> deviceProvider, Provider<Boolean> enabledProvider) {
    this.module = module;
    this.stateProvider = stateProvider;
    this.deviceProvider = deviceProvider;
    this.enabledProvider = enabledProvider;
  }

  @Override
  public List<CookBaseParams> get() {
    // Each call asks every provider again, so nothing is cached here; any reuse depends on how the
    // providers are scoped.
    return provideCookBaseParams(module, stateProvider.get(), deviceProvider.get(), enabledProvider.get());
  }

  public static CookBaseParamsListFactory create(CookModule module,
      Provider<CookParamSet> stateProvider, Provider<DeviceStateModel> deviceProvider,
      Provider<Boolean> enabledProvider) {
    return new CookBaseParamsListFactory(module, stateProvider, deviceProvider, enabledProvider);
  }

  public static List<CookBaseParams> provideCookBaseParams(CookModule module, CookParamSet state,
      DeviceStateModel deviceSource, boolean isCookFollwingRecipe) {
    List<CookBaseParams> instance = module.provideCookParamList(state, deviceSource, isCookFollwingRecipe);
    // A null from the module throws NullPointerException with this message, so callers never
    // receive a null list.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
