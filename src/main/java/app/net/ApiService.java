/*
 * Declares, for Retrofit, the cloud calls whose bodies are encrypted by the converter, covering
 * bookmarks, companion-app commands, the user profile, device status and name, registration,
 * factory reset and login. Each method returns an unexecuted Call that the caller runs. Calls made
 * for a signed-in user pass the token in the Authorization header; registration, factory reset and
 * token login send none.
 */
package app.net;

import com.dalrodor.library.net.constant.UrlEncConstant;
import com.dalrodor.library.net.entity.RegisterModel;
import com.dalrodor.library.net.model.BookmarkModel;
import com.dalrodor.library.net.model.ConfirmedCommandModel;
import com.dalrodor.library.net.model.OpenRecipeConfirmModel;
import com.dalrodor.library.net.model.PairCompanionAppModel;
import com.dalrodor.library.net.model.PolicyConsentModel;
import com.dalrodor.library.net.model.ResetToFactoryModel;
import com.dalrodor.library.net.model.SendDeviceStatusModel;
import com.dalrodor.library.net.model.SetDeviceNameModel;
import com.dalrodor.library.net.model.TokenLoginModel;
import com.dalrodor.library.net.model.UserNameModel;
import com.dalrodor.library.net.model.UserUpdateModel;
import com.velronex.device.net.model.BookmarkSyncModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The encrypted cloud endpoints used by the app.net.api calls: bodies in both directions are
 * wrapped and encrypted by app.net.convert.EncryptConverterFactory.
 */
public interface ApiService {

    @POST(UrlEncConstant.Bookmark.BOOKMARKS)
    Call<BookmarkModel.Response> createBookmark(@Header("Authorization") String authorization, @Body BookmarkModel.Request body);

    @GET(UrlEncConstant.Bookmark.BOOKMARKS)
    Call<BookmarkModel.Response> getBookmarks(@Header("Authorization") String authorization);

    @POST(UrlEncConstant.Bookmark.BOOKMARKS_SYNC)
    Call<BookmarkSyncModel.Response> syncBookmarkList(@Header("Authorization") String authorization, @Body List<BookmarkSyncModel.Request> body);

    /**
     * The id is appended straight after BOOKMARKS with no separator added here.
     */
    @HTTP(method = "DELETE", path = UrlEncConstant.Bookmark.BOOKMARKS + "{id}")
    Call<BookmarkModel.Response> deleteBookmark(@Header("Authorization") String authorization, @Path("id") long bookmarkId);

    @POST(UrlEncConstant.Device.PAIR_COMPANIONAPP)
    Call<PairCompanionAppModel.Response> pairCompanionApp(@Header("Authorization") String authorization, @Body PairCompanionAppModel.Request body);

    /**
     * updateUserName and updatePolicyConsent PATCH the same users path; only the body model
     * differs.
     */
    @PATCH(UrlEncConstant.User.USERS)
    Call<UserUpdateModel.Response> updateUserName(@Header("Authorization") String authorization, @Body UserNameModel.Request body);

    @PATCH(UrlEncConstant.User.USERS)
    Call<PolicyConsentModel.Response> updatePolicyConsent(@Header("Authorization") String authorization, @Body PolicyConsentModel.Request body);

    @GET(UrlEncConstant.User.USERS)
    Call<UserUpdateModel.Response> getUserProfile(@Header("Authorization") String authorization);

    @PUT(UrlEncConstant.Device.SEND_STATUS)
    Call<SendDeviceStatusModel.Response> updateDeviceStatus(@Header("Authorization") String authorization, @Body SendDeviceStatusModel.Request body);

    /**
     * A POST to the users path registers a user and carries no Authorization header, while the GET
     * and PATCH on that path do.
     */
    @POST(UrlEncConstant.User.USERS)
    Call<RegisterModel.Response> getRegisterCall(@Body RegisterModel.Request body);

    @PUT(UrlEncConstant.Device.DEVICE_NAME)
    Call<SetDeviceNameModel.Response> updateDeviceName(@Header("Authorization") String authorization, @Body SetDeviceNameModel.Request body);

    /**
     * connectCompanionApp and confirmOpenRecipe post to the same confirmed-command path with
     * different request and response models.
     */
    @POST(UrlEncConstant.Device.CONFIRMED_COMMAND)
    Call<ConfirmedCommandModel.Response> connectCompanionApp(@Header("Authorization") String authorization, @Body ConfirmedCommandModel.Request body);

    @POST(UrlEncConstant.Device.CONFIRMED_COMMAND)
    Call<OpenRecipeConfirmModel.Response> confirmOpenRecipe(@Header("Authorization") String authorization, @Body OpenRecipeConfirmModel.Request body);

    /**
     * Sent without an Authorization header.
     */
    @POST(UrlEncConstant.Device.DEVICE_RESET)
    Call<ResetToFactoryModel.Response> factoryReset(@Body ResetToFactoryModel.Request body);

    @HTTP(method = "DELETE", path = UrlEncConstant.Device.CONFIRMED_COMMAND, hasBody = true)
    Call<ConfirmedCommandModel.Response> disconnectCompanionApp(@Header("Authorization") String authorization, @Body ConfirmedCommandModel.Request body);

    @POST(UrlEncConstant.User.LOGIN)
    Call<TokenLoginModel.Response> tokenLogin(@Body TokenLoginModel.Request body);
}
