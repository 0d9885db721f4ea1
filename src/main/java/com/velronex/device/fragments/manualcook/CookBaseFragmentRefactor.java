/*
 * Base class for a manual cooking screen. It turns device and cooking callbacks into changes to
 * the footer, tabs, pager, overlay tips and dialogs, and it forwards value changes to the command
 * manager while the device is heating. initViews builds and injects the component graph first.
 * bindContentView then registers the fragment with DeviceManager, runs the subclass hooks, seeds
 * the cook parameters from the state monitor, registers cookStateObserver and binds ControlSender
 * to that monitor. Several methods share the suspended flag on the DeviceManager singleton and the
 * background flags on DeviceStateManager. onDestroy releases the helpers and unregisters the
 * listeners, and it resets or finishes the device session only when no background cooking or
 * background stop is flagged.
 */
package com.velronex.device.fragments.manualcook;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.audio.CookingSoundPlayer;
import app.cook.control.CookController;
import app.cook.control.CookParamSet;
import app.cook.control.CookTabStateManager;
import app.cook.control.CookTimerController;
import app.cook.control.CookingController;
import app.cook.control.CookingTopTipView;
import app.cook.control.DeviceErrorChecker;
import app.cook.control.ManualCookView;
import app.cook.control.RunLimitController;
import app.veltatra.factory.CookComponent;
import app.veltatra.factory.CookDependencies;
import app.cook.core.veltatra.factory.CookFragmentComponent;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookSessionModule;
import app.cook.core.veltatra.factory.CookPageModule;
import app.cook.core.veltatra.factory.CookTypeComponent;
import app.veltatra.factory.CookControllerFactory;
import app.veltatra.factory.CookingModeParams;
import app.veltatra.factory.ManualCookViewFactory;
import app.cooking.state.CookingCommandManager;
import app.cooking.state.callback.CookingCallback;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import app.cook.core.device.veltatra.BackgroundCookManager;
import app.cook.core.device.listener.CookStateController;
import app.download.ControlSender;
import app.download.DeviceStateManager;
import app.cook.core.service.CookService;
import app.cooking.state2.CookingStartState;
import app.cooking.state2.CookingStateMachine;

import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.velronex.device.interfaces.OnJogDialStatusListener;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.widget.viewpager.NotMoveViewPager;
import com.dalrodor.library.device.widget.veltatra.OnControlTabChangeListener;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageCookingView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageRotateModernView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageSpeedModernView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTemperatureModernView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerModernView;
import com.dalrodor.library.device.widget.veltatra.tab.ControlTabView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTemperatureView;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;

import java.util.List;

public abstract class CookBaseFragmentRefactor extends BaseFragment implements CookingCallback, View.OnClickListener, OnJogDialStatusListener, OnControlTabChangeListener, CookStateController {

    /**
     * Written by onPageSelected and switchPage and used to index pageViews; the subclass treats -1
     * as no page selected.
     */
    protected int selectedIndex; // current selected tabs item
    /**
     * Indexed by pager position in updatePageCookParams, and onCookDone always reads the element
     * at index 2.
     */
    protected List<CookPageBaseView> pageViews; // pages views in view pager

    protected CookTypeComponent cookController;
    protected RunLimitController helper;

    protected CookComponent stateManager;

    protected CookTimerController progressHelper;

    protected CookController timerPanel;
    protected ManualCookView footerView; //footer button layout
    protected NotMoveViewPager viewPager;
    protected ControlTabView tabView;
    protected CookingTopTipView overlayView;

    protected CookService cookingHelper;

    protected CookingCommandManager soundHelper;
    /**
     * Holds the last value passed to setTemperature. It starts at -1 so the first call is never
     * skipped as a duplicate.
     */
    protected int lastStep =-1;
    protected CookingStateMachine cookState;
    protected CookingController timerController;

    protected CookParamSet cookParams;
    protected CookTabStateManager tabStateManager;
    protected CookingSoundPlayer dialogManager;

    protected DeviceErrorChecker deviceListener;

