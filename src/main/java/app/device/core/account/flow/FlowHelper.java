/*
 * Drives an account login for one screen. startLogin either reports success at once or registers a
 * one-shot receiver and launches the AppAuth request. The static onLoginResult then exchanges the
 * code, logs in to the cloud, stores the session, moves the guest history and sends the broadcast
 * that the receiver turns into onLoginSuccess. skipLogin and release both drop the receiver, and
 * release lets go of the screen.
 */
package app.device.core.account.flow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.download.DeviceConfig;
import app.net.UserApi;
import app.sync.CookHistoryManager;

import com.dalrodor.library.auth.activity.SSOLoginActivity;
import com.dalrodor.library.auth.constant.ReturnResult;
import com.dalrodor.library.net.CommonNetServiceInterface;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.constant.UrlConstant;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.SSOLoginModel;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.velronex.device.mc30.R;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.ResponseTypeValues;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The login flow that a screen starts when an action needs an account: a logged-in device goes on
 * at once; otherwise the web sign-in opens and the screen's {@link NavigationCallback} is told
 * when the login broadcast ("receiver_action_login_successfully") arrives.
 * <p>
 * The web sign-in is an AppAuth authorization request to the sign-in service
 * (UrlConstant.SSOLogin) whose page is SSOLoginActivity; its answer comes back to the screen that
 * asked (request code 111), which hands it to {@link #onLoginResult}.
 */
public class FlowHelper {

    /**
     * The broadcast sent when a login succeeded.
     */
    public static final String ACTION_LOGIN_SUCCESSFULLY = "receiver_action_login_successfully";

    /**
     * Registers the receiver and starts the sign-in; it is null after release, which makes
     * startLogin do nothing.
     */
    private Activity activity;
    private Fragment fragment;
    private NavigationCallback callback;
    /**
     * Non-null only while a login broadcast is awaited; registerLoginReceiver keeps at most one.
     */
    private BroadcastReceiver loginReceiver;

    public FlowHelper(Activity activity, Fragment fragment, NavigationCallback callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Starts the login flow: opens the web sign-in for request code 111.
     */
    public void startLogin() {
        // After release the helper does nothing: no receiver and no sign-in.
        if (activity == null) {
            return;
        }
        // Already logged in: no receiver and no page, and the callback hears of success
        // synchronously.
        if (UserManager.getInstance().deviceIsLogin()) {
            if (callback != null) {
                callback.onLoginSuccess();
            }
            return;
        }
        // The receiver is registered before the page opens, so the broadcast from onLoginResult
        // cannot arrive unheard; a second startLogin keeps the first receiver.
        registerLoginReceiver();
        LogUtils.Stan("FlowHelper start login from " + (fragment == null ? null : fragment.getClass().getSimpleName()));
        AuthorizationServiceConfiguration service = new AuthorizationServiceConfiguration(
                Uri.parse(UrlConstant.SSOLogin.LIDL_URL + "connect/authorize"),
                Uri.parse(UrlConstant.SSOLogin.LIDL_URL + "connect/token"));
        // The code is exchanged through SSOTokenExchange, which sends no PKCE verifier.
        AuthorizationRequest request = new AuthorizationRequest.Builder(service, UrlConstant.SSOLogin.CLIENT_ID,
                ResponseTypeValues.CODE, Uri.parse(UrlConstant.SSOLogin.REDIRECT_URL))
                .setScope(AuthorizationRequest.Scope.OPENID)
                .setCodeVerifier(null)
                .build();
        // The request is encoded into the page's data and also given to
        // AuthorizationManagementActivity, which starts the page and returns its answer to this
        // activity.
        Intent page = new Intent(activity, SSOLoginActivity.class).setData(request.toUri());
        activity.startActivityForResult(AuthorizationManagementActivity.createStartForResultIntent(activity, request, page),
                ReturnResult.LOGIN_REQUEST_CODE);
    }

    /**
     * Takes on the web sign-in's answer that a screen got in onActivityResult: its code is
     * exchanged for the sign-in service's tokens, the device signs in to the cloud with them,
     * UserManager keeps the user, the guest's cook history moves to the user and the login
     * broadcast goes out. Any other result is left alone.
     *
     * @param context     the screen's context
     * @param requestCode the result's request code
     * @param data        the result's data
     */
    public static void onLoginResult(Context context, int requestCode, Intent data) {
        // Only results carrying this flow's request code and some data are parsed; fromIntent
        // gives null when the intent holds no authorization response, and then nothing happens.
        AuthorizationResponse response = requestCode == ReturnResult.LOGIN_REQUEST_CODE && data != null
                ? AuthorizationResponse.fromIntent(data) : null;
        if (response == null) {
            return;
        }
        // The application context is kept because the callbacks run after network round trips,
        // when the screen may be gone.
        Context app = context.getApplicationContext();
        // The code is posted with the same client id and redirect URL the request used, since
        // OAuth 2 token endpoints require them to match.
        NetHelper.getInstance().getCustomRetrofit(UrlConstant.SSOLogin.LIDL_URL)
                .create(CommonNetServiceInterface.class)
                .SSOTokenExchange(UrlConstant.SSOLogin.CLIENT_ID, null, GrantTypeValues.AUTHORIZATION_CODE,
                        response.authorizationCode, UrlConstant.SSOLogin.REDIRECT_URL)
                .enqueue(new Callback<SSOLoginModel.Response>() {
                    @Override
                    public void onResponse(Call<SSOLoginModel.Response> call, Response<SSOLoginModel.Response> answer) {
                        // Retrofit's body() is null for a non-2xx answer, so a refused exchange
                        // logs its HTTP code and shows the failure toast.
                        SSOLoginModel.Response tokens = answer.body();
                        if (tokens == null) {
                            onLoginFailed(app, "token exchange answered " + answer.code());
                            return;
                        }
                        // Only the access and ID tokens of the answer are used, passed on with the
                        // client id and the device id.
                        UserApi.tokenLogin(tokens.getAccessToken(), tokens.getIdToken(), UrlConstant.SSOLogin.CLIENT_ID,
                                DeviceConfig.getDeviceId(), new OnCallBack<UserSessionEntity>() {
                                    @Override
                                    public void onResponse(String requestUrl, UserSessionEntity session) {
                                        // The session is stored before the history move and the
                                        // broadcast, so anyone woken by the broadcast finds the
                                        // user already in UserManager.
                                        UserManager.getInstance().setUserEntity(session);
                                        CookHistoryManager.getInstance().migrateGuestHistory(session.getUser().getId());
                                        // Sent on the application context; a FlowHelper whose
                                        // receiver is registered on its activity receives it.
                                        app.sendBroadcast(new Intent(ACTION_LOGIN_SUCCESSFULLY));
                                    }

                                    @Override
                                    public void onFailure(int status, String errMsg) {
                                        // Every failure path ends in onLoginFailed, which logs the
                                        // reason and shows a short toast; no callback is told, and
                                        // any registered receiver stays registered.
                                        onLoginFailed(app, "token login " + status + " " + errMsg);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Call<SSOLoginModel.Response> call, Throwable t) {
                        onLoginFailed(app, "token exchange " + t);
                    }
                });
    }

    private static void onLoginFailed(Context app, String reason) {
        LogUtils.Stan("FlowHelper sign-in failed: " + reason);
        Toast.makeText(app, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells the callback that the user went on without logging in.
     */
    public void skipLogin() {
        // The receiver is dropped first, so a later broadcast cannot also report success after a
        // skip.
        unregisterLoginReceiver();
        if (callback != null) {
            callback.onLoginSkipped();
        }
    }

    /**
     * Ends the flow and lets go of the screen.
     */
    public void release() {
        // Unregistering must come before activity is nulled; afterwards unregisterLoginReceiver
        // could no longer reach the activity to unregister.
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
                // Unregistering first makes the receiver one-shot: a second broadcast does not
                // reach the callback again.
                unregisterLoginReceiver();
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }
        };
        // Registered on the activity, so it lasts as long as the activity unless release or
        // skipLogin removes it earlier.
        activity.registerReceiver(loginReceiver, new IntentFilter(ACTION_LOGIN_SUCCESSFULLY));
    }

    private void unregisterLoginReceiver() {
        // Without an activity there is nothing to unregister from, but the field is cleared either
        // way so the next startLogin registers afresh.
        if (loginReceiver != null && activity != null) {
            activity.unregisterReceiver(loginReceiver);
        }
        loginReceiver = null;
    }
}
