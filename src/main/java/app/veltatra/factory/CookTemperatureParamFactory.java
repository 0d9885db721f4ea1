/*
 * Supplies the CookTemperatureParam. get() gathers a LifecycleOwner, the List<CookBaseParams> and
 * the DeviceStateModel, then has CookModule.bindTemperatureParam build the parameter, rejecting
 * null with a NullPointerException. The result is the input type of CookTemperatureViewFactory and
 * CookPageTemperatureGuidedViewFactory in this package, so both the tab and the page can be built
 * from the parameter this factory yields.
 */
package app.veltatra.factory;

import androidx.lifecycle.LifecycleOwner;

import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.control.DeviceStateModel;
import javax.inject.Provider;

import java.util.List;

public final class CookTemperatureParamFactory implements Factory<CookTemperatureParam> {
  private final CookModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<List<CookBaseParams>> paramsProvider;

  /**
   * The DeviceStateModel type here also reaches CookTemperatureViewFactory directly, alongside the
   * parameter built from it.
   */
  private final Provider<DeviceStateModel> deviceProvider;

  public CookTemperatureParamFactory(CookModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<List<CookBaseParams>> paramsProvider,
      Provider<DeviceStateModel> deviceProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.paramsProvider = paramsProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public CookTemperatureParam get() {
    // Each call queries all three providers again and calls bindTemperatureParam again.
    return provideCookTemperatureParam(module, ownerProvider.get(), paramsProvider.get(), deviceProvider.get());
  }

  public static CookTemperatureParamFactory create(CookModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<List<CookBaseParams>> paramsProvider,
      Provider<DeviceStateModel> deviceProvider) {
    return new CookTemperatureParamFactory(module, ownerProvider, paramsProvider, deviceProvider);
  }

  public static CookTemperatureParam provideCookTemperatureParam(CookModule module,
      LifecycleOwner owner, List<CookBaseParams> list, DeviceStateModel deviceSource) {
    CookTemperatureParam instance = module.bindTemperatureParam(owner, list, deviceSource);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
