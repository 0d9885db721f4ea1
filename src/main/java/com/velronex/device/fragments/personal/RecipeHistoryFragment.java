/*
 * Shows the user's cooking history, with the same view-mode and edit-mode title pattern as the
 * favorites list. bindContentView only looks up views and sets listeners. Data loads in onResume,
 * and in onHiddenChanged when the fragment is shown and added, both of which refresh
 * FavoriteManager and then call loadHistory. loadHistory shows the stored history at once and,
 * when online and logged in, asks CookHistoryManager to sync and then reads the history again. A
 * confirmed delete passes the selected ids to CookHistoryManager and reloads the list whether that
 * succeeds or fails.
 */
package com.velronex.device.fragments.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.audio.CookingSoundPlayer;
import app.download.LocalDataManager;
import base.shared.app.data.favorite.FavoriteManager;
import app.recipe.query.HistoryRecipeObservable;
import app.sync.CookHistoryManager;

import com.velronex.device.fragments.base.RecipeProcessFragment;
import com.velronex.device.interfaces.OnItemCheckListener;
import com.velronex.device.widget.RecipeHistoryRecyclerView;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.List;

public class RecipeHistoryFragment extends RecipeProcessFragment {
	private LinearLayout emptyLayout;
	private ImageView loadingImage;
	private RecipeHistoryRecyclerView recyclerView;


	private void removeSelectedHistory() {
		// The selected ids are read before the title and edit mode are reset below.
		List<Long> selectedList = recyclerView.getSelectedHistoryIds();
		showViewModeTitle();
		CookHistoryManager.getInstance().removeHistory(
				selectedList,
				UserManager.getInstance().getUserId(),
				new CookHistoryManager.SyncListener() {
					@Override
					public void onSuccess() {
						// Both outcomes reload, so the list shows whatever the store holds after
						// the attempt.
						fetchHistory();
					}

					@Override
					public void onFailure() {
						fetchHistory();
					}
				});
		// The toast does not wait for the removal result.
		component.getToastManager().showCustomToast(R.drawable.lib_res_svg_placeholder_done,
				getStringIfAdded(R.string.history_removed));
		recyclerView.exitEditMode();
	}

	private void confirmRemove() {
		recyclerView.destroyDrawingCache();
		component.getDialogManager().showConfirmDialog(
				getStringIfAdded(R.string.history_are_you_sure_content), which -> {
					// Only answer 0 deletes and restores the left button. The left area is hidden
					// as soon as the dialog opens.
					if (which == 0) {
						removeSelectedHistory();
						setLeftButtonVisible(false);
					}
				}
		);
		setLeftButtonVisible(true);

	}

	private void loadHistory() {
		// The stored history is shown first, so the list fills even when offline or not logged in;
		// the early returns only skip the sync.
		fetchHistory();
		if (!NetUtils.isNetworkConnected(context)) {
			LogUtils.Jacob("no network");
			return;
		}
		if (!UserManager.getInstance().deviceIsLogin()) {
			LogUtils.Jacob("no login");
			return;
		}
		CookHistoryManager manager = CookHistoryManager.getInstance();
		// fetchHistory is the sync callback, so the list is read again after syncing.
		manager.sync(this::fetchHistory);
	}


	private void updateRightButton() {
		titleView.setRightButton1Enable(recyclerView.hasSelected());
	}

