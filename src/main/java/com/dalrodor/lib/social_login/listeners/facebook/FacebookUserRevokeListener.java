/*
 * Receives a Facebook login revoke outcome: success, failure, or an error message.
 */
package com.dalrodor.lib.social_login.listeners.facebook;

public interface FacebookUserRevokeListener {
    public void onRevokeLoginSuccess();
    public void onRevokeLoginFailure();
    public void onError(String errorMsg);
}
