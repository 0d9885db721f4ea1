/*
 * Runs the manual kettle screen. The user weighs water on the scale, then taps the progress ring
 * to heat it, and the screen moves between prepare, heating and done views. The heating time comes
 * from the measured weight through a fixed table. It is written into a shared timer parameter and
 * the device state before the start command goes out. The callback overrides each pass a numeric
 * code to dispatchDeviceCommand, which forwards it to dispatchCookingState only when this screen
 * may act on it. Starting or weighing while another cook runs or is pending first needs the
 * overwrite dialog, which clears the shared device state.
 */
package com.velronex.device.fragments.manualcook.modern;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.audio.CookingSoundPlayer;
import app.cook.control.CookController;
import app.cook.control.CookingTopTipView;
import core.shared.app.cookcontrol.factory.CookComponentFactory;
import core.shared.app.cookcontrol.factory.CookExtraModule;
import app.veltatra.factory.CookControllerFactory;
import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.ManualCookViewFactory;
import app.veltatra.factory.CookingModeParams;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import device.led.LedManager;
import app.control.listener.StatusOutputListener;
import app.update.UpdateManager;
import app.cooking.state.contract.CookStatus;
import app.download.ControlSender;
import app.download.DeviceStateManager;

import com.airbnb.lottie.LottieAnimationView;
import com.velronex.device.activity.BaseActivity;
import com.velronex.device.dialog.ManualCookScaleDialog;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.interfaces.OnDeviceOutputDataListener;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.widget.progress.KettleProgressView;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;

/**
 * 手动模式的烧水
 */

public class ManualCookKettleFragment extends CookBaseFragmentRefactor implements OnDeviceOutputDataListener {
    /**
     * Mode read from the fragment arguments in onPostInit, 0 when absent; isModeActive compares it
     * with the device's current cook mode to decide whether a running cook belongs to this screen.
     */
    private int cookModeType;

    private CommonTextView heatingTipView;

    private CommonTextView scaleItemView;

    private KettleProgressView progressView;

    private LottieAnimationView logoAnimationView;

    /**
     * Taken once from cookParams. startCooking writes the weight-based total into it, and
     * updateProgressFromTimer reads the remaining running value back from it.
     */
    private CookTimerParam timerParam;
    /**
     * Heating time in seconds, set from the weight table in startCooking or from the device total
     * in updateProgressFromTimer. showHeatingState animates the ring over it, and
     * onCookDialogClick saves it to DeviceStateManager on result 0.
     */
    private long cachedTotalSeconds;

    private CommonTextView measuringTipView;

    private CommonTextView scaleTipView;

    /**
     * Built once and kept; each showOverwriteDialog call builds a new dialog from this same
     * builder.
     */
    private DeviceDialog.Builder overwriteDialogBuilder;

    /**
     * Created on first use and kept, so later taps reuse one instance.
     */
    private ManualCookScaleDialog scaleDialog;
    protected StatusOutputListener stateListener;

    /**
     * Returns 1 when acting here would replace other work: a cook is running in a mode
     * isModeActive does not match, or a heat or cook is pending. Otherwise it returns 0. Example:
     * running, device mode 5, cookModeType 12 gives isModeActive false, so cooking is true and the
     * result is 1.
     */
    private int needsOverwriteConfirm(){
        boolean running = DeviceStateManager.getInstance().isCookRunning();
        boolean heatPending = DeviceStateManager.getInstance().isHeatPending();
        boolean cookPending = DeviceStateManager.getInstance().isCookPending();
        boolean cooking = running && !isModeActive(cookModeType);
        return  (cooking || heatPending || cookPending) ? 1 : 0;
    }

    private void initTimerParam() {
        // Only the first call reads from cookParams; a param already held is never replaced.
        if (timerParam != null) return;
        timerParam = cookParams.getTimerParam();
    }

