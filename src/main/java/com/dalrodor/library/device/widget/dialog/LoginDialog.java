/*
 * A deprecated full-screen prompt that offers skip, log in and sign up. onCreate inflates the
 * layout, clears the background and sizes the window to the screen. It then finds the three text
 * views, underlines the skip text and routes all three clicks to onClick. Log in and sign up
 * forward to the LoginSignUpListener and dismiss only when one is set, while skip always
 * dismisses.
 */
package com.dalrodor.library.device.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.util.ScreenUtils;

@Deprecated
public class LoginDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private LoginSignUpListener loginSignUpListener;

    private CommonTextView tvSkip, tvLogin, tvSignUp;

    private View rootView;

    public LoginDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public LoginDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected LoginDialog(@NonNull Context context, boolean cancelable,
                          @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Init the Dialog size to full size of screen.
     */
    private void initParentSize() {
        // The window takes the screen sizes that ScreenUtils reports for the stored context.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(context);
        lp.height = ScreenUtils.getScreenHeight(context);
        getWindow().setAttributes(lp);
    }

    private void initViews() {
        tvSkip = rootView.findViewById(R.id.lib_widget_dialog_login_or_sign_up_tv_skip);
        tvLogin = rootView.findViewById(R.id.lib_widget_dialog_login_or_sign_up_tv_login);
        tvSignUp = rootView.findViewById(R.id.lib_widget_dialog_login_or_sign_up_tv_sign_up);

    }

    private void loginAction() {
        // Without a listener, the tap does nothing and the dialog stays open.
        if (loginSignUpListener != null) {
            loginSignUpListener.invokeLoginCallback();
            dismiss();
        }
    }

    private void setContent() {
        // The current text is wrapped in u tags so Html.fromHtml renders it underlined; for
        // example, Skip becomes <u>Skip</u>.
        tvSkip.setText(Html.fromHtml("<u>" + tvSkip.getText() + "</u>"));
    }

    private void setListeners() {
        tvSkip.setOnClickListener(this);
        // Log in and sign up register through CommonTextView's scale click listener, while skip
        // uses a plain click listener.
        tvLogin.setScaleClickListener(this);
        tvSignUp.setScaleClickListener(this);
    }

    private void signUpAction() {
        if (loginSignUpListener != null) {
            // The callback runs before dismiss, so it sees the dialog still showing.
            loginSignUpListener.invokeSignUpCallback();
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lib_widget_dialog_login_or_sign_up_tv_skip) {
            dismiss();
        } else if (id == R.id.lib_widget_dialog_login_or_sign_up_tv_login) {
            loginAction();
        } else if (id == R.id.lib_widget_dialog_login_or_sign_up_tv_sign_up) {
            signUpAction();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Get root view */
        rootView = LayoutInflater.from(context).inflate(R.layout.lib_widget_dialog_login_or_sign_up, null);
        // Without a window, the views are never looked up and no click handlers are attached.
        if (getWindow() == null) {
            return;
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        setContentView(rootView);
        initParentSize();
        initViews();
        // setContent must run after initViews, because it reads tvSkip's text.
        setContent();
        setListeners();
    }

    /**
     * The listener is read at tap time, so it can be set before or after the dialog is shown.
     */
    public void setLoginSignUpListener(LoginSignUpListener loginSignUpListener) {
        this.loginSignUpListener = loginSignUpListener;
    }

    /**
     * Callbacks fired by the log in and sign up taps, each just before the dialog dismisses
     * itself.
     */
    public interface LoginSignUpListener {
        void invokeLoginCallback();

        void invokeSignUpCallback();
    }
}
