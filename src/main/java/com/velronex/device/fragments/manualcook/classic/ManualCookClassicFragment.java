/*
 * Runs the manual classic cook page. initPages builds the cook controller and its component, which
 * injects the status listener. findViews, initCookSettings and initCookParams then wire the view
 * container, footer, timer panel and cook params together. Device state-machine callbacks and
 * jog-dial or click input flow into those views and out to ControlSender, and most callbacks act
 * only when getOperationStatus() returns 1. The monitor's temperature field is observed from
 * findViews until onDestroy. Start, scale and turbo actions pass through getStartCookStatus, which
 * asks before overwriting a busy, waiting or pending cook.
 */
package com.velronex.device.fragments.manualcook.classic;

import app.veltatra.factory.CookControllerFactory;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import javax.inject.Inject;

import app.audio.CookingSoundPlayer;
import app.cooking.state.base.BaseCookingCommand;
import app.cook.control.CookController;
import app.cook.control.CookingTopTipView;
import app.cook.control.ManualCookClassicBaseView;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import device.led.LedManager;
import app.control.listener.StatusOutputListener;
import app.download.ControlSender;
import app.download.DeviceStateManager;
import device.state.BooleanStateOff;
import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.CookingModeParams;
import app.veltatra.factory.ManualCookClassicComponent;
import app.cooking.state2.CookingState;
import app.cooking.state2.PreheatStateBase;
import app.cooking.state.contract.CookStatus;

