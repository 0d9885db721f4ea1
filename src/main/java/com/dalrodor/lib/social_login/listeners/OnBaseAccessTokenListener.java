/*
 * Lets callers ask an implementing object for its current access token string.
 */
package com.dalrodor.lib.social_login.listeners;

public interface  OnBaseAccessTokenListener{
    public String getAccessToken();
}
