/*
 * Base fragment for screens that list recipes: it wires each registered RecipeTaskView's clicks to
 * the cook screen or a popup menu, and forwards download status updates from RecipeDownloadManager
 * to every registered view. The menu has three actions: the download branch, the loadRecipe path
 * that ends in a favorite toggle, and the weekly planner dialog. Network, storage and login checks
 * run before the server calls and the planner dialog, and show a dialog instead of continuing.
 * bindContentView must run before the planner action, because it creates the login helper.
 * onCreate and onDestroy register and remove the shared status listener.
 */
package com.velronex.device.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.device.core.account.flow.NavigationCallback;
import app.device.core.account.flow.FlowHelper;
import app.sync.WeeklyPlannerManager;
import app.recipe.download.RecipeTaskView;
import app.recipe.download.TaskStatusListener;
import app.recipe.download.RecipeDownloadManager;
import base.shared.app.data.favorite.FavoriteManager;
import app.download.LocalDataManager;
import app.download.RecipeResourceDownloader;
import app.recipe.query.RecipeExistenceQuery;
import app.net.api2.CookingApi;

import com.velronex.device.dialog.WeeklyPlannerMonthChangeDialog;
import com.velronex.device.entity.RequestRecipeUpdateEntity;
import com.velronex.device.entity.WeeklyPlannerRecipeValidEntity;
import com.velronex.device.widget.RecipeMenuPopupWindow;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.ServingSizeEntity;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.info.ServingSizeInfo;
import com.dalrodor.library.device.database.info.StepInfo;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.CountDownTimerUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.StorageUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Performs Recipe Process business logic base class
 */
abstract public class RecipeProcessFragment extends BaseFragment {
    /**
     * Built once, on the first planner request, and then reused; the builder is kept so that later
     * requests can swap in a new recipe entity.
     */
    private WeeklyPlannerMonthChangeDialog weeklyPlannerDialog;
    private WeeklyPlannerMonthChangeDialog.Builder weeklyPlannerDialogBuilder;

    /**
     * Created in bindContentView; showWeeklyPlannerDialog calls it when the device is not logged
     * in, so that action needs the view to be bound first.
     */
    private FlowHelper deviceLoginHelper;
    /**
     * Attached in bindContentView and passed to the login helper as its navigation callback;
     * released and set to null in onDestroy.
     */
    private NavigationCallback recipeLoader = new NavigationCallback();
    /**
     * Null whenever no menu exists: the dismiss listener clears it, so the next showRecipeMenu
     * builds a fresh popup.
     */
    private RecipeMenuPopupWindow recipeMenuPopup;
    /**
     * Every list registered through addRecipeList; each one receives every status update the
     * listener forwards.
     */
    private final List<RecipeTaskView> recipeViews = new ArrayList<>();
    /**
     * Registered with RecipeDownloadManager in onCreate and removed in onDestroy; it only forwards
     * to dispatchRecipeUpdate.
     */
    private final TaskStatusListener recipeUpdateListener = new TaskStatusListener() {
        @Override
        public void onStatusChanged(long recipeId, int status, int progress) {
            dispatchRecipeUpdate(recipeId, status, progress);
        }
    };

    /**
     * Builds the popup lazily, and a second call while it exists does nothing. Function 0 leads to
     * the download branch, 1 to loadRecipe and 2 to the weekly planner dialog.
     */
    private void createRecipeMenu() {
        if (recipeMenuPopup != null) return;
        recipeMenuPopup = new RecipeMenuPopupWindow(context, WRAP_CONTENT, WRAP_CONTENT);
        recipeMenuPopup.setOnDismissListener(() -> recipeMenuPopup = null);
        recipeMenuPopup.setOnItemClickListener((recipe, function) -> {
            switch (function) {
                case 0:
                    // A recipe that is already downloaded is reset rather than downloaded again;
                    // the storage and network checks apply only to a new download.
                    if (recipe.isDownloaded()) {
                        RecipeResourceDownloader.getInstance().resetDownload(recipe);
                    } else if (!StorageUtils.isSpaceEnough()) {
                        showStorageFullDialog();
                    } else if (!NetUtils.isNetworkConnected(context)) {
                        showErrorDialog(
                                getStringIfAdded(R.string.back).toUpperCase(),
                                getStringIfAdded(R.string.cannot_complete_request_because_there_is_a_network_issue));
                    } else if (recipe.getDefaultServingSizeId() == null
                            || ("video".equalsIgnoreCase(recipe.getMedia()) && TextUtils.isEmpty(recipe.getMediaArchiveUrl()))) {
                        // Without a default serving size, or for a video recipe with no archive
                        // URL, the full recipe is fetched from the server first; otherwise the
                        // list entity goes straight to prepareRecipe.
                        downloadRecipe(recipe);
                    } else {
                        RecipeDownloadManager.getInstance().prepareRecipe(recipe);
                    }
                    break;
                case 1:
                    loadRecipe(recipe);
                    break;
                case 2:
                    showWeeklyPlannerDialog(recipe);
                    break;
            }
        });
    }

