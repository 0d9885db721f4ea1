package com.velronex.device.fragments.manualcook.modern;

import c.b_2;

import app.control.listener.StatusOutputListener;

/**
 * Fills turboPresenter, which onDestroy later removes from DeviceManager's listeners.
 */
public final class ManualCookTurboFragmentMembersInjector implements b_2<ManualCookTurboFragment> {
    public static void injectPresenter(ManualCookTurboFragment instance,
                                       StatusOutputListener turboPresenter) {
        instance.turboPresenter = turboPresenter;
    }
}
