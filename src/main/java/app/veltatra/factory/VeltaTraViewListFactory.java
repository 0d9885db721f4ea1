/*
 * Builds the list of tab views. get() asks the timer, speed, temperature and rotate view providers
 * in turn, hands the four views to ManualCookViewFactory and rejects a null list. Three of the
 * view types are the ones CookTimerViewFactory, CookSpeedViewFactory and
 * CookTemperatureViewFactory produce from a Context and their param objects.
 */
package app.veltatra.factory;

import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;
import com.dalrodor.library.device.widget.veltatra.tab.CookRotateView;
import com.dalrodor.library.device.widget.veltatra.tab.CookSpeedView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTemperatureView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.List;

/**
 * Assembles the four tab views into one list through ManualCookViewFactory.createControlViewList.
 */
public final class VeltaTraViewListFactory implements Factory<List<VeltaTraBaseView>> {
  /**
   * Typed as ManualCookViewFactory, not the CookViewFactory held by the individual tab view
   * factories; only its createControlViewList is called here.
   */
  private final ManualCookViewFactory module;

  private final Provider<CookTimerView> timerViewProvider;

  private final Provider<CookSpeedView> speedViewProvider;

  private final Provider<CookTemperatureView> temperatureViewProvider;

  private final Provider<CookRotateView> rotateViewProvider;

  public VeltaTraViewListFactory(ManualCookViewFactory module,
      Provider<CookTimerView> timerViewProvider, Provider<CookSpeedView> speedViewProvider,
      Provider<CookTemperatureView> temperatureViewProvider,
      Provider<CookRotateView> rotateViewProvider) {
    this.module = module;
    this.timerViewProvider = timerViewProvider;
    this.speedViewProvider = speedViewProvider;
    this.temperatureViewProvider = temperatureViewProvider;
    this.rotateViewProvider = rotateViewProvider;
  }

  @Override
  public List<VeltaTraBaseView> get() {
    // The providers are called in parameter order, timer first; the resulting list order is
    // decided by ManualCookViewFactory (temperature first).
    return provideVeltaTraViewList(module, timerViewProvider.get(), speedViewProvider.get(), temperatureViewProvider.get(), rotateViewProvider.get());
  }

  /**
   * Public and static, so the list can be assembled from ready views without any providers; the
   * same null check still applies.
   */
  public static List<VeltaTraBaseView> provideVeltaTraViewList(ManualCookViewFactory factory,
      CookTimerView timerView, CookSpeedView speedView, CookTemperatureView temperatureView,
      CookRotateView rotateView) {
    List<VeltaTraBaseView> instance = factory.createControlViewList(timerView, speedView, temperatureView, rotateView);
    // A null from createControlViewList throws NullPointerException with this message instead of
    // passing null on to whatever injects the list.
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
