/*
 * Supplies the speed tab view. get() takes a Context and a CookSpeedParam and lets
 * CookViewFactory.createSpeedView build it; a null result becomes a NullPointerException. The
 * CookSpeedView it yields is one of the four views VeltaTraViewListFactory combines.
 */
package app.veltatra.factory;

import android.content.Context;

import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.tab.CookSpeedView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CookSpeedViewFactory implements Factory<CookSpeedView> {
  private final CookViewFactory module;

  private final Provider<Context> contextProvider;

  /**
   * Yields one CookSpeedParam per get() call, the same type CookSpeedParamFactory provides.
   */
  private final Provider<CookSpeedParam> paramsProvider;

  public CookSpeedViewFactory(CookViewFactory module, Provider<Context> contextProvider,
      Provider<CookSpeedParam> paramsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public CookSpeedView get() {
    return provideCookSpeedView(module, contextProvider.get(), paramsProvider.get());
  }

  public static CookSpeedView provideCookSpeedView(CookViewFactory factory, Context context,
      CookSpeedParam params) {
    CookSpeedView instance = factory.createSpeedView(context, params);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
