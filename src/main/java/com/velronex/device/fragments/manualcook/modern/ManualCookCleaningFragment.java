/*
 * Drives the pre-cleaning screen, where a single cleaning tab chooses between a short and a long
 * run. The choice is kept in cookModeId as 14 for short and 15 for long. Each tab change pushes
 * that id and a matching heat level into cookState, then rewrites the tip, title and completion
 * texts on the cooking param. While the device is already cooking, the id comes from the running
 * mode instead of the stored field. The status callbacks lock the tab and switch its cooking look,
 * and only resetCook makes it clickable again.
 */
package com.velronex.device.fragments.manualcook.modern;

import android.annotation.SuppressLint;
import android.view.View;

import app.ui.adapter.CookPagerAdapter;
import app.download.DeviceStateManager;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.veltatra.entity.CookingParam;
import com.dalrodor.library.device.widget.veltatra.tab.ControlTabCleaningView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.ScreenUtils;

public class ManualCookCleaningFragment extends ManualCookRootFragment implements ControlTabCleaningView.OnTabItemChangedListener {

    /**
     * Starts at 14, the id the tab maps to short cleaning. OnTabItemChanged and initPages
     * overwrite it.
     */
    private int cookModeId = 14;
    /**
     * Created in setupListeners, which must run before any status callback or text helper below
     * touches it.
     */
    private ControlTabCleaningView cleaningTabView;

    @Override
    protected void initPages() {
        super.initPages();
        // Runs after the base pages are built, so a screen opened mid-cook adopts the running mode
        // id rather than the stored one.
        cookModeId = resolveCookModeId();
    }

    /**
     * Picks the mode id: while the device is cooking, 15 if the running mode is 15 and 14 for any
     * other running mode; when idle, the last mode chosen here.
     */
    private int resolveCookModeId() {
        // while cooking, follow the mode that is currently running
        if (DeviceStateManager.getCookStateController().isCooking()) {
            if (DeviceStateManager.getCookStateController().getCookMode() == 15) {
                return 15;
            } else {
                return 14;
            }
        } else {
            return cookModeId;
        }
    }

    @Override
    protected int getCookType() {
        // Reads the device state on every call, so the result can change between calls once
        // cooking starts or stops.
        return resolveCookModeId();
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        // Sets up the title here without calling the base version: view type 3, the gray back
        // icon, the pre-cleaning text and 600 dp converted to pixels. The back button is routed to
        // this fragment.
        titleView.setViewType(3);
        titleView.setLeftImgRes(R.drawable.lib_res_svg_back_gray);
        titleView.setTitleString(getString(R.string.pre_cleaning));
        titleView.setRootWidth(ScreenUtils.dp2px(context, 600.0F));
        titleView.setOnTitleLeftBtnClickListener(this);
    }

    @Override
    protected int getControlMode() {
        return 121;
    }

