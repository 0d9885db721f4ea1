/*
 * Receives either the fetched Google user profile object or an error message string.
 */
package com.dalrodor.lib.social_login.listeners.google;

import com.dalrodor.lib.social_login.beans.google.GoogleUserProfile;

public interface GoogleGetUserProfileListener {
    public void onGetUserProfile(GoogleUserProfile userProfile);
    public void onError(String errorMsg);
}
