/*
 * Supplies the temperature tab view. get() reads a Context, a CookTemperatureParam, the
 * DeviceStateModel and a Boolean flag, then lets CookViewFactory.createTemperatureView build the
 * view and rejects a null result. Unlike the speed and timer view factories, which take only a
 * Context and their parameter, it also receives the device model and the isCookFollwingRecipe
 * flag.
 */
package app.veltatra.factory;

import android.content.Context;

import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.tab.CookTemperatureView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.control.DeviceStateModel;
import javax.inject.Provider;

public final class CookTemperatureViewFactory implements Factory<CookTemperatureView> {
  private final CookViewFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<CookTemperatureParam> temperatureParamProvider;

  private final Provider<DeviceStateModel> deviceProvider;

  /**
   * Unboxed into the boolean isCookFollwingRecipe when get() runs; a null Boolean throws
   * NullPointerException before createTemperatureView is reached.
   */
  private final Provider<Boolean> followingRecipeProvider;

  public CookTemperatureViewFactory(CookViewFactory module, Provider<Context> contextProvider,
      Provider<CookTemperatureParam> temperatureParamProvider,
      Provider<DeviceStateModel> deviceProvider, Provider<Boolean> followingRecipeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.temperatureParamProvider = temperatureParamProvider;
    this.deviceProvider = deviceProvider;
    this.followingRecipeProvider = followingRecipeProvider;
  }

  @Override
  public CookTemperatureView get() {
    // The providers are queried left to right, so the param provider runs before the device
    // provider and the flag provider runs last.
    return provideCookTemperatureView(module, contextProvider.get(), temperatureParamProvider.get(), deviceProvider.get(), followingRecipeProvider.get());
  }

  public static CookTemperatureView provideCookTemperatureView(CookViewFactory factory,
      Context context, CookTemperatureParam temperatureParam, DeviceStateModel deviceSource,
      boolean isCookFollwingRecipe) {
    CookTemperatureView instance = factory.createTemperatureView(context, temperatureParam, deviceSource, isCookFollwingRecipe);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
