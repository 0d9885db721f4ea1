/*
 * Drives the manual Turbo screen, where turbo is requested while the user holds either the bottom
 * arrow area of the screen or the jog dial. Screen touches pass through isInsideArrowCircle and
 * the touch-down and touch-up handlers, which wait 200 ms before a release cancels the hold.
 * onLongPress and onStopLongPress do the same for the dial, and both paths end in
 * requestTurboStart or stopTurbo. Device callbacks (onCookStart, onTimerStop, onDeviceIdle and the
 * timer tick listener) switch between the start, running and session-done views, each combining a
 * Lottie arrow, a rotating icon, an mm:ss timer and a hint text. bindContentView has to run its
 * setup steps in order before any view switch, and onDestroy removes the listeners that initViews
 * added.
 */
package com.velronex.device.fragments.manualcook.modern;

import app.veltatra.factory.CookControllerFactory;
import core.shared.app.cookcontrol.factory.CookComponentFactory;
import core.shared.app.cookcontrol.factory.CookExtraModule;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.audio.CookingSoundPlayer;
import app.base.core.cook.callback.CookPageCallback;
import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookSessionModule;
import app.veltatra.factory.ManualCookViewFactory;
import app.veltatra.factory.CookingModeParams;
import app.download.ControlSender;
import device.control.DeviceManager;
import app.control.listener.StatusOutputListener;
import app.base.core.device.listener.TimerTickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.interfaces.OnJogDialStatusListener;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.veltatra.entity.CookTimerParam;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;

public class ManualCookTurboFragment extends CookBaseFragmentRefactor implements CookPageCallback, OnJogDialStatusListener {
    /**
     * Injected listener; onDestroy removes it from DeviceManager together with the tick listener.
     */
    protected StatusOutputListener turboPresenter;
    private CommonTextView minuteText;
    private CommonTextView timerMarkText;
    private CommonTextView secondText;
    private CommonTextView turboInfoText;
    private LinearLayout timerLayout;
    private ImageView staticTurboImage;
    private ObjectAnimator rotateAnimator;
    private LottieAnimationView arrowLottie;
    private RelativeLayout rootLayout;
    /**
     * True while a screen hold on the arrow area is active; it blocks a dial long press and makes
     * touches outside the circle end the hold.
     */
    private boolean turboRequested;
    /**
     * True while a jog dial long press drives turbo; screen lifts and new screen holds are ignored
     * while it is set.
     */
    private boolean longPressing;
    /**
     * Set while a 200 ms release timer is scheduled on rootLayout; a new touch-down clears it and
     * removes the callback.
     */
    private boolean releasePending;
    /**
     * Each composition is loaded once in loadTurboLotties and reused by every view switch.
     */
    private LottieTask<LottieComposition> arrowDownComposition;
    private LottieTask<LottieComposition> runningComposition;
    private LottieTask<LottieComposition> arrowUpComposition;

    /**
     * Fires 200 ms after a touch release; a touch that came back in time has already cleared
     * releasePending, so only a lasting release ends the hold.
     */
    private final Runnable releaseDelayRunnable = new Runnable() {
        @Override
        public void run() {
            if (releasePending) {
                cancelTurboHold();
            }
        }
    };

    @Override
    protected void findViews(View root) {
    }

    @Override
    protected void initCookSettings() {
    }

    @Override
    protected void setupListeners(View root) {
    }

    @Override
    public void onCookStart() {
        // The device reports that the cook has started, so the running view replaces the start
        // view.
        showTurboRunningView();
    }

    @Override
    public void onCookReady() {
    }

    @Override
    public void onCookDone() {
    }

    @Override
    public void onCookAborted() {
    }

