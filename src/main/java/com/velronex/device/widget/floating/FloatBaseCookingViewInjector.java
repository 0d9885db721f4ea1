/*
 * Fills six fields of a FloatBaseCookingView as a Dagger members injector. The constructor or
 * create stores one provider per dependency, and injectMembers takes one value from each provider
 * and passes it to the matching static inject method. Each static method assigns its argument to a
 * view field whose name differs from the method's name, so only the method bodies show which field
 * receives which dependency.
 */
package com.velronex.device.widget.floating;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.cooking.state.CookingCommandManager;
import app.cook.control.DeviceErrorChecker;
import app.cook.control.RunLimitController;
import app.cook.core.device.listener.CookStateController;
import app.cook.core.service.CookService;
import app.cooking.state2.CookingStateMachine;

/**
 * A provider is read only when injectMembers runs, not when the injector is built.
 */
public final class FloatBaseCookingViewInjector implements MembersInjector<FloatBaseCookingView> {
    private final Provider<CookingCommandManager> configProvider;
    private final Provider<CookService> cookingManagerProvider;
    private final Provider<DeviceErrorChecker> floatHelperProvider;
    private final Provider<RunLimitController> eventHandlerProvider;
    private final Provider<CookingStateMachine> cookingStateProvider;
    private final Provider<CookStateController> cookingListenerProvider;

    public FloatBaseCookingViewInjector(Provider<CookingCommandManager> configProvider, Provider<CookService> cookingManagerProvider, Provider<DeviceErrorChecker> floatHelperProvider, Provider<RunLimitController> eventHandlerProvider, Provider<CookingStateMachine> cookingStateProvider, Provider<CookStateController> cookingListenerProvider) {
        this.configProvider = configProvider;
        this.cookingManagerProvider = cookingManagerProvider;
        this.floatHelperProvider = floatHelperProvider;
        this.eventHandlerProvider = eventHandlerProvider;
        this.cookingStateProvider = cookingStateProvider;
        this.cookingListenerProvider = cookingListenerProvider;
    }

    /**
     * Returns the injector as the MembersInjector interface, passing the providers through in
     * constructor order.
     */
    public static MembersInjector<FloatBaseCookingView> create(Provider<CookingCommandManager> configProvider, Provider<CookService> cookingManagerProvider, Provider<DeviceErrorChecker> floatHelperProvider, Provider<RunLimitController> eventHandlerProvider, Provider<CookingStateMachine> cookingStateProvider, Provider<CookStateController> cookingListenerProvider) {
        return new FloatBaseCookingViewInjector(configProvider, cookingManagerProvider, floatHelperProvider, eventHandlerProvider, cookingStateProvider, cookingListenerProvider);
    }

    @Override
    public void injectMembers(FloatBaseCookingView instance) {
        // Each provider is asked once per call, in this order, and every assignment overwrites the
        // field, so injecting the same view twice replaces all six values.
        injectConfig(instance, configProvider.get());
        injectCookingManager(instance, cookingManagerProvider.get());
        injectFloatHelper(instance, floatHelperProvider.get());
        injectEventHandler(instance, eventHandlerProvider.get());
        injectCookingState(instance, cookingStateProvider.get());
        injectCookingListener(instance, cookingListenerProvider.get());
    }

  /**
   * The CookingCommandManager goes into cookingStateMapper, which the manual view asks for a
   * command matching the current cook status.
   */
  public static void injectConfig(FloatBaseCookingView floatBaseCookingView,
      CookingCommandManager cookingStateMapper) {
    floatBaseCookingView.cookingStateMapper = cookingStateMapper;
  }

  /**
   * The CookService goes into cookingStateListener, through which the manual view sends commands.
   */
  public static void injectCookingManager(FloatBaseCookingView floatBaseCookingView,
      CookService cookService) {
    floatBaseCookingView.cookingStateListener = cookService;
  }

  public static void injectFloatHelper(FloatBaseCookingView floatBaseCookingView,
      DeviceErrorChecker deviceErrorChecker) {
    floatBaseCookingView.cookingStateController = deviceErrorChecker;
  }

  /**
   * The RunLimitController becomes componentCallback, which the manual view calls on every timer
   * notification.
   */
  public static void injectEventHandler(FloatBaseCookingView floatBaseCookingView,
      RunLimitController runLimitController) {
    floatBaseCookingView.componentCallback = runLimitController;
  }

  /**
   * The CookingStateMachine becomes cookingStateContext, whose state the manual view's lifecycle
   * handlers switch.
   */
  public static void injectCookingState(FloatBaseCookingView floatBaseCookingView,
      CookingStateMachine cookingStateMachine) {
    floatBaseCookingView.cookingStateContext = cookingStateMachine;
  }

  public static void injectCookingListener(FloatBaseCookingView floatBaseCookingView,
      CookStateController cookStateController) {
    floatBaseCookingView.deviceStateListener = cookStateController;
  }
}
