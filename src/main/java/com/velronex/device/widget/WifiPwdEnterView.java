/*
 * Overlays a password form for joining a chosen Wi-Fi network and follows the attempt through
 * input, connecting and failed states. The constructor inflates the layout, binds every view,
 * builds two 200 ms translation animators and gets the WifiManager. setJoinWifiEntity must be
 * called with a network before the view is used: it clears the join flags, registers a keyboard
 * height listener and shows the input state. Submitting checks the password length, switches to
 * the loading state, starts the connection through WifiUtils and tells the JoinWifiListener.
 * Callers then feed connection results back through onWifiStateChanged, onWifiConnectFailed,
 * onFragmentStateChanged and tryHandleWifiResult, and each of these acts only for the network
 * being joined.
 */
package com.velronex.device.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.velronex.device.entity.WifiEntity;
import com.velronex.device.fragments.settings.WifiFragment;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonEditText;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.util.KeyboardUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.receiver.wifi.WifiUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

/**
 * Wifi password enter view
 *
 */
public class WifiPwdEnterView extends ConstraintLayout implements View.OnClickListener {

    private Context context;
    /**
     * The state starts as WIFI_INPUT, so the first setState(WIFI_INPUT) returns at once and the
     * layouts keep the visibility set in the XML.
     */
    private WifiPwdEnterState state = WifiPwdEnterState.WIFI_INPUT;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private WifiEntity wifiEntity;
    private CommonTextView tipsText, joinTipText;
    private ImageView passwordEyeView;
    private CommonEditText passwordEdit;
    private CommonTextView joinButton;
    /**
     * 225 dp converted to pixels in bindInputLayout; the input layout moves up by this much while
     * the keyboard is open.
     */
    private int offsetPx;


    private ConstraintLayout inputLayout;

    private LinearLayout loadingLayout;

    private LinearLayout connectFailLayout;
    private CommonTextView connectFailText;

    private LottieAnimationView connectingAnimation;

    private WifiManager wifiManager;

    private JoinWifiListener joinListener;

    /**
     * Set by submitPassword and cleared by setJoinWifiEntity and resetJoinState; each result
     * handler ignores input while it is false.
     */
    private boolean joinRequested;
    /**
     * Lets tryHandleWifiResult act only once per network set with setJoinWifiEntity; later results
     * are refused until the next call.
     */
    private boolean wifiResultHandled;
    /**
     * Last keyboard state that was seen, so repeated reports of the same state do not restart the
     * slide animations.
     */
    private boolean keyboardShown;
    private View rootView;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Slides the input layout up when the keyboard opens and back when it closes, acting only when
     * the state changes.
     */
    KeyboardUtils.onKeyboardListener keyboardListener = new KeyboardUtils.onKeyboardListener() {
        @Override
        public void onKeyboard(boolean isShow, int viewHeight) {
            if (keyboardShown == isShow) {
                return;
            }
            keyboardShown = isShow;
            if (isShow) {
                animateInputUp();
            } else {
                animateInputReset();
            }
        }
    };

    public WifiPwdEnterView(Context context) {
        this(context, null);
    }

