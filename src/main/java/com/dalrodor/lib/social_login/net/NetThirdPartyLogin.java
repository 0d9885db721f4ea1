/*
 * Runs the HTTP calls behind OAuth sign-in with Google, Amazon and Facebook. Each call is an
 * asynchronous OkHttp request whose callback reports to a listener instead of returning a value.
 * Static methods send through NetHelper, while the Facebook instance methods go through
 * executeFacebookRequest, which builds its own client and query string. Almost every success path
 * first passes the response through checkAndHandleResponse and then parses the body into a bean.
 * Some calls chain: a Google code exchange fetches the discovery document before posting to its
 * token endpoint, and an Amazon profile request first checks the token's client ID. Tokens from
 * exchanges and refreshes are stored through TokenManager, keyed by client ID.
 */
package com.dalrodor.lib.social_login.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dalrodor.lib.social_login.beans.LoginParamEntity;
import com.dalrodor.lib.social_login.beans.amazon.AmazonAccessToken;
import com.dalrodor.lib.social_login.beans.amazon.AmazonUserProfile;
import com.dalrodor.lib.social_login.beans.facebook.FacebookAccessToken;
import com.dalrodor.lib.social_login.beans.facebook.FacebookUserInfo;
import com.dalrodor.lib.social_login.beans.facebook.FacebookUserProfile;
import com.dalrodor.lib.social_login.beans.google.GoogleBaseResponse;
import com.dalrodor.lib.social_login.beans.google.GoogleDiscoveryDoc;
import com.dalrodor.lib.social_login.beans.google.GoogleToken;
import com.dalrodor.lib.social_login.beans.google.GoogleUserProfile;
import com.dalrodor.lib.social_login.listeners.OnLoadSocialLoginFrontPageListener;
import com.dalrodor.lib.social_login.listeners.amazon.AmazonGetAccessTokenListener;
import com.dalrodor.lib.social_login.listeners.amazon.AmazonGetUserProfileListener;
import com.dalrodor.lib.social_login.listeners.amazon.CheckAmazonAccessTokenValidListener;
import com.dalrodor.lib.social_login.listeners.facebook.FacebookGetAccessTokenListener;
import com.dalrodor.lib.social_login.listeners.facebook.FacebookGetUseProfileListener;
import com.dalrodor.lib.social_login.listeners.facebook.FacebookUserRevokeListener;
import com.dalrodor.lib.social_login.listeners.google.GoogleGetAccessTokenListener;
import com.dalrodor.lib.social_login.listeners.google.GoogleGetDiscoverDocListener;
import com.dalrodor.lib.social_login.listeners.google.GoogleGetUserProfileListener;
import com.dalrodor.lib.social_login.listeners.google.GoogleRevokeAccessTokenListener;
import com.dalrodor.lib.social_login.utils.TokenManager;
import com.dalrodor.library.util.LogUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SOCIAL_URL is the only field, so an instance carries no state of its own. An instance is needed
 * only to reach the non-static Facebook methods and revokeGoogleToken.
 */
public class NetThirdPartyLogin {
    /**
     * Put before the sign-in hosts' names (e.g. "accounts.google.com/..."): the setting
     * "mc30.social.url" (a Java system property), which a run points at the sign-in stand-in on
     * this machine; "https://" reaches the hosts themselves.
     */
    private static final String SOCIAL_URL = System.getProperty("mc30.social.url", "https://");

