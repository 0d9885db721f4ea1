package com.velronex.device.fragments.guidecook;

import app.control.listener.StatusOutputListener;

import c.b_2;

public final class GuidedCookRecipeFragmentMembersInjector implements b_2<GuidedCookRecipeFragment> {
  /**
   * Injects the step listener; the fragment keeps it as its step status listener.
   */
  public static void injectPresenter(GuidedCookRecipeFragment instance,
      StatusOutputListener presenter) {
    instance.stepListener = presenter;
  }
}
