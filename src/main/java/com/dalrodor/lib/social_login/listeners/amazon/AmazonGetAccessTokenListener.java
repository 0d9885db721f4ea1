/*
 * Receives either the fetched Amazon access token object or an error message string.
 */
package com.dalrodor.lib.social_login.listeners.amazon;

import com.dalrodor.lib.social_login.beans.amazon.AmazonAccessToken;

public interface AmazonGetAccessTokenListener {
    public void onGetAmazonAccessToken(AmazonAccessToken amazonAccessToken);
    public void onError(String errorMsg);
}
