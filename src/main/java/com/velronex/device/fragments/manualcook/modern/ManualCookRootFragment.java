/*
 * Serves as the base for manual cooking screens. It builds the cook controller and its injected
 * components, then wires a footer view and a timer panel around shared cookState and cookParams,
 * and turns button clicks into cooking commands. Each lifecycle callback goes through
 * requestDeviceAction, which passes it to the parent's handler only when the device is not busy
 * with a different mode; otherwise the footer just shows the cooking state. backgroundModeType is
 * read from the arguments in onPostInit and then steers matchesCurrentMode for both
 * requestDeviceAction and resolveStartAction. onPostInit either takes over a cook session already
 * running on the device or resets the page to idle.
 */
package com.velronex.device.fragments.manualcook.modern;

import app.veltatra.factory.CookControllerFactory;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.audio.CookingSoundPlayer;
import app.cook.control.CookController;
import app.cook.control.CookingTopTipView;
import app.cook.control.ManualCookView;
import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state.contract.CookStatus;
import core.shared.app.cookcontrol.factory.CookComponentFactory;
import app.veltatra.factory.CookDependencies;
import core.shared.app.cookcontrol.factory.CookExtraModule;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.ManualCookViewFactory;
import app.veltatra.factory.CookingModeParams;
import app.download.ControlSender;
import app.download.DeviceConfig;
import app.download.DeviceStateManager;
import app.update.UpdateManager;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import device.control.cooking.CookingController;
import app.control.listener.StatusOutputListener;
import device.led.LedManager;
import device.state.BooleanStateOff;

import com.velronex.device.activity.BaseActivity;
import com.velronex.device.dialog.ManualCookScaleDialog;
import com.velronex.device.dialog.ManualCookTurboDialog;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.interfaces.OnDeviceOutputDataListener;
import com.velronex.device.interfaces.OnManualCookingListener;
import com.velronex.device.widget.ManualScaleAndTurboPageView;
import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This abstract class is the base class of all manual cooking fragment
 */
public abstract class ManualCookRootFragment extends CookBaseFragmentRefactor implements OnManualCookingListener.CookingParamsListener, OnDeviceOutputDataListener, TitleView.OnTitleLeftBtnClickListener {

    /**
     * Assigned in findCookViews and then used without a null check by setupScaleItem,
     * setupTurboItem and initCookSettings, so it must be found before any of them runs.
     */
    protected ManualScaleAndTurboPageView scaleAndTurboView;
    protected List<VeltaTraBaseView> veltaTraViews;
    /**
     * Unregistered from DeviceManager in onDestroy.
     */
    protected StatusOutputListener deviceStateListener;
    /**
     * Scale dialog
     */
    private ManualCookScaleDialog scaleDialog;
    /**
     * Turbo dialog
     */
    private ManualCookTurboDialog turboDialog;
    /**
     * Overwrite dialog builder
     */
    private DeviceDialog.Builder overwriteDialogBuilder;

    /**
     * Mode type passed in the arguments under key_background_cooking_modetype, defaulting to 0
     * when absent. Device modes are matched against it, with 13 accepting both 14 and 15.
     */
    private int backgroundModeType;


