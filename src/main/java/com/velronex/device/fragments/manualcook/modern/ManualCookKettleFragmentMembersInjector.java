package com.velronex.device.fragments.manualcook.modern;

import c.b_2;

import app.control.listener.StatusOutputListener;

/**
 * Sets the kettle fragment's stateListener field directly, so that field must not be private.
 */
public final class ManualCookKettleFragmentMembersInjector implements b_2<ManualCookKettleFragment> {
    public static void injectPresenter(ManualCookKettleFragment instance,
                                       StatusOutputListener stateListener) {
        instance.stateListener = stateListener;
    }
}
