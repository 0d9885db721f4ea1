package com.dalrodor.library.net.request;

import com.dalrodor.library.net.CommonNetServiceInterface;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.entity.DeletedRecipeListEntity;
import com.dalrodor.library.net.entity.WelcomeRecipeListEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.RecipeRatingModel;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.DeviceConfigUtils;

/**
 * Recipe calls. Rating calls return silently without calling the listener when the device is not
 * logged in.
 */
public class NetRecipe {

    /**
     * get welcome page recommend recipe list in the system language
     *
     * @param lastId   last recipe id
     * @param pageSize page size
     * @param listener response listener callback
     */
    public static void getWelcomeRecommendRecipeList(long lastId, int pageSize, OnCallBack<WelcomeRecipeListEntity> listener) {
        // The Accept-Language value is taken from the current system language.
        String acceptLanguage = DeviceConfigUtils.getInstance().getSystemLanguage();
        NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class)
                .getWelcomeRecommendationList(acceptLanguage, lastId, pageSize)
                .enqueue(new NetCallBack<>(listener));
    }


    /**
     * get welcome page recommend recipe list,
     *
     * @param lastId         last recipe id
     * @param pageSize       page size
     * @param acceptLanguage accepted language
     * @param listener       response listener callback
     */
    public static void getWelcomeRecommendRecipeList(long lastId, int pageSize, String acceptLanguage, OnCallBack<WelcomeRecipeListEntity> listener) {
        // The caller supplies the language instead of using the system language.
        NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class)
                .getWelcomeRecommendationList(acceptLanguage, lastId, pageSize)
                .enqueue(new NetCallBack<>(listener));
    }


    @Deprecated
    /**
     * post recipe rating, only when the device is logged in
     * @param recipeId recipe id
     * @param like rating
     * @param listener response listener callback
     */
    public static void recipeRating(long recipeId, int like, OnCallBack<RecipeRatingModel.RecipeRatingEntity> listener) {
        // Returns without invoking the listener, so callers get no callback in this case.
        if (!UserManager.getInstance().deviceIsLogin()) {
            return;
        }
        String token = UserManager.getInstance().getUserEntity().getAccessToken();
        NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class)
                .recipeRating(recipeId, "Bearer " + token, new RecipeRatingModel.Request(like))
                .enqueue(new NetCallBack<>(listener));
    }


    /**
     * post recipe rating with language, only when the device is logged in
     *
     * @param acceptLanguage accepted language
     * @param recipeId       recipe id
     * @param like           rating
     * @param listener       response listener callback
     */
    public static void recipeRating(String acceptLanguage, long recipeId, int like, OnCallBack<RecipeRatingModel.RecipeRatingEntity> listener) {
        // Same silent early return as the deprecated overload. This overload uses an argument
        // order for recipeRating that is different from that one.
        if (!UserManager.getInstance().deviceIsLogin()) {
            return;
        }
        String token = UserManager.getInstance().getUserEntity().getAccessToken();
        NetHelper.getInstance().getRetrofit().create(CommonNetServiceInterface.class)
                .recipeRating(acceptLanguage, "Bearer " + token, recipeId, new RecipeRatingModel.Request(like))
                .enqueue(new NetCallBack<>(listener));
    }

    /**
     * get deleted recipe list
     */
    public static void getDeletedRecipeList(String accessToken, String acceptLanguage, int pageNum, int pageSize, String direction, OnCallBack<DeletedRecipeListEntity> backListener) {
        // The access token is forwarded as given, with no "Bearer " prefix. Note that the service
        // argument order differs from this method's own parameter order.
        NetHelper.getInstance().getRetrofit()
                .create(CommonNetServiceInterface.class)
                .getDeletedRecipeList(accessToken, pageNum, pageSize, acceptLanguage,direction)
                .enqueue(new NetCallBack<>(backListener));
    }
}