    public WifiPwdEnterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: every bind step reads rootView from inflateLayout. The animators take
     * inputLayout as their target, so bindInputLayout must run before them.
     */
    public WifiPwdEnterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
        bindCloseButton();
        bindJoinTipView();
        bindInputViews();
        bindJoinButton();
        bindLoadingViews();
        bindConnectFailViews();
        bindInputLayout();
        initShowAnimator();
        initHideAnimator();
        initWifiManager();
    }

    /**
     * Shows the message and swaps the field background to the red-bordered shape; clearErrorTip
     * reverses both.
     */
    private void showErrorTip(@StringRes int resId) {
        tipsText.setVisibility(VISIBLE);
        tipsText.setText(getResources().getString(resId));
        passwordEdit.setBackground(
                context.getDrawable(R.drawable.lib_res_shape_rectangle_border_red_normal_gray_0c4b4b4b_corner_10));
    }

    /**
     * Calls WifiUtils.clearNotValidWifi only when the manager returns connection info.
     */
    private void clearInvalidWifi(WifiManager manager) {
        WifiInfo wifiInfo = manager.getConnectionInfo();
        if (Objects.nonNull(wifiInfo)) {
            WifiUtils.clearNotValidWifi(manager);
        }
    }

    /**
     * Only a rough gate for the join button: at least 5 characters for WEP and at least 8
     * otherwise. A 7-character WEP key enables the button but still fails validatePasswordLength
     * on submit.
     */
    private void updateJoinButtonState(Editable editable) {
        if (wifiEntity == null) {
            return;
        }
        if (wifiEntity.getWifi().capabilities.contains("WEP")
                || wifiEntity.getWifi().capabilities.contains("wep")) {
            //WEP password is valid (5,10,13,26 or 32 characters in length)
            joinButton.setEnabled(editable.toString().length() >= 5);
        } else {
            // WPA/WPA2/WPA3 passwords must be at least 8 characters in length.
            joinButton.setEnabled(editable.toString().length() >= 8);
        }
    }

    /**
     * Exactly one of the three layouts is visible after a change. The failure text is refreshed
     * with the SSID on every change, and the connecting animation runs only while loading.
     */
    private void setState(WifiPwdEnterState newState) {
        if (state == newState) {
            return;
        }
        state = newState;

        loadingLayout.setVisibility(newState == WifiPwdEnterState.WIFI_LOADING ? VISIBLE : GONE);

        inputLayout.setVisibility(newState == WifiPwdEnterState.WIFI_INPUT ? VISIBLE : GONE);

        connectFailLayout.setVisibility(newState == WifiPwdEnterState.WIFI_CONNECT_FAILED ? VISIBLE : GONE);
        String unableToConnect = String.format(context.getString(R.string.unable_to_connect_to_wifi),wifiEntity.getSSID()  );
        connectFailText.setText(unableToConnect);

        if (newState == WifiPwdEnterState.WIFI_LOADING) {
            connectingAnimation.playAnimation();
        } else {
            connectingAnimation.cancelAnimation();
        }
    }

    /**
     * Looks for saved configurations with the same SSID whose key-management bit 0 is set, which
     * is KeyMgmt.NONE in the platform constants. For each match it reads the
     * validatedInternetAccess field by reflection. When that field is false the network is
     * cleared, the form returns to input with the invalid-password tip and onJoinFailed is sent. A
     * missing or unreadable field is only printed.
     */
    private void checkWifiValidation(WifiInfo wifiInfo) {
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();

        for (WifiConfiguration configuration : wifiConfigurationList) {
            if ((configuration.allowedKeyManagement.get(0) ==
                    true) && (configuration.SSID.equals(wifiInfo.getSSID()))) {
                Field validatedInternetAccessField;
                try {
                    validatedInternetAccessField =
                            configuration.getClass().getField("validatedInternetAccess");
                    boolean validatedInternetAccess =
                            validatedInternetAccessField.getBoolean(configuration);
                    if (!validatedInternetAccess) {
                        clearInvalidWifi(wifiManager);
                        setState(WifiPwdEnterState.WIFI_INPUT);
                        showErrorTip(R.string.wifi_invalid_password);
                        if (joinListener != null) {
                            joinListener.onJoinFailed(wifiInfo.getSSID());
                        }
                    }
                } catch (IllegalAccessException | NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A selected eye means the password is shown. The cursor position is saved and restored
     * because changing the transformation method moves it.
     */
    private void togglePasswordVisibility() {
        int selection = passwordEdit.getSelectionStart();
        if (passwordEyeView.isSelected()) {
            // Has been visible
            passwordEyeView.setSelected(false);
            passwordEdit.setTransformationForPwd(true);
        } else {
            // Has been hidden
            passwordEyeView.setSelected(true);
            passwordEdit.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance());
        }
        passwordEdit.setSelection(selection);
    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space, so the form does not jump when the error
     * appears.
     */
    private void clearErrorTip() {
        tipsText.setVisibility(INVISIBLE);
        tipsText.setText("");
        passwordEdit.setBackground(context.getDrawable(R.drawable.lib_res_shape_rectangle_gray_0c4b4b4b_corner_7));
    }

    private void clearPassword() {
        passwordEdit.setText("");
        clearErrorTip();
    }

    /**
     * joinRequested is set before the checks, so a submit that is rejected for length still counts
     * as requested. A length failure leaves the form in input with the tip shown.
     */
    private void submitPassword() {
        joinRequested = true;
        clearErrorTip();

        // Submitted, hide soft keyboard
        hideKeyboard();

        if (wifiEntity == null) {
            return;
        }
        if (!validatePasswordLength()) {
            return;
        }

        setState(WifiPwdEnterState.WIFI_LOADING);
        // Initiate connect to wifi
        WifiUtils.connectToWifiResult(context, wifiEntity.getWifi(), passwordEdit.getText().toString().trim());
        notifyJoinStarted();
    }

    private void hideKeyboard() {
        KeyboardUtils.closeKeyBoard(passwordEdit);
    }

    /**
     * Puts the form back in place and tells the listener. The keyboard layout listener is removed
     * so it no longer moves a closed form.
     */
    private void dismissInput() {
        inputLayout.setTranslationY(0);
        if (joinListener != null) {
            joinListener.onJoinDismissed();
        }
        if (keyboardLayoutListener != null) {
            KeyboardUtils.removeOnGlobalLayoutListener(inputLayout, keyboardLayoutListener);
        }
    }

    private void bindJoinButton() {
        joinButton = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_wifi_password_btn_join);
        joinButton.setOnClickListener(this);
    }

    /**
     * Created only when missing, so after cancelAnimations nulls it the next animateInputReset
     * builds a new one on the current inputLayout.
     */
    private void initHideAnimator() {
        if (hideAnimator == null) {
            hideAnimator = new ObjectAnimator();
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.setDuration(200);
            hideAnimator.setTarget(inputLayout);
        }
    }

    private void bindConnectFailViews() {
        connectFailLayout = rootView.findViewById(com.velronex.device.mc30.R.id.layout_wifi_enter_pwd_view_ll_connecting_fail);
        connectFailText = rootView.findViewById(com.velronex.device.mc30.R.id.layout_wifi_enter_pwd_view_tv_wifi_connect_fail);

        CommonTextView tryOtherWIFIButton = rootView.findViewById(com.velronex.device.mc30.R.id.layout_wifi_enter_pwd_view_tv_choose_another_wifi);
        // The "choose another Wi-Fi" button uses the library's scale click listener but still
        // reaches onClick, which closes the form like the close icon.
        tryOtherWIFIButton.setScaleClickListener(this);
    }

    private void bindInputViews() {
        tipsText = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_wifi_password_tv_tips);
        passwordEyeView = rootView.findViewById(com.velronex.device.mc30.R.id.activity_wi_fi_pwd_img_pwd_eye);
        passwordEyeView.setOnClickListener(this);
        passwordEdit = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_wifi_password_ed_password);
        passwordEdit.setTransformationForPwd(true);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides a visible error tip at once, before the button state is refreshed
                // in afterTextChanged.
                if (tipsText.getVisibility() == View.VISIBLE) {
                    clearErrorTip();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateJoinButtonState(s);
            }
        });
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Done key submits like the join button; returning false lets the
                // default Done handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPassword();
                }
                return false;
            }
        });
    }

    private void bindInputLayout() {
        // Both the root and the input area take clicks so a tap outside the field closes the
        // keyboard.
        offsetPx = ScreenUtils.dp2px(context, 225);
        rootView.findViewById(com.velronex.device.mc30.R.id.fragment_wifi_password_ll_root).setOnClickListener(this);
        inputLayout = rootView.findViewById(com.velronex.device.mc30.R.id.activity_wi_fi_pwd_cl_input_layout);
        inputLayout.setOnClickListener(this);
    }

    private void inflateLayout() {
        rootView = LayoutInflater.from(context)
                .inflate(com.velronex.device.mc30.R.layout.layout_wifi_enter_pwd_view, this, true);
        this.setBackgroundColor(
                ContextCompat.getColor(context, R.color.lib_res_color_gray_b3ffffff));
    }

    private void bindLoadingViews() {
        loadingLayout = rootView.findViewById(com.velronex.device.mc30.R.id.layout_wifi_enter_pwd_view_ll_loading_layout);
        connectingAnimation = rootView.findViewById(com.velronex.device.mc30.R.id.layout_wifi_enter_pwd_view_lottie_connecting);
    }

    private void initShowAnimator() {
        if (showAnimator == null) {
            showAnimator = new ObjectAnimator();
            showAnimator.setInterpolator(new LinearInterpolator());
            showAnimator.setDuration(200);
            showAnimator.setTarget(inputLayout);
        }
    }

    private void bindCloseButton() {
        rootView.findViewById(com.velronex.device.mc30.R.id.activity_wi_fi_pwd_img_close)
                .setOnClickListener(this);
    }

    private void bindJoinTipView() {
        joinTipText = rootView.findViewById(com.velronex.device.mc30.R.id.activity_wi_fi_pwd_tv_wifi_join_tip);
    }

    private void initWifiManager() {
        wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * True only while the tip is visible and shows the invalid-password text. The failure handlers
     * use it so a password error is not overwritten by another state.
     */
    private boolean isInvalidPasswordShown() {
        return tipsText.getVisibility() == View.VISIBLE
                && context.getString(R.string.wifi_invalid_password).contentEquals(tipsText.getText());
    }

    /*
     * return false if invalidate
     */
    private boolean validatePasswordLength() {
        String password = passwordEdit.getText().toString().trim();
        int length = password.length();
        if (wifiEntity.getWifi().capabilities.contains("WEP")
                || wifiEntity.getWifi().capabilities.contains("wep")) {
            // WEP password is valid (5,10,13,26 or 32 characters in length)
            if (length == 5 || length == 10 || length == 13 || length == 26 || length == 32) {
                return true;
            } else {
                // Invalid if not
                showErrorTip(R.string.wifi_invalid_password);
                return false;
            }
        } else {
            if (length >= 8) {
                // WPA/WPA2/WPA3 password is valid (must be at least 8 characters in length).
                return true;
            } else {
                // Invalid if not
                showErrorTip(R.string.wifi_invalid_password);
                return false;
            }
        }
    }

    /**
     * Clears the field and the join flag, then sends onJoinReset; wifiResultHandled is left as it
     * is.
     */
    private void resetJoinState() {
        resetInput();
        joinRequested = false;
        if (joinListener != null) {
            joinListener.onJoinReset();
        }
    }

    /**
     * The animators are nulled as well as cancelled, so the animate methods rebuild them if the
     * view is used again.
     */
    public void cancelAnimations() {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }

        if (keyboardLayoutListener != null) {
            KeyboardUtils.removeOnGlobalLayoutListener(inputLayout, keyboardLayoutListener);
        }
    }

    /**
     * Runs only when the layout is moved and no reset is already running; it animates from the
     * current offset back to 0.
     */
    private void animateInputReset() {
        initHideAnimator();
        //reset animation
        if (inputLayout.getTranslationY() != 0) {
            if (!hideAnimator.isRunning()) {
                hideAnimator.setValues
                        (PropertyValuesHolder.ofFloat("translationY", inputLayout.getTranslationY(), 0));
                hideAnimator.start();
            }
        }
    }

    /**
     * Starts only from a zero offset, so the layout cannot be pushed up twice; while a reset is
     * still running the offset is not zero and the slide is skipped.
     */
    private void animateInputUp() {
        initShowAnimator();
        if (inputLayout.getTranslationY() == 0) {
            if (!showAnimator.isRunning()) {
                showAnimator.setValues
                        (PropertyValuesHolder.ofFloat("translationY", 0, -offsetPx));
                showAnimator.start();

            }
        }
    }

    private void showJoinTip() {
        String joinTip = String.format(context.getString(R.string.enter_wifi_pwd_to_join_tip), wifiEntity.getSSID());
        joinTipText.setText(joinTip);
    }

    private void notifyJoinStarted() {
        if (joinListener != null) {
            joinListener.onJoinSubmitted();
        }
    }

    /**
     * Ignores updates when no join is pending, when the state is CONNECTED or when the SSID
     * differs. Otherwise it runs the saved-network check that can report a wrong password.
     */
    public void onWifiStateChanged(WifiInfo wifiInfo) {
        if (wifiEntity == null) {
            return;
        }
        if (!joinRequested) {
            return;
        }

        NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
        //ignore connected state.
        if (detailedState == NetworkInfo.DetailedState.CONNECTED) {
            return;
        }

        if (!wifiEntity.getSSID().equals(wifiInfo.getSSID())) {
            return;
        }

        checkWifiValidation(wifiInfo);
    }

    /**
     * Shows the failed layout only when the fragment reports the password view state and no
     * invalid-password tip is showing; it does not check joinRequested.
     */
    public void onFragmentStateChanged(WifiFragment.WifiViewState wifiViewState) {
        if (wifiViewState != WifiFragment.WifiViewState.WIFI_ENTER_PWD_VIEW) {
            return;
        }
        if (isInvalidPasswordShown()) {
            return;
        }
        setState(WifiPwdEnterState.WIFI_CONNECT_FAILED);
    }

    /**
     * Acts only for a pending join on the same SSID and when no password error is already shown;
     * it returns to input with the error tip and sends onJoinFailed.
     */
    public void onWifiConnectFailed(String SSID) {
        if (wifiEntity == null) {
            return;
        }
        if (!joinRequested) {
            return;
        }
        if (isInvalidPasswordShown()) {
            return;
        }
        if (!wifiEntity.getSSID().equals(SSID)) {
            return;
        }
        setState(WifiPwdEnterState.WIFI_INPUT);
        showErrorTip(R.string.wifi_invalid_password);
        if (joinListener != null) {
            joinListener.onJoinFailed(SSID);
        }
    }

    /**
     * Handles a wifi connect result for the wifi being joined.
     * @param wifiInfo WifiInfo
     * @param receivedSSID wifi name of the result
     * @return true if the result was handled by this view
     */
    public boolean tryHandleWifiResult(WifiInfo wifiInfo, String receivedSSID) {
        // A hidden view never takes a result, so another handler can act on it.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }

        if (wifiEntity == null) {
            return false;
        }

        if (!joinRequested) {
            return false;
        }

        // Accepts the result when either the WifiInfo SSID or the separately received SSID matches
        // the joined network.
        if (!wifiEntity.getSSID().equals(wifiInfo.getSSID())
                && !wifiEntity.getSSID().equals(receivedSSID)) {
            return false;
        }

        if (wifiResultHandled) {
            return false;
        }

        // Marked before the state change, so even a repeated call made through the listener
        // returns false.
        wifiResultHandled = true;

        setState(WifiPwdEnterState.WIFI_INPUT);
        resetJoinState();

        return true;
    }

    public void resetInput() {
        hideKeyboard();
        clearPassword();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background or input area closes the keyboard
            case com.velronex.device.mc30.R.id.fragment_wifi_password_ll_root:
            case com.velronex.device.mc30.R.id.activity_wi_fi_pwd_cl_input_layout:
                hideKeyboard();
                break;
            case com.velronex.device.mc30.R.id.activity_wi_fi_pwd_img_close:
            case com.velronex.device.mc30.R.id.layout_wifi_enter_pwd_view_tv_choose_another_wifi:
                resetInput();
                dismissInput();
                break;
            case com.velronex.device.mc30.R.id.activity_wi_fi_pwd_img_pwd_eye:
                togglePasswordVisibility();
                break;
            case com.velronex.device.mc30.R.id.fragment_wifi_password_btn_join:
                submitPassword();
                break;
            default:
                break;
        }
    }

    public void setJoinNewWifiListener(JoinWifiListener joinListener) {
        this.joinListener = joinListener;
    }

    /**
     * The context must be an Activity for the cast that registers the keyboard listener. The form
     * is moved back to 0, shown in the input state with an empty field, and the join tip names
     * this network.
     */
    public void setJoinWifiEntity(WifiEntity wifiEntity) {
        this.wifiEntity = wifiEntity;
        joinRequested = false;
        wifiResultHandled = false;
        inputLayout.setTranslationY(0);
        keyboardLayoutListener = KeyboardUtils.onKeyboardHeightListener((Activity) context, inputLayout, keyboardListener);
        setState(WifiPwdEnterState.WIFI_INPUT);
        resetInput();
        showJoinTip();
    }

    /**
     * onJoinSubmitted follows the start of a connect, and onJoinFailed follows a rejected
     * password. onJoinReset follows a handled result, and onJoinDismissed follows a close of the
     * form.
     */
    public interface JoinWifiListener {
        void onJoinSubmitted();
        void onJoinFailed(String ssid);
        void onJoinReset();
        void onJoinDismissed();
    }

    private enum WifiPwdEnterState {
        WIFI_INPUT, WIFI_LOADING, WIFI_CONNECT_FAILED
    }
}
