/*
 * Connects confirm events from the temperature, speed, timer and rotate parameters to UI actions
 * on a CookController host. The constructor builds confirm and revert commands, creates four
 * LiveData objects, observes them for the lifecycle owner, and then hands them to the parameters
 * through their observer setters. A speed confirmation goes through applySpeed and a
 * SpeedConfirmChecker. Temperature and rotate confirmations reset the tabs, and a time
 * confirmation refreshes the timer tab and may set the host's time. Most UI methods return quietly
 * when no page host is set.
 */
package app.cook.control;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import app.cooking.state.ConfirmCookingCommand;
import app.cooking.state.RevertCookingCommand;
import app.device.core.cooking.SpeedConfirmChecker;
import device.control.DeviceManager;
import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageSpeedClassicView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageSpeedModernView;
import com.dalrodor.library.device.widget.veltatra.tab.ControlTabView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;

public class CookingController {

    private MutableLiveData<Boolean> temperatureConfirmLiveData;
    private MutableLiveData<Long> timeConfirmLiveData;
    private MutableLiveData<Integer> speedConfirmLiveData;
    private MutableLiveData<Boolean> rotateConfirmLiveData;

    private LifecycleOwner lifecycleOwner;
    private CookParamSet cookParams;
    private ManualCookView callback;

    private CookingStateMachine cookingStateContext;
    private CookController pageHost;

    private ConfirmCookingCommand confirmAction;
    private RevertCookingCommand limitChecker;

    public CookingController(LifecycleOwner lifecycleOwner,
                             CookParamSet cookParams,
                             CookingStateMachine cookingStateContext) {
        this.lifecycleOwner = lifecycleOwner;
        this.cookParams = cookParams;
        this.cookingStateContext = cookingStateContext;
        // createHelpers needs the state machine assigned above. initHooks is an empty protected
        // method that subclasses may override; it runs after the commands exist but before any
        // LiveData does.
        createHelpers();
        initHooks();

        // initLiveData must come before observeAll and bindObservers, which both dereference the
        // four LiveData fields.
        initLiveData();
        observeAll();
        bindObservers();
    }

    private void initLiveData() {
        temperatureConfirmLiveData = new MutableLiveData<>();
        timeConfirmLiveData = new MutableLiveData<>();
        speedConfirmLiveData = new MutableLiveData<>();
        rotateConfirmLiveData = new MutableLiveData<>();
    }


    private void observeAll() {
        observeSpeedConfirm();
        observeTemperatureConfirm();
        observeTimeConfirm();
        observeRotateConfirm();
    }

