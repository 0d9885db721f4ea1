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

import app.cooking.state.base.BaseCommand2;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import app.cook.core.device.cook.CookStateController;
import device.control.cooking.CookingController;
import app.cook.core.device.cook.DeviceStateObserver;
import device.led.LedManager;
import app.cook.core.inject.component.ContextModule;
import app.veltatra.factory.CookComponent;
import app.veltatra.factory.CookDependencies;
import app.veltatra.factory.CookModule;
import app.veltatra.factory.CookModule3;
import app.cook.core.inject.module.CookingComponent;
import app.veltatra.factory.CookingModeParams;
import app.download.ControlSender;
import app.download.DeviceStateManager;
import app.cooking.state2.FlipStateBase;
import app.cooking.state2.function.TemperatureState;
import app.cooking.state.contract.CookStatus;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.util.LogUtils;

/**
 * Floating status view for manual cooking. It switches between a status label and a running timer
 * as device cooking events arrive.
 */
@SuppressLint("ViewConstructor")
public class FloatManualCookingView extends FloatBaseCookingView implements CookStateController {

    /**
     * Bound in bindHolderView, which must run before any show method.
     */
    private ImageView statusImage;
    private CommonTextView statusText;
    private CommonTextView timerText;
    private ObservableField<Long> elapsedTime;
    private ObservableField<Integer> cookingStatus;
    private ObservableField<SerialPortDeviceStateEntity> deviceState;

    public FloatManualCookingView(@NonNull Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        setLifecycleOwner(lifecycleOwner);
    }

    public void registerTimerCallback() {
        elapsedTime = DeviceManager.getInstance().getDeviceStateModel().getElapsedTime();
        elapsedTime.addOnPropertyChangedCallback(timerCallback);
    }

    @SuppressLint("StringFormatInvalid")
    private final Observable.OnPropertyChangedCallback timerCallback = new Observable.OnPropertyChangedCallback() {
        @Override public void onPropertyChanged(Observable sender, int propertyId) {
            // The state callback runs on every elapsed-time notification, before the timer text is
            // rebuilt.
            componentCallback.onStateChanged(context, DeviceManager.getInstance().getDeviceStateModel().getCookMode());
            //This callback is invoked by DeviceStateModel elapsedTime notify.
            long elapsedTimeMs = ((ObservableField<Long>)sender).get();
            // Splits milliseconds into zero-padded hours, minutes and seconds; e.g. 3725000 ms
            // gives 01:02:05. Hours are not wrapped, so 100 hours shows as 100.
            String timeString = String.format(getContext().getString(R.string.timer_00), (elapsedTimeMs / 1000 / 60 / 60))
                    + ":" + String.format(getContext().getString(R.string.timer_00), elapsedTimeMs / 1000 / 60 % 60) +
                    ":" + String.format(getContext().getString(R.string.timer_00), (elapsedTimeMs / 1000 % 60));
            timerText.setText(timeString);
        }
    };

