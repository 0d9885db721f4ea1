/*
 * Static wrappers that send login, registration, profile, device-pairing, companion-app, recipe
 * and device-status requests to the backend. Each asynchronous method gets a service proxy from
 * NetHelper's shared Retrofit instance, wraps its arguments in a model Request, enqueues the call,
 * and hands the outcome to the caller's OnCallBack through NetCallBack. The class keeps no state
 * of its own. Callers supply the token, which some methods prefix with "Bearer " and others pass
 * unchanged. refreshTokenAsync is the one blocking call: it builds its own Retrofit client, reads
 * the current token from UserManager and writes the new jwt back there.
 */
package com.dalrodor.library.net.request;

import android.text.TextUtils;

import com.dalrodor.library.net.CommonNetServiceInterface;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.entity.ConnectDeviceEntity;
import com.dalrodor.library.net.entity.DisconnectDeviceEntity;
import com.dalrodor.library.net.entity.OpenRecipeEntity;
import com.dalrodor.library.net.entity.PairCompanionAppEntity;
import com.dalrodor.library.net.entity.PairDeviceEntity;
import com.dalrodor.library.net.entity.PairDeviceResponseEntity;
import com.dalrodor.library.net.entity.RegisterModel;
import com.dalrodor.library.net.entity.UnpairDeviceEntity;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.entity.UserNameEntity;
import com.dalrodor.library.net.entity.UserPasswordEntity;
import com.dalrodor.library.net.entity.UserPolicyConsentEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.exception.TokenErrorException;
import com.dalrodor.library.net.interceptor.OkHttpHeaderInterceptor;
import com.dalrodor.library.net.interceptor.OkHttpLogInterceptor;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.ConfirmedCommandModel;
import com.dalrodor.library.net.model.ConnectDeviceModel;
import com.dalrodor.library.net.model.DisconnectDeviceModel;
import com.dalrodor.library.net.model.LoginModel;
import com.dalrodor.library.net.model.LogoutModel;
import com.dalrodor.library.net.model.OpenRecipeConfirmModel;
import com.dalrodor.library.net.model.OpenRecipeModel;
import com.dalrodor.library.net.model.PairCompanionAppModel;
import com.dalrodor.library.net.model.PairDeviceModel;
import com.dalrodor.library.net.model.PolicyConsentModel;
import com.dalrodor.library.net.model.RefreshTokenModel;
import com.dalrodor.library.net.model.ResetToFactoryModel;
import com.dalrodor.library.net.model.SendDeviceStatusModel;
import com.dalrodor.library.net.model.SetDeviceNameModel;
import com.dalrodor.library.net.model.SocialLoginModel;
import com.dalrodor.library.net.model.TokenLoginModel;
import com.dalrodor.library.net.model.UnpairDeviceModel;
import com.dalrodor.library.net.model.UserNameModel;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONObject;

/**
 * Has no fields and only static methods. A new CommonNetServiceInterface proxy is created on every
 * call instead of being cached.
 */
