package com.velronex.device.fragments.manualcook.modern;

import c.b_2;

import app.control.listener.StatusOutputListener;

/**
 * Sets the scale fragment's scaleListener field directly, so that field must not be private.
 */
public final class ManualCookScaleFragmentMembersInjector implements b_2<ManualCookScaleFragment> {
    public static void injectPresenter(ManualCookScaleFragment instance,
                                       StatusOutputListener scaleListener) {
        instance.scaleListener = scaleListener;
    }
}
