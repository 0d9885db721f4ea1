/*
 * Shows the state of a running manual cook in a floating view and reacts to device events.
 * onPrepareView registers the view as a device listener and attaches callbacks to three observable
 * fields of the current device-state model: the timer override, the raw device state and the
 * target level. onDetach removes those callbacks, so onPrepareView must have run first. Timer
 * ticks are rendered as hours, minutes and seconds. A change in machine status sends the command
 * that cookingStateMapper returns for the current state. Level changes are copied into the state
 * machine and the model. The CookStateController handlers move cookingStateContext to a state and
 * switch between the paused, done, heating and timer displays.
 */
package com.velronex.device.widget.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;

import app.cooking.state.base.BaseCookingCommand;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import app.cook.core.device.listener.CookStateController;
import device.control.cooking.CookingController;
import device.led.LedManager;
import app.download.ControlSender;
import app.download.DeviceStateManager;
import app.cooking.state2.FlipStateBase;
import app.cooking.state2.function.TemperatureState;
import app.cooking.state.contract.CookStatus;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.util.LogUtils;

@SuppressLint("ViewConstructor")
public class FloatManualCookingView extends FloatBaseCookingView implements CookStateController {

    private ImageView statusImage;
    private CommonTextView statusText;
    private CommonTextView timerText;
    private ObservableField<Long> elapsedTime;
    private ObservableField<Integer> targetLevel;
    private ObservableField<SerialPortDeviceStateEntity> deviceState;

