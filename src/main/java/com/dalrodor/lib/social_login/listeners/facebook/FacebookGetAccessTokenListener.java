/*
 * Receives either the fetched Facebook access token object or an error message string.
 */
package com.dalrodor.lib.social_login.listeners.facebook;

import com.dalrodor.lib.social_login.beans.facebook.FacebookAccessToken;

public interface FacebookGetAccessTokenListener {
    public void onGetAccessToken(FacebookAccessToken token);
    public void onError(String errorMsg);
}
