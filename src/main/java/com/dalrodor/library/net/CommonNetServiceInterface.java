/*
 * Declares REST endpoints that Retrofit turns into Call objects. They cover registration and
 * login, token refresh, the user profile, bookmarks, recipe ratings, app and system updates,
 * deleted-recipe paging, tutorial videos, recommendations, SSO token exchange and device commands.
 * Each method maps to one HTTP request whose path is relative to the Retrofit base URL. Headers,
 * path segments and query values come from its arguments, and @Body objects are serialized by the
 * converter configured on the Retrofit instance. Tokens and key ids are passed in on every call
 * and nothing is stored here, and each returned Call can run only once, so clone it to retry.
 */
package com.dalrodor.library.net;

import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.entity.RegisterModel;
import com.dalrodor.library.net.entity.UserPasswordEntity;
import com.dalrodor.library.net.model.AppUpdateModel;
import com.dalrodor.library.net.model.BookmarkModel;
import com.dalrodor.library.net.model.ConfirmedCommandModel;
import com.dalrodor.library.net.model.ConnectDeviceModel;
import com.dalrodor.library.net.model.DeleteRecipeModel;
import com.dalrodor.library.net.model.DisconnectDeviceModel;
import com.dalrodor.library.net.model.LoginModel;
import com.dalrodor.library.net.model.LogoutModel;
import com.dalrodor.library.net.model.OpenRecipeConfirmModel;
import com.dalrodor.library.net.model.OpenRecipeModel;
import com.dalrodor.library.net.model.PairCompanionAppModel;
import com.dalrodor.library.net.model.PairDeviceModel;
import com.dalrodor.library.net.model.PolicyConsentModel;
import com.dalrodor.library.net.model.RecipeRatingModel;
import com.dalrodor.library.net.model.RefreshTokenModel;
import com.dalrodor.library.net.model.ResetToFactoryModel;
import com.dalrodor.library.net.model.SSOLoginModel;
import com.dalrodor.library.net.model.SendDeviceStatusModel;
import com.dalrodor.library.net.model.SetDeviceNameModel;
import com.dalrodor.library.net.model.SocialLoginModel;
import com.dalrodor.library.net.model.SystemCompatibilityModel;
import com.dalrodor.library.net.model.SystemUpdateModel;
import com.dalrodor.library.net.model.TokenLoginModel;
import com.dalrodor.library.net.model.TutorialVideoModel;
import com.dalrodor.library.net.model.UnpairDeviceModel;
import com.dalrodor.library.net.model.UserNameModel;
import com.dalrodor.library.net.model.UserUpdateModel;
import com.dalrodor.library.net.model.WelcomeRecommendRecipeModel;

import okhttp3.RequestBody;

