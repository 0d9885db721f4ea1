/*
 * Hosts a login web page in a LoginWebView. onCreate sets the layout, links the progress bar to
 * the view's load callbacks, starts loading the URL passed in the KEY_URL extra, and makes the
 * close icon finish the activity. The bar is shown when a page starts and hidden when the page
 * finishes, fails, yields a token or reaches 100 percent. setErrorBundleResult ends the activity
 * with an error result that carries a message and a description.
 */
package com.dalrodor.lib.social_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalrodor.lib.social_login.R;
import com.dalrodor.lib.social_login.widget.LoginWebView;
import com.dalrodor.lib.social_login.utils.WebViewHooker;

public class SocialLoginTempActivity extends Activity {
    private ImageView imgClose;
    private LoginWebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * Without extras or a KEY_URL entry nothing is loaded and the web view stays blank. This reads
     * mWebView, so it must run after initView.
     */
    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        if (bundle.containsKey("KEY_URL")) {
            String url = bundle.getString("KEY_URL");
            mWebView.startLoad(url);
        }
    }

    private void initTitleView() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.activity_social_login_progress_bar);
        mWebView = (LoginWebView) findViewById(R.id.activity_social_login_web_view);
        mWebView.setOnLoadProgressListener(new LoginWebView.onLoadProgressListener() {
            @Override
            public void onBackApp() {
            }

            @Override
            public void onGetToken(String token) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageError(String message, String description) {
                mProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onPageFinished() {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStart() {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);
            }

            @Override
            public void onProgress(int progress) {
                mProgressBar.setProgress(progress);
                // At exactly 100 the bar hides even before onPageFinished arrives; any other value
                // keeps it visible.
                mProgressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewHooker.getInstance();

        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_social_login);
        imgClose = (ImageView) findViewById(R.id.activity_social_login_img_close);
        initView();
        initIntentData();
        initTitleView();
    }

    /**
     * The status becomes the result code, and both strings go into a new extras bundle under
     * KEY_ERROR_MESSAGE and KEY_ERROR_DESCRIPTION before the activity finishes.
     */
    protected void setErrorBundleResult(String message, String description, int status) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ERROR_MESSAGE", message);
        bundle.putString("KEY_ERROR_DESCRIPTION", description);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(status, intent);
        finish();
    }
}
