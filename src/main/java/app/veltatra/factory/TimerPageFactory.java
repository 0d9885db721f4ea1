/*
 * Builds the classic timer page by delegating to PageModule.createTimerPage. A null result is
 * rejected with NullPointerException, so callers never get a missing timer view.
 */
package app.veltatra.factory;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerClassicView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class TimerPageFactory implements Factory<CookPageTimerClassicView> {
   public static CookPageTimerClassicView provideTimerPage(PageModule instance, Context context, LifecycleOwner lifecycleOwner, CookTimerParam timerParam) {
      return Preconditions.checkNotNull(instance.createTimerPage(context, lifecycleOwner, timerParam), "Cannot return null from a non-@Nullable @Provides method");
   }
}
