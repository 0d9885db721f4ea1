/*
 * Shared login screen behaviour for subclasses that supply performLogin and initChildViews: it
 * binds the email, password and surrounding views, validates input and routes clicks to
 * overridable hooks. The login button is enabled only when both fields hold text and the trimmed
 * password has at least six characters; validation failures write to tipText and mark the
 * offending layout selected. A keyboard listener slides the root view up by the title's top
 * position when the keyboard opens, and a login tap made while shifted waits for the slide back
 * before validating. An optional target fragment id from the arguments decides where skip leads
 * and is passed on when moving to the next screen.
 */
package com.velronex.device.fragments.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.dalrodor.library.common.widget.dialog.TgiProgressDialog;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonEditText;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.util.AnimationUtils;
import com.dalrodor.library.util.CheckUtils;
import com.dalrodor.library.util.KeyboardUtils;

public abstract class LoginBaseFragment extends BaseFragment {
    protected View leftBgView;
    protected ImageView rightBgView;

    protected CommonTextView tipText;
    protected CommonTextView skipText;

    protected LinearLayout nicknameLayout;
    protected LinearLayout emailLayout;
    protected RelativeLayout passwordLayout;

    protected CommonEditText emailEdit;
    protected CommonEditText passwordEdit;
    private ImageView passwordEyeView;

    protected CommonTextView titleText;
    private ShadowLayout shadowLayout;
    protected CommonTextView loginButton;
    protected CommonTextView forgottenText;

    private LinearLayout signUpOrLoginLayout;
    protected CommonTextView signUpOrLoginButton;

    private TgiProgressDialog progressDialog;
    private ObjectAnimator animator;

    /**
     * Fragment id read from the arguments under key_navigation_back_fragment; -1 means none was
     * given, and skip then releases this fragment instead of navigating.
     */
    protected int navigationBackFragment = -1;

    /**
     * Upward shift in pixels, taken once from the title's top; zero means not yet measured.
     */
    private float keyboardOffset;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private void updateKeyboardOffset() {
        // Set only while still zero. Example: with the title's top at 240 the layout later moves
        // up by 240; a title at top 0 leaves the offset at zero and shiftForKeyboard then does
        // nothing.
        if (keyboardOffset == 0) {
            keyboardOffset = titleText.getTop();
        }
    }

    private boolean validateInputs() {
        // Short-circuits: the password is checked only when the email passes, so tipText shows one
        // message at a time.
        return validateEmail() && validatePassword();
    }

    private boolean validateEmail() {
        String email = emailEdit.getText().toString().trim();
        // Blank and malformed addresses share one message; the selected state on emailLayout marks
        // the field as in error until clearValidationErrors resets it.
        if (TextUtils.isEmpty(email) || !CheckUtils.isEmail(email)) {
            tipText.setText(getString(com.dalrodor.library.auth.R.string.invalid_email));
            emailLayout.setSelected(true);
            return false;
        }
        return true;
    }

