/*
 * Dagger member injection for ManualCookKettleFragment. The provider given to create or to the
 * constructor is kept. Each injectMembers call asks it for a StatusOutputListener and passes that
 * to injectPresenter, which writes it straight into the fragment's stateListener field.
 */
package com.velronex.device.fragments.manualcook.modern;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.control.listener.StatusOutputListener;

public final class ManualCookKettleFragmentMembersInjector implements MembersInjector<ManualCookKettleFragment> {
    private final Provider<StatusOutputListener> presenterProvider;

    public ManualCookKettleFragmentMembersInjector(Provider<StatusOutputListener> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ManualCookKettleFragment> create(Provider<StatusOutputListener> presenterProvider) {
        return new ManualCookKettleFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ManualCookKettleFragment instance) {
        // get is called once per injection, so what each fragment receives depends on how the
        // provider scopes its value.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(ManualCookKettleFragment instance,
                                       StatusOutputListener stateListener) {
        instance.stateListener = stateListener;
    }
}
