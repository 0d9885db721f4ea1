/*
 * Immutable holder of a screen's context, fragment, lifecycle owner and activity, which
 * AppComponent reads directly.
 */
package app.device.core.di.component;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

/**
 * What a screen's component is built from: its context, the screen, the lifecycle the helpers
 * follow and the activity that shows the dialogs.
 */
public class ActivityModule {

    /**
     * Package-private, so AppComponent in this package reads them without getters. activity may be
     * null, in which case AppComponent's dialogContext uses context instead.
     */
    final Context context;
    final Fragment fragment;
    final LifecycleOwner lifecycleOwner;
    final Activity activity;

    public ActivityModule(Context context, Fragment fragment, LifecycleOwner lifecycleOwner, Activity activity) {
        this.context = context;
        this.fragment = fragment;
        this.lifecycleOwner = lifecycleOwner;
        this.activity = activity;
    }
}
