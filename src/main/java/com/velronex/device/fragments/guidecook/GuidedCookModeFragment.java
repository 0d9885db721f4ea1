/*
 * Runs one cooking mode as a step of a guided recipe. initViews reads the step and its first
 * device setting from the arguments. The overridden setup hooks then build the screen: initPages
 * opens the session through GuidedCookStepComponent and injects the collaborators, pages and
 * control tabs, initToolbar gives the tabs to the tab view, initCookSettings wires the footer,
 * timer panel and pager, and onPostInit either joins a running cook or goes idle. After setup, tab
 * changes, jog-dial turns and button clicks drive the state machine, and start, pause and stop are
 * reported through ControlSender.
 */
package com.velronex.device.fragments.guidecook;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.CookingSoundPlayer;
import app.cook.control.CookController;
import app.cook.control.CookingTopTipView;
import app.cook.control.GuidedCookView;
import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state.contract.CookStatus;
import app.download.ControlSender;
import app.download.CookModes;
import app.download.DeviceStateManager;
import app.ui.adapter.CookPagerAdapter;
import app.veltatra.factory.CookControllerFactory;
import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookingModeParams;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.CookPageFactory;
import app.veltatra.factory.CookParamProvider;
import app.veltatra.factory.CookViewFactory;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.device.database.entity.DeviceSettingEntity;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;

import java.util.List;

/**
 * Step of a guided recipe that runs one cooking mode (any mode without a screen of its own: not
 * turbo, egg, scale or custom). The step's first device setting fills the mode's control tabs
 * (temperature, timer, speed, ...) and the pages; the jog dial turns the selected tab's value.
 */
public class GuidedCookModeFragment extends CookBaseFragmentRefactor {

