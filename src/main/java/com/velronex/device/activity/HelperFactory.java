/*
 * Keeps a weak handle on the current activity and builds helper objects around it. attach must run
 * before getDialogHelper, or the dialog manager is built with null.
 */
package com.velronex.device.activity;

import android.app.Activity;

import app.cook.control.CookDialogManager;
import app.device.core.pairing.helper.PairingHelper;
import app.device.core.pairing.helper.WifiCheckRunnable;

import java.lang.ref.WeakReference;

/**
 * Creates the helpers that the main activity uses outside any screen: the dialog helper for
 * activity-wide messages and the pairing helper for pairing requests.
 */
public final class HelperFactory {

    /**
     * Weak, so this static field never keeps a finished activity alive. It starts empty, so get()
     * returns null until attach is called.
     */
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    private HelperFactory() {
    }

    /**
     * Sets the activity that the helpers show their dialogs on.
     *
     * @param activity the running activity
     */
    public static void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns the dialogs of the attached activity.
     *
     * @return the dialog manager
     */
    public static CookDialogManager getDialogHelper() {
        // Builds a new manager on every call, bound to whichever activity was attached last.
        return new CookDialogManager(activityRef.get());
    }

    /**
     * Creates the pairing helper.
     *
     * @param wifiCheck runs when a pairing request finds no network
     * @return the pairing helper
     */
    public static PairingHelper createPairingHelper(WifiCheckRunnable wifiCheck) {
        return new PairingHelper(wifiCheck);
    }
}
