/*
 * Shows the signed-in user's display name and email on an account settings screen and routes taps
 * on its three rows. bindContentView finds the views, makes this fragment the click listener for
 * each row, then fills the texts from UserManager. onResume and onHiddenChanged repeat that fill,
 * so the texts follow the current user whenever the screen comes back. The back button in the
 * title bar resets the sound player and then releases the presenter.
 */
package com.velronex.device.fragments.login;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.navigation.FragmentRouter;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.utils.UserManager;
import app.audio.CookingSoundPlayer;

public class AccountSettingsFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout userAccountLayout;
    private RelativeLayout changePasswordLayout;
    private RelativeLayout lidlSettingLayout;
    private CommonTextView userNameText;
    private CommonTextView userEmailText;
    private CommonTextView lidlEmailText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_settings;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(2);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setTitleString(context.getString(com.dalrodor.library.auth.R.string.account_settings));
        // Runs on the title's back button: the sound player is reset first, then releasePresenter
        // closes the screen.
        titleView.setOnTitleLeftBtnClickListener(() -> {

            CookingSoundPlayer.create(context).reset();

            releasePresenter();
        });
    }


    @Override
    protected void bindContentView(View rootView) {
        // Views must be bound first, because the listeners and the refresh both dereference the
        // fields that bindViews sets.
        bindViews(rootView);
        bindClickListeners();
        refreshUserInfo();
    }

    private void bindViews(View rootView) {
        userAccountLayout = rootView.findViewById(R.id.fragment_account_settings_rl_user_account_layout);
        userNameText = rootView.findViewById(R.id.fragment_account_settings_tv_user_name);
        userEmailText = rootView.findViewById(R.id.fragment_account_settings_tv_user_email);

        changePasswordLayout = rootView.findViewById(R.id.fragment_account_settings_rl_change_password_layout);

        lidlSettingLayout = rootView.findViewById(R.id.fragment_account_settings_rl_lidl_setting_layout);
        lidlEmailText = rootView.findViewById(R.id.fragment_account_settings_tv_lidl_setting_email);
    }

    private void bindClickListeners() {
        userAccountLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        lidlSettingLayout.setOnClickListener(this);
    }

    /**
     * With no user, nothing changes and the old texts stay. The name and the top email are
     * rewritten only when the shown name differs from the stored one. The email in the third row
     * is rewritten on every call.
     */
    private void refreshUserInfo() {
        UserEntity user = UserManager.getInstance().getUserEntity().getUser();
        if (user != null) {
            String displayName = user.getDisplayName();
            if(!userNameText.getText().toString().equals(displayName)){
                userNameText.setText(displayName);
                userEmailText.setText(user.getEmail());
            }
            lidlEmailText.setText(user.getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_account_settings_rl_user_account_layout:
                // Both account rows open screens through the presenter by numeric id, with no
                // arguments; the ids are defined outside this class.
                presenter.openFragmentById(104, null, false);
                break;

            case R.id.fragment_account_settings_rl_change_password_layout:
                presenter.openFragmentById(105, null, false);
                break;

            case R.id.fragment_account_settings_rl_lidl_setting_layout:
                // The dialog's callback checks the login state when it fires. Only if the device
                // is no longer logged in is a fragment built with key_app_restart set to true,
                // then opened with the flag true.
                component.getLidlSettingDialog().show(view -> {
                    if (!UserManager.getInstance().deviceIsLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_app_restart", true);
                        presenter.openFragment(FragmentRouter.createFragment(presenter, bundle, 1000), true);
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible; hiding it needs no update.
        if (!hidden) {
            refreshUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }
}