    /**
     * Fetches Google's OpenID configuration and hands the parsed GoogleDiscoveryDoc to the
     * listener. Other Google calls take their authorization, token and revocation endpoints from
     * that document. Transport failures, non-200 replies and parse errors all end in onError, so
     * the listener always gets exactly one callback.
     */
    public static void getDiscoveryDoc(final GoogleGetDiscoverDocListener listener) {
        Request.Builder builder = new Request.Builder();
        String url = SOCIAL_URL + "accounts.google.com/.well-known/openid-configuration";
        builder.url(url);
        builder.get();
        Request request = builder.build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This check runs before the body is touched, because it rejects a null response,
                // a status other than 200 and a missing body; an empty result means the body can
                // be read.
                String errorMsg = checkAndHandleResponse(response);

                if (TextUtils.isEmpty(errorMsg)) {
                    // ResponseBody.string() reads the whole body and closes it, so the body can be
                    // consumed only once per response.
                    String json = response.body().string();
                    GoogleDiscoveryDoc doc = new GoogleDiscoveryDoc(json);
                    // The doc constructor parses the JSON and reports problems through getError;
                    // only a null error counts as a usable document.
                    if (doc.getError() == null) {
                        listener.onGetGoogleDiscoverDoc(doc);
                    } else {
                        //catch some errors
                        listener.onError(doc.getError());
                    }
                } else {
                    listener.onError(errorMsg);
                }
            }
        };

        NetHelper.getInstance().call(request, callback);

    }

    /**
     * Asks Google's tokeninfo endpoint about an ID token and maps the JSON reply onto
     * GoogleUserProfile with Gson. A reply with a non-empty error field goes to onError even when
     * the HTTP status was 200.
     */
    public static void getGoogleUserProfile(String idToken, final GoogleGetUserProfileListener listener){

        String urlIDToken = idToken;
        try {
            // A percent-encoded token (for example "a%2Eb") becomes "a.b" here. If decoding
            // throws, the token is used exactly as passed in. Standard Java always supports UTF-8,
            // so that branch does not occur in practice.
            urlIDToken = URLDecoder.decode(idToken, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.TGIE(e.toString());
        }

        Request.Builder builder = new Request.Builder();

        // The token is concatenated into the query as is after decoding, with no re-encoding step.
        String url = SOCIAL_URL + "www.googleapis.com/oauth2/v3/tokeninfo?id_token=" + urlIDToken;

        builder.url(url);

        builder.get();
        Request request = builder.build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMsg = checkAndHandleResponse(response);
                if (TextUtils.isEmpty(errorMsg)) {
                    String jsonResponse = response.body().string();

                    GoogleUserProfile userProfile = new Gson().fromJson(jsonResponse, GoogleUserProfile.class);
                    String error = userProfile.getError();
                    if (TextUtils.isEmpty(error)) {
                        listener.onGetUserProfile(userProfile);
                    } else {
                        listener.onError(userProfile.getError());
                    }

                } else {
                    listener.onError(errorMsg);
                }

            }
        };

        NetHelper.getInstance().call(request, callback);
    }

    /**
     * Posts a refresh_token grant to Amazon's token endpoint. There is no listener: a failure is
     * only logged, and success shows up only as the token TokenManager stores under clientID.
     * Callers that need the new token must read it from TokenManager afterwards.
     */
    public static void refreshAmazonToken(final Context context, final String clientID, String refreshToken) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("grant_type", "refresh_token");
        builder.add("refresh_token", refreshToken);
        builder.add("client_id", clientID);
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();

        String url = SOCIAL_URL + "api.amazon.com/auth/O2/token";

        requestBuilder.url(url);
        requestBuilder.post(formBody);

        Request request = requestBuilder.build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.TGIE(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String errorMsg = checkAndHandleResponse(response);
                if (!TextUtils.isEmpty(errorMsg)) {
                    LogUtils.TGIE(errorMsg);
                    return;
                }
                // Every 200 response with a body is treated as a token; no error field is checked
                // before storing.
                String responseString = response.body().string();
                AmazonAccessToken token = new AmazonAccessToken(responseString);
                // It uses the same key as requestAmazonAccessToken, so a refreshed token replaces
                // the one stored at sign-in for that client.
                TokenManager.getInstance().setAmazonToken(context, clientID, token);
            }
        };

        NetHelper.getInstance().call(request, callback);
    }

    /**
     * Finds the "aud" value in a flat JSON reply without a JSON parser. It strips braces and
     * quotes, splits on commas, then splits each piece on colons. For example,
     * {"aud":"abc","exp":3600} becomes aud:abc,exp:3600, then the pieces aud:abc and exp:3600,
     * giving "abc" to compare with correctClientID. A reply with no aud key returns false.
     */
    private static boolean checkAmazonIfTheSameClientId(String response, String correctClientID) {
        String changedBackResponse = response.replace("{", "");
        changedBackResponse = changedBackResponse.replace("}", "");
        changedBackResponse = changedBackResponse.replace("\"", "");
        changedBackResponse = changedBackResponse.trim();
        String[] toJudgeClientId = changedBackResponse.split(",");
        String judgeClientIdPoint = null;
        for (String s : toJudgeClientId) {
            String[] errorPoint = s.split(":");
            // The loop stops at the first aud key, and only the text between its first and second
            // colon is kept as the value.
            if (errorPoint[0].trim().equals("aud")) {
                judgeClientIdPoint = errorPoint[1].trim();
                break;
            }
        }
        if (judgeClientIdPoint == null)
            return false;
        return judgeClientIdPoint.equals(correctClientID);
    }

    /**
     * Selects where executeFacebookRequest puts the parameters: GET adds them to the query string,
     * while POST and DELETE send them as a form body.
     */
    private enum RequestMethod {
        GET,
        POST,
        DELETE
    }

    /**
     * Checks an Amazon access token through tokeninfo. There are three outcomes: onError for
     * transport failures and non-200 replies, onTokenValid when the reply's aud equals
     * correctClientId, and onTokenNotValid otherwise. A token Amazon rejects with a non-200 status
     * therefore arrives as onError, not onTokenNotValid.
     */
    public static void checkAmazonIfAccessTokeValid(final String accessToken, final String correctClientId,
                                                    final CheckAmazonAccessTokenValidListener listener) {
        Request.Builder builder = new Request.Builder();
        String url = SOCIAL_URL + "api.amazon.com/auth/o2/tokeninfo?access_token=" + accessToken;
        builder.url(url);
        builder.get();
        Request request = builder.build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMsg = checkAndHandleResponse(response);

                if (TextUtils.isEmpty(errorMsg)) {
                    // The body is consumed here by the client-ID check, so nothing else in this
                    // callback can read it.
                    if (checkAmazonIfTheSameClientId(response.body().string(), correctClientId))
                        listener.onTokenValid();
                    else
                        listener.onTokenNotValid("Client Id does not fit.The response may come from a malicious source!");
                } else {
                    listener.onError(errorMsg);
                }
            }
        };

        NetHelper.getInstance().call(request, callback);
    }

    /**
     * Returns an empty string only for a non-null response with status exactly 200 and a non-null
     * body. Any other status, 201 and 204 included, counts as an error. The checks run in order
     * null, status, body, and the first that fails sets the message. Example: a 401 with an empty
     * reason phrase gives "Unknown Error: response code =401".
     */
    private static String checkAndHandleResponse(Response response) {
        String errorMsg = "";
        if (response == null) {
            errorMsg = "Response is null";
        } else if (response.code() != 200) {

            errorMsg = response.message();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "Unknown Error: response code =" + response.code();
            }

        } else if (response.body() == null) {
            errorMsg = "Response body is null";
        }

        return errorMsg;
    }

    /**
     * Builds and enqueues a Facebook request. GET parameters go into the URL through
     * genFacebookGetRequest, POST and DELETE parameters go into a form body, and any headers are
     * added afterwards. This path makes a new OkHttpClient for each call instead of going through
     * NetHelper.
     */
    private void executeFacebookRequest(String url, @Nullable Map<String, String> headers,
                                        @Nullable Map<String, String> params, RequestMethod method,
                                        Callback callback) {

        Request.Builder builder = new Request.Builder();
        String getRequest = url;

        switch (method) {
            case GET:
                // Without parameters the URL is used unchanged, which keeps a bare URL from
                // getting a trailing '?'.
                if (params != null && params.size() > 0) {
                    getRequest = genFacebookGetRequest(url, params);
                }
                builder.get();
                break;

            case POST:
            case DELETE:
                if (params != null && params.size() > 0) {
                    FormBody.Builder paramsBuilder = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        paramsBuilder.add(entry.getKey(), entry.getValue());
                    }

                    FormBody formParams = paramsBuilder.build();
                    // POST and DELETE share the form-body building, and only the builder call
                    // differs.
                    if (method == RequestMethod.POST) {
                        builder.post(formParams);
                    } else if (method == RequestMethod.DELETE) {
                        builder.delete(formParams);
                    }
                }
                break;
        }

        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        OkHttpClient client = new OkHttpClient();

        // getRequest holds either the original URL or the URL with the query string, depending on
        // the branch taken above.
        builder.url(getRequest);

        // enqueue returns at once, and OkHttp calls the callback on one of its worker threads, so
        // listeners are not called on the Android main thread.
        client.newCall(builder.build()).enqueue(callback);

    }

    /**
     * Joins the parameters as key=value pairs separated by '&', in HashMap iteration order. Keys
     * and values are appended without percent-encoding. Example: url "x" with {a=1, b=2} gives
     * "x?a=1&b=2", or "x?b=2&a=1" depending on map order.
     */
    private String genFacebookGetRequest(String url, Map<String, String> params) {
        StringBuilder getRequest = new StringBuilder();

        getRequest.append(url);

        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        // The '?' is added only for a non-empty map, so an empty map returns the URL unchanged.
        if (!params.isEmpty()) {
            getRequest.append('?');
        }

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            getRequest.append(entry.getKey());
            getRequest.append('=');
            getRequest.append(entry.getValue());
            if (it.hasNext()) {
                getRequest.append('&');
            }
        }

        return getRequest.toString();
    }

    /**
     * Exchanges a Google authorization code for tokens in two steps: fetch the discovery document,
     * then post the code to the token endpoint it names. Errors from either step reach the same
     * listener.onError.
     */
    public static void exchangeGoogleAuthCodeForTokens(final Context context, final String authCode,
                                                       final LoginParamEntity loginParamEntity, final GoogleGetAccessTokenListener listener){

        getDiscoveryDoc(new GoogleGetDiscoverDocListener() {
                            @Override
                            public void onGetGoogleDiscoverDoc(GoogleDiscoveryDoc doc) {
                                // The token endpoint comes from the discovery document, so this
                                // step does not use SOCIAL_URL directly.
                                getGoogleDiscoverDoc(context, authCode, loginParamEntity.getClientId(),
                                        loginParamEntity.getClientSecret(), loginParamEntity.getRedirectUri(),
                                        doc.getTokenEndpoint(), listener);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.onError(errorMsg);
                            }
                        }
        );
    }

    /**
     * Posts an authorization_code grant to tokenEndPoint. When the reply carries an access token,
     * it tells the listener and stores the token with the endpoint and secret. Those are the
     * values refreshGoogleAccessToken later takes as url and clientSecret.
     */
    private static void getGoogleDiscoverDoc(final Context context, String authCode,
                                             final String clientId, final String clientSecret, String redirectUri,
                                             final String tokenEndPoint,
                                             final GoogleGetAccessTokenListener listener){
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("code", authCode);
        builder.add("client_id", clientId);
        builder.add("client_secret", clientSecret);
        builder.add("redirect_uri", redirectUri);
        builder.add("grant_type", "authorization_code");
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(tokenEndPoint);
        requestBuilder.post(formBody);
        requestBuilder.header("Content-Type", "application/x-www-form-urlencoded");

        Request request = requestBuilder.build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMsg = checkAndHandleResponse(response);
                if(TextUtils.isEmpty(errorMsg)){

                    String jsonResponse = response.body().string();

                    GoogleToken token = new GoogleToken(jsonResponse);

                    // Success depends on a non-empty access token in the parsed reply, not on the
                    // 200 status alone; otherwise the token's error field is passed to onError.
                    if(!TextUtils.isEmpty(token.getAccessToken())) {
                        // The listener is notified before the token is written to TokenManager.
                        listener.onGetGoogleTokens(token);
                        TokenManager.getInstance().setGoogleToken(context, clientId,  token,tokenEndPoint, clientSecret);
                    }else{
                        listener.onError(token.getError());
                    }


                }else{
                    listener.onError(errorMsg);
                }
            }
        };

        NetHelper.getInstance().call(request, callback);
    }

    /**
     * Exchanges an Amazon authorization code for an access token using the client ID, secret and
     * redirect URI from loginParamEntity. Any 200 reply with a body is parsed as AmazonAccessToken
     * and stored under that client ID. Unlike the Google exchange, no error field is checked.
     */
    public static void requestAmazonAccessToken(final Context context, String authCode,
                                                final LoginParamEntity loginParamEntity,
                                                final AmazonGetAccessTokenListener listener) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("grant_type", "authorization_code");
        builder.add("code", authCode);
        builder.add("redirect_uri", loginParamEntity.getRedirectUri());
        builder.add("client_id", loginParamEntity.getClientId());
        builder.add("client_secret", loginParamEntity.getClientSecret());
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("Content-Type", "application/x-www-form-urlencoded");
        requestBuilder.header("charset", "UTF-8");
        requestBuilder.post(formBody);
        String url = SOCIAL_URL + "api.amazon.com/auth/o2/token";
        requestBuilder.url(url);


        Request request = requestBuilder.build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMsg = checkAndHandleResponse(response);
                if (TextUtils.isEmpty(errorMsg)) {
                    String responseString = response.body().string();
                    AmazonAccessToken token = new AmazonAccessToken(responseString);
                    // The token is stored before the listener is called, the reverse of the Google
                    // exchange.
                    TokenManager.getInstance().setAmazonToken(context, loginParamEntity.getClientId(), token);
                    listener.onGetAmazonAccessToken(token);

                } else {
                    listener.onError(errorMsg);
                }
            }
        };

        NetHelper.getInstance().call(request, callback);
    }

    /**
     * Loads Facebook's OAuth dialog page with response_type=token and scope=email, and passes the
     * raw HTML to onGetLoginPageSrcCode. csrfCode goes out as the state parameter for the caller
     * to compare when the redirect comes back.
     */
    public void facebookLogin(String clientId, String csrfCode, String fbRedirectUri, final OnLoadSocialLoginFrontPageListener listener) {


        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMsg = checkAndHandleResponse(response);

                if (TextUtils.isEmpty(errorMsg)) {
                    String src = response.body().string();
                    listener.onGetLoginPageSrcCode(src);
                } else {
                    listener.onError(errorMsg);
                }
            }
        };

        // A HashMap leaves the order of parameters in the query string unspecified.
        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("state", csrfCode);
        params.put("redirect_uri", fbRedirectUri);
        params.put("scope", "email");
        params.put("response_type", "token");

        String url = SOCIAL_URL + "www.facebook.com/v3.1/dialog/oauth";
        executeFacebookRequest(url, null, params, RequestMethod.GET, callback);

    }

    /**
     * Revokes the app's permissions for a Facebook user by sending DELETE to
     * /{facebookId}/permissions, with the access token in a form body. Only the status code
     * decides the outcome: exactly 200 calls onRevokeLoginSuccess, and anything else calls
     * onRevokeLoginFailure. The body is never read.
     */
    public void revokeFacebookLogin(String facebookId, String accessToken,
                                    final FacebookUserRevokeListener listener) {

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    listener.onRevokeLoginSuccess();
                } else {
                    listener.onRevokeLoginFailure();
                }
            }
        };

        String url = SOCIAL_URL + "graph.facebook.com/" + facebookId + "/permissions";

        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);

        executeFacebookRequest(url, null, params, RequestMethod.DELETE, callback);

    }

    /**
     * Asks Facebook's debug_token endpoint about a user token. The app credentials are sent as an
     * app access token formed as appId + "|" + appSecret; for example, appId "123" and secret
     * "abc" give "123|abc". The reply is mapped onto FacebookUserProfile.
     */
    public void inspectFacebookAccessToken(String accessToken, String appId,
                                           String appSecret, final FacebookGetUseProfileListener listener) {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMsg = checkAndHandleResponse(response);

                if (TextUtils.isEmpty(errorMsg)) {
                    String userProfileString = response.body().string();

                    FacebookUserProfile profile =
                            new Gson().fromJson(userProfileString,
                                    FacebookUserProfile.class);

                    // onError is chosen only when the reply carries a non-empty error_user_msg.
                    // Any other reply, including a null profile from Gson, goes to
                    // onGetUserProfile.
                    if (profile != null &&
                            profile.getError() != null &&
                            profile.getError().getErrorUserMsg() != null &&
                            !TextUtils.isEmpty(profile.getError().getErrorUserMsg())) {
                        listener.onError(profile.getError().getErrorUserMsg());
                    } else {
                        listener.onGetUserProfile(profile);
                    }
                } else {
                    listener.onError(errorMsg);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("input_token", accessToken);
        params.put("access_token", appId + "|" + appSecret);

        String url = SOCIAL_URL + "graph.facebook.com/debug_token";
        executeFacebookRequest(url, null, params, RequestMethod.GET, callback);
    }

    /**
     * Exchanges a Facebook authorization code for an access token with a GET. The client secret
     * and code are sent as query parameters. A parsed token with a non-empty error goes to
     * onError; otherwise it goes to onGetAccessToken.
     */
    public void exchangeFacebookAuthCodeForAccessToken(String authCode, String clientId,
                                                       String clientSecret, String redirectUri,
                                                       final FacebookGetAccessTokenListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("redirect_uri", redirectUri);
        params.put("code", authCode);

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMsg = checkAndHandleResponse(response);

                if (TextUtils.isEmpty(errorMsg)) {
                    String tokenString = response.body().string();

                    final FacebookAccessToken token = new Gson().fromJson(tokenString, FacebookAccessToken.class);

                    if (!TextUtils.isEmpty(token.getError())) {
                        listener.onError(token.getError());
                    } else {
                        listener.onGetAccessToken(token);
                    }
                } else {
                    listener.onError(errorMsg);
                }

            }
        };

        String url = SOCIAL_URL + "graph.facebook.com/v3.1/oauth/access_token";
        executeFacebookRequest(url, null, params, RequestMethod.GET, callback);

    }

    /**
     * Fetches id, name, about and birthday for the user in profile.getData(), using the user's
     * access token. Only the name is copied into profile, and that same object is returned through
     * the listener. profile.getData() must be non-null, since it supplies the user ID for the URL.
     */
    public void getFacebookUserInfo(final FacebookUserProfile profile, String userAccessToken,
                                    final FacebookGetUseProfileListener listener) {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMsg = checkAndHandleResponse(response);

                if (TextUtils.isEmpty(errorMsg)) {
                    String userNameString = response.body().string();
                    FacebookUserInfo userInfo
                            = new Gson().fromJson(userNameString, FacebookUserInfo.class);

                    // This changes the caller's profile object in place instead of building a new
                    // one.
                    profile.getData().setUserName(userInfo.getName());
                    listener.onGetUserProfile(profile);
                } else {
                    listener.onError(errorMsg);
                }
            }
        };

        String url = SOCIAL_URL + "graph.facebook.com/v2.11/" + profile.getData().getUserId();

        Map<String, String> params = new HashMap<>();
        params.put("fields", "id,name,about,birthday");
        params.put("access_token", userAccessToken);

        executeFacebookRequest(url, null, params, RequestMethod.GET, callback);

    }

    /**
     * Fetches an Amazon user profile with no client-ID check. getAmazonUserProfile runs that check
     * first and then calls this method.
     */
    public static void requestAmazonUserProfile(String accessToken, final AmazonGetUserProfileListener listener) {

        Request.Builder builder = new Request.Builder();
        String url = SOCIAL_URL + "api.amazon.com/user/profile?access_token=" + accessToken;
        builder.url(url);
        builder.get();
        Request request = builder.build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMsg = checkAndHandleResponse(response);
                if (TextUtils.isEmpty(errorMsg)) {
                    String userInfoResponse = response.body().string();

                    AmazonUserProfile userProfile = new Gson().fromJson(userInfoResponse, AmazonUserProfile.class);

                    listener.onGetUserProfile(userProfile);
                } else {
                    listener.onError(errorMsg);
                }


            }
        };
        NetHelper.getInstance().call(request, callback);

    }

    /**
     * Fetches the profile only after checkAmazonIfAccessTokeValid confirms that the token's aud
     * matches clientId. Both an error and a not-valid result reach the caller as onError, so the
     * caller cannot tell them apart.
     */
    public static void getAmazonUserProfile(final String accessToken, final String clientId,
                                            final AmazonGetUserProfileListener listener) {
        checkAmazonIfAccessTokeValid(accessToken, clientId, new CheckAmazonAccessTokenValidListener() {
            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onTokenValid() {
                requestAmazonUserProfile(accessToken, listener);
            }

            @Override
            public void onTokenNotValid(String error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Builds the Google authorization URL from the discovery document's authorization endpoint
     * with a code-flow request. It GETs that URL and hands the returned HTML to
     * onGetLoginPageSrcCode.
     */
    public static void requestGoogleUserAuthentication(GoogleDiscoveryDoc doc, String clientId,
                                                       String redirectUri, String stateCode, boolean needRefreshToken,
                                                       final OnLoadSocialLoginFrontPageListener listener) {

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMsg = checkAndHandleResponse(response);

                if (TextUtils.isEmpty(errorMsg)) {
                    String src = response.body().string();
                    listener.onGetLoginPageSrcCode(src);
                } else {
                    listener.onError(errorMsg);
                }

            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("response_type", "code");
        params.put("scope", "openid email profile");
        params.put("redirect_uri", redirectUri);
        params.put("state", stateCode);
        // The nonce is the current time in milliseconds, so two requests made in the same
        // millisecond share a nonce.
        params.put("nonce", String.valueOf(System.currentTimeMillis()));
        params.put("display", "popup");

        // Adds access_type=offline only when a refresh token is wanted; otherwise the parameter is
        // left out entirely.
        if (needRefreshToken) {
            params.put("access_type", "offline");
        }

        params.put("include_granted_scopes", "true");
        String formalUrl = doc.getAuthorizationEndpoint();

        StringBuilder builder = new StringBuilder();
        // The '?' is added unconditionally because the map always holds at least the fixed
        // parameters above.
        builder.append(formalUrl).append("?");

        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        // This repeats genFacebookGetRequest's joining inline, because that helper is an instance
        // method and cannot be called from this static one. Values, including the space-separated
        // scope, are appended as is.
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            if (it.hasNext()) {
                builder.append("&");
            }
        }
        String urlForRequesterAuthCode = builder.toString();

        Request.Builder requesterBuilder = new Request.Builder();

        requesterBuilder.url(urlForRequesterAuthCode);
        requesterBuilder.get();

        Request request = requesterBuilder.build();

        NetHelper.getInstance().call(request, callback);

    }

    /**
     * Revokes a Google token by sending a GET to the discovery document's revocation endpoint with
     * the token as a query parameter. A 200 status means success. Any other status has its body
     * parsed as GoogleBaseResponse, and its error goes to onRevokeAccessTokenFail.
     */
    public void revokeGoogleToken(GoogleDiscoveryDoc doc, String accessToken, final GoogleRevokeAccessTokenListener listener) {
        String url = doc.getRevocationEndpoint() + "?token=" + accessToken;

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();

        Request request = builder.build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    listener.onRevokeAccessTokenSuccess();
                } else {
                    Gson gson = new Gson();


                    // Only this failure branch reads the body; the success branch never does.
                    GoogleBaseResponse baseResponse = gson.fromJson(response.body().string(), GoogleBaseResponse.class);
                    listener.onRevokeAccessTokenFail(baseResponse.getError());

                }
            }
        };

        NetHelper.getInstance().call(request, callback);

    }

    /**
     * Refreshes a Google access token by posting a refresh_token grant to url, which is the token
     * endpoint stored with the original token. There is no listener: transport failures are
     * dropped, and a reply is stored only when its error field is empty. The token is stored with
     * the same url and clientSecret, so later refreshes can repeat this call.
     */
    public static void refreshGoogleAccessToken(final Context context, final String url, String refreshToken,
                                                final String clientId, final String clientSecret) {
        FormBody.Builder paramsBulider = new FormBody.Builder();
        paramsBulider.add("refresh_token", refreshToken);
        paramsBulider.add("client_id", clientId);
        paramsBulider.add("client_secret", clientSecret);
        paramsBulider.add("grant_type", "refresh_token");
        FormBody formBody = paramsBulider.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        builder.post(formBody);
        Request request = builder.build();

        Callback callback = new Callback() {
            // Deliberately empty, so a network failure leaves the stored token unchanged and
            // notifies no one.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String errorMSG = checkAndHandleResponse(response);
                if (TextUtils.isEmpty(errorMSG)) {
                    String responseString = response.body().string();
                    GoogleToken token = new GoogleToken(responseString);

                    // An error-free reply replaces the stored token for clientId.
                    if (TextUtils.isEmpty(token.getError()))
                        TokenManager.getInstance().setGoogleToken(context, clientId, token, url, clientSecret);
                }

            }
        };

        NetHelper.getInstance().call(request, callback);
    }
}
