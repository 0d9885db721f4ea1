/*
 * Parses a redirect URI that carries its values in the fragment into an access token, expiry,
 * refresh token, state and error fields. The constructor throws CustomIllegalStateException when
 * the state is empty or differs from checkState, and after that when the access token is empty.
 * Otherwise the accessors expose the parsed values, and setters allow them to be replaced.
 */
package com.dalrodor.lib.social_login.beans.facebook;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrodor.lib.social_login.listeners.OnBaseAccessTokenListener;
import com.dalrodor.library.util.exception.CustomIllegalStateException;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class FacebookAccessToken implements Serializable, OnBaseAccessTokenListener {

    private String accessToken;
    private String error;
    private String errorDescription;
    private String errorReason;
    private long expiresIn;
    /**
     * The constructor leaves this false; only setIsError changes it.
     */
    private boolean isError;
    private String refreshToken;
    private String state;

    public FacebookAccessToken(String rawData, String checkState) throws CustomIllegalStateException {
        // the token comes in the URL fragment; turn it into a query to parse it
        rawData = rawData.replace("#", "?");
        Uri uri = Uri.parse(rawData);
        setAccessToken(uri.getQueryParameter("access_token"));
        setErrorReason(uri.getQueryParameter("error_reason"));
        setRefreshToken(uri.getQueryParameter("refresh_token"));
        setError(uri.getQueryParameter("error"));
        setErrorDescription(uri.getQueryParameter("error_description"));
        setState(uri.getQueryParameter("state"));
        // A missing expires_in gives 0; a present but non-numeric one throws NumberFormatException
        // out of the constructor.
        setExpiresIn(Long.parseLong(uri.getQueryParameter("expires_in") == null ? "0" : uri.getQueryParameter("expires_in")));
        // The state check runs first, so a wrong state is reported even when an access token is
        // present.
        if (TextUtils.isEmpty(state) || !state.equals(checkState)) {
            throw new CustomIllegalStateException(getError(), getError());
        }

        if(TextUtils.isEmpty(accessToken)) {
            throw new CustomIllegalStateException(getError(), getErrorDescription());
        }
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public boolean getIsError() {
        return isError;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getState() {
        return state;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setIsError(boolean error) {
        isError = error;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setState(String state) {
        this.state = state;
    }
}
