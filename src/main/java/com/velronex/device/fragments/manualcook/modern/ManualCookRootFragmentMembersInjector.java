package com.velronex.device.fragments.manualcook.modern;

import c.b_2;

import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;

import app.control.listener.StatusOutputListener;

import java.util.List;

/**
 * Sets the root fragment's listener and control view list directly, so those fields must not be
 * private.
 */
public final class ManualCookRootFragmentMembersInjector implements b_2<ManualCookRootFragment> {
    public static void injectPresenter(ManualCookRootFragment instance,
                                       StatusOutputListener deviceStateListener) {
        instance.deviceStateListener = deviceStateListener;
    }

    /**
     * The list is stored as given, without a copy.
     */
    public static void injectControlViews(ManualCookRootFragment instance,
                                          List<VeltaTraBaseView> veltaTraViews) {
        instance.veltaTraViews = veltaTraViews;
    }
}
