package app.device.core.account.flow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.auth.activity.SSOLoginActivity;
import com.dalrodor.library.auth.constant.ReturnResult;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;

/**
 * The login flow that a screen starts when an action needs an account: a logged-in device goes on
 * at once; otherwise the login activity opens and the screen's {@link NavigationCallback} is told
 * when the login broadcast ("receiver_action_login_successfully") arrives.
 */
public class FlowHelper {

    /**
     * The broadcast sent when a login succeeded.
     */
    public static final String ACTION_LOGIN_SUCCESSFULLY = "receiver_action_login_successfully";

    private Activity activity;
    private Fragment fragment;
    private NavigationCallback callback;
    private BroadcastReceiver loginReceiver;

    public FlowHelper(Activity activity, Fragment fragment, NavigationCallback callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Starts the login flow.
     */
    public void startLogin() {
        if (activity == null) {
            return;
        }
        if (UserManager.getInstance().deviceIsLogin()) {
            if (callback != null) {
                callback.onLoginSuccess();
            }
            return;
        }
        registerLoginReceiver();
        LogUtils.Stan("FlowHelper start login from " + (fragment == null ? null : fragment.getClass().getSimpleName()));
        Intent intent = new Intent(activity, SSOLoginActivity.class);
        activity.startActivityForResult(intent, ReturnResult.LOGIN_REQUEST_CODE);
    }

    /**
     * Tells the callback that the user went on without logging in.
     */
    public void skipLogin() {
        unregisterLoginReceiver();
        if (callback != null) {
            callback.onLoginSkipped();
        }
    }

    /**
     * Ends the flow and lets go of the screen.
     */
    public void release() {
        unregisterLoginReceiver();
        activity = null;
        fragment = null;
        callback = null;
    }

    private void registerLoginReceiver() {
        if (loginReceiver != null) {
            return;
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unregisterLoginReceiver();
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }
        };
        activity.registerReceiver(loginReceiver, new IntentFilter(ACTION_LOGIN_SUCCESSFULLY));
    }

    private void unregisterLoginReceiver() {
        if (loginReceiver != null && activity != null) {
            activity.unregisterReceiver(loginReceiver);
        }
        loginReceiver = null;
    }
}
