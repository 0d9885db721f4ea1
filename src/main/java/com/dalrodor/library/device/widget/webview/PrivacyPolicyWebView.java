/*
 * A WebView that configures itself in every constructor for showing HTML strings. Each constructor
 * calls init, which enables JavaScript, DOM storage, app cache and mixed content. It also blocks
 * any navigation away from the page, hides the vertical scroll bar and swallows long presses.
 * Callers then pass content in through loadHtmlData instead of loading addresses.
 */
package com.dalrodor.library.device.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PrivacyPolicyWebView extends WebView {

    public PrivacyPolicyWebView(Context context) {
        super(context);
        init();
    }

    public PrivacyPolicyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrivacyPolicyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // With mixed content always allowed, a page can pull plain http resources as well as https
        // ones without the WebView blocking them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    private void initWebView() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true tells the WebView the request was handled, so a tapped link never
                // loads and the shown HTML stays in place.
                return true;
            }
        });
    }

    /**
     * This method is public, so calling it again re-applies the same settings and installs a fresh
     * client and long-click listener.
     */
    public void init() {
        initWebSettings();
        initWebView();
        setVerticalScrollBarEnabled(false);
        clearLongClickListener();
    }

    /**
     * Loading an empty URL first clears the page that was shown before the new HTML is loaded. The
     * HTML is loaded as it is, so '#' and '%' in it are shown and not read as parts of an address.
     */
    public void loadHtmlData(String content) {
        loadUrl("");
        loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    private void clearLongClickListener() {
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press
                // handling, such as starting text selection, does not run.
                return true;
            }
        });
    }
}
