/*
 * Fills the fragment's cookingStateListener field: the injector holds a provider, and
 * injectMembers takes one value from it and assigns it through the static helper, which writes the
 * protected field directly.
 */
package com.velronex.device.fragments.manualcook.classic;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.control.listener.StatusOutputListener;

public final class ManualCookClassicFragmentInjector implements MembersInjector<ManualCookClassicFragment> {
    private final Provider<StatusOutputListener> cookingStateListenerProvider;

    public ManualCookClassicFragmentInjector(Provider<StatusOutputListener> cookingStateListenerProvider) {
        this.cookingStateListenerProvider = cookingStateListenerProvider;
    }

    public static MembersInjector<ManualCookClassicFragment> create(Provider<StatusOutputListener> cookingStateListenerProvider) {
        return new ManualCookClassicFragmentInjector(cookingStateListenerProvider);
    }

    @Override
    public void injectMembers(ManualCookClassicFragment instance) {
        // Each call fetches a value from the provider; whether it is shared depends on the
        // provider's scope.
        injectCookingStateListener(instance, cookingStateListenerProvider.get());
    }

   public static void injectCookingStateListener(ManualCookClassicFragment instance,
       StatusOutputListener cookingStateListener) {
     instance.cookingStateListener = cookingStateListener;
   }
}
