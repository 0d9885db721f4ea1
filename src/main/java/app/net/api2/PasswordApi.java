/*
 * Offers a password reset by email, which sends no token, and a password change, which sends the
 * current user's access token with a "Bearer " prefix. Both enqueue asynchronously and report
 * through a NetCallBack.
 */
package app.net.api2;

import com.velronex.device.net.model.ChangePwdModel;
import com.velronex.device.net.model.ResetPwdModel;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;

import app.net.ApiService2;

public final class PasswordApi {

    /**
     * Sends a password reset request for the given account.
     */
    public static void resetPassword(String email, OnCallBack<ResetPwdModel.Response> callBack) {
        NetHelper.getInstance().getRetrofit().create(ApiService2.class).resetPassword(new ResetPwdModel.Request(email))
                .enqueue(new NetCallBack<>(callBack));
    }

    public static void changePassword(String oldPwd, String newPwd, OnCallBack<ChangePwdModel.Response> callBack) {
        String bearer = UserManager.getInstance().getUserEntity().getAccessToken();
        // The old and new passwords travel together in one ChangePwdModel.Request. Nothing here
        // checks that they differ or that a user entity exists.
        NetHelper.getInstance().getRetrofit().create(ApiService2.class)
                .changePassword("Bearer "+bearer, new ChangePwdModel.Request(oldPwd, newPwd))
                .enqueue(new NetCallBack<>(callBack));
    }
}
