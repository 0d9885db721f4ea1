/*
 * Guided egg cooking screen driven by a single recipe step passed in the fragment arguments. The
 * step's first device setting supplies the parameter provider and the size and texture for the egg
 * control tab. initPages builds the state component and cook controller for cook type 6 and
 * injects the session into the fragment, and initCookSettings links the footer, timer controller
 * and pager. Button clicks become sound-helper commands and ControlSender notifications, and
 * onPostInit either resumes a running device session or starts idle. initViews must read the step
 * before initPages and setupListeners, which both read deviceSetting.
 */
package com.velronex.device.fragments.guidecook;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cooking.state.base.BaseCookingCommand;
import app.cook.control.GuidedCookView;
import app.cook.control.CookController;
import app.cook.control.CookingTopTipView;
import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookViewFactory;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookPageFactory;
import app.veltatra.factory.CookParamProvider;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.CookControllerFactory;
import app.veltatra.factory.CookingModeParams;
import device.control.DeviceStateModel;
import device.control.DeviceManager;
import app.download.DeviceStateManager;
import app.download.CookModes;
import app.download.ControlSender;
import app.audio.CookingSoundPlayer;
import app.cooking.state.contract.CookStatus;
import app.ui.adapter.CookPagerAdapter;

import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.device.database.entity.DeviceSettingEntity;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.tab.ControlTabGuidedCookEggView;

public class GuidedCookEggFragment extends CookBaseFragmentRefactor {

    /**
     * Set from the key_cook_recipe_step_entity argument in initViews; deviceSetting and
     * cookModeValue are derived from it.
     */
    private StepEntity recipeStep;
    private int cookModeValue;
    private DeviceSettingEntity deviceSetting;
    private ControlTabGuidedCookEggView eggControlView;