    /**
     * Registered with DeviceManager only after onPostInit. It is removed in runInBackground, in
     * onCookDialogClick when the state is completed, and in releaseCook.
     */
    protected CookStateController cookStateObserver;

    @Override
    protected void initViews() {
        initPages(); //init pages
    }

    /**
     * Chooses one of two dialogs, and both play the info sound first. If neither condition holds,
     * no dialog is shown.
     */
    protected void showDialogIfNeeded() {
        // The keep-cooking dialog appears when heating is active and either a different cook type
        // owns the device or background cooking is flagged.
        if (isCookRunning() && (DeviceStateManager.getInstance().getCookType() != getCookType()
                || DeviceStateManager.getInstance().isBackgroundCooking())) {

            dialogManager.playInfo();

            cookController.getDialogHelper().showKeepCookingDialog(new OnCookDialogMultipleClickListener() {
                @Override
                public void onClickDialog(int keyCode) {
                    onCookDialogClick(keyCode);
                }
            });
        } else if (cookState.canStart()) {
            dialogManager.playInfo();
            cookController.getDialogHelper().showPausedDialog(new OnCookDialogMultipleClickListener() {
                @Override
                public void onClickDialog(int keyCode) {
                    onCookDialogClick(keyCode);
                }
            });

        }

    }

    /**
     * Used for the controller factory, CookModule, the cook type recorded for background cooking,
     * and the type check in updateFooterVisibility, so an override changes all of them.
     */
    protected int getCookType() {
        return 17;
    }
    public CookingCommandManager getSoundHelper() {
        return soundHelper;
    }

    public CookingStateMachine getCookState() {
        return cookState;
    }

    public SerialPortOutputEntity getSerialPortOutput() {
        return DeviceManager.getInstance().getDeviceState().getOutputEntity();
    }

    /**
     * Passed to the speed-limit checks and to CookSessionModule in initPages, so an override changes
     * both consistently.
     */
    protected int getControlMode() {
        return 3;
    }

    /**
     * Same effect as onFooterRefresh: it does nothing when the footer is absent.
     */
    public void refreshFooterView() {
        if (footerView == null) {
            return;
        }
        footerView.showResumingState();
    }

    public void onStatusIdle() {
    }

    /**
     * Resets the cook before the warning appears, so the footer is back in its ready state behind
     * the dialog.
     */
    public void showSpeedOverLimitWarning() {
        resetCook();
        cookController.getDialogHelper()
                .showSafetyWarning(getString(com.dalrodor.library.auth.R.string.safety_warning_cook_over_10_minutes_is_not_allowed_in_speed_over_6));
    }

    @Override
    public void setMode(int mode) {
        // Passes true here, while setEnabled passes false, when the speed limit is recomputed.
        progressHelper.updateSpeedLimit(getControlMode(),true);
        notifyCookEvent(1);
        // The mode value is passed as the third argument, which updateCookingTip forwards as the
        // temperature.
        updateCookingTip(cookParams.getRotateParam().isAnti(), cookParams.getSpeedParam().getSpeedValue(), mode);
    }

    @Override
    public void setTime(long duration) {
        notifyCookEvent(2);
        // Has an effect only when the duration is exactly 0 and cooking is running.
        handleTimerFinished(duration);
    }

    protected void updateCookingTip(boolean isAnti, int speedValue, int temperature) {
        cookParams.getCookingParam().updateActiveCookingTip(context, temperature, speedValue, isAnti, isCookRunning());
    }
    /**
     * Marking the device suspended before the pot dialog is dismissed stops showStopDialog from
     * reopening it. Later temperature checks then only show the overlay.
     */
    protected void dismissCookDialog() {
        setOverlayVisibility(View.GONE);
        Dialog dialog =cookController.getDialogHelper().getPotDialog();
        if(dialog!=null&&dialog.isShowing()){
            DeviceManager.getInstance().setSuspended(true);
            dialog.dismiss();
        }
    }

    @Override
    public void onFooterRefresh() {
        if (footerView == null) {
            return;
        }
        footerView.showResumingState();
    }

