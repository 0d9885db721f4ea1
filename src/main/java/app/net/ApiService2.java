/*
 * Declares, for Retrofit, the unencrypted cloud calls for bookmarks, cook history,
 * recommendations, the shopping list, recipes and ratings, ingredients, notes, notifications,
 * passwords, the privacy policy and the weekly planner. Each method yields an unexecuted Call that
 * the caller runs. Headers carry the user token, the response language and the device id where an
 * endpoint needs them, and path and query values fill the URL templates of the constants. Several
 * endpoints share one path and differ only in verb or parameters.
 */
package app.net;

import com.dalrodor.library.device.database.entity.NoteEntity;
import com.dalrodor.library.net.base.BaseResponse;
import com.dalrodor.library.net.constant.UrlConstant;
import com.dalrodor.library.net.model.BookmarkModel;
import com.velronex.device.net.model.AddShoppingListModel;
import com.velronex.device.net.model.BookmarkSyncModel;
import com.velronex.device.net.model.ChangePwdModel;
import com.velronex.device.net.model.CookHistorySyncModel;
import com.velronex.device.net.model.NoteAddModel;
import com.velronex.device.net.model.NoteListModel;
import com.velronex.device.net.model.NotificationModel;
import com.velronex.device.net.model.NotificationReadModel;
import com.velronex.device.net.model.PrivacyPolicyModel;
import com.velronex.device.net.model.RecipeEntityModel;
import com.velronex.device.net.model.RecipeModel;
import com.velronex.device.net.model.RecipeRatingModel;
import com.velronex.device.net.model.RecipeUpdateModel;
import com.velronex.device.net.model.ResetPwdModel;
import com.velronex.device.net.model.SysIngredientModel;
import com.velronex.device.net.model.WeeklyPlannerModel;
import com.velronex.device.net.model.WelcomeRecommendRecipeModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The plain (not encrypted) cloud endpoints used by the app.net.api2 calls.
 */
public interface ApiService2 {

    /**
     * addBookmark posts a single bookmark, while syncBookmarks posts the whole list in one
     * request.
     */
    @POST(UrlConstant.Bookmark.BOOKMARKS)
    Call<BookmarkModel.Response> addBookmark(@Header("Authorization") String authorization, @Body BookmarkModel.Request body);

    @GET(UrlConstant.Bookmark.BOOKMARKS)
    Call<BookmarkModel.Response> getBookmarks(@Header("Authorization") String authorization);

    @POST(UrlConstant.Bookmark.BOOKMARKS_SYNC)
    Call<BookmarkSyncModel.Response> syncBookmarks(@Header("Authorization") String authorization, @Body List<BookmarkSyncModel.Request> body);

    /**
     * The id, named recipeId here, is appended straight after BOOKMARKS with no separator added.
     */
    @HTTP(method = "DELETE", path = UrlConstant.Bookmark.BOOKMARKS + "{id}")
    Call<BookmarkModel.Response> deleteBookmark(@Header("Authorization") String authorization, @Path("id") long recipeId);

    /**
     * Paged by the page and size query values for the given userId; the same path also takes a
     * POST to add entries and a DELETE with a body to remove them.
     */
    @GET(UrlConstant.Recommend.RECIPE_HISTORY)
    Call<CookHistorySyncModel.Response> getCookHistory(@Header("Accept-Language") String language, @Header("Authorization") String authorization,
                                                       @Query("userId") long userId, @Query("page") int page, @Query("size") int size);

    /**
     * Unlike the GET, this response comes wrapped in BaseResponse.
     */
    @POST(UrlConstant.Recommend.RECIPE_HISTORY)
    Call<BaseResponse<CookHistorySyncModel.Response>> addCookHistory(@Header("Authorization") String authorization, @Body CookHistorySyncModel.AddRequest body);

    @HTTP(method = "DELETE", path = UrlConstant.Recommend.RECIPE_HISTORY, hasBody = true)
    Call<BaseResponse<CookHistorySyncModel.Response>> deleteCookHistory(@Header("Authorization") String authorization, @Body CookHistorySyncModel.DeleteRequest body);

