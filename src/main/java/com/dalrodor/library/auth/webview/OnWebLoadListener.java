package com.dalrodor.library.auth.webview;

/**
 * Receives the page-load events, errors, captured callback URL and scroll-indicator state that
 * CustomWebView forwards after logging them.
 */
public interface OnWebLoadListener {

    void onShowIndicator(boolean top, boolean bottom);

    void onWebPageError(String description);

    void onWebPageFinished(String url);

    void onWebPageHandUrl(String url);

    void onWebPageProgress(int newProgress);

    void onWebPageStarted(String url);
}
