/*
 * Shows the recipes whose ids arrive in the fragment arguments under "key_new_recipe_updated".
 * initViews reads that id array, and bindContentView then looks up the list, empty and loading
 * views, registers the list with the base class, wires the listeners and calls loadNewRecipes.
 * loadNewRecipes relies on recipeIds already being set when bindContentView runs. The details
 * query runs on the io scheduler and its result reaches showRecipes on the main thread, which
 * shows either the list or the empty layout.
 */
package com.velronex.device.fragments.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.audio.CookingSoundPlayer;
import app.download.LocalDataManager;
import app.recipe.query.RecipeDetailsByIdsQuery;

import com.velronex.device.fragments.base.RecipeProcessFragment;
import com.velronex.device.interfaces.OnItemCheckListener;
import com.velronex.device.interfaces.OnRecipeClickListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.RecipeRecyclerView;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.utils.UserManager;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class NewRecipesUpdatedFragment extends RecipeProcessFragment {
	private LinearLayout emptyLayout;
	private RecipeRecyclerView recyclerView;
	private RelativeLayout loadingLayout;
	/**
	 * Ids to show. Null or empty means no query is started and the view visibilities are left as
	 * the layout sets them.
	 */
	private long[] recipeIds;

	private void initRecipeListeners() {
		recyclerView.setOnRecipeClickListener(new OnRecipeClickListener() {

			@Override
			public void onClick(int position, RecyclerRecipeEntity recipe) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("key_cook_recipe_list_item", recipe);
				// The tapped recipe is passed on under the same bundle key that the favorite and
				// history lists use when they open fragment 304.
				presenter.openFragmentById(304, bundle, false);
			}
		});

		recyclerView.setOnRecipeCheckListener(new OnItemCheckListener<RecyclerRecipeEntity>() {
			@Override
			public void onChanged(int position, boolean isChecked, RecyclerRecipeEntity data) {
				// Ignores position and isChecked and hands the recipe to the base class's
				// loadRecipe.
				loadRecipe(data);
			}
		});

	}

	private void loadNewRecipes() {
		// Returns before the loading layout is shown, so an empty id list never turns the loading
		// animation on.
		if (recipeIds == null || recipeIds.length <= 0) {
			return;
		}
		loadingLayout.setVisibility(View.VISIBLE);

		// subscribeOn moves the query to the io scheduler wherever it sits in the chain, and
		// observeOn delivers onNext on the main thread, where the views may be touched.
		Observable.create(new RecipeDetailsByIdsQuery(recipeIds, LocalDataManager.getInstance().getLanguage(),
				UserManager.getInstance().getUserId()))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<List<RecyclerRecipeEntity>>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {

					}

					@Override
					public void onNext(@NonNull List<RecyclerRecipeEntity> recipeList) {
						// The loading layout is hidden only here, when a result arrives; onError
						// and onComplete do nothing.
						loadingLayout.setVisibility(View.GONE);
						showRecipes(recipeList);
					}

					@Override
					public void onError(@NonNull Throwable t) {

					}

					@Override
					public void onComplete() {

					}


				});
	}

	private void showRecipes(List<RecyclerRecipeEntity> recipeList) {
		// A null or empty result shows the empty layout and hides the list.
		if (recipeList != null && recipeList.size() > 0) {
			recyclerView.setRecipes(recipeList, true);
			recyclerView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_new_recipes_updated;
	}

	@Override
	protected boolean isContentAddedToRoot() {
		return false;
	}

	@Override
	protected void onTitleViewReady(TitleView titleView) {
		titleView.setViewType(3);
		titleView.setTitleString(getString(com.dalrodor.library.auth.R.string.new_recipes).toUpperCase());
		titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
		titleView.setOnTitleLeftBtnClickListener(new TitleView.OnTitleLeftBtnClickListener() {
			@Override
			public void onClickBack() {
				// Back resets the sound player before the presenter is released.
				CookingSoundPlayer.create(context).reset();
				releasePresenter();
			}
		});
	}

	@Override
	protected void initViews() {
		Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey("key_new_recipe_updated")) {
			// Without the key, recipeIds stays null and loadNewRecipes exits early.
			recipeIds = arguments.getLongArray("key_new_recipe_updated");
		}
	}


	@Override
	protected void bindContentView(View rootView) {
		super.bindContentView(rootView);
		recyclerView = (RecipeRecyclerView) rootView.findViewById(R.id.fragment_new_recipes_updated_recycler_view);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.fragment_new_recipes_updated_ll_no_new_recipes);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_new_recipes_updated_rl_loading_animation);
		addRecipeList(recyclerView);
		initRecipeListeners();
		// Called last because it uses loadingLayout, which is assigned just above.
		loadNewRecipes();
	}


}