public class NetUser {
    /**
     * Returns at once; the UserSessionEntity or the error reaches onCallBack later through
     * NetCallBack.
     */
    public static void requestLogin(String strEmail, String strPassword, OnCallBack<UserSessionEntity> onCallBack) {
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .getLoginCall(new LoginModel.Request(strEmail, strPassword))
                .enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * The token is the first parameter here but is passed as the third argument to
     * LoginModel.Request, after the email and password.
     */
    public static void requestLogin(String token, String strEmail, String strPassword, OnCallBack<UserSessionEntity> onCallBack) {
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .getLoginCall(new LoginModel.Request(strEmail, strPassword, token))
                .enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * All three identifiers go into the request unchanged; this overload sends no locale.
     */
    public static void socialLogIn(String accessToken, String dkRpiAuthUserId, String userId, OnCallBack<UserSessionEntity> onCallBack) {
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .getSocialLoginCall(new SocialLoginModel.Request(accessToken, dkRpiAuthUserId, userId))
                .enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * Same as the three-argument overload, with locale added as the third argument of
     * SocialLoginModel.Request.
     */
    public static void socialLogIn(String token, String dkRpiAuthUserId, String locale, String userId, OnCallBack<UserSessionEntity> onCallBack) {
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .getSocialLoginCall(new SocialLoginModel.Request(token, dkRpiAuthUserId, locale, userId))
                .enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * Register API
     */
    public static void requestRegister(String strEmail, String strPassword, OnCallBack<UserSessionEntity> onCallBack) {
        // Uses the same UserSessionEntity callback type as the login methods, so a successful
        // registration gives the caller the same kind of session object as a login.
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .getRegisterCall(new RegisterModel.Request(strEmail, strPassword))
                .enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * Sends only the access token, user id and locale; the four-argument overload below also sends
     * a separate token first.
     */
    public static void tokenLogin(String accessToken, String dkRpiAuthUserId, String locale, OnCallBack<UserSessionEntity> onCallBack) {
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .tokenLogin(new TokenLoginModel.Request(accessToken, dkRpiAuthUserId, locale))
                .enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * Arguments reach TokenLoginModel.Request in the same order they are declared here.
     */
    public static void tokenLogin(String token, String accessToken, String dkRpiAuthUserId, String locale, OnCallBack<UserSessionEntity> onCallBack) {
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .tokenLogin(new TokenLoginModel.Request(token, accessToken, dkRpiAuthUserId, locale))
                .enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * The bare token is prefixed with "Bearer " here. A token that already carries the prefix
     * would end up with it twice.
     */
    public static void requestUserProfile(String token, OnCallBack<UserSessionEntity> onCallBack) {
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .getUserProfile("Bearer " + token)
                .enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * Builds the JSON body by hand instead of using a model Request, so the avatar key can be left
     * out of the payload completely.
     */
    public static void updateUserProfile(String token, UserEntity userEntity, OnCallBack<UserSessionEntity> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);

        // The body is declared as UTF-8 JSON so the server reads the serialized map as JSON.
        MediaType mType = MediaType.parse("application/json; charset=utf-8");

        Map<String, String> userEntityMap = new HashMap<String, String>();
        userEntityMap.put("displayName", userEntity.getDisplayName());
        // Example: displayName "Ann" with no avatar update gives {"displayName":"Ann"}; with
        // isAvatarUpdate() true, the avatar string is added under "avatar".
        if (userEntity.isAvatarUpdate()) {
            userEntityMap.put("avatar", userEntity.getAvatar());
        }

        // JSONObject copies the map's entries, and toString() gives the compact text that becomes
        // the request body.
        JSONObject jsonObject = new JSONObject(userEntityMap);
        RequestBody requestBody = RequestBody.create(mType, jsonObject.toString());

        // The profile endpoint gets the "Bearer " form of the token together with the hand-built
        // body.
        commonNetService.updateUserProfile("Bearer " + token, requestBody).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * The token is passed unchanged, without a "Bearer " prefix, both as the first service
     * argument and inside ResetToFactoryModel.Request.
     */
    public static void resetToFactory(String token, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);

        ResetToFactoryModel.Request request = new ResetToFactoryModel.Request(token);
        commonNetService.resetToFactory(token, request).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * The token is passed unchanged. This is the only device call here whose result is a
     * PairDeviceResponseEntity; the others deliver a String.
     */
    public static void pairDevice(String token, PairDeviceEntity entity, OnCallBack<PairDeviceResponseEntity> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.pairDevice(token, new PairDeviceModel.Request(entity)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * The token is passed unchanged, and clientId is a separate service argument outside the
     * wrapped entity.
     */
    public static void unpairDevice(String token, String clientId, UnpairDeviceEntity entity, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.unpairDevice(token, clientId, new UnpairDeviceModel.Request(entity)).enqueue(new NetCallBack<>(onCallBack));
    }

    public static void pairApp(String token, PairCompanionAppEntity entity, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        // Unlike pairDevice, this method sends the token with the "Bearer " prefix.
        commonNetService.pairCompanionApp("Bearer " + token, new PairCompanionAppModel.Request(entity)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * Wraps the same UnpairDeviceEntity type in the same UnpairDeviceModel.Request as
     * unpairDevice, but sends a "Bearer " token and no clientId argument.
     */
    public static void unpairApp(String token, UnpairDeviceEntity entity, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.unpairApp("Bearer " + token, new UnpairDeviceModel.Request(entity)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * clientId, appId and transactionId all go into the request body. connectCompanionApp and
     * disconnectCompanionApp build the same request and differ only in the service method they
     * call.
     */
    public static void connectCompanionApp(String token, String clientId, String appId, String transactionId, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.connectCompanionApp("Bearer " + token, new ConfirmedCommandModel.Request(clientId, appId, transactionId)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * Mirrors connectCompanionApp with the same three body fields; only the service endpoint
     * differs.
     */
    public static void disconnectCompanionApp(String token, String clientId, String appId, String transactionId, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.disconnectCompanionApp("Bearer " + token, new ConfirmedCommandModel.Request(clientId, appId, transactionId)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * The email is sent twice: as its own service argument and inside LogoutModel.Request.
     */
    public static void userLogout(String token, String email, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.userLogout("Bearer " + token, email, new LogoutModel.Request(email)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * Passes the entity to the service as it is, without a model Request around it, and adds
     * "Bearer " to the auth value.
     */
    public static void updateUserPassword(String auth, String email, UserPasswordEntity entity, OnCallBack onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.updateUserPassword("Bearer " + auth, email, entity).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * The token is passed unchanged, and clientId goes outside the wrapped entity, following the
     * same pattern as connectDevice and openRecipe.
     */
    public static void disconnectDevice(String token, String clientId, DisconnectDeviceEntity entity, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.disconnectDevice(token, clientId, new DisconnectDeviceModel.Request(entity)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * Same argument pattern as disconnectDevice: unprefixed token, a separate clientId, and the
     * entity wrapped in its model Request.
     */
    public static void connectDevice(String token, String clientId, ConnectDeviceEntity entity, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.connectDevice(token, clientId, new ConnectDeviceModel.Request(entity)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * The token is passed unchanged. Compare confirmOpenRecipe below, which prefixes the token and
     * puts clientId in the body.
     */
    public static void openRecipe(String token, String clientId, OpenRecipeEntity entity, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.openRecipe(token, clientId, new OpenRecipeModel.Request(entity)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * All four identifiers, clientId included, go into the request body, and the token gets the
     * "Bearer " prefix.
     */
    public static void confirmOpenRecipe(String token, String clientId, String recipeId, String executionId, String transactionId, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.confirmOpenRecipe("Bearer " + token, new OpenRecipeConfirmModel.Request(clientId, recipeId, executionId, transactionId)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * clientId is a separate service argument; only deviceName goes into the body.
     */
    public static void sendDeviceName(String token, String clientId, String deviceName, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.sendDeviceName("Bearer " + token, clientId, new SetDeviceNameModel.Request(deviceName)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * The callback receives a UserSessionEntity, as the profile calls do, instead of a String.
     */
    public static void updatePolicyConsent(String token, UserPolicyConsentEntity consentEntity, OnCallBack<UserSessionEntity> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.updatePolicyConsent("Bearer " + token, new PolicyConsentModel.Request(consentEntity)).enqueue(new NetCallBack<>(onCallBack));
    }

    public static void updateUserName(String token, UserNameEntity usernameEntity, OnCallBack<UserSessionEntity> onCallBack) {
        LogUtils.Jack("NetUser  updateUserName");
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        // Same pattern as updatePolicyConsent: a "Bearer " token and the entity wrapped in its
        // model Request.
        commonNetService.updateUserName("Bearer "+token, new UserNameModel.Request(usernameEntity)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * clientId comes last among the parameters but is passed as its own service argument. The
     * other four values go to SendDeviceStatusModel.Request in the order they are declared, and
     * offlineTime is passed as a long without conversion.
     */
    public static void sendDeviceStatus(String token, String status, long offlineTime, String firmwareVersion, String recipeType, String clientId, OnCallBack<String> onCallBack) {
        CommonNetServiceInterface commonNetService = NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class);
        commonNetService.sendDeviceStatus("Bearer " + token, clientId, new SendDeviceStatusModel.Request(status, offlineTime, firmwareVersion, recipeType)).enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * Synchronously exchanges the stored token for a new jwt, saves it in UserManager and returns
     * it. It throws TokenErrorException when there is no token or no usable response, and
     * IOException when the server can't be reached.
     */
    public static String refreshTokenAsync() throws IOException {
        String refreshToken;
        // The access token stored on the current user entity is the credential sent for the
        // refresh.
        refreshToken = UserManager.getInstance().getUserEntity().getAccessToken();
        LogUtils.Jack("NetUser   refreshToken");
        LogUtils.Jacob("refreshToken start-------");

        // TextUtils.isEmpty covers both null and "", so either case fails before any client is
        // built or any request is sent.
        if (TextUtils.isEmpty(refreshToken)) {
            LogUtils.Jacob("refreshToken isEmpty unlock refresh token");
            throw new TokenErrorException("refreshToken is empty");
        }

        String accessToken;

        // The refresh always goes to NetHelper's default server URL.
        String baseUrl = NetHelper.getInstance().getDefaultServerURL();

        // Builds a new client on every refresh with only these two interceptors. OkHttp runs
        // application interceptors in the order they are added, so the log interceptor sees the
        // request after the header interceptor has processed it.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new OkHttpHeaderInterceptor());
        httpClient.addInterceptor(new OkHttpLogInterceptor());
        OkHttpClient client = httpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // The Gson converter is what turns the response body into an AccessTokenEntity; without it
        // Retrofit could not produce that type.
        builder.client(client).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        CommonNetServiceInterface common = retrofit.create(CommonNetServiceInterface.class);

        // execute() blocks the calling thread, so Android does not allow this call on the main
        // thread. A network failure throws IOException to the caller. The same token is sent both
        // as a "Bearer " value and inside the request body.
        Response<RefreshTokenModel.AccessTokenEntity> refreshTokenResponse = common.newRefreshToken("Bearer " + refreshToken, new RefreshTokenModel.Request(refreshToken)).execute();
        LogUtils.Jack("NetUser refreshTokenResponse==" + refreshTokenResponse.toString());

        // Retrofit's body() is null for a response that is not 2xx, so an HTTP error status leads
        // to the TokenErrorException below, not to an IOException.
        RefreshTokenModel.AccessTokenEntity refreshResponse = refreshTokenResponse.body();

        // Example: a 401 reply gives a null body, and a 200 reply with an empty jwt gives an empty
        // value; both throw TokenErrorException.
        if (refreshResponse == null || TextUtils.isEmpty(refreshResponse.getJwt())) {
            throw new TokenErrorException("refreshResponse == null or TextUtils.isEmpty(refreshResponse.getJwt()");
        }
        LogUtils.Jack("NetUser   refreshTokenAsync  getJwt()");
        LogUtils.Jacob("refreshToken end------");
        accessToken = refreshResponse.getJwt();

        // The new jwt is saved in UserManager before it is returned, so it is already stored by
        // the time the caller gets it.
        UserManager.getInstance().updateToken(accessToken);
        return accessToken;
    }
}
