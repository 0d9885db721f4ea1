/*
 * Stores Amazon and Google tokens in shared preferences through one app-wide instance, and
 * withholds expired ones. The setters stamp each token with the save time and client ID before
 * storing it; passing a null token clears that provider instead. The getters read the stored JSON
 * back and compare save time plus lifetime with the current UTC time. A live token is returned,
 * while an expired one starts a refresh through NetThirdPartyLogin and yields null. A Google
 * refresh also needs the endpoint and client secret, so setGoogleToken stores them beside the
 * token and clearGoogleToken removes all three keys.
 */
package com.dalrodor.lib.social_login.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dalrodor.lib.social_login.beans.amazon.AmazonAccessToken;
import com.dalrodor.lib.social_login.beans.google.GoogleToken;
import com.dalrodor.lib.social_login.net.NetThirdPartyLogin;
import com.dalrodor.library.util.JsonUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.TimeUtils;

public class TokenManager {

    private static final String AMAZON_TOKEN = "AmazonToken";
    private static final String GOOGLE_TOKEN = "GoogleToken";
    private static final String GOOGLE_ENDPOINT = "GoogleEndPoint";
    private static final String GOOGLE_CLIENTSECRET = "GoogleClientSecret";

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once, and the JVM's class initialization takes care of concurrent callers.
     */
    private static class TokenManagerHolder {
        private static TokenManager instance = new TokenManager();
    }

    public static TokenManager getInstance() {
        return TokenManager.TokenManagerHolder.instance;
    }

    public void clearAll(Context context) {
        clearAmazonToken(context);
        clearGoogleToken(context);
    }

    public void clearAmazonToken(Context context) {
        SharedPreferencesUtils.remove(context, AMAZON_TOKEN);
    }

    public void clearGoogleToken(Context context) {
        SharedPreferencesUtils.remove(context, GOOGLE_TOKEN);
        SharedPreferencesUtils.remove(context, GOOGLE_ENDPOINT);
        SharedPreferencesUtils.remove(context, GOOGLE_CLIENTSECRET);
    }


    public @Nullable
    AmazonAccessToken getAmazonToken(Context context) {

        // A missing key falls back to an empty string; when parsing yields no token, null is
        // returned below.
        String json = (String) SharedPreferencesUtils.get(context, AMAZON_TOKEN, "");

        AmazonAccessToken token = JsonUtils.fromJson(json, AmazonAccessToken.class);

        if (null == token) {
            return null;
        } else {
            //通过Token的有效期，判断Token是否过期

            if ((token.getExpiresIn() * 1000L) + token.getSaveTime() < TimeUtils.clientGetUTCMilliSec()) {
                // expiresIn is in seconds and saveTime in milliseconds: a token with expiresIn
                // 3600 saved at T counts as expired once the clock passes T + 3,600,000. After
                // starting the refresh, this call returns null whatever the refresh outcome.
                NetThirdPartyLogin.refreshAmazonToken(context, token.getClientID(), token.getRefreshToken());
                return null;
            }
        }


        return token;
    }

    public @Nullable
    GoogleToken getGoogleToken(Context context) {
        String json = (String) SharedPreferencesUtils.get(context, GOOGLE_TOKEN, "");

        GoogleToken token = JsonUtils.fromJson(json, GoogleToken.class);

        if (null == token) {
            return null;
        } else {
            //通过Token的有效期，判断Token是否过期

            if ((token.getExpiresIn() * 1000) + token.getSaveTime() < TimeUtils.clientGetUTCMilliSec()) {
                // These come from the keys that setGoogleToken wrote; if they are missing, empty
                // strings are passed to the refresh.
                String endPoint = (String) SharedPreferencesUtils.get(context, GOOGLE_ENDPOINT, "");
                String clientSecret = (String) SharedPreferencesUtils.get(context, GOOGLE_CLIENTSECRET, "");
                NetThirdPartyLogin.refreshGoogleAccessToken(context, endPoint, token.getRefreshToken(), token.getClientID(), clientSecret);
                return null;
            }

        }
        return token;
    }


    public void setAmazonToken(Context context, String clientId, AmazonAccessToken token) {
        if (null == token) {
            clearAmazonToken(context);
            return;
        }
        // The client ID is kept inside the token because getAmazonToken needs it for a refresh.
        token.setClientID(clientId);
        token.setSaveTime(TimeUtils.clientGetUTCMilliSec());
        SharedPreferencesUtils.put(context, AMAZON_TOKEN, token);
    }

    public void setGoogleToken(Context context, String googleClientId, GoogleToken token, String endPoint, String googleClientSecret) {

        if (null == token) {
            clearGoogleToken(context);
            return;
        }

        // This save time is the base of the expiry check in getGoogleToken.
        token.setSaveTime(TimeUtils.clientGetUTCMilliSec());
        token.setClientID(googleClientId);

        SharedPreferencesUtils.put(context, GOOGLE_TOKEN, token);
        SharedPreferencesUtils.put(context, GOOGLE_ENDPOINT, endPoint);
        SharedPreferencesUtils.put(context, GOOGLE_CLIENTSECRET, googleClientSecret);

    }

}
