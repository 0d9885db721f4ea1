package app.device.core.di.component;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.update.UpdateDialogManager;

/**
 * The helpers of one screen: the update dialogs on the screen's activity and the update
 * listeners of its sub-component. Built by {@link ComponentFactory} in BaseFragment.
 */
public class AppComponent {

    private final ActivityModule module;
    private UpdateDialogManager updateDialogManager;

    AppComponent(ActivityModule module) {
        this.module = module;
    }

    public Context getContext() {
        return module.context;
    }

    public Fragment getFragment() {
        return module.fragment;
    }

    public Activity getActivity() {
        return module.activity;
    }

    /**
     * The update dialogs of this screen, made on first use.
     *
     * @return the update dialog manager
     */
    public UpdateDialogManager getUpdateDialogHelper() {
        if (updateDialogManager == null) {
            updateDialogManager = new UpdateDialogManager(module.activity != null ? module.activity : module.context);
        }
        return updateDialogManager;
    }

    /**
     * Creates the sub-component with the screen's update listeners.
     *
     * @param fragmentModule the sub-component's module
     * @return the sub-component
     */
    public FragmentComponent createSubComponent(FragmentModule fragmentModule) {
        return new FragmentComponent(this);
    }
}
