/*
 * Relays cooking-monitor changes to the screen's widgets and to a CookingCallback listener.
 * bindAll registers one callback per monitor field (target level, temperature, remaining time,
 * speed, reverse, power, device state) plus a LiveData observer for changing speed. Each callback
 * either forwards the new value through this class's own CookingCallback overrides or pushes it
 * into the params, tab view, classic container or pages. Target-level changes and onTypeSelected
 * drive refreshCookingState, which updates the cooking page, each page's change-param flag, the
 * bottom bar and session-time visibility. Collaborators arrive through setters before bindAll, and
 * unbindAll removes the property callbacks again.
 */
package app.cook.control;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import app.cooking.state.callback.CookingCallback;
import app.cooking.state2.CookingStateMachine;
import app.download.CookModes;
import app.download.DeviceStateManager;

import com.velronex.device.widget.ManualCookClassicViewContainer;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerClassicView;
import com.dalrodor.library.device.widget.veltatra.tab.ControlTabView;
import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTemperatureView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;

import java.util.ArrayList;
import java.util.List;

public class CookController implements CookingCallback {
    /**
     * Receives every CookingCallback call this controller raises; each override forwards only when
     * it is non-null, so a null listener silently drops updates.
     */
    private CookingCallback listener;
    private ViewPager viewPager;
    private List<CookPageBaseView> pages;

    private CookingStateMachine model;
    private CookingController pageManager;
    private CookTabStateManager tabStateManager;

    private CookParamSet params;
    private ControlTabView tabView;
    private ManualCookClassicViewContainer classicContainer;

    private ObservableField<Integer> targetTempField;
    private ObservableField<Long> timeField;
    private ObservableField<Integer> stateField;
    private ObservableField<Boolean> flagField;
    private MutableLiveData<Integer> changingSpeedLiveData;

    private ManualCookView flowCallback;

    /**
     * Type last passed to onTypeSelected, -1 until then; modeCallback matches it against the
     * device's current mode to decide whether to refresh the page.
     */
    private int pendingType = -1;

    public CookController(CookingCallback listener, CookingStateMachine model) {
        this.listener = listener;
        this.model = model;
        pages = new ArrayList<>();
    }

    private void bindModeCallback() {
        model.getMonitor().getTargetLevel().addOnPropertyChangedCallback(modeCallback);
    }

    private void bindDeviceStateCallback() {
        model.getMonitor().getDeviceState().addOnPropertyChangedCallback(deviceStateCallback);
    }

    /**
     * CLEANING is treated as a family: it matches when the device reports either LONG_CLEANING or
     * SHORT_CLEANING, while every other type must equal the device mode exactly.
     */
    private boolean isModeMatching(int type) {
        int device = DeviceStateManager.getInstance().getCurrentMode();
        if (type == CookModes.CLEANING) {
            return device == CookModes.LONG_CLEANING || device == CookModes.SHORT_CLEANING;
        }
        return device == type;
    }

    private void bindTemperatureCallback() {
        // The current power value is pushed into params before subscribing, so the display starts
        // with it instead of waiting for the first change.
        ObservableField<Integer> field = model.getMonitor().getPower();
        int temperature = field.get();
        setDeviceTemperature(temperature);
        field.addOnPropertyChangedCallback(temperatureCallback);
    }

    private void updateCookingPage(int mode) {
        if (params == null) {
            return;
        }
        params.getCookingParam().updateCookingPageByState(mode);
    }

    private void bindFlagCallback() {
        flagField = model.getMonitor().getReverse();
        flagField.addOnPropertyChangedCallback(flagCallback);
    }

    private void setDeviceTemperature(int temperature){
        if (params != null) {
            params.getCookingParam().setDeviceTemperatureValue(temperature);
        }
    }

    private void bindSpeedCallback() {
        stateField = model.getMonitor().getSpeed();
        stateField.addOnPropertyChangedCallback(speedCallback);
    }

    private void setTargetTemperature(int temperature){
        if (params != null) {
            params.getCookingParam().setTargetTemperatureValue(temperature);
        }
    }

