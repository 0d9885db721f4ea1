/*
 * Constructs the four tab views of manual cooking and groups them into the list the screen shows.
 * Every create method follows the same order: build the view with its param, push the param again
 * through setCookParams, add any extra wiring, then set enablement last from the param. The
 * temperature view is the only one that reads the device model, taking its cooking state and power
 * observable from it. createControlViewList then fixes the tab order.
 */
package app.veltatra.factory;

import android.content.Context;

import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;
import com.dalrodor.library.device.widget.veltatra.tab.CookRotateView;
import com.dalrodor.library.device.widget.veltatra.tab.CookSpeedView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTemperatureView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;
import device.control.DeviceStateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain module class that builds the tab views. Each create method copies the param into the view
 * and then applies its enable state.
 */
public class ManualCookViewFactory {

  /**
   * deviceSource is accepted but not read here.
   */
  public CookRotateView createRotateView(Context context, CookRotateParam rotateParam,
      DeviceStateModel deviceSource) {
    CookRotateView rotateView = new CookRotateView(context, rotateParam);
    rotateView.setCookParams(rotateParam);
    // The enable state is applied last, after the params are set.
    rotateView.setEnable(rotateParam.isEnable());
    return rotateView;
  }

  /**
   * Same steps as the rotate view, with no device model; a null speedParam fails no later than the
   * isEnable() call.
   */
  public CookSpeedView createSpeedView(Context context, CookSpeedParam speedParam) {
    CookSpeedView speedView = new CookSpeedView(context, speedParam);
    speedView.setCookParams(speedParam);
    speedView.setEnable(speedParam.isEnable());
    return speedView;
  }

  public CookTemperatureView createTemperatureView(Context context, CookTemperatureParam temperatureParam, DeviceStateModel deviceSource, boolean isCookFollwingRecipe) {
    // isCookFollwingRecipe goes only to the constructor; the later setters do not receive it.
    CookTemperatureView temperatureView = new CookTemperatureView(context, temperatureParam, isCookFollwingRecipe);
    // The cooking session is optional; without one the view keeps its initial cooking state.
    // getCookSession() is called again for each argument.
    if (deviceSource.getCookSession() != null) {
      temperatureView.setDeviceCookingState(deviceSource.getCookSession().isCookingRunning(), deviceSource.getCookSession().isIdle(), deviceSource.getCookSession().canStart(), deviceSource.getCookSession().canFinish());
    }
    // The params are set after the cooking state, so that state is already applied when the params
    // arrive.
    temperatureView.setCookParams(temperatureParam);
    // Unlike the cooking state, the device model must be non-null here, because getPower() is
    // called without a null check.
    temperatureView.setDeviceTemperatureObservable(deviceSource.getPower());
    temperatureView.setEnable(temperatureParam.isEnable());
    return temperatureView;
  }

  public CookTimerView createTimerView(Context context, CookTimerParam timerParam) {
    CookTimerView timerView = new CookTimerView(context, timerParam);
    timerView.setCookParams(timerParam);
    // The timer gets the param twice, once through setCookParams and once through initTimerParam,
    // before its enable state is set.
    timerView.initTimerParam(timerParam);
    timerView.setEnable(timerParam.isEnable());
    return timerView;
  }

  /**
   * The list order is temperature, timer, speed, rotate, which is not the parameter order; the
   * index of each tab depends on this order.
   */
  public List<VeltaTraBaseView> createControlViewList(CookTimerView timerView, CookSpeedView speedView, CookTemperatureView temperatureView, CookRotateView rotateView) {
    // A fresh ArrayList is built on each call, so index 0 is always the temperature view and index
    // 3 the rotate view.
    List<VeltaTraBaseView> views = new ArrayList<>();
    views.add(temperatureView);
    views.add(timerView);
    views.add(speedView);
    views.add(rotateView);
    return views;
  }
}
