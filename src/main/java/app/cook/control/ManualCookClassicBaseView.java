/*
 * Drives a classic manual-cooking screen: stop, start, resume and cooking images, turbo and scale
 * items, and a tip view, in response to state callbacks defined by ManualCookView. In each show or
 * start state exactly one of the start, resume and cooking images is visible, and stop is enabled
 * only in the resuming state. Every state method except showIdleState then recomputes scale and
 * turbo enablement from cookStatus and the device temperature. Several overrides are empty, so
 * those hooks do nothing on this screen.
 */
package app.cook.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import device.control.DeviceManager;
import app.cooking.state2.CookingStateMachine;

import com.velronex.device.mc30.R;
import com.velronex.device.widget.ManualCookClassicCookingTipView;
import com.velronex.device.widget.ManualScaleAndTurboPageView;
import com.dalrodor.library.common.widget.text.CommonTextView;

public class ManualCookClassicBaseView extends ManualCookView {

    private ImageView stopImageView;
    private ImageView startImageView;
    private ImageView resumeImageView;
    private ImageView cookingView;
    protected CommonTextView turboItem;
    protected CommonTextView scaleItem;
    protected ManualCookClassicCookingTipView tipView;

    public ManualCookClassicBaseView(Context ctx, View view, View.OnClickListener clickListener) {
        super(ctx, view, clickListener);
        bindViews(view, clickListener);
    }

    @Override
    public void bindViews(View view, View.OnClickListener clickListener) {
        tipView = view.findViewById(R.id.fragment_manual_cook_classic_base_ll_cooking_tip);
        stopImageView = view.findViewById(R.id.fragment_manual_cook_classic_base_img_stop_cooking);
        // Stop starts disabled until showResumingState enables it.
        stopImageView.setEnabled(false);
        startImageView = view.findViewById(R.id.fragment_manual_cook_classic_base_img_start_cooking_view);
        resumeImageView = view.findViewById(R.id.fragment_manual_cook_classic_base_img_resume_cooking_view);
        cookingView = view.findViewById(R.id.fragment_manual_cook_classic_base_img_cooking_view);
        turboItem = view.findViewById(R.id.fragment_manual_cook_classic_base_tv_turbo_item);
        scaleItem = view.findViewById(R.id.fragment_manual_cook_classic_base_tv_scale_item);

        stopImageView.setOnClickListener(clickListener);
        startImageView.setOnClickListener(clickListener);
        resumeImageView.setOnClickListener(clickListener);
        cookingView.setOnClickListener(clickListener);
        // All six views share the one listener passed in. Turbo and scale attach it through
        // setScaleClickListener.
        turboItem.setScaleClickListener(clickListener);
        scaleItem.setScaleClickListener(clickListener);
    }

    @Override
    public void setCookSettings(CookParamSet cSetting) {
        super.setCookSettings(cSetting);
    }

    @Override
    public void setActionPanel(CookingTopTipView actionPanel) {
    }

    @Override
    public void setCookStatus(CookingStateMachine cookStatus) {
        super.setCookStatus(cookStatus);
    }

    @Override
    public void setScaleTurboPageView(ManualScaleAndTurboPageView scaleTurboPageView) {
    }

    @Override
    public void setResetVisibility(int newVisibility) {
    }

    @Override
    public void setResetEnabled(boolean isEnabled) {
        // resetLayout is an inherited field.
        resetLayout.setEnabled(isEnabled);
    }

    @Override
    public void updateStartState() {
    }

    @Override
    public void onTimerTick(int newVisibility) {
        // Visibility is set only when it differs. onCookTick does the same for the turbo item.
        if(scaleItem.getVisibility() != newVisibility) {
            scaleItem.setVisibility(newVisibility);
        }
    }

    @Override
    public void setStartEnabled(boolean enable) {
        // Enabled state and alpha change together (1 when enabled, 0.3 when not) and only on an
        // actual change.
        if (startImageView.isEnabled() != enable) {
            startImageView.setEnabled(enable);
            startImageView.setAlpha(enable ? 1f : 0.3f);
        }
    }

