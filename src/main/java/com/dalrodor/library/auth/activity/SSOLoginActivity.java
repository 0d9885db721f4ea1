/*
 * Shows the single sign-on pages in a custom WebView and passes the final redirect to AppAuth's
 * RedirectUriReceiverActivity. Pages load from the intent's data URI, both on creation and when a
 * new intent arrives. The WebView reports page start, progress, finish, error and a redirect URL
 * through OnWebLoadListener, and these reports drive the progress bar, scroll indicators, back
 * button and error layout. ReturnResult.RETURN_TYPE records how the screen was left: 0 through the
 * web flow, 1 when the user skips login. Cookies are removed on entry and on destroy, and web
 * storage is wiped on destroy, so each visit starts without an earlier session.
 */
package com.dalrodor.library.auth.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.auth.constant.ReturnResult;
import com.dalrodor.library.auth.webview.NativeJavaInterface;
import com.dalrodor.library.auth.webview.OnWebLoadListener;
import com.dalrodor.library.auth.webview.SSOLoginWebView;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.popview.SSOLoginPopupWindow;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.auth.webview.WebViewHooker;
import com.dalrodor.library.util.sleepmode.SleepModeTimer;

import net.openid.appauth.RedirectUriReceiverActivity;

/**
 * @Description 登录界面
 */
public class SSOLoginActivity extends AppCompatActivity {

