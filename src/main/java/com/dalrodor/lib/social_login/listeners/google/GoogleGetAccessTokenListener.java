/*
 * Receives the fetched Google token object, or an error message string instead.
 */
package com.dalrodor.lib.social_login.listeners.google;

import com.dalrodor.lib.social_login.beans.google.GoogleToken;

public interface GoogleGetAccessTokenListener {
    public void onGetGoogleTokens(GoogleToken token);
    public void onError(String errorMsg);
}