    @Override
    public void showCookingState() {

    }

    @Override
    public void showPausedState() {
        tipView.hideAll();
        startImageView.setVisibility(View.GONE);
        resumeImageView.setVisibility(View.GONE);
        cookingView.setVisibility(View.VISIBLE);
        stopImageView.setEnabled(false);
        updateScaleEnabled();
        updateTurboPage();
    }

    @Override
    public void onCookTick(int newVisibility) {
        if(turboItem.getVisibility() != newVisibility) {
            turboItem.setVisibility(newVisibility);
        }
    }

    @Override
    public void showStoppedState() {
        tipView.showDone();
        startImageView.setVisibility(View.VISIBLE);
        resumeImageView.setVisibility(View.GONE);
        cookingView.setVisibility(View.GONE);
        stopImageView.setEnabled(false);
        updateScaleEnabled();
        updateTurboPage();
    }

    @Override
    public void showResumingState() {
        tipView.showPaused();
        startImageView.setVisibility(View.GONE);
        resumeImageView.setVisibility(View.VISIBLE);
        cookingView.setVisibility(View.GONE);
        stopImageView.setEnabled(true);
        updateScaleEnabled();
        updateTurboPage();
    }

    @Override
    public void onCookStarted() {
        tipView.showTemperatureView();
        startImageView.setVisibility(View.GONE);
        resumeImageView.setVisibility(View.GONE);
        cookingView.setVisibility(View.VISIBLE);
        stopImageView.setEnabled(false);
        updateScaleEnabled();
        updateTurboPage();
    }

    @Override
    public void showIdleState() {
        tipView.hideAll();
        startImageView.setVisibility(View.VISIBLE);
        resumeImageView.setVisibility(View.GONE);
        cookingView.setVisibility(View.GONE);
        // Unlike the other states, idle leaves the scale and turbo enablement untouched.
        stopImageView.setEnabled(false);
    }

    @Override
    public void showReadyState() {
        tipView.hideAll();
        startImageView.setVisibility(View.VISIBLE);
        resumeImageView.setVisibility(View.GONE);
        cookingView.setVisibility(View.GONE);
        stopImageView.setEnabled(false);
        updateScaleEnabled();
        updateTurboPage();
    }

    @Override
    public void updateScaleEnabled() {
        // Scale is enabled when canResume holds, or when canStart holds with step count 17.
        boolean isPrepare = cookStatus.canResume();
        boolean isManualCurrentMode = (cookStatus.canStart()) && (cookStatus.getStepCount() == 17);
        scaleItem.setEnabled(isPrepare || isManualCurrentMode);
    }

    @Override
    public void updateStartButton() {
        // Runs only in an active state. Start is enabled by an upward timer or by a positive
        // remaining time; a null remaining time counts as none.
        if (!cookStatus.getCurrentState().isActive()) {
            return;
        }
        Long countDownSeconds = cookStatus.getMonitor().getRemainingTime().get();
        boolean hasCountSeconds =  (countDownSeconds != null) && (countDownSeconds > 0);
        setStartEnabled(cookSettings.getTimerParam().isUpwardTimerAvailable() || hasCountSeconds);
    }

    @Override
    public void updateBottomBar() {
    }

    @Override
    public void updateTurboPage() {
        // Turbo needs a device temperature below 60 and canResume. For example, 59 enables it at
        // alpha 1, and 60 disables it at 0.3.
        int temperature = DeviceManager.getInstance().getDeviceState().getTemperature().get();
        int MAX_TEMP = 60;
        boolean enable = temperature < MAX_TEMP && cookStatus.canResume();
        turboItem.setEnabled(enable);
        turboItem.setAlpha(enable?1f:0.3f);
    }

    public ManualCookClassicCookingTipView getTipView() {
        return tipView;
    }
}
