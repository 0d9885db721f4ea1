/*
 * A WebView set up for a web login flow. Every constructor runs init, which configures settings,
 * installs the clients, accepts third-party cookies and swallows long presses. The installed
 * WebViewClient and WebChromeClient turn page events into the OnWebLoadListener methods that this
 * class implements itself; each one logs the event and forwards it to an optional listener, so
 * subclasses override them and call super to keep forwarding. setRedirectUrl, or startLoadUrl
 * reading redirect_uri, fixes redirectDomain; when a page on that host starts over http(s) with
 * "code" and "id_token" in its URL, onWebPageHandUrl passes the URL up. Each in-page navigation
 * goes through shouldOverrideUrlLoading, where onWebUrlOverride may rewrite it before it is
 * loaded. Detaching destroys the view and clears all cookies.
 */
package com.dalrodor.library.auth.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrodor.library.util.LogUtils;

public class CustomWebView extends WebView implements OnWebLoadListener {

    /**
     * Empty until setRedirectUrl or startLoadUrl sets it; startLoad() appends it to url.
     */
    private String redirectUrl = "";
    /**
     * Host part of redirectUrl; while it is empty, no page URL is handed up from onPageStarted.
     */
    private String redirectDomain = "";
    /**
     * May be null, so every callback below checks it before forwarding.
     */
    protected OnWebLoadListener listener;
    /**
     * Base address set by setUrl; only startLoad() without arguments reads it.
     */
    private String url;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returning true consumes every long press, so the WebView's default long-press handling does
     * not run.
     */
    private void clearLongClickListener() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void init() {
        initWebSettings();
        initWebView();
        initCookie();
        clearLongClickListener();
    }

    private void initCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Applies to this view only, letting cookies from other domains the login pages use be
        // stored.
        cookieManager.setAcceptThirdPartyCookies(this, true);
    }


    private void initWebSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onWebPageFinished(url);
                LogUtils.Stan("onPageFinished " + url);

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.Stan("onPageStarted url-> " + url);
                // Forwarding the start event happens before the redirect check, so a listener sees
                // the callback page start before it gets the captured URL.
                onWebPageStarted(url);

                // 回调地址带有 code 和 id_token 时交给上层处理
                Uri pageUri = Uri.parse(url);
                String pageScheme = pageUri.getScheme();
                if (!TextUtils.isEmpty(redirectDomain) && redirectDomain.equalsIgnoreCase(pageUri.getHost())
                        && ("https".equalsIgnoreCase(pageScheme) || "http".equalsIgnoreCase(pageScheme))) {
                    // These are plain substring tests on the whole URL, so both words only need to
                    // appear somewhere in it, including in the path; a URL with code alone is not
                    // handed up.
                    if (url.contains("code") && url.contains("id_token")) {
                        onWebPageHandUrl(url);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Every error of the page itself funnels into onWebPageError, so subclasses handle
                // all failures in one place; a failed image or script of the page is no page error.
                if (request.isForMainFrame()) {
                    onWebPageError(error.toString());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                onWebPageError(description);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Fires for HTTP error statuses; the reason phrase can be empty, and the listener
                // then gets an empty description.
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    onWebPageError(errorResponse.getReasonPhrase());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the handler, so the page does not continue
                // loading before the error is reported.
                super.onReceivedSslError(view, handler, error);
                onWebPageError(error.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Trimmed so stray whitespace in a link does not reach the rewrite or the load.
                String url = request.getUrl().toString().trim();
                LogUtils.Stan( "    shouldOverrideUrlLoading  url " + url);

                // Subclasses rewrite the target here; the base version returns it unchanged.
                String loadUrl = onWebUrlOverride(url);
                if (isAcceptableUrl(loadUrl)) {
                    view.loadUrl(loadUrl);
                }

                // Returning true stops the WebView from loading the original request itself; the
                // only load is the loadUrl call above, so a rewritten URL fully replaces the
                // clicked one.
                return true;
            }

        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress values run from 0 to 100 and are forwarded as received.
                onWebPageProgress(newProgress);
            }
        });
    }

    /**
     * 是否允许加载该地址，目前全部允许
     */
    private boolean isAcceptableUrl(String url) {

        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // destroy() inside release ends this view's use, so once it is detached this instance
        // cannot load pages again.
        release();
    }

    @Override
    public void onShowIndicator(boolean top, boolean bottom) {
        // Nothing in this class raises this event; subclasses call it and the base only forwards
        // it.
        if (listener != null) {
            listener.onShowIndicator(top, bottom);
        }
    }

    @Override
    public void onWebPageError(String description) {
        LogUtils.Stan( "onWebPageError " + description);
        if (listener != null) {
            listener.onWebPageError(description);
        }
    }

    @Override
    public void onWebPageFinished(String url) {
        LogUtils.Stan( "onWebPageFinished " + url);
        if (listener != null) {
            listener.onWebPageFinished(url);
        }
    }

    @Override
    public void onWebPageHandUrl(String url) {
        LogUtils.Stan( "onWebPageHandUrl " + url);
        if (listener != null) {
            listener.onWebPageHandUrl(url);
        }
    }

    @Override
    public void onWebPageProgress(int newProgress) {
        LogUtils.Stan( "onWebPageProgress " + newProgress);
        if (listener != null)
            listener.onWebPageProgress(newProgress);
    }

    @Override
    public void onWebPageStarted(String url) {
        LogUtils.Stan( "onWebPageStarted " + url);
        if (listener != null) {
            listener.onWebPageStarted(url);
        }
    }

    /**
     * Hook for shouldOverrideUrlLoading; the returned string is what gets loaded.
     */
    protected String onWebUrlOverride(String url) {

        return url;
    }

    public void release() {
        LogUtils.Stan("release---- - - - ");
        // Cookies are removed through the process-wide CookieManager, so this clears the cookies
        // of every WebView in the app, not only this one; the null callback means no completion
        // notice.
        destroy();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
    }

    public void setDomain() {
        if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("http")) {
            Uri uri = Uri.parse(redirectUrl);
            redirectDomain = uri.getHost();
        }
    }


    public void setOnWebLoadListener(OnWebLoadListener listener) {
        this.listener = listener;
    }

    public void setRedirectUrl(String url) {
        redirectUrl = url;
        // The domain is recomputed at once, so the check in onPageStarted uses the new host from
        // the next page on.
        setDomain();
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void startLoad() {
        // The two strings are joined with no separator, so url must already end where the redirect
        // value belongs, such as after "redirect_uri=". If setUrl was never called, the text
        // "null" is prefixed.
        loadUrl(url + redirectUrl);
    }

    public void startLoad(String url) {
        loadUrl(url);
    }

    /**
     * @param loginUrl 直接启动url
     */
    public void startLoadUrl(String loginUrl){

        Uri uri = Uri.parse(loginUrl);
        // getQueryParameter decodes the value and returns null when redirect_uri is absent;
        // setDomain then keeps the old domain, and the login URL still loads.
        redirectUrl = uri.getQueryParameter("redirect_uri");
        setRedirectUrl(redirectUrl);
        loadUrl(loginUrl);
    }
}
