/*
 * Signs in with the trimmed email and password from the base class's login views, with the
 * nickname row hidden. NetUser.requestLogin does the request. A success first stores the returned
 * session in UserManager, then sends the broadcast and calls navigateToNext. A failure logs the
 * status and message and shows the message in the tip text. onForgottenClick opens screen 103
 * through the presenter.
 */
package com.velronex.device.fragments.login;

import android.content.Intent;
import android.view.View;

import app.device.core.account.flow.FlowHelper;

import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.velronex.device.mc30.R;

/**
 * Login screen of the device: signs in with email and password, keeps the session, tells the
 * waiting screens through the login broadcast and moves on to the user detail screen.
 */
public class SSOLoginFragment extends LoginBaseFragment {

    @Override
    protected void initChildViews() {
        titleText.setText(getString(R.string.login));
        loginButton.setText(getString(R.string.login));
        nicknameLayout.setVisibility(View.GONE);
    }

    @Override
    protected void performLogin() {
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        NetUser.requestLogin(email, password, new OnCallBack<UserSessionEntity>() {
            @Override
            public void onResponse(String requestUrl, UserSessionEntity data) {
                // The reply can arrive after the fragment was detached; it is then dropped without
                // storing the session, broadcasting or navigating.
                if (!isAdded()) {
                    return;
                }
                UserManager.getInstance().setUserEntity(data);
                context.sendBroadcast(new Intent(FlowHelper.ACTION_LOGIN_SUCCESSFULLY));
                navigateToNext();
            }

            @Override
            public void onFailure(int status, String errMsg) {
                LogUtils.Stan("login failed " + status + " " + errMsg);
                if (isAdded()) {
                    tipText.setText(errMsg);
                }
            }
        });
    }

    @Override
    protected void onForgottenClick() {
        presenter.openFragmentById(103, null, false);
    }
}
