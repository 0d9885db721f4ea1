package com.dalrodor.lib.social_login.beans.amazon;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrodor.library.util.exception.CustomIllegalStateException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AmazonAuthCode extends AmazonBaseResponse implements Serializable {

    private String authCode;
    private String state;

    /**
     * Parses the redirect URI and throws when state is empty or differs from checkState, or when
     * the code is missing.
     */
    public AmazonAuthCode(String rawData, String checkState)
            throws CustomIllegalStateException, UnsupportedEncodingException {

        Uri uri = Uri.parse(rawData);

        this.setState(uri.getQueryParameter("state"));
        this.setError(uri.getQueryParameter("error"));
        // The code is decoded only when present; a missing code is reported by the check below.
        String code = uri.getQueryParameter("code");
        this.setAuthCode(code == null ? null : URLDecoder.decode(code, "UTF-8"));
        this.setErrorDescription(uri.getQueryParameter("error_description"));
        // This second call replaces the value just set from error_description with error_uri.
        this.setErrorDescription(uri.getQueryParameter("error_uri"));
        if(TextUtils.isEmpty(state) || !state.equals(checkState) || authCode == null) {
            throw new CustomIllegalStateException(getError(), getErrorDescription());
        }

    }

    public String getAuthCode() {
        return authCode;
    }

    public String getState() {
        return state;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setState(String state) {
        this.state = state;
    }
}