    private void dismissRecipeMenu() {
        if (recipeMenuPopup != null) recipeMenuPopup.dismiss();
    }

    /**
     * Option 0 of the storage-full dialog opens fragment 409; no other option is handled here.
     */
    private void showStorageFullDialog() {
        component.getDialogManager().showStorageFullDialog(position -> {
            if (position == 0) {
                presenter.openFragmentById(409, null, false);
            }
        });
    }

    /**
     * Adds the recipe for the signed-in user on the chosen date; success shows a toast, and any
     * failure code shows the generic internet error dialog.
     */
    private void addToWeeklyPlanner(Long id, Calendar date) {
        WeeklyPlannerManager.getInstance().addPlanner(
                UserManager.getInstance().getUserId(), id, date, new WeeklyPlannerManager.PlannerCallback() {
                    @Override
                    public void onSuccess() {
                        component.getToastManager().showTopRightToast(context.getString(R.string.calendar_added_to_weekly_planner));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showErrorDialog(
                                getStringIfAdded(R.string.back).toUpperCase(),
                                getStringIfAdded(R.string.internet_error));
                    }
                }
        );
    }

    /**
     * Sends the same update to each registered list in the order they were registered; with no
     * lists registered it does nothing.
     */
    private void dispatchRecipeUpdate(long recipeId, int status, int code) {
        for (RecipeTaskView view : recipeViews) {
            view.onStatusChanged(recipeId, status, code);
        }
    }

    /**
     * The first button (index 0) opens fragment 405; no other index is handled here.
     */
    private void showErrorDialog(String buttonText, String content) {
        component.getDialogManager().showInternetErrorDialog(buttonText, content, index -> {
            if (index == 0) {
                Bundle args = new Bundle();
                args.putInt("key_navigation_back_fragment", getEventCode());
                presenter.openFragmentById(405, null, false);
            }
        });
    }

    /**
     * The checks run in order, network and then login, and the first failure returns without
     * building or showing the dialog.
     */
    private void showWeeklyPlannerDialog(RecyclerRecipeEntity entity) {
        // Check Internet
        if (!NetUtils.isNetworkConnected(context)) {
            showErrorDialog(getStringIfAdded(R.string.back).toUpperCase(),
                    getStringIfAdded(R.string.required_internet_content));
            return;
        }

        // Require a logged-in device
        if (!UserManager.getInstance().deviceIsLogin()) {
            deviceLoginHelper.startLogin();
            return;
        }

        // Create Dialog for first time
        if (weeklyPlannerDialog == null) {
            // The dialog is built only once; its listener adds whatever recipe the dialog reports
            // back, not the entity captured here.
            weeklyPlannerDialogBuilder = new WeeklyPlannerMonthChangeDialog.Builder(context, 1, new WeeklyPlannerRecipeValidEntity(entity));
            weeklyPlannerDialogBuilder.setListener(new WeeklyPlannerMonthChangeDialog.DateSelectListener() {
                @Override
                public void onDateSelected(Calendar selectedDate, WeeklyPlannerRecipeValidEntity recipe) {
                    addToWeeklyPlanner(recipe.getRecipeId(), selectedDate);
                }
            });
            weeklyPlannerDialog = weeklyPlannerDialogBuilder.build();
        }

        // Runs on every call, including the first, so the reused dialog's builder carries the
        // recipe the menu was opened for.
        weeklyPlannerDialogBuilder.setEntity(new WeeklyPlannerRecipeValidEntity(entity));
        weeklyPlannerDialog.show();
    }

