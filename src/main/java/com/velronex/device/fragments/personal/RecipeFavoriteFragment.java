/*
 * Shows the user's favorite recipes and keeps them in step with the server bookmarks.
 * bindContentView loads the local favorites and then calls syncBookmarks, which, when logged in,
 * uploads any pending local changes or, if there are none, fetches the server list. Either server
 * answer goes through toBookmarks and saveBookmarks, which reloads the list and updates
 * FavoriteManager. The title switches between a view mode and an edit mode. Edit mode turns taps
 * into selection toggles, and a confirmed delete marks the selected ids with status 2 before
 * reloading and syncing again.
 */
package com.velronex.device.fragments.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.audio.CookingSoundPlayer;
import app.download.LocalDataManager;
import app.recipe.download.RecipeDownloadManager;
import base.shared.app.data.favorite.FavoriteManager;
import app.recipe.query.FavoriteRecipeQuery;
import app.recipe.query.FavoriteRestoreTask;
import app.recipe.query.FavoriteSyncQuery;
import app.net.BookmarkApi;

import com.velronex.device.entity.BookmarkEntity;
import com.dalrodor.library.net.entity.BookmarkListEntity;
import com.velronex.device.fragments.base.RecipeProcessFragment;
import com.velronex.device.interfaces.OnItemCheckListener;
import com.velronex.device.net.model.BookmarkSyncModel;
import com.velronex.device.widget.RecipeRecyclerView;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.rx.RxHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RecipeFavoriteFragment extends RecipeProcessFragment {
	private LinearLayout emptyLayout;
	private CommonTextView tipsText;
	private ImageView loadingImage;
	private RecipeRecyclerView recyclerView;

	private void removeSelectedFavorites() {
		// Each selected id is marked with favorite status 2 for the current user and flagged as
		// not favorite locally.
		List<Observable<?>> removals = new ArrayList<>();
		// Ids come from the rows selected in edit mode. confirmRemove only runs when at least one
		// is selected.
		for (Long favoriteRecipeId : recyclerView.getSelectedIds()) {
			LocalDataManager cacheManager = LocalDataManager.getInstance();
			removals.add(cacheManager.updateFavoriteStatus(UserManager.getInstance().getUserId(), favoriteRecipeId,
					2));
			// The local favorite flag is cleared immediately. The status updates are only
			// collected here and run later through concat.
			cacheManager.updateFavorite(favoriteRecipeId, false);
		}
		// The title goes back to view mode before the status writes finish.
		showViewModeTitle();
		// Syncs once the status updates are written, so the pending removals are part of what
		// gets pushed to the server.
		RxHelper.start(Observable.<Object>concat(removals), new RxHelper.BaseObserver<Object>() {
			@Override
			public void onNext(Object o) {
			}

			@Override
			public void onComplete() {
				// concat runs the updates one after another, so this reload and sync happen only
				// once every update has completed.
				loadFavorites();
				syncBookmarks();
			}
		});
		// The toast is shown at once, without waiting for the writes.
		component.getToastManager().showCustomToast(R.drawable.lib_res_svg_placeholder_done, getStringIfAdded(R.string.favourite_removed));
		// The list still holds the removed rows at this point; they disappear when loadFavorites
		// replaces the list after the writes.
		updateEmptyState();
		recyclerView.exitEditMode();
	}

	private void confirmRemove() {
		recyclerView.destroyDrawingCache();
		// Only answer 0 removes the selection and restores the left button. Any other answer does
		// nothing here.
		component.getDialogManager().showConfirmDialog(
				getStringIfAdded(R.string.favourite_are_you_sure_content),
				which -> {
					if (which == 0) {
						removeSelectedFavorites();
						setLeftButtonVisible(false);
					}
				});
		// Runs as soon as the dialog is shown, so the left title area stays hidden while the user
		// decides.
		setLeftButtonVisible(true);

	}

	private void setupListeners() {
		recyclerView.setOnRecipeClickListener((position, recipe) -> {
			// In normal mode a tap opens the recipe. In edit mode it toggles the row's selection
			// and refreshes the delete button.
			if (recyclerView.isNormalMode()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("key_cook_recipe_list_item", recipe);
				presenter.openFragmentById(304, bundle, false);
			} else {
				recipe.setSelect(!recipe.isSelect());
				recyclerView.notifyRecipeChanged(position);
				updateRightButton();
			}

		});

		recyclerView.setOnRecipeCheckListener((OnItemCheckListener<RecyclerRecipeEntity>) (position, isChecked, data) -> {
			if (recyclerView.isNormalMode()) {
				// In normal mode only unchecking has an effect: the row is removed from the list
				// and from FavoriteManager at once. Checking does nothing.
				if (!isChecked) {
					component.getToastManager().showCustomToast(R.drawable.lib_res_svg_placeholder_done,
							getStringIfAdded(R.string.remove_favourite));
					recyclerView.removeRecipe(data);
					FavoriteManager.getInstance().removeFavorite(data);
					updateEmptyState();
					RecipeDownloadManager.getInstance().dispatchStatus(data.getTranslationId(), 12, -1);
				}
			} else {
				data.setSelect(!data.isSelect());
				recyclerView.notifyRecipeChanged(position);
				updateRightButton();
			}
		});

		recyclerView.setOnRecipeMenuClickListener((v, position, recipe) -> {
			// Menu clicks are ignored while the fragment is hidden.
			if (isHidden()) {
				return;
			}

			if (recyclerView.isEditMode()) {
				recipe.setSelect(!recipe.isSelect());
				recyclerView.notifyRecipeChanged(position);
				updateRightButton();
			} else {
				showRecipeMenu(v, recipe, recipe.isDownloaded(), recipe.isFavorite());
			}

		});

	}

	/**
	 * Replaces the whole list with the favorites stored for the current user and language. Errors
	 * are ignored, so the list keeps its previous content. It is called on bind, after removals,
	 * after a bookmark restore and when the fragment is shown again.
	 */
	private void loadFavorites() {
		LocalDataManager cacheManager = LocalDataManager.getInstance();
		Observable.create(new FavoriteRecipeQuery(cacheManager.getLanguage(), UserManager.getInstance().getUserId()))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<List<RecyclerRecipeEntity>>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(List<RecyclerRecipeEntity> entities) {
						showFavorites(entities);
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	private void syncBookmarks() {
		// Without a login only the local favorites are shown.
		if (!UserManager.getInstance().deviceIsLogin()) {
			return;
		}
		// The id is read once and passed through upload or fetch into saveBookmarks, so the whole
		// chain works for the same user.
		long userId = UserManager.getInstance().getUserId();
		Observable.create(new FavoriteSyncQuery(userId))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<List<BookmarkSyncModel.Request>>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(List<BookmarkSyncModel.Request> requests) {
						// Push pending local changes if any, otherwise pull the server list
						if (requests != null && requests.size() > 0) {
							uploadBookmarks(userId, requests);
						} else {
							fetchBookmarks(userId);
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

	private void updateRightButton() {
		// The delete button is enabled only while at least one row is selected.
		if (recyclerView.hasSelected()) {
			titleView.setRightButton1Enable(true);
		} else {
			titleView.setRightButton1Enable(false);
		}
	}

	/**
	 * The loading image is hidden on the first result. With zero items, the list is made INVISIBLE
	 * and the right title area is hidden, so Edit is not offered on an empty list.
	 */
	private void updateEmptyState() {
		loadingImage.setVisibility(View.GONE);
		if (0 == recyclerView.getItemCount()) {
			emptyLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.INVISIBLE);
			titleView.setRightLLVisible(View.INVISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			titleView.setRightLLVisible(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	private void showEditModeTitle() {
		// Edit-mode title (view type 9). Its right button deletes the selection, and right2 cancels
		// back to the view-mode title.
		titleView.setViewType(9);
		titleView.setTitleString(getString(R.string.personal_starred_recipes).toUpperCase());
		titleView.setOnTitleRightBtnClickListener(new TitleView.OnTitleRightBtnClickListener() {

			@Override
			public void onClickRight() {
				// Delete with nothing selected is ignored.
				if (recyclerView.hasSelected()) {
					confirmRemove();
				}
			}

			@Override
			public void onClickRight2() {
				// Cancel restores the left button, the view-mode title and normal mode, then
				// refreshes the button and empty state.
				setLeftButtonVisible(false);
				showViewModeTitle();
				recyclerView.exitEditMode();
				updateRightButton();
				updateEmptyState();
			}
		});
		updateRightButton();
	}


	/**
	 * The bookmarks of a server answer as the entities the local store takes (null stays null).
	 */
	private static List<BookmarkEntity> toBookmarks(List<BookmarkListEntity.BookmarkEntity> served) {
		if (served == null) {
			return null;
		}
		// One entity is built for each served item, carrying only its translation id and
		// last-updated value.
		List<BookmarkEntity> bookmarks = new java.util.ArrayList<>();
		for (BookmarkListEntity.BookmarkEntity item : served) {
			BookmarkEntity bookmark = new BookmarkEntity();
			bookmark.setTranslationId(item.getTranslationId());
			bookmark.setLastUpdated(item.getLastUpdated());
			bookmarks.add(bookmark);
		}
		return bookmarks;
	}

	/**
	 * Writes the bookmarks for the user in the background. Only once that completes is the list
	 * reloaded and FavoriteManager given the same list, which may be null.
	 */
	private void saveBookmarks(long userId, List<BookmarkEntity> bookmarks) {
		Observable.create(new FavoriteRestoreTask(userId, bookmarks))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<Void>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(Void aVoid) {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {
						loadFavorites();
						FavoriteManager.getInstance().updateBookmarks(bookmarks);
					}
				});
	}

	private void showViewModeTitle() {
		// The right title area starts hidden and becomes visible through updateEmptyState once
		// there are items.
		titleView.setViewType(4);
		titleView.setTitleString(getString(R.string.personal_starred_recipes).toUpperCase());
		titleView.setLeftImgRes(R.drawable.lib_res_svg_close_gray);
		titleView.setLeftBgRes(ContextCompat.getColor(context, R.color.lib_res_color_trans));
		titleView.setLeftLLWidth(ScreenUtils.dp2px(context, 66.0F));
		titleView.setRightTextSize(22);
		titleView.setRightTextString(getString(R.string.edit));
		titleView.setRightImgRes(R.drawable.lib_res_svg_edit);
		titleView.setRightBgRes(ContextCompat.getColor(context, R.color.lib_res_color_trans));
		titleView.setRightTextColor(ContextCompat.getColor(context, R.color.lib_res_color_text_red_b61e39));
		titleView.setRightTextBgRes(ContextCompat.getColor(context, R.color.lib_res_color_trans));
		titleView.setRightTextStyle(13);
		titleView.setOnTitleLeftBtnClickListener(() -> {
			CookingSoundPlayer.create(context).reset();
			releasePresenter();
		});
		titleView.setOnTitleRightBtnClickListener(new TitleView.OnTitleRightBtnClickListener() {
			@Override
			public void onClickRight() {
				showEditModeTitle();
				setLeftButtonVisible(true);
				recyclerView.enterEditMode();
			}

			@Override
			public void onClickRight2() {
				showViewModeTitle();
			}
		});
		titleView.setRightLLVisible(View.INVISIBLE);
	}

	private void fetchBookmarks(long userId) {
		// A failed fetch is ignored, and the list keeps its local content.
		BookmarkApi.fetchBookmarks(new OnCallBack<BookmarkListEntity>() {
			@Override
			public void onResponse(String msg, BookmarkListEntity entity) {
				// A null bookmark list from the server becomes null for saveBookmarks.
				saveBookmarks(userId, toBookmarks(entity.getBookmarks()));
			}

			@Override
			public void onFailure(int code, String msg) {

			}
		});
	}

	private void uploadBookmarks(long userId, List<BookmarkSyncModel.Request> requests) {
		BookmarkApi.syncBookmarks(requests, new OnCallBack<BookmarkListEntity>() {
			@Override
			public void onResponse(String msg, BookmarkListEntity entity) {
				// The server's reply after the upload is saved the same way as a plain fetch.
				saveBookmarks(userId, toBookmarks(entity.getBookmarks()));
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}

	private void initViews(View rootView) {
		emptyLayout = (LinearLayout) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_favourite_ll_no_search_history);
		tipsText = (CommonTextView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_favourite_tv_tips);
		tipsText.setText(getStringIfAdded(R.string.no_favourite_recipes_yet));
		loadingImage = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_favourite_img_loading);
	}

	private void initRecycler(View rootView) {
		recyclerView = (RecipeRecyclerView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_favourite_recycler_view);
		addRecipeList(recyclerView);
	}

	/**
	 * The flag is inverted: true makes the left title area INVISIBLE, and false makes it VISIBLE.
	 */
	private void setLeftButtonVisible(boolean isVisible) {
		if (isVisible) {
			titleView.setLeftLLVisible(View.INVISIBLE);
		} else {
			titleView.setLeftLLVisible(View.VISIBLE);
		}

	}

	private void showFavorites(List<RecyclerRecipeEntity> recipeList) {
		recyclerView.setRecipes(recipeList, true);
		updateEmptyState();
	}

	@Override
	protected int getLayoutId() {
		return com.velronex.device.mc30.R.layout.fragment_recipe_favourite;
	}

	@Override
	protected boolean isContentAddedToRoot() {
		return false;
	}

	@Override
	protected void onTitleViewReady(TitleView titleView) {
		showViewModeTitle();
	}

	@Override
	protected void bindContentView(View rootView) {
		// Views and the list are looked up before the listeners are set. The local list loads
		// before the sync, so something is shown while the server is contacted.
		super.bindContentView(rootView);
		initViews(rootView);
		initRecycler(rootView);
		setupListeners();
		loadFavorites();
		syncBookmarks();
	}

	@Override
	protected void loadRecipe(RecyclerRecipeEntity recipe) {
		// A favorite recipe is taken out of this list before the base class handles it, and the
		// empty state is then updated.
		if (recipe.isFavorite()) {
			recyclerView.removeRecipe(recipe);
		}
		super.loadRecipe(recipe);
		updateEmptyState();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again reloads only the local favorites, without a sync.
		if (!hidden) {
			loadFavorites();
		}
	}

}
