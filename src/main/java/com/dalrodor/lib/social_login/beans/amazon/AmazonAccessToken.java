/*
 * Parses the answer once, in the constructor, into fields that have getters only; a caller tells a
 * failed sign-in from a successful one by checking getError.
 */
package com.dalrodor.lib.social_login.beans.amazon;

import com.dalrodor.lib.social_login.beans.BaseToken;
import com.dalrodor.lib.social_login.listeners.OnBaseAccessTokenListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tokens of a Amazon sign-in, read from the OAuth token answer (access_token, refresh_token,
 * id_token, expires_in in seconds, or error and error_description).
 */
public class AmazonAccessToken extends BaseToken implements OnBaseAccessTokenListener {
    private String accessToken;
    private String refreshToken;
    private String idToken;
    private String tokenType;
    private long expiresIn;
    private String error;
    private String errorDescription;

    public AmazonAccessToken(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A null fallback leaves a missing key null rather than an empty string, so an absent
            // token reads as null.
            accessToken = object.optString("access_token", null);
            refreshToken = object.optString("refresh_token", null);
            idToken = object.optString("id_token", null);
            tokenType = object.optString("token_type", null);
            // A missing or non-numeric expires_in gives 0.
            expiresIn = object.optLong("expires_in", 0);
            error = object.optString("error", null);
            errorDescription = object.optString("error_description", null);
        } catch (JSONException e) {
            // Text that is not a JSON object yields no tokens, only this error and the parser's
            // message, so bad input never makes the constructor throw.
            error = "invalid_response";
            errorDescription = e.getMessage();
        }
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