    /**
     * Flips the favorite state from the entity's current flag, shows a toast and updates
     * FavoriteManager. It then dispatches status 12 (removal) or 11 (addition) with progress -1
     * for the translation id.
     */
    private void toggleFavorite(RecyclerRecipeEntity recipe) {
        if (recipe.isFavorite()) {
            // Remove from favorites
            LogUtils.Jacob("unfavorite id is --" + recipe.getTranslationId());
            component.getToastManager().showCustomToast(R.drawable.lib_res_svg_placeholder_done, getStringIfAdded(R.string.remove_favourite));
            FavoriteManager.getInstance().removeFavorite(recipe);
            recipe.setFavoriteId(0L);
            RecipeDownloadManager.getInstance().dispatchStatus(recipe.getTranslationId(), 12, -1);
        } else {
            // Add to favorites
            component.getToastManager().showCustomToast(R.drawable.lib_res_svg_placeholder_done, getStringIfAdded(R.string.add_to_favourites));
            FavoriteManager.getInstance().addFavorite(recipe);
            RecipeDownloadManager.getInstance().dispatchStatus(recipe.getTranslationId(), 11, -1);
        }
    }

    /**
     * Fetches the latest recipe by id, copies it into the entity and local storage, then toggles
     * the favorite. A server failure still toggles, but a response with no recipe does not toggle
     * at all.
     */
    private void refreshRecipe(RecyclerRecipeEntity recipe) {
        // Check Internet
        if (!NetUtils.isNetworkConnected(context)) {
            showErrorDialog(getStringIfAdded(R.string.back).toUpperCase(),
                    getStringIfAdded(R.string.required_internet_content));
            // Without a network the favorite is not toggled, but status 12 is still dispatched for
            // the translation id.
            RecipeDownloadManager.getInstance()
                    .dispatchStatus(recipe.getTranslationId(), 12, -1);
            return;
        }
        CookingApi.updateRecipe(recipe.getId(), new OnCallBack<RequestRecipeUpdateEntity>() {
            @Override
            public void onResponse(String msg, RequestRecipeUpdateEntity entity) {
                RecipeInfo info = entity.getRecipe();
                if (info == null) {
                    return;
                }
                LocalDataManager.getInstance().updateRecipeInfoAsync(info);
                recipe.setId(info.getId());
                recipe.setDefaultServingSizeId(recipe.getDefaultServingSizeId());
                // The entity is refreshed in place, so toggleFavorite below reads the server's
                // fields.
                recipe.fromModel(info.toModel());
                toggleFavorite(recipe);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                toggleFavorite(recipe);
            }
        });
    }

