package com.velronex.device.fragments.manualcook.classic;

import app.control.listener.StatusOutputListener;

/**
 * Assigns the injected listener into the fragment's protected field, which is why this class
 * shares its package.
 */
public final class ManualCookClassicFragmentInjector implements inject.Injector<ManualCookClassicFragment> {
   public static void injectCookingStateListener(ManualCookClassicFragment instance,
       StatusOutputListener cookingStateListener) {
     instance.cookingStateListener = cookingStateListener;
   }
}
