/*
 * Provides the rotate tab view to the injection graph. get() resolves the context, rotate
 * parameter and device model from their providers and passes them to the static
 * provideCookRotateView. That method asks ManualCookViewFactory to build the view and rejects a
 * null result. Each get() builds through the module again with fresh provider values.
 */
package app.veltatra.factory;

import android.content.Context;

import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.tab.CookRotateView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.control.DeviceStateModel;
import javax.inject.Provider;

/**
 * Builds the rotate tab view through ManualCookViewFactory.createRotateView.
 */
public final class ManualCookRotateViewFactory implements Factory<CookRotateView> {
  private final ManualCookViewFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<CookRotateParam> paramProvider;

  private final Provider<DeviceStateModel> deviceProvider;

  /**
   * Only stores the module and providers; unlike the other factories there is no static create
   * method, so callers use this constructor directly.
   */
  public ManualCookRotateViewFactory(ManualCookViewFactory module, Provider<Context> contextProvider,
      Provider<CookRotateParam> paramProvider, Provider<DeviceStateModel> deviceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.paramProvider = paramProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public CookRotateView get() {
    // The device model is resolved and passed on, but createRotateView does not read it.
    return provideCookRotateView(module, contextProvider.get(), paramProvider.get(), deviceProvider.get());
  }

  public static CookRotateView provideCookRotateView(ManualCookViewFactory factory, Context context,
      CookRotateParam param, DeviceStateModel deviceModelSource) {
    CookRotateView instance = factory.createRotateView(context, param, deviceModelSource);
    // A null view from the module fails here.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
