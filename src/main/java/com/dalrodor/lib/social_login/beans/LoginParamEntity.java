/*
 * Carries the parameters of an authorization request and turns them into a request URI.
 * getQueryUri keeps only the host and path of requestEndPoint, forces https and adds client_id,
 * state and redirect_uri. It then adds scope and response-type parameters chosen by the
 * socialProvider number. clientSecret is stored and exposed but is not written into the URI.
 */
package com.dalrodor.lib.social_login.beans;

import android.net.Uri;

import java.io.Serializable;

/**
 * param like !
 *
 * @ { clientID, redirectUri, stateCode, requestEndPoint .. }
 */
@SuppressWarnings("unused")
public class LoginParamEntity implements Serializable {

    private int socialProvider;
    private String requestEndPoint;
    private String stateCode;
    private String redirectUri;
    private String clientId;
    private String clientSecret;

    /**
     * Arguments are stored as given, with no checks; note that clientId is the third parameter and
     * stateCode the fifth, unlike the field order.
     */
    public LoginParamEntity(int socialProvider,
                            String requestEndPoint, String clientId,
                            String clientSecret, String stateCode,
                            String redirectUri) {
        this.socialProvider = socialProvider;
        this.requestEndPoint = requestEndPoint;
        this.stateCode = stateCode;
        this.redirectUri = redirectUri;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Any scheme, query or fragment in requestEndPoint is dropped. For example, an http endpoint
     * with its own query becomes an https URI whose query holds only the parameters added here, in
     * the order they are appended.
     */
    public String getQueryUri() {
        Uri.Builder uri = new Uri.Builder();
        Uri sourceUri = Uri.parse(requestEndPoint);

        uri.scheme("https")
                .authority(sourceUri.getAuthority())
                .path(sourceUri.getPath())
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("state", stateCode)
                .appendQueryParameter("redirect_uri", redirectUri);
        // scope and response type depend on the provider
        if (socialProvider == 1) {
            uri.appendQueryParameter("scope", "profile");
            uri.appendQueryParameter("response_type", "code");
        } else if (socialProvider == 0) {
            uri.appendQueryParameter("scope", "openid email profile");
            // The nonce is the current time in milliseconds, so two calls for provider 0 give
            // different URIs.
            uri.appendQueryParameter("nonce", String.valueOf(System.currentTimeMillis()));
            uri.appendQueryParameter("response_type", "code");
            uri.appendQueryParameter("display", "popup");
            uri.appendQueryParameter("include_granted_scopes", "true");

        } else if (socialProvider == 2) {
            uri.appendQueryParameter("scope", "email");
            // Provider 2 requests response_type token instead of code; a provider value other than
            // 0, 1 or 2 gets no scope or response_type at all.
            uri.appendQueryParameter("response_type", "token");
        }
        return uri.build().toString();
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getRequestEndPoint() {
        return requestEndPoint;
    }

    public int getSocialProvider() {
        return socialProvider;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setClientId(String clientID) {
        this.clientId = clientID;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }


    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setRequestEndPoint(String requestEndPoint) {
        this.requestEndPoint = requestEndPoint;
    }

    public void setSocialProvider(int socialProvider) {
        this.socialProvider = socialProvider;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