    /**
     * Sent without a token; only the language header and the two query values go out.
     */
    @GET(UrlConstant.Recommend.WELCOME_SCREEN_RECOMMEND_RECIPES)
    Call<WelcomeRecommendRecipeModel.Response> getWelcomeRecommendationList(@Header("Accept-Language") String language,
                                                                           @Query("categoryId") long categoryId, @Query("count") int count);

    /**
     * Needs both the token and the language header; the request model carries what is added.
     */
    @POST(UrlConstant.Recipe.ADD_SHOPPING_LIST)
    Call<AddShoppingListModel.Response> addShoppingList(@Header("Authorization") String authorization, @Header("Accept-Language") String language,
                                                        @Body AddShoppingListModel.Request body);

    /**
     * Sent as a GET despite its name; the device id goes out both as the Device-Id header and as
     * the deviceId query value.
     */
    @GET(UrlConstant.Recipe.RECIPES_ID)
    Call<RecipeUpdateModel.Response> updateRecipe(@Path("id") long id, @Header("Accept-Language") String language,
                                                  @Header("Device-Id") String deviceId, @Query("deviceId") String queryDeviceId);

    /**
     * searchRecipes and searchRecipesByQuery hit the same path and differ only in sending the
     * search text as name or as query.
     */
    @GET(UrlConstant.Recipe.RECIPES)
    Call<RecipeEntityModel.Response> searchRecipes(@Header("Device-Id") String deviceId, @Header("Accept-Language") String language,
                                                   @Query("page") int page, @Query("size") int size, @Query("name") String name);

    @GET(UrlConstant.Recipe.RECIPES)
    Call<RecipeEntityModel.Response> searchRecipesByQuery(@Header("Device-Id") String deviceId, @Header("Accept-Language") String language,
                                                          @Query("page") int page, @Query("size") int size, @Query("query") String query);

    /**
     * The ingredient id is a String and is appended after a slash to INGREDIENTS.
     */
    @GET(UrlConstant.Recipe.INGREDIENTS + "/{id}")
    Call<SysIngredientModel.Response> getIngredient(@Path("id") String ingredientId, @Header("Accept-Language") String language);

    @GET(UrlConstant.Recipe.RECIPES_HOME_LIST)
    Call<RecipeModel.Response> getRecipeInfos(@Header("Device-Id") String deviceId, @Header("Accept-Language") String language,
                                              @Path("page") int page, @Path("size") int size, @Query("deviceId") String queryDeviceId,
                                              @Query("recipeId") String recipeId, @Query("sort") String sort, @Query("direction") String direction);

    /**
     * Takes the same parameters as getRecipeInfos against the ratings path, with page and size
     * again filling path placeholders.
     */
    @GET(UrlConstant.Recipe.RECIPES_RATING_PAGE_SIZE)
    Call<RecipeRatingModel.Response> getRecipeRatings(@Header("Device-Id") String deviceId, @Header("Accept-Language") String language,
                                                      @Path("page") int page, @Path("size") int size, @Query("deviceId") String queryDeviceId,
                                                      @Query("recipeId") String recipeId, @Query("sort") String sort, @Query("direction") String direction);

    /**
     * A PUT whose response has no body (Call<Void>); recipeId fills the recipeTranslationId
     * placeholder and noteId fills stepTranslationId.
     */
    @PUT(UrlConstant.User.RECIPE_NOTES)
    Call<Void> addNote(@Path("recipeTranslationId") long recipeId, @Path("stepTranslationId") long noteId,
                       @Header("Authorization") String authorization, @Body NoteAddModel.Request body);

    @GET(UrlConstant.User.RECIPE_NOTES_TRANSLATION)
    Call<NoteListModel.Response> getNotes(@Path("recipeTranslationId") long recipeId, @Header("Authorization") String authorization);

    /**
     * Posts the note entities as the body and reads the resulting note list from the response.
     */
    @POST(UrlConstant.User.RECIPE_NOTES_SYNC)
    Call<NoteListModel.Response> syncNotes(@Header("Authorization") String authorization, @Body List<NoteEntity> notes);

