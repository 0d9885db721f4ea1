/*
 * Drives the visibility and enabled state of the manual cooking controls, and the text theme of
 * the scale and turbo page, from the cooking state machine and parameter set. The constructor
 * binds views and attaches the single click listener. setCookStatus and setCookSettings must be
 * called before most update methods, which read both without null checks. actionPanel and the
 * scale and turbo page are optional and checked for null. Each show method sets the controls for
 * one cooking state, and updateStartState picks the layout from the idle flag.
 */
package app.cook.control;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.cooking.state2.CookingStateMachine;
import app.cooking.state.contract.CookStatus;

import com.velronex.device.mc30.R;
import com.velronex.device.widget.ManualScaleAndTurboPageView;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;

public class ManualCookView {

    protected ShadowLayout startShadowLayout;
    protected ShadowLayout resumeShadowLayout;
    protected CommonTextView startButton;
    protected CommonTextView startOverButton;
    protected CommonTextView resumeButton;
    protected CommonTextView pauseButton;
    protected CommonTextView stopButton;
    protected LinearLayout resetLayout;
    protected View backButton;
    protected CookingTopTipView actionPanel;
    /**
     * Supplies the current status, which drives visibility, and the monitor that provides cook
     * level, remaining time and power.
     */
    protected CookingStateMachine cookStatus;
    protected CookParamSet cookSettings;

    private ManualScaleAndTurboPageView scaleTurboPageView;

    /**
     * bindViews is overridable, so a subclass override runs here, before that subclass's own field
     * initialisers.
     */
    public ManualCookView(Context context, View rootView, View.OnClickListener listener) {
        bindViews(rootView, listener);
    }

    public void clearListeners() {
        // Do nothing
    }

    /**
     * Compares the current visibility first so that an unchanged value is not set again.
     */
    public void setResetVisibility(int v) {
        int mv = resetLayout.getVisibility();
        if (mv != v)
            resetLayout.setVisibility(v);
    }

    /**
     * The back control is cast to CommonTextView, so the layout must use that type for this ID or
     * binding throws.
     */
    public void bindViews(View rootView, View.OnClickListener listener) {
        startShadowLayout = rootView.findViewById(R.id.fragment_manual_cook_base_fl_start_shadow_layout);
        resumeShadowLayout = rootView.findViewById(R.id.fragment_manual_cook_base_fl_resume_shadow_layout);
        startButton = rootView.findViewById(R.id.fragment_manual_cook_base_tv_start);
        startOverButton = rootView.findViewById(R.id.fragment_manual_cook_base_tv_start_over);
        pauseButton = rootView.findViewById(R.id.fragment_manual_cook_base_tv_pause);
        resumeButton = rootView.findViewById(R.id.fragment_manual_cook_base_tv_resume);
        stopButton = rootView.findViewById(R.id.fragment_manual_cook_base_tv_stop);
        resetLayout = rootView.findViewById(R.id.fragment_manual_cook_base_ll_reset_to_default);
        backButton = rootView.findViewById(R.id.fragment_manual_cook_base_tv_back);

        startButton.setScaleClickListener(listener);
        startOverButton.setScaleClickListener(listener);
        resumeButton.setScaleClickListener(listener);
        pauseButton.setScaleClickListener(listener);
        stopButton.setScaleClickListener(listener);
        resetLayout.setOnClickListener(listener);
        ((CommonTextView) backButton).setScaleClickListener(listener);
    }

    public void setCookSettings(CookParamSet cookSettings) {
        this.cookSettings = cookSettings;
    }

    public void setActionPanel(CookingTopTipView actionPanel) {
        this.actionPanel = actionPanel;
    }

    public void setCookStatus(CookingStateMachine cookStatus) {
        this.cookStatus = cookStatus;
    }

    public void setScaleTurboPageView(ManualScaleAndTurboPageView scaleTurboPageView) {
        this.scaleTurboPageView = scaleTurboPageView;
    }

    public void setResetEnabled(boolean enabled) {
        resetLayout.setEnabled(enabled);
    }

