/*
 * Dagger member injection for ManualCookTurboFragment. Each injectMembers call asks the held
 * provider for a StatusOutputListener and writes it into the fragment's turboPresenter field
 * through injectPresenter. The fragment later passes that same field to
 * DeviceManager.removeListeners in onDestroy.
 */
package com.velronex.device.fragments.manualcook.modern;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.control.listener.StatusOutputListener;

public final class ManualCookTurboFragmentMembersInjector implements MembersInjector<ManualCookTurboFragment> {
    private final Provider<StatusOutputListener> presenterProvider;

    public ManualCookTurboFragmentMembersInjector(Provider<StatusOutputListener> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ManualCookTurboFragment> create(Provider<StatusOutputListener> presenterProvider) {
        return new ManualCookTurboFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ManualCookTurboFragment instance) {
        // A new get per injection, so each fragment instance receives whatever the provider yields
        // at that moment.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(ManualCookTurboFragment instance,
                                       StatusOutputListener turboPresenter) {
        instance.turboPresenter = turboPresenter;
    }
}
