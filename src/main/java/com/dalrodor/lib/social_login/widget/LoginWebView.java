/*
 * Hosts a provider login page inside a WebView and reports its lifecycle to a single
 * onLoadProgressListener. Each constructor calls init(), which sets up the settings and the
 * JavaScript bridge, installs the WebViewClient and WebChromeClient, allows third-party cookies
 * and builds the URL filter chain. setLoginParamEntity later reruns the settings and filter setup
 * with the chosen provider. Navigations pass through the filter chain before they load, and a page
 * start whose URL begins with the redirect URI is reported as a token instead. Every loaded
 * resource reruns a script that restyles and hides parts of the page, and release() ends the
 * view's use because it destroys it.
 */
package com.dalrodor.lib.social_login.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.dalrodor.lib.social_login.beans.LoginParamEntity;
import com.dalrodor.lib.social_login.urlfilter.AmazonURLFilter;
import com.dalrodor.lib.social_login.urlfilter.FacebookURLFilter;
import com.dalrodor.lib.social_login.urlfilter.GoogleURLFilter;
import com.dalrodor.lib.social_login.urlfilter.TwitterURLFilter;
import com.dalrodor.lib.social_login.urlfilter.URLFilter;
import com.dalrodor.library.util.LogUtils;

public class LoginWebView extends WebView {

    /**
     * Sole receiver of all callbacks; while it is null, backApp and every set* helper do nothing.
     */
    private onLoadProgressListener listener;
    /**
     * Null until setLoginParamEntity is called; while null, no URL counts as a token redirect and
     * the default user agent stays in place.
     */
    private LoginParamEntity loginParamEntity;
    private URLFilter urlFilter;
    /**
     * Provider number handed to the filter chain; it starts at -1 and is replaced by the entity's
     * provider on each filtered navigation once an entity is set.
     */
    private int socialType = -1;
    private Context context;
    /**
     * Compared case-insensitively with the current URL in retry.
     */
    public static final String BLANK_PAGE = "about:blank";

    public LoginWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public LoginWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoginWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Injects the script through two loadUrl calls: the first only defines hideCloseButton in the
     * page and the second runs it, so their order matters. The script walks every div, resizes the
     * one labelled by modal-header, hides the element whose aria-label is Close, repositions the
     * parent of the login sheet test id and turns off pointer events on preceding siblings. It
     * then hides the first child of the layers element, and the next sibling when it has the
     * shortcut-key attribute or aria-hidden set to true.
     */
    private void hideHtmlContent() {
        // Matched against aria-labelledby and spliced into the script as a quoted literal.
        String objID1 = "modal-header";
        String js = "javascript:" +
                "function hideCloseButton() " +
                "{" +
                "var allElements = document.getElementsByTagName('div');" +
                "" +
                "for(var i = 0, n = allElements.length; i < n; i++){" +
                    "if(allElements[i].getAttribute('aria-labelledby') === '" + objID1 + "'){" +

                    // Set modal area size
                    "allElements[i].setAttribute('style', 'width:1200px; min-width: 97%; height: 736px;');" +

                    // Remove modal area's backgound click event
                    "if(allElements[i].previousSibling){allElements[i].previousSibling.setAttribute('style', 'pointer-events:none !important');};" +
                    "};" +

                    // Remove close button click event
                    "if(allElements[i].getAttribute('aria-label') === 'Close'){" +
                    "allElements[i].setAttribute('style', 'pointer-events:none !important; visibility:hidden !important; display:none;');" +
                    "}" +

                    // Switch the login sheet's parent to absolute positioning
                    "if(allElements[i].getAttribute('data-testid') === 'IntentLoginSheet_Login_Sheet'){" +
                    "allElements[i].parentNode.style.position='absolute';" +
                    "allElements[i].parentNode.setAttribute('style', 'height:644px; width:1250px; min-height: 95%;');" +
                    "allElements[i].parentNode.setAttribute('class', '');" +
                    "allElements[i].parentNode.setAttribute('class', 'css-1dbjc4n r-14lw9ot r-1867qdf');" +

                    // Remove modal area's backgound click event
                    "if(allElements[i].previousSibling){allElements[i].previousSibling.setAttribute('style', 'pointer-events:none !important');};" +
                    "}" +
                    "}" +

                    // Hide screen background layers
                    "var layers = document.getElementById('layers');" +
                    "var layerChildNodes = layers.childNodes;" +
                    "if(layerChildNodes[0]){" +
                    "layerChildNodes[0].parentNode.setAttribute('class', '');" +
                    "layerChildNodes[0].style.visibility='hidden !important';" +
                    "};" +
                    "if(layers.nextElementSibling && (layers.nextElementSibling.hasAttribute('data-at-shortcutkeys') || "+
                    " layers.nextElementSibling.getAttribute('aria-hidden') === 'true' )){" +
                    "layers.nextElementSibling.style.visibility='hidden !important';" +
                    "layers.nextElementSibling.style.display='none';" +
                    "var childNodes = layers.nextElementSibling.childNodes;" +
                    "for(var i = 0, n = childNodes.length; i < n; i++){" +
                    "childNodes[i].setAttribute('style', '');" +
                    "childNodes[i].style.display='none';" +
                    "childNodes[i].style.visibility='hidden !important';" +
                    "};" +
                    "}" +
                "}";

        loadUrl(js);
        loadUrl("javascript:hideCloseButton();");
    }

