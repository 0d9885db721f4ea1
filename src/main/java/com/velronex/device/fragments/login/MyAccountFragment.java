/*
 * Shows the signed-in user's name and email under a title with a back button, reading them from
 * UserManager when the views are bound and again each time the fragment is shown.
 */
package com.velronex.device.fragments.login;

import android.view.View;

import app.audio.CookingSoundPlayer;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.utils.UserManager;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;

/**
 * The user account row of the account settings: shows the account's name and email, refreshed
 * whenever the screen shows again.
 */
public class MyAccountFragment extends BaseFragment {

    private CommonTextView nameText;
    private CommonTextView emailText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_account;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(2);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setTitleString(context.getString(R.string.user_account));
        // Back resets the sound player, then calls releasePresenter.
        titleView.setOnTitleLeftBtnClickListener(() -> {
            CookingSoundPlayer.create(context).reset();
            releasePresenter();
        });
    }

    @Override
    protected void bindContentView(View rootView) {
        // refreshUserInfo needs both views, so they are found first.
        nameText = rootView.findViewById(R.id.fragment_my_account_tv_name);
        emailText = rootView.findViewById(R.id.fragment_my_account_tv_email);
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        UserEntity user = UserManager.getInstance().getUserEntity().getUser();
        // With no user, both texts keep whatever they showed before.
        if (user != null) {
            nameText.setText(user.getDisplayName());
            emailText.setText(user.getEmail());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again after another screen was on top, so the account may have changed; the texts
        // are read afresh.
        if (!hidden) {
            refreshUserInfo();
        }
    }
}