    /**
     * The lifecycle owner is handed to the base view right after construction.
     */
    public FloatManualCookingView(@NonNull Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Keeps a reference to the model's field so that onDetach removes the callback from the same
     * object, even after resetCook installs a new model.
     */
    public void registerTimerCallback() {
        elapsedTime = DeviceManager.getInstance().getDeviceState().getTimerOverride();
        elapsedTime.addOnPropertyChangedCallback(timerCallback);
    }

    @SuppressLint("StringFormatInvalid")
    private final Observable.OnPropertyChangedCallback timerCallback = new Observable.OnPropertyChangedCallback() {
        @Override public void onPropertyChanged(Observable sender, int propertyId) {
            // Runs before formatting on every tick, passing the current cook level each time.
            componentCallback.onStateChanged(context, DeviceManager.getInstance().getDeviceState().getCookLevel());
            //This callback is invoked by DeviceStateModel elapsedTime notify.
            long elapsedTimeMs = ((ObservableField<Long>)sender).get();
            // Example: 3,725,000 ms is 3,725 s, so 3725/3600 = 1 hour, 3725/60 % 60 = 2 minutes
            // and 3725 % 60 = 5 seconds, each formatted with timer_00.
            String timeString = String.format(getContext().getString(R.string.timer_00), (elapsedTimeMs / 1000 / 60 / 60))
                    + ":" + String.format(getContext().getString(R.string.timer_00), elapsedTimeMs / 1000 / 60 % 60) +
                    ":" + String.format(getContext().getString(R.string.timer_00), (elapsedTimeMs / 1000 % 60));
            timerText.setText(timeString);
        }
    };

    /** The device's machine status when the view last acted on the device state. */
    private int machineStatus;

    private final Observable.OnPropertyChangedCallback deviceStateCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (sender == null) return;
            // Each answer of the device sets a new state object: only a change of the device's
            // status is a change of state that the cook follows.
            SerialPortDeviceStateEntity state = deviceState.get();
            // Example: if the stored status is 2, a new state with status 2 is ignored, and status
            // 3 is stored and triggers one command.
            if (state == null || state.getMachineStatus() == machineStatus) return;
            machineStatus = state.getMachineStatus();
            CookStatus cookStatus = cookingStateContext.getCurrentState();
            // The command depends only on the state machine's current state, not on the new
            // machine status.
            BaseCookingCommand command = cookingStateMapper.getPauseCommandFor(cookStatus);
            cookingStateListener.sendCommand(command);

        }
    };

    private final Observable.OnPropertyChangedCallback targetTemperatureCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            // Unboxing throws if the field is set to null.
            int targetTemperature = ((ObservableField<Integer>)observable).get();
            // A value equal to the state machine's heat level changes nothing, so repeated
            // notifications of one level do no work.
            if (targetTemperature != cookingStateContext.getHeatLevel() ) {
                cookingStateContext.setHeatLevel(targetTemperature);
                DeviceManager.getInstance().getDeviceState().setTargetLevel(targetTemperature);
            }
        }
    };

    private void observeTemperature() {
        targetLevel = DeviceManager.getInstance().getDeviceState().getTargetLevel();
        targetLevel.addOnPropertyChangedCallback(targetTemperatureCallback);
    }

    private void showManualCookingTimeView() {
        LogUtils.Jennifer("FloatViewStatus showManualCookingTimeView");
        // Cook level 12 shows the heating display in place of the timer.
        if (DeviceManager.getInstance().getDeviceState().getCookLevel() == 12) {
            LogUtils.Jacob("showManualCookingTimeView is kettle mode");
            showHeatingView();
        } else {
            // Hides the status text and shows the timer.
            setViewVisibility(View.GONE, View.VISIBLE);
            statusImage.setImageResource(R.drawable.lib_res_svg_float_cooking_status_cooking);
        }
    }

    public void showHeatingView() {
        // Shows the status text and hides the timer, the opposite of the timer display.
        setViewVisibility(View.VISIBLE, View.GONE);
        statusImage.setImageResource(R.drawable.lib_res_svg_float_cooking_status_heating);
        statusText.setText(context.getString(R.string.heating_up).toUpperCase());
        statusText.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_text_black_4b4b4b));
    }

    public void showManualCookingPausedView() {
        LogUtils.Jennifer("FloatViewStatus showManualCookingPausedView");
        setViewVisibility(View.VISIBLE, View.GONE);
        statusImage.setImageResource(R.drawable.lib_res_svg_float_cooking_status_paused);
        statusText.setText(R.string.cooking_paused);
        statusText.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_text_red_b61e39));
    }

    public void showManualCookingDoneView() {
        LogUtils.Jennifer("FloatViewStatus showManualCookingDoneView");
        setViewVisibility(View.VISIBLE,View.GONE);
        statusImage.setImageResource(R.drawable.lib_res_svg_float_cooking_status_done);
        statusText.setText(R.string.cooking_done);
        statusText.setTextColor(ContextCompat.getColor(context, R.color.lib_res_color_text_black_4b4b4b));
    }

    /**
     * The first argument applies to the status text and the second to the timer, and each view is
     * touched only when its visibility actually differs.
     */
    protected void setViewVisibility(int tvCookStatusVisibility, int tcCookTimerVisibility) {
        if (statusText.getVisibility() != tvCookStatusVisibility) {
            statusText.setVisibility(tvCookStatusVisibility);
        }
        if (timerText.getVisibility() != tcCookTimerVisibility) {
            timerText.setVisibility(tcCookTimerVisibility);
        }
    }

    @Override
    protected void bindHolderView(View itemView) {
        statusImage = itemView.findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_img_manual_status);
        statusText = itemView.findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_tv_manual_status);
        timerText = itemView.findViewById(com.velronex.device.mc30.R.id.layout_float_cooking_view_tv_manual_timer);

        // Fills in the timer text once from the current override value, because timerCallback only
        // fires on later changes; a null value throws when unboxed.
        long initialDuration = (long) DeviceManager.getInstance().getDeviceState().getTimerOverride().get();
        String timeString = String.format(getContext().getString(R.string.timer_00), initialDuration / 1000 / 60 / 60)
                + ":" + String.format(getContext().getString(R.string.timer_00), initialDuration / 1000 / 60 % 60) +
                ":" + String.format(getContext().getString(R.string.timer_00), initialDuration / 1000 % 60);
        timerText.setText(timeString);
        refreshViews();
        LogUtils.Jennifer("FloatViewStatus initViews");
    }

    /**
     * Shows the view of the background cook's current phase: paused, done, heating up, or the
     * running timer.
     */
    private void refreshViews() {
        DeviceStateManager stateManager = DeviceStateManager.getInstance();
        // The order of checks decides ties: paused wins over finished, and finished wins over
        // preheating.
        if (stateManager.isPaused()) {
            showManualCookingPausedView();
        } else if (stateManager.isFinished()) {
            showManualCookingDoneView();
        } else if (stateManager.isPreheating()) {
            showHeatingView();
        } else {
            showManualCookingTimeView();
        }
    }

    @Override
    protected View getHolderView() {
        // Inflating with no parent means the layout's root ignores its own layout parameters.
        return LayoutInflater.from(getContext()).inflate(com.velronex.device.mc30.R.layout.layout_float_manual_cooking_view, null);
    }

    public void handleDeviceError() {
        // Not used
    }

    @Override
    public void clearCookState() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceCompletePreheat");
        // onDialogDismiss immediately sets the start state, so the stir state is replaced at once
        // and the timer display is shown.
        cookingStateContext.setCurrentState(cookingStateContext.getStirState());
        onDialogDismiss();
    }

    @Override
    public void onDialogDismiss() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceStartCooking");
        cookingStateContext.setCurrentState(cookingStateContext.getStartState());
        showManualCookingTimeView();
    }

    @Override
    public void onCookDone() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceCompleteCooking");
        // targetLevel is set only in observeTemperature, so this handler relies on onPrepareView
        // having run.
        cookingStateContext.setCurrentState(cookingStateContext.getCookingState());
        // Publishes level 6 through the observed field, which runs the target temperature callback
        // and copies 6 into the state context and the device model.
        targetLevel.set(6);
        // The suspended flag is cleared before the done display is shown.
        DeviceManager.getInstance().setSuspended(false);
        showManualCookingDoneView();
    }

    @Override
    public void onCookReady() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceResumeCooking");
        CookStatus cookStatus = cookingStateContext.getCurrentState();

        // Any state other than these two leaves the display unchanged.
        if (cookStatus instanceof TemperatureState) {
            showHeatingView();
        } else if (cookStatus instanceof FlipStateBase) {
            showManualCookingTimeView();
        }
    }

    @Override
    public void onFooterRefresh() {
        LogUtils.Jennifer("FloatViewStatus handleDevicePauseCooking");
        cookingStateContext.getCurrentState();
        showManualCookingPausedView();
    }

    public void handleDeviceStopPreheat() {
        // Not used
    }

    @Override
    public void onCookStart() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceStartPreheat");
        cookingStateContext.setCurrentState(cookingStateContext.getTimerState());
        showHeatingView();
    }

    @Override
    public void onCookAborted() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceResumePreheat");
        cookingStateContext.setCurrentState(cookingStateContext.getPreheatState());
        showHeatingView();
    }

    public void handleDevicePausePreheat() {
        // Not used
    }

    @Override
    public void resetCook() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceStopCooking");
        // The order matters: the new DeviceStateModel is installed before buildInputEntity, so the
        // info sent at the end describes the fresh model. The callbacks registered earlier stay on
        // the old model's fields.
        cookingStateContext.setCurrentState(cookingStateContext.getPauseState());
        DeviceManager.getInstance().setSuspended(false);
        DeviceStateManager.getInstance().setTimer(-1);
        DeviceStateManager.getInstance().reset();
        DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
        LedManager.getInstance().startOff();
        DeviceStateManager.getInstance().resetTimer();
        DeviceStateManager.getInstance().stopTimer();
        CookingController.getInstance().stopCooking();
        ControlSender.getInstance().sendDeviceInfo(DeviceManager.getInstance().getDeviceState().buildInputEntity());
    }

    @Override protected void onPrepareView() {
        // Registration comes first, followed by the three observers whose fields onDetach later
        // reads.
        DeviceManager.getInstance().addListeners(this);
        bindShadowViews();
        registerTimerCallback();
        observeTemperature();
    }

    @Override public void onDetach() {
        super.onDetach();
        // Copies the injected state machine's current state and heat level into whatever
        // getCookingStateContext returns, when that is not null.
        if (getCookingStateContext() != null) {
            getCookingStateContext().setCurrentState(cookingStateContext.getCurrentState());
            getCookingStateContext().setHeatLevel(cookingStateContext.getHeatLevel());
        }
        CookingController.getInstance().unregister(this);
        // These three fields are null unless onPrepareView ran, in which case these calls throw.
        elapsedTime.removeOnPropertyChangedCallback(timerCallback);
        targetLevel.removeOnPropertyChangedCallback(targetTemperatureCallback);
        deviceState.removeOnPropertyChangedCallback(deviceStateCallback);
    }

    public void bindShadowViews() {
        deviceState = DeviceManager.getInstance().getDeviceState().getDeviceState();
        // Seeds the last status with the current one, or -1 when there is no state yet, so a first
        // notification with an unchanged status sends no command.
        machineStatus = deviceState.get() == null ? -1 : deviceState.get().getMachineStatus();
        deviceState.addOnPropertyChangedCallback(deviceStateCallback);
    }

    /**
     * Builds the cook collaborators for the device type over the running session and injects the
     * base view's fields.
     */
    @Override protected void initComponent() {
        // The type comes from an input entity built from whichever device-state model is current
        // when this runs.
        int deviceType = DeviceManager.getInstance().getDeviceState().buildInputEntity().getType();
        injectSession(deviceType);
    }

    @Override
    public void resetCookView() {
        // Not used
    }

    @Override
    public void onCookRunning() {
        // Not used
    }

    @Override
    public void onTimerStop() {
        // Not used
    }
}
