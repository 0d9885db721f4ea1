/*
 * Produces the timer guided page. get() reads a Context, a CookTimerParam and a Boolean flag from
 * its providers and passes them to CookPageFactory.createTimerPage. Unlike the speed and
 * temperature page factories here, the timer page also receives the isCookFollwingRecipe flag. A
 * null page from the CookPageFactory is rejected with NullPointerException.
 */
package app.veltatra.factory;

import android.content.Context;

import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerGuidedView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CookPageTimerGuidedViewFactory implements Factory<CookPageTimerGuidedView> {
  private final CookPageFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<CookTimerParam> timerParamProvider;

  /**
   * Unboxed to the boolean isCookFollwingRecipe in get(); a null value throws NullPointerException
   * before createTimerPage runs.
   */
  private final Provider<Boolean> followingRecipeProvider;

  public CookPageTimerGuidedViewFactory(CookPageFactory module, Provider<Context> contextProvider,
      Provider<CookTimerParam> timerParamProvider, Provider<Boolean> followingRecipeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.timerParamProvider = timerParamProvider;
    this.followingRecipeProvider = followingRecipeProvider;
  }

  @Override
  public CookPageTimerGuidedView get() {
    // The flag provider is queried last, after the context and timer param providers.
    return providePageTimerGuidedView(module, contextProvider.get(), timerParamProvider.get(), followingRecipeProvider.get());
  }

  public static CookPageTimerGuidedView providePageTimerGuidedView(CookPageFactory factory,
      Context context, CookTimerParam timerParam, boolean isCookFollwingRecipe) {
    CookPageTimerGuidedView instance = factory.createTimerPage(context, timerParam, isCookFollwingRecipe);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
