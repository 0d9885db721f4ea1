/*
 * Runs the egg cooking screen, where one egg tab picks size and flavor. Each pick looks up a cook
 * time and copies it into the timer params and the timer page. The tab's timer view can be toggled
 * to make the timer page active. The jog dial then either moves the egg selection or steps the
 * timer, depending on cook state and on whether an egg item is selected. Confirming the dialog
 * stores flavor and size in the device cook session, and the status callbacks lock the tab while
 * resetCook unlocks it.
 */
package com.velronex.device.fragments.manualcook.modern;

import android.view.View;

import app.ui.adapter.CookPagerAdapter;
import device.control.DeviceManager;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.widget.veltatra.OnControlClickListener;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.veltatra.page.CookPageTimerModernView;
import com.dalrodor.library.device.widget.veltatra.page.cookegg.CookEggParamCondition;
import com.dalrodor.library.device.widget.veltatra.tab.ControlTabCookEggView;
import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;
import com.dalrodor.library.device.widget.veltatra.tab.CookTimerView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.ScreenUtils;

public class ManualCookEggFragment extends ManualCookRootFragment {

    /**
     * Null until setupListeners creates it, which is why several status callbacks check it first.
     */
    private ControlTabCookEggView eggTabView;

    @Override
    protected int getCookType() {
        return 6;
    }

    @Override
    protected int getControlMode() {
        return 8;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        // Same title setup as the other modern screens, with the egg text uppercased.
        titleView.setViewType(3);
        titleView.setLeftImgRes(R.drawable.lib_res_svg_back_gray);
        titleView.setTitleString(getString(R.string.cooking_eggs).toUpperCase());
        titleView.setRootWidth(ScreenUtils.dp2px(context, 600.0F));
        titleView.setOnTitleLeftBtnClickListener(this);
    }

