/*
 * Builds the four tab views for rotation, speed, temperature and timer, and gathers them into a
 * list. Each builder creates the view from its parameter, applies the parameter, and sets enabled
 * from it. It shows the view only when the parameter is visible, using GONE so a hidden tab takes
 * no layout space. The temperature view also takes device readiness, the cook session flags and
 * the device power field.
 */
package app.veltatra.factory;

import android.content.Context;
import android.view.View;

import device.control.DeviceStateModel;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;
import com.dalrodor.library.device.widget.veltatra.tab.CookRotateView;
import com.dalrodor.library.device.widget.veltatra.tab.CookSpeedView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTemperatureView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;

import java.util.ArrayList;
import java.util.List;

public class CookViewFactory {

    public CookRotateView createRotateView(Context context, CookRotateParam cookParams, DeviceStateModel deviceStateModel) {
        CookRotateView view = new CookRotateView(context, cookParams);
        view.setCookParams(cookParams);
        view.setEnable(cookParams.isEnable());
        view.setVisibility(cookParams.isVisible() ? View.VISIBLE : View.GONE);
        return view;
    }

    public CookSpeedView createSpeedView(Context context, CookSpeedParam cookParams) {
        CookSpeedView view = new CookSpeedView(context, cookParams);
        view.setCookParams(cookParams);
        view.setEnable(cookParams.isEnable());
        view.setVisibility(cookParams.isVisible() ? View.VISIBLE : View.GONE);
        return view;
    }

    public CookTemperatureView createTemperatureView(Context context, CookTemperatureParam cookParams, DeviceStateModel deviceStateModel,
                                                     boolean isDeviceReady) {
        CookTemperatureView view = new CookTemperatureView(context, cookParams, isDeviceReady);
        // Without a cook session the four state flags are not pushed, and the view keeps whatever
        // state its constructor set.
        if (deviceStateModel.getCookSession() != null) {
            // The flags go in this order: running, idle, can start, can finish.
            view.setDeviceCookingState(deviceStateModel.getCookSession().isCookingRunning(), deviceStateModel.getCookSession().isIdle(),
                    deviceStateModel.getCookSession().canStart(), deviceStateModel.getCookSession().canFinish());
        }
        view.setCookParams(cookParams);
        // Like the other builders, this applies the parameter's enabled flag to the view.
        view.setEnable(cookParams.isEnable());
        // The power field supplies the device temperature, matching the value the cooking page
        // copies into its parameter.
        view.setDeviceTemperatureObservable(deviceStateModel.getPower());
        view.setVisibility(cookParams.isVisible() ? View.VISIBLE : View.GONE);
        return view;
    }

    public CookTimerView createTimerView(Context context, CookTimerParam cookParams) {
        CookTimerView view = new CookTimerView(context, cookParams);
        view.setCookParams(cookParams);
        // The timer view is the only one with this extra step, which runs after its parameters are
        // set.
        view.initTimerParam(cookParams);
        view.setEnable(cookParams.isEnable());
        view.setVisibility(cookParams.isVisible() ? View.VISIBLE : View.GONE);
        return view;
    }

    public List<VeltaTraBaseView> createViewList(CookTimerView timerView, CookSpeedView speedView, CookTemperatureView temperatureView, CookRotateView rotateView) {
        List<VeltaTraBaseView> list = new ArrayList<>();
        // Example: with arguments (timer, speed, temperature, rotate) the list is temperature,
        // timer, speed, rotate, so index 0 is the temperature tab.
        list.add(temperatureView);
        list.add(timerView);
        list.add(speedView);
        list.add(rotateView);
        return list;
    }
}
