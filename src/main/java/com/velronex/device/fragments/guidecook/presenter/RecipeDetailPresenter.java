/*
 * Drives a recipe detail screen: it reads the recipe for a translation and recipe id from local
 * storage, loads its serving sizes, and asks the server for a newer version at most once per
 * presenter, re-reading local storage when the server copy is stored. The cached recipe and
 * serving-size list are filled by query callbacks on the main thread and then used by the
 * favorite, download, share and serving actions. The active flag, cleared by detach or
 * setActive(false), makes many callbacks return before touching the view. Download state is
 * written through LocalDataManager and broadcast through RecipeDownloadManager.dispatchStatus.
 */
package com.velronex.device.fragments.guidecook.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.cook.control.ToastManager;
import app.download.LocalDataManager;
import app.download.RecipeResourceDownloader;
import app.net.api2.CookingApi;
import app.recipe.download.RecipeDownloadManager;
import base.shared.app.data.favorite.FavoriteManager;
import app.recipe.query.RecipeDetailQuery;
import base.shared.app.data.query.ServingSizeQuery;
import app.sync.WeeklyPlannerManager;
import device.state.listener.DeviceListenerHub;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.entity.RequestRecipeUpdateEntity;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.ServingSizeEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.TimeUtils;
import com.dalrodor.library.util.rx.RxHelper;


import java.util.List;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Holds per-screen state; the three ids are final, so another recipe needs a new instance.
 */
public class RecipeDetailPresenter extends RxPresenter implements RecipeViewMarker {

    /**
     * Starts true and is set false right after the first update request is sent; nothing here sets
     * it back, so queryLocalRecipe starts at most one server update in this presenter's lifetime.
     */
    private boolean updateAllowed = true;

    /**
     * Set true by the constructor; detach and setActive(false) clear it, after which callbacks
     * that check it return without calling the view.
     */
    private boolean active;

    private final RecipeDetailView view;

    /**
     * Null until a RecipeDetailQuery succeeds; loadServingSizes and onDownloadChanged dereference
     * it without a check, so they rely on a query having filled it first.
     */
    @Nullable
    private RecyclerRecipeEntity recipe;

    /**
     * Filled by loadServingSizes on success; showServingSizes does nothing while it is null or
     * empty.
     */
    @Nullable
    private List<ServingSizeEntity> servingSizes;

    /**
     * Used only together with recipeId to key the local RecipeDetailQuery.
     */
    private final long translationId;

    /**
     * Id sent to updateRecipe, addShoppingList and ServingSizeQuery; queryLocalRecipe,
     * requestRecipeUpdate and requestServingDetail stop with an error for values of zero or below.
     */
    private final long recipeId;

    /**
     * The serving the screen opened with; loadServingSizes picks the list entry with this id and
     * addShoppingList sends it.
     */
    private final long servingSizeId;

    public RecipeDetailPresenter(RecipeDetailView view, long translationId, long recipeId, long servingSizeId) {
        this.view = view;
        this.translationId = translationId;
        this.recipeId = recipeId;
        this.servingSizeId = servingSizeId;

        // Without this the field would default to false and every guarded callback would be
        // dropped.
        this.active = true;
    }

    /**
     * Writes the flag twice, as 1 or 0 through updateDownloadedState and as a boolean through
     * updateRecipeDownloadedAsync, both keyed by translation id.
     */
    private void saveDownloaded(long translationId, boolean downloaded) {
        LocalDataManager.getInstance().updateDownloadedState(translationId, downloaded ? 1 : 0);
        LocalDataManager.getInstance().updateRecipeDownloadedAsync(translationId, downloaded);
    }

    /**
     * Returns true when newInfo was handed to updateRecipeInfoAsync and the caller should re-read
     * local storage. With both archive checksums present, differing checksums push newInfo
     * straight to the view and return false without storing, and equal checksums return false when
     * TimeUtils.isTimeValid rejects the old and new lastUpdated pair. If either entity or either
     * checksum is null, the info is stored and true returned, e.g. when no recipe was cached yet.
     */
    private boolean refreshRecipe(@Nullable RecipeEntity oldInfo, @Nullable RecipeInfo newInfo) {
        if (oldInfo != null && newInfo != null) {
            if (newInfo.getMediaArchiveMd5() != null && oldInfo.getMediaArchiveMd5() != null) {
                LogUtils.Jacob("new md5 " + newInfo.getMediaArchiveMd5() + " old md5 " + oldInfo.getMediaArchiveMd5());
                // Compared ignoring case, so checksums that differ only in letter case count as
                // equal.
                if (!newInfo.getMediaArchiveMd5().equalsIgnoreCase(oldInfo.getMediaArchiveMd5())) {
                    notifyRecipeChanged(newInfo);
                    return false;
                } else if (!TimeUtils.isTimeValid(oldInfo.getLastUpdated(), newInfo.getLastUpdated())) {
                    return false;
                }

            }
        }

        LocalDataManager.getInstance().updateRecipeInfoAsync(newInfo);
        return true;
    }

