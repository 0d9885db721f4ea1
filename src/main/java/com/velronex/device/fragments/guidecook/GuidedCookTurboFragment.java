/*
 * Drives a guided recipe's turbo step: the user starts turbo by holding a touch inside a circle at
 * the bottom of the arrow animation or by long-pressing the jog dial, and stops it by releasing. A
 * touch release takes effect only after 200 ms, through releaseRunnable posted on the root layout,
 * and the flags releasePending, longPressActive and turboStarted keep touch and jog input from
 * starting or stopping turbo twice. Device callbacks (onCookStart, onTimerStop, onDeviceIdle)
 * switch the view between its idle, running and done states, and timer ticks fill in the minutes
 * and seconds. Listeners added in bindContentView and initViews are removed in onDestroy.
 */
package com.velronex.device.fragments.guidecook;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.CookingSoundPlayer;
import app.cook.control.CookController;
import app.base.core.cook.callback.CookPageCallback;
import device.control.DeviceManager;
import app.base.core.device.listener.DeviceCommand;
import app.cook.core.device.listener.CookStateController;
import app.base.core.device.listener.TimerTickListener;
import device.led.LedManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.interfaces.OnJogDialStatusListener;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;

public class GuidedCookTurboFragment extends CookBaseFragmentRefactor implements CookPageCallback, OnJogDialStatusListener {

    private StepEntity step;
    /**
     * True between a touch release and the delayed stop; a new touch clears it and cancels the
     * pending stop.
     */
    private boolean releasePending;
    /**
     * Set while a jog dial long-press drives turbo, so a touch release does not stop it.
     */
    private boolean longPressActive;
    /**
     * Set when a touch starts turbo; it blocks a second start from repeated touch events and from
     * a jog long-press.
     */
    private boolean turboStarted;