    /**
     * Set fragment layout ID
     *
     * @return fragment layout ID
     */
    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_manual_cook_modern_base;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void onRootViewReady(View rootView) {
        // Both this and onTitleViewReady set the title's root width to 600 dp converted to pixels
        // for the current screen density.
        TitleView titleView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_base_title_view);
        titleView.setRootWidth(ScreenUtils.dp2px(context, 600.0F));   //Reset title width
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setRootWidth(ScreenUtils.dp2px(context, 600.0F));
        // With this fragment as the listener, a tap on the left back icon arrives at onClickBack.
        titleView.setOnTitleLeftBtnClickListener(this);
    }

    /**
     * Footer view refresh
     */
    @Override
    public void onFooterRefresh() {
        // Each device callback here only passes a code to requestDeviceAction. Code 11 reaches
        // super.onFooterRefresh and a refresh report in dispatchDeviceCommand.
        requestDeviceAction(11);
    }

    @Override
    public void onDeviceIdle() {
        requestDeviceAction(8);
    }


    @Override
    protected void findCookViews(View rootView) {
        ImageView cookBackgroudImg = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_img_cooking_page_bg);
        scaleAndTurboView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_view_turbo_scale_entrance_layout);
    }

    @Override
    protected void initPages() {
        // The controller must exist first, because the dependencies handed to the component
        // builder come from it. inject(this) then fills this fragment's injected members, built
        // from the cook type and control mode.
        cookController = CookControllerFactory.create(new CookingModeParams(getCookType()), context, this);
        CookDependencies cookDependencies = cookController.createDependencies(new CookModule(getCookType()));
        CookComponentFactory.Builder componentBuilder = CookComponentFactory.builder();
        componentBuilder.cookDependencies(cookDependencies);
        componentBuilder.manualCookViewFactory(new ManualCookViewFactory());
        componentBuilder.cookExtraModule(new CookExtraModule());
        componentBuilder.cookSessionModule(new CookSessionModule(getControlMode()));
        componentBuilder.build().inject(this);

    }

    /**
     * Set cooking content
     */
    protected abstract void setupCookingContent();

    @Override
    public void resetCook() {
        requestDeviceAction(12);
    }

    @Override
    protected void findViews(View rootView) {
        // Page switches in the pager run without a move animation.
        viewPager = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_view_pager);
        viewPager.setMoveAnim(false);
    }

    /**
     * Initialize cook settings
     */
    @Override
    protected void initCookSettings() {
        // The footer gets the cook params, the scale/turbo entrance view, the overlay panel and
        // the shared state. The timer controller then reports to the footer, so overlayView and
        // scaleAndTurboView should already be set at this point.
        footerView = new ManualCookView(context, rootView, this);
        footerView.setCookSettings(cookParams);
        footerView.setScaleTurboPageView(scaleAndTurboView);
        footerView.setActionPanel(overlayView);
        footerView.setCookStatus(cookState);
        timerController.setCallback(footerView);

        // The timer panel is given the params, tab state, tabs, pager and pages before
        // refreshCookingState runs with the current heat level, so the refresh sees a fully wired
        // panel.
        timerPanel = new CookController(this, cookState);
        timerPanel.setParams(cookParams);
        timerPanel.setTabStateManager(tabStateManager);
        timerPanel.setFlowCallback(footerView);
        timerPanel.setPageManager(timerController);
        timerPanel.setTabView(tabView);
        timerPanel.setViewPager(viewPager);
        timerPanel.setPages(pageViews);
        timerPanel.refreshCookingState(cookState.getHeatLevel());
    }

    @Override
    public void onCookStart() {
        requestDeviceAction(2);
    }


    /**
     * Init listeners
     */
    @Override
    protected void setupListeners(View rootView) {
        View cookRootView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_constraint);
        cookRootView.setBackgroundColor(context.getColor(com.dalrodor.library.auth.R.color.lib_res_color_gray_f8f8f8));
        // The subclass hook runs before the top tip panel and the scale and turbo entries are set
        // up.
        setupCookingContent();

        initCookingPanel(rootView);
        setupScaleItem();
        setupTurboItem();
    }

    /**
     * Cook done
     */
    @Override
    public void onCookDone() {
        // The update check starts whether or not requestDeviceAction let code 14 through to
        // super.onCookDone.
        requestDeviceAction(14);
        UpdateManager.getInstance().startCheck();

    }

    @Override
    public void onCookAborted() {
        requestDeviceAction(6);
    }

    @Override
    public void onTimerStop() {
        requestDeviceAction(4);
    }

    @Override
    public void onCookRunning() {
        requestDeviceAction(5);
    }

    /**
     * on cook Ready
     */
    @Override
    public void onCookReady() {
        requestDeviceAction(7);
    }


    @Override
    public void onDialogDismiss() {
        requestDeviceAction(10);
    }

    @Override
    public void clearCookState() {
        requestDeviceAction(9);
    }


    @Override
    public SerialPortOutputEntity getDeviceOutputData() {
        return getSerialPortOutput();
    }

    /**
     * Type -1 resets tab and page, and a valid index selects that page. For any other value no
     * page changes, but the footer still updates its scale and turbo items: with 3 pages, type 5
     * only reaches the footer.
     */
    @Override
    public void onChanged(int type) {
        if (type == -1) {
            resetTabAndPage();
        } else if (type >= 0 && type < pageViews.size()) {
            onPageSelected(type);
        }

        if (footerView != null) {
            footerView.updateScaleItem(type);
            footerView.updateTurboItem(type);
        }

    }


    private void initCookingPanel(View rootView) {
        // Created here rather than in initCookSettings, which hands this overlay to the footer.
        overlayView = new CookingTopTipView(context, rootView, cookParams.getCookingParam(), true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.velronex.device.mc30.R.id.fragment_manual_cook_base_ll_reset_to_default: {
                // Restores the default cooking mode through the timer panel.
                timerPanel.resetToDefaultMode();
                break;
            }
            case com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_back: {
                // Ends the cook flow in the panel before the stop dialog appears.
                timerPanel.exitCookFlow();
                showStopDialog();
                break;
            }
            case com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_pause: {
                // Pause acts only while cooking runs. It plays the click sound and lets
                // soundHelper run its current command.
                if (cookState.isCookingRunning()) {
                    CookingSoundPlayer.create(context).playClickLegacy();
                    soundHelper.executeCurrent();
                }
                break;
            }
            case com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_resume: {
                if (cookState.canStart()) {
                    // The resume command is chosen by soundHelper from the current cook status and
                    // sent through cookingHelper.
                    CookStatus status = cookState.getCurrentState();
                    BaseCookingCommand command = soundHelper.getResumeCommandFor(status);
                    cookingHelper.dispatchCommand(command);

                }
                break;
            }
            case com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_stop: {
                // The stop takes the cook back to prepare, and the page back to its idle state.
                soundHelper.executeRevert();
                resetCook();
                break;
            }
            case com.velronex.device.mc30.R.id.fragment_manual_cook_base_tv_start: {
                // When resolveStartAction gives 0 and the state can resume, any active timer is
                // cancelled first. A fresh device state model from cookController is then given
                // the current device state value and installed before the start command is
                // dispatched. When it gives 1, the overwrite dialog opens with type 1 so the same
                // start follows once the user confirms.
                int type = resolveStartAction();
                if (type == 0) {
                    if (cookState.canResume()) {
                        cancelTimerIfActive();
                        DeviceStateModel deviceStateModel = cookController.createDeviceState();
                        deviceStateModel.setDeviceState(DeviceManager.getInstance().getDeviceState().getDeviceState().get());
                        DeviceManager.getInstance().setDeviceState(deviceStateModel);
                        cookingHelper.dispatchCommand(soundHelper.getStartCookingCommand());
                    }
                } else if (type == 1) {
                    showOverwriteDialog(1);
                }


                break;
            }
            case com.velronex.device.mc30.R.id.layout_manual_cooking_extra_manual_function_layout_ll_scale_item: {
                // Scale and turbo follow the same gate as start: direct dialog when nothing
                // blocks, otherwise the overwrite dialog with type 2 or 3.
                int type = resolveStartAction();
                if (type == 0) {
                    showScaleDialog();
                } else if (type == 1) {
                    showOverwriteDialog(2);
                }
                break;
            }
            case com.velronex.device.mc30.R.id.layout_manual_cooking_extra_manual_function_layout_ll_turbo_item: {
                int type = resolveStartAction();
                if (type == 0) {
                    showTurboDialog();
                } else if (type == 1) {
                    showOverwriteDialog(3);
                }
                break;
            }
        }
    }


    /**
     * On back tips click
     */
    @Override
    public void onClickBack() {
        // A prepared or finished cook is cancelled along with a sound reset, and the page left. Any
        // other state just leaves the page.
        if (cookState.canResume() || cookState.isStateCompleted()) {
            CookingSoundPlayer.create(context).reset();
            cancelCookAndNotify();
            // The presenter is released in both branches, after either the cancel or the
            // background event.
            releasePresenter();
        } else {
            // Leaving the page, the screen hears it as on the device's back key: a running cook
            // goes on in the floating view.
            onEvent(new BooleanStateOff(true));
            releasePresenter();
        }
    }

    /**
     * Initialize scale display
     */
    private void setupScaleItem() {
        // The scale entry is shown, and sends clicks to this fragment, only when the cooking param
        // allows it; otherwise onClick never gets its id.
        if (cookParams.getCookingParam().isShowScaleItem()) {
            scaleAndTurboView.showScaleItem();
            scaleAndTurboView.setScaleItemClickListener(this);
        }
    }

    /**
     * Initialize turbo display
     */
    private void setupTurboItem() {
        if (cookParams.getCookingParam().isShowTurboItem()) {
            scaleAndTurboView.showTurboItem();
            scaleAndTurboView.setTurboItemClickListener(this);
        }
    }

    /**
     * Show scale dialog
     */
    private void showScaleDialog() {
        // Does nothing when the fragment is detached, since the dialog needs the activity's
        // fragment manager.
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        // One dialog instance is created lazily and reused. The isAdded check keeps a second tap
        // from showing it twice.
        if (scaleDialog == null) {
            scaleDialog = new ManualCookScaleDialog();
        }

        if (!scaleDialog.isAdded()) {
            // The open scale state is reported for this device id before the dialog shows. The
            // turbo dialog sends no such report.
            ControlSender.getInstance().reportScaleState(DeviceConfig.getDeviceId(), true);
            scaleDialog.show(((BaseActivity) context).getSupportFragmentManager(), "scale");
        }


    }

    /**
     * Show turbo dialog
     */
    private void showTurboDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        if (turboDialog == null) {
            turboDialog = new ManualCookTurboDialog();
        }
        if (!turboDialog.isAdded()) {
            turboDialog.show(((BaseActivity) context).getSupportFragmentManager(), "turbo");
        }

    }

    /**
     * Mode 13 matches both device modes 14 and 15.
     */
    private boolean matchesCurrentMode(int currentMode) {
        // For example, backgroundModeType 13 with device mode 14 matches. The default 0 matches
        // only when the device reports mode 0.
        int modeInDevice = DeviceStateManager.getInstance().getMode();
        if (currentMode == 13) {
            return modeInDevice == 15 || modeInDevice == 14;
        }
        return modeInDevice == currentMode;
    }

    /**
     * Show the overwrite dialog
     *
     * @param type this dialog's type
     */
    private void showOverwriteDialog(final int type) {
        // The builder and its strings are made once and cached. Each call builds a new dialog with
        // a listener that captures this call's type.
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
        final DeviceDialog overwriteDialog = overwriteDialogBuilder.build();
        overwriteDialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Only choice 0 starts the overwrite sequence; other choices do nothing here.
                if (which == 0) {
                    int cookingState = DeviceStateManager.getInstance().getCookingState();
                    // Cooking states other than 2, 3 and 4 are reported as a reset. Those three
                    // are reported as an overwrite, and the guided run left to the floating view
                    // is restored as well.
                    if (cookingState != 2 && cookingState != 3 && cookingState != 4) {
                        ControlSender.getInstance().reportReset(DeviceConfig.getDeviceId());
                    } else {
                        ControlSender.getInstance().reportOverwrite(DeviceConfig.getDeviceId());
                        // The guided run left to the floating view is overwritten, so its view goes too.
                        CookingController.getInstance().restoreGuidedCooking();
                    }
                    dialog.dismiss();
                    // The device is stopped and cleared and given an empty state model. LEDs are
                    // cancelled, and the state manager is reset and refreshed, all before the
                    // chosen follow-up action runs.
                    DeviceManager.getInstance().stopAndClear();
                    DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
                    LedManager.getInstance().cancelAll();

                    DeviceStateManager.getInstance().reset();
                    DeviceStateManager.getInstance().refresh();
                    // The type matches the button that opened the dialog: 1 for start, 2 for
                    // scale, 3 for turbo.
                    switch (type) {
                        case 1:
                            LogUtils.Jack("cookingStateContext   isPrepare==" + cookState.canResume());
                            if (cookState.canResume()) {
                                cancelTimerIfActive();
                                DeviceStateModel deviceStateModel = cookController.createDeviceState();
                                deviceStateModel.setDeviceState(DeviceManager.getInstance().getDeviceState().getDeviceState().get());
                                DeviceManager.getInstance().setDeviceState(deviceStateModel);
                                // The start command is sent after a 500 ms delay through RxHelper,
                                // unlike the direct start in onClick.
                                RxHelper.commandDelay(500L, integer -> {
                                    cookingHelper.dispatchCommand(soundHelper.getStartCookingCommand());
                                });
                            }
                            break;
                        case 2:
                            dialog.dismiss();
                            showScaleDialog();
                            break;

                        case 3:
                            dialog.dismiss();
                            showTurboDialog();
                            break;
                    }
                }

            }
        });
        // Shows the dialog built above.
        overwriteDialog.onShow();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs that were never created stay null and are skipped.
        if (scaleDialog != null) {
            scaleDialog.dismiss();
        }
        if (turboDialog != null) {
            turboDialog.dismiss();
        }
        DeviceManager.getInstance().removeListeners(deviceStateListener);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanStateOff booleanState) {
        // A prepared or completed cook drops the cook state observer and resets the sound player.
        // Otherwise open dialogs close, and the cook moves to the background only when paused, or
        // when running while the device mode differs from the cook type or the device is cooking.
        if (cookState.canResume() || cookState.isStateCompleted()) {
            DeviceManager.getInstance().removeListeners(cookStateObserver);
            CookingSoundPlayer.create(context).reset();
        } else {
            dismissCookDialog();
            // For example, a cook neither running nor paused returns here, and nothing moves to
            // the background.
            if ((!isCookRunning() || (DeviceStateManager.getInstance().getMode() == getCookType() && !DeviceStateManager.getInstance().isCooking())) && !cookState.isPaused()) {
                return;
            }
            runInBackground();

        }
    }

    @Override
    public void onRemotePresetCookingParams(Bundle bundle) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early when the footer has not been built yet.
        if (footerView == null) {
            return;
        }
        // A completed cook shows the stopped footer and a resumable one shows the cooking footer;
        // any other state leaves the footer as it is.
        if (cookState.isStateCompleted()) {
            footerView.showStoppedState();
        } else if (cookState.canResume()) {
            footerView.showCookingState();
        }
    }


    @Override
    protected void onPostInit() {
        Bundle bundle = getArguments();
        // Only the presence of the key counts, not its value.
        boolean backgroundCookRunning = bundle != null && bundle.containsKey("key_background_cooking");
        backgroundModeType = bundle == null ? 0 : bundle.getInt("key_background_cooking_modetype", 0);
        // The page takes over only when the key is present, the cook type equals the device's
        // current mode and the device holds a cook session.
        if (backgroundCookRunning && getCookType() == DeviceStateManager.getInstance().getMode() && DeviceManager.getInstance().getDeviceState().getCookSession() != null) {
            LogUtils.Jack("CookingButtonManager   backmode  ==" + DeviceStateManager.getInstance().getMode());
            // The page takes the running cook over: its state machine runs it, as the session, and
            // counts up where the session did (an open-ended cook).
            cookState.setPaused(DeviceManager.getInstance().getDeviceState().getCookSession().isPaused());
            cookState.setCurrentState(cookState.getStartState());
            cookState.getMonitor().setCookSession(cookState);
            handleRotateReset();
            // Setting mode -1 means later calls to requestDeviceAction skip the mode match and
            // only check preheat and heat pause before dispatching.
            DeviceStateManager.getInstance().setMode(-1);
            // The timer panel is null-checked here, but footerView is used below without a check.
            if (timerPanel != null) {
                updateTimerState();
            }
            checkTemperatureAlert(cookState.getMonitor().getTemperature().get());
            updateFooterVisibility(cookParams.getSpeedParam().getSpeedValue());
            footerView.showCookingState();
        } else {
            // Without a cook to take over, the page starts idle at power level 1. The device is
            // unsuspended, and the timer panel selects the mode type from the arguments.
            cookState.setCurrentState(cookState.getIdleState());
            cookState.selectPower(1);
            DeviceManager.getInstance().setSuspended(false);
            if (timerPanel != null) {
                timerPanel.onTypeSelected(backgroundModeType);
            }
        }
    }

    /**
     * Three cases apply. If the device has a mode (not -1), the action is dispatched only when
     * that mode matches backgroundModeType; for example, mode 15 with type 13 dispatches, while
     * mode 7 with type 0 only shows the cooking footer. With mode -1, preheating or heat pause
     * also just shows the footer, and otherwise the action is dispatched.
     */
    public void requestDeviceAction(int type) {
        int currentMode = DeviceStateManager.getInstance().getMode();
        boolean isPreheat = DeviceStateManager.getInstance().isPreheating();
        boolean isHeatPause = DeviceStateManager.getInstance().isHeatPaused();
        if (currentMode != -1) {
            if (matchesCurrentMode(backgroundModeType)) {
                dispatchDeviceCommand(type);
            } else if (footerView != null) {
                footerView.showCookingState();
            }
        } else if (isPreheat || isHeatPause) {
            if (footerView != null) {
                footerView.showCookingState();
            }
        } else {
            dispatchDeviceCommand(type);
        }
    }


    public void dispatchDeviceCommand(int type) {
        // Each code calls the parent's matching handler. Codes 10, 11, 12 and 14 also report the
        // event with the device id, and any unknown code does nothing.
        switch (type) {
            case 1:
                super.resetCookView();
                break;
            case 2:
                super.onCookStart();
                LogUtils.Stan("  onStartDevice   handleDeviceStartPreheat==");
                break;
            case 3:
                LogUtils.Stan("  onStartDevice   DEVICE_STATE_PAUSEPREHEAT==");
                super.refreshFooterView();
                break;
            case 4:
                super.onTimerStop();
                LogUtils.Stan("  onStartDevice   DEVICE_STATE_RESUMEPREHEAT==");
                break;
            case 5:
                super.onCookRunning();
                LogUtils.Stan("  onStartDevice   DEVICE_STATE_RESUMEPREHEAT==");
                break;
            case 6:
                super.onCookAborted();
                break;
            case 7:
                super.onCookReady();
                break;
            case 8:
                super.onDeviceIdle();
                break;
            case 9:
                super.clearCookState();
                LogUtils.Stan("  onStartDevice   DEVICE_STATE_STARTCOOKING==");
                break;
            case 10:
                super.onDialogDismiss();
                ControlSender.getInstance().reportDialogDismiss(DeviceConfig.getDeviceId());
                break;
            case 11:
                super.onFooterRefresh();
                ControlSender.getInstance().reportRefresh(DeviceConfig.getDeviceId());
                break;
            case 12:
                super.resetCook();
                ControlSender.getInstance().reportReset(DeviceConfig.getDeviceId());
                break;
            case 13:
                super.showSpeedOverLimitWarning();
                break;
            case 14:
                super.onCookDone();
                ControlSender.getInstance().reportCookDone(DeviceConfig.getDeviceId());
                break;
            default:
                break;
        }
    }

    /**
     * Returns 1 when a running cooking has to be overwritten first, else 0.
     */
    public int resolveStartAction() {
        // For example, cooking in mode 5 with backgroundModeType 0 returns 1. Preheating or heat
        // pause returns 1 whatever the mode, and an idle device returns 0.
        boolean isCooking = DeviceStateManager.getInstance().isCooking();
        boolean isPreheat = DeviceStateManager.getInstance().isPreheating();
        boolean isHeatPause = DeviceStateManager.getInstance().isHeatPaused();
        if ((isCooking && !matchesCurrentMode(backgroundModeType)) || isPreheat || isHeatPause) {
            return 1;
        } else {
            return 0;
        }

    }
}
