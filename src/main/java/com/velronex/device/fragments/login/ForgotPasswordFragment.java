/*
 * Collects an email address, checks it locally and sends a password reset request; on success it
 * detaches its keyboard listener and opens another screen, and on failure it shows the error text.
 * Send is enabled only while the field holds text, and both the send button and the keyboard's
 * done action run the same validation and request path. A keyboard height listener registered on
 * the root view drives a shared animator that slides the whole layout up while the keyboard is
 * open and back to zero when it closes. The listener is removed before leaving the screen, either
 * on success or through releasePresenter.
 */
package com.velronex.device.fragments.login;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.audio.CookingSoundPlayer;
import app.net.api2.PasswordApi;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.velronex.device.net.model.ResetPwdModel;
import com.dalrodor.library.common.widget.text.CommonEditText;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.LoadingDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.util.AnimationUtils;
import com.dalrodor.library.util.CheckUtils;
import com.dalrodor.library.util.KeyboardUtils;
import com.dalrodor.library.util.ScreenUtils;

public class ForgotPasswordFragment extends BaseFragment {
    private CommonEditText emailEdit;

    private CommonTextView sendButton;
    private ObjectAnimator animator;
    /**
     * Upward shift in pixels for the root view, computed on the first keyboard event that needs
     * one and then kept; zero means no shift is required or none has been computed yet.
     */
    private float keyboardOffset;
    private LoadingDialog loadingDialog;
    /**
     * Kept so the same listener instance can be removed from the view tree observer when the
     * screen is left.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Override
    public void releasePresenter() {
        // Detaches the keyboard listener first so no more keyboard events reach this fragment
        // after it is released.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.releasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    protected void onTitleViewReady(TitleView mTitleView) {
        mTitleView.setViewType(2);
        mTitleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        mTitleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {
                // The back button resets the sound player, hides the keyboard, then releases the
                // fragment, which also removes the keyboard listener.
                CookingSoundPlayer.create(context).reset();
                closeKeyboard();
                releasePresenter();
            }
        });
    }

    @Override
    protected void bindContentView(View rootView) {
        rootView.findViewById(R.id.fragment_forgot_password_ll_root).setOnClickListener(clickListener);
        sendButton = (CommonTextView) rootView.findViewById(R.id.fragment_forgot_password_btn_send);
        sendButton.setOnClickListener(clickListener);
        // Starts disabled because the field is empty; the text watcher enables it once any
        // character is typed.
        sendButton.setEnabled(false);
        bindEmailInput(rootView);
        // Must follow bindEmailInput and the send button lookup, since the keyboard callbacks it
        // registers read both views.
        initAnimator();
        requestEmailFocus();
    }

    private void closeKeyboard(){
        KeyboardUtils.closeKeyBoard(emailEdit);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initAnimator() {
        animator = new ObjectAnimator();
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.setTarget(rootView);
        // Registers the keyboard callback on rootView and keeps the returned layout listener for
        // later removal.
        globalLayoutListener = KeyboardUtils.onKeyboardHeightListener(getActivity(), rootView, keyboardListener);
    }

    private boolean validateEmail() {
        // Blank and whitespace-only input get the empty message; anything else that CheckUtils
        // does not accept as an email gets the format message.
        if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
            showSafetyMessage(getString(com.dalrodor.library.auth.R.string.toast_email_input_empty));
            return false;
        } else if (!CheckUtils.isEmail(emailEdit.getText().toString().trim())) {
            showSafetyMessage(getString(com.dalrodor.library.auth.R.string.toast_email_input_error));
            return false;
        }

        return true;
    }

    private void submitEmail() {
        if (validateEmail()) {
            // The trimmed text is sent, so leading or trailing spaces never reach the request.
            requestPasswordReset(emailEdit.getText().toString().trim());
        }
    }

    private void resetTranslation() {
        // Animates back only when the view is actually shifted, so a hide event with the layout
        // already in place starts no animation.
        if (rootView.getTranslationY() != 0) {
            animator.setValues(PropertyValuesHolder.ofFloat("translationY", rootView.getTranslationY(), 0));
            animator.start();
        }
    }

    private void shiftForKeyboard() {
        // Shifts only from the resting position, so repeated show events while already shifted do
        // not restart the animation; a zero offset means the button already clears the keyboard.
        if (emailEdit.isFocused() && keyboardOffset > 0 && (rootView.getTranslationY() == 0)) {
            animator.setValues(PropertyValuesHolder.ofFloat("translationY", 0, -keyboardOffset));
            animator.start();
        }
    }

    private void requestEmailFocus() {
        if (emailEdit != null) {
            // Runs 300 ms later on the field's message queue; it focuses the field, opens the
            // keyboard and places the cursor after any existing text.
            emailEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emailEdit.requestFocus();
                    KeyboardUtils.openKeyBoard(emailEdit);
                    emailEdit.setSelection(emailEdit.getText().toString().length());
                }
            }, 300);
        }
    }

    private void bindEmailInput(View rootView) {
        emailEdit = (CommonEditText) rootView.findViewById(R.id.fragment_forgot_password_et_email);
        emailEdit.setOnEditorActionListener(editorActionListener);
        emailEdit.addTextChangedListener(textWatcher);
    }

    private void requestPasswordReset(String email) {
        showLoading();
        PasswordApi.resetPassword(email, new OnCallBack<ResetPwdModel.Response>() {
            @Override
            public void onResponse(String reqCode, ResetPwdModel.Response response) {
                dismissLoading();
                // Stops keyboard callbacks before switching screens so they can no longer measure
                // or animate this fragment's views.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                presenter.openFragmentById(106,null,true);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissLoading();
                // Shows the message supplied by the failure callback; the user stays on this
                // screen and can send again.
                showSafetyMessage(errorMsg);
            }
        });
    }

    // Remembers how far the content must move up so the send button stays above the keyboard
    private void calculateKeyboardOffset(int keyboardHeight) {
        // Computed once: a later keyboard height change does not update the stored offset unless
        // it is still zero.
        if (keyboardOffset == 0) {
            // Keyboard height minus the room below the send button. Example: keyboard 800, screen
            // 1920, button bottom 1300 gives 800 - 620 = 180, so the layout moves up 180; with
            // button bottom 1000 the result is -120 and the offset stays zero.
            float spaceNeeded = (keyboardHeight - (ScreenUtils.getScreenHeight(context) - sendButton.getBottom()));

            if (spaceNeeded > 0) {
                keyboardOffset = spaceNeeded;
            }
        }
    }

    private void showLoading() {
        Activity activity = getActivity();
        // No dialog is created for a missing or finishing activity; the request in
        // requestPasswordReset is sent either way.
        if (activity == null || activity.isFinishing()) return;

        // One dialog is created lazily and reused, and it is shown only if not already visible, so
        // repeated calls never stack dialogs.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every click, including a tap on the root layout, hides the keyboard; only the send
            // button goes on to submit.
            hideKeyboard(emailEdit);
            switch (view.getId()) {
                case R.id.fragment_forgot_password_btn_send:
                    submitEmail();
                    break;
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts untrimmed characters, so a field holding only spaces enables the button, and
            // validateEmail then rejects it with the empty message.
            sendButton.setEnabled(s.toString().length() > 0);
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    submitEmail();
                    break;
            }
            // Returns true for every action, so the editor action is consumed even when it is not
            // the done action.
            return true;
        }
    };

    KeyboardUtils.onKeyboardListener keyboardListener = new KeyboardUtils.onKeyboardListener() {
        @Override
        public void onKeyboard(boolean isShow, int height) {
            // Keyboard events are ignored while this fragment is hidden, leaving the stored offset
            // and translation unchanged.
            if(isHidden()) return;
            if (isShow) {
                calculateKeyboardOffset(height);
                shiftForKeyboard();
            } else {
                // Any keyboard hide slides the layout back to zero, whatever caused the shift.
                resetTranslation();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnimationUtils.onDestroyAnim(animator);
    }
}
