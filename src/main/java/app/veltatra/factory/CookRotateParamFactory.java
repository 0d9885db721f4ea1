/*
 * Supplies the CookRotateParam. get() gathers a LifecycleOwner, the List<CookBaseParams> and the
 * DeviceStateModel from its providers and asks CookModule.bindRotateParam to build the parameter,
 * rejecting null. Sibling factories build the speed and temperature params the same way, through
 * bindSpeedParam and bindTemperatureParam, from the same three kinds of input.
 */
package app.veltatra.factory;

import androidx.lifecycle.LifecycleOwner;

import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.control.DeviceStateModel;
import javax.inject.Provider;

import java.util.List;

public final class CookRotateParamFactory implements Factory<CookRotateParam> {
  private final CookModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  /**
   * This is the list type CookBaseParamsListFactory provides; whether every param factory sees one
   * shared list depends on how that binding is scoped.
   */
  private final Provider<List<CookBaseParams>> paramsProvider;

  private final Provider<DeviceStateModel> deviceProvider;

  public CookRotateParamFactory(CookModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<List<CookBaseParams>> paramsProvider, Provider<DeviceStateModel> deviceProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.paramsProvider = paramsProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public CookRotateParam get() {
    return provideCookRotateParam(module, ownerProvider.get(), paramsProvider.get(), deviceProvider.get());
  }

  public static CookRotateParamFactory create(CookModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<List<CookBaseParams>> paramsProvider,
      Provider<DeviceStateModel> deviceProvider) {
    return new CookRotateParamFactory(module, ownerProvider, paramsProvider, deviceProvider);
  }

  public static CookRotateParam provideCookRotateParam(CookModule module, LifecycleOwner owner,
      List<CookBaseParams> list, DeviceStateModel deviceSource) {
    // The arguments are owner, list and device, in that order; if the module returns null, the
    // next line throws NullPointerException.
    CookRotateParam instance = module.bindRotateParam(owner, list, deviceSource);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
