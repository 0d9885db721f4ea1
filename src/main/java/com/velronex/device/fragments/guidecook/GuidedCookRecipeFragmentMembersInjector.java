/*
 * Dagger members injector that fills GuidedCookRecipeFragment's stepListener field with a
 * StatusOutputListener taken from the provider each time injectMembers runs. The static
 * injectPresenter does the assignment and can be called on its own.
 */
package com.velronex.device.fragments.guidecook;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.control.listener.StatusOutputListener;

public final class GuidedCookRecipeFragmentMembersInjector implements MembersInjector<GuidedCookRecipeFragment> {
    private final Provider<StatusOutputListener> presenterProvider;

    public GuidedCookRecipeFragmentMembersInjector(Provider<StatusOutputListener> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GuidedCookRecipeFragment> create(Provider<StatusOutputListener> presenterProvider) {
        return new GuidedCookRecipeFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(GuidedCookRecipeFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

  /**
   * The value passed as presenter is stored in the fragment's stepListener field.
   */
  public static void injectPresenter(GuidedCookRecipeFragment instance,
      StatusOutputListener presenter) {
    instance.stepListener = presenter;
  }
}