    /**
     * Two paths mark notifications read: this one carries the user's token, and the guest one
     * below sends none.
     */
    @POST(UrlConstant.Message.USER_MARK_READ)
    Call<NotificationModel.Response> readNotificationAuthorized(@Header("Authorization") String authorization, @Body NotificationReadModel.Request body);

    @POST(UrlConstant.Message.GUEST_MARK_READ)
    Call<NotificationModel.Response> readNotificationAnonymous(@Body NotificationReadModel.Request body);

    /**
     * Sent without Authorization, unlike changePassword below.
     */
    @POST(UrlConstant.User.RESET_PWD)
    Call<ResetPwdModel.Response> resetPassword(@Body ResetPwdModel.Request body);

    @POST(UrlConstant.User.CHANGE_PWD)
    Call<ChangePwdModel.Response> changePassword(@Header("Authorization") String authorization, @Body ChangePwdModel.Request body);

    @GET(UrlConstant.PrivacyPolicy.LATEST_PRIVACY_POLICY)
    Call<PrivacyPolicyModel.Response> getPrivacyPolicy(@Header("Accept-Language") String language);

    /**
     * The version is appended after a slash to the latest-policy path; the call above fetches
     * without it.
     */
    @GET(UrlConstant.PrivacyPolicy.LATEST_PRIVACY_POLICY + "/{version}")
    Call<PrivacyPolicyModel.Response> getPrivacyPolicyByVersion(@Header("Accept-Language") String language, @Path("version") long version);

    /**
     * The start and end timestamps fill path placeholders, and categoryItemId is added as a query
     * value.
     */
    @GET(UrlConstant.User.WEEKLY_PLANNER_FETCH)
    Call<WeeklyPlannerModel.Response> getWeeklyPlannerByDay(@Header("Authorization") String authorization, @Header("Accept-Language") String language,
                                                            @Path("startTimestamp") long start, @Path("endTimestamp") long end,
                                                            @Query("categoryItemId") long categoryItemId);

    /**
     * Every planner call repeats the start and end range in its path, so each planner constant
     * must keep the startTimestamp and endTimestamp placeholders.
     */
    @POST(UrlConstant.WeeklyPlanner.ADD)
    Call<WeeklyPlannerModel.Response> addWeeklyPlannerEntries(@Header("Authorization") String authorization, @Header("Accept-Language") String language,
                                                              @Path("startTimestamp") long start, @Path("endTimestamp") long end,
                                                              @Body WeeklyPlannerModel.AddRequest body);

    @GET(UrlConstant.WeeklyPlanner.WEEKLY_PLANNER_LIST)
    Call<WeeklyPlannerModel.Response> getWeeklyPlannerByRange(@Header("Authorization") String authorization, @Header("Accept-Language") String language,
                                                              @Path("startTimestamp") long start, @Path("endTimestamp") long end);

    @HTTP(method = "DELETE", path = UrlConstant.WeeklyPlanner.MULTIPLE_UPDATE_OR_DELETE, hasBody = true)
    Call<WeeklyPlannerModel.Response> deleteWeeklyPlannerEntries(@Header("Authorization") String authorization, @Header("Accept-Language") String language,
                                                                 @Path("startTimestamp") long start, @Path("endTimestamp") long end,
                                                                 @Body List<WeeklyPlannerModel.MultipleDeleteRequest.RequestInfo> body);

    /**
     * The PUT sends its update items for the same start and end range used by the DELETE above.
     */
    @PUT(UrlConstant.WeeklyPlanner.MULTIPLE_UPDATE_OR_DELETE)
    Call<WeeklyPlannerModel.Response> updateWeeklyPlannerEntries(@Header("Authorization") String authorization, @Header("Accept-Language") String language,
                                                                 @Path("startTimestamp") long start, @Path("endTimestamp") long end,
                                                                 @Body List<WeeklyPlannerModel.MultipleUpdateRequest.RequestInfo> body);
}
