/*
 * Both the back button in the layout and the title bar's back arrow run backToLogin, which resets
 * the CookingSoundPlayer for this context and then calls releasePresenter.
 */
package com.velronex.device.fragments.login;

import android.view.View;

import app.audio.CookingSoundPlayer;

import com.dalrodor.library.device.widget.title.TitleView;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;

/**
 * Shown after the forgot-password screen sent its reset mail: tells the user to check the mail
 * and leads back to the login.
 */
public class SentDoneFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sent_done;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(2);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setOnTitleLeftBtnClickListener(this::backToLogin);
    }

    @Override
    protected void bindContentView(View rootView) {
        rootView.findViewById(R.id.fragment_sent_done_btn_back).setOnClickListener(v -> backToLogin());
    }

    /**
     * Shared by both back controls so they leave the screen the same way; nothing else in this
     * class ends the screen.
     */
    private void backToLogin() {
        CookingSoundPlayer.create(context).reset();
        releasePresenter();
    }
}
