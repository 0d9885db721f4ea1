package com.velronex.device.widget.floating;

import app.cook.core.command.CookingStateMapper;
import app.cook.control.DeviceErrorChecker;
import app.cook.control.RunLimitController;
import app.cook.core.device.cook.CookStateController;
import app.cook.core.service.CookService;
import app.cooking.state2.CookingStateMachine;

import c.b_2;

/**
 * Field injector for FloatBaseCookingView. Each method assigns one collaborator directly to a
 * field of the view.
 */
public final class FloatBaseCookingViewInjector
    implements b_2<FloatBaseCookingView> {
  /**
   * The method names do not match the fields they set. For example, this one sets
   * cookingStateMapper, and injectEventHandler sets componentCallback.
   */
  public static void injectConfig(FloatBaseCookingView floatBaseCookingView,
      CookingStateMapper cookingStateMapper) {
    floatBaseCookingView.cookingStateMapper = cookingStateMapper;
  }

  public static void injectCookingManager(FloatBaseCookingView floatBaseCookingView,
      CookService cookService) {
    floatBaseCookingView.cookingStateListener = cookService;
  }

  public static void injectFloatHelper(FloatBaseCookingView floatBaseCookingView,
      DeviceErrorChecker deviceErrorChecker) {
    floatBaseCookingView.cookingStateController = deviceErrorChecker;
  }

  public static void injectEventHandler(FloatBaseCookingView floatBaseCookingView,
      RunLimitController runLimitController) {
    floatBaseCookingView.componentCallback = runLimitController;
  }

  public static void injectCookingState(FloatBaseCookingView floatBaseCookingView,
      CookingStateMachine cookingStateMachine) {
    floatBaseCookingView.cookingStateContext = cookingStateMachine;
  }

  /**
   * Assigns deviceStateListener. Fields left uninjected stay null, and the view's callbacks would
   * then fail on first use.
   */
  public static void injectCookingListener(FloatBaseCookingView floatBaseCookingView,
      CookStateController cookStateController) {
    floatBaseCookingView.deviceStateListener = cookStateController;
  }
}
