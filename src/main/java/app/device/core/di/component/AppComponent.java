/*
 * Per-screen holder that creates each helper on first request and reuses it afterwards. Helpers
 * are always built on the activity when there is one, and otherwise on the plain context. Only
 * code in this package, such as ComponentFactory, can construct it, from an ActivityModule.
 */
package app.device.core.di.component;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.cook.control.CookDialogManager;
import app.cook.control.ToastManager;
import app.update.UpdateDialogManager;

import com.velronex.device.dialog.OnlineAccountDialog;

/**
 * The helpers of one screen: its dialogs, toasts and update dialogs on the screen's activity,
 * and the update listeners of its sub-component. Built by {@link ComponentFactory} in BaseFragment.
 */
public class AppComponent {

    private final ActivityModule module;
    /**
     * Null until the matching getter first runs. Each getter then keeps returning that same
     * instance for the component's life.
     */
    private UpdateDialogManager updateDialogManager;
    private CookDialogManager dialogManager;
    private ToastManager toastManager;

    /**
     * Package-private, so components are made only through ComponentFactory or other code in this
     * package.
     */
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
            updateDialogManager = new UpdateDialogManager(dialogContext());
        }
        return updateDialogManager;
    }

    /**
     * The dialogs of this screen (messages, network errors, confirmations, loading), made on
     * first use.
     *
     * @return the dialog manager
     */
    public CookDialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new CookDialogManager(dialogContext());
        }
        return dialogManager;
    }

    /**
     * The toasts of this screen, made on first use.
     *
     * @return the toast manager
     */
    public ToastManager getToastManager() {
        if (toastManager == null) {
            toastManager = new ToastManager(dialogContext());
        }
        return toastManager;
    }

    /**
     * The online account dialog of this screen, made anew for each show so it names the account
     * signed in at the time.
     *
     * @return the online account dialog
     */
    public OnlineAccountDialog getLidlSettingDialog() {
        // Unlike the other helpers, this dialog is not cached: each call builds a new one.
        return new OnlineAccountDialog(dialogContext());
    }

    private Context dialogContext() {
        // Prefers the activity so that dialogs get an activity context. When the activity is null,
        // it falls back to the module's context.
        return module.activity != null ? module.activity : module.context;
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
