/*
 * Supplies the timer tab view. get() reads a Context and a CookTimerParam from its providers and
 * passes them to CookViewFactory.createTimerView, turning a null view into a NullPointerException.
 * The timer guided page takes the same CookTimerParam type, but only the page factory also
 * receives the isCookFollwingRecipe flag.
 */
package app.veltatra.factory;

import android.content.Context;

import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CookTimerViewFactory implements Factory<CookTimerView> {
  private final CookViewFactory module;

  private final Provider<Context> contextProvider;

  /**
   * Queried again on every get(), like the context provider.
   */
  private final Provider<CookTimerParam> timerParamProvider;

  public CookTimerViewFactory(CookViewFactory module, Provider<Context> contextProvider,
      Provider<CookTimerParam> timerParamProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.timerParamProvider = timerParamProvider;
  }

  @Override
  public CookTimerView get() {
    return provideCookTimerView(module, contextProvider.get(), timerParamProvider.get());
  }

  public static CookTimerView provideCookTimerView(CookViewFactory factory, Context context,
      CookTimerParam timerParam) {
    CookTimerView instance = factory.createTimerView(context, timerParam);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
