/*
 * Dagger member injection for ManualCookRootFragment, which needs two fields: a
 * StatusOutputListener and a list of VeltaTraBaseView controls. Both providers are held from
 * construction. Each injectMembers call takes one value from each and routes it through the
 * matching static inject method. Each of those methods performs a single field write on the
 * fragment.
 */
package com.velronex.device.fragments.manualcook.modern;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;

import app.control.listener.StatusOutputListener;

import java.util.List;

public final class ManualCookRootFragmentMembersInjector implements MembersInjector<ManualCookRootFragment> {
    private final Provider<StatusOutputListener> presenterProvider;
    /**
     * Supplies the whole control list in one get call, not one view at a time.
     */
    private final Provider<List<VeltaTraBaseView>> controlViewsProvider;

    public ManualCookRootFragmentMembersInjector(Provider<StatusOutputListener> presenterProvider, Provider<List<VeltaTraBaseView>> controlViewsProvider) {
        this.presenterProvider = presenterProvider;
        this.controlViewsProvider = controlViewsProvider;
    }

    public static MembersInjector<ManualCookRootFragment> create(Provider<StatusOutputListener> presenterProvider, Provider<List<VeltaTraBaseView>> controlViewsProvider) {
        return new ManualCookRootFragmentMembersInjector(presenterProvider, controlViewsProvider);
    }

    @Override
    public void injectMembers(ManualCookRootFragment instance) {
        injectPresenter(instance, presenterProvider.get());
        // The presenter is written before the view list, but each step is an independent field
        // write, so neither depends on the other.
        injectControlViews(instance, controlViewsProvider.get());
    }

    public static void injectPresenter(ManualCookRootFragment instance,
                                       StatusOutputListener deviceStateListener) {
        instance.deviceStateListener = deviceStateListener;
    }

    public static void injectControlViews(ManualCookRootFragment instance,
                                          List<VeltaTraBaseView> veltaTraViews) {
        // The list reference itself is stored, so the fragment holds the same list object the
        // provider returned.
        instance.veltaTraViews = veltaTraViews;
    }
}
