/*
 * Receives either the fetched Amazon user profile object or an error message string.
 */
package com.dalrodor.lib.social_login.listeners.amazon;

import com.dalrodor.lib.social_login.beans.amazon.AmazonUserProfile;

public interface AmazonGetUserProfileListener  {
    public void onGetUserProfile(AmazonUserProfile userProfile);
    public void onError(String errorMsg);
}