    @Override
    protected void initToolbar(View rootView) {
        // Binds the shared tab container that setupListeners later fills, with tab changes
        // reported back to this fragment.
        tabView = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_base_tab);
        tabView.setTabChangedListener(this);
    }

    @Override
    protected void setupListeners(View rootView) {
        super.setupListeners(rootView);
        // The flag is true only when the resolved type is 14, the id this fragment uses for short
        // cleaning.
        cleaningTabView = new ControlTabCleaningView(context, cookParams.getTimerParam(), getCookType() == 14);
        cleaningTabView.setTabItemChangedListener(this);
        tabView.setManualCookingSingleItem(cleaningTabView);
    }


    @SuppressLint("StringFormatInvalid")
    private void showTurboDialog() {
        // The mode label is lowercased to sit inside the tip sentence; the completion text in
        // setupScaleItem uses it unchanged.
        String cleaningType = cleaningTabView.getCleaningModeText().toLowerCase();
        String content;
        content = String.format(context.getString(R.string.cleaning_manual_mode_tip_add_water), cleaningType);

        // Without an overlay the tip is built but not shown. Otherwise the text goes into the
        // first child of the tip view, cast to CommonTextView.
        if (overlayView != null) {
            ((CommonTextView) overlayView.getCookingTipView().getChildAt(0)).setText(content);
        }
    }

    @Override
    protected void setupPages() {

    }

    @Override
    protected void setupCookingContent() {
        // setupPages builds nothing, so the adapter wraps whatever pageViews the base class holds.
        viewPager.setAdapter(new CookPagerAdapter(pageViews));
    }


    @SuppressLint("StringFormatInvalid")
    protected void setupScaleItem() {
        CookingParam scaleCookingParam = cookParams.getCookingParam();
        String cleaningModeText = cleaningTabView.getCleaningModeText();
        // States 2 and 3 both get the same ongoing title, short or long depending on the tab.
        scaleCookingParam.getCookingViewEntityByState(2).setCookTitleText(cleaningTabView.isShortCleaningMode()
                ? context.getString(R.string.short_cleaning_ongoing)
                : (context.getString(R.string.long_cleaning_ongoing)));

        scaleCookingParam.getCookingViewEntityByState(3).setCookTitleText(cleaningTabView.isShortCleaningMode()
                ? context.getString(R.string.short_cleaning_ongoing)
                : (context.getString(R.string.long_cleaning_ongoing)));

        String finishContent = String.format(context.getString(R.string.manual_cooking_has_completed), cleaningTabView.getCleaningModeText());
        // State 6 gets the completion message with the mode label filled in.
        scaleCookingParam.getCookingViewEntityByState(6).setCookContentText(finishContent);
    }

    protected void setupTurboItem() {
        CookingParam scaleCookingParam = cookParams.getCookingParam();

        scaleCookingParam.updateCookTitleText(cleaningTabView.isShortCleaningMode()
                ? context.getString(R.string.short_cleaning_ongoing)
                : (context.getString(R.string.long_cleaning_ongoing)));
    }

    @Override
    public void OnTabItemChanged() {
        // The id is updated first so that the step count and monitor level below receive the new
        // value, and the texts are rebuilt last from the tab's current mode. Example: choosing
        // long gives id 15 and heat level 122; choosing short gives 14 and 121.
        cookModeId = cleaningTabView.isShortCleaningMode()
                ? 14
                : 15;

        cookState.setHeatLevel(cleaningTabView.isShortCleaningMode()
                ? 121
                : 122);
        cookState.setStepCount(cookModeId);
        cookState.getMonitor().setCookLevel(cookModeId);
        showTurboDialog();
        setupScaleItem();
        setupTurboItem();
    }


    /**
     * ---------------------------- Status control ---------------------------
     */

    @Override
    public void onCookDone() {
        super.onCookDone();
        // On completion the tab stays locked and shows the done status (false, true). The other
        // lock-out callbacks below pass (true, false) instead.
        cleaningTabView.setItemClickable(false);
        cleaningTabView.setViewCookingStatus(false, true);
    }

    @Override
    public void onFooterRefresh() {
        super.onFooterRefresh();

        cleaningTabView.setItemClickable(false);
        cleaningTabView.setViewCookingStatus(true, false);
    }

    @Override
    public void onCookReady() {
        super.onCookReady();

        cleaningTabView.setItemClickable(false);
        cleaningTabView.setViewCookingStatus(true, false);
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();

        cleaningTabView.setItemClickable(false);
        cleaningTabView.setViewCookingStatus(true, false);
    }

    @Override
    public void resetCookView() {
        super.resetCookView();

        cleaningTabView.setItemClickable(false);
        cleaningTabView.setViewCookingStatus(true, false);
    }

    @Override
    public void resetCook() {
        super.resetCook();
        // Only reset makes the items clickable again and reloads the timer param into the tab for
        // the next run.
        cleaningTabView.setItemClickable(true);
        cleaningTabView.setViewCookingStatus(false, false);
        cleaningTabView.updateCookTimerParam();

    }

    @Override
    protected void initCookSettings() {
        super.initCookSettings();
    }

    /**
     * JogDial Press
     */
    @Override
    public void onClick() {
        // A jog dial press marks the tab only when cookState reports it can resume; otherwise the
        // press is ignored.
        if (!cookState.canResume()) {
            return;
        }
        cleaningTabView.setJogDialSelected();
    }

    @Override
    public void onRelease() {

    }
}
