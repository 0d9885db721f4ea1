/*
 * Gives floating cooking widgets a shared frame. The constructor inflates a base layout that holds
 * two shadow views, then adds the subclass's content view to it. Attaching to the window runs
 * onPrepareView, initComponent and restoreCookingState in that order, then subscribes to the
 * device's power observable and adds the device listener. injectSession builds a
 * CookingStateMachine with its commands, service, error checker and run-limit controller over the
 * session read from DeviceManager; the view then works on that machine in cookingStateContext,
 * while getCookingStateContext returns the session's. The public onDetach undoes the attach-time
 * registrations and releases the service and controller.
 */
package com.velronex.device.widget.floating;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;

import app.cooking.state.CookingCommandManager;
import app.audio.CookingSoundPlayer;
import app.cook.control.CookFlowDialogManager;
import app.cook.control.CookParamSet;
import app.cook.control.DeviceErrorChecker;
import app.cook.control.RunLimitController;
import app.veltatra.factory.CookSessionModule;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import app.cook.core.device.listener.CookStateController;
import app.cook.core.service.CookService;
import app.cooking.state2.CookingStateMachine;
import app.cooking.state.contract.CookStatus;

import com.velronex.device.mc30.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookTemperatureParam;
import com.dalrodor.library.util.ScreenUtils;

public abstract class FloatBaseCookingView extends FrameLayout {

