/*
 * Keeps the local recipe data in step with the server by fetching changes made after stored
 * timestamps. sync() starts two chains that run independently: deleted-recipe pages, and
 * ingredients followed by recipe pages and then rating pages. Each page is fetched through a
 * network callback and stored through an Rx source, and that source's callback requests the next
 * page or the next stage. The in-memory timestamp fields are shared by all chains: they are read
 * from MapConfigReceiver, mostly under language-suffixed keys, and advanced by the save callbacks.
 * After the first stage, each fetch stops its chain when the network is down or the current
 * language differs from the one the chain started with.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import app.download.DeviceConfig;
import app.download.LocalDataManager;
import app.download.RecipeResourceDownloader;
import app.net.api2.CookingApi;
import app.recipe.query.DeletedRecipeSync;
import app.recipe.query.RecipeInsertObservable;
import app.recipe.query.RecipeRatingInsertObservable;

import device.state.IntState;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.entity.RequestIngredientEntity;
import com.velronex.device.entity.RequestRecipeInfoList;
import com.velronex.device.entity.RequestRecipeRatingList;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.base.Invoker;
import com.dalrodor.library.device.database.command.SysIngredientInfoCommand;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.info.RecipeRatingInfo;
import com.dalrodor.library.device.database.info.SysIngredientCategoryIconInfo;
import com.dalrodor.library.device.database.info.SysIngredientInfo;
import com.dalrodor.library.device.database.receiver.MapConfigReceiver;
import com.dalrodor.library.device.database.receiver.SysIngredientReceiver;
import com.dalrodor.library.net.entity.DeletedRecipeEntity;
import com.dalrodor.library.net.entity.DeletedRecipeListEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.request.NetRecipe;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.rx.RxHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

/**
 * There is one instance per process, reached through getInstance(). Its cursors, language and
 * request time carry over from one sync run to the next.
 */
public class DataSyncManager {

    /**
     * Holder idiom: INSTANCE is created the first time getInstance() touches this nested class,
     * when the JVM initializes it.
     */
    private static class SingletonHolder {
        private static DataSyncManager INSTANCE = new DataSyncManager();
    }

    /**
     * Created lazily in loadUpdateTimes(), which must run before any getLastUpdateTime() call.
     * While it is still null, sync() knows the stored times were never loaded.
     */
    private MapConfigReceiver configReceiver;

    /**
     * Holds the language whose stored times are now in the cursor fields. sync() compares it
     * case-insensitively with the current language to decide whether to reload.
     */
    private String loadedLanguage;

    private DataSyncManager() {
        // The context field has no initializer, so it is always null here and the application
        // context is always taken.
        if (context == null) {
            context = DeviceApplication.getContext();
        }
    }

    /**
     * Tries key, then defaultKey, then a fixed early timestamp. For example, if key has no stored
     * value but defaultKey has one, the defaultKey value is returned; if both are empty, the fixed
     * value is returned.
     */
    private String getLastUpdateTime(String key, String defaultKey) {
        String lastUpdateTime = configReceiver.getUpdateTime(key);
        if (TextUtils.isEmpty(lastUpdateTime)) {
            lastUpdateTime = configReceiver.getUpdateTime(defaultKey);
        }

        if (TextUtils.isEmpty(lastUpdateTime)) {
            lastUpdateTime = "2015-01-01 01:00:00";
        }
        return lastUpdateTime;
    }

    public static DataSyncManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * These cursors are passed to the server calls as lastUpdateTime. They start at the same fixed
     * value as the fallback in getLastUpdateTime() and are replaced by loadUpdateTimes().
     */
    private String deleteRecipeLastUpdateTime = "2015-01-01 01:00:00";
    private String recipeLastUpdateTime = "2015-01-01 01:00:00";
    private String ingredientLastUpdateTime = "2015-01-01 01:00:00";
    private String recipeRatingLastUpdateTime = "2015-01-01 01:00:00";

    /**
     * Millisecond time of the latest request. sync() and each page fetch set it, so the 30-second
     * gate counts from the latest page request of a running chain, not only from the last sync()
     * call.
     */
    private long lastRequestTime = 0;


    private Context context;


