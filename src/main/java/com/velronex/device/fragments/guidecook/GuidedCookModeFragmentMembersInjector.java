/*
 * Dagger members injector that sets GuidedCookModeFragment's veltaTraViews field. injectMembers
 * asks the provider for a list on each call and passes it to the static injectVeltaTraViews, which
 * does the assignment and can also be called directly with a list the caller already holds.
 */
package com.velronex.device.fragments.guidecook;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;

import java.util.List;

public final class GuidedCookModeFragmentMembersInjector implements MembersInjector<GuidedCookModeFragment> {
    private final Provider<List<VeltaTraBaseView>> veltaTraViewsProvider;

    public GuidedCookModeFragmentMembersInjector(Provider<List<VeltaTraBaseView>> veltaTraViewsProvider) {
        this.veltaTraViewsProvider = veltaTraViewsProvider;
    }

    public static MembersInjector<GuidedCookModeFragment> create(Provider<List<VeltaTraBaseView>> veltaTraViewsProvider) {
        return new GuidedCookModeFragmentMembersInjector(veltaTraViewsProvider);
    }

    @Override
    public void injectMembers(GuidedCookModeFragment instance) {
        injectVeltaTraViews(instance, veltaTraViewsProvider.get());
    }

  public static void injectVeltaTraViews(GuidedCookModeFragment instance,
      List<VeltaTraBaseView> veltaTraViews) {
    // This is a plain field write by reference with no null check, so a null list from the caller
    // ends up in the fragment as is.
    instance.veltaTraViews = veltaTraViews;
  }
}