    /**
     * Idle shows only the start shadow; any other state shows back instead. The cooking tip is
     * hidden, and the top tip is recomputed afterwards.
     */
    public void updateStartState() {
        boolean isStart = cookStatus.getCurrentState().isIdle();
        resumeShadowLayout.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        startOverButton.setVisibility(View.GONE);
        startShadowLayout.setVisibility(isStart ? View.VISIBLE : View.GONE);
        backButton.setVisibility(isStart ? View.GONE : View.VISIBLE);
        updateStartButton();
        if (actionPanel != null)
            actionPanel.setCookingTipVisibility(View.GONE);
        updateActionPanel();
    }

    /**
     * Only touches the button when its enabled state actually changes.
     */
    public void setStartEnabled(boolean enable) {
        if (startButton.isEnabled() != enable) {
            startButton.setEnabled(enable);
        }
    }

    public void onTimerTick(int second) {
        // Do nothing
    }

    /**
     * Paused shows resume and stop, and running shows pause. The start shadow is shown only when
     * idle and not completed. Back, start-over and reset are always hidden here.
     */
    public void showCookingState() {
        CookStatus cookStatus = this.cookStatus.getCurrentState();
        resumeShadowLayout.setVisibility(cookStatus.isPaused() ? View.VISIBLE : View.GONE);
        stopButton.setVisibility(cookStatus.isPaused() ? View.VISIBLE : View.GONE);
        pauseButton.setVisibility(cookStatus.isRunning() ? View.VISIBLE : View.GONE);
        startShadowLayout.setVisibility((!cookStatus.isIdle() || cookStatus.isCompleted()) ? View.GONE : View.VISIBLE);
        backButton.setVisibility(View.GONE);
        startOverButton.setVisibility(View.GONE);

        updateBottomBar();
        setResetVisibility(View.GONE);
        updateActionPanel();
    }

    /**
     * true selects the dark text colour and false selects white; it does nothing until the page
     * view is set.
     */
    public void setScaleTheme(boolean darkTheme) {
        if (scaleTurboPageView != null) {
            scaleTurboPageView.setScaleTextColor(darkTheme ?
                    com.dalrodor.library.auth.R.color.lib_res_color_text_black_4b4b4b : com.dalrodor.library.auth.R.color.lib_res_color_text_white);
        }
    }

    public void setStartShadowVisibility(int v) {
        int mv = startShadowLayout.getVisibility();
        if (mv != v)
            startShadowLayout.setVisibility(v);
    }

    public void showPausedState() {
        startOverButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        startShadowLayout.setVisibility(View.GONE);
        resumeShadowLayout.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        setScaleTheme(false);
        setTurboTheme(false);
        updateScaleEnabled();
        updateTurboPage();
    }

    public void setTurboTheme(boolean darkTheme) {
        if (scaleTurboPageView != null) {
            scaleTurboPageView.setTurboTextColor(darkTheme ?
                    com.dalrodor.library.auth.R.color.lib_res_color_text_black_4b4b4b : com.dalrodor.library.auth.R.color.lib_res_color_text_white);
        }
    }

    public void onCookTick(int second) {
        // Do nothing
    }

    public void showStoppedState() {
        pauseButton.setVisibility(View.GONE);
        resumeShadowLayout.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        startOverButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        setScaleTheme(false);
        setTurboTheme(false);
        updateScaleEnabled();
        updateTurboPage();
    }

    /**
     * Dark text unless value is -1 while cooking is in progress. Example: -1 in progress gives
     * white; 3 gives dark; -1 when not in progress gives dark.
     */
    public void updateScaleItem(int value) {
        if (!cookSettings.getCookingParam().isShowScaleItem())
            return;
        if (scaleTurboPageView != null) {
            CookStatus cookStatus = this.cookStatus.getCurrentState();
            boolean darkTheme = (value != -1 || !cookStatus.isInProgress());
            setScaleTheme(darkTheme);
        }
    }