    @Override
    public void setTemperature(int temperature) {
        // Repeated values are ignored. For example, calls with 3, 3 and then 1 run the alert check
        // once, skip the second call, and dismiss the dialog on the third.
        if (lastStep == temperature) {
            return;
        } else {
            lastStep = temperature;
            if (lastStep == 1 ) {
                dismissCookDialog();
            }  else {
                // Checks the monitor's power value, not the step value that was just received.
                checkTemperatureAlert(cookState.getMonitor().getPower().get());
            }
        }
    }

    @Override
    public void setDuration(long time) {
        // Clamps the timer to the current speed before the refresh event and the timer-visibility
        // update read it.
        progressHelper.limitTimerAtSpeed();
        notifyCookEvent(2);
        updateTimerState();
        // The footer may be missing, so it is checked in both the idle and the running branch.
        if (!DeviceManager.getInstance().isHeatingActive()) {
            if (footerView == null) {
                return;
            }
            footerView.updateStartButton();
        } else {
            //Cooking is running
            handleTimerFinished(time);
            if (footerView != null) {
                footerView.updateStartButton();
            }
        }
    }
    @Override
    protected void bindContentView(View view) {

        // Registered before any views exist, so callbacks may arrive while the subclass hooks are
        // still running.
        DeviceManager.getInstance().addListeners(CookBaseFragmentRefactor.this);

        initToolbar(view);
        findViews(view);
        findCookViews(view);
        setupListeners(view);
        setJogDialStatusListener(this);

        // initCookParams runs after the views and settings, because it reads timerPanel and
        // cookParams.
        initCookSettings();
        initCookParams();
        onPostInit();

        // The observer is added only after onPostInit, so it never sees the initialisation calls.
        DeviceManager.getInstance().addListeners(cookStateObserver);

        // Undone in onDestroy, which binds null.
        ControlSender.getInstance().bindDeviceState(cookState.getMonitor());
    }

    /**
     * Needs cookParams, timerPanel and cookState, so it must run after initPages has injected the
     * fragment and after findCookViews.
     */
    protected void initCookParams() {
        progressHelper = new CookTimerController();
        progressHelper.setCookParams(cookParams);
        progressHelper.setPageHost(timerPanel);
        progressHelper.setCookingStateContext(cookState);
        if (timerPanel != null) {
            timerPanel.bindAll();
        }
        // Replays the monitor's current temperature, speed and reverse values through setMode,
        // setStatus and setEnabled, so limits and tips match the device at bind time. The events
        // these calls send are dropped unless heating is active.
        setMode(cookState.getMonitor().getTemperature().get());
        setStatus(cookState.getMonitor().getSpeed().get());
        setEnabled(cookState.getMonitor().getReverse().get());
    }





    @Override
    public void onCookReady() {
    }



    @Override
    public void setPower(int power) {
        LogUtils.Jennifer("onDeviceTemperatureChanged: " + power);
        // Every power reading is checked, with no duplicate filter, unlike setTemperature.
        checkTemperatureAlert(power);
    }
    /**
     * Handles the logic when the cooking timer reaches zero.
     * */
    protected void handleTimerFinished(long time) {
        // Both conditions are required. For example, a time of 5 or an idle state returns without
        // resetting the tabs, playing the done sound or sending a command.
        if (cookState.isCookingRunning() && time == 0) {
            timerController.resetTabs();
            soundHelper.executeDone();
            DeviceManager.getInstance().sendStart();
        }
    }

    protected abstract void findViews(View view);

    protected abstract void initCookSettings();

    protected abstract void findCookViews(View view);

    @Override
    public void setEnabled(boolean enabled) {
        // The false flag distinguishes this recomputation from the one done in setMode.
        progressHelper.updateSpeedLimit(getControlMode(),false);
        notifyCookEvent(4);
        // The enabled flag is used as the anti-rotation argument of the tip.
        updateCookingTip(enabled, cookParams.getSpeedParam().getSpeedValue(), cookParams.getTemperatureParam().getPreTemperature());
    }