    /**
     * Lets the static javaScriptLocalObj reach the enclosing view's backApp without holding a
     * reference to the view.
     */
    private interface BackAppCallback {
        void closeShareDialog();
    }

    /**
     * The javaScriptLocalObj class is used for Java interaction with JavaScript.
     */
    public static class javaScriptLocalObj {

        private BackAppCallback backAppCallback;

        public javaScriptLocalObj(BackAppCallback backAppCallback) {
            this.backAppCallback = backAppCallback;
        }

        @JavascriptInterface
        public void showSource(String html) {
            // Page script passes in an HTML string, which is only logged under the HTML tag.
            LogUtils.Jennifer("HTML", html);
        }

        @JavascriptInterface
        public void clickCloseShare() {
            // Page script calls local_obj.clickCloseShare(); the callback supplied in
            // initWebSettings turns this into listener.onBackApp, and a null callback makes the
            // call a no-op.
            if (backAppCallback != null) {
                backAppCallback.closeShareDialog();
            }
        }

    }


    /**
     * Runs from every constructor, before any URL can be loaded.
     */
    private void init() {
        initWebSettings();
        initWebView();
        initCookie();
        initURLManager();
    }

    private void initCookie() {
        // Lets this view store and send third-party cookies; the setting applies per WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }

    /**
     * Links the chain with urlFilter at its head, followed by filterAmazon, filterFacebook and
     * filterTwitter; each call replaces it with fresh instances.
     */
    private void initURLManager() {
        AmazonURLFilter filterAmazon = new AmazonURLFilter();
        FacebookURLFilter filterFacebook = new FacebookURLFilter();
        TwitterURLFilter filterTwitter = new TwitterURLFilter();
        filterAmazon.setNextURLFilter(filterFacebook);
        filterFacebook.setNextURLFilter(filterTwitter);

        urlFilter = new GoogleURLFilter();
        urlFilter.setNextURLFilter(filterAmazon);
    }

    /**
     * Runs at construction and again from setLoginParamEntity; the second run registers local_obj
     * again under the same name and recomputes the user agent.
     */
    private void initWebSettings() {
        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);
        addJavascriptInterface(new javaScriptLocalObj(new BackAppCallback() {
            @Override
            public void closeShareDialog() {
                backApp();
            }
        }), "local_obj");


        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Blocks HTTP subresources on HTTPS pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Custom user agent only for social provider 0
        settings.setUserAgentString((loginParamEntity == null || loginParamEntity.getSocialProvider() != 0 ? null : "LoginWebView"));

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                // A start URL beginning with the redirect URI, query included, goes to onGetToken
                // and no onPageStart is sent; with redirect URI R, the URL R?code=x yields
                // onGetToken("R?code=x"). Without an entity or redirect URI every start is
                // reported as an ordinary page start.
                if(!TextUtils.isEmpty(url) && loginParamEntity != null && loginParamEntity.getRedirectUri() != null && url.startsWith(loginParamEntity.getRedirectUri())){
                    setGetToken(url);
                }else {
                    setPageStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Sent for every finished page, including one whose start was reported as a token.
                setPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.Jennifer("onLoadResource onReceivedError onPageError: " + error.toString() + "  , failed url: " + view.getUrl());
                // Only main-frame failures reach the listener, and subresource errors are just
                // logged; the URL passed on is the view's current URL, not the failing request's.
                if (request.isForMainFrame()) {
                    setPageError(error.toString(), view.getUrl());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.Jennifer("onLoadResource old onReceivedError onPageError: " + description);
                // This older callback has no frame check, so every error it delivers is passed on
                // with its own failing URL.
                setPageError(description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtils.Jennifer("onLoadResource onReceivedHttpError onPageError: " + errorResponse.getReasonPhrase() + "  , failed url: " + view.getUrl());
                // HTTP status errors on subresources are only logged.
                if (request.isForMainFrame()) {
                    setPageError(errorResponse.getReasonPhrase(), view.getUrl());
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtils.Jennifer("onLoadResource only: " + url);
                // Runs the hiding script again for each resource, so one page load can restyle the
                // page many times.
                hideHtmlContent();

                // Any resource URL containing this path fragment sends onBackApp, whatever page is
                // showing.
                if (url.contains("statuses/update.json")) {
                    backApp();
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtils.Jennifer("onLoadResource shouldInterceptRequest: " + request.getUrl());
                // Only logs; returning the super result leaves the request to the normal network
                // path.
                return super.shouldInterceptRequest(view, request);
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling runs first, then the error goes to the listener with the
                // view's current URL.
                super.onReceivedSslError(view, handler, error);
                LogUtils.Jennifer("onLoadResource onReceivedSslError onPageError: " + error.toString());
                setPageError(error.toString(), view.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loading is always handled here; only acceptable URLs are loaded
                LogUtils.Jennifer("onLoadResource shouldOverrideUrlLoading: " + request.getUrl());
                // A rejected URL is dropped with no listener callback; returning true keeps the
                // WebView from loading it by itself.
                if(isAcceptableUrl(request.getUrl())) {
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            }
        });


        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards the 0 to 100 load progress to the listener's onProgress.
                setProgress(newProgress);
            }
        });
    }

    /**
     * Once an entity is set, socialType is overwritten by its provider on every call, so
     * setSocialShareType only has an effect while no entity is set. A null urlFilter lets every
     * URL through, but init always builds one.
     */
    private boolean isAcceptableUrl(Uri requestUri) {

        if(loginParamEntity !=null) {
            socialType = loginParamEntity.getSocialProvider();
        }

        if(urlFilter != null) {
            return urlFilter.isAcceptableUrl(requestUri, socialType);
        }

        return true;
    }


    private void backApp() {
        if(listener !=null) {
            listener.onBackApp();
        }
    }

    private void setGetToken(String url){
        if(listener !=null){
            listener.onGetToken(url);
        }
    }
    private void setPageError(String errorMsg, String url){
        if(listener !=null){
            listener.onPageError(errorMsg, url);
        }
    }

    private void setPageFinished(){
        if(listener !=null){
            listener.onPageFinished();
        }
    }

    private void setPageStart(){
        if(listener !=null){
            listener.onPageStart();
        }
    }

    private void setProgress(int progress){
        if(listener !=null){
            listener.onProgress(progress);
        }
    }

    /**
     * onBackApp can also come from the JavaScript bridge, whose methods run on a WebView
     * background thread rather than the UI thread.
     */
    public static interface onLoadProgressListener {

        void onPageFinished();

        void onPageStart();

        void onPageError(String errorMsg, String url);

        void onProgress(int progress);

        void onBackApp();

        void onGetToken(String url);
    }

    public void release() {
        // Destroys the view, then clears every cookie in the app-wide CookieManager, not only this
        // view's; the null callback means the removal is not waited for. The view must not be used
        // afterwards.
        destroy();
        CookieManager.getInstance().removeAllCookies(null);
    }

    public void retry() {
        // On about:blank with history available it goes back rather than reloading the blank page;
        // a null URL fails the equals check and falls through to reload.
        if (BLANK_PAGE.equalsIgnoreCase(getUrl()) && canGoBack()) {
            goBack();
        } else {
            reload();
        }
    }

    public void setLoginParamEntity(LoginParamEntity loginParamEntity) {
        // Reruns the settings and filter setup so that the user agent and filters reflect the new
        // entity; the redirect URI is read fresh on each page start.
        this.loginParamEntity = loginParamEntity;
        initWebSettings();
        initURLManager();
    }

    public void setOnLoadProgressListener(onLoadProgressListener listener) {
        this.listener = listener;
    }

    public void startLoad(String url) {
        // The URL is loaded directly, so this first page skips the filter chain, which only sees
        // navigations passing through shouldOverrideUrlLoading.
        loadUrl(url);
    }

    public void setSocialShareType(int socialType) {
        // Overwritten in isAcceptableUrl whenever a login entity is set.
        this.socialType = socialType;
    }
}