    protected RelativeLayout rootLayout;
    private LinearLayout timerLayout;
    private CommonTextView
            minuteText,
            secondText,
            turboInfoText,
            valueText,
            titleText;
    private ImageView turboImage;
    private LottieAnimationView arrowAnimation;
    private LottieTask<LottieComposition> arrowDownComposition;
    private LottieTask<LottieComposition> arrowUpComposition;
    private LottieTask<LottieComposition> runningComposition;
    private Animation rotateAnimation;
    /**
     * Runs the delayed stop only if no touch has cleared releasePending since the runnable was
     * posted.
     */
    private final Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (releasePending) {
                onReleaseDelayed();
            }
        }
    };

    private void showStepInfo() {
        titleText.setText(step.getDescription());
        // The first device setting's time fills the value text; with no settings the value text
        // keeps its layout default.
        if (step.getDeviceSettings() != null && step.getDeviceSettings().size() > 0) {
            valueText.setText(step.getDeviceSettings().get(0).getTime() + "");
        }
    }

    /**
     * The three Lottie tasks load their assets asynchronously, and setAnimationComposition applies
     * each result when it is ready, so these tasks must exist before any state view is shown.
     */
    private void loadLottieAnimations() {
        arrowDownComposition = LottieCompositionFactory.fromAsset(context, "turboLottie/cooking_status_turbo_arrow_down_white.json");
        runningComposition = LottieCompositionFactory.fromAsset(context, "turboLottie/cooking_status_turbo_running.json");
        arrowUpComposition = LottieCompositionFactory.fromAsset(context, "turboLottie/cooking_status_turbo_arrow_up_white.json");
    }


    @Override
    protected void initCookSettings() {
        timerPanel = new CookController(this, cookState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guided_cook_turbo;
    }

    @Override
    protected void findViews(View view) {

    }

    private void setTimerFromParam() {
        // Writes the total seconds of the cook param found by type 2 into the device state's timer
        // override; this assumes that param exists and is a CookTimerParam.
        CookTimerParam cookTimerParam = (CookTimerParam) cookParams.findParamByType(2);
        DeviceManager.getInstance().getDeviceState().getTimerOverride().set(cookTimerParam.getTotalSeconds());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        arrowAnimation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the circle stops a touch-started turbo at once, skipping the 200
                // ms delay, and returning false leaves the event unconsumed.
                if (!isTouchInsideCircle(event.getX(), event.getY())) {
                    if (turboStarted) {
                        onReleaseDelayed();
                    }
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    // Each move repeats onTouchDown; once turboStarted is set, that only cancels a
                    // pending release, so moving does not resend the start command.
                    case MotionEvent.ACTION_MOVE:
                        onTouchDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onTouchUp();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Shows the ongoing logo spinning, the looping running animation and the countdown.
     */
    private void showRunningState() {
        turboImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_manual_cooking_turbo_ongoing_logo);
        startRotateAnimation();
        setAnimationComposition(arrowAnimation, runningComposition);
        loopAnimation(arrowAnimation);
        setTimerLayoutVisible(true);
        turboInfoText.setText(com.dalrodor.library.auth.R.string.blade_spinning_right_in_high_speed);
    }

    private void showDoneState() {
        // Swaps in the arrow-up composition; loopAnimation starts playback only if the view is not
        // already animating, so a view that is already looping keeps looping with the new
        // composition.
        setAnimationComposition(arrowAnimation, arrowUpComposition);
        loopAnimation(arrowAnimation);
        setTimerLayoutVisible(false);
        turboInfoText.setText(com.dalrodor.library.auth.R.string.time_out_release_to_start_new_session);
        LogUtils.Jennifer("sessionMillisSeconds  showTurboSessionDoneView");
        clearRotateAnimation();
        turboImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_release_white);
    }

    private void stopAnimation(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }
    }

    private void setAnimationComposition(LottieAnimationView lottieAnimationView, LottieTask<LottieComposition> composition) {
        // The composition is set only once the task delivers it, and only when it differs from the
        // one already shown.
        composition.addListener(lottieComposition -> {
            if (lottieComposition != null && lottieAnimationView.getComposition() != lottieComposition) {
                lottieAnimationView.setComposition(lottieComposition);
            }
        });
    }

    // Accepts touches inside a circle centred at the bottom middle of the view,
    // whose radius is half the view width minus 110dp.
    private boolean isTouchInsideCircle(float x, float y) {
        // Worked example: for a view 600 px wide and 300 px tall, with 110 dp equal to 165 px, the
        // centre is (300, 300). A touch at (300, 200) is 100 px away, and 100 + 165 <= 300 accepts
        // it; a touch at (300, 100) gives 200 + 165, which is refused.
        int radius = arrowAnimation.getWidth() / 2;
        int diameter = arrowAnimation.getHeight();
        return Math.sqrt(Math.pow(x - radius, 2) + Math.pow(y - diameter, 2)) + ScreenUtils.dp2px(context, 110) <= radius;
    }

    private void loopAnimation(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null && !lottieAnimationView.isAnimating()) {
            // A repeat count of -1 makes Lottie loop without end.
            lottieAnimationView.setRepeatCount(-1);
            lottieAnimationView.playAnimation();
        }
    }

    private void setMinuteText(String minute) {
        minuteText.setText(minute);
    }

    private void setSecondText(String second) {
        secondText.setText(second);
    }

    private void setTimerLayoutVisible(boolean state) {
        timerLayout.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    private void showIdleState(boolean isLoop) {
        clearRotateAnimation();
        turboImage.setRotation(0);
        turboImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_manual_cooking_turbo_start_logo);

        setAnimationComposition(arrowAnimation, arrowDownComposition);
        // At binding, showIdleState(false) only sets the composition, and onResume starts the
        // loop.
        if (isLoop) {
            loopAnimation(arrowAnimation);
        }
        setTimerLayoutVisible(false);
        turboInfoText.setText(com.dalrodor.library.auth.R.string.hold_the_screen_bottom_or_jog_dial_to_start_turbo);
    }


    public void initRotateAnimation() {
        rotateAnimation = AnimationUtils.loadAnimation(context, com.dalrodor.library.auth.R.anim.lib_res_anim_rotate_turbo_ongoing_logo);
        // Fixes the spin period at 1800 ms, whatever duration the animation resource sets.
        rotateAnimation.setDuration(1800);
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(3);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.turbo));
        titleView.setRootWidth(ScreenUtils.getScreenWidth(context));
        titleView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Going back resets the sound player, releases the presenter and ends any jog long-press
        // turbo through onStopLongPress.
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                CookingSoundPlayer.create(context).reset();
                releasePresenter();
                onStopLongPress();
            }
        });
    }

    @Override
    protected void bindContentView(View contentView) {
        super.bindContentView(contentView);
        rootLayout = contentView.findViewById(R.id.fragment_guided_cook_turbo_rl_root_layout);
        timerLayout = contentView.findViewById(R.id.fragment_guided_cook_turbo_ll_timer_layout);
        minuteText = contentView.findViewById(R.id.fragment_guided_cook_turbo_tv_minute);
        CommonTextView timerMarkText = contentView.findViewById(R.id.fragment_guided_cook_turbo_tv_timer_mark);
        secondText = contentView.findViewById(R.id.fragment_guided_cook_turbo_tv_second);
        turboInfoText = contentView.findViewById(R.id.fragment_guided_cook_turbo_tv_turbo_info);
        valueText = contentView.findViewById(R.id.fragment_guided_cook_turbo_tv_value);
        titleText = contentView.findViewById(R.id.fragment_guided_cook_turbo_tv_title);
        titleText.setMovementMethod(ScrollingMovementMethod.getInstance());
        arrowAnimation = contentView.findViewById(R.id.fragment_guided_cook_turbo_lottie_arrow_down);
        turboImage = contentView.findViewById(R.id.fragment_guided_cook_turbo_img_turbo);
        // showStartLogo writes to turboImage, which is bound just above, and showStepInfo needs
        // step to be set already. showIdleState runs after loadLottieAnimations because it passes
        // arrowDownComposition to setAnimationComposition.
        setTimerFromParam();
        showStartLogo();
        showStepInfo();
        registerCallback(this);
        initRotateAnimation();
        loadLottieAnimations();
        showIdleState(false);
        initTouchListener();
    }

    public void setTimeValue(int minute,int second) {
        LogUtils.Jennifer("sessionMillisSeconds  setTimeValue");
        // Pads single digits with a leading zero: 5 becomes "05" and 12 stays "12".
        setMinuteText(minute >= 10 ? "" + minute : "0" + minute);
        setSecondText(second >= 10 ? "" + second : "0" + second);
    }

    @Override
    protected int getCookType() {
        return 5;
    }

    /**
     * The page registered with DeviceManager by registerCallback; removed in onDestroy.
     */
    private CookStateController registeredPage;

    /**
     * Registers the page with DeviceManager, so that the device's end of turbo reaches its
     * onDeviceIdle.
     *
     * @param page the page to tell when the device is idle again
     */
    private void registerCallback(CookStateController page) {
        registeredPage = page;
        DeviceManager.getInstance().addListeners(page);
    }

    private TimerTickListener timerListener = new TimerTickListener() {
        @Override
        @MainThread
        public void onTimerTick(long tickMillis) {
            GuidedCookTurboFragment.this.onTimerTick(tickMillis);
        }
    };

    public void onTimerTick(long tickMillis) {
        // Worked example: 125400 ms gives 125 s, which is 2 minutes and 5 seconds, shown as 02 and
        // 05; any part below a second is dropped.
        int time = (int) (tickMillis / 1000);
        int minute = time / 60;
        int second = time % 60;

        setTimeValue(minute,second);
    }

    @Override
    protected void findCookViews(View cookView) {
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("key_cook_recipe_step_entity")) {
            step = (StepEntity) bundle.getSerializable("key_cook_recipe_step_entity");
        }
        // The state machine starts idle and needs its parameters (its controller) before any
        // touch or jog event can start turbo.
        cookState.setCurrentState(cookState.getIdleState());
        cookState.setController(cookParams);
        // The same tick listener instance is removed in onDestroy.
        DeviceManager.getInstance().addListeners(new DeviceCommand[]{timerListener});
    }

    @Override
    protected int getControlMode() {
        return 1;
    }

    @Override
    protected void setupListeners(View cookView) {

    }

    @Override
    public void onFooterRefresh() {

    }


    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onDeviceIdle() {
        // When the device reports idle, the LED goes off, the state machine steps back and the
        // done view asks the user to release.
        LedManager.getInstance().startOff();
        cookState.moveToPreviousStep();
        showDoneState();
    }

    protected void showStartLogo() {
        turboImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_manual_cooking_turbo_start_logo);
    }


    @Override
    public void onCookDone() {

    }

    @Override
    public void onTimerStop() {
        // A timer stop turns the LED off and returns to the looping idle view.
        LedManager.getInstance().startOff();
        showIdleState(true);
    }

    @Override
    public void onCookAborted() {

    }

    @Override
    public void onCookStart() {
        // When turbo starts on the device, the LED is set to breathe and the running view is
        // shown.
        LedManager.getInstance().startBreathe();
        showRunningState();
    }

    @Override
    public void onCookReady() {

    }

    @Override
    public void onDestroy() {
        // Animations stop first, then the tick listener and the registered page are removed, so
        // that no tick or idle callback reaches the views after destruction.
        super.onDestroy();
        releaseResources();
        DeviceManager.getInstance().removeListeners(new DeviceCommand[]{timerListener});
        if (registeredPage != null) {
            DeviceManager.getInstance().removeListeners(registeredPage);
        }
        DeviceManager.getInstance().releaseAll();
        timerPanel.setListener(null);
    }

    @Override
    protected void initToolbar(View toolbarView) {

    }


    public void releaseResources() {
        stopAnimation(arrowAnimation);
        clearRotateAnimation();
        // With the animation set to null, clearRotateAnimation no longer touches turboImage.
        rotateAnimation = null;
    }

    @Override
    protected void setupPages() {

    }

    @Override
    public void resetCook() {

    }


    @Override
    public void resetCookView() {

    }

    protected void onTouchDown() {
        // A touch within 200 ms of a release cancels the pending stop, so a brief lift keeps turbo
        // running.
        if (releasePending) {
            releasePending = false;
            rootLayout.removeCallbacks(releaseRunnable);
            LogUtils.Jennifer("initTurboTouchAction ACTION_DOWN, Type: TURBO_TOUCH_TYPE_TOUCHING");
        }

        // No start happens while the state machine is idle, while a jog long-press runs turbo, or
        // when a touch has already started it.
        if (cookState.isIdle() || longPressActive || turboStarted) {
            return;
        }

        startTurbo();
        LogUtils.Jennifer("initTurboTouchAction ACTION_DOWN, Type: TURBO_TOUCH_TYPE_TOUCHING");
    }

    protected void onTouchUp() {
        // A touch release is ignored while the jog dial holds turbo.
        if (longPressActive) {
            return;
        }
        // If the session has completed, a release resets to the looping idle view at once instead
        // of scheduling a stop.
        if (cookState.isStateCompleted()) {
            turboStarted = false;
            showIdleState(true);
            return;
        }
        if (!releasePending) {
            // Stop only once the release has lasted 200 ms; a new touch cancels it
            releasePending = true;
            rootLayout.postDelayed(releaseRunnable, 200);
            LogUtils.Jennifer("initTurboTouchAction ACTION_UP, Type: TURBO_TOUCH_TYPE_RELEASE_DELAYED");
        }
    }

    public void startTurbo() {
        // The flag is set before the checks in startTurboIfAllowed, so a refused start still
        // blocks further starts until a release clears it.
        turboStarted = true;
        startTurboIfAllowed();
    }

    public void onReleaseDelayed() {
        turboStarted = false;
        stopTurbo();
    }

    protected void stopTurbo() {
        // The delayed release may fire after the fragment is detached; this guard skips all view
        // work in that case.
        if (!isAdded()) {
            return;
        }
        // Clears the timer display to 00:00 and then branches: an idle state plays the revert
        // sound, a completed state shows the idle view, and any other state changes nothing more
        // here.
        setTimeValue(0,0);
        LogUtils.Jennifer("initTurboTouchAction ACTION_UP, Type: onStopTurboMode");
        if (cookState.isIdle()) {
            soundHelper.executeRevert();
        } else if (cookState.isStateCompleted()) {
            showIdleState(true);
        }
    }

    protected void startTurboIfAllowed() {
        if (cookState.isIdle() || !isAdded()) {
            return;
        }
        // A temperature of 60 or above blocks turbo with a toast: 60 is refused, while 59 goes on
        // to send the start command.
        if (getSerialPortOutput().getTemperature() >= 60) {
            cookController.toastHelper().showTopRightToast(getString(com.dalrodor.library.auth.R.string.turbo_mode_is_disabled_when_temperature_reach_60_or_above));
            return;
        }
        cookingHelper.dispatchCommand(soundHelper.getStartManualTurboCommand());

    }

    @Override
    public OnJogDialStatusListener createJogDialListener() {
        return this;
    }


    @Override
    public void onLongPress() {
        // A long-press starts turbo only when a touch has not, and it sets longPressActive so that
        // a touch release cannot stop it.
        if (!turboStarted) {
            longPressActive = true;
            startTurboIfAllowed();
        }
    }

    @Override
    public void onStopLongPress() {
        // Stops turbo only when a long-press started it; the back button also calls this.
        if (longPressActive) {
            longPressActive = false;
            stopTurbo();
        }
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean onTurnLeft() {
        // Turning the dial never changes turbo; it only plays the revert sound when the state
        // allows an error, and it returns true in every case.
        if (cookState.canError()) {
            soundHelper.executeRevert();
        }
        return true;
    }

    @Override
    public boolean onTurnRight() {
        if (cookState.canError()) {
            soundHelper.executeRevert();
        }
        return true;
    }

    @Override
    public void onChanged(int position) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the arrow loop on resume, which also starts the loop after the non-looping idle
        // view set at binding.
        loopAnimation(arrowAnimation);
    }

    public void startRotateAnimation() {
        turboImage.startAnimation(rotateAnimation);
    }


    public void clearRotateAnimation() {
        if (rotateAnimation != null) {
            turboImage.clearAnimation();
        }
    }
}
