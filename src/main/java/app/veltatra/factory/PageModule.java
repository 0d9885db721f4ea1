/*
 * Creates the classic timer page and binds it to a timer parameter under the given lifecycle
 * owner.
 */
package app.veltatra.factory;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerClassicView;

/**
 * Builds the pages of the classic manual cook screen.
 */
public class PageModule {

    /**
     * The timer page, following the timer parameter for as long as the owner lives.
     */
    public CookPageTimerClassicView createTimerPage(Context context, LifecycleOwner lifecycleOwner, CookTimerParam timerParam) {
        CookPageTimerClassicView view = new CookPageTimerClassicView(context);
        // The same timerParam is passed twice, with false as the last flag; the page gets no other
        // setup here.
        view.initCookTimerParam(lifecycleOwner, timerParam, timerParam, false);
        return view;
    }
}