    private final Observable.OnPropertyChangedCallback deviceStateCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (sender == null) return;
            CookStatus cookStatus = cookingStateContext.getCurrentState();
            BaseCommand2 command = cookingStateMapper.map(cookStatus);
            cookingStateListener.sendCommand(command);

        }
    };

    private final Observable.OnPropertyChangedCallback temperatureCallback2 = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            int targetTemperature = ((ObservableField<Integer>)observable).get();
            // Writes back only when the value differs. Setting the same value on the shared model
            // would notify this callback again, so the check also stops a feedback loop.
            if (targetTemperature != cookingStateContext.getCookingStatus() ) {
                cookingStateContext.setCookingStatus(targetTemperature);
                DeviceManager.getInstance().getDeviceStateModel().setCookingStatus(targetTemperature);
            }
        }
    };

    private void observeTemperature() {
        cookingStatus = DeviceManager.getInstance().getDeviceStateModel().getCookingStatus();
        cookingStatus.addOnPropertyChangedCallback(temperatureCallback2);
    }

    private void showManualCookingTimeView() {
        LogUtils.Jennifer("FloatViewStatus showManualCookingTimeView");
        // Mode 12 is logged as kettle mode. In that mode the heating view stays up instead of the
        // timer while cooking.
        if (cookingStateContext.getMode() == 12) {
            LogUtils.Jacob("showManualCookingTimeView is kettle mode");
            showHeatingView();
        } else {
            setViewVisibility(View.GONE, View.VISIBLE);
            statusImage.setImageResource(R.drawable.lib_res_svg_float_cooking_status_cooking);
        }
    }

    public void showHeatingView() {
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
     * Sets the status text and timer text visibility, touching a view only when its visibility
     * actually changes.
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

        // Same formatting as the timer callback, so the text is correct before the first tick
        // arrives. The cast unboxes, so a null elapsed time throws here.
        long initialDuration = (long) DeviceManager.getInstance().getDeviceStateModel().getElapsedTime().get();
        String timeString = String.format(getContext().getString(R.string.timer_00), initialDuration / 1000 / 60 / 60)
                + ":" + String.format(getContext().getString(R.string.timer_00), initialDuration / 1000 / 60 % 60) +
                ":" + String.format(getContext().getString(R.string.timer_00), initialDuration / 1000 % 60);
        timerText.setText(timeString);
        refreshViews();
        LogUtils.Jennifer("FloatViewStatus initViews");
    }

    @Override
    protected View getHolderView() {
        return LayoutInflater.from(getContext()).inflate(com.velronex.device.mc30.R.layout.layout_float_manual_cooking_view, null);
    }

    @Override
    public void handleDeviceError() {
        // Not used
    }

    @Override
    public void handleDeviceCompletePreheat() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceCompletePreheat");
        cookingStateContext.setCurrentState(cookingStateContext.getPreheatCompleteState());
        handleDeviceStartCooking();
    }

    @Override
    public void handleDeviceStartCooking() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceStartCooking");
        cookingStateContext.setCurrentState(cookingStateContext.getStartCookingState());
        showManualCookingTimeView();
    }

    @Override
    public void handleDeviceCompleteCooking() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceCompleteCooking");
        cookingStateContext.setCurrentState(cookingStateContext.getCompleteState());
        // Publishes status 6 through the observed field, which runs the status callback and copies
        // 6 into the state context and the device model.
        cookingStatus.set(6);
        DeviceManager.getInstance().setCookingActive(false);
        showManualCookingDoneView();
    }

    @Override
    public void handleDeviceResumeCooking() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceResumeCooking");
        CookStatus cookStatus = cookingStateContext.getCurrentState();

        // Only temperature states and flip states change the view on resume. Any other state
        // leaves the view as it is.
        if (cookStatus instanceof TemperatureState) {
            showHeatingView();
        } else if (cookStatus instanceof FlipStateBase) {
            showManualCookingTimeView();
        }
    }

    @Override
    public void handleDevicePauseCooking() {
        LogUtils.Jennifer("FloatViewStatus handleDevicePauseCooking");
        cookingStateContext.getCurrentState();
        showManualCookingPausedView();
    }

    @Override
    public void handleDeviceStopPreheat() {
        // Not used
    }

    @Override
    public void handleDeviceStartPreheat() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceStartPreheat");
        cookingStateContext.setCurrentState(cookingStateContext.getStartPreheatState());
        showHeatingView();
    }

    @Override
    public void handleDeviceResumePreheat() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceResumePreheat");
        cookingStateContext.setCurrentState(cookingStateContext.getResumePreheatState());
        showHeatingView();
    }

    @Override
    public void handleDevicePausePreheat() {
        // Not used
    }

    @Override
    public void handleDeviceStopCooking() {
        LogUtils.Jennifer("FloatViewStatus handleDeviceStopCooking");
        cookingStateContext.setCurrentState(cookingStateContext.getStopState());
        DeviceManager.getInstance().setCookingActive(false);
        // Shutdown order matters. The timer and device model are reset before the device info is
        // sent, so the info is read from the fresh model created just above rather than the old
        // one.
        DeviceStateManager.getInstance().setTimer(-1);
        DeviceManager.getInstance().reset();
        DeviceManager.getInstance().setDeviceStateModel(new DeviceStateModel());
        LedManager.getInstance().turnOff();
        DeviceStateManager.getInstance().resetTimer();
        DeviceStateManager.getInstance().stopTimer();
        CookingController.getInstance().stopCooking();
        // Reads the model created just above, not the one this view subscribed to.
        ControlSender.getInstance().sendDeviceInfo(DeviceManager.getInstance().getDeviceStateModel().getDeviceInfo());
    }

    @Override protected void onPrepareView() {
        // Registers this view as a device state observer, then subscribes to device state, elapsed
        // time and cooking status. Each subscription is undone in onDetach.
        DeviceManager.getInstance().addObservers(new DeviceStateObserver[]{this});
        bindShadowViews();
        registerTimerCallback();
        observeTemperature();
    }

    @Override public void onDetach() {
        super.onDetach();
        if (getCookingStateContext() != null) {
            // Writes the current state and status back onto themselves, since both calls read from
            // the same context field.
            getCookingStateContext().setCurrentState(cookingStateContext.getCurrentState());
            getCookingStateContext().setCookingStatus(cookingStateContext.getCookingStatus());
        }
        CookingController.getInstance().unregister(this);
        // The observed fields were captured when the view was prepared. Callbacks are removed from
        // those instances even if the device model has since been replaced. These fields are null
        // if onPrepareView never ran.
        elapsedTime.removeOnPropertyChangedCallback(timerCallback);
        cookingStatus.removeOnPropertyChangedCallback(temperatureCallback2);
        deviceState.removeOnPropertyChangedCallback(deviceStateCallback);
    }

    public void bindShadowViews() {
        deviceState = DeviceManager.getInstance().getDeviceStateModel().getDeviceState();
        deviceState.addOnPropertyChangedCallback(deviceStateCallback);
    }

    /**
     * Builds the cooking component from the current cook mode and device type, then injects the
     * base view's collaborators into this instance.
     */
    @Override protected void initComponent() {
        int cookMode = DeviceManager.getInstance().getDeviceStateModel().getCookMode();
        int deviceType = DeviceManager.getInstance().getDeviceStateModel().getDeviceInfo().getType();

        CookComponent.Builder cookComponentBuilder = CookComponent.builder();
        cookComponentBuilder.contextModule(new ContextModule(context, lifecycleOwner));
        CookDependencies cookDependencies = cookComponentBuilder.build()
                .plus(new CookingModeParams(cookMode))
                .plus(new CookModule(cookMode));
        CookingComponent.Builder cookingComponentBuilder = CookingComponent.builder();
        cookingComponentBuilder.cookDependencies(cookDependencies);
        cookingComponentBuilder.cookModule3(new CookModule3(deviceType));
        cookingComponentBuilder.build().inject(this);
    }

}