    /**
     * Builds the injection components for this fragment.
     * */
    protected void initPages() {
        // The controller is built first because its createDependencies call supplies the
        // dependencies for the fragment component. inject(this) then runs with these modules and
        // the current control mode.
        cookController = CookControllerFactory.create(new CookingModeParams(getCookType()), context, this);
        CookDependencies cookDependencies=cookController.createDependencies(new CookModule(getCookType()));
        CookFragmentComponent.Builder builder=CookFragmentComponent.builder();
        builder.cookDependencies(cookDependencies);
        builder.cookViewFactory(new ManualCookViewFactory());
        builder.cookPageModule(new CookPageModule());
        builder.cookSessionModule(new CookSessionModule(getControlMode()));
        builder.build().inject(this);
    }

    @Override
    public void resetCookView() {
        if (footerView != null) {
            footerView.showPausedState();
        }
        // Returns the pager to page 0, then checks the alert against the monitor's temperature.
        // onDialogDismiss checks against the power value instead.
        setViewPagerReset(false);
        checkTemperatureAlert(cookState.getMonitor().getTemperature().get());
    }

    @Override
    public void setStage(int stage) {
        updateFooterVisibility(stage);
    }

    @Override
    public void resetCook() {
        // Clearing the suspended flag lets the pot-hot dialog appear again on the next alert.
        DeviceManager.getInstance().setSuspended(false);
        if (footerView != null) {
            footerView.showReadyState();
        }

        // Restores the parameters before the stop tip and timer visibility are refreshed, so both
        // read the restored values.
        tabStateManager.restoreCookParams();
        updateStopTip();
        updateTimerState();
        timerController.hideAllConfirmButtons();

        if (overlayView != null) {
            overlayView.setDeviceTipVisibility(View.GONE);
        }
    }
    @Override
    public void setStatus(int status) {
        // The status value is passed as the speed argument of the tip.
        updateCookingTip(cookParams.getRotateParam().isAnti(), status, cookParams.getTemperatureParam().getPreTemperature());
        // The revert branch needs all four conditions. For example, status 0 while cooking in the
        // foreground with an upward timer plays the revert sound, exits the cook flow and resets
        // the pager. Status 5 instead adjusts the timer limits and sends event 3.
        if (cookParams.getTimerParam().isUpwardTimerAvailable() && status == 0 && cookState.isCookingRunning() && !DeviceStateManager.getInstance().isBackgroundCooking()) {
            soundHelper.executeRevert();
            if (timerPanel != null) {
                timerPanel.exitCookFlow();
            }
            setViewPagerReset(false);
        } else {
            if (progressHelper != null) {
                progressHelper.adjustTimerLimitRange();
            }
            notifyCookEvent(3);
        }
    }

    protected abstract void setupListeners(View view);

