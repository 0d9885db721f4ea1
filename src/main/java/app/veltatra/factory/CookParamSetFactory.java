/*
 * Dagger factory for CookParamSet. get resolves four provided values, the received list, the
 * generated list, the device state and the recipe flag, and passes them in that order to the
 * module's createCookParams. The static provideCookParamSet performs the same module call and null
 * check for callers that already hold the values. Every get resolves the providers anew, so any
 * sharing comes from their scopes.
 */
package app.veltatra.factory;

import app.cook.control.CookParamSet;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.control.DeviceStateModel;
import javax.inject.Provider;

import java.util.List;

/**
 * Provides the CookParamSet from two CookBaseParams lists, one received and one generated, plus
 * the device model and the recipe flag.
 */
public final class CookParamSetFactory implements Factory<CookParamSet> {
  /**
   * Creates the set; the factory adds only the null check.
   */
  private final CookModule module;

  /**
   * Both list providers share the same type, so their binding qualifiers, not the type, decide
   * which list arrives in which slot.
   */
  private final Provider<List<CookBaseParams>> listProvider;

  private final Provider<List<CookBaseParams>> generatedListProvider;

  /**
   * Supplies the device state model passed as deviceSource.
   */
  private final Provider<DeviceStateModel> deviceProvider;

  /**
   * Feeds isCookFollwingRecipe; the Boolean is unboxed in get, so a null from this provider throws
   * before the module runs.
   */
  private final Provider<Boolean> enabledProvider;

  public CookParamSetFactory(CookModule module,
      Provider<List<CookBaseParams>> listProvider,
      Provider<List<CookBaseParams>> generatedListProvider,
      Provider<DeviceStateModel> deviceProvider, Provider<Boolean> enabledProvider) {
    this.module = module;
    this.listProvider = listProvider;
    this.generatedListProvider = generatedListProvider;
    this.deviceProvider = deviceProvider;
    this.enabledProvider = enabledProvider;
  }

  @Override
  public CookParamSet get() {
    // The order matters: listProvider feeds recivedData and generatedListProvider feeds
    // generatedData.
    return provideCookParamSet(module, listProvider.get(), generatedListProvider.get(), deviceProvider.get(), enabledProvider.get());
  }

  /**
   * Static so it can be called directly with already resolved values, bypassing the providers.
   */
  public static CookParamSet provideCookParamSet(CookModule module, List<CookBaseParams> recivedData,
      List<CookBaseParams> generatedData, DeviceStateModel deviceSource,
      boolean isCookFollwingRecipe) {
    CookParamSet instance = module.createCookParams(recivedData, generatedData, deviceSource, isCookFollwingRecipe);
    // Only a null set is rejected; what counts as valid content is left to the module.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  /**
   * Only stores the providers; none of them is resolved until get.
   */
  public static CookParamSetFactory create(CookModule module,
      Provider<List<CookBaseParams>> listProvider,
      Provider<List<CookBaseParams>> generatedListProvider,
      Provider<DeviceStateModel> deviceProvider, Provider<Boolean> enabledProvider) {
    return new CookParamSetFactory(module, listProvider, generatedListProvider, deviceProvider, enabledProvider);
  }
}
