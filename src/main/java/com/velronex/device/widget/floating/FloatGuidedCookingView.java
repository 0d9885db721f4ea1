/*
 * Shows a compact floating card for guided recipe cooking: a recipe image, the step number, a
 * status line and the elapsed time. On attach, onPrepareView picks a layout from
 * DeviceStateManager's cook-state code. In codes 3 and 4 it also subscribes to three DeviceManager
 * observables: the timer override, the serial-port device-state entity and the target level. The
 * CookStateController callbacks then move the injected machine between states and swap the layout,
 * and resetCook tears the device session down. onDetach writes the view machine's state and heat
 * level back into the session machine and drops the subscriptions.
 */
package com.velronex.device.widget.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;

import app.cooking.state.base.BaseCookingCommand;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import device.led.LedManager;
import app.cook.core.device.listener.CookStateController;
import device.control.cooking.CookingController;
import app.download.ControlSender;
import app.download.DeviceStateManager;
import app.cooking.state.contract.CookStatus;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.glide.GlideUtils;

public class FloatGuidedCookingView extends FloatBaseCookingView implements CookStateController {


    private CommonTextView timeText;
    private ImageView pauseImage;
    private ImageView statusImage;
    private CommonTextView continueText;
    private ImageView arrowImage;
    private View guidedShadowView;
    private CommonTextView stepText;
    /**
     * These fields keep the exact observables subscribed in onPrepareView, so onDetach removes the
     * callbacks from those instances even after resetCook has replaced DeviceManager's device
     * state model. They stay null in other cook-state codes, which onDetach checks for.
     */
    private ObservableField<Integer> cookingStateFlag;
    private ObservableField<Long> runningTime;
    private Observable.OnPropertyChangedCallback runningTimeCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // componentCallback comes only from injection, which happens in cook-state codes 3 and
            // 4, the same codes that register this callback; it receives the current cook level
            // before the time text changes. The Long is unboxed for setGuidedRunningTime, so it
            // must be non-null.
            componentCallback.onStateChanged(
                    context,
                    DeviceManager.getInstance().getDeviceState().getCookLevel());
            Long runningTime = ((ObservableField<Long>) sender).get();
            setGuidedRunningTime(runningTime);
        }
    };

    private ObservableField<SerialPortDeviceStateEntity> deviceState;
    private Observable.OnPropertyChangedCallback stateMapCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Any change of the device-state entity, whatever it contains, dispatches the pause
            // command that the command manager maps to the machine's current state.
            if (sender == null) return;
            CookStatus state = cookingStateContext.getCurrentState();
            BaseCookingCommand command = cookingStateMapper.getPauseCommandFor(state);
            cookingStateListener.dispatchCommand(command);
        }
    };
    private Observable.OnPropertyChangedCallback cookingStateFlagCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            int newState = ((ObservableField<Integer>) sender).get();
            LogUtils.Stan("cookingStateContext " + newState);

            // Writing only on a real change keeps repeated notifications from re-setting the heat
            // level; a target level of 3 while the machine already holds 3 is ignored.
            if (newState == cookingStateContext.getHeatLevel()) return;
            LogUtils.Stan("setCurCookingStateFlag " + newState);
            cookingStateContext.setHeatLevel(newState);
        }
    };

    /**
     * super(context) inflates and binds the holder view before this class's callback field
     * initializers run and before the lifecycle owner is set, so bindHolderView may rely only on
     * the views it finds.
     */
    public FloatGuidedCookingView(@NonNull Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected View getHolderView() {
        // Inflating with a null parent drops the layout root's layout_ attributes; the base class
        // then gives the view wrap-content, vertically centred params.
        return LayoutInflater.from(getContext()).inflate(com.velronex.device.mc30.R.layout.layout_float_guided_cooking_view, null);
    }

    @Override
    protected void bindHolderView(View view) {
        guidedShadowView = view.findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_view_shadow);
        statusImage = view.findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_img_guided_status);
        pauseImage = view.findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_img_guided_cooking_pause);
        timeText = view.findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_tv_guided_time);
        continueText = view.findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_tv_guided_continue_cooking);
        arrowImage = view.findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_img_guided_arrow);
        stepText = view.findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_tv_guided_step);
    }

    @Override
    protected void onPrepareView() {
        // The view joins the device listeners before a layout is chosen, so it is registered for
        // every code. A code other than 2, 3 or 4 keeps the layout as inflated and subscribes to
        // nothing.
        DeviceManager.getInstance().addListeners(this);
        // 2: recipe waiting to be continued, 3: running (preheat or cooking), 4: paused
        switch (DeviceStateManager.getInstance().getCookState()) {
            case 2:
                showContinueRecipeView();
                break;
            case 3:
                registerRunningTimeCallback();
                registerDeviceStateCallback();
                registerCookingStateFlagCallback();
                // A missing session counts as not pausable and falls through to the elapsed-time
                // layout. That layout's text is filled once from the timer override here, and
                // later changes arrive through runningTimeCallback.
                if (DeviceManager.getInstance().getDeviceState().getCookSession() != null && DeviceManager.getInstance().getDeviceState().getCookSession().canPause()) {
                    showPreheatView();
                } else {
                    setGuidedRunningTime(DeviceManager.getInstance().getDeviceState().getTimerOverride().get());
                    showPreheatCompleteView();
                }
                break;
            case 4:
                registerRunningTimeCallback();
                registerDeviceStateCallback();
                registerCookingStateFlagCallback();
                showPausedView();
                break;
        }
    }

    @Override
    protected void restoreCookingState() {
        // Code 2 skips injection in initComponent, so cookingStateContext is still null here, and
        // the base restore would dereference it.
        if (DeviceStateManager.getInstance().getCookState() == 2) {
            return;
        }
        super.restoreCookingState();
    }

    private void showContinueRecipeView() {
        // INVISIBLE keeps the time text's space in the row, whereas showCompletedView uses GONE
        // and lets the row close up; otherwise the two layouts match.
        timeText.setVisibility(INVISIBLE);
        arrowImage.setVisibility(VISIBLE);
        pauseImage.setVisibility(GONE);
        continueText.setVisibility(VISIBLE);
        continueText.setText(context.getString(R.string.continue_recipe));
        guidedShadowView.setVisibility(GONE);
        stepText.setVisibility(VISIBLE);
        GlideUtils.getInstance(getContext())
                .loadRecipeImg(DeviceStateManager.getInstance().getRecipeImageUrl(),
                        R.drawable.lib_res_mipmap_recipe_holder_empty,
                        R.drawable.lib_res_mipmap_recipe_holder_empty,
                        statusImage,
                        ScreenUtils.dp2px(getContext(), 4.0F));
        // The step index is zero-based, so index 0 shows as step 1.
        stepText.setText(getContext().getString(R.string.step) + " " + (DeviceStateManager.getInstance().getStepIndex() + 1));
    }

    /**
     * Differs from showPreheatView only in the status string; both show the pause icon and the
     * shadow overlay.
     */
    private void showPausedView() {
        timeText.setVisibility(INVISIBLE);
        arrowImage.setVisibility(VISIBLE);
        guidedShadowView.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(VISIBLE);
        continueText.setVisibility(VISIBLE);
        continueText.setText(context.getString(R.string.guided_cooking_paused));
        stepText.setVisibility(VISIBLE);
        GlideUtils.getInstance(getContext())
                .loadRecipeImg(DeviceStateManager.getInstance().getRecipeImageUrl(),
                        R.drawable.lib_res_mipmap_recipe_holder_empty,
                        R.drawable.lib_res_mipmap_recipe_holder_empty,
                        statusImage,
                        ScreenUtils.dp2px(getContext(),
                                4.0F));
        stepText.setText(getContext().getString(R.string.step) + " " +
                (DeviceStateManager.getInstance().getStepIndex() + 1));
    }

    private void showPreheatView() {
        timeText.setVisibility(INVISIBLE);
        arrowImage.setVisibility(VISIBLE);
        guidedShadowView.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(VISIBLE);
        continueText.setVisibility(VISIBLE);
        continueText.setText(context.getString(R.string.pre_heating));
        stepText.setVisibility(VISIBLE);
        GlideUtils.getInstance(getContext())
                .loadRecipeImg(DeviceStateManager.getInstance().getRecipeImageUrl(),
                        R.drawable.lib_res_mipmap_recipe_holder_empty,
                        R.drawable.lib_res_mipmap_recipe_holder_empty,
                        statusImage,
                        ScreenUtils.dp2px(getContext(),
                                4.0F));
        stepText.setText(getContext().getString(R.string.step) + " " +
                (DeviceStateManager.getInstance().getStepIndex() + 1));
    }

    private void showCompletedView() {
        timeText.setVisibility(GONE);
        arrowImage.setVisibility(VISIBLE);
        pauseImage.setVisibility(GONE);
        continueText.setVisibility(VISIBLE);
        continueText.setText(context.getString(R.string.continue_recipe));
        guidedShadowView.setVisibility(GONE);
        stepText.setVisibility(VISIBLE);
        GlideUtils.getInstance(getContext())
                .loadRecipeImg(DeviceStateManager.getInstance().getRecipeImageUrl(),
                        R.drawable.lib_res_mipmap_recipe_holder_empty,
                        R.drawable.lib_res_mipmap_recipe_holder_empty,
                        statusImage,
                        ScreenUtils.dp2px(getContext(),
                                4.0F));
        stepText.setText(getContext().getString(R.string.step) + " " +
                (DeviceStateManager.getInstance().getStepIndex() + 1));
    }

    /**
     * The only layout that shows the time text; it hides the arrow, the pause icon, the shadow and
     * the status line.
     */
    private void showPreheatCompleteView() {
        timeText.setVisibility(VISIBLE);
        stepText.setVisibility(VISIBLE);
        arrowImage.setVisibility(GONE);
        guidedShadowView.setVisibility(GONE);
        pauseImage.setVisibility(GONE);
        continueText.setVisibility(GONE);
        stepText.setVisibility(VISIBLE);
        stepText.setText(getContext().getString(R.string.step) + " " +
                (DeviceStateManager.getInstance().getStepIndex() + 1));
        GlideUtils.getInstance(getContext())
                .loadRecipeImg(DeviceStateManager.getInstance().getRecipeImageUrl(),
                        R.drawable.lib_res_mipmap_recipe_holder_empty,
                        R.drawable.lib_res_mipmap_recipe_holder_empty,
                        statusImage,
                        ScreenUtils.dp2px(getContext(),
                                4.0F));
    }

    @Override
    protected void initComponent() {
        // In code 2 nothing is injected, so every collaborator field stays null;
        // restoreCookingState and onDetach both allow for that.
        if (DeviceStateManager.getInstance().getCookState() == 2) {
            return;
        }
        int type = DeviceManager.getInstance().getDeviceState().buildInputEntity().getType();
        // The type from the input entity selects the cook module whose collaborators fill the
        // protected fields.
        injectSession(type);
    }

    /**
     * The controller callbacks change only the view's own machine and the visible layout; the
     * session machine is updated in onDetach. Callbacks that only log leave both untouched.
     */
    @Override
    public void onCookStart() {
        LogUtils.Stan("FloatViewStatus handleDeviceStartPreheat");
        cookingStateContext.setCurrentState(cookingStateContext.getTimerState());
        showPreheatView();
    }

    @Override
    public void onFooterRefresh() {
        LogUtils.Stan("FloatViewStatus handleDevicePauseCooking");
        showPausedView();
    }

    @Override
    public void onCookReady() {
        LogUtils.Stan("FloatViewStatus handleDeviceResumeCooking");
    }

    @Override
    public void clearCookState() {
        LogUtils.Stan("FloatViewStatus handleDeviceCompletePreheat");
        // The machine moves to its stir state and the card switches to the elapsed-time layout,
        // which runningTimeCallback keeps updating.
        cookingStateContext.setCurrentState(cookingStateContext.getStirState());
        showPreheatCompleteView();
    }

    @Override
    public void onDialogDismiss() {
        LogUtils.Stan("FloatViewStatus handleDeviceStartCooking");
        cookingStateContext.setCurrentState(cookingStateContext.getStartState());
    }

    @Override
    public void onCookAborted() {
        LogUtils.Stan("FloatViewStatus handleDeviceResumePreheat");
        cookingStateContext.setCurrentState(cookingStateContext.getPreheatState());
    }

    public void handleDeviceStartTurbo() {
        LogUtils.Stan("FloatViewStatus handleDeviceStartTurbo");
    }

    @Override
    public void onTimerStop() {
        LogUtils.Stan("FloatViewStatus handleDeviceStopTurbo");
    }

    @Override
    public void onDeviceIdle() {
        LogUtils.Stan("FloatViewStatus handleDeviceTurboDone");
        showCompletedView();
    }

    @Override
    public void onCookDone() {
        LogUtils.Stan("FloatViewStatus handleDeviceCompleteCooking");
        // Moves to the machine's cooking state and shows the completed layout, the same layout
        // onDeviceIdle shows without any state change.
        cookingStateContext.setCurrentState(cookingStateContext.getCookingState());
        showCompletedView();
    }

    @Override
    public void resetCook() {
        LogUtils.Stan("FloatViewStatus handleDeviceStopCooking");
        // The view machine is set to its pause state first. The cook-state code then becomes -1,
        // which matches no case in onPrepareView and is not 2, so a later attach shows no status
        // layout but still runs injection.
        cookingStateContext.setCurrentState(cookingStateContext.getPauseState());

        LedManager.getInstance().startOff();

        DeviceManager.getInstance().setSuspended(false);
        DeviceStateManager.getInstance().setCookState(-1);

        // A fresh DeviceStateModel replaces the current one before the input entity is built, so
        // the entity sent through ControlSender comes from the new model. Observables subscribed
        // earlier belong to the replaced model.
        DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
        DeviceStateManager.getInstance().reset();
        DeviceStateManager.getInstance().clearSession();

        ControlSender.getInstance().sendInputEntity(DeviceManager.getInstance().getDeviceState().buildInputEntity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Copying the state and heat level back lets the next attach resume where this view left
        // off, because its restoreCookingState reads the session machine's state. This is skipped
        // when either machine is missing, as in code 2, where no view machine is injected.
        if (getCookingStateContext() != null && cookingStateContext != null) {
            LogUtils.Stan("cookingStateContext.getCurCookingState( " + cookingStateContext.getCurrentState().getClass().getSimpleName() + cookingStateContext.getHeatLevel());
            getCookingStateContext().setCurrentState(cookingStateContext.getCurrentState());
            getCookingStateContext().setHeatLevel(cookingStateContext.getHeatLevel());
        }
        CookingController.getInstance().unregister(this);
        if (runningTime != null) {
            runningTime.removeOnPropertyChangedCallback(runningTimeCallback);
        }
        if (cookingStateFlag != null) {
            cookingStateFlag.removeOnPropertyChangedCallback(cookingStateFlagCallback);
        }
        if (deviceState != null) {
            deviceState.removeOnPropertyChangedCallback(stateMapCallback);
        }
    }


    public void registerDeviceStateCallback() {
        deviceState = DeviceManager.getInstance().getDeviceState().getDeviceState();
        deviceState.addOnPropertyChangedCallback(stateMapCallback);
    }

    /**
     * 设置运行时间
     *
     * @param time 运行时长(ms)
     */
    protected void setGuidedRunningTime(long time) {
        // Long division truncates. For example, 3,725,999 ms gives 1 hour, 62 % 60 = 2 minutes and
        // 3725 % 60 = 5 seconds. Hours are not wrapped, so 90,000,000 ms shows 25 hours, and each
        // part goes through the same timer_00 format string.
        String hour = String.format(getContext().getString(R.string.timer_00), time / 1000 / 60 / 60);
        String minute = String.format(getContext().getString(R.string.timer_00), time / 1000 / 60 % 60);
        String second = String.format(getContext().getString(R.string.timer_00), time / 1000 % 60);
        String timerFormatStr = hour + ":" + minute + ":" + second;
        timeText.setText(timerFormatStr);
    }

    public void registerRunningTimeCallback() {
        runningTime = DeviceManager.getInstance().getDeviceState().getTimerOverride();
        runningTime.addOnPropertyChangedCallback(runningTimeCallback);
    }

    private void registerCookingStateFlagCallback() {
        cookingStateFlag = DeviceManager.getInstance().getDeviceState().getTargetLevel();
        cookingStateFlag.addOnPropertyChangedCallback(cookingStateFlagCallback);
    }

    @Override
    public void resetCookView() {
        // Not used
    }

    @Override
    public void onCookRunning() {
        // Not used
    }
}