    @Override
    public void onChanged(int keyCode) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceManager.getInstance().startScheduler();
    }

    /**
     * Returns the state machine's paused flag, the same flag that setCookingEnabled writes.
     */
    protected boolean isSwitchOn() {
        return cookState.isPaused();
    }

    @Override
    public void onCookDone() {
        DeviceManager.getInstance().setSuspended(false);
        soundHelper.executeDone();
        updateFooterState();
        if (footerView != null) {
            // The start shadow is hidden only when the timer panel's current page is the cooking
            // page.
            footerView.setStartShadowVisibility(timerPanel != null && timerPanel.getCurrentPage() instanceof CookPageCookingView ? View.GONE : View.VISIBLE);
            footerView.showStoppedState();
            timerController.hideAllConfirmButtons();
            footerView.updateStartButton();
            // Only runs when the footer exists, and it applies the timer parameters to the page at
            // index 2 with the speed-limit flag.
            tabStateManager.applyTimerParams(pageViews.get(2), cookParams.getTimerParam().isLimitTimerWithSpeed());
        }
    }

    protected abstract void initToolbar(View view);

    protected boolean isCookingInBackground() {
        return DeviceManager.getInstance().isHeatingActive();
    }

    @Override
    public void onCookStart() {

    }

    /**
     * Always moves the pager to page 0 and shows the cooking state on the footer. The tab pressed
     * state is cleared only when a tab item is selected.
     */
    protected void setViewPagerReset(boolean backToMainPage) {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }

        if (footerView != null) {
            footerView.showCookingState();
        }

        if (tabView != null && tabView.getSelectedTabItem() != null) {
            tabView.setTabClearPressed();
        }
    }

    protected boolean isCupTempHigh() {
        // A null device state returns false. Only a cup NTC value of exactly 1 counts as high.
        SerialPortDeviceStateEntity entity = (SerialPortDeviceStateEntity) cookState.getMonitor().getDeviceState().get();
        return entity != null && entity.getCupNTC() == 1;
    }

    @Override
    public void onCookAborted() {
        if (footerView == null) {
            return;
        }
        footerView.showPausedState();
    }

    protected void setCookingEnabled(boolean isEnabled) {
        // Writes the flag only when it differs from the current value.
        if (cookState.isPaused() != isEnabled) {
            cookState.setPaused(isEnabled);
        }
    }

    protected boolean isCookRunning() {
        return DeviceManager.getInstance().isHeatingActive();
    }

    @Override
    public void onTimerStop() {

    }

    protected boolean isSafeToCook() {
        return cookState.canError();
    }

    @Override
    public void onCookRunning() {
        if (footerView == null) {
            return;
        }
        footerView.showPausedState();
    }

    /**
     * Detaches the foreground observer before handing the session to BackgroundCookManager. It
     * first records the event code, cook type, cook state 1 and interface type so the background
     * side can restore the session.
     */
    protected void runInBackground() {
        DeviceManager.getInstance().removeListeners(cookStateObserver);
        LogUtils.Jennifer("FloatViewStatus onRunningBackgroundCooking ");
        syncReachMaxTemp();
        DeviceStateManager.getInstance().setEventCode(getEventCode());
        DeviceStateManager.getInstance().setCookType(getCookType());
        DeviceStateManager.getInstance().setCookState(1);
        // Falls back to the modern interface key when no preference is stored.
        String interfaceType = (String) SharedPreferencesUtils.get(context, "sp_manual_control_interface_type", "sp_manual_control_interface_modern");
        DeviceStateManager.getInstance().setInterfaceType(interfaceType);
        BackgroundCookManager.getInstance().attach(this);
        BackgroundCookManager.getInstance().start();
    }

    protected void resumeCooking() {
        // Both this method and pauseCooking post the DEVICE_OPERATION event after the state
        // change.
        cookState.startWeigh();
        postDeviceOperation();
    }

    @Override
    public void onDialogDismiss() {
        if (footerView != null) {
            footerView.showPausedState();
        }
        setViewPagerReset(false);
        // Uses the power value, matching setTemperature, rather than the temperature used in
        // resetCookView.
        checkTemperatureAlert(cookState.getMonitor().getPower().get());
    }

    protected void pauseCooking() {
        cookState.startAddIngredient();
        postDeviceOperation();
    }

    @Override
    public void clearCookState() {
        cookState.reset();
    }

    public void postDeviceOperation() {
        createArsBuilder().postEvent("DEVICE_OPERATION");
    }

    protected void checkTemperatureAlert(int temperature) {
        // For example, a reading of 45 is below 60, so any dialog is dismissed. At 80, with
        // cooking running but not completed, a suspended device only shows the overlay. Otherwise
        // the stop dialog is requested, and if the pot dialog is up, the hot-pot tip is hidden so
        // it does not show alongside the dialog.
        if (isLowTemperature(temperature) || isCupTempHigh()) {
            dismissCookDialog();
        } else {
            if (cookState.isCookingRunning() && !cookState.isStateCompleted()) {
                if (DeviceManager.getInstance().isSuspended()) {
                    setOverlayVisibility(View.VISIBLE);
                } else {
                    showStopDialog();
                    Dialog dialog =cookController.getDialogHelper().getPotDialog();
                    if(dialog!=null&&dialog.isShowing()){
                        if(overlayView!=null){
                            overlayView.setHotPotVisibility(View.GONE);
                        }
                    }else{
                        setOverlayVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    protected void cancelTimerIfActive() {
        // Only a completed state forwards the jog-dial change to the timer controller.
        if (cookState.isStateCompleted()) {
            timerController.onJogDialParamChanged();
        }
    }

    protected void onCookDialogClick(int keyCode) {
        // A completed state always just unregisters the observer, whatever button was pressed. Key
        // 0 moves the cook to the background, and key 1 reverts and installs a fresh device state.
        // Any other key returns before releasePresenter.
        if (cookState.isStateCompleted()) {
            DeviceManager.getInstance().removeListeners(cookStateObserver);
        } else if (keyCode == 0) {
            runInBackground();
        } else if (keyCode == 1) {
            soundHelper.executeRevert();
            DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
        } else {
            return;
        }
        releasePresenter();
    }

    public void releaseCook() {
        // Each release is guarded by its own null check. Both listeners are then removed in a
        // single call.
        if (timerController != null) {
            cookParams.releaseCallbacks();
        }
        if (timerPanel != null) {
            timerPanel.unbindAll();
        }
        if (cookingHelper != null) {
            cookingHelper.release();
        }
        if (helper != null) {
            helper.release();
        }

        DeviceManager.getInstance().removeListeners(cookStateObserver, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCook();
        // The device state is replaced only for a resumable or completed session with no
        // background cooking or background stop.
        if (cookState.canResume() || cookState.isStateCompleted()) {
            if (!DeviceStateManager.getInstance().isBackgroundCooking() && !DeviceStateManager.getInstance().isBackgroundStopped()) {
                DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
            }
        }

        // The session is finished only when a session exists, the timer panel exists and neither
        // background flag is set.
        if (timerPanel!=null&&!DeviceStateManager.getInstance().isBackgroundCooking() && !DeviceStateManager.getInstance().isBackgroundStopped() && DeviceManager.getInstance().getDeviceState().getCookSession() != null) {
            timerPanel.finishCook();
        }

        ControlSender.getInstance().bindDeviceState((DeviceStateModel) null);
    }
    @Override
    public void onLongPress() {
    }
    @Override
    public void onStopLongPress() {
    }
    @Override
    public boolean onTurnRight() {
        // Both turn handlers consume the event without acting; the subclass overrides them.
        return true;
    }
    @Override
    public boolean onTurnLeft() {
        return true;
    }

    protected boolean isLowTemperature(int temperature) {
        // A strict comparison: 59 is low, 60 is not.
        return temperature < 60;
    }


    protected void handleRotateReset() {
        // Acts only in the start state. It sends the start command and then marks the device
        // suspended.
        if (cookState.getCurrentState() instanceof CookingStartState) {
            DeviceManager.getInstance().sendStart();
            DeviceManager.getInstance().setSuspended(true);
        }
    }

    public void notifyCookEvent(int event) {
        // Events are dropped while any background flag is set or heating is inactive. Events 1, 3
        // and 4 refresh the data, event 2 refreshes the timer, and any other value is ignored.
        if (DeviceStateManager.getInstance().isBackgroundCooking() || DeviceStateManager.getInstance().isBackgroundPaused() || DeviceStateManager.getInstance().isBackgroundStopped()) {
            return;
        }

        if (!isCookRunning()) {
            return;
        }

        switch (event) {
            case 1:
                soundHelper.executeRefreshData();
                break;
            case 2:
                soundHelper.executeRefreshTimer();
                break;
            case 3:
            case 4:
                soundHelper.executeRefreshData();
                break;
        }
    }

    protected void onPostInit() {
        // Override if needed
    }

    protected void onPageSelected(int position) {
        // The guide set-up reads selectedIndex, so it must be updated before setupPages;
        // switchPage writes it again.
        selectedIndex = position;
        setupPages();
        switchPage(position);
        updateFooterState();
        updatePageCookParams(position);
        if (footerView != null) {
            footerView.updateStartState();
        }
    }

    protected void syncReachMaxTemp() {
        if (tabView == null) {
            return;
        }
        // Tab item 1 is cast to the temperature view, and its max-temperature flag is copied into
        // the parameters before background cooking starts.
        CookTemperatureView temperatureView = (CookTemperatureView) tabView.getVeltaTraView(1);

        if (temperatureView != null) {
            cookParams.getTemperatureParam().setReachMaxLimitedCookTemperature(temperatureView.hasReachMaxLimitedCookTemperature());
        }
    }

    protected void setOverlayVisibility(int visibility) {
        if (overlayView == null) {
            return;
        }
        // Showing the tip also shows its container. Hiding it leaves the container's visibility
        // unchanged.
        if (visibility == View.VISIBLE) {
            overlayView.setCookingTipContainerVisibility(View.VISIBLE);
        }
        overlayView.setDeviceTipVisibility(visibility);
    }

    protected abstract void setupPages();

    protected void switchPage(int position) {
        selectedIndex = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    protected void showStopDialog() {
        Dialog dialog =cookController.getDialogHelper().getPotDialog();
        // Returns without showing a second dialog if the pot dialog is already up or the device is
        // suspended.
        if(dialog!=null&&dialog.isShowing()){
            return;
        }
        if(DeviceManager.getInstance().isSuspended()){
            return;
        }
        cookController.getDialogHelper().showPotHotDialog(new OnCookDialogMultipleClickListener() {
            @Override
            public void onClickDialog(int button) {
                // Any button suspends further prompts. The overlay is shown only if the
                // temperature read at click time is 60 or above.
                DeviceManager.getInstance().setSuspended(true);
                int temp=(int) DeviceManager.getInstance().getDeviceState().getTemperature().get();
                if (!isLowTemperature(temp)) {
                    setOverlayVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected void updateFooterVisibility(int stage) {
        if (overlayView == null) {
            return;
        }
        // For example, stage 5 on cook type 17 shows the top tip and its container, while stage 4
        // hides only the top tip.
        int footerVisibility = getCookType() == 17 && (stage > 4) ? View.VISIBLE : View.GONE;
        if (footerVisibility == View.VISIBLE) {
            overlayView.setCookingTipContainerVisibility(footerVisibility);
        }
        overlayView.setTopTipVisibility(footerVisibility);
    }

    public void cancelCookAndNotify() {

        // Plays the revert sound, then replaces the device state with a new model.
        soundHelper.executeRevert();

        DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
    }


    protected void updatePageCookParams(int position) {
        // The timer page receives its parameters through its own update method. Speed, temperature
        // and rotate pages use setCookParams, and any other page is left unchanged.
        CookPageBaseView currentView = pageViews.get(position);
        if (currentView instanceof CookPageTimerModernView) {
            CookTimerParam timerParam = cookParams.getTimerParam();
            ((CookPageTimerModernView) currentView).updateCookParams(timerParam);
        } else {
            CookBaseParams baseParams = null;
            if (currentView instanceof CookPageSpeedModernView) {
                baseParams = cookParams.getSpeedParam();
            } else if (currentView instanceof CookPageTemperatureModernView) {
                baseParams = cookParams.getTemperatureParam();
            } else if (currentView instanceof CookPageRotateModernView) {
                baseParams = cookParams.getRotateParam();
            } else {
                return;
            }
            currentView.setCookParams(baseParams);
        }
    }

    /**
     * Unlike setViewPagerReset, this clears the tab pressed state even when no tab is selected.
     */
    protected void resetTabAndPage() {
        if (tabView != null) {
            tabView.setTabClearPressed();
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        if (footerView != null) {
            footerView.showCookingState();
        }
    }

    protected void updateStopTip() {
        cookParams.getCookingParam().updateStopCookingTip();
    }
    protected void updateFooterState() {
        // The reset button is visible only while the cook values are locked.
        boolean isCookModuleLocked = tabStateManager.isCookValueLocked();
        if (footerView != null) {
            footerView.setResetVisibility(isCookModuleLocked ? View.VISIBLE : View.GONE);
        }
    }
    protected void updateTimerState() {
        if (timerPanel == null) {
            return;
        }
        // Session time visibility depends on a completed or resumable state, and the paused flag
        // is passed alongside.
        timerPanel.updateSessionTimeVisibility(cookState.isStateCompleted() || cookState.canResume(), cookState.isPaused());
    }


}
