/*
 * Receives an Amazon token check result: valid, invalid with message, or error.
 */
package com.dalrodor.lib.social_login.listeners.amazon;

public interface CheckAmazonAccessTokenValidListener  {
    public void onTokenValid();
    public void onTokenNotValid(String msg);
    public void onError(String msg);
}