    private boolean validatePassword() {
        // Only emptiness after trimming is checked here; the six-character minimum is enforced by
        // the text watcher through the login button's enabled state.
        String password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            tipText.setText(getString(com.dalrodor.library.auth.R.string.invalid_password));
            passwordLayout.setSelected(true);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_base;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Arguments are optional; without them or without the key, navigationBackFragment keeps
        // -1.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_navigation_back_fragment")) {
                navigationBackFragment = bundle.getInt("key_navigation_back_fragment");
            }
        }
    }

    private void bindViews(View rootView) {
        leftBgView = rootView.findViewById(R.id.fragment_login_base_img_left_bg);
        rightBgView = (ImageView) rootView.findViewById(R.id.fragment_login_base_img_right_bg);
        tipText = (CommonTextView) rootView.findViewById(R.id.fragment_login_base_tv_tip);
        skipText = (CommonTextView) rootView.findViewById(R.id.fragment_login_base_tv_skip);

        nicknameLayout = (LinearLayout) rootView.findViewById(R.id.fragment_login_base_ll_edt_nickname);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.fragment_login_base_ll_edt_email);
        passwordLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_login_base_rl_edt_password);

        emailEdit = (CommonEditText) rootView.findViewById(R.id.fragment_login_base_et_email);
        passwordEdit = (CommonEditText) rootView.findViewById(R.id.fragment_login_base_et_password);
        passwordEyeView = (ImageView) rootView.findViewById(R.id.fragment_login_base_img_pwd_eye);
        // The password starts hidden; the eye view's selected state tracks whether it is shown.
        passwordEdit.setTransformationForPwd(true);

        // Both fields share one watcher and one editor action listener, so an edit in either field
        // recomputes the login button state from both.
        emailEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        emailEdit.setOnEditorActionListener(editorActionListener);
        passwordEdit.setOnEditorActionListener(editorActionListener);

        titleText = (CommonTextView) rootView.findViewById(R.id.fragment_login_base_tv_title);
        shadowLayout = (ShadowLayout) rootView.findViewById(com.dalrodor.library.auth.R.id.fragment_login_base_shadow_layout);
        loginButton = (CommonTextView) rootView.findViewById(R.id.fragment_login_base_btn_login);
        forgottenText = (CommonTextView) rootView.findViewById(R.id.fragment_login_base_tv_forgotten);

        signUpOrLoginLayout = (LinearLayout) rootView.findViewById(R.id.fragment_login_base_ll_sign_up_or_login);
        signUpOrLoginButton = (CommonTextView) rootView.findViewById(R.id.fragment_login_base_btn_sign_up_or_login);
        CommonTextView privacyPolicyButton = (CommonTextView) rootView.findViewById(R.id.fragment_login_base_tv_privacy_policy);
        // Registered for clicks below so that taps outside the fields reach the shared keyboard
        // dismissal.
        rootLayout = rootView.findViewById(R.id.fragment_login_base_root);

        loginButton.setOnClickListener(clickListener);
        forgottenText.setOnClickListener(clickListener);
        signUpOrLoginLayout.setOnClickListener(clickListener);
        rootLayout.setOnClickListener(clickListener);
        skipText.setOnClickListener(clickListener);
        passwordEyeView.setOnClickListener(clickListener);
    }

    private void dismissKeyboard() {
        // Slides the layout back before hiding the keyboard; this reset is also the animation
        // whose end animatorListener waits for.
        resetTranslation();
        hideKeyboard(emailEdit);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the reference means a later call skips the dialog and only handles the
            // keyboard.
            progressDialog = null;
        }
        dismissKeyboard();
    }

    private void initAnimator() {
        animator = new ObjectAnimator();
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.setTarget(rootView);
        // The returned listener is kept so releasePresenter, onSkipClick and navigateToNext can
        // detach it from rootView.
        globalLayoutListener = KeyboardUtils.onKeyboardHeightListener(getActivity(), rootView, keyboardListener);
    }

    private void togglePasswordVisibility() {
        // The caret position is saved before switching the transformation method and restored
        // afterwards, so the cursor stays where the user left it.
        int selectionIndex = passwordEdit.getSelectionStart();
        boolean visible = passwordEyeView.isSelected();
        // A selected eye means the password is currently visible, so each tap flips between hidden
        // and plain text.
        if (visible) {
            passwordEyeView.setSelected(false);
            passwordEdit.setTransformationForPwd(true);
        } else {
            passwordEyeView.setSelected(true);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        passwordEdit.setSelection(selectionIndex);
    }

    private void resetTranslation() {
        if (rootView.getTranslationY() != 0) {
            animator.setValues(PropertyValuesHolder.ofFloat("translationY", rootView.getTranslationY(), 0));
            animator.start();
        }
    }

    private void shiftForKeyboard() {
        // Starts from the current translation, so a repeated show event while already shifted
        // animates from -offset to -offset with no visible move.
        if ((emailEdit.isFocused() || passwordEdit.isFocused()) && keyboardOffset > 0) {
            animator.setValues(PropertyValuesHolder.ofFloat("translationY", rootView.getTranslationY(), -keyboardOffset));
            animator.start();
        }
    }

    /**
     * Called only from attemptLogin, after validateInputs succeeds.
     */
    protected abstract void performLogin();

    private void addAnimatorListener() {
        if (animator != null) {
            // Attached only for a login tap made while shifted and removed again in
            // onAnimationEnd, so ordinary keyboard slides do not trigger a login.
            animator.addListener(animatorListener);
        }
    }

    private void removeAnimatorListener() {
        if (animator != null) {
            animator.removeListener(animatorListener);
        }
    }

    private void clearValidationErrors() {
        emailLayout.setSelected(false);
        passwordLayout.setSelected(false);
    }

    private void attemptLogin() {
        // Clears the previous message first so a passing validation leaves no stale tip.
        tipText.setText("");
        if (validateInputs()) {
            performLogin();
        }
    }

    /**
     * Empty hook run when the sign-up or login area is tapped; a subclass overrides it to act.
     */
    protected void onSignUpClick() {

    }

    public void onSkipClick() {
        // A target id from the arguments is opened after detaching the keyboard listener;
        // otherwise the fragment is released, which detaches it too.
        if (navigationBackFragment != -1) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            presenter.openFragmentById(navigationBackFragment,null,true);
        } else {
            releasePresenter();
        }
    }

    /**
     * Empty hook run when the forgotten-password text is tapped.
     */
    protected void onForgottenClick() {

    }

    protected void navigateToNext() {
        Bundle data = new Bundle();
        if (navigationBackFragment != -1) {
            // Passes the target id along under the same key; with -1 the bundle is sent empty.
            data.putInt("key_navigation_back_fragment", navigationBackFragment);
        }
        //Need to leave the page and clear the Listener
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        presenter.openFragmentById(102,data,true);
    }

    protected abstract void initChildViews();

    @Override
    protected void bindContentView(View rootView) {
        bindViews(rootView);
        // Runs after bindViews so subclasses find every protected view already bound, and before
        // initAnimator.
        initChildViews();
        initAnimator();
        // Opens the keyboard on the email field as soon as the content is bound.
        KeyboardUtils.openKeyBoard(emailEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnimationUtils.onDestroyAnim(animator);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any progress dialog and resets translation and keyboard when the view is torn
        // down.
        dismissProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the fragment stops.
        hideKeyboard(emailEdit);
    }

    // Logs in once the content has moved back into place
    Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The listener removes itself first so later animations, such as the next keyboard
            // slide, do not log in again.
            removeAnimatorListener();
            attemptLogin();
        }
    };

    /**
     * Root layout view bound in bindViews; tapping it only hides the keyboard.
     */
    private View rootLayout;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fragment_login_base_btn_login:
                    // If the layout is at rest, login runs at once; otherwise the listener is
                    // attached and the break falls through to dismissKeyboard, whose reset
                    // animation ends by calling attemptLogin.
                    if (rootView.getTranslationY() == 0) {
                        attemptLogin();
                    } else {
                        addAnimatorListener();
                    }
                    break;
                case R.id.fragment_login_base_tv_forgotten:
                    onForgottenClick();
                    return;
                case R.id.fragment_login_base_ll_sign_up_or_login:
                    onSignUpClick();
                    return;
                // Tapping outside the fields breaks to the shared dismissKeyboard call; the cases
                // that return keep the keyboard as it is.
                case R.id.fragment_login_base_root:
                    break;
                case R.id.fragment_login_base_tv_skip:
                    onSkipClick();
                    return;
                case R.id.fragment_login_base_img_pwd_eye:
                    togglePasswordVisibility();
                    return;
                default:
                    return;
            }
            dismissKeyboard();
        }
    };

    @Override
    public void releasePresenter() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.releasePresenter();
    }

    KeyboardUtils.onKeyboardListener keyboardListener = new KeyboardUtils.onKeyboardListener() {
        @Override
        public void onKeyboard(boolean isShow, int height) {
            // Only show events are handled; the layout is moved back by dismissKeyboard rather
            // than by a hide event.
            if (isShow) {
                updateKeyboardOffset();
                shiftForKeyboard();
            }
        }
    };

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit clears the error marks on both field layouts before the change is applied.
            clearValidationErrors();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            tipText.setText("");
            boolean hasUserdata = !TextUtils.isEmpty(emailEdit.getText().toString().trim()) && !TextUtils.isEmpty(passwordEdit.getText().toString().trim()) && passwordEdit.getText().toString().trim().length() >= 6;
            loginButton.setEnabled(hasUserdata);
            shadowLayout.showShadow(hasUserdata);
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_NEXT:
                    // Focus moves to the password only when the email is valid; otherwise the
                    // message is shown and focus stays on the email field.
                    if (validateEmail()) {
                        emailEdit.clearFocus();
                        passwordEdit.requestFocus();
                    }
                    break;
                case EditorInfo.IME_ACTION_DONE:
                    // With the button enabled, performClick follows the same path as a tap,
                    // including waiting for the slide back.
                    if (loginButton.isEnabled()) {
                        loginButton.performClick();
                    } else {
                        // With the button disabled, the messages are shown without logging in; the
                        // password is checked only if the email passes.
                        if (validateEmail()) {
                            validatePassword();
                        }
                        dismissKeyboard();
                    }
                    break;
            }
            // Every action is consumed, including ones not handled above.
            return true;
        }
    };
}