import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommonNetServiceInterface {

    /**
     * Both overloads post to the same path and differ only in whether a Device-Type header is sent
     * along with the token and body.
     */
    @POST("api/v1/mc2/user/change-password")
     Call<BaseResponse> updateUserPassword(@Header("Authorization") String accessToken, @Body UserPasswordEntity body);

    @POST("api/v1/mc2/user/change-password")
    Call<BaseResponse> updateUserPassword(@Header("Authorization") String accessToken, @Header("Device-Type") String appType,  @Body UserPasswordEntity body);


    /**
     * Register Account
     */
    @POST("api/v1/users/")
    Call<RegisterModel.Response> getRegisterCall(@Body RegisterModel.Request body);

    /**
     * Login Account
     */
    @POST("api/v1/users/social/login")
    Call<SocialLoginModel.Response> getSocialLoginCall(@Body SocialLoginModel.Request body);

    /**
     * Login Account
     */
    @POST("api/v1/users/login")
    Call<LoginModel.Response> getLoginCall(@Body LoginModel.Request body);

    /**
     * Login Account
     */
    @POST("api/v1/users/login")
    Call<TokenLoginModel.Response> tokenLogin(@Body TokenLoginModel.Request body);

    /**
     * Refresh token
     */
    @Headers({
            "CONNECT_TIMEOUT:30000",
            "READ_TIMEOUT:30000",
            "WRITE_TIMEOUT:30000"
    })
    @POST("api/v1/token/refresh")
    Call<RefreshTokenModel.AccessTokenEntity> newRefreshToken(@Header("Authorization") String authorization, @Body RefreshTokenModel.Request body);

    /**
     * The profile read and the three PATCH calls below share api/v1/users/; the PATCH calls differ
     * only in the body they send.
     */
    @GET("api/v1/users/")
    Call<UserUpdateModel.Response> getUserProfile(@Header("Authorization") String authorization);

    /**
     * This variant takes a raw okhttp RequestBody, so the caller picks the content type and
     * encodes the bytes itself, and no converter runs on it.
     */
    @PATCH("api/v1/users/")
    Call<UserUpdateModel.Response> updateUserProfile(@Header("Authorization") String authorization, @Body RequestBody body);

    @PATCH("api/v1/users/")
    Call<UserUpdateModel.Response> updateUserName(@Header("Authorization") String authorization, @Body UserNameModel.Request body);

    /**
     * Logout sends both the access token and the X-Key-Id header along with its body.
     */
    @POST("api/v1/users/logout")
    Call<LogoutModel.Response> userLogout(@Header("Authorization") String authorization, @Header("X-Key-Id") String keyId, @Body LogoutModel.Request body);

    @PATCH("api/v1/users/")
    Call<UserUpdateModel.Response> updatePolicyConsent(@Header("Authorization") String authorization, @Body PolicyConsentModel.Request body);

    /**
     * Get Bookmarks
     *
     * @return BookmarkModel.Response
     */
    @GET("api/v1/bookmarks/")
    Call<BookmarkModel.Response> getBookmarks(@Header("Authorization") String authorization);


    @POST("api/v1/bookmarks/")
    Call<BookmarkModel.Response> postAddBookmark(@Header("Authorization") String authorization, @Body BookmarkModel.Request body);

    /**
     * The translationId is written into the path as a decimal number, so a delete names its
     * bookmark by URL and sends no body.
     */
    @DELETE("api/v1/bookmarks/{translationId}")
    Call<BookmarkModel.Response> deleteBookmark(@Header("Authorization") String authorization, @Path("translationId") long translationId);

    /**
     * Setting the device name needs both the Authorization and X-Key-Id headers.
     */
    @POST("api/v1/devices/name")
    Call<SetDeviceNameModel.Response> sendDeviceName(@Header("Authorization") String authorization, @Header("X-Key-Id") String keyId, @Body SetDeviceNameModel.Request body);

    /**
     * This deprecated POST form sends fixed timeout headers of 10000. The PUT overload below also
     * sends Device-Type and takes the recipe id third rather than first, so the argument order
     * picks which request goes out.
     */
    @Headers({
            "CONNECT_TIMEOUT:10000",
            "READ_TIMEOUT:10000",
            "WRITE_TIMEOUT:10000"
    })
    @Deprecated
    @POST("api/v1/recipes/{id}/reviews/me")
    Call<RecipeRatingModel.Response> recipeRating(@Path("id") long recipeId, @Header("Authorization") String authorization, @Body RecipeRatingModel.Request body);

    @Headers({
            "CONNECT_TIMEOUT:10000",
            "READ_TIMEOUT:10000",
            "WRITE_TIMEOUT:10000"
    })
    @PUT("api/v1/recipes/{id}/reviews/me")
    Call<RecipeRatingModel.Response> recipeRating(@Header("Device-Type") String deviceType, @Header("Authorization") String authorization, @Path("id") long recipeId, @Body RecipeRatingModel.Request body);

    /**
     * No auth header is sent: the package name and signature fill the path, and the version goes
     * in the query, so a code of 12 gives a URL ending in ?currentVersionCode=12.
     */
    @GET("api/v1/apps/{packageName}/version/signature/{signature}")
    Call<AppUpdateModel.Response> getUpdateInfo(
            @Header("Accept-Language") String language,
            @Path("packageName") String packageName,
            @Path("signature") String signature,
            @Query("currentVersionCode") int code
    );


    /**
     * This list is paged through the path, so page 2 with size 50 ends in page/2/size/50, while
     * the two filters travel as bracket-named query parameters. Its timeout headers carry 500000,
     * fifty times the rating calls' 10000.
     */
    @GET("api/v1/recipes/deleted/page/{page}/size/{size}")
    @Headers({
            "CONNECT_TIMEOUT:500000",
            "READ_TIMEOUT:500000",
            "WRITE_TIMEOUT:500000"
    })
    Call<DeleteRecipeModel.Response> getDeletedRecipeList(
            @Header("Accept-Language") String language,
            @Path("page") int page,
            @Path("size") int size,
            @Query("filters[deviceType]") String appType,
            @Query("filters[lastUpdated][from]") String lastUpdated
    );

    /**
     * Takes no arguments and sends no auth or language header.
     */
    @GET("api/v1/tutorial-videos")
    Call<TutorialVideoModel.Response> getTutorialVideo();

    /**
     * Factory reset sends only the X-Key-Id header and the body, with no Authorization token.
     */
    @POST("api/v1/devices/reset")
    Call<ResetToFactoryModel.Response> resetToFactory(@Header("X-Key-Id") String keyId, @Body ResetToFactoryModel.Request body);

    @PUT("api/v1/devices/status")
    Call<SendDeviceStatusModel.Response> sendDeviceStatus(@Header("Authorization") String authorization, @Header("X-Key-Id") String keyId, @Body SendDeviceStatusModel.Request body);

    /**
     * The OTA paths start with ota/ but are still relative to the same base URL; X-Key-ID differs
     * from X-Key-Id only in case, and HTTP header names are case-insensitive.
     */
    @GET("ota/v1/compatibility/{appName}")
    Call<SystemCompatibilityModel.Response> getSystemCompatibility(@Header("Accept-Language") String language, @Header("X-Key-ID") String keyId, @Path("appName") String appName);

    @POST("ota/v1/system")
    Call<SystemUpdateModel.Response> getSystemUpdate(@Header("Accept-Language") String language, @Header("X-Key-ID") String keyId, @Body SystemUpdateModel.Request body);

    /**
     * The user id and count go in the query, so 7 and 10 give ?user_id=7&num_recs=10.
     */
    @GET("ars/v1/ml/recommendation")
    Call<WelcomeRecommendRecipeModel.Response> getWelcomeRecommendationList(@Header("Accept-Language") String language, @Query("user_id") long user_id, @Query("num_recs") int num_recs);

    @POST("connect/token")
    @FormUrlEncoded
    Call<SSOLoginModel.Response> SSOTokenExchange(@Field("client_id") String SSO_client_id, @Field("client_secret") String SSO_client_secret, @Field("grant_type") String grant_type, @Field("code") String temporary_access_code, @Field("redirect_uri") String redirect_uri);

    /**
     * Device commands post to either sendCommand or confirmedCommand. Every sendCommand call
     * except this pairing one also sends an X-Command-Token header, while every confirmedCommand
     * call sends only the Authorization header and a body.
     */
    @POST("iot/v1/sendCommand")
    Call<PairDeviceModel.Response> pairDevice(@Header("Authorization") String authorization, @Body PairDeviceModel.Request body);

    /**
     * Uses the same request and response types as unpairDevice, but posts to confirmedCommand and
     * sends no command token.
     */
    @POST("iot/v1/confirmedCommand")
    Call<UnpairDeviceModel.Response> unpairApp(@Header("Authorization") String authorization, @Body UnpairDeviceModel.Request body);

    @POST("iot/v1/sendCommand")
    Call<UnpairDeviceModel.Response> unpairDevice(@Header("Authorization") String authorization, @Header("X-Command-Token") String kitchenCommand, @Body UnpairDeviceModel.Request body);

    /**
     * This call and connectCompanionApp share the ConfirmedCommandModel types and path, so the two
     * requests differ only in the body the caller builds.
     */
    @POST("iot/v1/confirmedCommand")
    Call<ConfirmedCommandModel.Response> disconnectCompanionApp(@Header("Authorization") String authorization, @Body ConfirmedCommandModel.Request body);

    @POST("iot/v1/sendCommand")
    Call<DisconnectDeviceModel.Response> disconnectDevice(@Header("Authorization") String authorization, @Header("X-Command-Token") String kitchenCommand, @Body DisconnectDeviceModel.Request body);

    @POST("iot/v1/confirmedCommand")
    Call<ConfirmedCommandModel.Response> connectCompanionApp(@Header("Authorization") String authorization, @Body ConfirmedCommandModel.Request body);

    @POST("iot/v1/sendCommand")
    Call<ConnectDeviceModel.Response> connectDevice(@Header("Authorization") String authorization, @Header("X-Command-Token") String kitchenCommand, @Body ConnectDeviceModel.Request body);

    /**
     * Confirming an open recipe goes to confirmedCommand, while openRecipe below posts to
     * sendCommand with the command token.
     */
    @POST("iot/v1/confirmedCommand")
    Call<OpenRecipeConfirmModel.Response> confirmOpenRecipe(@Header("Authorization") String authorization, @Body OpenRecipeConfirmModel.Request body);

    @POST("iot/v1/confirmedCommand")
    Call<PairCompanionAppModel.Response> pairCompanionApp(@Header("Authorization") String authorization, @Body PairCompanionAppModel.Request body);

    @POST("iot/v1/sendCommand")
    Call<OpenRecipeModel.Response> openRecipe(@Header("Authorization") String authorization, @Header("X-Command-Token") String kitchenCommand, @Body OpenRecipeModel.Request body);
}