    private void showScaleDialog() {
        if (scaleDialog == null) {
            scaleDialog = new ManualCookScaleDialog();
        }
        // The weigh command and show only happen when no dialog exists yet or it is hidden, so a
        // second tap while the scale dialog is open sends nothing.
        Dialog dialog = scaleDialog.getDialog();
        if (dialog == null || !dialog.isShowing()) {
            // Tells the device to begin weighing, with an input entity built from the current
            // device state, before the dialog appears.
            ControlSender.getInstance().sendScaleStart(DeviceManager.getInstance().getDeviceState().buildInputEntity(), true);
            scaleDialog.show(((BaseActivity) context).getSupportFragmentManager(), "scale");
        }
    }

    private void updateProgressFromTimer(){
        if (cookParams == null) {
            initTimerParam();
        }
        long totalSec = DeviceStateManager.getInstance().getTotalSeconds();

        // The running value divided by 1000 is taken as the remaining seconds.
        long remainSec = timerParam.getRunningSeconds() / 1000;

        // The float cast avoids long division, which would give 0 until the end. Example: total
        // 300, remaining 120 gives (1 - 0.4) * 100 = 60, so the ring resumes at 60 and runs for
        // the remaining 120 s.
        float progress = (1.0f - ((float) remainSec / totalSec)) * 100f;
        progressView.startDuration(progress, remainSec);

        // Keeps the device total so later heating views and onCookDialogClick use the same value.
        this.cachedTotalSeconds = totalSec;
        LogUtils.Jacob("cacheTotalSeconds--" + totalSec);
        LogUtils.Jacob("currentRemainingRunSeconds--" + remainSec);
        LogUtils.Jacob("currentProgressPercent--" + progress);
        LogUtils.Jacob("11111:" + timerParam.getHour());
        LogUtils.Jacob("11111:" + timerParam.getMinute());
        LogUtils.Jacob("11111:" + timerParam.getSecond());
    }

    /**
     * Acts only when cookState.canResume() is true. It turns the current scale weight into a
     * heating time and loads it into timerParam as total and running milliseconds. It then swaps
     * in a new device state model and dispatches the start command obtained from soundHelper.
     */
    private void startCooking() {
        LogUtils.Jacob("cookingStateContext.isPrepare()--" + cookState.canResume());
        LogUtils.Jacob("cookingStateContext.isPause()--" + cookState.canStart());
        if (cookState.canResume()) {
            // A param of type 2, if present, seeds the device's remaining time with its total
            // seconds; this happens before the weight-based time is computed.
            CookTimerParam waterAmountParam = (CookTimerParam) cookParams.findParamByType(2);
            if (waterAmountParam != null) {
                DeviceManager.getInstance().getDeviceState().setRemainingTime(waterAmountParam.getTotalSeconds());
            }

            // With no serial output the weight stays 0, which maps to the shortest time, 181 s.
            long actualWeight = 0;
            if (getSerialPortOutput() != null) {
                actualWeight = getSerialPortOutput().getWeight();
                LogUtils.Jacob("initCustomUI.outputEntity:" + getSerialPortOutput().getWeight());
            } else {
                LogUtils.Jacob("initCustomUI.outputEntity: null");
            }

            // Example: a reading of 800 falls in the 550 to 1050 band, giving 514 s, stored as
            // 514000 for both the total and the running value.
            cachedTotalSeconds = weightToSeconds(actualWeight);
            timerParam.setTotalTimeMillisSeconds(cachedTotalSeconds * 1000);

            timerParam.setRunningTimerObservableValue(cachedTotalSeconds * 1000);

            // After any active timer is cancelled, the device state is replaced by a new
            // controller-built model that copies the current state. The cast throws
            // ClassCastException if the stored state is not a SerialPortDeviceStateEntity.
            cancelTimerIfActive();
            DeviceStateModel tempDeviceStateModel = cookController.createDeviceState();
            tempDeviceStateModel.setDeviceState((SerialPortDeviceStateEntity) DeviceManager.getInstance().getDeviceState().getDeviceState().get());
            DeviceManager.getInstance().setDeviceState(tempDeviceStateModel);

            cookingHelper.dispatchCommand(soundHelper.getStartCookingCommand());
        }
    }

