/*
 * Builds an OnCheckUpdateListener whose every callback only writes one log line tagged as the
 * first update check. It shows nothing, keeps no state and never uses the URL it is given; the
 * update callbacks log only the version name.
 */
package com.velronex.device.fragments.other;

import com.dalrodor.library.util.LogUtils;
import com.velronex.device.interfaces.OnCheckUpdateListener;

/**
 * Creates the listener of the update check that the home screen starts after the first setup.
 * The check's dialogs are shown by the screens' own update listeners; this one records the
 * outcome.
 */
public final class UpdateListenerFactory {

    /**
     * Private, so the class is only used through create.
     */
    private UpdateListenerFactory() {
    }

    /**
     * Creates the listener.
     *
     * @return the listener
     */
    public static OnCheckUpdateListener create() {
        // A new anonymous instance is returned on every call.
        return new OnCheckUpdateListener() {
            @Override
            public void onStart() {
                LogUtils.Stan("first update check started");
            }

            @Override
            public void onLatestVersion() {
                LogUtils.Stan("first update check: latest version");
            }

            @Override
            public void onForceUpdate(String versionName, String url) {
                LogUtils.Stan("first update check: forced update " + versionName);
            }

            @Override
            public void onVersionUpdate(String versionName, String url) {
                LogUtils.Stan("first update check: update " + versionName);
            }

            // The result code is logged as it is; no retry is made here.
            @Override
            public void onFail(int resultCode) {
                LogUtils.Stan("first update check failed " + resultCode);
            }
        };
    }
}
