/*
 * Lets the user change their password through three masked fields and sends the change through
 * PasswordApi. bindContentView binds the views, wires the listeners and installs a keyboard
 * listener, then focuses the first field after a delay. The text watcher keeps the save button
 * enabled only while all three fields hold more than five characters and the last two match.
 * Submitting, from the save button or the keyboard's done action, first checks the network and
 * then validates the current, new and confirm fields in that order; each check shows its own
 * message on failure. While the keyboard is open, the root layout slides up by an offset chosen
 * for the focused field.
 */
package com.velronex.device.fragments.login;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.audio.CookingSoundPlayer;
import app.net.api2.PasswordApi;

import com.velronex.device.activity.MainActivity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.mc30.R;
import com.velronex.device.net.model.ChangePwdModel;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.text.CommonEditText;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.dialog.DeviceDialog;
import com.dalrodor.library.device.widget.dialog.LoadingDialog;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.util.AnimationUtils;
import com.dalrodor.library.util.KeyboardUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.ScreenUtils;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {


    private View rootLayout;
    private ShadowLayout shadowLayout;
    private CommonTextView saveButton;
    private CommonEditText currentPasswordEt;
    private CommonEditText newPasswordEt;
    private CommonEditText confirmPasswordEt;

    private ImageView currentPwdEyeIcon;
    private ImageView newPwdEyeIcon;
    private ImageView confirmPwdEyeIcon;

    /**
     * Reused for every slide of rootLayout; its values are replaced before each start.
     */
    private ObjectAnimator translationAnimator;
    /**
     * Upward shift in pixels for each field while the keyboard is open, where zero means no shift.
     * All three are set in computeKeyboardOffsets.
     */
    private float keyboardOffsetCurrent;
    private float keyboardOffsetNew;
    private float keyboardOffsetConfirm;

    private LoadingDialog loadingDialog;
    private DeviceDialog.Builder errorDialogBuilder;

    /**
     * Kept so that the same listener can be removed from rootView's tree observer, both in
     * releasePresenter and before the network screen opens.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        titleView.setViewType(2);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
            @Override
            public void onClickBack() {

                CookingSoundPlayer.create(context).reset();

                releasePresenter();
            }
        });

    }

    @Override
    protected void bindContentView(View rootView) {

        // Order matters: bindViews sets every field, and the listeners and the delayed focus that
        // follow use those fields.
        bindViews(rootView);

        bindListeners();

        initKeyboardAnimation();
        requestInitialFocus();
    }

    private void bindListeners() {
        currentPasswordEt.setOnEditorActionListener(editorActionListener);
        newPasswordEt.setOnEditorActionListener(editorActionListener);
        confirmPasswordEt.setOnEditorActionListener(editorActionListener);

        currentPasswordEt.addTextChangedListener(textWatcher);
        newPasswordEt.addTextChangedListener(textWatcher);
        confirmPasswordEt.addTextChangedListener(textWatcher);

        currentPwdEyeIcon.setOnClickListener(this);
        newPwdEyeIcon.setOnClickListener(this);
        confirmPwdEyeIcon.setOnClickListener(this);
    }

    /**
     * Built as a field initializer when the fragment is created. It reads the edit texts only when
     * a change arrives, which happens after bindListeners has attached it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Keeps the caret at the end of all three fields after an edit in any of them.
            currentPasswordEt.setSelection(currentPasswordEt.length());
            newPasswordEt.setSelection(newPasswordEt.length());
            confirmPasswordEt.setSelection(confirmPasswordEt.length());

            // Applies isValidPassword to each trimmed text and adds an equality check. Example:
            // current "abcdef", new "ghijkl" and confirm "ghijkl" enable save; shortening confirm
            // to "ghijk" disables it.
            if (isValidPassword(currentPasswordEt.getText().toString().trim()) &&
                    isValidPassword(newPasswordEt.getText().toString().trim()) &&
                    isValidPassword(confirmPasswordEt.getText().toString().trim()) &&
                    newPasswordEt.getText().toString().trim().equals(confirmPasswordEt.getText().toString().trim())) {
                setSaveEnabled(true);
            } else {
                setSaveEnabled(false);
            }

        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Next from the current field moves on only if that field is non-empty. Next from any
            // other field checks both current and new before moving to confirm. Done submits.
            // Returning true for every action consumes it.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (v.getId() == R.id.fragment_change_password_et_current_password) { //当前密码获取焦点
                    if (validateCurrentPassword()) {
                        currentPasswordEt.clearFocus();
                        newPasswordEt.requestFocus();
                    }

                } else { //新密码获取焦点

                    if (validateCurrentPassword()) {
                        if (validateNewPassword()) {
                            newPasswordEt.clearFocus();
                            confirmPasswordEt.requestFocus();
                        }
                    }
                }
            } else if (actionId == EditorInfo.IME_ACTION_DONE) { // 真正提交
                submitChange();
            }
            return true;

        }
    };


    @Override
    public void onClick(View v) {
        // One handler serves the save button, the root layout and the three eye icons; a tap on
        // the background closes the keyboard.
        switch (v.getId()) {

            case R.id.fragment_change_password_btn_save:
                submitChange();
                break;

            case R.id.fragment_change_password_ll_root:
                closeKeyboard();
                break;

            case R.id.fragment_login_base_img_current_pwd_eye:
                togglePasswordVisibility(currentPasswordEt, currentPwdEyeIcon);
                break;

            case R.id.fragment_login_base_img_new_pwd_eye:
                togglePasswordVisibility(newPasswordEt, newPwdEyeIcon);
                break;

            case R.id.fragment_login_base_img_confirm_new_pwd_eye:
                togglePasswordVisibility(confirmPasswordEt, confirmPwdEyeIcon);
                break;

        }
    }

    private void closeKeyboard() {
        // Passes newPasswordEt to the library no matter which field has focus.
        KeyboardUtils.closeKeyBoard(newPasswordEt);
    }

    private void dismissLoading() {
        // Does nothing when the dialog was never created or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initKeyboardAnimation() {
        //键盘弹起动画
        translationAnimator = new ObjectAnimator();
        // A 300 ms linear animator with a fixed target; each start supplies new translationY
        // values.
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.setDuration(300);
        translationAnimator.setTarget(rootLayout);

        // The returned global layout listener is stored so that it can be removed later.
        layoutListener = KeyboardUtils.onKeyboardHeightListener(getActivity(), rootView, keyboardListener);
    }

    private KeyboardUtils.onKeyboardListener keyboardListener = new KeyboardUtils.onKeyboardListener() {
        @Override
        public void onKeyboard(boolean isOpening, int keyboardHeightInPx) {
            // A hidden fragment ignores keyboard changes, so its layout does not move while
            // another screen is on top.
            if (isHidden()) {
                return;
            }
            if (isOpening) {
                // The offsets must exist before adjustForKeyboard reads them. Closing the keyboard
                // animates the layout back to zero.
                computeKeyboardOffsets(keyboardHeightInPx);
                adjustForKeyboard();
            } else {
                resetTranslation();
            }
        }
    };

    private void adjustForKeyboard() {

        // Stays 0, so no animation starts, when no field is focused, when the focused field's
        // offset is 0, or when the layout already sits at that offset. Example: with the new field
        // focused, keyboardOffsetNew 120 and translationY 0, it animates from 0 to -120; a second
        // call at -120 does nothing.
        float yTranslation = 0f;
        if (currentPasswordEt.isFocused() && keyboardOffsetCurrent > 0) {
            if (-keyboardOffsetCurrent != rootLayout.getTranslationY()) {
                yTranslation = -keyboardOffsetCurrent;
            }
        } else if (newPasswordEt.isFocused() && keyboardOffsetNew > 0) {
            if (-keyboardOffsetNew != rootLayout.getTranslationY()) {
                yTranslation = -keyboardOffsetNew;
            }
        } else if (confirmPasswordEt.isFocused() && keyboardOffsetConfirm > 0) {
            if (-keyboardOffsetConfirm != rootLayout.getTranslationY()) {
                yTranslation = -keyboardOffsetConfirm;
            }
        }

        if (yTranslation != 0) {
            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationY", rootLayout.getTranslationY(), yTranslation);
            translationAnimator.setValues(p1);
            translationAnimator.start();
        }
    }

    /**
     * data check
     */
    private boolean validateCurrentPassword() {

        // The text is trimmed, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(currentPasswordEt.getText().toString().trim())) { //当前密码不可为空
            showSafetyMessage(getString(com.dalrodor.library.auth.R.string.toast_cur_pwd_input_empty));
            return false;
        } else {
            return true;
        }
    }

    private boolean validateNewPassword() {

        String newPassword = newPasswordEt.getText().toString().trim();
        // Uses the length of the trimmed text, so surrounding spaces don't count.
        int newPasswordLength = newPasswordEt.getText().toString().trim().length();
        boolean verifyNewPwdSuccess = true;


        // Emptiness is reported before length. A trimmed length of 5 or less fails, so "abcde" is
        // rejected and "abcdef" passes. Each call shows at most one message.
        if (TextUtils.isEmpty(newPassword)) { //新密码不可为空

            verifyNewPwdSuccess = false;
            showSafetyMessage(getString(com.dalrodor.library.auth.R.string.toast_new_pwd_input_empty));

        } else if (newPasswordLength <= 5) { //新密码长度必须大于5

            verifyNewPwdSuccess = false;
            showSafetyMessage(getString(com.dalrodor.library.auth.R.string.toast_confirm_pwd_length));

        }

        return verifyNewPwdSuccess;
    }

    private boolean validateConfirmPassword() {
        String confirmPassword = confirmPasswordEt.getText().toString().trim();

        boolean verifyConfirmPwdSuccess = true;

        // Checks emptiness first, then an exact match with the trimmed new password. There is no
        // length check here, because submitChange runs validateNewPassword first.
        if (TextUtils.isEmpty(confirmPassword)) { //确认密码不可为空

            verifyConfirmPwdSuccess = false;
            showSafetyMessage(getString(com.dalrodor.library.auth.R.string.toast_confirm_pwd_input_empty));

        } else if (!confirmPasswordEt.getText().toString().trim().equals(newPasswordEt.getText().toString().trim())) { //确认密码与新密码是否一致

            verifyConfirmPwdSuccess = false;
            showSafetyMessage(getString(com.dalrodor.library.auth.R.string.toast_new_password_must_same));
        }

        return verifyConfirmPwdSuccess;
    }


    private void submitChange() {

        // The network check comes before validation, so an offline user sees only the network
        // dialog and no field messages.
        if (!NetUtils.isNetworkConnected(context)) {

            showNoNetworkDialog();
            return;
        }

        // The checks are nested, so validation stops at the first failing field and only one
        // message appears.
        if (validateCurrentPassword()) {

            if (validateNewPassword()) {

                if (validateConfirmPassword()) {

                    // Sends the trimmed current and confirm texts; once validateConfirmPassword
                    // passes, confirm equals new.
                    requestPasswordChange(currentPasswordEt.getText().toString().trim(), confirmPasswordEt.getText().toString().trim());
                }
            }
        }
    }

    private void resetTranslation() {
        // Skips the animation when the layout is already at rest.
        if (rootLayout.getTranslationY() != 0) {
            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("translationY", rootLayout.getTranslationY(), 0);
            translationAnimator.setValues(p2);
            translationAnimator.start();
        }
    }

    private void togglePasswordVisibility(CommonEditText editText, ImageView eyeIcon) {
        TransformationMethod method;
        // A selected icon means the text is shown. Each tap flips the icon and swaps between
        // masked and plain display.
        if (eyeIcon.isSelected()) {
            eyeIcon.setSelected(false);
            method = PasswordTransformationMethod.getInstance();
        } else {
            eyeIcon.setSelected(true);
            method = HideReturnsTransformationMethod.getInstance();
        }
        editText.setTransformationMethod(method);
    }

    private void requestInitialFocus() {
        // Only the first non-null field gets the delayed focus, the keyboard and a caret at the
        // end of its text. When currentPasswordEt is bound, the other branches never run.
        if (currentPasswordEt != null) {
            currentPasswordEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentPasswordEt.requestFocus();
                    KeyboardUtils.openKeyBoard(currentPasswordEt);
                    currentPasswordEt.setSelection(currentPasswordEt.getText().toString().length());
                }
            }, 300);
        } else if (newPasswordEt != null) {
            newPasswordEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    newPasswordEt.requestFocus();
                    KeyboardUtils.openKeyBoard(newPasswordEt);
                    newPasswordEt.setSelection(newPasswordEt.getText().toString().length());
                }
            }, 300);
        } else if (confirmPasswordEt != null) {
            confirmPasswordEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirmPasswordEt.requestFocus();
                    KeyboardUtils.openKeyBoard(confirmPasswordEt);
                    confirmPasswordEt.setSelection(confirmPasswordEt.getText().toString().length());
                }
            }, 300);
        }
    }

    private void bindViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.fragment_change_password_ll_root);
        rootLayout.setOnClickListener(this);
        shadowLayout = rootView.findViewById(R.id.fragment_change_password_shadow_layout);
        saveButton = rootView.findViewById(R.id.fragment_change_password_btn_save);
        saveButton.setOnClickListener(this);
        // Called after saveButton and shadowLayout are found, because setSaveEnabled uses both.
        // The button stays disabled until the watcher sees valid input.
        setSaveEnabled(false);//保存按钮初始不可用

        currentPasswordEt = rootView.findViewById(R.id.fragment_change_password_et_current_password);
        newPasswordEt = rootView.findViewById(R.id.fragment_change_password_et_new_password);
        confirmPasswordEt = rootView.findViewById(R.id.fragment_change_password_confirm_new_password);

        currentPwdEyeIcon = rootView.findViewById(R.id.fragment_login_base_img_current_pwd_eye);
        newPwdEyeIcon = rootView.findViewById(R.id.fragment_login_base_img_new_pwd_eye);
        confirmPwdEyeIcon = rootView.findViewById(R.id.fragment_login_base_img_confirm_new_pwd_eye);
    }

    private void requestPasswordChange(String currentPassword, String changePassword) {
        // The loading dialog is dismissed in both callbacks before any toast appears.
        showLoading();

        PasswordApi.changePassword(currentPassword, changePassword, new OnCallBack<ChangePwdModel.Response>() {
            @Override
            public void onResponse(String message, ChangePwdModel.Response response) {
                dismissLoading();

                component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_done, getString(com.dalrodor.library.auth.R.string.password_changed));
                // On success a done toast is shown and the screen is released.
                releasePresenter();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                dismissLoading();


                // Code -3 shows the message from the callback as it is. Codes 20012 and 20011 each
                // map to their own string, and any other code shows a generic error. The screen
                // stays open on failure.
                if (errorCode == -3) {

                    component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_failed, message);


                } else if (errorCode == 20012) {

                    component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_failed, getString(com.dalrodor.library.auth.R.string.login_error_20012));

                } else if (errorCode == 20011) {

                    component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_failed, getString(com.dalrodor.library.auth.R.string.login_error_20011));
                } else {
                    component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_failed, getString(com.dalrodor.library.auth.R.string.an_error_occurred)); //其他所有错误

                }
            }
        });
    }

    private void showLoading() {
        Activity activity = getActivity();
        // Shows no dialog when the activity is gone or finishing. The dialog is created once and
        // reused.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    private void showNoNetworkDialog() {

        // The builder is set up once and kept, but a new dialog is built from it on every call.
        if (errorDialogBuilder == null) {
            errorDialogBuilder = new DeviceDialog.Builder(context);
            errorDialogBuilder.setImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_wifi_error);
            errorDialogBuilder.setTitle(getString(com.dalrodor.library.auth.R.string.internet_error));
            errorDialogBuilder.setContent(getString(com.dalrodor.library.auth.R.string.can_not_change_password_as_no_network_connected));
            errorDialogBuilder.setTopBtnStr(getString(com.dalrodor.library.auth.R.string.manage_wifi));
            errorDialogBuilder.setBottomBtnStr(getString(com.dalrodor.library.auth.R.string.later).toUpperCase());
            errorDialogBuilder.setDifferentBtnStyle(true);
        }
        DeviceDialog errorDialog = errorDialogBuilder.build();
        errorDialog.setMultiChoiceClickListener(new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Choice 0 is the top button: the keyboard listener is removed before screen 405
                // opens by id. Every choice dismisses the dialog.
                if (which == 0) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    presenter.openFragmentById(405, null, false);
                }
                dialog.dismiss();
            }
        });
        errorDialog.onShow();
    }

    private boolean isValidPassword(String password) {
        // Requires at least six characters, the same rule as validateNewPassword but without
        // messages.
        return !TextUtils.isEmpty(password) && password.length() > 5;
    }

    private void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
        // The shadow is red when the button is enabled and transparent when it is disabled, so it
        // follows the button state.
        shadowLayout.setShadowColor(ContextCompat.getColor(context, enabled ? com.dalrodor.library.auth.R.color.lib_res_color_common_shadow_red : com.dalrodor.library.auth.R.color.lib_res_color_trans));
    }

    private void computeKeyboardOffsets(int keyboardHeightInPx) {
        // Runs only while all three offsets are still zero, so the values found at the first
        // keyboard opening are kept. Each offset is how far the keyboard reaches above a reference
        // edge: newPasswordEt's bottom for the current field, shadowLayout's top for the new field
        // and its bottom for the confirm field. Example: screen 1000, keyboard 400 and an edge at
        // 700 give 400 - 300 = 100; an edge at 500 gives -100, and that offset stays 0.
        if (keyboardOffsetCurrent == 0 && keyboardOffsetNew == 0 && keyboardOffsetConfirm == 0) {
            //当前密码弹起键盘的偏移量
            float screenHeight = ScreenUtils.getScreenHeight(context);
            int bottom = newPasswordEt.getBottom();
            float space = screenHeight - bottom;
            float currentOffset = keyboardHeightInPx - space;
            if (currentOffset > 0) {
                keyboardOffsetCurrent = currentOffset;
            }
            //新密码弹起键盘的偏移量
            float spaceNew = keyboardHeightInPx - (ScreenUtils.getScreenHeight(context) - shadowLayout.getTop());
            if (spaceNew > 0) {
                keyboardOffsetNew = spaceNew;
            }
            //确认密码弹起键盘的偏移量
            float spaceConfirm = keyboardHeightInPx - (ScreenUtils.getScreenHeight(context) - shadowLayout.getBottom());
            if (spaceConfirm > 0) {
                keyboardOffsetConfirm = spaceConfirm;
            }
        }
    }

    @Override
    public void releasePresenter() {
        // The keyboard listener is removed before the base release runs.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.releasePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the activity window to resize for the keyboard on each resume; this class never
        // restores the earlier mode.
        if (context instanceof MainActivity) {
            ((MainActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the animator to the library helper once the fragment is destroyed.
        AnimationUtils.onDestroyAnim(translationAnimator);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
