/*
 * Produces the speed guided page. get() takes a Context and a CookSpeedParam from its providers
 * and lets CookPageFactory.createSpeedPage build the view, failing fast if that returns null.
 * CookSpeedParamFactory in this package yields the same CookSpeedParam type.
 */
package app.veltatra.factory;

import android.content.Context;

import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageSpeedGuidedView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CookPageSpeedGuidedViewFactory implements Factory<CookPageSpeedGuidedView> {
  private final CookPageFactory module;

  private final Provider<Context> contextProvider;

  /**
   * Read on every get(), so a page binds to whatever CookSpeedParam the provider yields at that
   * moment.
   */
  private final Provider<CookSpeedParam> speedParamProvider;

  public CookPageSpeedGuidedViewFactory(CookPageFactory module, Provider<Context> contextProvider,
      Provider<CookSpeedParam> speedParamProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.speedParamProvider = speedParamProvider;
  }

  @Override
  public CookPageSpeedGuidedView get() {
    return providePageSpeedGuidedView(module, contextProvider.get(), speedParamProvider.get());
  }

  public static CookPageSpeedGuidedView providePageSpeedGuidedView(CookPageFactory factory,
      Context context, CookSpeedParam speedParam) {
    CookPageSpeedGuidedView instance = factory.createSpeedPage(context, speedParam);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
