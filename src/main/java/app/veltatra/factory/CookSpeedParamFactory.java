/*
 * Supplies the CookSpeedParam. get() collects a LifecycleOwner, the List<CookBaseParams> and the
 * DeviceStateModel, then has CookModule.bindSpeedParam build the parameter, rejecting a null
 * result. The resulting CookSpeedParam is the input type of both CookSpeedViewFactory and
 * CookPageSpeedGuidedViewFactory in this package.
 */
package app.veltatra.factory;

import androidx.lifecycle.LifecycleOwner;

import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.control.DeviceStateModel;
import javax.inject.Provider;

import java.util.List;

public final class CookSpeedParamFactory implements Factory<CookSpeedParam> {
  private final CookModule module;

  /**
   * The LifecycleOwner is passed through unchanged; what bindSpeedParam does with it is decided
   * inside CookModule.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<List<CookBaseParams>> paramsProvider;

  private final Provider<DeviceStateModel> deviceProvider;

  public CookSpeedParamFactory(CookModule module, Provider<LifecycleOwner> ownerProvider,
      Provider<List<CookBaseParams>> paramsProvider,
      Provider<DeviceStateModel> deviceProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.paramsProvider = paramsProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public CookSpeedParam get() {
    // Every call asks all three providers again and calls bindSpeedParam again, so callers that
    // want one shared CookSpeedParam need a scoped provider.
    return provideCookSpeedParam(module, ownerProvider.get(), paramsProvider.get(), deviceProvider.get());
  }

  public static CookSpeedParamFactory create(CookModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<List<CookBaseParams>> paramsProvider,
      Provider<DeviceStateModel> deviceProvider) {
    return new CookSpeedParamFactory(module, ownerProvider, paramsProvider, deviceProvider);
  }

  public static CookSpeedParam provideCookSpeedParam(CookModule module, LifecycleOwner owner,
      List<CookBaseParams> list, DeviceStateModel deviceSource) {
    CookSpeedParam instance = module.bindSpeedParam(owner, list, deviceSource);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
