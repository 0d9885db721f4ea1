/*
 * Produces the temperature guided page. get() reads a Context and a CookTemperatureParam from its
 * providers and passes them to CookPageFactory.createTemperaturePage, rejecting a null result with
 * NullPointerException. Its parameter type matches what CookTemperatureParamFactory in this
 * package yields, and the page type is one of the five inputs of CookPageListFactory.
 */
package app.veltatra.factory;

import android.content.Context;

import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTemperatureGuidedView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CookPageTemperatureGuidedViewFactory implements Factory<CookPageTemperatureGuidedView> {
  private final CookPageFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<CookTemperatureParam> temperatureParamProvider;

  public CookPageTemperatureGuidedViewFactory(CookPageFactory module,
      Provider<Context> contextProvider,
      Provider<CookTemperatureParam> temperatureParamProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.temperatureParamProvider = temperatureParamProvider;
  }

  @Override
  public CookPageTemperatureGuidedView get() {
    return providePageTemperatureGuidedView(module, contextProvider.get(), temperatureParamProvider.get());
  }

  /**
   * Can be called directly with ready values, bypassing the providers, and the same null check
   * still applies.
   */
  public static CookPageTemperatureGuidedView providePageTemperatureGuidedView(
      CookPageFactory factory, Context context, CookTemperatureParam temperatureParam) {
    CookPageTemperatureGuidedView instance = factory.createTemperaturePage(context, temperatureParam);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