    /**
     * Checks files on disk, persists the raw result, then sets the entity's downloaded flag:
     * recipes whose media is not video, or that have no archive URL, are marked downloaded
     * regardless, while video recipes take the check result and broadcast it with progress -1.
     * Example: media image with a failed check stores 0 locally but returns the entity with
     * downloaded 1. Returns the same object it was given.
     */
    private RecyclerRecipeEntity updateDownloadStatus(RecyclerRecipeEntity recipeInfo) {
        boolean downloadSuccessful = RecipeResourceDownloader.getInstance().checkLocalResource(recipeInfo);
        LogUtils.Jacob("checkLocalResource:" + downloadSuccessful);

        saveDownloaded(recipeInfo.getTranslationId(), downloadSuccessful);

        String mediaType = recipeInfo.getMedia();
        String mediaArchiveUrl = recipeInfo.getMediaArchiveUrl();
        if (!"video".equalsIgnoreCase(mediaType) || TextUtils.isEmpty(mediaArchiveUrl)) {
            LogUtils.Jacob("no video type");
            recipeInfo.setDownloaded(1);
        } else {
            LogUtils.Jacob("video type， status:" + recipeInfo.getDownloaded());
            recipeInfo.setDownloaded(downloadSuccessful ? 1 : 0);

            Long recipeId = recipeInfo.getTranslationId();
            int currentStatus = recipeInfo.getDownloaded();
            RecipeDownloadManager.getInstance().dispatchStatus(recipeId, currentStatus, -1);
        }

        return recipeInfo;
    }

    private void notifyRecipeChanged(RecipeInfo info) {
        if (!active) {
            return;
        }

        view.showRecipeInfo(info);
    }

    /**
     * Runs updateDownloadStatus through RxHelper.single and hands the resulting state and progress
     * to view.showServing; the success callback has no active check.
     */
    private void checkDownloadProgress(RecyclerRecipeEntity recipe) {
        LogUtils.Jacob("start checkRecipeDownloadProgressStatus ");
        RxHelper.single(emitter -> {
            updateDownloadStatus(recipe);
            emitter.onSuccess(recipe);
        }, new RxHelper.BaseSingleObserver<RecyclerRecipeEntity>() {
            @Override
            public void onSuccess(RecyclerRecipeEntity recipe) {
                view.showServing(recipe.getTranslationId(), recipe.getDownloaded(), recipe.getProgress());
            }
        });
    }

    /**
     * Calls removeRecipeFromAll before deleteRecipe, both keyed by the entity's database id rather
     * than the translation id; does nothing until a recipe has been loaded.
     */
    private void deleteLocalRecipe() {
        if (recipe == null || recipe.getId() == null) {
            return;
        }

        LocalDataManager.getInstance().removeRecipeFromAll(recipe.getId());
        LocalDataManager.getInstance().deleteRecipe(recipe.getId());

    }


