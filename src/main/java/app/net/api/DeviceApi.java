/*
 * Static wrappers for the device, account and companion-app endpoints of ApiService. Each method
 * builds a Retrofit instance through NetHelper with an EncryptConverterFactory and a
 * CallAdapterFactory, and creates the ApiService proxy. It wraps its arguments in the matching
 * model Request and enqueues the call with a NetCallBack around the caller's OnCallBack and a new
 * CookConfig. Methods whose callback takes a String build their own Gson with HTML escaping
 * disabled; those returning UserSessionEntity use createDefault, whose Gson reads JSON null
 * strings as "". Where a bearer value is sent, it comes from a parameter and gets the "Bearer "
 * prefix. The calls share no state and may run in any order.
 */
package app.net.api;

import app.net.ApiService;
import app.net.CallAdapterFactory;
import app.net.CookConfig;
import app.net.convert.EncryptConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.entity.PairCompanionAppEntity;
import com.dalrodor.library.net.entity.RegisterModel;
import com.dalrodor.library.net.entity.UserNameEntity;
import com.dalrodor.library.net.entity.UserPolicyConsentEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.ConfirmedCommandModel;
import com.dalrodor.library.net.model.OpenRecipeConfirmModel;
import com.dalrodor.library.net.model.PairCompanionAppModel;
import com.dalrodor.library.net.model.PolicyConsentModel;
import com.dalrodor.library.net.model.ResetToFactoryModel;
import com.dalrodor.library.net.model.SendDeviceStatusModel;
import com.dalrodor.library.net.model.SetDeviceNameModel;
import com.dalrodor.library.net.model.TokenLoginModel;
import com.dalrodor.library.net.model.UserNameModel;
import com.dalrodor.library.net.utils.UserManager;

public class DeviceApi {

    public static void pairCompanionApp(
            String amplifyCognitoJwt, PairCompanionAppEntity body, OnCallBack<String> callback) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.create(gson), new CallAdapterFactory())
                .create(ApiService.class)
                .pairCompanionApp("Bearer " + amplifyCognitoJwt, new PairCompanionAppModel.Request(body))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * The UserNameEntity is wrapped in UserNameModel.Request. The returned UserSessionEntity is
     * parsed with the default Gson, so null string fields arrive as "".
     */
    public static void updateUserName(
            String amplifyCognitoJwt, UserNameEntity body, OnCallBack<UserSessionEntity> callback) {
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.createDefault(), new CallAdapterFactory())
                .create(ApiService.class)
                .updateUserName("Bearer " + amplifyCognitoJwt, new UserNameModel.Request(body))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * The consent entity is wrapped in PolicyConsentModel.Request and sent with the caller's JWT.
     * It returns the updated session like updateUserName.
     */
    public static void updatePolicyConsent(
            String amplifyCognitoJwt, UserPolicyConsentEntity body, OnCallBack<UserSessionEntity> callback) {
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.createDefault(), new CallAdapterFactory())
                .create(ApiService.class)
                .updatePolicyConsent("Bearer " + amplifyCognitoJwt, new PolicyConsentModel.Request(body))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    public static void fetchUserProfile(String bearerToken, OnCallBack<UserSessionEntity> callback) {
        ApiService apiService = NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.createDefault(), new CallAdapterFactory())
                .create(ApiService.class);
        String token = UserManager.getInstance().getUserEntity().getAccessToken();
        // The header is built from the bearerToken parameter, and the call has no request body.
        apiService
                .getUserProfile("Bearer " + bearerToken)
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * The status values are wrapped in SendDeviceStatusModel.Request. cookTime is a long, while
     * the temperatures are strings sent as given.
     */
    public static void sendDeviceStatus(
            String bearerToken, String currentState, long cookTime,
            String currentTemp, String nava, String targetTemp, OnCallBack<String> callback) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.create(gson), new CallAdapterFactory())
                .create(ApiService.class)
                .updateDeviceStatus("Bearer " + bearerToken,
                        new SendDeviceStatusModel.Request(currentState, cookTime, currentTemp, nava))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * This call carries no bearer value. The email and password travel only inside
     * RegisterModel.Request, which the converter encrypts before sending.
     */
    public static void register(String email, String password, OnCallBack<UserSessionEntity> callback) {
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.createDefault(), new CallAdapterFactory())
                .create(ApiService.class)
                .getRegisterCall(new RegisterModel.Request(email, password))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }


    /**
     * Only the new name goes into SetDeviceNameModel.Request; the device is addressed through the
     * bearer value.
     */
    public static void setDeviceName(String bearerToken, String uuid, String name, OnCallBack<String> callback) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.create(gson), new CallAdapterFactory())
                .create(ApiService.class)
                .updateDeviceName("Bearer " + bearerToken,
                        new SetDeviceNameModel.Request(name))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * cookieToken, connectionId and nonce go into ConfirmedCommandModel.Request.
     * disconnectCompanionApp sends the same model and differs only in the service method.
     */
    public static void connectCompanionApp(
            String amplifyCognitoJwt, String cookieToken, String connectionId, String nonce, OnCallBack<String> callback) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.create(gson), new CallAdapterFactory())
                .create(ApiService.class)
                .connectCompanionApp("Bearer " + amplifyCognitoJwt,
                        new ConfirmedCommandModel.Request(cookieToken, connectionId, nonce))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * recipeId is a String here, unlike the long ids in BookmarkApi. It travels with the same
     * connection triple used to connect the companion app.
     */
    public static void confirmOpenRecipe(
            String amplifyCognitoJwt, String recipeId, String cookieToken, String connectionId, String nonce, OnCallBack<String> callback) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.create(gson), new CallAdapterFactory())
                .create(ApiService.class)
                .confirmOpenRecipe("Bearer " + amplifyCognitoJwt,
                        new OpenRecipeConfirmModel.Request(recipeId, cookieToken, connectionId, nonce))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * This call has no bearer value; the cookieToken inside ResetToFactoryModel.Request is the
     * only credential sent.
     */
    public static void resetToFactory(String cookieToken, OnCallBack<String> callback) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.create(gson), new CallAdapterFactory())
                .create(ApiService.class)
                .factoryReset(new ResetToFactoryModel.Request(cookieToken))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * Sends the same request model as connectCompanionApp, to the disconnect endpoint.
     */
    public static void disconnectCompanionApp(
            String amplifyCognitoJwt, String cookieToken, String connectionId, String nonce, OnCallBack<String> callback) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.create(gson), new CallAdapterFactory())
                .create(ApiService.class)
                .disconnectCompanionApp("Bearer " + amplifyCognitoJwt,
                        new ConfirmedCommandModel.Request(cookieToken, connectionId, nonce))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }

    /**
     * This call also has no bearer value. refreshToken, cookieToken, uuid and version all travel
     * in the encrypted body, and the new session comes back as a UserSessionEntity parsed with the
     * default Gson.
     */
    public static void tokenLogin(
            String refreshToken, String cookieToken, String uuid, String version, OnCallBack<UserSessionEntity> callback) {
        NetHelper.getInstance().getCustomRetrofit(EncryptConverterFactory.createDefault(), new CallAdapterFactory())
                .create(ApiService.class)
                .tokenLogin(new TokenLoginModel.Request(refreshToken, cookieToken, uuid, version))
                .enqueue(new NetCallBack<>(callback, new CookConfig()));
    }
}
