/*
 * Dagger provision helper that asks the view factory for the tab list and throws
 * NullPointerException if it returns null. The views are passed in the factory's parameter order,
 * but the returned list puts temperature first, then timer, speed and rotation.
 */
package app.veltatra.factory;

import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;
import com.dalrodor.library.device.widget.veltatra.tab.CookRotateView;
import com.dalrodor.library.device.widget.veltatra.tab.CookSpeedView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTemperatureView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

// Only the static provision method is kept.
public abstract class CookViewListFactory implements Factory<List<VeltaTraBaseView>> {
    public static List<VeltaTraBaseView> createViewList(CookViewFactory viewFactory, CookTimerView timerView, CookSpeedView speedView,
                                                           CookTemperatureView temperatureView, CookRotateView rotateView) {
        List<VeltaTraBaseView> list = viewFactory.createViewList(timerView, speedView, temperatureView, rotateView);
        Preconditions.checkNotNull(list, "Cannot return null from a non-@Nullable @Provides method");
        return list;
    }
}