    /**
     * Done view: sets the done text, re-enables the scale entry, fills the ring to 100 and
     * replaces the animation with a static done image.
     */
    private void showDoneState() {
        heatingTipView.setText(com.dalrodor.library.auth.R.string.dialog_done);
        scaleItemView.setEnabled(true);
        progressView.setProgress(100f);
        logoAnimationView.cancelAnimation();
        logoAnimationView.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_kettle_status_done);
        stopLogoAnimation();
    }

    /**
     * Heating view: disables the scale entry, loops the kettle animation (repeat count set in
     * initProgressView) and runs the ring for cachedTotalSeconds.
     */
    private void showHeatingState() {
        heatingTipView.setText(com.dalrodor.library.auth.R.string.kettle_heating_up_to_100);
        scaleItemView.setEnabled(false);
        logoAnimationView.setAnimation("cooking_status_kettle.json");
        startLogoAnimation();
        progressView.startDuration(this.cachedTotalSeconds);
    }

    /**
     * Prepare view: re-enables the scale entry and parks the kettle animation on frame 12 as a
     * still picture.
     */
    private void showPrepareState() {
        heatingTipView.setText(com.dalrodor.library.auth.R.string.kettle_press_the_button_to_start_heating);
        scaleItemView.setEnabled(true);
        logoAnimationView.setAnimation("cooking_status_kettle.json");
        logoAnimationView.setFrame(12);
        stopLogoAnimation();
    }


    /**
     * A tap toggles the cook. A started cook is reverted to prepare. Otherwise the device error
     * check must pass, then startCooking runs at once or after the overwrite dialog with origin 1.
     */
    private void onProgressClicked() {
        if (cookState.isStarted()) {
            resetToPrepare();
        } else {
            if (!cookState.getErrorChecker().checkDevice()) return;
            int action = needsOverwriteConfirm();
            if (action == 0) {
                startCooking();
            } else if (action == 1) {
                showOverwriteDialog(1);
            }
        }
    }

    /**
     * Reverts via soundHelper, stops the ring, shows the prepare view and turns the LEDs off. It
     * is shared by the ring tap, onFooterRefresh and resetCook.
     */
    private void resetToPrepare() {
        soundHelper.executeRevert();
        progressView.stopProgress();
        showPrepareState();
        LedManager.getInstance().startOff();
    }

    /**
     * 根据重量计算对应的烹饪时间（秒）
     *
     * @param weight 实时重量
     * @return 对应的时间（秒）
     */
    private long weightToSeconds(float weight) {
        // Bands include their lower bound and exclude their upper one: 249 gives 181, 250 gives
        // 305, 1499 gives 703, and 2500 or more gives 1278. Negative weights fall in the first
        // band.
        if (weight < 250) {
            return 181;
        } else if (weight >= 250 && weight < 550) {
            return 305;
        } else if (weight >= 550 && weight < 1050) {
            return 514;
        } else if (weight >= 1050 && weight < 1500) {
            return 703;
        } else if (weight >= 1500 && weight < 2000) {
            return 894;
        } else if (weight >= 2000 && weight < 2500) {
            return 1079;
        } else {
            return 1278;
        }
    }

    /**
     * Needs logoAnimationView already found, since it sets that view's infinite repeat;
     * setupListeners calls it after the lookups.
     */
    private void initProgressView(View view) {
        progressView = view.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_kettle_progress_view);
        progressView.setOnClickListener(v -> onProgressClicked());
        logoAnimationView.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void initCookingPanel(View view) {
        // The top tip panel is built on the root view from cookParams' cooking param;
        // refreshCookingPage later toggles its tip.
        overlayView = new CookingTopTipView(context, view, cookParams.getCookingParam(), false);
    }

    /**
     * A request for 13 counts as active when the device reports 15 or 14; any other request must
     * match exactly. Example: request 12 with device mode 14 gives false.
     */
    private boolean isModeActive(int requestedMode) {
        int active = DeviceStateManager.getInstance().getCookMode();
        if (requestedMode == 13) {
            return active == 15 || active == 14;
        } else {
            return active == requestedMode;
        }
    }

    /**
     * fromWhich chooses what follows a confirm: 1 starts cooking, 2 opens the scale dialog. Only
     * button index 0 acts; every choice dismisses the dialog.
     */
    private void showOverwriteDialog(int fromWhich) {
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
        DeviceDialog dialog = overwriteDialogBuilder.build();
        dialog.setMultiChoiceClickListener((dlg, which, checked) -> {
            if (which == 0) {
                // Confirming stops and clears the device, installs an empty state model, turns the
                // LEDs off and resets DeviceStateManager before the chosen action runs.
                DeviceManager.getInstance().stopAndClear();
                DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
                LedManager.getInstance().startOff();
                DeviceStateManager.getInstance().reset();
                DeviceStateManager.getInstance().clearStatus();
                if (fromWhich == 1) {
                    startCooking();
                } else if (fromWhich == 2) {
                    showScaleDialog();
                }
            }
            dlg.dismiss();
        });
        dialog.onShow();
    }

    /**
     * Does nothing when a cook is running in this mode. Otherwise it updates the cooking page for
     * state 1 and shows the top tip (0, View.VISIBLE) unless the current state is idle (8,
     * View.GONE).
     */
    private void refreshCookingPage(int modeId) {
        if (DeviceStateManager.getInstance().isCookRunning() && isModeActive(modeId)) return;
        cookParams.getCookingParam().updateCookingPageByState(1);
        if (overlayView != null) {
            CookStatus state = cookState.getCurrentState();
            overlayView.setCookingTipVisibility(state.isIdle() ? 8 : 0);
        }
    }


    /**
     * Starts only when not already playing, so repeated heating events do not restart the
     * animation.
     */
    public void startLogoAnimation() {
        if (!logoAnimationView.isAnimating()) {
            logoAnimationView.playAnimation();
        }
    }

    /**
     * Cancels and clears only when playing.
     */
    public void stopLogoAnimation() {
        if (logoAnimationView.isAnimating()) {
            logoAnimationView.cancelAnimation();
            logoAnimationView.clearAnimation();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_manual_cook_kettle;
    }

    @Override
    protected void initViews() {
        // The controller must be created first, because its createDependencies call supplies the
        // dependencies for the component that then injects into this fragment.
        super.initViews();
        cookController = CookControllerFactory.create(new CookingModeParams(getCookType()), context, this);
        CookDependencies deps = cookController.createDependencies(new CookModule(getCookType()));
        CookComponentFactory.builder()
                .cookDependencies(deps)
                .manualCookViewFactory(new ManualCookViewFactory())
                .cookExtraModule(new CookExtraModule())
                .cookSessionModule(new CookSessionModule(getControlMode()))
                .build().inject(this);
    }

    @Override
    protected int getCookType() {
        return 12;
    }

    @Override
    protected int getControlMode() {
        return 14;
    }

    /**
     * Maps event codes to base-class handlers through super, so this class's overrides, which call
     * dispatchDeviceCommand, are not re-entered. Codes 9, 10, 11, 12 and 14 also update this
     * screen or notify the device through ControlSender. Codes 1 and 3 both reset the cook view,
     * and unknown codes are ignored.
     */
    public void dispatchCookingState(int state, boolean isManualMode) {
        switch (state) {
            case 1 -> super.resetCookView();
            case 3 -> super.resetCookView();
            case 8 -> super.onDeviceIdle();
            case 9 -> {
                super.onDialogDismiss();
                showHeatingState();
                // isManualMode is true only when the running cook belongs to this mode; the ring
                // then resumes from the device timer instead of the fresh run that
                // showHeatingState started.
                if (isManualMode) updateProgressFromTimer();
                LedManager.getInstance().startBreathe();
            }
            case 10 -> {
                super.onCookReady();

                ControlSender.getInstance().
                        notifyResume(DeviceManager.getInstance().getDeviceState()
                                .buildInputEntity());
            }
            case 14 -> {
                super.onCookDone();

                ControlSender.getInstance()
                        .notifyFinished(DeviceManager.getInstance()
                                .getDeviceState()
                                .buildInputEntity());

                showDoneState();
            }
            case 12 -> {
                super.resetCook();

                ControlSender.getInstance()
                        .notifyStopped(DeviceManager.getInstance()
                                .getDeviceState().
                                buildInputEntity());
            }
            case 11 -> {
                super.onFooterRefresh();

                ControlSender.getInstance()
                        .sendPause(DeviceManager.getInstance()
                                .getDeviceState().buildInputEntity());
            }

            case 4 -> super.onCookAborted();

            case 2 -> super.onCookStart();

            case 5 -> super.clearCookState();
            case 6 -> super.onTurboStart();

            case 7 -> super.onTimerStop();

            case 13 -> super.showSpeedOverLimitWarning();
            default -> {
            }
        }
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.kettle).toUpperCase());
        titleView.setRootWidth(ScreenUtils.getScreenWidth(context));
        titleView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        titleView.setOnTitleLeftBtnClickListener(() -> {
            // Back: when the cook can resume or is completed, the sound player is reset and the
            // LEDs are turned off before release; otherwise it only releases.
            if (cookState.canResume() || cookState.isStateCompleted()) {
                CookingSoundPlayer.create(context).reset();
                LedManager.getInstance().startOff();
                releasePresenter();
            } else {
                releasePresenter();
            }
        });
    }

    /**
     * Sends code 11, then resets to prepare whether or not the code was forwarded.
     */
    @Override
    public void onFooterRefresh() {
        LogUtils.Jacob("handleDevicePauseCooking");
        dispatchDeviceCommand(11);
        resetToPrepare();
    }

    @Override
    public void onDeviceIdle() {
        LogUtils.Jacob("handleDeviceTurboDone");
        dispatchDeviceCommand(8);
    }

    @Override
    protected void findCookViews(View view) {

    }

    @Override
    public void onCookStart() {
        LogUtils.Jacob("handleDeviceStartPreheat");
        dispatchDeviceCommand(2);
    }

    @Override
    protected void findViews(View view) {

    }

    @Override
    protected void initCookSettings() {
        timerPanel = new CookController(this, cookState);
    }

    /**
     * Sends code 12, resets to prepare and shows again the measuring and scale tips that heating
     * hid.
     */
    @Override
    public void resetCook() {
        LogUtils.Jacob("handleDeviceStopCooking");
        dispatchDeviceCommand(12);
        resetToPrepare();
        measuringTipView.setVisibility(View.VISIBLE);
        scaleTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the views and wires the scale entry through the same overwrite check with origin 2.
     * The order matters: initProgressView needs the animation view, and initTimerParam runs before
     * the prepare view is shown.
     */
    @Override
    protected void setupListeners(View view) {
        heatingTipView = view.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_kettle_tv_heating_tip);
        scaleItemView = view.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_kettle_tv_scale_item);
        logoAnimationView = view.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_kettle_lottie_cooking_logo);
        measuringTipView = view.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_kettle_measuring_tip);
        scaleTipView = view.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_kettle_scale_tip);
        scaleItemView.setOnClickListener(v -> {
            int action = needsOverwriteConfirm();
            if (action == 0) {
                showScaleDialog();
            } else if (action == 1) {
                showOverwriteDialog(2);
            }
        });
        initProgressView(view);
        initCookingPanel(view);
        initTimerParam();
        showPrepareState();
    }

    /**
     * Sends code 14, hides the measuring and scale tips, then starts the update check.
     */
    @Override
    public void onCookDone() {
        LogUtils.Jacob("handleDeviceCompleteCooking");
        dispatchDeviceCommand(14);
        measuringTipView.setVisibility(View.GONE);
        scaleTipView.setVisibility(View.GONE);
        UpdateManager.getInstance().startCheck();
    }

    @Override
    protected void initToolbar(View view) {

    }

    @Override
    public void onTurboStart() {
        LogUtils.Jacob("handleDeviceStartTurbo");
        dispatchDeviceCommand(6);
    }

    @Override
    public SerialPortOutputEntity getDeviceOutputData() {
        return getSerialPortOutput();
    }

    @Override
    public void onCookAborted() {
        LogUtils.Jacob("handleDeviceResumePreheat");
        dispatchDeviceCommand(4);
    }

    @Override
    public void onTimerStop() {
        LogUtils.Jacob("handleDeviceStopTurbo");
        dispatchDeviceCommand(7);
    }

    @Override
    public void onCookReady() {
        LogUtils.Jacob("handleDeviceResumeCooking");
        dispatchDeviceCommand(10);
    }

    /**
     * Code 9 leads to the heating view; the measuring and scale tips are hidden.
     */
    @Override
    public void onDialogDismiss() {
        LogUtils.Jacob("handleDeviceStartCooking");
        dispatchDeviceCommand(9);
        measuringTipView.setVisibility(View.GONE);
        scaleTipView.setVisibility(View.GONE);
    }

    @Override
    public void clearCookState() {
        LogUtils.Jacob("handleDeviceCompletePreheat");
        dispatchDeviceCommand(5);
    }

    /**
     * On result 0 the cached heating time becomes the device total before the base class handles
     * the click.
     */
    @Override
    protected void onCookDialogClick(int result) {
        if (result == 0) {
            DeviceStateManager.getInstance().setTotalSeconds(cachedTotalSeconds);
        }
        super.onCookDialogClick(result);
    }

    @Override
    public void onClick() {

    }

    /**
     * Releases the ring, clears the animation and unregisters stateListener from the device
     * manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progressView.destroy();
        if (logoAnimationView != null) {
            logoAnimationView.clearAnimation();
        }
        DeviceManager.getInstance().removeListeners(new StatusOutputListener[]{stateListener});
    }

    @Override
    public void onRelease() {

    }

    /**
     * Reattaches to a background cook when the arguments carry the background key, the device mode
     * equals cook type 12 and a device state exists. Otherwise it starts idle with power 1,
     * unsuspends the device and refreshes the page.
     */
    @Override
    protected void onPostInit() {
        boolean isBackground = false;
        Bundle args = getArguments();
        if (args != null) {
            // Only the key's presence counts, not its value.
            isBackground = args.containsKey("key_background_cooking");
            cookModeType = args.getInt("key_background_cooking_modetype", 0);
        } else {
            cookModeType = 0;
        }

        if (isBackground && getCookType() == DeviceStateManager.getInstance().getCookMode()
                && DeviceManager.getInstance().getDeviceState().getDeviceState() != null) {
            LogUtils.Jacob("CookingButtonManager.CookCacheUtils.backgroundCookMode:" + DeviceStateManager.getInstance().getCookMode());
            cookState.startWeigh();
            handleRotateReset();
            // Clearing the stored mode to -1 means later dispatchDeviceCommand calls see no
            // running mode.
            DeviceStateManager.getInstance().setCookMode(-1);
            checkTemperatureAlert(cookState.getMonitor().getTemperature().get());
            updateFooterVisibility(cookState.getController().getSpeedParam().getSpeedValue());
        } else {
            cookState.setCurrentState(cookState.getIdleState());
            cookState.selectPower(1);
            DeviceManager.getInstance().setSuspended(false);
            refreshCookingPage(cookModeType);
        }
    }

    @Override
    protected void setupPages() {

    }

    /**
     * Forwards the event only when this mode owns the running cook or nothing is pending;
     * otherwise the prepare state is shown.
     */
    public void dispatchDeviceCommand(int eventType) {
        int cookingMode = DeviceStateManager.getInstance().getCookMode();
        boolean heatPending = DeviceStateManager.getInstance().isHeatPending();
        boolean cookPending = DeviceStateManager.getInstance().isCookPending();
        // -1 marks no recorded mode. Example: mode -1 with nothing pending is forwarded with
        // isManualMode false. Mode 5 with cookModeType 12 falls through to the prepare view.
        boolean inRun = (cookingMode != -1);

        if (inRun) {
            if (isModeActive(cookModeType)) {
                dispatchCookingState(eventType, true);
                return;
            }
        } else if (!heatPending && !cookPending) {
            dispatchCookingState(eventType, false);
            return;
        }
        showPrepareState();
    }
}
