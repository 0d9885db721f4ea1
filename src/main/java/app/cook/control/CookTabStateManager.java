/*
 * Tracks, per control type, whether the user's value still matches its starting state, and keeps
 * the custom parameter objects in step with the preset ones. initialize creates four boolean
 * LiveData flags seeded true, observes each and hands each to its param object (temperature 1,
 * timer 2, speed 3, rotate 4), which can post into it. A flag change shows the reset control only
 * if the current page has that type and the model can resume. restoreCookParams copies preset
 * values from findParamByType into the custom params, then attaches the custom objects to every
 * page and tab. setController and initialize must run before the rest.
 */
package app.cook.control;

import android.util.SparseArray;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.cooking.state2.CookingStateMachine;

import com.dalrodor.library.device.widget.veltatra.CookBaseView;
import com.dalrodor.library.device.widget.veltatra.CookTabBaseView;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookRotateParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookSpeedParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerModernView;
import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;

import java.util.List;

public class CookTabStateManager {
    private CookParamSet params;
    private CookingStateMachine model;
    private CookController pageController;
    /**
     * True hides the reset control for that type; false, together with model.canResume(), shows it
     * and makes isCookValueLocked report true.
     */
    private MutableLiveData<Boolean> defaultTempLive;
    private MutableLiveData<Boolean> defaultTimerLive;
    private MutableLiveData<Boolean> defaultSpeedLive;
    private MutableLiveData<Boolean> defaultRotateLive;
    private LifecycleOwner lifecycleOwner;
    private ManualCookView flowCallback;

    public CookTabStateManager(LifecycleOwner  lifecycleOwner, CookParamSet params, CookingStateMachine model) {
        this.lifecycleOwner = lifecycleOwner;
        this.params = params;
        this.model = model;
    }

    /**
     * All flags start true, so the reset control begins hidden; they must exist before
     * bindAllLiveData and registerDefaultObservers, which is the order initialize uses.
     */
    private void initLiveData() {
        defaultTempLive = new MutableLiveData<>();
        defaultSpeedLive = new MutableLiveData<>();
        defaultTimerLive = new MutableLiveData<>();
        defaultRotateLive = new MutableLiveData<>();

        defaultTempLive.setValue(true);
        defaultSpeedLive.setValue(true);
        defaultTimerLive.setValue(true);
        defaultRotateLive.setValue(true);

    }

    /**
     * LiveData delivers its current value to each observer once the owner is active, so every
     * observer runs once with true right after binding.
     */
    private void bindAllLiveData() {
        bindSpeedObserver();
        bindTemperatureObserver();
        bindTimerObserver();
        bindRotateObserver();
    }