    /**
     * The id check comes before the updateAllowed check, so an invalid id reports an error on
     * every call, while a valid id sends at most one request.
     */
    private void requestRecipeUpdate() {
        if (recipeId <= 0) {
            showError();
            return;
        }

        if (!updateAllowed) {
            return;
        }

        CookingApi.updateRecipe(recipeId, new OnCallBack<RequestRecipeUpdateEntity>() {
            @Override
            public void onResponse(@Nullable String successMessage, RequestRecipeUpdateEntity data) {
                if (!active) { // detached
                    return;
                }

                // This local shadows the recipe field; the field is reached as
                // RecipeDetailPresenter.this.recipe below.
                RecipeInfo recipe = data.getRecipe();
                if (recipe == null) {
                    showError();
                    return;
                }

                // When refreshRecipe stored the server copy, re-read it locally with a download
                // check and without navigating back; that read passes updateAllowed to
                // requestIfNeeded, which is false once this method has returned, so no second
                // request follows.
                boolean isChange = refreshRecipe(RecipeDetailPresenter.this.recipe, recipe);
                LogUtils.Jacob("isChange:" + isChange);
                if (isChange) {
                    queryLocalRecipe(true, false);
                } else {
                    // This calls view.showError directly, not the private showError that calls
                    // view.refreshRecipe; the checksum-change path of refreshRecipe also reaches
                    // here after the new info was shown.
                    view.showError();
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMessage) {
                LogUtils.Jacob("errorCode " + errorCode + " error " + errorMessage);
                // Only these two codes reach the view; any other failure is only logged.
                if (errorCode == 40002 || errorCode == 40001) {
                    showError();
                }
            }
        });

        //避免重复刷新食谱详情
        updateAllowed = false;
    }

    /**
     * Reports the error through view.refreshRecipe, and only while active.
     */
    private void showError() {
        if (!active) { // detached
            return;
        }

        view.refreshRecipe();
    }

    /**
     * Requires an active presenter, a logged-in device and a positive recipe id, in that order; a
     * device that is not logged in gets view.showLoading. The response callbacks call the view
     * without checking active.
     */
    public void requestServingDetail() {
        if (!active) { // detached
            return;
        }

        if (!UserManager.getInstance().deviceIsLogin()) {
            view.showLoading();
            return;
        }

        if (recipeId <= 0) {
            showError();
            return;
        }

        view.showDialog();
        CookingApi.addShoppingList(recipeId, servingSizeId, new OnCallBack<Object>() {

            @Override
            public void onFailure(int errorCode, @Nullable String errorMessage) {
                view.showEmpty();
            }

            @Override
            public void onResponse(@Nullable String successMessage, Object data) {
                view.hideKeyboard();
            }
        });
    }

    public void toggleFavorite(ToastManager toastManager) {
        if (recipe == null) {
            return;
        }

        if (!active) {
            return;
        }

        // The flag is flipped first, so the branch sees the new state: a recipe that was not a
        // favorite is added through FavoriteManager and broadcast with status 11; otherwise it is
        // removed, its favorite id reset to 0 and status 12 broadcast.
        recipe.setFavorite(!recipe.isFavorite());
        if (recipe.isFavorite()) {
            toastManager.showCustomToast(R.drawable.lib_res_svg_placeholder_done,
                    DeviceApplication.getInstance().getString(R.string.add_to_favourites));
            FavoriteManager.getInstance().addFavorite(recipe);

            Long recipeId = recipe.getTranslationId();
            int currentStatus = 11;
            RecipeDownloadManager.getInstance().dispatchStatus(recipeId, currentStatus, -1);
        } else {
            toastManager.showCustomToast(R.drawable.lib_res_svg_placeholder_done,
                    DeviceApplication.getInstance().getString(R.string.remove_favourite));
            FavoriteManager.getInstance().removeFavorite(recipe);
            recipe.setFavoriteId(0L);

            Long recipeId = recipe.getTranslationId();
            int currentStatus = 12;
            RecipeDownloadManager.getInstance().dispatchStatus(recipeId, currentStatus, -1);
        }

        // The view receives the new favorite state after the toast and the broadcast.
        view.setLoadingVisible(recipe.isFavorite());
    }

    public void showRecipe(RecyclerRecipeEntity recipe) {
        if (!active) { // detached
            return;
        }

        view.showCooking(recipe);
    }

    /**
     * Deletes the files of the cached recipe, not of the argument, stores the new info, then
     * re-queries with clicked true so a successful read also navigates back.
     */
    public void onRecipeInfoUpdated(RecipeInfo recipe) {
        RecipeResourceDownloader.getInstance().deleteRecipeFiles(this.recipe);
        LocalDataManager.getInstance().updateRecipeInfoAsync(recipe);

        queryLocalRecipe(true, true);
    }

    /**
     * The recipeId parameter shadows the field, so the planner entry uses the caller's id. On
     * success the view gets true and DeviceListenerHub listeners are notified; on failure only the
     * view is told false.
     */
    public void addToCalendar(Long recipeId, Calendar day) {
        Long userId = UserManager.getInstance().getUserId();
        WeeklyPlannerManager.getInstance().addPlanner(userId, recipeId, day,
                new WeeklyPlannerManager.PlannerCallback() {
                    @Override
                    public void onSuccess() {
                        if (!active) { // detached
                            return;
                        }

                        view.setFavoriteState(true);

                        DeviceListenerHub.getInstance().notifyListener();
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String errorMessage) {
                        if (!active) { // detached
                            return;
                        }


                        view.setFavoriteState(false);
                    }
                });
    }

    /**
     * Reads serving sizes on the io scheduler and delivers them on the main thread; both callbacks
     * dereference recipe, so a local read must have succeeded first.
     */
    public void loadServingSizes(boolean progress) {
        Single.create(new ServingSizeQuery(recipeId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<ServingSizeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<ServingSizeEntity> servingSizes) {
                        if (!active) { // detached
                            return;
                        }

                        RecipeDetailPresenter.this.servingSizes = servingSizes;

                        recipe.setServingSizes(servingSizes);

                        // Default used when no entry matches servingSizeId; the first match ends
                        // the search.
                        ServingSizeEntity stdServingSize = new ServingSizeEntity().getDefault();
                        for (ServingSizeEntity item : servingSizes) {
                            if (servingSizeId == item.getServingSizeId()) {
                                stdServingSize = item;
                                break;
                            }
                        }

                        // progress comes from queryLocalRecipe; true re-checks the downloaded
                        // files and refreshes the serving view.
                        if (progress) {
                            checkDownloadProgress(recipe);
                        }

                        boolean availableRemoteServing = true;

                        // A remote serving choice needs at least two entries: 0 or 1 entry gives
                        // false, 3 entries give true.
                        if (servingSizes.isEmpty() || servingSizes.size() < 2) {
                            availableRemoteServing = false;
                        }

                        view.updateServing(availableRemoteServing,
                                stdServingSize,
                                recipe.getId(),
                                servingSizeId);

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!active) { // detached
                            return;
                        }

                        // A failed read falls back to the default serving with the remote choice
                        // off, still keyed by the cached recipe id.
                        view.updateServing(false,
                                new ServingSizeEntity().getDefault(),
                                recipe.getId(),
                                servingSizeId);
                    }
                });
    }

    /**
     * Reads the cached recipe, then on the main thread stores it, shows it, navigates back when
     * clicked is true, loads serving sizes and, if online, asks requestIfNeeded for the one-time
     * server update. Offline, a successful read calls view.showError and a failed one calls
     * view.refreshRecipe.
     */
    public void queryLocalRecipe(boolean progress, boolean clicked) {
        if (recipeId <= 0) {
            showError();
            return;
        }

        LogUtils.Jacob("start queryLocalRecipeEntity ");
        // On the thread of LocalDataManager.updateRecipeInfoAsync, so the read follows a store handed before it.
        Single.create(new RecipeDetailQuery(translationId, recipeId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe(new SingleObserver<RecyclerRecipeEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(RecyclerRecipeEntity entity) {
                        if (!active) { // detached
                            return;
                        }

                        LogUtils.Jacob("queryLocalRecipeEntity success ");
                        // Must be set before loadServingSizes, which uses the field.
                        recipe = entity;
                        view.showFavorite(entity);
                        if (clicked) {
                            view.navigateBack();
                        }

                        loadServingSizes(progress);
                        
                        // 刷新详情数据
                        if (NetUtils.isNetworkConnected(DeviceApplication.getInstance())) {
                            // Passing updateAllowed means only the first read of this presenter
                            // sends a server request.
                            requestIfNeeded(updateAllowed);
                        } else {
                            view.showError();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!active) { // detached
                            return;
                        }

                        // Even when the local read fails, a connected device still requests the
                        // server copy, whose stored result starts another read.
                        LogUtils.Jacob("queryLocalRecipeEntity onError " );
                        if (NetUtils.isNetworkConnected(DeviceApplication.getInstance())) {
                            requestIfNeeded(updateAllowed);
                        } else {
                            view.refreshRecipe();
                        }
                    }
                });
    }

    /**
     * Deletes the locally stored recipe; does nothing before the recipe is loaded.
     */
    public void releaseResources() {
        deleteLocalRecipe();
    }

    /**
     * Callers pass updateAllowed, so force is false once that flag is cleared; requestRecipeUpdate
     * checks the flag again.
     */
    public void requestIfNeeded(boolean force) {
        if (!force) {
            return;
        }
        requestRecipeUpdate();
    }

    public long getServingSizeId() {
        return servingSizeId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getRecipeId() {
        return recipeId;
    }

    /**
     * Updates the cached entity and persists the flag by translation id; needs a loaded recipe.
     */
    public void onDownloadChanged(boolean downloaded) {
        recipe.setDownloaded(downloaded ? 1 : 0);

        Long recipeId = recipe.getTranslationId();
        saveDownloaded(recipeId, downloaded);
    }

    /**
     * Does nothing until loadServingSizes has stored a non-empty list.
     */
    public void showServingSizes() {
        if (servingSizes == null || servingSizes.isEmpty()) {
            return;
        }

        view.showServingSizes(servingSizeId, servingSizes);
    }

    public void cancelDownload() {
        RecipeDownloadManager.getInstance().stopRecipeDownload(recipe);
    }

    /**
     * Same effect as setActive(false).
     */
    public void detach() {
        this.active = false;
    }

    public void openRecipe() {
        if (!active || recipe == null) { // detached or not loaded
            return;
        }

        view.showRecipeDetail(recipe);
    }

    public void shareRecipe() {
        if (!active || recipe == null) { // detached or not loaded
            return;
        }

        view.showMessage(recipe.getName(), recipe.getUrl());
    }

    /**
     * Like cancelDownload, acts on the recipe cached by queryLocalRecipe rather than on an id.
     */
    public void startDownload() {
        RecipeDownloadManager.getInstance().prepareRecipe(recipe);
    }

}
