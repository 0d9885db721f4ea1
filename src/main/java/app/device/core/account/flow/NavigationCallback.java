/*
 * A base class of no-op hooks that FlowHelper calls on login success or skip; a screen's subclass
 * fills in the hooks and uses the screen references that attach stores. attach and release pair
 * up, and release nulls every reference so the callback holds no screen after it ends.
 */
package app.device.core.account.flow;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.device.core.di.component.AppComponent;

/**
 * What a screen does when the login flow that it started with {@link FlowHelper} ends: the
 * screen overrides {@link #onLoginSuccess()} and, if it offers to go on without an account,
 * {@link #onLoginSkipped()}.
 */
public class NavigationCallback {

    protected Activity activity;
    protected Fragment fragment;
    protected View rootView;
    /**
     * The screen's component, available to the hooks only between attach and release.
     */
    protected AppComponent component;

    /**
     * Attaches the callback to its screen.
     *
     * @param activity  the activity
     * @param fragment  the screen
     * @param rootView  the screen's root view
     * @param component the screen's helpers
     */
    public void attach(Activity activity, Fragment fragment, View rootView, AppComponent component) {
        this.activity = activity;
        this.fragment = fragment;
        this.rootView = rootView;
        this.component = component;
    }

    /**
     * Called when the user has logged in.
     */
    public void onLoginSuccess() {
    }

    /**
     * Called when the user went on without logging in.
     */
    public void onLoginSkipped() {
    }

    /**
     * Detaches the callback from its screen.
     */
    public void release() {
        activity = null;
        fragment = null;
        rootView = null;
        component = null;
    }
}
