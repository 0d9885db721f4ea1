/*
 * Connects the tab strip, pager adapter and jog dial to the page views of the manual cooking
 * screen. Turning the dial adds to or subtracts from the value of the page shown in the pager, but
 * only while a tab is selected, and a click confirms the speed. setupPages queues a one-time guide
 * overlay for the current page. Its listener disables the tabs, title, start and reset controls
 * while the overlay is shown and re-enables them when it closes.
 */
package com.velronex.device.fragments.manualcook;

import android.view.View;

import app.ui.adapter.CookPagerAdapter;
import app.download.GuideHelpManager;

import com.velronex.device.fragments.manualcook.modern.ManualCookRootFragment;
import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskParam;
import com.dalrodor.library.common.widget.guidehelp.OnGuideHelpMaskListener;
import com.dalrodor.library.device.widget.veltatra.page.CookPageBaseView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageRotateModernView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageSpeedModernView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTemperatureModernView;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerModernView;
import com.dalrodor.library.device.widget.veltatra.tab.ControlTabView;
import com.dalrodor.library.util.ScreenUtils;

public abstract class ManualCookBaseFragment extends ManualCookRootFragment {
    private boolean shouldConfirmCurrentPage() {
        // The -1 check comes first so that pageViews is never indexed with it.
        return selectedIndex != -1 && pageViews.get(selectedIndex).isShouldConfirmChange();
    }



    @Override
    protected void setupCookingContent() {
        CookPagerAdapter adapter = new CookPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initToolbar(View view) {
        tabView = view.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_tab);
        tabView.setPadding(ScreenUtils.dp2px(context, 50.0F), 0, 0, 0);
        tabView.setManualCookingItems(veltaTraViews);
        tabView.setTabChangedListener(this);
    }

    protected void setTabsEnabled(boolean enable) {
        jogDialEnabled = enable;
        titleView.setTitleClickAble(enable);
        tabView.setTabEnable(enable);
        // A resumable state lets the footer recompute the start button itself instead of forcing
        // it to the enable flag.
        if (cookState.canResume()) {
            footerView.updateStartButton();
        } else {
            footerView.setStartEnabled(enable);
        }
        footerView.setResetEnabled(enable);
    }

    @Override
    public void onClick() {
        // Speed is confirmed only when the session is not resumable and the selected page asks for
        // confirmation.
        if (!cookState.canResume() && shouldConfirmCurrentPage()) {
            timerController.confirmSpeed();
        }
    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onStopLongPress() {

    }

    @Override
    public boolean onTurnLeft() {
        // Without a selected tab the turn is ignored. Either way it returns true to consume the
        // dial event.
        if (tabView.getTabSelectedItem() != null) {
            // Uses the pager's current item rather than selectedIndex to choose the page.
            View pageBaseView = pageViews.get(viewPager.getCurrentItem());
            ((CookPageBaseView) pageBaseView).minus();
        }
        return true;
    }

    @Override
    public boolean onTurnRight() {
        if (tabView.getTabSelectedItem() != null) {
            View pageBaseView = pageViews.get(viewPager.getCurrentItem());
            ((CookPageBaseView) pageBaseView).add();
        }
        return true;
    }

    /**
     *  function name:  setupPages
     *  function: 设置不同类型的引导帮助层。
     */
    @Override
    protected void setupPages() {
        // Returns early when all manual-cook guides have been shown or no page is selected.
        if (GuideHelpManager.isManualCookGuidesShown()) {
            return;
        }
        if (selectedIndex == -1) {
            return;
        }
        View currentView = pageViews.get(selectedIndex);
        OnGuideHelpMaskListener onGuideHelpMaskListener = new OnGuideHelpMaskListener() {
            @Override
            public GuideHelpMaskParam refresh(String sp) {
                // Maps each guide key to the builder for that control. An unknown key yields null.
                if (sp.equals("sp_guide_help_manual_cook_control_timer")) {
                    return GuideHelpManager.buildTimerJogdialParam(((CookPageBaseView)currentView).getGuideHelpTargetView());
                } else if (sp.equals("sp_guide_help_manual_cook_control_temperature")) {
                    return GuideHelpManager.buildTemperatureJogdialParam(((CookPageBaseView)currentView).getGuideHelpTargetView());
                } else if (sp.equals("sp_guide_help_manual_cook_control_speed")) {
                    return GuideHelpManager.buildSpeedJogdialParam(((CookPageBaseView)currentView).getGuideHelpTargetView());
                } else if (sp.equals("sp_guide_help_manual_cook_control_rotate")) {
                    return GuideHelpManager.buildManualRotateJogdialParam(((CookPageBaseView)currentView).getGuideHelpTargetView());
                }
                return null;
            }

            @Override
            public void onClose(String sp, View decorView) {
                setTabsEnabled(true);

            }

            @Override
            public void onShowBefore(String sp) {
                // Controls stay disabled from just before the overlay appears until onClose
                // re-enables them.
                setTabsEnabled(false);
            }

            @Override
            public void onSkip() {
                //Empty
            }
        };
        Runnable runnable;
        // Only the timer page checks its own shown flag here. The other pages rely on the guide
        // manager to skip guides already shown.
        if (currentView instanceof CookPageTimerModernView && !GuideHelpManager.isGuideShown(context, "sp_guide_help_manual_cook_control_timer")) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    GuideHelpManager.showTimerGuide(((CookPageBaseView) currentView).getGuideHelpTargetView(), onGuideHelpMaskListener);
                }
            };
        } else if (currentView instanceof CookPageTemperatureModernView) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    GuideHelpManager.showTemperatureGuide(((CookPageBaseView) currentView).getGuideHelpTargetView(), onGuideHelpMaskListener);
                }
            };
        } else if (currentView instanceof CookPageSpeedModernView) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    GuideHelpManager.showSpeedGuide(((CookPageBaseView) currentView).getGuideHelpTargetView(), onGuideHelpMaskListener);
                }
            };
        } else if (currentView instanceof CookPageRotateModernView) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    GuideHelpManager.showRotateGuide(((CookPageBaseView) currentView).getGuideHelpTargetView(), onGuideHelpMaskListener);
                }
            };
        } else {
            return;
        }
        // View.post queues the runnable on the UI thread's message queue instead of running it
        // synchronously.
        currentView.post(runnable);
    }


}
