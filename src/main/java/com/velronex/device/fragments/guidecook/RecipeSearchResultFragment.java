/*
 * Shows results for a keyword passed in the fragment arguments, along with a recipe list when one
 * was passed in. Without a list it runs a local search. An empty list or empty local search
 * switches to a no-result view whose horizontal row is filled with welcome recommendations when
 * online, looked up locally by id, or with local recommendations otherwise. loadState records
 * which load last delivered data, and reloadRecipes repeats that load each time the fragment is
 * shown again. Checking a recipe in either list hands it to the inherited loadRecipe.
 */
package com.velronex.device.fragments.guidecook;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.audio.CookingSoundPlayer;
import app.download.LocalDataManager;
import app.recipe.query.RecipeDetailsByIdsQuery;
import app.recipe.query.RecipeSearchQuery;
import app.device.core.data.query.RecommendRecipesQuery;
import app.device.core.data.state.RecipeStateManager;
import app.net.api2.CookingApi;

import com.velronex.device.entity.RequestRecipeEntityList;
import com.velronex.device.entity.WelcomeRecipeEntity;
import com.velronex.device.entity.WelcomeRecipeListEntity;
import com.velronex.device.fragments.base.RecipeProcessFragment;
import com.velronex.device.interfaces.OnGuidedCookingListener;
import com.velronex.device.interfaces.OnItemCheckListener;
import com.velronex.device.widget.RecipeHorizontalRecyclerView;
import com.velronex.device.widget.RecipeRecyclerView;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.rx.RxHelper;


