/*
 * Login web view that adds region and language query parameters to each in-page navigation, swaps
 * a failed page for a blank one, and stops loading once the token callback URL is reached. After
 * each scroll and each finished load it works out whether content lies above or below the visible
 * area and reports it through onShowIndicator, so a listener can show scroll hints.
 */
package com.dalrodor.library.auth.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalrodor.library.auth.constant.WebLanguageConstant;
import com.dalrodor.library.util.LogUtils;

public class SSOLoginWebView extends CustomWebView {

    private static final String BLANK_PAGE = "about:blank";
    /**
     * Scaled content height and view height in pixels, both refreshed on each calcIndicator run.
     */
    private int webHeight, webViewHeight;

    public SSOLoginWebView(Context context) {
        super(context);
    }

    public SSOLoginWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSOLoginWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: content 500 at scale 2 gives 1000 px in a 600 px view. With scrollY 0 the result is
     * (false, true), with 200 the bottom is 800 and the result is (true, true), and with 400 the
     * bottom is 1000 and the result is (true, false). If the content fits, both flags are false.
     */
    private void calcIndicator() {
        webHeight = (int) (getWebHeight() * getScale());
        int webBottom = getHeight() + getScrollY();
        webViewHeight = getHeight();
        if (webHeight <= webViewHeight) {//没文字
            onShowIndicator(false, false); //灰色的点
        } else if (isScrollToTop()) { //刚开始没滑动
            onShowIndicator(false, true);
        } else if (webBottom > 0 && webBottom < webHeight) {//滑动了
            onShowIndicator(true, true);
        } else if (Math.abs(webHeight - webBottom) < 3 || webBottom > webHeight) {
            onShowIndicator(true, false);
        }
    }

    private boolean isScrollToBottom() {
        float height = getContentHeight() * getScale();
        int webHeight = getHeight();
        int webScrollY = getScrollY();
        return height == webHeight + webScrollY;
    }


    private boolean isScrollToTop() {
        return getScrollY() == 0;
    }

    public int getWebHeight() {
        return getContentHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        calcIndicator();
    }

    @Override
    public void onWebPageError(String description) {
        super.onWebPageError(description);

        // The blank page replaces the failed one; retry() recognises it to go back.
        loadUrl(BLANK_PAGE);
    }

    @Override
    public void onWebPageFinished(String url) {
        super.onWebPageFinished(url);
        calcIndicator();
    }

    @Override
    public void onWebPageHandUrl(String url) {//屏幕跳到其他地方去
        super.onWebPageHandUrl(url);
        // Loading stops at the callback page once its URL has gone up to the listener.
        stopLoading();
        LogUtils.Stan("url is " + url);

    }

    @Override
    public String onWebUrlOverride(String url) {
        LogUtils.Stan("onWebUrlOverride url is " + url);
        // The registration-success link passes through untouched.
        if (url.contains("success") && url.contains("message=Success_Account_Created")) {//点击注册有两个链接，一个去创建，一个去成功页面
            return url;
        }

        String newUrl = url;
        //添加地区
        if (!url.contains("&country_code") && !url.contains("?country_code") && !TextUtils.isEmpty(WebLanguageConstant.COUNTRY_CODE)) {
            newUrl = newUrl + (newUrl.contains("?") ? "&" : "?") + "country_code=" + WebLanguageConstant.COUNTRY_CODE;
        }

        //添加语言
        if (!newUrl.contains("&language") && !newUrl.contains("?language") && !TextUtils.isEmpty(WebLanguageConstant.LANGUAGE)) {
            newUrl = newUrl + (newUrl.contains("?") ? "&" : "?") + "language=" + WebLanguageConstant.LANGUAGE;
        }

        return newUrl;
    }

    public void retry() {
        // After an error the current page is the blank page, so going back returns to the entry
        // before it; otherwise the current page is reloaded.
        if (BLANK_PAGE.equalsIgnoreCase(getUrl())) {
            goBack();
        } else
            reload();
    }
}
