/*
 * Shows four manual-cooking parameter pages (timer, speed, rotate, temperature) inflated from one
 * layout, and keeps at most one of them selected, marked by its visible background. The selection
 * moves in two ways. selectNextPage cycles timer, speed, temperature and back, skipping disabled
 * pages. A jog-dial touch inside a page is reported through viewStateCallback. Both paths write
 * the shared currentPage field, which increase and decrease forward to. The pages list stays empty
 * until setPages is called, so hiding backgrounds and bindCookParams do nothing before that.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.cook.control.CookParamSet;
import app.download.DeviceStateManager;
import device.control.DeviceManager;

import com.velronex.device.mc30.R;
import com.dalrodor.library.device.widget.veltatra.CookViewStateCallback;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageRotateClassicView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageSpeedClassicView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTemperatureClassicView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerClassicView;

import java.util.ArrayList;
import java.util.List;

public class ManualCookClassicViewContainer extends RelativeLayout {

    private CookPageTimerClassicView timerView;
    private CookPageSpeedClassicView speedView;
    private CookPageRotateClassicView rotateView;
    private CookPageTemperatureClassicView temperatureView;
    /**
     * Page that increase and decrease act on and whose background is shown; null means no page is
     * selected, as after construction or reset.
     */
    private CookPageBaseView currentPage;

    /**
     * Filled only by setPages; hideAllBackgrounds and bindCookParams loop over this list rather
     * than over the four fields.
     */
    protected List<CookPageBaseView> pages = new ArrayList<>();

    public ManualCookClassicViewContainer(Context context) {
        this(context, null);
    }

    public ManualCookClassicViewContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualCookClassicViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_manual_cooking_classic_view_container, this);
        bindViews(v);
    }

    /**
     * Walks the timer, speed, temperature ring from the given page and returns the first one whose
     * isEnable() is true. Example: with the speed page disabled, a call with speedView moves on to
     * temperatureView and returns it if that page is enabled. A disabled page outside the ring,
     * such as the rotate page, yields null.
     */
    private CookPageBaseView findEnabledPage(CookPageBaseView currentPage) {
        if (currentPage.isEnable()) {
            return currentPage;
        }
        if (currentPage == timerView) {
            return findEnabledPage(speedView);
        } else if (currentPage == speedView) {
            return findEnabledPage(temperatureView);
        } else if (currentPage == temperatureView) {
            return findEnabledPage(timerView);
        }
        return null;
    }

    private boolean isCurrentPage(CookPageBaseView currentPage) {
        return this.currentPage != null && this.currentPage == currentPage;
    }

    private void bindViews(View v) {
        timerView = v.findViewById(R.id.layout_manual_cooking_classic_timer_view);
        speedView = v.findViewById(R.id.layout_manual_cooking_classic_speed_view);
        rotateView = v.findViewById(R.id.layout_manual_cooking_classic_rotate_view);
        temperatureView = v.findViewById(R.id.layout_manual_cooking_classic_temperature_view);

        // The rotate page gets no jog-dial callback, so touches on it never select it.
        // viewStateCallback is already set here because instance field initializers run before the
        // constructor body that calls bindViews.
        timerView.setJogDialClickEvent(viewStateCallback);
        speedView.setJogDialClickEvent(viewStateCallback);
        temperatureView.setJogDialClickEvent(viewStateCallback);
    }

    protected CookPageBaseView findPageOf(View v) {
        // Assumes the touched view sits exactly two levels below its page; the cast fails
        // otherwise, which is why the callback checks isPageView first.
        return (CookPageBaseView) v.getParent().getParent();
    }

    public void hideAllBackgrounds() {
        for (CookPageBaseView page : pages) {
            page.setBackgroundVisibility(View.GONE);
        }
    }

    public void bindCookParams(CookParamSet cookParamSet, LifecycleOwner lifecycleOwner, int startTemperature) {
        for (CookPageBaseView page : pages) {
            // Same value for every page: true only when the device reports running, its start
            // temperature equals the given one, and a timer setting exists. It is passed to the
            // timer and temperature pages.
            boolean countDownAutoStart = DeviceStateManager.getInstance().isRunning() && DeviceStateManager.getInstance().getStartTemperature() == startTemperature &&
                    DeviceManager.getInstance().getDeviceState().getTimerSetting() != null;
            if (page instanceof CookPageTimerClassicView) {
                CookTimerParam timerParam = (CookTimerParam) cookParamSet.findParamByType(2);
                ((CookPageTimerClassicView) page).initCookTimerParam(lifecycleOwner, cookParamSet.getTimerParam(), timerParam, countDownAutoStart);
            } else if (page instanceof CookPageSpeedClassicView) {
                ((CookPageSpeedClassicView) page).initCookSpeedParam(lifecycleOwner, cookParamSet.getSpeedParam());
            } else if (page instanceof CookPageRotateClassicView) {
                ((CookPageRotateClassicView) page).initCookRotateParam(cookParamSet.getRotateParam());
            } else if (page instanceof CookPageTemperatureClassicView) {
                ((CookPageTemperatureClassicView) page).initCookTemperatureParam(cookParamSet.getTemperatureParam(),
                        DeviceManager.getInstance().getDeviceState().getTemperature().get(),
                        countDownAutoStart);
            }
        }
    }

    /**
     * Adds the four page views to the caller's list and then keeps that same list object, so later
     * changes the caller makes through it show up here too.
     */
    public void setPages(List<CookPageBaseView> pages) {
        pages.add(speedView);
        pages.add(timerView);
        pages.add(rotateView);
        pages.add(temperatureView);
        this.pages = pages;
    }

    public void reset() {
        currentPage = null;
        hideAllBackgrounds();
    }

    /**
     * A touch on a page's jog dial selects that page. Backgrounds are hidden only when the
     * selection changes, and the touched page's background is shown either way.
     */
    private CookViewStateCallback viewStateCallback = new CookViewStateCallback() {
        @Override
        public void onViewTouchEvent(View v, int action) {
            if (!isPageView(v)) {
                return;
            }
            CookPageBaseView page = findPageOf(v);
            if (!isCurrentPage(page)) {
                hideAllBackgrounds();
                currentPage = page;
            }
            currentPage.setBackgroundVisibility(View.VISIBLE);
        }
    };

    /**
     * True only when the view has a grandparent and that grandparent is a CookPageBaseView; this
     * guards the unchecked cast in findPageOf.
     */
    protected boolean isPageView(View v) {
        ViewParent viewParent = v.getParent();
        if (viewParent == null) {
            return false;
        }

        viewParent = viewParent.getParent();
        if (viewParent == null) {
            return false;
        }

        return viewParent instanceof CookPageBaseView;
    }

    /**
     * Advances the selection one step round the ring. From no selection it starts at the timer;
     * from the timer it tries speed, from speed temperature, and from temperature the timer, each
     * time skipping disabled pages through findEnabledPage. Example: timer current, speed
     * disabled, temperature enabled gives temperature.
     */
    public void selectNextPage() {

        if (currentPage != null) {
            hideAllBackgrounds();
        }

        CookPageBaseView calculatePage = null;

        if (currentPage == null) {
            calculatePage = findEnabledPage(timerView);
        } else if (currentPage == timerView) {
            calculatePage = findEnabledPage(speedView);
        } else if (currentPage == speedView) {
            calculatePage = findEnabledPage(temperatureView);
        } else if (currentPage == temperatureView) {
            calculatePage = findEnabledPage(timerView);
        }

        if (currentPage != calculatePage) {
            currentPage = calculatePage;
        }

        if (currentPage != null) {
            currentPage.setBackgroundVisibility(View.VISIBLE);
        }
    }

    public void decrease() {
        if (currentPage != null) {
            currentPage.minus();
        }
    }

    public void increase() {
        if (currentPage != null) {
            currentPage.add();
        }
    }

    public void resetTemperature() {
        temperatureView.reset();
    }

    public CookPageRotateClassicView getRotateView() {
        return rotateView;
    }

    public CookPageSpeedClassicView getSpeedView() {
        return speedView;
    }

    public CookPageTemperatureClassicView getTemperatureView() {
        return temperatureView;
    }

    public CookPageTimerClassicView getTimerView() {
        return timerView;
    }

    /**
     * Disabling the timer makes selectNextPage and findEnabledPage pass over it.
     */
    public void setTimerViewEnableState(boolean enable) {
        if (timerView != null) {
            timerView.setEnable(enable);
        }
    }
}