    /**
     * This class's own code never assigns the collaborator fields. They start null and are filled
     * through the injector calls in injectSession, so a subclass that skips injection leaves them
     * null; onDetach allows for that with the service and the run-limit controller.
     */
    protected CookService cookingStateListener;
    protected CookStateController deviceStateListener;
    protected Context context;
    protected DeviceErrorChecker cookingStateController;
    protected LifecycleOwner lifecycleOwner;
    protected CookingStateMachine cookingStateContext;
    protected CookingCommandManager cookingStateMapper;
    protected FrameLayout rootLayout;
    protected RunLimitController componentCallback;
    private View shadowView;
    private FloatViewShadowBgView shadowBgView;
    private ValueAnimator animator;
    // Clears the "reached max limited temperature" flag once the temperature leaves the limited range.
    private final Observable.OnPropertyChangedCallback temperatureCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            int temperature = ((ObservableField<Integer>) sender).get();
            // Guards against a change that arrives before injection; the range helpers below
            // dereference cookingStateContext without checking it.
            if (cookingStateContext == null) return;
            if (cookingStateContext.getController().getTemperatureParam().isReachMaxLimitedCookTemperature() && !shouldClampTemperature(temperature)) {
                cookingStateContext.getController().getTemperatureParam().setReachMaxLimitedCookTemperature(false);
            }
        }
    };

    public FloatBaseCookingView(@NonNull Context context) {
        this(context, null);
    }

    public FloatBaseCookingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside this constructor, before a subclass's own field initializers execute.
     * Subclass fields assigned in bindHolderView must therefore have no initializer, or they would
     * be reset right afterwards.
     */
    public FloatBaseCookingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ScreenUtils.dp2px(context, 3.0F);
        ScreenUtils.getScreenHeightFull(context);
        initView();
    }

    /**
     * Requires the preset temperature to exceed the limit and the reading to lie in the closed
     * range between them. Example: pre 250 and max 230 give true for 230 and 245 and false for 229
     * and 251. With pre 220 and max 230 no reading qualifies, so the callback clears the
     * reached-max flag on any change.
     */
    private boolean isInLimitedRange(int currentTemperature) {
        CookTemperatureParam temperatureParam = cookingStateContext.getController().getTemperatureParam();
        int preTemperature = temperatureParam.getPreTemperature();
        int maxTemperature = temperatureParam.getMaxLimitedCookTemperature();
        return preTemperature > maxTemperature &&
                currentTemperature >= maxTemperature &&
                currentTemperature <= preTemperature;
    }

    private boolean shouldClampTemperature(int temperature) {
        if (hasMaxLimit() && isInLimitedRange(temperature)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A maximum of 0 or below counts as no limit even when the limit flag is on;
     * shouldClampTemperature checks this first and short-circuits before the range test.
     */
    private boolean hasMaxLimit() {
        CookTemperatureParam temperatureParam = cookingStateContext.getController().getTemperatureParam();
        return temperatureParam.isLimitMaxCookTemperature() && temperatureParam.getMaxLimitedCookTemperature() > 0;
    }

    protected abstract View getHolderView();

    protected abstract void bindHolderView(View view);

    protected abstract void initComponent();

    protected void onPrepareView() {}

    /**
     * Builds this view's cook collaborators over the live device session (the cook that goes on
     * in the background) and injects them: a state machine on the session's parameters, its
     * commands, the service that runs them, the error checker and the run-limit controller. The
     * view itself is the device listener.
     *
     * @param type device type the cook module is built for
     */
    protected void injectSession(int type) {
        DeviceStateModel deviceState = DeviceManager.getInstance().getDeviceState();
        CookingStateMachine session = deviceState.getCookSession();
        CookSessionModule module = new CookSessionModule(type);
        CookFlowDialogManager dialogManager = new CookFlowDialogManager(context);
        CookParamSet params = session.getController();
        CookingSoundPlayer soundPlayer = session.getSoundPlayer();
        // One dialog manager goes to the error checker, the machine and the run-limit controller,
        // and one command manager goes to both the service and the run-limit controller.
        DeviceErrorChecker errorChecker = new DeviceErrorChecker(context, dialogManager);
        CookingStateMachine machine = module.provideCookingStateMachine(dialogManager, params, deviceState,
                errorChecker, soundPlayer, session.getStepCount(), false);
        CookingCommandManager commands = new CookingCommandManager(machine);
        FloatBaseCookingViewInjector.injectConfig(this, commands);
        FloatBaseCookingViewInjector.injectCookingManager(this, module.provideCookService(machine, commands));
        FloatBaseCookingViewInjector.injectFloatHelper(this, errorChecker);
        FloatBaseCookingViewInjector.injectEventHandler(this,
                module.provideRunLimitController(context, dialogManager, params, commands, machine));
        FloatBaseCookingViewInjector.injectCookingState(this, machine);
        // Only a subclass that implements CookStateController is passed on as the device listener;
        // for any other subclass deviceStateListener is not set here, and onAttachedToWindow
        // passes whatever it holds to DeviceManager.
        if (this instanceof CookStateController) {
            FloatBaseCookingViewInjector.injectCookingListener(this, (CookStateController) this);
        }
    }

    /**
     * Looked up from DeviceManager on every call, so after the device state model is replaced it
     * returns the new model's session.
     */
    protected CookingStateMachine getCookingStateContext() {
        return DeviceManager.getInstance().getDeviceState().getCookSession();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_float_base_cooking_view, this);
        rootLayout = findViewById(R.id.layout_float_base_cooking_view_root);
        bindShadowViews();

        View contentView = getHolderView();
        if (contentView != null) {
            bindHolderView(contentView);
            // -2 is WRAP_CONTENT for both width and height; the guided subclass inflates its
            // holder without a parent, so these are the layout params it ends up with.
            LayoutParams params = new LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER_VERTICAL;
            contentView.setLayoutParams(params);
            rootLayout.addView(contentView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onPrepareView();
        initComponent();
        restoreCookingState();
        registerTemperatureCallback();
        DeviceManager.getInstance().addListeners(deviceStateListener);
    }

    /**
     * Not a View lifecycle override, and nothing in this class calls it when the view leaves the
     * window, so the owner must call it to drop the listener and callback added in
     * onAttachedToWindow.
     */
    public void onDetach() {
        cancelAnimator();
        DeviceManager.getInstance().removeListeners(deviceStateListener);
        DeviceManager.getInstance().getDeviceState().getPower().removeOnPropertyChangedCallback(temperatureCallback);
        if (cookingStateListener != null) {
            cookingStateListener.release();
        }
        if (componentCallback != null) {
            componentCallback.release();
        }
    }

    protected void cancelAnimator() {
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            // Clearing the reference makes a repeated call do nothing.
            animator = null;
        }
    }

    private void bindShadowViews() {
        shadowBgView = rootLayout.findViewById(R.id.layout_float_base_cooking_view_bg);
        shadowView = rootLayout.findViewById(R.id.layout_float_base_cooking_view_shadow_bg);
    }

    /**
     * Copies the session machine's current state into the view's machine before starting its
     * temperature handling, so the view's machine must already be injected.
     */
    protected void restoreCookingState() {
        CookStatus status = getCookingStateContext().getCurrentState();
        cookingStateContext.setCurrentState(status);
        cookingStateContext.startTemperature();
    }

    private void registerTemperatureCallback() {
        Observable temperature = DeviceManager.getInstance().getDeviceState().getPower();
        temperature.addOnPropertyChangedCallback(temperatureCallback);
    }

    protected void hideShadowViews() {
        shadowBgView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
}
