/*
 * Dagger member injection for ManualCookScaleFragment. The held provider is asked for a
 * StatusOutputListener on every injectMembers call. injectPresenter then assigns the result
 * directly to the fragment's scaleListener field.
 */
package com.velronex.device.fragments.manualcook.modern;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.control.listener.StatusOutputListener;

public final class ManualCookScaleFragmentMembersInjector implements MembersInjector<ManualCookScaleFragment> {
    private final Provider<StatusOutputListener> presenterProvider;

    public ManualCookScaleFragmentMembersInjector(Provider<StatusOutputListener> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ManualCookScaleFragment> create(Provider<StatusOutputListener> presenterProvider) {
        return new ManualCookScaleFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ManualCookScaleFragment instance) {
        // A fresh get per injection, so sharing across fragments depends on the provider's
        // scoping.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(ManualCookScaleFragment instance,
                                       StatusOutputListener scaleListener) {
        instance.scaleListener = scaleListener;
    }
}