    private void initVeltaTraPanel(View inflatedView) {
        overlayView = new CookingTopTipView(context, inflatedView, cookParams.getCookingParam(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guided_cook_egg;
    }

    @Override
    protected void initViews() {
        // With no arguments the method returns before super.initViews is reached. A step argument
        // must carry at least one device setting, because element 0 is read.
        Bundle args = getArguments();
        if (args == null) return;
        if (args.containsKey("key_cook_recipe_step_entity")) {
            recipeStep = (StepEntity) args.getSerializable("key_cook_recipe_step_entity");
            deviceSetting = (DeviceSettingEntity) recipeStep.getDeviceSettings().get(0);
            cookModeValue = CookModes.convertMode(recipeStep.getMode());
        }
        super.initViews();
    }

    @Override
    protected int getCookType() {
        return 6;
    }

    /**
     * The value given to CookSessionModule in initPages comes from here.
     */
    @Override
    protected int getControlMode() {
        return CookModes.convertMode(cookModeValue);
    }

    @Override
    public void onFooterRefresh() {
        super.onFooterRefresh();
        ControlSender.getInstance().notifyPaused(DeviceManager.getInstance().getDeviceState().buildInputEntity());
    }

    @Override
    protected void findCookViews(View rootView) {

    }

    @Override
    protected void initPages() {
        // The parameter provider is built from deviceSetting, so initViews must have found a step
        // argument first.
        stateManager = new GuidedCookStepComponent(context, this, new CookParamProvider(deviceSetting));
        // the cook screen's dialogs (pot hot, stop) come from the mode's component, as on the manual screens
        cookController = CookControllerFactory.create(new CookingModeParams(getCookType()), context, this);
        // Dependencies from the state component's new session, view and page factories, and a mode
        // module for getControlMode are injected into this fragment by the built component.
        CookDependencies dependencies = stateManager.createSession(new CookModule(getCookType()));
        GuidedCookStepComponent.Builder builder = GuidedCookStepComponent.builder();
        builder.dependencies(dependencies);
        builder.viewFactory(new CookViewFactory());
        builder.pageFactory(new CookPageFactory());
        builder.modeModule(new CookSessionModule(getControlMode()));
        builder.build().inject(this);
    }

    @Override
    protected void findViews(View rootView) {
        // Swiping and page animation are disabled, so the user cannot swipe between pages.
        viewPager = rootView.findViewById(R.id.fragment_guided_cook_egg_view_pager);
        viewPager.setCanScroll(false);
        viewPager.setMoveAnim(false);
    }

    @Override
    protected void initCookSettings() {
        // The footer and the controller share cookParams and cookState. The footer gets
        // overlayView, which setupListeners creates, and serves as both the timer controller's
        // callback and the controller's flow callback.
        footerView = new GuidedCookView(context, rootView, this);
        footerView.setCookSettings(cookParams);
        footerView.setCookStatus(cookState);
        footerView.setActionPanel(overlayView);
        timerController.setCallback(footerView);
        timerPanel = new CookController(this, cookState);
        timerPanel.setParams(cookParams);
        timerPanel.setTabStateManager(tabStateManager);
        timerPanel.setFlowCallback(footerView);
        timerPanel.setPageManager(timerController);
        timerPanel.setTabView(tabView);
        timerPanel.setViewPager(viewPager);
        timerPanel.setPages(pageViews);
        viewPager.setAdapter(new CookPagerAdapter(pageViews));
        // The controller's bindings are made by initCookParams right after this method; the
        // pager opens on the selected tab's page.
        switchPage(selectedIndex);
    }

    @Override
    protected void setupPages() {

    }

    @Override
    public void resetCook() {
        super.resetCook();
        // As on the custom screen, a reset with isSwitchOn re-enables the timer view but disables
        // cooking; the stop notification is sent either way.
        if (isSwitchOn()) {
            tabView.setTimerViewEnableState(true);
            setCookingEnabled(false);
        }
        ControlSender.getInstance().notifyStopped(DeviceManager.getInstance().getDeviceState().buildInputEntity());
    }

    @Override
    protected void setupListeners(View rootView) {
        // Size and texture come from the step's first device setting. This view is the tab's only
        // item, and the overlay panel is built right after it.
        eggControlView = new ControlTabGuidedCookEggView(context, cookParams.getTimerParam(), deviceSetting.getSize(), deviceSetting.getTexture());
        tabView.setManualCookingSingleItem(eggControlView);
        initVeltaTraPanel(rootView);
    }

    @Override
    protected void initToolbar(View contentView) {
        tabView = contentView.findViewById(R.id.fragment_guided_cook_egg_view_tab);
        tabView.setTabChangedListener(this);
    }

    @Override
    public void onCookReady() {
        super.onCookReady();
        // The start notification is sent only after the base ready handling has run.
        ControlSender.getInstance().notifyStarted(DeviceManager.getInstance().getDeviceState().buildInputEntity());
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pause plays a click, runs the sound helper's current action and sends the pause
            // notification.
            case R.id.fragment_guided_cook_base_tv_pause:
                CookingSoundPlayer.create(context).playClickLegacy();
                soundHelper.executeCurrent();
                ControlSender.getInstance().notifyPaused(DeviceManager.getInstance().getDeviceState().buildInputEntity());
                break;
            case R.id.fragment_guided_cook_base_tv_stop:
                // Stop sends a notification only when the cook cannot resume; a resumable cook
                // calls executeDone instead.
                if (!cookState.canResume()) {
                    soundHelper.executeRevert();
                    ControlSender.getInstance().notifyStopped(DeviceManager.getInstance().getDeviceState().buildInputEntity());
                } else soundHelper.executeDone();
                break;
            case R.id.fragment_guided_cook_base_tv_resume:
                // Resume asks the sound helper for the command that matches the current status and
                // dispatches it.
                CookStatus status = cookState.getCurrentState();
                BaseCookingCommand command = soundHelper.getResumeCommandFor(status);
                cookingHelper.dispatchCommand(command);
                break;
            case R.id.fragment_guided_cooking_button_container_tv_start_over:
                // Start over needs a resumable cook. If a timer parameter of type 2 is present,
                // its total seconds override the device timer. The state component's device state
                // is then installed and cooking restarts.
                if (!cookState.canResume()) break;
                CookTimerParam timerParam = (CookTimerParam) cookParams.findParamByType(2);
                if (timerParam != null)
                    DeviceManager.getInstance().getDeviceState().setTimerOverride(timerParam.getTotalSeconds());
                DeviceManager.getInstance().setDeviceState(stateManager.getDeviceSource());
                cookingHelper.dispatchCommand(soundHelper.getStartCookingCommand());
                break;
            case R.id.fragment_guided_cook_video_btn_start:
                // The state component's model takes the live serial-port state before it is
                // installed, so cooking starts from the device's current state.
                DeviceStateModel deviceState = stateManager.getDeviceSource();
                deviceState.setDeviceState((SerialPortDeviceStateEntity) DeviceManager.getInstance().getDeviceState().getDeviceState().get());
                DeviceManager.getInstance().setDeviceState(deviceState);
                cookingHelper.dispatchCommand(soundHelper.getStartCookingCommand());
                break;
            case R.id.fragment_guided_cook_base_ll_reset_to_default:
                tabStateManager.restoreCookParams();
                break;
            case R.id.fragment_guided_cook_base_ll_back:
                timerPanel.exitCookFlow();
                setViewPagerReset(false);
                break;
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onPostInit() {
        // A device already running with a cook session resumes with weighing and a rotate reset.
        // Otherwise the screen starts idle at power 1 with the device not suspended.
        if (DeviceStateManager.getInstance().isRunning() && DeviceManager.getInstance().getDeviceState().getCookSession() != null) {
            cookState.startWeigh();
            handleRotateReset();
        } else {
            cookState.setCurrentState(cookState.getIdleState());
            cookState.selectPower(1);
            DeviceManager.getInstance().setSuspended(false);
        }
    }
}
