/*
 * Builds the list of cook pages. get() obtains a temperature, speed, timer and rotate guided page
 * plus a cooking page from its providers, then passes all five to CookPageFactory.createPageList,
 * which sets the list's contents and order. The result is checked for null before it is returned.
 * The speed, temperature and timer page types are the ones the CookPage…GuidedViewFactory classes
 * in this package produce, each from a Context and its parameter object.
 */
package app.veltatra.factory;

import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageCookingView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageRotateGuidedView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageSpeedGuidedView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTemperatureGuidedView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerGuidedView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.List;

public final class CookPageListFactory implements Factory<List<CookPageBaseView>> {
  /**
   * Holds the CookPageFactory whose createPageList turns the five pages into the list; this class
   * only gathers the inputs.
   */
  private final CookPageFactory module;

  private final Provider<CookPageTemperatureGuidedView> temperatureGuidedViewProvider;

  private final Provider<CookPageSpeedGuidedView> speedGuidedViewProvider;

  private final Provider<CookPageTimerGuidedView> timerGuidedViewProvider;

  private final Provider<CookPageRotateGuidedView> rotateGuidedViewProvider;

  private final Provider<CookPageCookingView> cookingStepViewProvider;

  public CookPageListFactory(CookPageFactory module,
      Provider<CookPageTemperatureGuidedView> temperatureGuidedViewProvider,
      Provider<CookPageSpeedGuidedView> speedGuidedViewProvider,
      Provider<CookPageTimerGuidedView> timerGuidedViewProvider,
      Provider<CookPageRotateGuidedView> rotateGuidedViewProvider,
      Provider<CookPageCookingView> cookingStepViewProvider) {
    this.module = module;
    this.temperatureGuidedViewProvider = temperatureGuidedViewProvider;
    this.speedGuidedViewProvider = speedGuidedViewProvider;
    this.timerGuidedViewProvider = timerGuidedViewProvider;
    this.rotateGuidedViewProvider = rotateGuidedViewProvider;
    this.cookingStepViewProvider = cookingStepViewProvider;
  }

  @Override
  public List<CookPageBaseView> get() {
    // The providers are queried left to right, temperature first and cooking page last, and every
    // call asks each of them again.
    return provideCookPageList(module, temperatureGuidedViewProvider.get(), speedGuidedViewProvider.get(), timerGuidedViewProvider.get(), rotateGuidedViewProvider.get(), cookingStepViewProvider.get());
  }

  public static List<CookPageBaseView> provideCookPageList(CookPageFactory factory,
      CookPageTemperatureGuidedView temperatureGuidedView, CookPageSpeedGuidedView speedGuidedView,
      CookPageTimerGuidedView timerGuidedView, CookPageRotateGuidedView rotateGuidedView,
      CookPageCookingView cookingStepView) {
    List<CookPageBaseView> instance = factory.createPageList(temperatureGuidedView, speedGuidedView, timerGuidedView, rotateGuidedView, cookingStepView);
    // A null list from createPageList becomes a NullPointerException carrying this message.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
