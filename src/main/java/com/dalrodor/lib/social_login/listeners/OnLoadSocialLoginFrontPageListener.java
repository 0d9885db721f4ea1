package com.dalrodor.lib.social_login.listeners;

/**
 * Desc: listens for social login html front page load source code result
 */
public interface OnLoadSocialLoginFrontPageListener {
    /**
     * Receives the fetched page source; failures go to onError instead.
     */
    public void onGetLoginPageSrcCode(String srcCode);
    public void onError(String msg);
}