import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RecipeSearchResultFragment extends RecipeProcessFragment implements OnGuidedCookingListener.RecipeDataListener {
    private RecipeRecyclerView recipeRecyclerView;
    private TextView resultTextView;
    private TextView noResultText;

    private LinearLayout resultLayout;
    private LinearLayout recommendLayout;
    private LinearLayout noResultLayout;
    private RecipeHorizontalRecyclerView horizontalRecyclerView;

    private String searchKeyword;
    /**
     * Results in the main list; null until the arguments or a load supply it, and returned as is
     * by getRecipeList.
     */
    private List<RecyclerRecipeEntity> recipeList;
    private TextView resultCountText;

    /**
     * Stays 0 until a load delivers data, so reloadRecipes does nothing before then; 1 local
     * search, 2 local recommendations, 3 online search, 4 welcome recipes by id.
     */
    private int loadState;

    /**
     * Kept only from a non-empty response, so state 4 can rebuild the id lookup without another
     * network call.
     */
    private List<WelcomeRecipeEntity> welcomeRecipes;

    @Override
    protected void initViews() {
        // Either key may be missing, leaving searchKeyword or recipeList null; the list is cast
        // unchecked from the stored Serializable.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_search_key")) {
                searchKeyword = bundle.getString("key_search_key");
            }
            if (bundle.containsKey("key_cook_recipe_list")) {
                recipeList = (List<RecyclerRecipeEntity>) bundle.getSerializable("key_cook_recipe_list");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return com.velronex.device.mc30.R.layout.fragment_recipe_search_result;
    }

    @Override
    protected boolean isContentAddedToRoot() {
        return false;
    }

    // reloads the data of the last successful load
    protected void reloadRecipes() {
        // State 3 repeats the online search, which keeps the list already shown when the new
        // result is empty or the request fails.
        if (loadState == 3) {
            searchRecipesOnline(searchKeyword);
        } else if (loadState == 1) {
            loadLocalRecipes();
        } else if (loadState == 2) {
            loadRecommendRecipes();
        } else if (loadState == 4) {
            // State 4 reloads only while cached welcome entries exist.
            if (welcomeRecipes != null && welcomeRecipes.size() > 0) {
                loadRecipesFromWelcome(welcomeRecipes);
            }
        }
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        super.onTitleViewReady(titleView);

        titleView.setViewType(3);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setBackgroundColor(ContextCompat.getColor(context, com.dalrodor.library.auth.R.color.lib_res_color_gray_f8f8f8));
        titleView.setTitleString(context.getString(com.dalrodor.library.auth.R.string.search_results));
        // The back button resets the sound player and then releases the presenter, the same calls
        // as the close icon on the search screen.
        titleView.setOnTitleLeftBtnClickListener(() -> {
            CookingSoundPlayer.create(context).reset();
            releasePresenter();
        });
    }

    @Override
    protected void bindContentView(View contentView) {
        super.bindContentView(contentView);

        recipeRecyclerView = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_search_result_recipe_recycler);

        horizontalRecyclerView = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_search_result_recipe_horizontal);

        resultTextView = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_search_result_tv_result);
        // Shows the keyword in the header; null if the arguments lacked it.
        resultTextView.setText(searchKeyword);
        resultCountText = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_search_result_tv_result_count);
        resultLayout = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_search_result_ll_result);

        recommendLayout = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_search_result_ll_recommend);
        noResultText = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_search_result_tv_no_result);
        noResultLayout = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_search_result_ll_no_result);

        // All views are looked up above because showNoResultTip and showInitialContent write to
        // them right away; setResultVisible, for one, touches every layout.
        showNoResultTip(contentView);

        setupRecyclerView();

        // Picks the initial content: null list means local search, empty means no-result,
        // otherwise results already fetched online (state 3).
        showInitialContent();

        RecipeStateManager.getInstance().update();
    }

    /**
     * Only the passed-in list sets loadState here; the local branch sets it later on success, and
     * the empty branch leaves it unchanged.
     */
    private void showInitialContent() {
        if (recipeList == null) {
            loadLocalRecipes();
        } else if (recipeList.isEmpty()) {
            showNoResult();
        } else {
            showResults();
            loadState = 3;
        }
    }

    /**
     * A click on a recommendation opens page 304 with the whole entity; a check sends it to
     * loadRecipe. This runs each time showNoResult is called.
     */
    private void setupHorizontalList() {
        horizontalRecyclerView.setOnRecipeClickListener((position, model) -> {
            CookingSoundPlayer.create(context).reset();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_cook_recipe_list_item", model);
            presenter.openFragmentById(304, bundle, false);
        });
        horizontalRecyclerView.setOnRecipeCheckListener((OnItemCheckListener<RecyclerRecipeEntity>) (position, checked, model) -> loadRecipe(model));
        addRecipeList(horizontalRecyclerView);
        // The source depends on connectivity at that moment: online tries welcome recommendations,
        // which fall back to local ones; offline goes to local ones directly.
        if (NetUtils.isNetworkConnected(context)) {
            loadWelcomeRecipes();
        } else {
            loadRecommendRecipes();
        }
    }

    /**
     * Registers the main list with the base class once per bind, before any load fills it, and
     * routes checked items to loadRecipe.
     */
    private void setupRecyclerView() {
        addRecipeList(recipeRecyclerView);
        recipeRecyclerView.setOnRecipeCheckListener((OnItemCheckListener<RecyclerRecipeEntity>) (position, checked, model) -> loadRecipe(model));
    }

    private void loadWelcomeRecipes() {
        long userId = UserManager.getInstance().getUserId();
        // Requests up to 10 welcome recommendations. The results are cached only when non-empty,
        // for the reload in reloadRecipes.
        CookingApi.getWelcomeRecommendations(userId, 10, new OnCallBack<WelcomeRecipeListEntity>() {
            @Override
            public void onResponse(String tag, WelcomeRecipeListEntity welcomeRecipeListEntity) {
                if (welcomeRecipeListEntity != null && welcomeRecipeListEntity.getResults() != null && !welcomeRecipeListEntity.getResults().isEmpty()) {
                    welcomeRecipes = welcomeRecipeListEntity.getResults();
                    loadRecipesFromWelcome(welcomeRecipeListEntity.getResults());
                } else {
                    loadRecommendRecipes();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request falls back to local recommendations, just as an empty response
                // does.
                loadRecommendRecipes();
            }

        });
    }

    /**
     * Searches locally by language, user and keyword on an io thread and handles the result on the
     * main thread; errors are ignored.
     */
    private void loadLocalRecipes() {
        RecipeSearchQuery recommendRecipesQuery = new RecipeSearchQuery(LocalDataManager.getInstance().getLanguage(),
                UserManager.getInstance().getUserId(), searchKeyword);
        Observable.create(recommendRecipesQuery)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<RecyclerRecipeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<RecyclerRecipeEntity> recipeEntities) {
                        // An empty result shows the no-result view and leaves loadState unchanged,
                        // so a later reload does not repeat this search unless it was the last
                        // successful load.
                        if (recipeEntities.isEmpty()) {
                            showNoResult();
                        } else {
                            recipeList = recipeEntities;
                            loadState = 1;
                            showResults();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fills the horizontal row from the local recommendation query for the current language and
     * user, then marks state 2; errors leave the row unchanged.
     */
    private void loadRecommendRecipes() {
        RecommendRecipesQuery recommendRecipesQuery = new RecommendRecipesQuery(LocalDataManager.getInstance().getLanguage(),
                UserManager.getInstance().getUserId(), 10);
        Observable.create(recommendRecipesQuery)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<RecyclerRecipeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<RecyclerRecipeEntity> recyclerRecipeEntities) {
                        horizontalRecyclerView.setRecipes(recyclerRecipeEntities, true);
                        loadState = 2;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Looks up full recipe data for the welcome ids in the current language, shows them in the
     * horizontal row and marks state 4.
     */
    private void loadRecipesByIds(long[] ids) {
        RecipeDetailsByIdsQuery recipeDetailsByIdsQuery = new RecipeDetailsByIdsQuery(ids, LocalDataManager.getInstance().getLanguage(),
                UserManager.getInstance().getUserId());
        Observable.create(recipeDetailsByIdsQuery)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<RecyclerRecipeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<RecyclerRecipeEntity> recyclerRecipeEntities) {
                        horizontalRecyclerView.setRecipes(recyclerRecipeEntities, true);
                        loadState = 4;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Hides the main list, then sets up and fills the recommendation row.
     */
    private void showNoResult() {
        setResultVisible(false);
        setupHorizontalList();
    }

    /**
     * Needs a non-null recipeList; the count label shows its size as text, e.g. 12 recipes show
     * '12'.
     */
    private void showResults() {
        setResultVisible(true);
        resultCountText.setText("" + recipeList.size());
        recipeRecyclerView.setRecipes(recipeList, true);
    }

    /**
     * Pads the tip's trimmed text with one space on each side, e.g. 'Try again' becomes ' Try
     * again '.
     */
    private void showNoResultTip(View contentView) {
        CommonTextView noResultTip = contentView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_search_result_tv_no_result_tip);
        String tip = " " + noResultTip.getText().toString().trim() + " ";
        noResultTip.setText(tip);
    }

    /**
     * Used only for reloads: the response is merged with local data before display, and a failed
     * request is ignored.
     */
    private void searchRecipesOnline(String keyword) {
        CookingApi.searchRecipes(keyword, new OnCallBack<RequestRecipeEntityList>() {
            @Override
            public void onResponse(String tag, RequestRecipeEntityList requestRecipeEntityList) {
                RxHelper.start(LocalDataManager.getInstance().mergeLocalRecipes(requestRecipeEntityList.getRecipes()),
                        new RxHelper.BaseObserver<ArrayList<RecyclerRecipeEntity>>() {
                    @Override
                    public void onNext(@NonNull ArrayList<RecyclerRecipeEntity> result) {
                        // An empty merge returns early, so loadState and the list shown stay as
                        // before.
                        if (result.isEmpty()) {
                            return;
                        }
                        recipeList = result;
                        loadState = 3;
                        showResults();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Switches between two exclusive groups: the result header with the main list, or the
     * no-result message with the keyword and the recommendation row.
     */
    private void setResultVisible(boolean visible) {
        if (visible) {
            resultLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            recipeRecyclerView.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
            noResultText.setText(searchKeyword);
            recommendLayout.setVisibility(View.VISIBLE);
            recipeRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the ids in list order, e.g. three entries give a long[3]; both callers pass only
     * non-empty lists.
     */
    private void loadRecipesFromWelcome(List<WelcomeRecipeEntity> list) {
        long[] ids = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ids[i] = list.get(i).getId();
        }
        loadRecipesByIds(ids);
    }

    /**
     * Supplies RecipeDataListener with the current results, which may be null before any load.
     */
    @Override
    public List<RecyclerRecipeEntity> getRecipeList() {
        return recipeList;
    }

    /**
     * Repeats the last successful load each time the fragment becomes visible again; hiding
     * triggers nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reloadRecipes();
        }
    }
}
