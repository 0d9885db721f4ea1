/*
 * Builds the five pages of a modern manual-cook screen from one set of cook dependencies, in a
 * fixed order that the screen reads by index. The cooking page comes from the page factory and
 * also gets the device state and readiness. The other four are built directly from their
 * parameter, which is then given to them again through setCookParams.
 */
package app.cook.core.veltatra.factory;

import android.content.Context;

import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookPageFactory;

import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageRotateModernView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageSpeedModernView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTemperatureModernView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerModernView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the pages of a modern manual-cook screen from a cook's dependencies, in the order the
 * screen's pager and tabs use: cooking, temperature, timer, speed, rotate (the timer page at
 * index 2).
 */
public class CookPageModule {

    /**
     * One factory for the module's life, used only for the cooking page.
     */
    private final CookPageFactory pageFactory = new CookPageFactory();

    /**
     * Returns a new list of the five pages, each showing its parameter.
     */
    public List<CookPageBaseView> providePages(CookDependencies dependencies) {
        Context context = dependencies.getContext();
        List<CookPageBaseView> pages = new ArrayList<>();
        // Index 0; the only page told the device state and whether the device is ready.
        pages.add(pageFactory.createCookingPage(context, dependencies.getCookingParam(),
                dependencies.getDeviceStateModel(), dependencies.isDeviceReady()));

        CookPageTemperatureModernView temperaturePage = new CookPageTemperatureModernView(context, dependencies.getTemperatureParam());
        // The same parameter object as the constructor's argument, set again through
        // setCookParams; the other three direct pages follow this pattern.
        temperaturePage.setCookParams(dependencies.getTemperatureParam());
        pages.add(temperaturePage);

        CookPageTimerModernView timerPage = new CookPageTimerModernView(context, dependencies.getTimerParam());
        timerPage.setCookParams(dependencies.getTimerParam());
        pages.add(timerPage);

        CookPageSpeedModernView speedPage = new CookPageSpeedModernView(context, dependencies.getSpeedParam());
        speedPage.setCookParams(dependencies.getSpeedParam());
        pages.add(speedPage);

        CookPageRotateModernView rotatePage = new CookPageRotateModernView(context, dependencies.getRotateParam());
        rotatePage.setCookParams(dependencies.getRotateParam());
        pages.add(rotatePage);
        // The order is 0 cooking, 1 temperature, 2 timer, 3 speed, 4 rotate; inserting a page
        // shifts every later index. A new list is made on each call.
        return pages;
    }
}