    @Override
    protected void initToolbar(View rootView) {
        tabView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_tab);
        tabView.setTabChangedListener(this);
    }

    @Override
    protected void setupListeners(View rootView) {
        super.setupListeners(rootView);
        // The stored timer level and power level serve as the default egg size and flavor.
        int defEggSize = cookState.getTimerLevel();
        int defEggFlavor = cookState.getPowerLevel();
        eggTabView = new ControlTabCookEggView(context, cookParams.getTimerParam(), defEggSize, defEggFlavor,
                new ControlTabCookEggView.EggCookingConditionListener() {
                    @Override
                    public void onEggFlavorChanged(int eggFlavor) {
                        // Each listener pairs the changed value with the tab's current value of
                        // the other, so a change to either one recomputes the time from both.
                        int eggSize = eggTabView.getCurEggSizeType();
                        applyEggCookTime(eggSize, eggFlavor);
                    }

                    @Override
                    public void onEggSizeChanged(int eggSize) {
                        int eggFlavor = eggTabView.getCurEggFlavor();
                        applyEggCookTime(eggSize, eggFlavor);
                    }
                });
        tabView.setManualCookingSingleItem(eggTabView);
        setupCookTimerView();
    }

    /**
     * apply the egg cook time according to the egg size and flavor
     */
    protected void applyEggCookTime(int eggSize, int eggFlavor) {
        // The time is looked up from size and flavor through the enum constant's
        // getCookTimerParam. The same hour, minute and second then go to the tab, to the type 2
        // param found in cookParams and to the current timer param. The type 2 timer page is
        // refreshed from that last copy, so all of them agree.
        CookTimerParam timerParam = CookEggParamCondition.COOK_EGG_SMALL_SIZE_SOFT_FLAVOR.getCookTimerParam(eggSize, eggFlavor);
        CookTimerParam defaultParam = (CookTimerParam) cookParams.findParamByType(2);
        eggTabView.refreshCookTimerParam(timerParam);
        defaultParam.setTimer(timerParam.getHour(), timerParam.getMinute(), timerParam.getSecond());
        cookParams.getTimerParam().setTimer(timerParam.getHour(), timerParam.getMinute(), timerParam.getSecond());
        ((CookPageTimerModernView) timerPanel.getPageByType(2)).setCookParams(cookParams.getTimerParam());
    }


    private boolean shouldConfirmPageChange() {
        // True when the page at selectedIndex asks for confirmation before a change.
        return pageViews.get(selectedIndex).isShouldConfirmChange();
    }

    private void setupCookTimerView() {
        CookTimerView cookTimerView = eggTabView.getCookTimerView();
        // A fixed height of 160 dp, converted to pixels.
        cookTimerView.setRootViewHeight(ScreenUtils.dp2px(context, 160.0F));
        tabView.setCookViewTag(cookTimerView);
        cookTimerView.setControlClickListener(new OnControlClickListener() {
            @Override
            public void click(VeltaTraBaseView view) {
                // Each click flips the selection. Selecting activates page 2 with the selected
                // background; deselecting calls resetTabAndPage and restores the plain background.
                cookTimerView.setSelected(!cookTimerView.isSelected());
                if (cookTimerView.isSelected()) {
                    // set timer active
                    ManualCookEggFragment.this.onPageSelected(2);
                    cookTimerView.setSelectedBackground();
                } else {
                    resetTabAndPage();
                    cookTimerView.setUnselectedBackground();
                }
            }

            @Override
            public void longClick(VeltaTraBaseView view) {
            }
        });
    }

    /**
     * No pages are built here; setupCookingContent wraps the inherited pageViews.
     */
    @Override
    protected void setupPages() {
    }

    @Override
    protected void setupCookingContent() {
        viewPager.setAdapter(new CookPagerAdapter(pageViews));
    }

    /**
     * set view pager reset
     */
    @Override
    protected void setViewPagerReset(boolean isDefaultJog) {
        // isDefaultJog is not read here. The pager always returns to page 0, the footer shows the
        // cooking state, and the timer view is deselected so its look matches.
        viewPager.setCurrentItem(0);
        footerView.showCookingState();
        eggTabView.getCookTimerView().setSelected(false);
        eggTabView.getCookTimerView().setUnselectedBackground();
    }

    /**
     * ---------------------------- Status control ---------------------------
     */
    @Override
    public void onCookDone() {
        super.onCookDone();
        eggTabView.setItemClickable(false);
        // On completion the tab stays locked with the done look (false, true). The other lock-out
        // callbacks also clear the jog dial highlight and pass (true, false).
        eggTabView.setViewCookingStatus(false, true);
    }

    @Override
    public void onFooterRefresh() {
        super.onFooterRefresh();
        if (eggTabView != null) {
            eggTabView.setItemClickable(false);
            eggTabView.clearJogDialSelectedUI();
            eggTabView.setViewCookingStatus(true, false);
        }
    }

    @Override
    public void onCookReady() {
        super.onCookReady();
        if (eggTabView != null) {
            eggTabView.setItemClickable(false);
            eggTabView.clearJogDialSelectedUI();
            eggTabView.setViewCookingStatus(true, false);
        }
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        if (eggTabView != null) {
            eggTabView.setItemClickable(false);
            eggTabView.clearJogDialSelectedUI();
            eggTabView.setViewCookingStatus(true, false);
        }
    }

    @Override
    public void resetCookView() {
        super.resetCookView();
        if (eggTabView != null) {
            eggTabView.setItemClickable(false);
            eggTabView.clearJogDialSelectedUI();
            eggTabView.setViewCookingStatus(true, false);
        }
    }

    @Override
    public void resetCook() {
        super.resetCook();
        if (eggTabView != null) {
            // Only reset unlocks the items and reloads the timer param into the tab.
            eggTabView.setItemClickable(true);
            eggTabView.setViewCookingStatus(false, false);
            eggTabView.updateCookTimerParam();
        }
    }

    @Override
    protected void onCookDialogClick(int from) {
        super.onCookDialogClick(from);
        // Only for dialog source 0 are the choices saved: flavor as power level and size as timer
        // level. This matches the pairing setupListeners uses when reading its defaults from
        // cookState.
        if (from == 0) {
            DeviceManager.getInstance().getDeviceState().getCookSession().setPowerLevel(eggTabView.getCurEggFlavor());
            DeviceManager.getInstance().getDeviceState().getCookSession().setTimerLevel(eggTabView.getCurEggSize());
        }
    }

    /**
     * JogDial
     */
    @Override
    public void onClick() {
        // A running cook ignores the press. If the state can resume, the press selects the tab by
        // jog dial. If it cannot, an info prompt plays only when the current page wants
        // confirmation and no egg item is selected.
        if (cookState.isCookingRunning()) {
            return;
        }

        if (cookState.canResume()) {
            eggTabView.setJogDialSelected();
        }

        if (!cookState.canResume() && shouldConfirmPageChange() && eggTabView.isEggItemsUnselected()) {
            dialogManager.playInfo();
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean onTurnLeft() {
        // Always returns true, so the turn is consumed even when nothing changes. When idle and
        // not ready to start, a selected egg item moves the selection; otherwise a selected timer
        // steps down. When running or ready, only the timer steps, and only if no egg item is
        // selected, so turning while running with an egg item selected does nothing.
        if (!isCookRunning() && !cookState.canStart()) {
            if (!eggTabView.isEggItemsUnselected()) {
                eggTabView.setJogDialTurnLeft();
                return true;
            } else {
                if (eggTabView.getCookTimerView().isSelected()) {
                    ((CookPageTimerModernView) timerPanel.getPageByType(2)).minus();
                }
                return true;
            }
        } else {
            if (eggTabView.isEggItemsUnselected()) {
                if (eggTabView.getCookTimerView().isSelected()) {
                    ((CookPageTimerModernView) timerPanel.getPageByType(2)).minus();
                }
            }
            return true;
        }
    }

    @Override
    public boolean onTurnRight() {
        // Mirrors onTurnLeft, with the tab turning right and the timer page adding instead of
        // subtracting.
        if (!isCookRunning() && !cookState.canStart()) {
            if (!eggTabView.isEggItemsUnselected()) {
                eggTabView.setJogDialTurnRight();
                return true;
            } else {
                if (eggTabView.getCookTimerView().isSelected()) {
                    ((CookPageTimerModernView) timerPanel.getPageByType(2)).add();
                }
                return true;
            }
        } else {
            if (eggTabView.isEggItemsUnselected()) {
                if (eggTabView.getCookTimerView().isSelected()) {
                    ((CookPageTimerModernView) timerPanel.getPageByType(2)).add();
                }
            }
            return true;
        }
    }
}
