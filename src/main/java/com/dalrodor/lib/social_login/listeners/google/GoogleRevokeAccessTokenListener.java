/*
 * Receives a Google token revoke outcome: success, failure with response content, or error.
 */
package com.dalrodor.lib.social_login.listeners.google;

public interface GoogleRevokeAccessTokenListener  {
    public void onRevokeAccessTokenSuccess();
    public void onRevokeAccessTokenFail(String responseContent);
    public void onError(String errorMsg);
}
