/*
 * Dagger provision helper that has the page factory build the guided rotation page from the
 * context and rotation parameter. It throws NullPointerException if the factory returns null.
 */
package app.veltatra.factory;

import android.content.Context;

import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageRotateGuidedView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

// Only the static provision method is kept.
public abstract class RotatePageFactory implements Factory<CookPageRotateGuidedView> {

    public static CookPageRotateGuidedView provideRotatePage(CookPageFactory pageFactory, Context context, CookRotateParam rotateParam) {
        CookPageRotateGuidedView view = pageFactory.createRotatePage(context, rotateParam);
        Preconditions.checkNotNull(view, "Cannot return null from a non-@Nullable @Provides method");
        return view;
    }
}