    /**
     * The LiveData is seeded with -1 before the observer is added, so the observer receives -1
     * once its owner is active and the listener's setStage sees -1 before any real stage. It is
     * observed, and handed to the speed param, only when both params and tabStateManager are
     * already set; otherwise nothing feeds or reads it.
     */
    private void bindChangingSpeedObserver() {
        changingSpeedLiveData = new MutableLiveData<>();
        changingSpeedLiveData.setValue(-1);
        if (params != null && tabStateManager != null) {
            changingSpeedLiveData.observe(tabStateManager.getLifecycleOwner(), changingSpeedObserver);
            CookSpeedParam speedParam = params.getSpeedParam();
            speedParam.setChangingSpeedObserver(changingSpeedLiveData);
        }
    }

    private Observer<Integer> changingSpeedObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer stage) {
            // Each stage the speed param posts reaches the listener through setStage.
            setStage(stage);
        }
    };

    private void bindTargetTempCallback() {
        targetTempField = model.getMonitor().getTemperature();
        targetTempField.addOnPropertyChangedCallback(targetTempCallback);
    }

    private void bindTimeCallback() {
        timeField = model.getMonitor().getRemainingTime();
        timeField.addOnPropertyChangedCallback(timeCallback);
    }

    private void refreshChangeCookParam() {
        // Every page gets the same flag, model.canResume(); a null or empty page list leaves
        // nothing to update.
        boolean isChangeCookParams = model.canResume();
        List<CookPageBaseView> pages = getPages();
        if (pages == null || pages.isEmpty()) {
            return;
        }
        for (CookPageBaseView page : pages) {
            page.setChangeCookParamDirectly(isChangeCookParams);
        }
    }

    private void refreshCookingView() {
        // The tab at index 1 and the classic container's temperature view get the same four model
        // flags, the classic one also a fixed true. The tab entry is cast to CookTemperatureView,
        // so index 1 must hold one.
        if (tabView != null) {
            VeltaTraBaseView controlView = tabView.getVeltaTraView(1);
            if (controlView != null) {
                CookTemperatureView temperatureView = (CookTemperatureView) controlView;
                temperatureView.setDeviceCookingState(
                        model.isCookingRunning(),
                        model.isIdle(),
                        model.canStart(),
                        model.canFinish()
                );
                temperatureView.setTemperatureProgress();
            }
        }

        if (classicContainer != null) {
            classicContainer.getTemperatureView().setDeviceCookingState(
                    model.isCookingRunning()
                    , model.isIdle()
                    , model.canStart()
                    , model.canFinish()
                    , true);
        }
    }

    private void notifyPageReady() {
        if (flowCallback != null) {
            flowCallback.updateBottomBar();
        }
    }

    private void notifyPageUpdated() {
        if (flowCallback != null) {
            flowCallback.updateTurboPage();
        }
    }

    public ControlTabView getTabView() {
        return tabView;
    }

    @Override
    public void setMode(int mode) {
        if (listener != null) {
            listener.setMode(mode);
        }
    }

    @Override
    public void setTime(long time) {
        if (listener != null) {
            listener.setTime(time);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setListener(CookingCallback listener) {
        this.listener = listener;
    }

    /**
     * Links both ways: the page manager is told this controller is its host, so the argument must
     * be non-null.
     */
    public void setPageManager(CookingController pageManager) {
        this.pageManager = pageManager;
        this.pageManager.setPageHost(this);
    }

    public void setParams(CookParamSet params) {
        this.params = params;
    }

    /**
     * tabStateManager is dereferenced here, so setTabStateManager must be called first; both
     * objects then share the same ManualCookView.
     */
    public void setFlowCallback(ManualCookView flowCallback) {
        this.flowCallback = flowCallback;
        tabStateManager.setFlowCallback(flowCallback);
    }

    /**
     * Also registers this controller with the manager, which reads pages, the current page and the
     * tab view back from it.
     */
    public void setTabStateManager(CookTabStateManager tabStateManager) {
        this.tabStateManager = tabStateManager;
        tabStateManager.setController(this);
    }

    public void setClassicContainer(ManualCookClassicViewContainer classicContainer) {
        this.classicContainer = classicContainer;
    }

    public void setTabView(ControlTabView tabView) {
        this.tabView = tabView;
    }

    public void setPages(List<CookPageBaseView> pages) {
        this.pages = pages;
    }

    /**
     * The tab at index 2 is cast to CookTimerView and gets both flags; the classic timer page
     * (type 2) collapses them, showing session time when either is true. From refreshCookingState
     * a running but paused cook gives visible=false, paused=true, so the classic page still shows
     * it.
     */
    public void updateSessionTimeVisibility(boolean visible, boolean paused) {
        if (tabView != null) {
            VeltaTraBaseView controlView = tabView.getVeltaTraView(2);
            if (controlView != null) {
                CookTimerView timerView = (CookTimerView) controlView;
                timerView.setSessionTimeVisibility(visible, paused);
            }
        }
        if (pages != null) {
            CookPageBaseView page = getPageByType(2);
            if (page instanceof CookPageTimerClassicView) {
                CookPageTimerClassicView classicView = (CookPageTimerClassicView) page;
                classicView.setSessionTimeVisibility(visible || paused);
            }
        }
    }

    public List<CookPageBaseView> getPages() {
        return pages;
    }

    @Override
    public void setTemperature(int temperatureValue) {
        if (listener != null) {
            listener.setTemperature(temperatureValue);
        }
    }

    @Override
    public void setDuration(long value) {
        if (listener != null) {
            listener.setDuration(value);
        }
    }

    /**
     * Uses the ViewPager position as an index into pages, so the list must follow the pager's
     * order; without a pager it falls back to index 0. Null is returned only for a null or empty
     * list.
     */
    public CookPageBaseView getCurrentPage() {
        int currentItem = 0;
        if (viewPager != null) {
            currentItem = viewPager.getCurrentItem();
        }
        if (pages == null || pages.size() == 0) {
            return null;
        }
        return pages.get(currentItem);
    }

    @Override
    public void setPower(int mode) {
        if (listener != null) {
            listener.setPower(mode);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (listener != null) {
            listener.setEnabled(enabled);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setStage(int stage) {
        if (listener != null) {
            listener.setStage(stage);
        }
    }

    /**
     * Every bind reads model.getMonitor(), and bindChangingSpeedObserver needs params and
     * tabStateManager set beforehand or it skips its observer.
     */
    public void bindAll() {
        bindModeCallback();
        bindTargetTempCallback();
        bindTimeCallback();
        bindSpeedCallback();
        bindFlagCallback();
        bindTemperatureCallback();
        bindChangingSpeedObserver();
        bindDeviceStateCallback();
    }

    @Override
    public void setStatus(int status) {
        if (listener != null) {
            listener.setStatus(status);
        }
    }

    /**
     * Linear search returning the first page whose view type equals cookViewType, or null when
     * none matches or the list is empty.
     */
    public CookPageBaseView getPageByType(int cookViewType) {
        if (pages == null || pages.size() == 0) {
            return null;
        }
        for (CookPageBaseView page : pages) {
            if (cookViewType == page.getCookViewType()) {
                return page;
            }
        }
        return null;
    }

    // 恢复默认状态.
    public void resetToDefaultMode() {
        // Writing the target level fires modeCallback when bound, which acts only if 9 differs
        // from the model's current heat level.
        model.getMonitor().getTargetLevel().set(9);
    }

    public VeltaTraBaseView getTabItem(int cookViewType) {
        if (tabView != null) {
            return tabView.getVeltaTraView(cookViewType);
        }
        return null;
    }

    /**
     * Each removal mirrors a bind in bindAll; fields left null by a skipped bind are skipped. The
     * changing-speed observer is left to its lifecycle owner, which LiveData detaches on destroy.
     */
    public void unbindAll() {
        model.getMonitor().getTargetLevel().removeOnPropertyChangedCallback(modeCallback);
        if (targetTempField != null) {
            targetTempField.removeOnPropertyChangedCallback(targetTempCallback);
        }
        if (timeField != null) {
            timeField.removeOnPropertyChangedCallback(timeCallback);
        }
        if (stateField != null) {
            stateField.removeOnPropertyChangedCallback(speedCallback);
        }
        if (flagField != null) {
            flagField.removeOnPropertyChangedCallback(flagCallback);
        }
        if (temperatureCallback != null) {
            ObservableField<Integer> field = model.getMonitor().getPower();
            field.removeOnPropertyChangedCallback(temperatureCallback);
        }
        if (deviceStateCallback != null) {
            model.getMonitor().getDeviceState().removeOnPropertyChangedCallback(deviceStateCallback);
        }
    }

    /**
     * Ends the cook session this controller drives, for a screen that closes without handing the
     * cook on to the background.
     */
    public void finishCook() {
        model.finishCooking();
    }

    /**
     * No-op without a page manager; otherwise its confirm button is hidden before its value is
     * reverted.
     */
    public void exitCookFlow() {
        if (pageManager == null) {
            return;
        }
        pageManager.setConfirmButtonVisibility(View.GONE);
        pageManager.revertValue();
    }

    /**
     * Records the type for modeCallback, then refreshes at once with mode 1 unless the device is
     * already running in a matching mode. Example: choosing CLEANING while the device runs
     * SHORT_CLEANING skips the refresh; choosing it while the device is not running refreshes.
     */
    public void onTypeSelected(int type) {
        pendingType = type;
        int mode = 1;
        if (!DeviceStateManager.getInstance().isRunning() || !isModeMatching(type)) {
            refreshCookingState(mode);
        }
    }

    /**
     * The cooking page is updated for the mode before the per-page change flag and bottom bar are
     * refreshed; session time is marked visible whenever cooking is not running.
     */
    public void refreshCookingState(int mode) {
        updateCookingPage(mode);
        refreshChangeCookParam();
        notifyPageReady();
        updateSessionTimeVisibility(!model.isCookingRunning(), model.isPaused());
    }

    private ObservableField.OnPropertyChangedCallback modeCallback = new ObservableField.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The new level is compared with the model's heat level first; an equal value returns
            // early, so a repeated notification of the same level does nothing.
            int mode = ((ObservableField<Integer>) sender).get();
            int heatLevel = model.getHeatLevel();
            if (mode == heatLevel) {
                return;
            }
            model.setHeatLevel(mode);
            // The page is refreshed only when the device reports no mode (-1) or is in the mode
            // last chosen through onTypeSelected; the temperature views are refreshed in every
            // case.
            if (DeviceStateManager.getInstance().getCurrentMode() == -1 || isModeMatching(pendingType)) {
                refreshCookingState(mode);
            }
            refreshCookingView();
        }
    };

    private ObservableField.OnPropertyChangedCallback targetTempCallback = new ObservableField.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The same value goes to the listener's setMode and into params as the target
            // temperature.
            int temperature = ((ObservableField<Integer>) sender).get();
            setMode(temperature);
            setTargetTemperature(temperature);
        }
    };

    private ObservableField.OnPropertyChangedCallback timeCallback = new ObservableField.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            long time = ((ObservableField<Long>) sender).get();
            setDuration(time);
        }
    };

    private ObservableField.OnPropertyChangedCallback speedCallback = new ObservableField.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            int speedValue = ((ObservableField<Integer>) sender).get();
            // The monitor's speed value reaches the listener through setStatus.
            setStatus(speedValue);
        }
    };

    private ObservableField.OnPropertyChangedCallback flagCallback = new ObservableField.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            boolean reverse = ((ObservableField<Boolean>) sender).get();
            setEnabled(reverse);
        }
    };

    private ObservableField.OnPropertyChangedCallback temperatureCallback = new ObservableField.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            int newTemperature = ((ObservableField<Integer>) sender).get();
            // A power change goes to the listener as setPower, into params as device temperature,
            // and then refreshes the turbo page, in that order.
            setPower(newTemperature);
            setDeviceTemperature(newTemperature);
            notifyPageUpdated();
        }
    };

    private ObservableField.OnPropertyChangedCallback deviceStateCallback = new ObservableField.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (sender == null) {
                return;
            }
            SerialPortDeviceStateEntity currentState = ((ObservableField<SerialPortDeviceStateEntity>) sender).get();
            // Works on a deep clone of the current state; a null state or null clone ends the
            // update without touching any view.
            SerialPortDeviceStateEntity deviceStateEntity = currentState == null ? null : currentState.deepClone();
            if (deviceStateEntity == null) {
                return;
            }
            // The cup sensor counts as on only when getCupNTC() returns exactly 1, while the raw
            // value is still forwarded to the listener's setTemperature; both temperature views
            // then get the on flag.
            boolean cupOn = deviceStateEntity.getCupNTC() == 1;
            setTemperature(deviceStateEntity.getCupNTC());
            if (tabView != null) {
                VeltaTraBaseView controlView = tabView.getVeltaTraView(1);
                if (controlView != null) {
                    CookTemperatureView temperatureView = (CookTemperatureView) controlView;
                    temperatureView.setDeviceCupNTCOn(cupOn);
                }
            }
            if (classicContainer != null) {
                classicContainer.getTemperatureView().setDeviceCupNTCOn(cupOn);
            }
        }
    };
}