    private void bindRotateObserver() {
        defaultRotateLive.observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateTabVisibility(aBoolean, 4);
            }
        });
    }

    private void bindSpeedObserver() {
        defaultSpeedLive.observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateTabVisibility(aBoolean, 3);
            }
        });
    }

    private void bindTemperatureObserver() {
        defaultTempLive.observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateTabVisibility(aBoolean, 1);
            }
        });
    }

    private void bindTimerObserver() {
        defaultTimerLive.observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateTabVisibility(aBoolean, 2);
            }
        });
    }

    /**
     * The param objects receive these LiveData instances and post into them, which triggers the
     * observers bound above.
     */
    private void registerDefaultObservers() {
        CookTemperatureParam tempParam = params.getTemperatureParam();
        CookTimerParam timerParam = params.getTimerParam();
        CookSpeedParam speedParam = params.getSpeedParam();
        CookRotateParam rotateParam = params.getRotateParam();

        tempParam.setDefaultTemperatureObserver(defaultTempLive);
        timerParam.setDefaultTimerObserver(defaultTimerLive);
        speedParam.setDefaultSpeedObserver(defaultSpeedLive);
        rotateParam.setDefaultRotateObserver(defaultRotateLive);
    }

    /**
     * Tab views get the custom param objects after the preset value for their type is copied in;
     * the timer tab gets the custom timer unchanged, and types outside 1–4 are skipped.
     */
    private void applyPreset() {
        if (pageController == null) {
            return;
        }
        CookTabBaseView tabView = pageController.getTabView();
        if (tabView == null) {
            return;
        }

        SparseArray<VeltaTraBaseView> tabViews = tabView.getTabViews();
        if (tabViews == null) {
            return;
        }

        // valueAt walks the sparse array by position, so every tab is visited whatever its key.
        for (int i = 0; i < tabViews.size(); i++) {
            CookBaseView controlBaseView = tabViews.valueAt(i);
            int type = controlBaseView.getCookViewType();
            CookBaseParams baseParam = null;
            if (type == 1) {
                // The tab views read the preset from findParamByType but are given the custom
                // object, as syncPagesParams gives the pages.
                baseParam = params.findParamByType(type);
                CookTemperatureParam temperatureParam = (CookTemperatureParam) baseParam;
                params.getTemperatureParam().setPreTemperature(temperatureParam.getPreTemperature());
                baseParam = params.getTemperatureParam();
            }else if (type == 2) {
                baseParam = params.getTimerParam();
            }else if (type == 3) {
                baseParam = params.findParamByType(type);
                CookSpeedParam speedParam = (CookSpeedParam) baseParam;
                params.getSpeedParam().setSpeedValue(speedParam.getSpeedValue());
                baseParam = params.getSpeedParam();
            }else if (type == 4) {
                baseParam = params.findParamByType(type);
                CookRotateParam rotateParam = (CookRotateParam) baseParam;
                params.getRotateParam().setAnti(rotateParam.isAnti());
                baseParam = params.getRotateParam();
            }else {
                continue;
            }
            controlBaseView.setCookParams(baseParam);
        }
    }

    /**
     * The flags are created, then observed, then handed to the params; register before create
     * would pass nulls.
     */
    public void initialize() {
        initLiveData();
        bindAllLiveData();
        registerDefaultObservers();
    }

    /**
     * Only the page on screen reacts; a flag for another type changes nothing. Example: current
     * page type 2, timer flag false and model.canResume() true give VISIBLE; a true flag or
     * canResume false gives GONE.
     */
    protected void updateTabVisibility(Boolean aBoolean, int type) {
        if (pageController == null) {
            return;
        }
        CookBaseView currentView = pageController.getCurrentPage();
        boolean visible = currentView.getCookViewType() == type;
        if (visible && flowCallback != null) {
            boolean isShow = model.canResume() && !aBoolean;
            int visibility = isShow ? View.VISIBLE : View.GONE;
            flowCallback.setResetVisibility(visibility);
        }
    }

    /**
     * Limits come from the preset timer. A modern timer page gets the preset max time only when
     * limitedTimer is true, while the custom timer always receives the preset's max hour, minute
     * and second, its limit-with-speed flag and both ranges.
     */
    public void applyTimerParams(CookPageBaseView current, boolean limitedTimer) {
        CookTimerParam timerParam = (CookTimerParam) params.findParamByType(2);
        if (limitedTimer && current instanceof CookPageTimerModernView) {
            CookPageTimerModernView timerView = (CookPageTimerModernView) current;
            timerView.updateMaxCookingTime(timerParam);
        }
        CookTimerParam customTimer = params.getTimerParam();
        int maxHour = timerParam.getMaxHour();
        int maxMinute = timerParam.getMaxMinute();
        int maxSecond = timerParam.getMaxSecond();
        customTimer.setDefaultMaxTime(maxHour, maxMinute, maxSecond);
        customTimer.setLimitTimerWithSpeed(timerParam.isLimitTimerWithSpeed());
        customTimer.setLimitRange(timerParam.getLimitRange());
        customTimer.setTimeLimitedRange(timerParam.getTimeRangeArr());
    }


    public void setFlowCallback(ManualCookView flowCallback) {
        this.flowCallback = flowCallback;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * The selected tab decides which flag is read; a type outside 1–4 keeps the initial true and
     * so yields false. A missing controller, tab view, selection or flag value also gives false.
     */
    public boolean isCookValueLocked() {
        if (pageController == null) {
            return false;
        }
        if (pageController.getTabView() == null) {
            return false;
        }
        CookBaseView tabItem = pageController.getTabView().getSelectedTabItem();
        if (tabItem == null) {
            return false;
        }
        int type = tabItem.getCookViewType();
        Boolean value = true;
        if (type == 1) {
            value = defaultTempLive.getValue();
        }else if (type == 2) {
            value = defaultTimerLive.getValue();
        }else if (type == 3) {
            value = defaultSpeedLive.getValue();
        }else if (type == 4) {
            value = defaultRotateLive.getValue();
        }
        boolean canResume = model.canResume();
        return canResume && value != null && !value;
    }

    /**
     * Pages are synced before tabs, and both end up holding the same custom param objects.
     */
    public void restoreCookParams() {
        syncPagesParams();
        applyPreset();
    }

    /**
     * Each page copies its preset values into the shared custom param and attaches it. The timer
     * copies time as hour, minute, second, as total seconds (passed twice) and as total millis;
     * applyTimerParams then gets the custom timer's limit-with-speed flag as it was before
     * applyTimerParams copies the preset's flag over it, and setSessionTime runs last.
     */
    protected void syncPagesParams() {
        if (pageController == null) {
            return;
        }

        List<CookPageBaseView> pages = pageController.getPages();
        for (CookPageBaseView basePage: pages) {
            int cookViewType = basePage.getCookViewType();
            CookBaseParams baseParam = null;
            if (cookViewType == 1) {
                CookTemperatureParam temperatureParam = (CookTemperatureParam) params.findParamByType(cookViewType);
                CookTemperatureParam customTemperature = params.getTemperatureParam();
                baseParam = customTemperature;
                customTemperature.setPreTemperature(temperatureParam.getPreTemperature());
            }else if (cookViewType == 2) {
                CookTimerParam timerParam = (CookTimerParam) params.findParamByType(cookViewType);
                CookTimerParam customTimer = params.getTimerParam();
                baseParam = customTimer;
                customTimer.setTimer(timerParam.getHour(), timerParam.getMinute(), timerParam.getSecond());
                customTimer.setInitTimeSeconds(timerParam.getTotalSeconds(), timerParam.getTotalSeconds());
                customTimer.setTotalTimeMillisSeconds(timerParam.getHour(), timerParam.getMinute(), timerParam.getSecond());
                applyTimerParams(basePage, customTimer.isLimitTimerWithSpeed());
                customTimer.setSessionTime();
            }else if (cookViewType == 3) {
                CookSpeedParam speedParam = (CookSpeedParam) params.findParamByType(cookViewType);
                CookSpeedParam customSpeed = params.getSpeedParam();
                baseParam = customSpeed;
                customSpeed.setSpeedValue(speedParam.getSpeedValue());
            }else if (cookViewType == 4) {
                CookRotateParam rotateParam = (CookRotateParam) params.findParamByType(cookViewType);
                CookRotateParam customRotate = params.getRotateParam();
                baseParam = customRotate;
                customRotate.setAnti(rotateParam.isAnti());
            }else {
                continue;
            }
            basePage.setCookParams(baseParam);
        }
    }

    /**
     * Narrower than syncPagesParams: only the page on screen is updated, and the timer copies only
     * total millis and session time, not the hour, minute, second fields, initial seconds or
     * limits. No current page or an unknown type returns unchanged.
     */
    protected void syncCurrentViewParams() {
        if (pageController == null) {
            return;
        }

        CookBaseView currentView = pageController.getCurrentPage();
        if (currentView == null) {
            return;
        }

        int cookViewType = currentView.getCookViewType();
        CookBaseParams baseParam = null;
        if (cookViewType == 1) {
            CookTemperatureParam temperatureParam = (CookTemperatureParam) params.findParamByType(cookViewType);
            CookTemperatureParam customTemperature = params.getTemperatureParam();
            baseParam = customTemperature;
            customTemperature.setPreTemperature(temperatureParam.getPreTemperature());
        }else if (cookViewType == 2) {
            CookTimerParam timerParam = (CookTimerParam) params.findParamByType(cookViewType);
            CookTimerParam customTimer = params.getTimerParam();
            baseParam = customTimer;
            customTimer.setTotalTimeMillisSeconds(timerParam.getHour(), timerParam.getMinute(), timerParam.getSecond());
            customTimer.setSessionTime();
        }else if (cookViewType == 3) {
            CookSpeedParam speedParam = (CookSpeedParam) params.findParamByType(cookViewType);
            CookSpeedParam customSpeed = params.getSpeedParam();
            baseParam = customSpeed;
            customSpeed.setSpeedValue(speedParam.getSpeedValue());
        }else if (cookViewType == 4) {
            CookRotateParam rotateParam = (CookRotateParam) params.findParamByType(cookViewType);
            CookRotateParam customRotate = params.getRotateParam();
            baseParam = customRotate;
            customRotate.setAnti(rotateParam.isAnti());
        }else {
            return;
        }
        currentView.setCookParams(baseParam);
    }

    /**
     * Called from CookController.setTabStateManager; until then the methods that read pages or
     * tabs return early or give false.
     */
    public void setController(CookController pageController) {
        this.pageController = pageController;
    }
}
