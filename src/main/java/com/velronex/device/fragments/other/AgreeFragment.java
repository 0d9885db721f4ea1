/*
 * Shows the terms and conditions read from the asset file agree.txt as HTML. It also fades the
 * title back button as the text scrolls and asks the host activity for permissions. The fragment
 * has two modes, chosen by the "key_agree_normal" argument. In normal mode the agree bar is hidden
 * and both back and agree release the presenter. Otherwise back calls presenter.goBack and agree
 * moves on to the next fragment.
 */
package com.velronex.device.fragments.other;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;

import app.audio.CookingSoundPlayer;

import com.velronex.device.activity.BaseActivity;
import com.velronex.device.fragments.base.BaseFragment;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.permission.OnPermissionListener;
import com.dalrodor.library.util.receiver.wifi.WifiUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AgreeFragment extends BaseFragment {

	private CommonTextView titleText;
	private CommonTextView contentText;
	private ShadowLayout agreeLayout;
	private CommonTextView agreeButton;

	private ScrollView scrollView;
	private int scrollThreshold;

	/**
	 * true: the agree button is hidden
	 */
	private boolean isNormalMode = false;


	@Override
	protected int getLayoutId() {
		return com.velronex.device.mc30.R.layout.fragment_agree;
	}

	@Override
	protected void initViews() {
		super.initViews();
		Bundle args = getArguments();
		// The mode changes only when the key is present; with no arguments, or without this key,
		// isNormalMode stays false.
		if (args != null && args.containsKey("key_agree_normal")) {
			isNormalMode = args.getBoolean("key_agree_normal");
		}
	}

	@Override
	protected boolean isContentAddedToRoot() {
		return true;
	}

	@Override
	protected void onTitleViewReady(TitleView titleView) {
		titleView.setViewType(2);
		titleView.setLeftImgRes(R.drawable.lib_res_svg_back_gray);
		titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
			@Override
			public void onClickBack() {
				// The cooking sound player is reset on either back path, before the presenter is
				// released or goes back.
				CookingSoundPlayer.create(context).reset();
				if (isNormalMode) {
					releasePresenter();
				} else {
					presenter.goBack();
				}
			}
		});
	}

	@Override
	protected void bindContentView(View rootView) {
		// The fade distance is 120 dp turned into pixels for this screen. For example, at a
		// density of 2 it is 240 px.
		scrollThreshold = ScreenUtils.dp2px(context, 120.0F);
		titleText = (CommonTextView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_agree_tv_title);
		contentText = (CommonTextView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_agree_tv_content);
		scrollView = (ScrollView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_agree_scroll_view);
		agreeLayout = (ShadowLayout) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_agree_sl_agree);
		// This must come after initViews has read the mode argument, or the bar would always show.
		agreeLayout.setVisibility(isNormalMode ? View.GONE : View.VISIBLE);
		agreeButton = (CommonTextView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_agree_btn_agree);
		agreeButton.setScaleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNormalMode) {
					releasePresenter();
				} else {
					navigateNext();
				}
			}
		});

		// These three calls need the views found above. requestPermissions also needs agreeButton,
		// because its grant callback enables that button.
		setScrollListener();
		loadTerms();
		requestPermissions();
	}

	/**
	 * Navigate to the next view
	 */
	private void navigateNext() {
		// When online, fragment 100 opens with 1000 stored as its back target. When offline,
		// fragment 1000 opens directly.
		if (WifiUtils.isInternetAvailable(getContext())) {
			Bundle bundle = new Bundle();
			bundle.putInt("key_navigation_back_fragment", 1000);
			presenter.openFragmentById(100, bundle, true);
		} else {
			presenter.openFragmentById(1000, null, true);
		}
	}

	/**
	 * Listen for scroll changes
	 */
	private void setScrollListener() {
		scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// With a 240 px threshold, scrollY 60 gives dimValue 1 - 0.25 = 0.75 and alpha
				// 191. scrollY 0 gives 255. A negative scrollY would push dimValue above 1, but
				// Math.min caps it so alpha never goes past 255.
				float dimValue = 1 - scrollY / (float) scrollThreshold;
				int alpha = (int) (Math.min(1, dimValue) * 255);
				// Once the text scrolls past the threshold, the back arrow is fully transparent
				// and its container stops taking clicks, so a hidden button cannot be pressed.
				if (scrollY > scrollThreshold) {
					titleView.getLlLeft().setClickable(false);
					titleView.getImgLeft().setImageAlpha(0);
				} else if (scrollY <= scrollThreshold) {
					titleView.getLlLeft().setClickable(true);
					titleView.getImgLeft().setImageAlpha(alpha);
				}
			}
		});
	}

	/**
	 * Request permissions
	 */
	private void requestPermissions() {
		// The host must be a BaseActivity, or this cast throws ClassCastException.
		BaseActivity activity = (BaseActivity) getActivity();
		activity.setOnPermissionListener(new OnPermissionListener() {
			@Override
			public void onHavePermission() {
				// Only the granted callback changes the agree button. A refusal or rationale
				// leaves it as it is.
				agreeButton.setEnabled(true);
			}

			@Override
			public void onRefusePermission() {

			}

			@Override
			public void onShowPermissionRationale() {

			}
		});
		// permission codes understood by checkPermission
		List<Integer> permissions = new ArrayList<>();
		permissions.add(4);
		permissions.add(11);
		permissions.add(10);
		activity.checkPermission(permissions);
	}

	/**
	 * Load terms and conditions content
	 */
	private void loadTerms() {
		titleText.setText(getString(R.string.terms_conditions));

		// Lines are joined with "\n". Html.fromHtml treats those newlines as plain whitespace, so
		// any line breaks must come from HTML tags in the file.
		StringBuffer buffer = new StringBuffer();
		try {
			InputStream inputStream = context.getAssets().open("agree.txt");
			InputStreamReader str = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(str);
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line).append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentText.setText(Html.fromHtml(buffer.toString()));
	}
}
