/*
 * Dagger provision helper that asks the page factory to build the cooking page and passes along
 * device readiness. Readiness decides whether the page refreshes from its current entity or from
 * the target level, and a null page throws NullPointerException.
 */
package app.veltatra.factory;

import android.content.Context;

import device.control.DeviceStateModel;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageCookingView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

// Only the static provision method is kept.
public abstract class CookingPageFactory implements Factory<CookPageCookingView> {

    public static CookPageCookingView provideCookingPage(CookPageFactory pageFactory, Context context, CookingParam cookParams,
                                                         DeviceStateModel deviceStateModel, boolean isDeviceReady) {
        CookPageCookingView view = pageFactory.createCookingPage(context, cookParams, deviceStateModel, isDeviceReady);
        Preconditions.checkNotNull(view, "Cannot return null from a non-@Nullable @Provides method");
        return view;
    }
}
