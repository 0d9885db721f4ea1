/*
 * Fills the name and email views from the user held in UserManager's session when the content view
 * is bound. initViews reads the target screen id from the arguments first. Both the continue
 * button and the title bar's back arrow then call goOn, which opens that screen or, with no id,
 * releases the presenter.
 */
package com.velronex.device.fragments.login;

import android.view.View;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.utils.UserManager;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;

/**
 * Shown after a login: greets the user with the account's name and email, and goes on to the
 * screen given as "key_navigation_back_fragment" (or back to where the login started).
 */
public class UserDetailFragment extends BaseFragment {

    /**
     * -1 stands for no target; it stays so when there are no arguments or the key is missing.
     */
    private int navigationBackFragment = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() != null) {
            navigationBackFragment = getArguments().getInt("key_navigation_back_fragment", -1);
        }
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(2);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setTitleString(context.getString(R.string.user_account));
        titleView.setOnTitleLeftBtnClickListener(this::goOn);
    }

    @Override
    protected void bindContentView(View rootView) {
        CommonTextView nameText = rootView.findViewById(R.id.fragment_user_detail_tv_name);
        CommonTextView emailText = rootView.findViewById(R.id.fragment_user_detail_tv_email);
        UserEntity user = UserManager.getInstance().getUserEntity().getUser();
        // Without a user in the session both views keep the text set by the layout.
        if (user != null) {
            nameText.setText(user.getDisplayName());
            emailText.setText(user.getEmail());
        }
        rootView.findViewById(R.id.fragment_user_detail_btn_continue).setOnClickListener(v -> goOn());
    }

    /**
     * Both exits of the screen go through here, so where the user ends up depends only on the
     * argument read in initViews.
     */
    private void goOn() {
        if (navigationBackFragment != -1) {
            presenter.openFragmentById(navigationBackFragment, null, true);
        } else {
            releasePresenter();
        }
    }
}