    @Override
    public void onChanged(int value) {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onLongPress() {
        // A dial long press is ignored while a screen hold is active, and onTurboTouchDown ignores
        // touches while the dial is held, so only one source drives turbo at a time.
        if (!turboRequested) {
            longPressing = true;
            requestTurboStart();
        }
    }

    @Override
    public void onStopLongPress() {
        if (longPressing) {
            longPressing = false;
            stopTurbo();
        }
    }

    @Override
    public boolean onTurnLeft() {
        return true;
    }

    @Override
    public boolean onTurnRight() {
        return true;
    }

    @Override
    public void onTimerStop() {
        LogUtils.Jennifer("initTurboTouchAction " + "handleDeviceTurboStop");
        // The current device state is sent back as a command through ControlSender. The view then
        // returns to the start state with the down arrow looping.
        ControlSender.getInstance().sendCommand(DeviceManager.getInstance().getDeviceState().buildInputEntity());
        showStartState(true);
    }

    @Override
    public void onDeviceIdle() {
        // Steps the cook state back once, then shows the timeout view that asks the user to
        // release and start a new session.
        cookState.moveToPreviousStep();
        showTurboSessionDoneView();
        LogUtils.Jennifer("initTurboTouchAction " + "handleDeviceTurboDone");
    }

    @Override
    public void onRelease() {
    }

    private TimerTickListener turboTimeListener = new TimerTickListener() {
        @Override
        public @MainThread
        void onTimerTick(long millis) {
            // The tick is marked @MainThread, so the text views are updated directly without
            // posting.
            handleTimeUpdate(millis);
        }
    };

    public void handleTimeUpdate(long time) {
        // Milliseconds are truncated to whole seconds: 125,900 ms gives t = 125, so 2 minutes and
        // 5 seconds, shown as 02:05.
        int t = (int) (time / 1000);
        LogUtils.Jennifer("handleDeviceTimeUpdate " + "time: " + time + "  , t/1000: " + t);
        int minutes = t / 60;
        int seconds = t % 60;
        setTimeDisplay(minutes, seconds);
    }

    private void loadTurboLotties() {
        arrowDownComposition = LottieCompositionFactory.fromAsset(context,
                "turboLottie/cooking_status_turbo_arrow_down_colour.json");
        runningComposition = LottieCompositionFactory.fromAsset(context,
                "turboLottie/cooking_status_turbo_running_colour.json");
        arrowUpComposition = LottieCompositionFactory.fromAsset(context,
                "turboLottie/cooking_status_turbo_arrow_up_colour.json");
    }

    private void applyCookTimerParam() {
        // The type 2 entry of cookParams is cast to CookTimerParam, and its total seconds seed the
        // device state's remaining time.
        CookTimerParam param = (CookTimerParam) cookParams.findParamByType(2);
        DeviceManager.getInstance().getDeviceState().getRemainingTime().set(param.getTotalSeconds());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initArrowTouchListener() {
        arrowLottie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Touches outside the active area are not consumed. They end a running screen hold
                // immediately, without the 200 ms delay, so sliding a finger off the area stops
                // turbo at once.
                if (!isInsideArrowCircle(e.getX(), e.getY())) {
                    if (turboRequested) {
                        cancelTurboHold();
                    }
                    return false;
                }
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    // MOVE is treated like DOWN. Each move inside the area clears any pending
                    // release. Once the hold is requested, onTurboTouchDown returns early, so
                    // moves send no extra start command.
                    case MotionEvent.ACTION_MOVE:
                        onTurboTouchDown();
                        return true;
                    case MotionEvent.ACTION_UP:
                        onTurboTouchUp();
                        return true;
                    // A cancelled gesture is handled like a lift, so it also goes through the
                    // delayed release.
                    case MotionEvent.ACTION_CANCEL:
                        onTurboTouchUp();
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    /**
     * 应用主题色。
     */
    private void applyThemeColors() {
        rootLayout.setBackgroundColor(context.getColor(com.dalrodor.library.auth.R.color.lib_res_color_gray_f8f8f8));
        minuteText.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_text_black_4b4b4b));
        timerMarkText.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_text_black_4b4b4b));
        secondText.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_text_black_4b4b4b));
        turboInfoText.setTextColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_text_black_4b4b4b));
    }

    /**
     * 进入 Turbo OngoingPage。静态 turbo 图标旋转并显示，中间数字时间显示，
     * Lottie 使用持续旋转箭头动画，底部引导语切换为 Blade spinning。
     */
    private void showTurboRunningView() {
        staticTurboImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_manual_cooking_turbo_ongoing_logo);
        startRotateAnimator();
        setLottieComposition(arrowLottie, runningComposition);
        playLottieLoop(arrowLottie);
        setTimerVisible(true);
        turboInfoText.setText(com.dalrodor.library.auth.R.string.blade_spinning_right_in_high_speed);
    }

    /**
     * Turbo 会话结束。切换为向上箭头动画，显示时间，
     * 底部引导语显示超时提示，并停止旋转。
     */
    private void showTurboSessionDoneView() {
        LogUtils.Jennifer("sessionMillisSeconds " + " showTurboSessionDoneView");

        // setLottieComposition only attaches a listener, so the arrow switches once the
        // composition is available. playLottieLoop does nothing if the view is already animating,
        // so the loop keeps running through the switch.
        setLottieComposition(arrowLottie, arrowUpComposition);
        playLottieLoop(arrowLottie);
        setTimerVisible(true);
        turboInfoText.setText(com.dalrodor.library.auth.R.string.turbo_time_out_release_jog_dial_to_start_new_session);
        cancelRotateAnimator();
    }

    private void stopLottie(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }
    }

    private void setLottieComposition(LottieAnimationView lottieAnimationView, LottieTask<LottieComposition> task) {
        // Each call adds a listener to the shared task; the identity check skips setting a
        // composition the view already shows.
        task.addListener(composition -> {
            if (composition != null && lottieAnimationView.getComposition() != composition) {
                lottieAnimationView.setComposition(composition);
            }
        });
    }

    private boolean isInsideArrowCircle(float x, float y) {
        // The centre is the middle of the bottom edge, so the touch zone is a half-disc rising
        // from the bottom of the arrow view.
        int cx = arrowLottie.getWidth() / 2;
        int cy = arrowLottie.getHeight();
        double minDis = Math.sqrt(Math.pow(x - cx, 2.0) + Math.pow(y - cy, 2.0));
        // A touch counts as inside when its distance is at most half the width minus 110 dp. With
        // a width of 600 px and 110 dp equal to 220 px, the radius is 80 px: a touch 60 px above
        // the bottom centre is inside, and one 100 px away is not.
        return (minDis + ScreenUtils.dp2px(context, 110.0F)) <= cx;
    }

    private void playLottieLoop(LottieAnimationView lottieView) {
        if (lottieView != null && !lottieView.isAnimating()) {
            // -1 is Lottie's infinite repeat count; the isAnimating guard above keeps a running
            // loop from restarting.
            lottieView.setRepeatCount(-1);
            lottieView.playAnimation();
        }
    }

    private void setMinuteText(String text) {
        minuteText.setText(text);
    }

    private void setSecondText(String text) {
        secondText.setText(text);
    }

    private void setTimerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the timer takes no layout space in the start state.
        timerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 回到 start / idle 状态。停止旋转，隐藏时间与「:」，恢复 start 文本和 start logo。
     */
    private void showStartState(boolean playTurboStartSound) {
        // cancel leaves the icon at whatever angle it reached, so the rotation is set back to 0
        // before the start logo is shown.
        cancelRotateAnimator();
        staticTurboImage.setRotation(0f);
        staticTurboImage.setImageResource(com.dalrodor.library.auth.R.drawable.lib_res_svg_manual_cooking_turbo_start_logo);
        setLottieComposition(arrowLottie, arrowDownComposition);
        // bindContentView passes false, so the first display does not loop the arrow; onResume
        // later starts the loop anyway.
        if (playTurboStartSound) {
            playLottieLoop(arrowLottie);
        }
        setTimerVisible(false);
        turboInfoText.setText(com.dalrodor.library.auth.R.string.hold_the_screen_bottom_or_jog_dial_to_start_turbo);
    }

    public void createRotateAnimator() {
        // 360 degrees every 1800 ms, with a linear interpolator and endless restarts, gives a
        // steady 200 degrees per second.
        rotateAnimator = ObjectAnimator.ofFloat(staticTurboImage, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1800);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    protected void onTurboTouchDown() {
        // A touch that returns within the 200 ms window cancels the scheduled release, so the
        // current hold continues.
        if (releasePending) {
            releasePending = false;
            rootLayout.removeCallbacks(releaseDelayRunnable);
            LogUtils.Jennifer("initTurboTouchAction " + "ACTION_DOWN, Type: TURBO_TOUCH_TYPE_TOUCHING");
        }
        // A new hold starts only while the robot rests (isIdle tells it works) and when no dial
        // long press or screen hold is active.
        if (cookState.isIdle() || longPressing || turboRequested) {
            return;
        }
        // startTurboHold sets turboRequested before requesting the start. The flag stays set even
        // when the start is refused, so a later release or slide-out still runs cancelTurboHold.
        startTurboHold();
        LogUtils.Jennifer("initTurboTouchAction " + "ACTION_DOWN, Type: TURBO_TOUCH_TYPE_TOUCHING");
    }

    protected void onTurboTouchUp() {
        // The dial long press owns the session, so screen lifts must not stop it.
        if (longPressing) {
            return;
        }
        // In the completed state there is nothing to wait for, so the hold is dropped at once and
        // the start view returns.
        if (cookState.isStateCompleted()) {
            turboRequested = false;
            showStartState(true);
            return;
        }
        if (!releasePending) {
            releasePending = true;
            // The delay lets brief lifts pass without stopping turbo. releaseDelayRunnable checks
            // releasePending when it fires and only stops turbo if the flag is still set.
            rootLayout.postDelayed(releaseDelayRunnable, 200);
            LogUtils.Jennifer("initTurboTouchAction " + "ACTION_UP, Type: TURBO_TOUCH_TYPE_RELEASE_DELAYED");
        }
    }

    protected void requestTurboStart() {
        // No command is sent while cookState reports idle or while the fragment is detached;
        // getString below needs an attached fragment.
        if (cookState.isIdle() || !isAdded()) {
            return;
        }
        // Temperature gate: a reading of 59 sends the start command, while 60 or more only shows
        // the toast.
        if (getSerialPortOutput().getTemperature() >= 60) {
            cookController.toastHelper().showTopRightToast(getString(com.dalrodor.library.auth.R.string.turbo_mode_is_disabled_when_temperature_reach_60_or_above));
            return;
        }
        cookingHelper.dispatchCommand(soundHelper.getStartManualTurboCommand());
    }

    protected void stopTurbo() {
        if (!isAdded()) {
            return;
        }
        LogUtils.Jennifer("initTurboTouchAction " + "ACTION_UP, Type: " + "onStopTurboMode");
        // The display drops to 00:00 whichever branch follows.
        setTimeDisplay(0, 0);
        // The idle state runs the helper's revert, and the completed state returns to the start
        // view. Any other state changes nothing beyond the timer.
        if (cookState.isIdle()) {
            soundHelper.executeRevert();
            LogUtils.Jennifer("initTurboTouchAction " + "executeStopManualTurboCommand");
        } else if (cookState.isStateCompleted()) {
            showStartState(true);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and removed in onDestroy; this listener feeds handleTimeUpdate on each
        // tick.
        DeviceManager.getInstance().addListeners(
                turboTimeListener
        );
        cookState.setCurrentState(cookState.getIdleState());
        // Cook type and control mode come from the overrides below, and this fragment is passed in
        // as the page callback.
        cookController = CookControllerFactory.create(new CookingModeParams(getCookType()), context, this);
        CookDependencies cookDependencies = cookController.createDependencies(new CookModule(getCookType()));
        // The built component's inject call performs member injection on this fragment.
        CookComponentFactory.builder().cookDependencies(cookDependencies).manualCookViewFactory(new ManualCookViewFactory()).cookExtraModule(new CookExtraModule()).cookSessionModule(new CookSessionModule(getControlMode())).build().inject(this);
    }

    @Override
    protected int getCookType() {
        return 5;
    }

    @Override
    protected int getControlMode() {
        return 1;
    }

    @Override
    protected void onTitleViewReady(TitleView view) {
        view.setViewType(3);
        view.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        view.setTitleString(getString(com.dalrodor.library.auth.R.string.turbo));
        view.setRootWidth(ScreenUtils.getScreenWidth(context));
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                CookingSoundPlayer.create(context).reset();
                // In a manual page's Turbo dialog the arrow closes the dialog, as the scale dialog's does.
                if (getParentFragment() instanceof DialogFragment) {
                    ((DialogFragment) getParentFragment()).dismiss();
                } else {
                    // Outside a dialog the presenter is released instead of dismissing a parent.
                    releasePresenter();
                }
                // Runs on both paths, but only stops turbo when a dial long press is active.
                onStopLongPress();
            }
        });
    }

    @Override
    protected void initToolbar(View view) {
    }

    @Override
    public void onFooterRefresh() {
    }

    /**
     * 更新中央时间显示。
     */
    public void setTimeDisplay(int minutes, int seconds) {
        // Values below 10 get a leading zero: 5 becomes 05 and 12 stays 12, and 100 or more prints
        // all its digits.
        setMinuteText((minutes >= 10 ? "" : "0") + minutes);
        setSecondText((seconds >= 10 ? "" : "0") + seconds);
    }

    @Override
    protected void findCookViews(View root) {
    }

    @Override
    public void resetCookView() {
    }

    @Override
    protected void bindContentView(View root) {
        super.bindContentView(root);
        rootLayout = root.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_rl_root_layout);
        timerLayout = root.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_ll_timer_layout);
        minuteText = root.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_tv_minute);
        timerMarkText = root.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_tv_timer_mark);
        secondText = root.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_tv_second);
        turboInfoText = root.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_tv_turbo_info);
        staticTurboImage = root.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_img_static_turbo);
        arrowLottie = root.findViewById(com.velronex.device.mc30.R.id.fragment_manual_cook_turbo_lottie_arrow_down);

        // Order matters here. The views are found first because every later step uses them.
        // loadTurboLotties must run before showStartState, whose setLottieComposition call uses
        // arrowDownComposition.
        applyCookTimerParam();
        initArrowTouchListener();
        applyThemeColors();
        setJogDialStatusListener(this);
        createRotateAnimator();
        loadTurboLotties();
        showStartState(false);
    }

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_manual_cook_turbo;
    }

    public void startTurboHold() {
        // Marks the screen hold before requesting the start, so a later release or slide-out can
        // cancel it.
        turboRequested = true;
        requestTurboStart();
    }

    public void cancelTurboHold() {
        // Clearing the flag lets the next touch-down inside the area start a new hold.
        turboRequested = false;
        stopTurbo();
    }

    @Override
    protected void setupPages() {

    }

    public void releaseRotateAnimator() {
        stopLottie(arrowLottie);
        cancelRotateAnimator();
        // Setting the animator to null makes startRotateAnimator build a new one if the running
        // view is shown again.
        rotateAnimator = null;
    }

    public void cancelRotateAnimator() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    public void startRotateAnimator() {
        // Covers the case where releaseRotateAnimator ran earlier and left the field null.
        if (rotateAnimator == null) {
            createRotateAnimator();
        }
        rotateAnimator.start();
    }

    @Override
    public void resetCook() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper's revert runs only when the cook state allows an error, and before the
        // animations and listeners are torn down.
        if (cookState.canError()) {
            soundHelper.executeRevert();
        }
        releaseRotateAnimator();
        DeviceManager.getInstance().removeListeners(
                turboTimeListener,
                turboPresenter
        );
        DeviceManager.getInstance().releaseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the arrow loop on every resume; the isAnimating guard leaves a loop that is
        // already running untouched.
        playLottieLoop(arrowLottie);
    }

    @Override
    public void onDialogDismiss() {

    }

}