    /**
     * Reads every cursor for the current language and records that language in loadedLanguage, so
     * a later sync() can detect a switch.
     */
    private void loadUpdateTimes() {

        if (configReceiver == null) {
            configReceiver = new MapConfigReceiver();
        }

        loadedLanguage = LocalDataManager.getInstance().getLanguage();
        loadDeleteRecipeLastUpdateTime();
        loadIngredientLastUpdateTime();
        loadRecipeLastUpdateTime();
        loadRecipeRatingLastUpdateTime();
    }


    /**
     * The ingredient keys carry no language suffix, so one ingredient cursor is shared by all
     * languages.
     */
    private void loadIngredientLastUpdateTime() {
        ingredientLastUpdateTime = getLastUpdateTime("ingredient_last_update_time", "default_ingredient_last_update_time");
        LogUtils.Stan("ingredientLastUpdateTime is "+ingredientLastUpdateTime);
    }

    /**
     * The key is suffixed with the language code, so each language keeps its own deletion cursor.
     */
    private void loadDeleteRecipeLastUpdateTime() {
        deleteRecipeLastUpdateTime = getLastUpdateTime("recipe_delete_last_update_time_" + LocalDataManager.getInstance().getLanguage(),
                "default_recipe_delete_time_" + LocalDataManager.getInstance().getLanguage());

        LogUtils.Stan("deleteRecipeLastUpdateTime is "+deleteRecipeLastUpdateTime);
    }

    private void loadRecipeLastUpdateTime() {

        recipeLastUpdateTime = getLastUpdateTime("recipe_last_update_time_" + LocalDataManager.getInstance().getLanguage(),
                "default_recipe_last_update_time_" + LocalDataManager.getInstance().getLanguage());

        LogUtils.Stan("recipeLastUpdateTime is "+recipeLastUpdateTime);
    }

    /**
     * Unlike the other times, ratings have no default key. An empty stored value falls back to
     * the fixed early timestamp.
     */
    private void loadRecipeRatingLastUpdateTime() {
        String key = "recipe_rating_last_update_time_" + LocalDataManager.getInstance().getLanguage();
        String ratingTime = configReceiver.getUpdateTime(key);
        if (!TextUtils.isEmpty(ratingTime)) {
            recipeRatingLastUpdateTime = ratingTime;
        } else {
            recipeRatingLastUpdateTime = "2015-01-01 01:00:00";
        }
        LogUtils.Stan("recipeRatingLastUpdateTime is "+recipeRatingLastUpdateTime);
    }

    /**
     * Entry point. It returns silently when no language is set, when offline, or within 30 seconds
     * of the last request. For example, lastRequestTime 100000 and now 125000 give 25000 < 30000,
     * so nothing runs.
     */
    public void sync() {
        if (!LocalDataManager.getInstance().hasLanguage()) {
            return;
        }

        // At most one sync run every 30 seconds
        if (System.currentTimeMillis() - lastRequestTime < 30 * 1000) {
            return;
        }

        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }

        // Stored times are read on the first sync and whenever the language changes. Other runs
        // use the in-memory fields, which the save callbacks advance.
        if (configReceiver == null || !LocalDataManager.getInstance().getLanguage().equalsIgnoreCase(loadedLanguage)) {
            loadUpdateTimes();
        }