    /**
     * Despite its name, this shows the paused controls, resume and stop, and resets both themes to
     * white.
     */
    public void showResumingState() {
        startOverButton.setVisibility(View.GONE);
        resumeShadowLayout.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.VISIBLE);
        startShadowLayout.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        setScaleTheme(false);
        setTurboTheme(false);
        updateScaleEnabled();
        updateTurboPage();
    }

    /**
     * Same colour rule as updateScaleItem, applied to the turbo item and gated by the turbo
     * visibility flag.
     */
    public void updateTurboItem(int value) {
        if (!cookSettings.getCookingParam().isShowTurboItem())
            return;
        if (scaleTurboPageView != null) {
            CookStatus cookStatus = this.cookStatus.getCurrentState();
            boolean darkTheme = (value != -1 || !cookStatus.isInProgress());
            setTurboTheme(darkTheme);
        }
    }

    public void onCookStarted() {
        // Do nothing
    }

    /**
     * Shows only the start shadow. Themes and the scale and turbo page are left unchanged.
     */
    public void showIdleState() {
        pauseButton.setVisibility(View.GONE);
        resumeShadowLayout.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        startOverButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        startShadowLayout.setVisibility(View.VISIBLE);
    }

    public void showStartOverButton() {
        startOverButton.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other show methods, this one uses dark text for both scale and turbo.
     */
    public void showReadyState() {

        startShadowLayout.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        startOverButton.setVisibility(View.GONE);
        resumeShadowLayout.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        setScaleTheme(true);
        setTurboTheme(true);
        updateScaleEnabled();
        updateTurboPage();
    }

    /**
     * The top tip is visible only when the step count is 17 and the speed value is above 4.
     * Example: step 17 at speed 5 shows it; speed 4 hides it. The container is only ever made
     * visible here, never hidden.
     */
    protected void updateActionPanel() {
        if (cookSettings == null || actionPanel == null)
            return;
        boolean flag = (cookStatus.getStepCount() == 17 && cookSettings.getSpeedParam().getSpeedValue() > 4);
        if (flag) {
            actionPanel.setCookingTipContainerVisibility(View.VISIBLE);
        }
        actionPanel.setTopTipVisibility(flag ?
                View.VISIBLE : View.GONE);
    }

    /**
     * The monitor is read before the visibility check. The item is enabled when idle, or when the
     * cook level is 17 and not running; for example, level 17 while paused is enabled.
     */
    public void updateScaleEnabled() {
        int monitor = this.cookStatus.getMonitor().getCookLevel();
        if (!cookSettings.getCookingParam().isShowScaleItem())
            return;
        if (scaleTurboPageView != null) {
            CookStatus cookStatus = this.cookStatus.getCurrentState();
            boolean enable = (monitor == 17 && !cookStatus.isRunning()) || cookStatus.isIdle();
            scaleTurboPageView.setScaleItemEnabled(enable);
        }
    }

    /**
     * Acts only while idle. Start is enabled if the upward timer is available or the remaining
     * time is above zero, and a null time counts as zero. Example: remaining 0 without an upward
     * timer disables start.
     */
    public void updateStartButton() {
        if (!cookStatus.getCurrentState().isIdle())
            return;
        Long curTime = this.cookStatus.getMonitor().getRemainingTime().get();
        boolean timeAvailable = curTime != null && curTime > 0;
        setStartEnabled(cookSettings.getTimerParam().isUpwardTimerAvailable() || timeAvailable);
    }

    /**
     * The cooking tip is hidden while cooking is in progress and shown otherwise.
     */
    public void updateBottomBar() {
        if (actionPanel != null) {
            CookStatus status = this.cookStatus.getCurrentState();
            actionPanel.setCookingTipVisibility(status.isInProgress() ?
                    View.GONE : View.VISIBLE);
        }
    }

    /**
     * The power target is read before the visibility check, then passed to the page together with
     * whether the cook is idle.
     */
    public void updateTurboPage() {
        int target = this.cookStatus.getMonitor().getPower().get();
        if (!cookSettings.getCookingParam().isShowTurboItem())
            return;
        if (scaleTurboPageView != null) {
            CookStatus cookStatus = this.cookStatus.getCurrentState();
            scaleTurboPageView.updateTurboItem(target, cookStatus.isIdle());
        }
    }
}
