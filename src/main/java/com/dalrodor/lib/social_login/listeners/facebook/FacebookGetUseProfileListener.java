/*
 * Receives either the fetched Facebook user profile object or an error message string.
 */
package com.dalrodor.lib.social_login.listeners.facebook;

import com.dalrodor.lib.social_login.beans.facebook.FacebookUserProfile;

public interface FacebookGetUseProfileListener {
    public void onGetUserProfile(FacebookUserProfile userProfile);
    public void onError(String errorMsg);
}
