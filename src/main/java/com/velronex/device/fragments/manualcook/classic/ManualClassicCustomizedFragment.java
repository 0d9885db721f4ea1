/*
 * Adds a preheat temperature tip and timer locking around cook events to the shared classic
 * fragment. The overrides run the base behaviour and then, only while isSwitchOn() holds, set the
 * timer and cooking enable states through viewContainer. Resets, stops and finished cooks unlock
 * the timer and disable cooking. Binding, refreshes, ready events and dismissed dialogs lock it
 * again.
 */
package com.velronex.device.fragments.manualcook.classic;

import android.view.View;

import app.cook.control.ManualCookClassicBaseView;
import device.control.DeviceManager;

import com.velronex.device.widget.ManualCookClassicCookingTipView;
import com.dalrodor.library.device.widget.title.TitleView;

/**
 * Classic customized screen with cook type 17 and control mode 3; the timer view is locked while
 * the switch is on except after reset, a stop or when cooking is done.
 */
public class ManualClassicCustomizedFragment extends ManualCookClassicFragment {


  @Override
  protected boolean shouldRefreshTemperature() {
    return cookState.isCookingRunning();
  }

  /**
   * Acts only while cookState.canStart() is false and the footer is a ManualCookClassicBaseView.
   * The tip shows when a nonzero preheat target is above the current reading during cooking:
   * target 80 with reading 65 shows it, and target 0 hides it. The reading, truncated to int, is
   * set on the tip in every case.
   */
  @Override
  protected void updateTemperatureView() {
    if (!cookState.canStart()) {
      if(footerView instanceof ManualCookClassicBaseView){
        ManualCookClassicCookingTipView tipView = ((ManualCookClassicBaseView) footerView).getTipView();
        int temperature = (int) DeviceManager.getInstance().getDeviceState().getTemperature()
            .get();
        int preTemperature = cookParams.getTemperatureParam().getPreTemperature();
        if (preTemperature > temperature && preTemperature != 0 && cookState.isCookingRunning()) {
          tipView.showTemperatureView();
        } else {
          tipView.hideTemperatureView();
        }
        tipView.setTemperatureValue(temperature);
      }
    }
  }

  @Override
  protected int getCookType() {
    return 17;
  }

  @Override
  protected void onTitleViewReady(TitleView titleView) {
    super.onTitleViewReady(titleView);
    titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.customized).toUpperCase());
  }

  @Override
  protected int getControlMode() {
    return 3;
  }

  /**
   * Locks the timer again after each footer refresh while the switch is on.
   */
  @Override
  public void onFooterRefresh() {
      super.onFooterRefresh();
      if (isSwitchOn()) {
        setTimerEnabled(false);
      }
  }

  @Override
  protected void bindContentView(View container) {
    super.bindContentView(container);
    footerView.onTimerTick(0);
    footerView.onCookTick(0);
    // A page that takes over a cook with no time keeps its timer locked, as a page never left.
    if (isSwitchOn()) {
      setTimerEnabled(false);
    }
  }

  @Override
  public void resetCook() {
    super.resetCook();
    if(isSwitchOn()){
      setTimerEnabled(true);
      setCookingEnabled(false);
    }
  }

  @Override
  public void onCookStopped() {
    super.onCookStopped();
    if(isSwitchOn()){
      setTimerEnabled(true);
      setCookingEnabled(false);
    }
  }

  /**
   * The upward time is read before super.onCookDone() and viewContainer.reset() and then written
   * back as the session time, so the timer view keeps the elapsed time of the finished cook.
   */
  @Override
  public void onCookDone() {
    long sessionTimeCache = (long) DeviceManager.getInstance().getDeviceState().getUpwardTime()
        .get();
    super.onCookDone();
    viewContainer.reset();
    viewContainer.getTimerView().setSessionTime(sessionTimeCache);
    if(isSwitchOn()){
      setTimerEnabled(true);
      setCookingEnabled(false);
    }
  }

  @Override
  public void onCookReady() {
    super.onCookReady();
    if(isSwitchOn()){
      setTimerEnabled(false);
    }
  }

  private void setTimerEnabled(boolean enable){
    viewContainer.setTimerViewEnableState(enable);
  }

  @Override
  public void onDialogDismiss() {
    super.onDialogDismiss();
    if (isSwitchOn()) {
      setTimerEnabled(false);
    }
  }
}
