/*
 * Adapts the manual cook screen controller to the guided layout. It binds the same inherited
 * fields to guided view IDs and changes how the start and start-over controls appear. Because the
 * superclass constructor calls bindViews, this class's override runs during super(...) and uses
 * only its parameters. A completed cook shows start-over in place of the start shadow, and the
 * stopped state also shows start-over.
 */
package app.cook.control;

import android.content.Context;
import android.view.View;

import app.cooking.state.contract.CookStatus;

import com.velronex.device.mc30.R;

public class GuidedCookView extends ManualCookView {

    public GuidedCookView(Context context, View rootView, View.OnClickListener listener) {
        super(context, rootView, listener);
    }

    /**
     * Detaches every listener that bindViews attached.
     */
    @Override
    public void clearListeners() {
        startButton.setScaleClickListener(null);
        startOverButton.setScaleClickListener(null);
        resumeButton.setScaleClickListener(null);
        pauseButton.setScaleClickListener(null);
        stopButton.setScaleClickListener(null);
        resetLayout.setOnClickListener(null);
        backButton.setOnClickListener(null);
    }

    @Override
    public void bindViews(View rootView, View.OnClickListener listener) {
        startShadowLayout = rootView.findViewById(R.id.fragment_guided_cook_video_shadow_start);
        resumeShadowLayout = rootView.findViewById(R.id.fragment_guided_cook_base_fl_resume_shadow_layout);
        startButton = rootView.findViewById(R.id.fragment_guided_cook_video_btn_start);
        startOverButton = rootView.findViewById(R.id.fragment_guided_cooking_button_container_tv_start_over);
        pauseButton = rootView.findViewById(R.id.fragment_guided_cook_base_tv_pause);
        resumeButton = rootView.findViewById(R.id.fragment_guided_cook_base_tv_resume);
        stopButton = rootView.findViewById(R.id.fragment_guided_cook_base_tv_stop);
        resetLayout = rootView.findViewById(R.id.fragment_guided_cook_base_ll_reset_to_default);
        backButton = rootView.findViewById(R.id.fragment_guided_cook_base_ll_back);

        startButton.setScaleClickListener(listener);
        startOverButton.setScaleClickListener(listener);
        resumeButton.setScaleClickListener(listener);
        pauseButton.setScaleClickListener(listener);
        stopButton.setScaleClickListener(listener);
        resetLayout.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
    }

    @Override
    public void updateStartState() {
        CookStatus cookStatus = this.cookStatus.getCurrentState();
        boolean isStart = cookStatus.isIdle();
        resumeShadowLayout.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        startShadowLayout.setVisibility(isStart && !cookStatus.isCompleted() ? View.VISIBLE : View.GONE);
        startOverButton.setVisibility(cookStatus.isCompleted() ? View.VISIBLE : View.GONE);
        updateStartButton();
        backButton.setVisibility(isStart ? View.GONE : View.VISIBLE);
        if (actionPanel != null)
            actionPanel.setCookingTipVisibility(View.GONE);
        updateActionPanel();
    }

    @Override
    public void showCookingState() {
        super.showCookingState();
        CookStatus cookStatus = this.cookStatus.getCurrentState();
        startShadowLayout.setVisibility(cookStatus.isIdle() && !cookStatus.isCompleted()
                ? View.VISIBLE : View.GONE);
        startOverButton.setVisibility(cookStatus.isCompleted() ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void showStoppedState() {
        pauseButton.setVisibility(View.GONE);
        resumeShadowLayout.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        startOverButton.setVisibility(View.VISIBLE);
        startShadowLayout.setVisibility(View.GONE);
        setScaleTheme(false);
        setTurboTheme(false);
        updateScaleEnabled();
        updateTurboPage();
    }
}