	private void updateEmptyState() {
		loadingImage.setVisibility(View.GONE);
		// With zero items the list is made INVISIBLE and the right title area is hidden, so Edit
		// cannot be pressed.
		if (0 == recyclerView.getItemCount()) {
			emptyLayout.setVisibility(View.VISIBLE);
			titleView.setRightLLVisible(View.INVISIBLE);
			recyclerView.setVisibility(View.INVISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			titleView.setRightLLVisible(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}


	private void showEditModeTitle() {
		titleView.setViewType(9);
		titleView.setTitleString(getString(R.string.personal_cook_history).toUpperCase());
		titleView.setOnTitleRightBtnClickListener(new TitleView.OnTitleRightBtnClickListener() {
			@Override
			public void onClickRight() {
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

	private void showViewModeTitle() {
		titleView.setViewType(4);
		titleView.setTitleString(getString(R.string.personal_cook_history).toUpperCase());
		titleView.setLeftImgRes(R.drawable.lib_res_svg_close_gray);
		titleView.setLeftBgRes(ContextCompat.getColor(context, R.color.lib_res_color_trans));
		titleView.setLeftLLWidth(ScreenUtils.dp2px(context, 66.0F));
		titleView.setRightTextSize(22);
		titleView.setRightTextString(getString(R.string.edit));
		titleView.setRightImgRes(R.drawable.lib_res_svg_edit);
		titleView.setRightBgRes(ContextCompat.getColor(context, R.color.lib_res_color_trans));
		titleView.setRightTextColor(ContextCompat.getColor(context,
				R.color.lib_res_color_text_red_b61e39));
		titleView.setRightTextBgRes(ContextCompat.getColor(context, R.color.lib_res_color_trans));
		titleView.setRightTextStyle(13);
		// Back resets the sound player before the presenter is released.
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

	private void fetchHistory() {

		// Reads the history for the current user and language. Only onNext is handled, and it
		// replaces the list through showHistory.
		RxHelper.observable(new HistoryRecipeObservable(LocalDataManager.getInstance().getLanguage(),
						UserManager.getInstance().getUserId(), 100, 1),
				new RxHelper.BaseObserver<List<RecyclerRecipeEntity>>() {
					@Override
					public void onNext(@NonNull List<RecyclerRecipeEntity> recipeList) {
						showHistory(recipeList);
					}
				});

	}

	private void initViews(View rootView) {
		emptyLayout = (LinearLayout) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_history_ll_no_search_history);
		loadingImage = rootView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_history_img_loading);
	}

	private void initRecycler(View rootView) {
		recyclerView = (RecipeHistoryRecyclerView) rootView.findViewById(com.velronex.device.mc30.R.id.fragment_recipe_history_recycler_view);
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


	private void showHistory(List<RecyclerRecipeEntity> recipeList) {
		recyclerView.setRecipes(recipeList, true);
		updateEmptyState();
	}


	@Override
	protected int getLayoutId() {
		return com.velronex.device.mc30.R.layout.fragment_recipe_history;
	}

	@Override
	protected boolean isContentAddedToRoot() {
		return false;
	}

	protected void initRecipeClickListener() {
		recyclerView.setOnRecipeClickListener((position, recipe) -> {
			// In normal mode a tap opens the recipe under the same bundle key the other lists use.
			// In edit mode it toggles the selection and the delete button.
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
				// In normal mode, checking adds the recipe to the favorites and unchecking removes
				// it and sets its favorite id to 0. Either way the history is reloaded so the rows
				// show the new state.
				if (isChecked) {
					component.getToastManager().showCustomToast(R.drawable.lib_res_svg_placeholder_done,
							getStringIfAdded(R.string.add_to_favourites));
					FavoriteManager.getInstance().addFavorite(data);
				} else {
					component.getToastManager().showCustomToast(R.drawable.lib_res_svg_placeholder_done,
							getStringIfAdded(R.string.remove_favourite));
					FavoriteManager.getInstance().removeFavorite(data);
					data.setFavoriteId(0L);
				}
				fetchHistory();
			} else {
				// In edit mode the check only toggles selection and the delete button state.
				data.setSelect(!data.isSelect());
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

	@Override
	protected void onTitleViewReady(TitleView titleView) {
		showViewModeTitle();
	}

	@Override
	protected void bindContentView(View rootView) {
		super.bindContentView(rootView);
		initViews(rootView);
		initRecycler(rootView);
		// Nothing is loaded here; the list fills from onResume.
		initRecipeClickListener();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when shown and attached, since loadHistory needs the context for the
		// network check.
		if (!hidden && isAdded()) {
			FavoriteManager.getInstance().refresh();
			loadHistory();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		FavoriteManager.getInstance().refresh();
		loadHistory();
	}
}