        // Both calls return at once. The ingredient chain and the deletion chain then go on
        // through their callbacks independently and may interleave.
        fetchIngredients();
        requestDeletedRecipes(LocalDataManager.getInstance().getLanguage(), deleteRecipeLastUpdateTime, 1);
        // Set after both requests are started; each fetch method also sets it as it requests a
        // page.
        lastRequestTime = System.currentTimeMillis();
    }


    /**
     * Fetches one page of 50 deleted-recipe entries. Every page of one chain is sent the same
     * lastUpdateTime, so paging stays within one query; the advanced deleteRecipeLastUpdateTime is
     * used only by the next sync().
     */
    private void requestDeletedRecipes(String language, String lastUpdateTime, int page) {

        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }

        // Ends the chain if the language changed since the chain started, so no data is requested
        // for a language that is no longer current.
        if (!language.equalsIgnoreCase(LocalDataManager.getInstance().getLanguage())) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        NetRecipe.getDeletedRecipeList(language
                , DeviceConfig.getDeviceModel()
                , page
                , 50
                , lastUpdateTime
                , new OnCallBack<DeletedRecipeListEntity>() {
                    @Override
                    public void onResponse(String timeStamp, DeletedRecipeListEntity response) {

                        // An empty page ends the deletion chain and leaves the cursor unchanged.
                        if (response.getDeletedRecipes() == null || response.getDeletedRecipes().isEmpty()) {
                            LogUtils.Stan("  getDeletedRecipeListFromServer no list");
                            return;
                        }

                        LogUtils.Stan(" getDeletedRecipeList success " + response.getDeletedRecipes().size());

                        deleteRecipes(language, lastUpdateTime, response.getDeletedRecipes(), response.getTotalPage(), response.getCurrentPage());

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogUtils.Stan(" getDeletedRecipeList fail " + message);
                    }
                });
    }

    /**
     * Removes the listed recipes through DeletedRecipeSync, then requests the next page on
     * completion. isFinished needs an exact page match: with totalPage 3 and currentPage 1, page 2
     * is requested; at currentPage 3 the chain ends.
     */
    private void deleteRecipes(final String language, final String lastUpdateTime, List<DeletedRecipeEntity> deletedRecipeList, int totalPage, int currentPage) {

        final boolean isFinished = totalPage == currentPage;

        // subscribeOn puts the deletion work on the io scheduler, and observeOn delivers results
        // and the next request on the main thread.
        Observable.create(new DeletedRecipeSync(language, deletedRecipeList, isFinished))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String updateTime) {
                        LogUtils.Stan("deleteRecipeLastUpdateTime " + updateTime);
                        // The cursor moves only for a non-empty time while the language is
                        // unchanged, so a late result for the old language cannot overwrite the
                        // current language's cursor.
                        if (!TextUtils.isEmpty(updateTime) && language.equalsIgnoreCase(LocalDataManager.getInstance().getLanguage())) {
                            deleteRecipeLastUpdateTime = updateTime;
                        }
                    }

                    // The error is dropped and onComplete does not run, so the remaining pages
                    // wait for a later sync().
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        if (!isFinished) {
                            requestDeletedRecipes(language, lastUpdateTime, currentPage + 1);
                        }
                    }
                });

    }

    /**
     * Requests one page of 50 recipes. A failure or an empty page goes straight to the rating
     * stage with the current rating cursor, so ratings are still fetched when no recipes changed.
     */
    private void fetchRecipes(final String language, final String lastUpdateTime, final int page) {
        LogUtils.Stan("--- start getRecipesFromServer "+" ->"+page + "  -> " + lastUpdateTime);

        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }
        if (!language.equalsIgnoreCase(LocalDataManager.getInstance().getLanguage())) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        CookingApi.getRecipeInfos(language
                , DeviceConfig.getDeviceModel()
                , lastUpdateTime
                , page
                , 50
                , new OnCallBack<RequestRecipeInfoList>() {
                    @Override
                    public void onFailure(int code, String response) {
                        LogUtils.Stan("-----getRecipesFromServer----->  onFailure " + response);
                        fetchRecipeRatings(language, recipeRatingLastUpdateTime, 1);
                    }

                    @Override
                    public void onResponse(String timeStamp, RequestRecipeInfoList response) {

                        if (response == null || response.getRecipes() == null || response.getRecipes().isEmpty()) {
                            LogUtils.Stan("---getRecipesFromServer  no list ");
                            fetchRecipeRatings(language, recipeRatingLastUpdateTime, 1);
                            return;
                        }
                        LogUtils.Stan("-----getRecipesFromServer to local ----->"+" "+lastUpdateTime+" size ->"+ response.getRecipes().size());

                        LogUtils.Stan("-----database -----> lastRequestTime "+lastUpdateTime+" total is "+response.getTotal() + " getCurrentPage "+response.getCurrentPage()+" current size ->"+ response.getRecipes().size());

                        // Paging continues from the callback in saveRecipePage() once this page
                        // has been stored.
                        saveRecipePage(language, lastUpdateTime, response.getRecipes(), response.getTotalPage(), response.getCurrentPage());
                    }
                });
    }


    /**
     * Last stage of the ingredient chain; a failure or an empty page ends it. Later pages reuse
     * the starting lastUpdateTime, as the other chains do.
     */
    private void fetchRecipeRatings(final String language, final String lastUpdateTime, final int page) {
        LogUtils.Jennifer("--- start getRecipeRatingListFromServer "+" ->"+page + "  -> " + lastUpdateTime);

        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }

        if (!language.equalsIgnoreCase(LocalDataManager.getInstance().getLanguage())) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        CookingApi.getRecipeRatings(language
                , DeviceConfig.getDeviceModel()
                , lastUpdateTime
                , page
                , 50
                , new OnCallBack<RequestRecipeRatingList>() {
                    @Override
                    public void onFailure(int code, String response) {
                        LogUtils.Jennifer("-----getRecipeRatingListFromServer----->  onFailure " + response);
                    }

                    @Override
                    public void onResponse(String timeStamp, RequestRecipeRatingList response) {

                        if (response == null || response.getRecipeRatings() == null || response.getRecipeRatings().isEmpty()) {
                            LogUtils.Jennifer("---getRecipeRatingListFromServer  no list ");
                            return;
                        }

                        LogUtils.Jennifer("-----getRecipeRatingListFromServer to local -----> "+lastUpdateTime+" size ->"+response.getRecipeRatings().size());
                        LogUtils.Jennifer("-----database -----> lastRequestTime "+lastUpdateTime+" total is "+response.getTotal() + " getCurrentPage "+response.getCurrentPage()+" current size ->"+response.getRecipeRatings().size());
                        saveRecipeRatings(language, lastUpdateTime, response.getRecipeRatings(), response.getTotalPage(), response.getCurrentPage());
                    }
                });
    }


    /**
     * First stage of the ingredient chain. It has no network or language check of its own; its
     * only caller, sync(), makes them first. A failure skips recipes and goes to ratings, while
     * any response, empty or not, goes on to recipes.
     */
    private void fetchIngredients() {
        LogUtils.Stan("---getIngredientsFromServer start " + ingredientLastUpdateTime);

        CookingApi.getIngredient(DeviceConfig.getDeviceModel()
                , ingredientLastUpdateTime, new OnCallBack<RequestIngredientEntity>() {
                    @Override
                    public void onFailure(int code, String response) {
                        LogUtils.Stan("------getIngredientsFromServer---->  onFailure " + response);

                        fetchRecipeRatings(LocalDataManager.getInstance().getLanguage(), recipeRatingLastUpdateTime,1);
                    }

                    @Override
                    public void onResponse(String timeStamp, RequestIngredientEntity response) {

                        // The recipe sync continues whether or not new ingredients arrived
                        if (response == null || response.getIngredients() == null || response.getIngredients().isEmpty()) {

                            LogUtils.Stan("---getIngredientsFromServer response == null");

                            fetchRecipes(LocalDataManager.getInstance().getLanguage(), recipeLastUpdateTime, 1);
                            return;
                        }

                        LogUtils.Stan("------getIngredientsFromServer to local ----> " + response.getIngredients().size());

                        // The recipe fetch is requested before saveIngredients() is called.
                        fetchRecipes(LocalDataManager.getInstance().getLanguage(), recipeLastUpdateTime, 1);
                        // The response timestamp, not a value taken from the ingredient data,
                        // becomes the new ingredient cursor.
                        saveIngredients(response.getIngredients(), timeStamp);
                    }
                });
    }

    /**
     * Inserts the ingredients, stores the cursor, then collects the distinct category icons of
     * those ingredients and hands them to deleteIconFiles().
     */
    private void saveIngredients(List<SysIngredientInfo> ingredients, String lastUpdateTime) {

        if (ingredients == null || ingredients.isEmpty()) {
            return;
        }

        RxHelper.single(emitter -> {

            SysIngredientReceiver sysIngredientReceiver = new SysIngredientReceiver();

            SysIngredientInfoCommand sysIngredientInfoCommand = new SysIngredientInfoCommand(sysIngredientReceiver);

            Invoker invoker = new Invoker(sysIngredientInfoCommand);

            if (ingredients.size() > 0) {
                invoker.insert(ingredients);
            }

            // Saved only after the insert, so if the insert throws, this line is not reached and
            // the cursor stays where it was.
            saveIngredientLastUpdateTime(lastUpdateTime);

            // distinct() relies on equals of SysIngredientCategoryIconInfo, so ingredients that
            // share an equal icon yield one entry. The middle collect-then-stream pair does not
            // change the result.
            List<SysIngredientCategoryIconInfo> iconList = ingredients.stream()
                    .map(SysIngredientInfo::getCategoryIcon)
                    .collect(Collectors.toList())
                    .stream()
                    .distinct()
                    .collect(Collectors.toList());

            emitter.onSuccess(iconList);

        }, new RxHelper.BaseSingleObserver<List<SysIngredientCategoryIconInfo>>() {
            @Override
            public void onSuccess(List<SysIngredientCategoryIconInfo> categoryIconInfoList) {
                RecipeResourceDownloader.getInstance().deleteIconFiles(categoryIconInfoList);
            }
        });

    }

    /**
     * Updates the field and the stored value together, so the next sync() and any later reload use
     * the same time.
     */
    private void saveIngredientLastUpdateTime(String lastUpdateTime) {
        ingredientLastUpdateTime = lastUpdateTime;
        configReceiver.setUpdateTime("ingredient_last_update_time", lastUpdateTime);
    }

    /**
     * Stores one recipe page through RecipeInsertObservable, which is also given a localized
     * notification text. isFinished uses the same exact page match as deleteRecipes().
     */
    private void saveRecipePage(final String language, final String lastUpdateTime, final List<RecipeInfo> recipeInfos, int totalPage, int currentPage) {

        final boolean isFinished = totalPage == currentPage;

        String content = context.getString(R.string.notification_check_out_the_latest_recipes_now);
        RecipeInsertObservable sync = new RecipeInsertObservable(language, recipeInfos, isFinished, content);

        RxHelper.maybe(sync, new RxHelper.BaseMaybeObserver<String>() {
            @Override
            public void onSuccess(String recipeTimeStamp) {
                // Uses the same guard as the deletion cursor: a result for a language that is no
                // longer current is ignored.
                if (!TextUtils.isEmpty(recipeTimeStamp) && language.equalsIgnoreCase(LocalDataManager.getInstance().getLanguage())) {
                    recipeLastUpdateTime = recipeTimeStamp;
                    LogUtils.Stan("recipeLastUpdateTime " + recipeTimeStamp);
                }
                // Requests the next recipe page with the starting cursor, or after the last page
                // starts ratings from the rating cursor.
                if (!isFinished) {
                    fetchRecipes(language, lastUpdateTime, currentPage + 1);
                } else {
                    fetchRecipeRatings(language, recipeRatingLastUpdateTime, 1);
                }

                // Runs after every stored page, not only the last, so the cache reset and the
                // event happen once per page.
                LocalDataManager.getInstance().resetCache();
                LogUtils.Stan("update onComplete currentPage " + currentPage);
                EventBus.getDefault().post(new IntState(-2));

            }
        });

    }

    /**
     * Stores one rating page. Unlike the other stages, isFinished uses <=, so for example
     * totalPage 0 with currentPage 1 also ends the chain.
     */
    private void saveRecipeRatings(final String language, final String lastUpdateTime, final List<RecipeRatingInfo> ratingInfos, int totalPage, int currentPage) {

        // Computed up front so onComplete can request the following page with the starting cursor.
        int nextPage = currentPage + 1;

        final boolean isFinished = totalPage <= currentPage;

        RecipeRatingInsertObservable sync = new RecipeRatingInsertObservable(language, ratingInfos, isFinished);

        Observable.create(sync)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String recipeTimeStamp) {
                        if (!TextUtils.isEmpty(recipeTimeStamp) && language.equalsIgnoreCase(LocalDataManager.getInstance().getLanguage())) {
                            recipeRatingLastUpdateTime = recipeTimeStamp;
                            LogUtils.Jennifer("recipeRatingLastUpdateTime " + recipeTimeStamp);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The next page is requested before applyRatingsToAll(), which is given
                        // only this page's ratings each time.
                        if (!isFinished) {
                            fetchRecipeRatings(language, lastUpdateTime, nextPage);
                        }

                        LocalDataManager.getInstance().applyRatingsToAll(ratingInfos);

                        LogUtils.Stan("RecipeRatingList update onComplete currentPage " + currentPage);
                    }
                });

    }

}