import com.velronex.device.activity.BaseActivity;
import com.velronex.device.dialog.ManualCookScaleDialog;
import com.velronex.device.dialog.ManualCookTurboDialog;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.interfaces.OnDeviceOutputDataListener;
import com.velronex.device.interfaces.OnManualCookingListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.ManualCookClassicViewContainer;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.device.widget.veltatra.entity.CookingViewEntity;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ManualCookClassicFragment extends CookBaseFragmentRefactor implements OnManualCookingListener.CookingParamsListener, OnDeviceOutputDataListener, TitleView.OnTitleLeftBtnClickListener {

    /**
     * Found in findViews and shared with the timer panel in initCookSettings; most callbacks use
     * it without a null check, so it must be set before any of them runs.
     */
    protected ManualCookClassicViewContainer viewContainer;

    /**
     * Filled by the component's inject call in initPages, and removed from DeviceManager's
     * listeners in onDestroy.
     */
    @Inject
    protected StatusOutputListener cookingStateListener;

    /**
     * Last temperature pushed to the views; the callback compares against it, so a repeated value
     * such as 120 followed by 120 causes no redraw.
     */
    protected int lastTemperature;
    private ObservableField<Integer> temperatureField;
    /**
     * True between onLongPress and onStopLongPress, so the click that ends a long press does not
     * also advance the page.
     */
    private boolean isLongPressing;
    private ManualCookScaleDialog scaleDialog;
    private ManualCookTurboDialog turboDialog;
    /**
     * Read from the arguments in onPostInit and 0 when they are absent; matched against the
     * running cook type to decide whether this page owns the current cook.
     */
    private int backgroundModeType;
    /**
     * Kept after its first use, so later overwrite prompts reuse its image, strings and button
     * style while a new dialog is built each time.
     */
    private DeviceDialog.Builder overwriteDialogBuilder;

    /**
     * Drops notifications that equal lastTemperature; otherwise it records the value and updates
     * each view that exists, so it tolerates firing before the container or footer is created.
     */
    private Observable.OnPropertyChangedCallback temperatureCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            int temperature = ((ObservableField<Integer>) observable).get();
            if (temperature == lastTemperature) {
                return;
            }
            lastTemperature = temperature;
            if (viewContainer != null) {
                viewContainer.getTemperatureView().setDeviceTemperatureObservable(temperature);
            }
            if (footerView != null) {
                footerView.updateTurboPage();
                updateTemperatureView();
            }
        }
    };

    /**
     * Subclasses return true to have onCookReady and onDialogDismiss refresh the tip temperature;
     * the default false skips that refresh.
     */
    protected boolean shouldRefreshTemperature() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public void observeTemperature() {
        // The reference is kept so that onDestroy detaches the callback from this same field;
        // cookState must already exist when findViews calls this.
        temperatureField = (ObservableField<Integer>) cookState.getMonitor().getTemperature();
        temperatureField.addOnPropertyChangedCallback(temperatureCallback);
    }

    /**
     * Clears the temperature display and reloads the top tips, showing their alert only when the
     * cook params enable it; used after a stop.
     */
    protected void resetCookingView() {
        viewContainer.resetTemperature();
        ((ManualCookClassicBaseView) footerView).getTipView().addCookingTips(cookParams.getCookingParam().getTopCookingTipList());
        if (cookParams.getCookingParam().isShowTopCookingTip()) {
            ((ManualCookClassicBaseView) footerView).getTipView().showAlert();
        }
    }

    protected void updateTemperatureView() {
        // The device state's power value is what the tip view shows as its temperature; the cast
        // requires the footer created in initCookSettings.
        int deviceTemperature = DeviceManager.getInstance().getDeviceState().getPower().get();
        ((ManualCookClassicBaseView) footerView).getTipView().setTemperatureValue(deviceTemperature);
    }

    @Override
    protected void syncReachMaxTemp() {
        // The reach-max flag is copied into the cook params before the temperature view is reset.
        boolean reachMaxLimitedCookTemperature = this.viewContainer.getTemperatureView().hasReachMaxLimitedCookTemperature();
        cookParams.getTemperatureParam().setReachMaxLimitedCookTemperature(reachMaxLimitedCookTemperature);
        viewContainer.resetTemperature();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manual_cook_classic_base;
    }

    @Override
    protected void initViews() {
        super.initViews();
        new ArrayList<>();
    }

    @Override
    protected int getCookType() {
        // This type is passed to the controller factory, CookModule and bindCookParams, and
        // compared against DeviceStateManager's current type.
        return 17;
    }

    @Override
    protected int getControlMode() {
        // Passed to CookSessionModule when the component is built in initPages.
        return 3;
    }

    @Override
    public void setMode(int mode) {
        super.setMode(mode);
        // After the base class applies the mode, the tip temperature is refreshed.
        updateTemperatureView();
    }

    @Override
    protected void initToolbar(View view) {
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setOnTitleLeftBtnClickListener(this);
    }

    @Override
    public void onFooterRefresh() {
        // When this page owns the device it runs the base refresh, resets the container and then
        // sends a pause built from the current device input entity.
        if (getOperationStatus() == 1) {
            super.onFooterRefresh();
            this.viewContainer.reset();
            ControlSender.getInstance().sendPause(DeviceManager.getInstance().getDeviceState().buildInputEntity());
        }
    }

    @Override
    public void onDeviceIdle() {
        if (getOperationStatus() == 1) {
            super.onDeviceIdle();
        }
    }

    @Override
    public void onCookInterrupted() {
        // Skips the base handler: the footer shows stopped and the temperature alert is rechecked
        // against the monitor's current temperature.
        if (getOperationStatus() == 1) {
            footerView.showStoppedState();
            checkTemperatureAlert(cookState.getMonitor().getTemperature().get());
        }
    }

    @Override
    public void onCookAborted() {
        if (getOperationStatus() == 1) {
            super.onCookAborted();
            this.viewContainer.reset();
            footerView.showStoppedState();
        }
    }

    @Override
    public void onCookStart() {
        if (getOperationStatus() == 1) {
            super.onCookStart();
        }
    }

    @Override
    public void onCookStopped() {
        // Clears suspension, resets tabs, footer, views and tips, and hides the overlay tip (8 is
        // View.GONE) before sending the reset command.
        if (getOperationStatus() == 1) {
            DeviceManager.getInstance().setSuspended(false);
            timerController.resetTabs();
            footerView.showIdleState();
            this.viewContainer.reset();
            resetCookingView();
            if (overlayView != null) {
                overlayView.setCookingTipVisibility(8);
            }
            ControlSender.getInstance().sendReset(DeviceManager.getInstance().getDeviceState().buildInputEntity());
        }
    }

    @Override
    public void onCookDone() {
        // Turns the LEDs off, plays the done sound, shows stopped with a refreshed start button,
        // clears suspension and sends finish.
        if (getOperationStatus() == 1) {
            LedManager.getInstance().startOff();
            soundHelper.executeDone();
            footerView.showStoppedState();
            footerView.updateStartButton();
            this.viewContainer.reset();
            DeviceManager.getInstance().setSuspended(false);
            ControlSender.getInstance().sendFinish(DeviceManager.getInstance().getDeviceState().buildInputEntity());
        }
    }

    @Override
    public void onCookReady() {
        if (getOperationStatus() == 1) {
            // After the base handling and a view reset, the ready command goes out with the
            // current device input entity.
            super.onCookReady();
            viewContainer.reset();
            if (shouldRefreshTemperature() && footerView instanceof ManualCookClassicBaseView) {
                updateTemperatureView();
            }
            ControlSender.getInstance().sendReady(DeviceManager.getInstance().getDeviceState().buildInputEntity());
        }
    }

    @Override
    public void onTimerStop() {
        if (getOperationStatus() == 1) {
            super.onTimerStop();
        }
    }

    @Override
    public void onDialogDismiss() {
        if (getOperationStatus() == 1) {
            // Restores the bottom bar, active dot and temperature alert when a dialog closes, with
            // the optional tip refresh from shouldRefreshTemperature.
            footerView.updateBottomBar();
            viewContainer.reset();
            viewContainer.getTemperatureView().updateActiveDotView();
            checkTemperatureAlert(cookState.getMonitor().getPower().get());
            if (shouldRefreshTemperature() && footerView instanceof ManualCookClassicBaseView) {
                updateTemperatureView();
            }
        }
    }

    @Override
    public void clearCookState() {
        if (getOperationStatus() == 1) {
            super.clearCookState();
        }
    }

    @Override
    protected void findViews(View rootView) {
        // The same list is handed to the container here and to the timer panel in
        // initCookSettings, so both see the same pages.
        pageViews = new ArrayList<>();
        viewContainer = rootView.findViewById(R.id.fragment_manual_cook_classic_base_cooking_view_container);
        this.viewContainer.setPages(pageViews);
        observeTemperature();
    }

    @Override
    protected void findCookViews(View rootView) {
        // no op
    }

    @Override
    protected void setupPages() {
    }

    @Override
    protected void setupListeners(View rootView) {
        setJogDialDelayTime(100);
        // The overlay built here is what onCookStopped hides.
        overlayView = new CookingTopTipView(context, rootView, cookParams.getCookingParam(), false);
    }

    @Override
    protected void initPages() {
        // The controller supplies the dependencies; the component adds the session module for the
        // control mode, and inject fills cookingStateListener.
        cookController = CookControllerFactory.create(new CookingModeParams(getCookType()), context, this);
        CookModule fragmentModule = new CookModule(getCookType());
        CookDependencies baseComponent = cookController.createDependencies(fragmentModule);

        ManualCookClassicComponent.Builder builder = ManualCookClassicComponent.builder()
                .setDependencies(baseComponent)
                .setFragmentModule(new CookSessionModule(getControlMode()));
        builder.build().inject(this);
    }

    @Override
    protected void initCookParams() {
        super.initCookParams();
        // The container takes the params first; then the timer panel follows the heat level, and
        // the temperature view receives five state flags, the last fixed to false.
        this.viewContainer.bindCookParams(cookParams, getActivity(), getCookType());

        timerPanel.refreshCookingState(cookState.getHeatLevel());

        viewContainer.getTemperatureView().setDeviceCookingState(
                cookState.isCookingRunning(),
                cookState.isIdle(),
                cookState.canStart(),
                cookState.canFinish(),
                false);
    }

    @Override
    protected void initCookSettings() {
        // The footer is created first because the timer controller callback and the timer panel's
        // flow callback both point to it.
        footerView = new ManualCookClassicBaseView(context, rootView, this);
        footerView.setCookSettings(cookParams);

        footerView.setCookStatus(cookState);
        updateTemperatureView();

        showTopCookingTip();

        timerController.setCallback(footerView);

        timerPanel = new CookController(this, cookState);
        timerPanel.setParams(cookParams);
        timerPanel.setTabStateManager(tabStateManager);
        timerPanel.setFlowCallback(footerView);
        timerPanel.setPageManager(timerController);
        timerPanel.setPages(pageViews);
        timerPanel.setClassicContainer(viewContainer);
    }

    @Override
    protected void onPostInit() {
        Bundle arguments = getArguments();
        // Background takeover needs the argument key, a running type equal to getCookType() and a
        // live cook session; otherwise the page starts idle at power 1, unsuspended, with
        // backgroundModeType selected.
        boolean backgroundCooking = arguments != null && arguments.containsKey("key_background_cooking");
        backgroundModeType = arguments != null ? arguments.getInt("key_background_cooking_modetype", 0) : 0;
        if (backgroundCooking && getCookType() == DeviceStateManager.getInstance().getCurrentType() && DeviceManager.getInstance().getDeviceState().getCookSession() != null) {
            // The page takes the running cook over: its state machine runs it, as the session,
            // counts up where the session did (an open-ended cook), and the footer shows it
            // running, as for a page that was never left.
            cookState.setPaused(DeviceManager.getInstance().getDeviceState().getCookSession().isPaused());
            cookState.setCurrentState(cookState.getStartState());
            cookState.getMonitor().setCookSession(cookState);
            footerView.showPausedState();
            handleRotateReset();
            checkTemperatureAlert(cookState.getMonitor().getTemperature().get());
            // The controller's speed value decides which footer parts are visible for the resumed
            // cook.
            int speedValue = cookState.getController().getSpeedParam().getSpeedValue();
            updateFooterVisibility(speedValue);
        } else {
            cookState.setCurrentState(cookState.getIdleState());
            cookState.selectPower(1);
            DeviceManager.getInstance().setSuspended(false);
            timerPanel.onTypeSelected(backgroundModeType);
        }
    }

    @Override
    public void onClick() {
        // A short press on the jog dial moves the container to its next page.
        if (!isLongPressing) {
            LogUtils.Jennifer("KeyEvent  onClick");
            this.viewContainer.selectNextPage();
        }
    }

    @Override
    public void onLongPress() {
        this.isLongPressing = true;
        LogUtils.Jennifer("KeyEvent start onLongPress");
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onStopLongPress() {
        this.isLongPressing = false;
        LogUtils.Jennifer("KeyEvent onKeyUp with onStopLongPress");
    }

    @Override
    public boolean onTurnLeft() {
        // Turning left decreases and turning right increases the container value; both handlers
        // always return true.
        this.viewContainer.decrease();
        return true;
    }

    @Override
    public boolean onTurnRight() {
        this.viewContainer.increase();
        return true;
    }

    @Override
    protected boolean isLowTemperature(int deviceTemperature) {
        // Below 60 counts as low: 59 gives true and 60 gives false.
        return deviceTemperature < 60;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The rotate view's direction follows the enabled flag.
        this.viewContainer.getRotateView().setRotateDirection(enabled);
    }

    @Override
    public void onClickBack() {
        // Both branches release the presenter; only the resumable case resets the sound player
        // without sending the back-key event.
        if (this.cookState.canResume()) {
            CookingSoundPlayer.create(context).reset();
            releasePresenter();
        } else {
            // Leaving the page, the screen hears it as on the device's back key: a running cook
            // goes on in the floating view.
            onEvent(new BooleanStateOff(true));
            releasePresenter();
        }
    }

    @Override
    protected void handleRotateReset() {
        // Only a CookingState sends start and marks the device suspended; this is called from
        // onPostInit's takeover path.
        if (this.cookState.getCurrentState() instanceof CookingState) {
            DeviceManager.getInstance().sendStart();
            DeviceManager.getInstance().setSuspended(true);
        }
    }

    @Override
    public void setStatus(int heatLevel) {
        // With an upward timer available, heat level 0 during a running cook plays the revert
        // sound; otherwise the timer range is adjusted if a progress helper exists and event 3 is
        // notified.
        if (cookParams.getTimerParam().isUpwardTimerAvailable() && heatLevel == 0 && cookState.isCookingRunning()) {
            soundHelper.executeRevert();
        } else {
            if (progressHelper != null) {
                progressHelper.adjustTimerLimitRange();
            }
            notifyCookEvent(3);
        }
    }

    @Override
    public void setDuration(long duration) {
        // Event 2 is always notified; if heating is inactive only the start button refreshes,
        // otherwise the duration goes to handleTimerFinished.
        notifyCookEvent(2);
        if (!DeviceManager.getInstance().isHeatingActive()) {
            footerView.updateStartButton();
        } else {
            handleTimerFinished(duration);
        }
    }

    @Override
    public void onRemotePresetCookingParams(Bundle bundle) {
    }


    @Override
    public void onClick(View view) {
        // Start, scale and turbo follow one pattern: status 0 acts at once, and status 1 opens the
        // overwrite dialog with action 1, 3 or 2 so it can redo the action after clearing.
        int actionType = 0;
        switch (view.getId()) {
            case R.id.fragment_manual_cook_classic_base_img_start_cooking_view:
                switch (getStartCookStatus()) {
                    case 0:
                        // A fresh model from the controller is seeded with the current serial-port
                        // state entity and installed before the start command is dispatched.
                        DeviceStateModel deviceState = this.cookController.createDeviceState();
                        deviceState.setDeviceState((SerialPortDeviceStateEntity) DeviceManager.getInstance().getDeviceState().getDeviceState().get());
                        DeviceManager.getInstance().setDeviceState(deviceState);
                        cookingHelper.dispatchCommand(soundHelper.getStartCookingCommand());
                        break;
                    case 1:
                        actionType = 1;
                        showOverwriteDialog(actionType);
                        break;
                }
                break;
            case R.id.fragment_manual_cook_classic_base_img_stop_cooking:
                // The same stop button resets the views when the cook can resume; otherwise it stops
                // the cook, and the page shows it stopped.
                if (this.cookState.canResume()) {
                    timerController.resetTabs();
                    this.viewContainer.reset();
                    resetCookingView();
                } else {
                    soundHelper.executeRevert();
                    onCookStopped();
                }
                break;
            case R.id.fragment_manual_cook_classic_base_tv_scale_item:
                switch (getStartCookStatus()) {
                    case 0:
                        showScaleDialog();
                        break;
                    case 1:
                        actionType = 3;
                        showOverwriteDialog(actionType);
                        break;
                }
                break;
            case R.id.fragment_manual_cook_classic_base_tv_turbo_item:
                switch (getStartCookStatus()) {
                    case 0:
                        showTurboDialog();
                        break;
                    case 1:
                        actionType = 2;
                        showOverwriteDialog(actionType);
                        break;
                }
                break;
            case R.id.fragment_manual_cook_classic_base_img_resume_cooking_view:
                CookStatus cookStatus = cookState.getCurrentState();
                // The resume command is chosen from the current state-machine state.
                BaseCookingCommand cookCommand = soundHelper.getResumeCommandFor(cookStatus);

                cookingHelper.dispatchCommand(cookCommand);
                break;
            case R.id.fragment_manual_cook_classic_base_img_cooking_view:
                soundHelper.executeCurrent();
                break;
        }
    }

    @Override
    public SerialPortOutputEntity getDeviceOutputData() {
        return getSerialPortOutput();
    }

    /**
     * 返回 1 表示需先提示用户覆盖当前烹饪，返回 0 表示可直接开始
     */
    public int getStartCookStatus() {
        // A pending cook counts only when its type differs from backgroundModeType, so returning
        // to the page of the pending cook does not prompt.
        boolean isPendCooking = DeviceStateManager.getInstance().isPending() && !matchesCookMode(backgroundModeType);
        boolean isCookBusy = DeviceStateManager.getInstance().isBusy();
        boolean pendDeviceRunningState = DeviceStateManager.getInstance().isWaiting();

        if (isPendCooking || isCookBusy || pendDeviceRunningState) {
            return 1;
        }

        return 0;
    }

    /**
     * 当前操作的类型
     */
    public int getOperationStatus() {
        // Examples: current type 17 and backgroundModeType 17 give 1; type -1 with nothing busy or
        // waiting gives 1; type -1 while busy shows the ready state and gives 0.
        int currentCookType = DeviceStateManager.getInstance().getCurrentType();
        boolean isCookBusy = DeviceStateManager.getInstance().isBusy();
        boolean pendDeviceRunningState = DeviceStateManager.getInstance().isWaiting();
        if (currentCookType != -1) {
            if (matchesCookMode(backgroundModeType)) {
                return 1;
            }
        } else {
            if (isCookBusy) {

            } else if (pendDeviceRunningState) {

            } else {
                return 1;
            }
        }
        // Every 0 result repaints the footer as ready, so each guarded callback also refreshes it.
        footerView.showReadyState();
        return 0;
    }

    private boolean matchesCookMode(int cookType) {
        int runningCookType = DeviceStateManager.getInstance().getCurrentType();
        // mode 13 is matched by running modes 14 and 15
        if (cookType == 13) {
            // For example, cookType 13 with running type 14 gives true, while running type 13
            // gives false.
            return runningCookType == 15 ||
                    runningCookType == 14;
        } else {
            return runningCookType == cookType;
        }
    }

    private void showOverwriteDialog(final int type) {
        if (overwriteDialogBuilder == null) {
            overwriteDialogBuilder = new DeviceDialog.Builder(context)
                    .setImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_overwrite)
                    .setTitle(getStringIfAdded(com.dalrodor.library.auth.R.string.overwrite_current_cooking))
                    .setContent(getStringIfAdded(com.dalrodor.library.auth.R.string.by_overwriting_your_current_progress_will_be_lost))
                    .setTopBtnStr(getStringIfAdded(com.dalrodor.library.auth.R.string.yes_overwrite).toUpperCase())
                    .setBottomBtnStr(getStringIfAdded(com.dalrodor.library.auth.R.string.no_keep_cooking).toUpperCase())
                    .setDifferentBtnStyle(true);
            overwriteDialogBuilder.setIsCancelOut(true);
        }
        DeviceDialog deviceDialog = overwriteDialogBuilder.build();
        deviceDialog.setMultiChoiceClickListener((dialog, which, isChecked) -> {
            // Choice 0 clears the device, the state manager and the LEDs, then redoes the
            // requested action; every choice dismisses the dialog.
            if (which == 0) {
                // reset device state and stop cooking
                int cookType = DeviceStateManager.getInstance().getRunningType();
                // Running types 2, 3 and 4 receive a start command and all other types a reset,
                // before the state is cleared.
                if (cookType == 2 ||
                        cookType == 3 ||
                        cookType == 4) {
                    ControlSender.getInstance().sendStart(DeviceManager.getInstance().getDeviceState().buildInputEntity());
                } else {
                    ControlSender.getInstance().sendReset(DeviceManager.getInstance().getDeviceState().buildInputEntity());
                }
                DeviceManager.getInstance().stopAndClear();
                DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
                LedManager.getInstance().startOff();
                DeviceStateManager.getInstance().reset();
                DeviceStateManager.getInstance().clearState();

                if (type == 1) {// classic
                    DeviceStateModel deviceState = this.cookController.createDeviceState();
                    deviceState.setDeviceState((SerialPortDeviceStateEntity) DeviceManager.getInstance().getDeviceState().getDeviceState().get());
                    DeviceManager.getInstance().setDeviceState(deviceState);
                    // The start is dispatched through RxHelper.commandDelay with 500, after the
                    // clear-down above.
                    RxHelper.commandDelay(500L, o -> cookingHelper.dispatchCommand(soundHelper.getStartCookingCommand()));
                } else if (type == 2) { // turbo
                    showTurboDialog();
                } else if (type == 3) {// scale
                    showScaleDialog();
                }
            }
            dialog.dismiss();
        });

        deviceDialog.onShow();
    }

    private void showTurboDialog() {
        // The dialog is created once and reused; it is shown only when it is not already showing,
        // so repeated taps do not stack it.
        if (turboDialog == null) {
            turboDialog = new ManualCookTurboDialog();
        }
        Dialog dialog = turboDialog.getDialog();
        if (dialog != null && dialog.isShowing()) {

        } else {
            turboDialog.show(((BaseActivity) context).getSupportFragmentManager(), "turbo");
        }
    }

    private void showScaleDialog() {
        if (scaleDialog == null) {
            scaleDialog = new ManualCookScaleDialog();
        }
        Dialog dialog = scaleDialog.getDialog();
        if (dialog != null && dialog.isShowing()) {

        } else {
            // Before the scale dialog opens, a flagged command is sent with the current device
            // input entity.
            ControlSender.getInstance().sendWithFlag(DeviceManager.getInstance().getDeviceState().buildInputEntity(), true);
            scaleDialog.show(((BaseActivity) context).getSupportFragmentManager(), "scale");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumable or completed cook returns to the ready footer, and its preheat alert is
        // shown again if a preheat state is current.
        if (cookState.canResume() || cookState.isStateCompleted()) {
            footerView.showReadyState();
            if (cookState.getCurrentState() instanceof PreheatStateBase) {
                ((ManualCookClassicBaseView) footerView).getTipView().showAlert();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the callback registered in observeTemperature and removes the injected listener
        // from DeviceManager.
        temperatureField.removeOnPropertyChangedCallback(temperatureCallback);
        DeviceManager.getInstance().removeListeners(cookingStateListener);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanStateOff event) {
        // A resumable or completed cook only unhooks the state observer; otherwise dialogs close,
        // and the page runs in the background when another type's cook is running, a cook is
        // pending, or the cook can start.
        if (cookState.canResume() || cookState.isStateCompleted()) {
            DeviceManager.getInstance().removeListeners(cookStateObserver);
            CookingSoundPlayer.create(context).reset();
        } else {
            DeviceDialog.onDestroy();
            if ((isCookRunning() && (DeviceStateManager.getInstance().getCurrentType() != getCookType() || DeviceStateManager.getInstance().isPending())) || cookState.canStart()) {
                runInBackground();
            }
        }
    }

    protected void showTopCookingTip() {
        // Tips load only when the params enable them, and the alert shows only during preheat.
        if (cookParams.getCookingParam().isShowTopCookingTip()) {
            ArrayList<CookingViewEntity> topCookingTipList = cookParams.getCookingParam().getTopCookingTipList();
            ((ManualCookClassicBaseView) footerView).getTipView().addCookingTips(topCookingTipList);
            if (cookState.getCurrentState() instanceof PreheatStateBase) {
                ((ManualCookClassicBaseView) footerView).getTipView().showAlert();
            }
        }
    }
}
