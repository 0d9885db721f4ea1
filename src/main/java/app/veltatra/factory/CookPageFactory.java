/*
 * Builds the guided cooking pages, each from its parameter object, and assembles them into the
 * page list. The cooking page also reads the device state model. It copies the device power value
 * into its parameter, then either refreshes from the current cooking entity or recomputes from the
 * target level. The list starts with the cooking page, followed by temperature, timer, speed and
 * rotation.
 */
package app.veltatra.factory;

import android.content.Context;

import device.control.DeviceStateModel;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageCookingView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageRotateGuidedView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageSpeedGuidedView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTemperatureGuidedView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerGuidedView;

import java.util.ArrayList;
import java.util.List;

public class CookPageFactory {

    public CookPageCookingView createCookingPage(Context context, CookingParam cookParams, DeviceStateModel deviceStateModel, boolean isDeviceReady) {
        CookPageCookingView view = new CookPageCookingView(context, cookParams);
        // The value is unboxed to int here, so a null target level throws NullPointerException
        // even when the device is ready.
        int deviceModel = deviceStateModel.getTargetLevel().get();
        // The power field supplies the device temperature, as it also does for the temperature tab
        // view.
        cookParams.setDeviceTemperatureValue(deviceStateModel.getPower().get());
        // A ready device redraws the view from the parameter's current entity. Otherwise the
        // parameter updates itself from the target level and the view is not refreshed here.
        if (isDeviceReady) {
            view.refreshCookingView(cookParams.getCurCookingViewEntity());
        } else {
            cookParams.updateCookingPageByState(deviceModel);
        }
        return view;
    }

    public CookPageTimerGuidedView createTimerPage(Context context, CookTimerParam cookParams, boolean isDeviceReady) {
        CookPageTimerGuidedView view = new CookPageTimerGuidedView(context, cookParams);
        // The timer page is the only page told whether the device is ready.
        view.setCookParams(cookParams, isDeviceReady);
        return view;
    }

    public CookPageTemperatureGuidedView createTemperaturePage(Context context, CookTemperatureParam cookParams) {
        CookPageTemperatureGuidedView view = new CookPageTemperatureGuidedView(context, cookParams);
        view.setCookParams(cookParams);
        return view;
    }

    public CookPageSpeedGuidedView createSpeedPage(Context context, CookSpeedParam cookParams) {
        CookPageSpeedGuidedView view = new CookPageSpeedGuidedView(context, cookParams);
        view.setCookParams(cookParams);
        return view;
    }

    public CookPageRotateGuidedView createRotatePage(Context context, CookRotateParam cookParams) {
        CookPageRotateGuidedView view = new CookPageRotateGuidedView(context, cookParams);
        view.setCookParams(cookParams);
        return view;
    }

    public List<CookPageBaseView> createPageList(CookPageTemperatureGuidedView temperatureView, CookPageSpeedGuidedView speedView, CookPageTimerGuidedView timerView, CookPageRotateGuidedView rotateView, CookPageCookingView cookingView) {
        List<CookPageBaseView> list = new ArrayList<>();

        // Only the temperature and speed pages get the arc shadow, applied before they enter the
        // list.
        temperatureView.showArcBgShadowEffect();
        // Example: indexes 0 to 4 hold cooking, temperature, timer, speed and rotation, which
        // differs from the argument order.
        list.add(cookingView);
        list.add(temperatureView);
        list.add(timerView);
        speedView.showArcBgShadowEffect();
        list.add(speedView);
        list.add(rotateView);
        return list;
    }
}
