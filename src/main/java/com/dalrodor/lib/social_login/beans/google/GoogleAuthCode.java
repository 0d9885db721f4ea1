package com.dalrodor.lib.social_login.beans.google;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrodor.library.util.exception.CustomIllegalStateException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GoogleAuthCode extends GoogleBaseResponse implements Serializable {

    private String authCode;
    private String state;

    /**
     * The code is read and URL-decoded before the state is checked; a missing code parameter throws
     * the error exception below.
     */
    public GoogleAuthCode(String rawData, String checkState)
            throws CustomIllegalStateException, UnsupportedEncodingException {

        Uri uri = Uri.parse(rawData);

        this.setState(uri.getQueryParameter("state"));
        this.setError(uri.getQueryParameter("error"));
        String code = uri.getQueryParameter("code");
        this.setAuthCode(code == null ? null : URLDecoder.decode(code, "UTF-8"));
        // An empty state, one that does not equal checkState, or a missing code throws with the
        // error value as both message and description.
        if(TextUtils.isEmpty(state) || !state.equals(checkState) || authCode == null) {
            throw new CustomIllegalStateException(getError(), getError());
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
