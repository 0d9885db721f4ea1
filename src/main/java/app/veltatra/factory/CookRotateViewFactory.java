/*
 * Dagger provision helper that hands the context, rotation parameter and device state model to the
 * view factory to build the rotation tab view, and throws NullPointerException with the message
 * below if the result is null.
 */
package app.veltatra.factory;

import android.content.Context;

import device.control.DeviceStateModel;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.tab.CookRotateView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

// Only the static provision method is kept.
public abstract class CookRotateViewFactory implements Factory<CookRotateView> {
    public static CookRotateView provideRotateView(CookViewFactory viewFactory, Context context, CookRotateParam param, DeviceStateModel deviceStateModel) {
        CookRotateView view = viewFactory.createRotateView(context, param, deviceStateModel);
        Preconditions.checkNotNull(view, "Cannot return null from a non-@Nullable @Provides method");
        return view;
    }
}