    /**
     * Set from the arguments in initViews; null when the arguments lack the step.
     */
    protected StepEntity recipeStep;
    /**
     * The step's first device setting, from which CookParamProvider builds every control value.
     */
    protected DeviceSettingEntity deviceSetting;
    /**
     * The step's mode as the device knows it; 0 until the step arguments are read.
     */
    protected int cookModeValue;
    /**
     * The control tabs of the mode, set by GuidedCookModeFragmentMembersInjector.
     */
    protected List<VeltaTraBaseView> veltaTraViews;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guided_cook_mode;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("key_cook_recipe_step_entity")) {
            recipeStep = (StepEntity) args.getSerializable("key_cook_recipe_step_entity");
            // The step must carry at least one device setting, and only the first is used. These
            // fields are set before super.initViews() because initPages, getCookType and
            // getControlMode read them.
            deviceSetting = (DeviceSettingEntity) recipeStep.getDeviceSettings().get(0);
            cookModeValue = CookModes.convertMode(recipeStep.getMode());
        }
        super.initViews();
    }

    /**
     * @return the step's cooking mode, which the voice actions check before they change a value
     */
    public int getMode() {
        return cookModeValue;
    }

    @Override
    protected int getCookType() {
        return cookModeValue;
    }

    @Override
    protected int getControlMode() {
        // Passes cookModeValue through CookModes.convertMode once more; the result is the mode
        // given to CookSessionModule in initPages.
        return CookModes.convertMode(cookModeValue);
    }

    @Override
    protected void initPages() {
        // Kept as stateManager because the start button later reads its device source from this
        // component.
        stateManager = new GuidedCookStepComponent(context, this, new CookParamProvider(deviceSetting));
        // the cook screen's dialogs (pot hot, stop) come from the mode's component, as on the manual screens
        cookController = CookControllerFactory.create(new CookingModeParams(getCookType()), context, this);
        // The session is opened before the builder is filled, since build refuses to run without
        // it.
        CookDependencies dependencies = stateManager.createSession(new CookModule(getCookType()));
        GuidedCookStepComponent.Builder builder = GuidedCookStepComponent.builder();
        builder.dependencies(dependencies);
        builder.viewFactory(new CookViewFactory());
        builder.pageFactory(new CookPageFactory());
        builder.modeModule(new CookSessionModule(getControlMode()));
        // Because this is a GuidedCookModeFragment, Java picks the inject overload that also fills
        // veltaTraViews, which initToolbar needs.
        builder.build().inject(this);
    }

    @Override
    protected void initToolbar(View contentView) {
        tabView = contentView.findViewById(R.id.fragment_guided_cook_mode_view_tab);
        // veltaTraViews comes from the injection in initPages, so that must have run first.
        tabView.setGuidedCookingItems(veltaTraViews);
        tabView.setTabChangedListener(this);
    }

    @Override
    protected void findViews(View rootView) {
        viewPager = rootView.findViewById(R.id.fragment_guided_cook_mode_view_pager);
        // Swiping and page animation are off, so pages change by code (switchPage, onPageSelected)
        // and never by a swipe.
        viewPager.setCanScroll(false);
        viewPager.setMoveAnim(false);
    }

    @Override
    protected void findCookViews(View rootView) {
    }

    @Override
    protected void setupListeners(View rootView) {
        // initCookSettings hands this overlay to the footer as its action panel, so it must exist
        // by then.
        overlayView = new CookingTopTipView(context, rootView, cookParams.getCookingParam(), true);
    }

    /**
     * Same order as the other guided steps: the footer is complete before the page controller
     * gets it, and the controller is initialised before the first page is selected.
     */
    @Override
    protected void initCookSettings() {
        footerView = new GuidedCookView(context, rootView, this);
        footerView.setCookSettings(cookParams);
        footerView.setCookStatus(cookState);
        footerView.setActionPanel(overlayView);
        timerController.setCallback(footerView);
        // The timer panel gets the same cookState as the footer, so both follow one state machine.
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
    protected void onPostInit() {
        // A running device with a cook session means the step opens on a cook already under way,
        // so weighing restarts and the rotation is reset. Otherwise the machine goes idle at power
        // 1 and the device is marked not suspended.
        if (DeviceStateManager.getInstance().isRunning() && DeviceManager.getInstance().getDeviceState().getCookSession() != null) {
            cookState.startWeigh();
            handleRotateReset();
        } else {
            cookState.setCurrentState(cookState.getIdleState());
            cookState.selectPower(1);
            DeviceManager.getInstance().setSuspended(false);
        }
    }

    @Override
    public void onCookReady() {
        super.onCookReady();
        // Each report comes after the base handling and carries an input entity built from the
        // current device state.
        ControlSender.getInstance().notifyStarted(DeviceManager.getInstance().getDeviceState().buildInputEntity());
    }

    @Override
    public void onFooterRefresh() {
        super.onFooterRefresh();
        // A footer refresh is reported as a pause.
        ControlSender.getInstance().notifyPaused(DeviceManager.getInstance().getDeviceState().buildInputEntity());
    }

    @Override
    public void resetCook() {
        super.resetCook();
        ControlSender.getInstance().notifyStopped(DeviceManager.getInstance().getDeviceState().buildInputEntity());
    }

    /**
     * Called by the recipe screen when the cook stops from outside the step (stop on the device,
     * leaving the recipe): the step goes back to its ready state.
     */
    public void onCookStopped() {
        // Both guards keep resetCook from running before the injection has set tabStateManager or
        // after the fragment has left its activity.
        if (isAdded() && tabStateManager != null) {
            resetCook();
        }
    }

    /**
     * A chosen tab opens its page (a tab's tag is its page's index); -1, the tab chosen again,
     * goes back to the cooking page.
     */
    @Override
    public void onChanged(int selectedItem) {
        if (selectedItem == -1) {
            resetTabAndPage();
        } else if (selectedItem >= 0 && selectedItem < pageViews.size()) {
            // With the five pages made by the component, items 0 to 4 open a page and any other
            // value is ignored.
            onPageSelected(selectedItem);
        }
    }

    /**
     * The jog dial turns the value of the selected tab's page, as on the manual pages, at the
     * manual pages' pace (the recipe screen's step changes set 1000 ms again), and returns false so
     * the recipe screen keeps the step; without a selected tab it returns true and the turn is
     * left to the recipe screen (step change).
     */
    @Override
    public boolean onTurnLeft() {
        if (tabView == null || tabView.getSelectedTabItem() == null) return true;
        jogDialDelayTime = 10;
        // The pager shows the selected tab's page, so minus and add change that tab's value.
        pageViews.get(viewPager.getCurrentItem()).minus();
        return false;
    }

    @Override
    public boolean onTurnRight() {
        if (tabView == null || tabView.getSelectedTabItem() == null) return true;
        jogDialDelayTime = 10;
        pageViews.get(viewPager.getCurrentItem()).add();
        return false;
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_guided_cook_base_tv_pause) {
            // Pause runs soundHelper's current command and then reports a pause, whatever that
            // command did.
            CookingSoundPlayer.create(context).playClickLegacy();
            soundHelper.executeCurrent();
            ControlSender.getInstance().notifyPaused(DeviceManager.getInstance().getDeviceState().buildInputEntity());
        } else if (id == R.id.fragment_guided_cook_base_tv_stop) {
            // Stop reverts the cook and reports a stop when it cannot resume; when it can resume,
            // stop finishes it as done and sends no report here.
            if (!cookState.canResume()) {
                soundHelper.executeRevert();
                ControlSender.getInstance().notifyStopped(DeviceManager.getInstance().getDeviceState().buildInputEntity());
            } else {
                soundHelper.executeDone();
            }
        } else if (id == R.id.fragment_guided_cook_base_tv_resume) {
            CookStatus status = cookState.getCurrentState();
            // How the cook resumes depends on its state: soundHelper picks the command that
            // resumes from the current one.
            BaseCookingCommand command = soundHelper.getResumeCommandFor(status);
            cookingHelper.dispatchCommand(command);
        } else if (id == R.id.fragment_guided_cook_video_btn_start) {
            // Before starting, the step's device state takes the live serial-port state and
            // becomes the manager's device state, so the start command works on current readings.
            DeviceStateModel deviceState = stateManager.getDeviceSource();
            deviceState.setDeviceState((SerialPortDeviceStateEntity) DeviceManager.getInstance().getDeviceState().getDeviceState().get());
            DeviceManager.getInstance().setDeviceState(deviceState);
            cookingHelper.dispatchCommand(soundHelper.getStartCookingCommand());
        } else if (id == R.id.fragment_guided_cook_base_ll_reset_to_default) {
            // Values go back through the tab state manager, which was injected with this step's
            // parameters.
            tabStateManager.restoreCookParams();
        } else if (id == R.id.fragment_guided_cook_base_ll_back) {
            // Back leaves the cook flow first, then resets the pager.
            timerPanel.exitCookFlow();
            setViewPagerReset(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The transparent background lets whatever lies under the step show through.
        view.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }
}