    private void observeRotateConfirm() {
        Observer<Boolean> rotateConfirmObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                resetTabs();
            }
        };

        rotateConfirmLiveData.observe(lifecycleOwner, rotateConfirmObserver);
    }

    private void observeSpeedConfirm() {
        Observer<Integer> speedConfirmObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
               CookingController.this.applySpeed(integer);
            }
        };
        speedConfirmLiveData.observe(lifecycleOwner, speedConfirmObserver);
    }

    private void observeTemperatureConfirm() {
        Observer<Boolean> temperatureConfirmObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                resetTabs();
            }
        };

        temperatureConfirmLiveData.observe(lifecycleOwner, temperatureConfirmObserver);
    }

    private void observeTimeConfirm() {
        Observer<Long> timeConfirmObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long limitTime) {
                // The current remaining time is read and written back, then passed to the timer
                // tab, the tab reset, and handleTimerTick together with the confirmed value.
                long currentTime = cookingStateContext.getMonitor().getRemainingTime().get();
                cookingStateContext.getMonitor().setRemainingTime(currentTime);
                CookingController.this.refreshTimer(currentTime);
                resetTabs();
                CookingController.this.handleTimerTick(limitTime, currentTime);
            }
        };
        timeConfirmLiveData.observe(lifecycleOwner, timeConfirmObserver);
    }

    private void bindObservers() {
        // All four parameters are dereferenced, so the CookParamSet must contain each kind.
        CookTemperatureParam temperatureParam = this.cookParams.getTemperatureParam();
        CookSpeedParam speedParam = cookParams.getSpeedParam();
        CookTimerParam timerParam = this.cookParams.getTimerParam();
        CookRotateParam rotateParam = this.cookParams.getRotateParam();
        temperatureParam.setTemperatureConfirmActionObserver(temperatureConfirmLiveData);
        speedParam.setSpeedConfirmActionObserver(speedConfirmLiveData);
        timerParam.setTimeConfirmActionObserver(timeConfirmLiveData);
        rotateParam.setRotateConfirmActionObserver(rotateConfirmLiveData);
    }

    public void confirmSpeed() {
        if(!hasPageHost()) {
            return;
        }
        CookPageBaseView currentView = pageHost.getCurrentPage();
        int newSpeedToBeUpdated = 0;
        // The pending speed comes from a modern or classic speed page. On any other page nothing
        // is applied, and the UI is reset unless canResume holds.
        if (currentView instanceof CookPageSpeedModernView) {
            CookPageSpeedModernView modernView = (CookPageSpeedModernView) currentView;
            newSpeedToBeUpdated = modernView.getNewSpeedToBeUpdated();
        } else if(currentView instanceof CookPageSpeedClassicView){
            CookPageSpeedClassicView classicSpeedView = (CookPageSpeedClassicView) currentView;
            newSpeedToBeUpdated = classicSpeedView.getNewSpeed();
        } else {
            if(!cookingStateContext.canResume()) {
                cancelAndReset();
            }
            return;
        }
        applySpeed(newSpeedToBeUpdated);
    }

    protected void applySpeed(int newSpeed) {
        int oldSpeed = cookParams.getSpeedParam().getSpeedValue();
        // The new speed is applied only when idle and not below the old value. For example, idle
        // with 3 going to 5 is checked with the safety flag set (5 >= 4), while 3 going to 2
        // cancels and resets.
        boolean isValidSpeed = cookingStateContext.isIdle() && (oldSpeed <= newSpeed);
        if(isValidSpeed) {
            boolean safetySpeedChecked = (newSpeed >= 4);
            SpeedConfirmChecker checker = new SpeedConfirmChecker(cookingStateContext);
            boolean safetySpeedPassed = checker.check(confirmAction, limitChecker, safetySpeedChecked);
            // A passed check disallows the jog dial. A failed one runs confirmAction directly.
            setJogDisallowed(safetySpeedPassed);
            if(!safetySpeedPassed) {
                confirmAction.execute();
            }
        } else {
            cancelAndReset();
        }

    }

    protected void refreshTimer(long limitTimer) {
        if(!hasPageHost()) {
            return;
        }
        // Tab item 2 is cast to CookTimerView, and all three refreshes use the same time value.
        CookTimerView timerPage = (CookTimerView)pageHost.getTabItem(2);
        if(timerPage != null) {
            timerPage.refreshTotalSecond(limitTimer);
            timerPage.refreshCookingTime(limitTimer);
            timerPage.refreshTimeSession(limitTimer);
        }
    }

    public void setCallback(ManualCookView callback) {
        this.callback = callback;
    }

    public void setPageHost(CookController pageHost) {
        this.pageHost = pageHost;
    }

    protected void handleTimerTick(Long countDownShown, long currentCountDown) {
        boolean isCustomTemperature = DeviceManager.getInstance().isHeatingActive();
        // The Long is unboxed for the comparison, so values are compared. The host time is set
        // only while heating is active and the confirmed value equals the current countdown.
        boolean canChange = isCustomTemperature && (countDownShown == currentCountDown);
        if(canChange && hasPageHost()) {
            pageHost.setTime(currentCountDown);
        }
    }

    public void setJogDisallowed(boolean status) {
        if(hasPageHost()) {
            CookPageBaseView currentView = pageHost.getCurrentPage();
            // Only the classic speed page takes the jog lock. Other pages ignore it.
            if(currentView instanceof CookPageSpeedClassicView) {
                CookPageSpeedClassicView classicView = (CookPageSpeedClassicView)currentView;
                classicView.isDisallowJogDialOperation(status);
            }
        }
    }

    public void setConfirmButtonVisibility(int visibility) {
        if(hasPageHost()) {
            CookPageBaseView currentView = pageHost.getCurrentPage();
            if(currentView != null) {
                currentView.setConfirmButtonVisibility(visibility);
            }
        }
    }

    public boolean hasPageHost() {
        return pageHost != null;
    }

    public void onJogDialParamChanged() {
        if(hasPageHost()) {
            CookPageBaseView currentView = pageHost.getCurrentPage();
            if (currentView != null) {
                currentView.onConfirmJogDialParamChanged();
            }
        }
    }

    public void cancelAndReset() {
        // The current page is told its jog value changed before the tabs return to the first page.
        onJogDialParamChanged();
        resetTabs();
    }

    public void hideAllConfirmButtons() {
        if(hasPageHost()) {
            for (CookPageBaseView baseView : pageHost.getPages()) {
                // Every page's confirm button is hidden, not just the current page's.
                baseView.setConfirmButtonVisibility(View.GONE);
            }
        }
    }

    protected void createHelpers() {
        confirmAction = new ConfirmCookingCommand(this.cookingStateContext, this);
        limitChecker = new RevertCookingCommand(this.cookingStateContext, this);
    }

    protected void initHooks() {

    }

    public void resetTabs() {
        // Nothing happens while canResume holds or without a host. Otherwise the tab press is
        // cleared, page 0 is shown, and the callback, if set, shows the cooking state.
        if(cookingStateContext.canResume()) {
            return;
        }
        if(!hasPageHost()) {
            return;
        }
        ControlTabView controlTab = pageHost.getTabView();
        ViewPager viewPager = pageHost.getViewPager();
        if(controlTab != null) {
            controlTab.setTabClearPressed();
        }
        if(viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        if(callback != null) {
            callback.showCookingState();
        }
    }

    public void updateSessionTime() {
        if (!hasPageHost()) {
            return;
        }
        // Without a host even the session time is left uncomputed. With one, it is recomputed
        // before tab 2 reads it.
        cookParams.getTimerParam().setSessionTime();
        CookTimerView timerPage = (CookTimerView)pageHost.getTabItem(2);
        if(timerPage != null) {
            timerPage.refreshTimeSession(cookParams.getTimerParam());
        }
    }

    public void revertValue() {
        if(hasPageHost()) {
            CookPageBaseView currentView = pageHost.getCurrentPage();
            if(currentView != null) {
                // The current page reverts its own changed value. Nothing else is undone here.
                currentView.revertValueChanged();
            }
        }
    }
}
