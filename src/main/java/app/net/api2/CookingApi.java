/*
 * Collects static request helpers for cook history, welcome recommendations, shopping list
 * entries, recipe updates, searches, ingredients, recipe infos and ratings. Each helper creates an
 * ApiService2 proxy from NetHelper's Retrofit instance and enqueues the call, so the result
 * arrives asynchronously in the caller's OnCallBack via NetCallBack. Language comes from
 * getLanguageToApi() for cook history and from the system language for welcome recommendations.
 * LocalDataManager supplies it for the shopping list, update and search calls, while
 * getIngredient, getRecipeInfos and getRecipeRatings take it from the caller. Only the shopping
 * list, update and two search calls are handed to NetHelper.insertCall before enqueue.
 */
package app.net.api2;

import app.download.DeviceConfig;
import app.download.LocalDataManager;

import app.net.ApiService2;

import com.velronex.device.entity.CookHistoryListInfoEntity;
import com.velronex.device.entity.RequestIngredientEntity;
import com.velronex.device.entity.RequestRecipeEntityList;
import com.velronex.device.entity.RequestRecipeInfoList;
import com.velronex.device.entity.RequestRecipeRatingList;
import com.velronex.device.entity.RequestRecipeUpdateEntity;
import com.velronex.device.entity.WelcomeRecipeListEntity;
import com.velronex.device.net.model.AddShoppingListModel;
import com.velronex.device.net.model.CookHistorySyncModel;
import com.dalrodor.library.net.NetCallBack;
import com.dalrodor.library.net.NetHelper;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.DeviceConfigUtils;

import java.util.List;

import retrofit2.Call;

public class CookingApi {

    /**
     * Paging is left to the caller. The page number and size go to the server unchanged, together
     * with the user id and token read at call time.
     */
    public static void getCookHistory(int pageNumber, int pageSize, OnCallBack<CookHistoryListInfoEntity> callBack) {
        String accessToken = UserManager.getInstance().getToken();
        long userId = UserManager.getInstance().getUserId();
        String language = DeviceConfigUtils.getInstance().getLanguageToApi();
        NetHelper.getInstance().getRetrofit().create(ApiService2.class)
                .getCookHistory(language, accessToken, userId, pageNumber, pageSize)
                .enqueue(new NetCallBack<>(callBack));
    }

    /**
     * Requests count recommendations for categoryId in the system language;
     * getWelcomeRecommendationsDefault is this same request with count fixed at 5.
     */
    public static void getWelcomeRecommendations(long categoryId, int count, OnCallBack<WelcomeRecipeListEntity> callBack) {
        String language = DeviceConfigUtils.getInstance().getSystemLanguage();
        NetHelper.getInstance().getRetrofit().create(ApiService2.class)
                .getWelcomeRecommendationList(language, categoryId, count)
                .enqueue(new NetCallBack<>(callBack));
    }

    public static void addShoppingList(long recipeId, long ingredientId, OnCallBack<Object> onCallBack) {
        ApiService2 service = NetHelper.getInstance().getRetrofit().create(ApiService2.class);
        String language = LocalDataManager.getInstance().getLanguage();
        // The Call is raw, so NetCallBack's type is taken only from onCallBack. The request body
        // pairs the recipe and ingredient ids, and the token is passed as returned by getToken().
        Call call = service.addShoppingList(UserManager.getInstance().getToken(), language,
                new AddShoppingListModel.Request(recipeId, ingredientId));
        NetHelper.getInstance().insertCall(call);
        call.enqueue(new NetCallBack<>(onCallBack));
    }

    public static void updateRecipe(long id, OnCallBack<RequestRecipeUpdateEntity> onCallBack) {
        String deviceId = DeviceConfig.getDeviceId();
        String language = LocalDataManager.getInstance().getLanguage();
        Call call = NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .updateRecipe(id, language,deviceId,deviceId);
        NetHelper.getInstance().insertCall(call);
        call.enqueue(new NetCallBack<>(onCallBack));
    }

    public static void searchRecipes(String name,OnCallBack<RequestRecipeEntityList> onCallBack){
        String deviceId = DeviceConfig.getDeviceId();
        String language = LocalDataManager.getInstance().getLanguage();
        Call call = NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .searchRecipes(deviceId,language,1,30,name);
        NetHelper.getInstance().insertCall(call);
        call.enqueue(new NetCallBack<>(onCallBack));
    }

    /**
     * The language comes from the caller rather than a manager, and the ingredient id is sent as a
     * string.
     */
    public static void getIngredient(String ingredientId,String language,OnCallBack<RequestIngredientEntity> onCallBack){
        NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .getIngredient(ingredientId,language)
                .enqueue(new NetCallBack<>(onCallBack));
    }


    public static void getWelcomeRecommendationsDefault(long categoryId, OnCallBack<WelcomeRecipeListEntity> callBack) {
        String language = DeviceConfigUtils.getInstance().getSystemLanguage();
        NetHelper.getInstance().getRetrofit().create(ApiService2.class)
                .getWelcomeRecommendationList(language, categoryId, 5)
                .enqueue(new NetCallBack<>(callBack));
    }

    public static void searchRecipesByQuery(String query,OnCallBack<RequestRecipeEntityList> onCallBack){
        String deviceId = DeviceConfig.getDeviceId();
        String language = LocalDataManager.getInstance().getLanguage();
        Call call = NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .searchRecipesByQuery(deviceId,language,1,30,query);
        NetHelper.getInstance().insertCall(call);
        call.enqueue(new NetCallBack<>(onCallBack));
    }

    public static void getRecipeInfos(String language,String deviceId,String recipeId,int pageNumber,int pageSize,OnCallBack<RequestRecipeInfoList> onCallBack){
        NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .getRecipeInfos(deviceId,language,pageNumber,pageSize,deviceId,recipeId,"lastUpdated","ASC")
                .enqueue(new NetCallBack<>(onCallBack));
    }

    public static void getRecipeRatings(String language,String deviceId,String recipeId,int pageNumber,int pageSize,OnCallBack<RequestRecipeRatingList> onCallBack){
        NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .getRecipeRatings(deviceId,language,pageNumber,pageSize,deviceId,recipeId,"lastUpdated","ASC")
                .enqueue(new NetCallBack<>(onCallBack));
    }

    public static void addCookHistory(List<CookHistorySyncModel.AddRequest.RequestInfo> requests,OnCallBack<CookHistorySyncModel.Response> onCallBack){
        String bearer = UserManager.getInstance().getToken();
        NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .addCookHistory(bearer,new CookHistorySyncModel.AddRequest(requests))
                .enqueue(new NetCallBack<>(onCallBack));
    }

    public static void deleteCookHistory(List<CookHistorySyncModel.DeleteRequest.RequestInfo> requests,OnCallBack<CookHistorySyncModel.Response> onCallBack){
        String bearer = UserManager.getInstance().getToken();
        NetHelper.getInstance().getRetrofit()
                .create(ApiService2.class)
                .deleteCookHistory(bearer,new CookHistorySyncModel.DeleteRequest(requests))
                .enqueue(new NetCallBack<>(onCallBack));
    }
}
