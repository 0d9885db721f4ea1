/*
 * Shows the privacy-consent screen with two opt-in checkboxes, keeps them in step with the
 * account's cached and remote opt-in values, and sends the user's choice through UserApi.
 * bindContentView wires the views, click and touch guards, then refreshConsentStatus pulls current
 * values if logged in; a login started through FlowHelper returns via navigationCallback and
 * refreshes again. Every submit goes through submitConsent, whose response leads to
 * navigateAfterConsent and whose failure leads to onConsentFailure. currentState and showState
 * decide which of three layouts is visible.
 */
package com.velronex.device.fragments.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import app.audio.CookingSoundPlayer;
import app.device.core.account.flow.FlowHelper;
import app.device.core.account.flow.NavigationCallback;
import app.core.common.net.NamedUserCallback;
import app.net.UserApi;
import app.update.UpdateManager;
import device.state.BooleanStateDefault;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.popview.PrivacyPolicyPopupWindow;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.entity.UserPolicyConsentEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class PrivacyPolicyFragment extends BaseFragment {
    private ScrollView scrollView;
    private LinearLayout bottomLayout;
    private LinearLayout loadingLayout;
    private LinearLayout notDisplayLayout;
    private CommonTextView retryButton;
    private CheckBox productDevelopmentCheckBox;
    private CheckBox usageAnalysisCheckBox;
    private CommonTextView confirmSelectionButton;
    private CommonTextView acceptAllButton;
    private CommonTextView policyContentView;
    private PrivacyPolicyPopupWindow policyPopup;
    private FlowHelper loginDialog;
    /**
     * Holds STATE_MAIN, STATE_LOADING or STATE_NOT_DISPLAY; showState only acts when a new value
     * differs from it, and submitConsent reads it to choose between the loading layout and the
     * dialog spinner.
     */
    private int currentState;
    /**
     * Failed submissions made outside settings; onConsentFailure sends the user home once it
     * reaches 5, and nothing resets it.
     */
    private int rejectCount;
    /**
     * When true, a successful submit clears the stored first-consent flag and starts an update
     * check instead of leaving the screen.
     */
    private boolean isFirstConsent;
    /**
     * When true, success shows a toast and failure opens the network dialog instead of the retry
     * layout, and the title uses view type 3 instead of 1.
     */
    private boolean enterFromSettings;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_privacy_policy;
    }

    @Override
    protected void initViews() {
        // Each flag keeps its false default when the bundle or its key is absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_enter_from_setting_page")) {
                enterFromSettings = bundle.getBoolean("key_enter_from_setting_page");
            }
            if (bundle.containsKey("sp_is_first_privacy_policy_consent")) {
                isFirstConsent = bundle.getBoolean("sp_is_first_privacy_policy_consent");
            }
        }
    }

    @Override
    protected boolean isContentAddedToRoot() {
        return false;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        int viewType = enterFromSettings ? 3 : 1;
        titleView.setViewType(viewType);
        String title = getString(com.dalrodor.library.auth.R.string.title_your_consent).toUpperCase();
        titleView.setTitleString(title);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        // Back resets the cooking sound player before the presenter is released.
        titleView.setOnTitleLeftBtnClickListener(() -> {
            CookingSoundPlayer.create(context).reset();
            releasePresenter();
        });
    }

    @Override
    protected void bindContentView(View contentView) {
        scrollView = contentView.findViewById(R.id.fragment_privacy_policy_scrollView);
        bottomLayout = contentView.findViewById(R.id.fragment_privacy_policy_ll_bottom);
        loadingLayout = contentView.findViewById(R.id.fragment_privacy_policy_ll_loading_layout);
        notDisplayLayout = contentView.findViewById(R.id.fragment_privacy_policy_ll_page_not_display);
        retryButton = contentView.findViewById(R.id.fragment_privacy_policy_tv_retry);
        productDevelopmentCheckBox = contentView.findViewById(R.id.fragment_privacy_policy_cb_product_development);
        usageAnalysisCheckBox = contentView.findViewById(R.id.fragment_privacy_policy_cb_usage_analysis);
        confirmSelectionButton = contentView.findViewById(R.id.fragment_privacy_policy_tv_confirm_selection);
        acceptAllButton = contentView.findViewById(R.id.fragment_privacy_policy_tv_accept_all);
        policyContentView = contentView.findViewById(R.id.fragment_privacy_policy_tv_privacy_policy_content);
        setupPolicyText();
        confirmSelectionButton.setOnClickListener(clickListener);
        acceptAllButton.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
        bindCheckBoxTouchListeners();
        // currentState already equals STATE_MAIN when showState is called, so that call changes no
        // visibility and the layout's own initial visibilities stay in effect.
        currentState = STATE_MAIN;
        showState(currentState);
        createPopupWindow();
        // 同步 API 中的 product/analysis 选项
        refreshConsentStatus();
        // 统一 Fragment 导航回调
        navigationCallback.attach(requireActivity(), this, rootView, component);

        // 统一的登录流程触发器
        loginDialog = new FlowHelper(requireActivity(), this, navigationCallback);
    }

    /**
     * Accept-all checks both boxes and then falls through into the shared case, so all three
     * buttons end in submitConsent, which repeats the network and login check.
     */
    private final View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.fragment_privacy_policy_tv_accept_all:
                if (!checkNetworkAndLogin()) {
                    return;
                }
                // No break: execution continues into submitConsent with both boxes checked.
                checkAllBoxes();
            case R.id.fragment_privacy_policy_tv_confirm_selection:
            case R.id.fragment_privacy_policy_tv_retry:
                submitConsent();
                break;
            default:
                break;
        }
    };

    /**
     * Sends the two checkbox values as the new consent, using the cached access token. On the
     * retry layout the loading layout replaces it; otherwise the dialog spinner is used. The
     * response's user values are written back to UserManager and to the boxes, so the screen shows
     * what the server stored.
     */
    private void submitConsent() {
        if (!checkNetworkAndLogin()) {
            return;
        }
        if (currentState == STATE_NOT_DISPLAY) {
            showState(STATE_LOADING);
        } else {
            component.getDialogManager().showLoading();
        }
        UserPolicyConsentEntity userPolicyConsentEntity = new UserPolicyConsentEntity();
        userPolicyConsentEntity.setProductPrivacyOptIn(productDevelopmentCheckBox.isChecked());
        userPolicyConsentEntity.setUserPrivacyOptIn(usageAnalysisCheckBox.isChecked());
        UserApi.updatePolicyConsent(UserManager.getInstance().getUserEntity().getAccessToken(), userPolicyConsentEntity, new NamedUserCallback<UserSessionEntity>("USER_UPDATE") {
            @Override
            public void onResponse(String uuid, UserSessionEntity userSessionEntity) {
                if (enterFromSettings) {
                    component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_done, getStringIfAdded(com.dalrodor.library.auth.R.string.toast_consent_updated));
                }
                // A response without a user leaves the cache and the boxes unchanged but still
                // continues to navigateAfterConsent.
                if (userSessionEntity.getUser() != null) {
                    UserManager.getInstance().updateProductPrivacyOptIn(userSessionEntity.getUser().isProductPrivacyOptIn());
                    UserManager.getInstance().updateUserPrivacyOptIn(userSessionEntity.getUser().isUserPrivacyOptIn());
                    productDevelopmentCheckBox.setChecked(userSessionEntity.getUser().isProductPrivacyOptIn());
                    usageAnalysisCheckBox.setChecked(userSessionEntity.getUser().isUserPrivacyOptIn());
                }
                super.onResponse(uuid, userSessionEntity);
                navigateAfterConsent();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // The spinner is dismissed on every failure, including when the loading layout was
                // used; onConsentFailure then picks what to show next.
                component.getDialogManager().dismissLoading();
                onConsentFailure(errorMessage);
            }
        });
    }

    /**
     * Runs the same two checks as checkNetworkAndLogin but opens no dialog, so a touch-down can be
     * refused without a prompt.
     */
    private boolean isNetworkAndLoggedIn() {
        if (!NetUtils.isNetworkConnected(context)) {
            return false;
        }
        if (!UserManager.getInstance().deviceIsLogin()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when connected and logged in; offline it opens the Wi-Fi dialog, and
     * online but logged out it starts the login flow, returning false in both cases.
     */
    private boolean checkNetworkAndLogin() {
        if (!NetUtils.isNetworkConnected(context)) {
            showNoWifiDialog();
            return false;
        }
        if (!UserManager.getInstance().deviceIsLogin()) {
            showLoginDialog();
            return false;
        }
        return true;
    }

    /**
     * On a first consent, stores the flag as false, registers appUpdateListener and starts an
     * update check through the subComponent's listener; this branch does not dismiss the spinner
     * itself. Otherwise it dismisses the spinner and releases the presenter.
     */
    protected void navigateAfterConsent() {
        if (isFirstConsent) {
            SharedPreferencesUtils.put(context, "sp_is_first_privacy_policy_consent", false);
            UpdateManager.getInstance().addAppUpdateListener(appUpdateListener);
            UpdateManager.getInstance().checkUpdate(subComponent.getCheckUpdateListener());
        } else {
            component.getDialogManager().dismissLoading();
            releasePresenter();
        }
    }

    /**
     * Posts BooleanStateDefault(true) on the default EventBus only when the stored
     * sp_guide_help_home_guided_cook value is false or absent.
     */
    private void postGuideEvent() {
        boolean needNavGuideHome = (boolean) SharedPreferencesUtils.get(context, "sp_guide_help_home_guided_cook", false);
        if (!needNavGuideHome) {
            EventBus.getDefault().post(new BooleanStateDefault(true));
        }
    }

    /**
     * From settings, logs the message and opens the network dialog. Otherwise shows the retry
     * layout and counts the failure; for example the fifth failure brings rejectCount to 5, which
     * posts the guide event, sends the presenter home and stores the first-consent flag as false.
     */
    protected void onConsentFailure(String message) {
        if (enterFromSettings) {
            LogUtils.Jacob(message);
            showNetworkIssueDialog();
        } else {
            showState(STATE_NOT_DISPLAY);
            rejectCount++;
            if (rejectCount >= 5) {
                postGuideEvent();

                presenter.goHome();
                SharedPreferencesUtils.put(context, "sp_is_first_privacy_policy_consent", false);
            }
        }
    }

    /**
     * Lets the boxes toggle only when online and logged in. Returning true consumes the event so
     * the CheckBox does not toggle; touch-down is refused silently and touch-up repeats the check
     * with its dialog, so one tap opens at most one dialog. Other actions pass through.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindCheckBoxTouchListeners() {
        productDevelopmentCheckBox.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return !isNetworkAndLoggedIn();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                return !checkNetworkAndLogin();
            }
            return false;
        });
        usageAnalysisCheckBox.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return !isNetworkAndLoggedIn();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                return !checkNetworkAndLogin();
            }
            return false;
        });
    }

    /**
     * Copies the cached opt-in values into the boxes; does nothing when no session or user is
     * cached.
     */
    private void syncCheckBoxesWithUser() {
        UserSessionEntity user = UserManager.getInstance().getUserEntity();
        if (user != null && user.getUser() != null) {
            productDevelopmentCheckBox.setChecked(user.getUser().isProductPrivacyOptIn());
            usageAnalysisCheckBox.setChecked(user.getUser().isUserPrivacyOptIn());
        }
    }

    private void createPopupWindow() {
        policyPopup = new PrivacyPolicyPopupWindow(context);
    }

    private void showLoginDialog() {
        loginDialog.startLogin();
    }

    private void checkAllBoxes() {
        productDevelopmentCheckBox.setChecked(true);
        usageAnalysisCheckBox.setChecked(true);
    }

    /**
     * Strips the square brackets from the description and makes the text that sat between the last
     * [ and ] a red, underlined link to the policy popup. Indices come from the unstripped text:
     * for "Read our [policy]." '[' is at 9 and ']' at 16, and the span 9 to 15 covers "policy" in
     * "Read our policy.". Without both brackets the text stays plain.
     */
    private void setupPolicyText() {
        String policyText = context.getString(com.dalrodor.library.auth.R.string.privacy_policy_description);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(policyText.replace("[", "").replace("]", ""));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showPolicyPopup();
            }
        };
        int startIndex = policyText.lastIndexOf("[");
        int endIndex = policyText.lastIndexOf("]");
        if (startIndex != -1 && endIndex != -1) {
            builder.setSpan(clickableSpan, startIndex, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(context.getColor(com.dalrodor.library.auth.R.color.lib_res_color_red_b61e39)), startIndex, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UnderlineSpan(), startIndex, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        policyContentView.setMovementMethod(LinkMovementMethod.getInstance());
        policyContentView.setText(builder);
    }

    /**
     * Button index 0 opens fragment 405, the same id SplashFragment uses for Wi-Fi setup, passing
     * this fragment's event code under key_navigation_back_fragment.
     */
    private void showNetworkIssueDialog() {
        component.getDialogManager().showInternetErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(), getStringIfAdded(com.dalrodor.library.auth.R.string.network_issue_content), i -> {
            if (i == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_navigation_back_fragment", getEventCode());
                presenter.openFragmentById(405, bundle,false);
            }
        });
    }

    /**
     * Same navigation on button 0 as showNetworkIssueDialog, with the no-Wi-Fi texts and icon.
     */
    private void showNoWifiDialog() {

        component.getDialogManager().showWifiDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(), context.getString(com.dalrodor.library.auth.R.string.is_connect_to_wifi), context.getString(com.dalrodor.library.auth.R.string.required_internet_content),
                com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_wifi_no_conncet, i -> {
                    if (i == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_navigation_back_fragment", getEventCode());
                        presenter.openFragmentById(405, bundle,false);
                    }
                });
    }

    /**
     * Recreates the popup if onDestroy released it, and skips showing it when already visible.
     */
    private void showPolicyPopup() {
        if (policyPopup == null) {
            createPopupWindow();
        }
        if (!policyPopup.isShowing()) {
            policyPopup.show(rootView);
        }
    }

    /**
     * Created with the fragment, so it exists before bindContentView attaches it and hands it to
     * FlowHelper.
     */
    private final NavigationCallback navigationCallback = new NavigationCallback() {
        @Override
        public void onLoginSuccess() {
            // 登录完成回来后，刷新隐私同意状态
            refreshConsentStatus();
        }
    };

    /**
     * The cached values are applied at once by syncCheckBoxesWithUser; the asynchronous response
     * of fetchConsentStatus later overwrites both cache and boxes. Logged out, nothing happens.
     */
    private void refreshConsentStatus() {
        if (UserManager.getInstance().deviceIsLogin()) {
            fetchConsentStatus();
            syncCheckBoxesWithUser();
        }
    }

    /**
     * Offline, shows the no-Wi-Fi dialog and leaves the boxes unchanged; a failed request opens
     * the network dialog even outside settings.
     */
    private void fetchConsentStatus() {
        if (!NetUtils.isNetworkConnected(context)) {
            showNoWifiDialog();
            return;
        }
        UserApi.requestUserProfile(UserManager.getInstance().getUserEntity().getAccessToken(), new OnCallBack<UserSessionEntity>() {
            @Override
            public void onResponse(String uuid, UserSessionEntity userSessionEntity) {
                if (userSessionEntity != null) {
                    if (userSessionEntity.getUser() != null) {
                        UserManager.getInstance().updateProductPrivacyOptIn(userSessionEntity.getUser().isProductPrivacyOptIn());
                        UserManager.getInstance().updateUserPrivacyOptIn(userSessionEntity.getUser().isUserPrivacyOptIn());
                        productDevelopmentCheckBox.setChecked(userSessionEntity.getUser().isProductPrivacyOptIn());
                        usageAnalysisCheckBox.setChecked(userSessionEntity.getUser().isUserPrivacyOptIn());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showNetworkIssueDialog();
            }
        });
    }

    /**
     * STATE_MAIN shows the scroll view with the bottom bar; the other two states show only their
     * own layout.
     */
    private static final int STATE_MAIN = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_NOT_DISPLAY = 3;

    /**
     * One layout group is visible per state, the scroll view and bottom bar together counting as
     * one; a state equal to currentState is ignored.
     */
    private void showState(int state) {
        if (state != currentState) {
            currentState = state;
            scrollView.setVisibility(state == STATE_MAIN ? View.VISIBLE : View.GONE);
            bottomLayout.setVisibility(state == STATE_MAIN ? View.VISIBLE : View.GONE);
            loadingLayout.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            notDisplayLayout.setVisibility(state == STATE_NOT_DISPLAY ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (policyPopup != null) {
            policyPopup.destroy();
            policyPopup = null;
        }
    }
}