    /**
     * Fetches the full recipe, stores it, and builds serving sizes with their steps on the list
     * entity. It then hands prepareRecipe a RecipeEntity built from the server data, not the list
     * entity. A failure does nothing.
     */
    private void downloadRecipe(RecyclerRecipeEntity recipe) {
        // Check Internet
        if (!NetUtils.isNetworkConnected(context)) {
            showErrorDialog(getStringIfAdded(R.string.back).toUpperCase(),
                    getStringIfAdded(R.string.required_internet_content));
            return;
        }
        CookingApi.updateRecipe(recipe.getId(), new OnCallBack<RequestRecipeUpdateEntity>() {
            @Override
            public void onResponse(String msg, RequestRecipeUpdateEntity entity) {

                RecipeInfo info = entity.getRecipe();
                if (info == null) {
                    return;
                }
                LocalDataManager.getInstance().updateRecipeInfoAsync(info);
                // ServingSize
                if (info.getServingSizes() != null && !info.getServingSizes().isEmpty()) {
                    // Each serving size is keyed to the recipe id, and each step to both the
                    // recipe id and its serving size id. Serving sizes without steps get no step
                    // list, and with no serving sizes the entity's existing list is left as it is.
                    List<ServingSizeEntity> servingSizeEntityList = new ArrayList<>();
                    ServingSizeEntity servingSizeEntity;
                    List<StepEntity> stepEntityList;
                    for (ServingSizeInfo servingSizeInfo : info.getServingSizes()) {
                        servingSizeEntity = new ServingSizeEntity(servingSizeInfo.toModel(info.getId()));
                        //step
                        if (servingSizeInfo.getSteps() != null && !servingSizeInfo.getSteps().isEmpty()) {
                            stepEntityList = new ArrayList<>();
                            for (StepInfo step : servingSizeInfo.getSteps()) {
                                stepEntityList.add(new StepEntity(step.toModel(info.getId(), servingSizeInfo.getId())));
                            }
                            servingSizeEntity.setStepList(stepEntityList);
                        }
                        servingSizeEntityList.add(servingSizeEntity);
                    }
                    LogUtils.Jacob("servingSizeEntityList: "+servingSizeEntityList);
                    recipe.setServingSizes(servingSizeEntityList);
                }
                // Runs whether or not serving sizes were present.
                RecipeDownloadManager.getInstance().prepareRecipe(new RecipeEntity(info.toModel()));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    /**
     * Passes the whole list entity to fragment 304 under key_cook_recipe_list_item.
     */
    private void openCookRecipe(RecyclerRecipeEntity recipe) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_cook_recipe_list_item", recipe);
        presenter.openFragmentById(304, bundle, false);
    }

    @Override
    protected void bindContentView(View rootView) {
        // Attaches using the rootView field rather than the parameter; the login helper created
        // next uses this loader as its callback.
        recipeLoader.attach(getActivity(), this, this.rootView, component);
        deviceLoginHelper = new FlowHelper(getActivity(), this, recipeLoader);
    }

    /**
     * Only the view and the recipe are used: the popup is created if needed and anchored to v.
     */
    protected void showRecipeMenu(View v, RecyclerRecipeEntity recipe, boolean isInLocal, boolean isInFavorite) {
        createRecipeMenu();
        recipeMenuPopup.showMenu(v, recipe);
    }

    /**
     * Registers a list: clicks open the cook screen, menu clicks show the popup, scrolling hides
     * an open popup, and the list joins recipeViews for status updates. Clicks that arrive while
     * the fragment is hidden are ignored.
     */
    protected void addRecipeList(RecipeTaskView task) {
        task.setOnRecipeClickListener((position, recipe) -> {
            if (isHidden()) return;
            openCookRecipe(recipe);
        });
        task.setOnRecipeMenuClickListener((v, position, recipe) -> {
            if (isHidden()) return;
            showRecipeMenu(v, recipe, recipe.isDownloaded(), recipe.isFavorite());
        });
        task.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recipeMenuPopup != null && recipeMenuPopup.isShowing()) {
                    recipeMenuPopup.dismiss();
                }
            }
        });
        recipeViews.add(task);
    }

    /**
     * A recipe missing an id, a translation id (null or 0) or a last-updated time goes to the
     * server first. For example, an entity with translation id 0 skips the local check.
     */
    protected void loadRecipe(RecyclerRecipeEntity recipe) {
        if (recipe.getId() == null || recipe.getId() == 0
                || recipe.getTranslationId() == null || recipe.getTranslationId() == 0
                || TextUtils.isEmpty(recipe.getLastUpdated())) {
            refreshRecipe(recipe);
        } else {
            // The existence check runs in the background; a locally stored recipe is toggled
            // directly, otherwise refreshRecipe fetches it and then toggles.
            // Refresh from the server when the local check returns false
            RxHelper.single(new RecipeExistenceQuery(
                    new long[]{recipe.getId()},
                    LocalDataManager.getInstance().getLanguage(),
                    UserManager.getInstance().getUserId()
            ), new RxHelper.BaseSingleObserver<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    // When the recipe is not stored locally, refreshRecipe toggles the favorite.
                    if (value) {
                        toggleFavorite(recipe);
                        return;
                    }
                    refreshRecipe(recipe);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so the singleton stops calling into a destroyed
        // fragment.
        RecipeDownloadManager.getInstance().addListener(recipeUpdateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With both references dropped, a later planner request would build a new dialog and a new
        // builder.
        if (weeklyPlannerDialogBuilder != null) {
            weeklyPlannerDialogBuilder = null;
        }
        if (weeklyPlannerDialog != null) {
            weeklyPlannerDialog = null;
        }
        if (deviceLoginHelper != null) {
            deviceLoginHelper.release();
        }
        if (recipeLoader != null) {
            recipeLoader.release();
            recipeLoader = null;
        }
        RecipeDownloadManager.getInstance().removeListener(recipeUpdateListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A popup still open when the fragment is hidden is dismissed after 500 ms.
        // dismissRecipeMenu checks for null again because the popup may already have been
        // dismissed and cleared by then.
        if (hidden && recipeMenuPopup != null && recipeMenuPopup.isShowing()) {
            CountDownTimerUtils.getCountDownTimer()
                    .setMillisInFuture(500L)
                    .setFinishDelegate(this::dismissRecipeMenu)
                    .start();
        }
    }
}