    private SSOLoginWebView customWebView;
    private ProgressBar progressBar;
    private CommonTextView tvSkip, tvTitle, tvRetry;
    private ImageView imgUp, imgDown, imgRight, imgClose, imgCloseTips;
    private LinearLayout llError;
    private ConstraintLayout clAccountTips;
    private SSOLoginPopupWindow ssoLoginPopupWindow;
    private ConstraintLayout ssoLoginContainer;
    /**
     * Must be set before onCreate: initWebView registers it as "JavaAudio" only if it is non-null
     * at that moment, and the script injected after each page load calls JavaAudio.playClickAudio.
     */
    public static NativeJavaInterface webAudioInterface;
    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_sso_login_tv_skip) {
                closeKeyboard();
                showConfirmDialog(v);
            } else if (v.getId() == R.id.activity_sso_login_img_right) {
                closeKeyboard();
            } else if (v.getId() == R.id.activity_sso_login_img_back) {
                customWebView.goBack();
            } else if (v.getId() == R.id.activity_sso_login_img_up) {
                customWebView.scrollTo(0, 0);
            } else if (v.getId() == R.id.activity_sso_login_img_down) {
                // The product of getWebHeight() and getScale() is used as the Y offset. For
                // example, a height of 2000 at scale 1.5 scrolls to 3000.
                customWebView.scrollTo(0, (int) (customWebView.getWebHeight() * customWebView.getScale()));
            } else if (v.getId() == R.id.activity_sso_login_tv_retry) {
                customWebView.retry();
            } else if (v.getId() == R.id.activity_sso_login_img_close_account_tips) {
                // Slides the account tips panel and its close button down by the panel's height.
                startAnimation();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before setContentView inflates the WebView.
        WebViewHooker.getInstance();
        // Passing null removes the cookies without any completion callback.
        CookieManager.getInstance().removeAllCookies(null);
        //添加这个标记位，禁止手机锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs after the keep-screen-on flag is set on the window.
        super.onCreate(savedInstanceState);
        // initial return data
        ReturnResult.RETURN_TYPE = 0;
        setContentView(R.layout.activity_sso_login);
        initView();
        // The first page comes only from the launching intent's data URI; without one, nothing is
        // loaded.
        getDataFromBrowser(getIntent());
        // Resets the sleep-mode dialog when the login screen opens.
        SleepModeTimer.getInstance().resetSleepModeDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity loads the new intent's URI in the same WebView; setIntent is not
        // called, so getIntent still returns the first intent.
        getDataFromBrowser(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch records the time of the user's last operation before normal dispatch.
        SleepModeTimer.getInstance().setLastOperaTime(System.currentTimeMillis());
        return super.dispatchTouchEvent(event);
    }

    private void getDataFromBrowser(Intent intent) {
        LogUtils.Stan("---getDataFromBrowser");
        Uri uri = intent.getData();
        if (uri == null) return;
        try {
            String url = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
            String realUrl = url+"?"+uri.getQuery();
            LogUtils.Stan("getDataFromBrowser load url " + realUrl);
            customWebView.startLoadUrl(realUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化control
     */
    private void initView() {
        // The container gives the popup its size and is the parent the WebView is removed from on
        // destroy.
        ssoLoginContainer = findViewById(R.id.activity_sso_login_container);
        // init title
        tvTitle = findViewById(R.id.activity_sso_login_tv_title);
        // init progress
        progressBar = findViewById(R.id.activity_sso_login_progress);
        // init textView
        tvSkip = findViewById(R.id.activity_sso_login_tv_skip);
        tvSkip.setOnClickListener(clickListener);
        // init image
        imgUp = findViewById(R.id.activity_sso_login_img_up);
        imgUp.setOnClickListener(clickListener);
        imgDown = findViewById(R.id.activity_sso_login_img_down);
        imgDown.setOnClickListener(clickListener);
        imgRight = findViewById(R.id.activity_sso_login_img_right);
        imgRight.setOnClickListener(clickListener);
        imgClose = findViewById(R.id.activity_sso_login_img_back);
        imgClose.setOnClickListener(clickListener);
        // init error layout
        llError = findViewById(R.id.activity_sso_login_ll_error);
        tvRetry = findViewById(R.id.activity_sso_login_tv_retry);
        tvRetry.setOnClickListener(clickListener);
        // init account tips layout
        clAccountTips = findViewById(R.id.fragment_on_boarding_cl_account_tips);
        imgCloseTips = findViewById(R.id.activity_sso_login_img_close_account_tips);
        imgCloseTips.setOnClickListener(clickListener);
        // init webView
        initWebView();
    }

    /**
     * 初始化webView
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        customWebView = findViewById(R.id.activity_sso_login_webview);
        if (webAudioInterface != null)
            customWebView.addJavascriptInterface(webAudioInterface, "JavaAudio");
        customWebView.setOnWebLoadListener(new OnWebLoadListener() {
            @Override
            public void onWebPageStarted(String url) {
                // A new page hides the scroll indicators and the error layout until the WebView
                // reports them again.
                progressBar.setVisibility(View.VISIBLE);
                imgUp.setVisibility(View.GONE);
                imgDown.setVisibility(View.GONE);
                llError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onWebPageFinished(String url) {
                progressBar.setVisibility(View.GONE);
                // The back button shows only when no error is displayed and the WebView has
                // history to go back to.
                imgClose.setVisibility(llError.getVisibility() != View.VISIBLE && customWebView.canGoBack() ?
                        View.VISIBLE : View.INVISIBLE);
                LogUtils.Stan("customWebView.canGoBack() " + customWebView.canGoBack());
                checkTitle(url);
                // Adds a click handler to the buttons present when the page finishes loading;
                // buttons added later get none. The handler relies on the JavaAudio object
                // registered above.
                customWebView.evaluateJavascript("var buttons=document.getElementsByTagName('button');" +
                        "for(var i = 0; i < buttons.length; i++) {" +
                        "buttons[i].addEventListener('click', function() {" +
                        "JavaAudio.playClickAudio()" +
                        "});" +
                        "};", null);
            }

            @Override
            public void onWebPageProgress(int progress) {
                LogUtils.Stan("progress " + progress);
                progressBar.setProgress(progress);
            }

            @Override
            public void onWebPageHandUrl(String url) {
                // A redirect URL ends the web flow: startIntent hands it off and finishes this
                // activity.
                progressBar.setVisibility(View.GONE);
                startIntent(url);
            }

            @Override
            public void onWebPageError(String url) {
                // The error state hides the progress bar, indicators and back button and shows the
                // retry layout.
                progressBar.setVisibility(View.GONE);
                imgUp.setVisibility(View.GONE);
                imgDown.setVisibility(View.GONE);
                llError.setVisibility(View.VISIBLE);
                imgClose.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onShowIndicator(boolean top, boolean bottom) {
                // The WebView decides when each indicator is shown, based on scroll position.
                imgUp.setVisibility(top ? View.VISIBLE : View.GONE);
                imgDown.setVisibility(bottom ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The last URL handed to the redirect receiver. It is stored after the "/#" rewrite and
     * compared case-insensitively with the next URL.
     */
    private String receiveUrl;

    /**
     * 启动SSO
     *
     * @param url AuthUrl
     */
    private void startIntent(String url) {
        // A URL equal to the last one handed off is ignored, so the receiver is not started twice
        // for it.
        if (receiveUrl != null && receiveUrl.equalsIgnoreCase(url)) return;
        // return type 网页退出返回
        ReturnResult.RETURN_TYPE = 0;
        if (url.contains("/#")) {
            url = url.replace("/#", "?");
        }
        receiveUrl = url;
        LogUtils.Stan("startIntent url is " + url);
        Intent intent = new Intent(this, RedirectUriReceiverActivity.class);
        // Needed because the receiver is started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        Bundle bundle = new Bundle();
        // The same URL is also passed as the APP_AUTH_URL extra.
        bundle.putString("APP_AUTH_URL", url);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes the login page from the back stack, and onDestroy then wipes the web
        // data.
        finish();
    }

    /**
     * check address
     *
     * @param url webView url
     */
    private void checkTitle(String url) {
        if (TextUtils.isEmpty(url)) return;
        // The title shows only when the URL contains all three markers; any other page hides it.
        if (url.contains("lidl") && url.contains("success?") && url.contains("message=Success_Account_Created")) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 键盘关闭
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor view has not been created yet, and in
        // that case nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示确认返回的页面
     */
    private void showConfirmDialog(View toShow) {
        // Only one confirm popup at a time; the field is cleared on dismiss, so it can be shown
        // again later.
        if (ssoLoginPopupWindow != null)
            return;
        // The popup covers the container's measured size, which is zero until layout has run.
        ssoLoginPopupWindow = new SSOLoginPopupWindow(this, ssoLoginContainer.getMeasuredWidth(), ssoLoginContainer.getMeasuredHeight());
        ssoLoginPopupWindow.setOnSkipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // return type 跳过不登陆返回
                ReturnResult.RETURN_TYPE = 1;
                // Leaves with RETURN_TYPE 1, marking that the user skipped login.
                finish();
            }
        });
        ssoLoginPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ssoLoginPopupWindow = null;
            }
        });
        if (!ssoLoginPopupWindow.isShowing())
            ssoLoginPopupWindow.show(toShow);
    }

    /**
     * 账号提示动画
     */
    private void startAnimation() {
        // translationYBy is relative, so each tap moves the panel down again by its height, over
        // 500 ms.
        clAccountTips.animate().translationYBy(clAccountTips.getHeight()).setDuration(500).start();
        imgCloseTips.animate().translationYBy(clAccountTips.getHeight()).setDuration(500).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the sleep-mode dialog and restarts its idle time when leaving.
        SleepModeTimer.getInstance().resetSleepModeDialog();
        SleepModeTimer.getInstance().setLastOperaTime(System.currentTimeMillis());
        if (customWebView != null) {
            // The WebView is removed from the layout before its form data and all WebStorage data
            // are cleared.
            ssoLoginContainer.removeView(customWebView);
            customWebView.clearFormData();
            WebStorage.getInstance().deleteAllData();
            customWebView = null;
        }
        // Cookies are cleared again so the next login starts without a session.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
