/*
 * Runs the home screen with two entries, manual cook and guided cook, and drives a chain of
 * first-use guide masks plus a one-time welcome popup. Launch arguments fill appRestart,
 * showGuideInstruction and firstSet. bindContentView restores a cached account session, inflates
 * the home layout, and may start a rating popup or an update check. onResume and onHiddenChanged
 * decide between the guided cook mask chain and the welcome popup. They use the shared flags
 * maskShown and maskShowing, the window focus state, and guide keys kept in SharedPreferences. The
 * welcome popup is shown only while appRestart is true, and showing it clears the flag.
 */
package com.velronex.device.fragments.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.GuideHelpManager;
import app.download.LocalDataManager;
import app.net.api2.CookingApi;
import app.recipe.query.CategoryFilterQuery;
import core.common.app.manager.query.LocalRecipeQuery;
import app.recipe.query.RecipeFilterQuery;
import app.update.UpdateManager;

import com.velronex.device.entity.WelcomeRecipeEntity;
import com.velronex.device.entity.WelcomeRecipeListEntity;
import com.velronex.device.fragments.base.HomeBaseFragment;
import com.velronex.device.interfaces.OnWindowFocusChangedListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.PendingRecipeRatingPopupWindow;
import com.velronex.device.widget.WelcomePopupWindow;
import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskParam;
import com.dalrodor.library.common.widget.guidehelp.OnGuideHelpMaskListener;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.device.widget.tool.NoDoubleClickUtils;
import com.dalrodor.library.net.entity.UserEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.DeviceConfigUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.rx.RxHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends HomeBaseFragment implements OnWindowFocusChangedListener {

	/**
	 * Defaults to true, so the guided cook mask is offered unless the launch arguments turn it
	 * off.
	 */
	private boolean showGuideInstruction = true;

	private WelcomePopupWindow welcomePopup;
	private PendingRecipeRatingPopupWindow ratingPopup;
	private OnGuideHelpMaskListener guideMaskListener;

	private RelativeLayout manualItem;
	private RelativeLayout guidedItem;

	private CommonTextView manualLabel;
	private CommonTextView recipesLabel;

	/**
	 * Gates both the rating popup at bind time and the welcome popup. It is cleared once the
	 * welcome popup is shown, when the local recipe query ends, and in onDestroy.
	 */
	private boolean appRestart;

	private boolean welcomeDialogShowing;
	/**
	 * Holds the result of showHomeGuidedCookGuide. Once true, shouldShowGuidedCookGuide stops
	 * offering the guided cook mask again.
	 */
	private boolean maskShown;
	/**
	 * Set true just before a mask is shown and false when it closes or the fragment is hidden.
	 * While true, other guides and the welcome popup are held back.
	 */
	private boolean maskShowing;

	/**
	 * When set, the update check runs once the content view is bound
	 */
	private boolean firstSet;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main;
	}

	@Override
	protected void initViews() {
		super.initViews();

		Bundle args = getArguments();
		// Each flag changes only when its key is present, so a missing key keeps the field
		// default: false for appRestart and firstSet, true for showGuideInstruction.
		if (args != null && args.containsKey("key_app_restart")) {
			appRestart = args.getBoolean("key_app_restart", false);
		}
		if (args != null && args.containsKey("key_is_show_home_guided_instruction")) {
			showGuideInstruction = args.getBoolean("key_is_show_home_guided_instruction", true);
		}
		if (args != null && args.containsKey("key_first_set")) {
			firstSet = args.getBoolean("key_first_set", true);
		}
	}

	@Override
	protected boolean isNetCancelEnabled() {
		return false;
	}

	@Override
	protected void showGuideAfterLogin() {
		showGuideInstruction = true;
		// showGuideInstruction was just set true, so this test comes down to whether no mask is on
		// screen.
		if (showGuideInstruction && !maskShowing) {
			showWelcomeOrGuide();
		}
	}

	@Override
	protected void onTitleViewReady(TitleView titleView) {
		super.onTitleViewReady(titleView);
		titleView.showHomeGradientBg();
		titleView.setWifiStatusRes(2);
		// The title is put into wifi status 2 first, and then the wifi check is scheduled.
		scheduleWifiCheck();
	}

	@Override
	protected void bindContentView(View contentView) {
		super.bindContentView(contentView);

		// The session is restored before anything below reads the login state, such as the rating
		// popup check.
		restoreAmazonUserSession();
		// The home layout goes in at index 0 of containerLayout, so any views the base class
		// already added stay above it. bindHomeItems must run after this, because it looks up
		// views from that layout.
		addContentLayout();
		bindHomeItems(contentView);
		initHomeItemClicks();
		preloadFilterQueries();

		// Rated recipes are shown only on an app restart, and only with a network and a logged-in
		// device.
		if (appRestart && NetUtils.isNetworkConnected(context) && UserManager.getInstance().deviceIsLogin()) {
			showRatedRecipes();
		}

		if (firstSet) {
			UpdateManager.getInstance().checkUpdate(UpdateListenerFactory.create());
		}
	}

	private void bindHomeItems(View view) {
		manualLabel = (CommonTextView) view.findViewById(R.id.fragment_main_tv_manual_label);
		recipesLabel = (CommonTextView) view.findViewById(R.id.fragment_main_tv_recipes_label);
		manualLabel.setText(getString(com.dalrodor.library.auth.R.string.manual_type).toUpperCase());
		recipesLabel.setText(getString(com.dalrodor.library.auth.R.string.recipes).toUpperCase());
		manualItem = (RelativeLayout) view.findViewById(R.id.fragment_main_rl_manual_item);
		guidedItem = (RelativeLayout) view.findViewById(R.id.fragment_main_rl_guided_item);
	}

	private void initHomeItemClicks() {
		manualItem.setOnClickListener(view -> {
			if (!NoDoubleClickUtils.isDoubleClick()) {
				openManualCookHome();
			}
		});
		guidedItem.setOnClickListener(view -> {
			if (!NoDoubleClickUtils.isDoubleClick()) {
				openGuidedCookHome();
			}
		});
	}

	/**
	 * Set up the user session from the cached Amazon account data
	 */
	private void restoreAmazonUserSession() {
		if (context == null) {
			return;
		}
		Object amazonUserId = SharedPreferencesUtils.get(context, "amazon_user_id", "");
		// An empty cached id means no account is stored, and the current user entity is left as it
		// is. Appending "" turns each stored value into a String before it is set on the user.
		if (!amazonUserId.equals("")) {
			UserSessionEntity userSessionEntity = new UserSessionEntity();
			UserEntity user = new UserEntity();
			user.setDisplayName(SharedPreferencesUtils.get(getActivity(), "amazon_name", "") + "");
			user.setEmail(SharedPreferencesUtils.get(getActivity(), "amazon_email", "") + "");
			userSessionEntity.setUser(user);
			UserManager.getInstance().setUserEntity(userSessionEntity);
		}
	}

	private void showErrorDialog(String title, String message) {
		component.getDialogManager().showInternetErrorDialog(title, message, clickCode -> {
			// Only click code 0 leads anywhere, to fragment 405. Any other code just closes the
			// dialog.
			if (clickCode == 0) {
				Bundle args = new Bundle();
				args.putInt("key_navigation_back_fragment", getEventCode());
				presenter.openFragmentById(405, null, false);
			}
		});
	}

	private void addContentLayout() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		containerLayout.addView(LayoutInflater.from(getActivity()).inflate(getLayoutId(), null), 0, params);
	}

	private void openRecipe(long recipeId) {
		Bundle args = new Bundle();
		args.putLong("key_recipe_id", recipeId);
		presenter.openFragmentById(304, args, false);
	}

	private void showWelcomeAfterRestart() {
		// The popup must already exist, from onViewCreated, and must not be showing. A login click
		// starts login and leaves the popup open, while a recipe click closes it and opens that
		// recipe as fragment 304.
		if (appRestart && welcomePopup != null && !welcomePopup.isShowing()) {
			welcomePopup.setListener(new WelcomePopupWindow.WelcomeListener() {
				@Override
				public void onLoginClick() {
					startLogin();
				}

				@Override
				public void onRecipeClick(long recipeId) {
					dismissWelcomePopup();
					openRecipe(recipeId);
				}
			});
			showWelcomeForLoginState();
		}
	}

	private void showRatedRecipes() {
		if (!UserManager.getInstance().deviceIsLogin()) {
			return;
		}
		// The query takes the current user id. The popup is built only from its emitted list, and
		// an empty list is dropped in showRatingPopup.
		RxHelper.start(LocalDataManager.getInstance().queryRatedRecipes(UserManager.getInstance().getUserId()), new RxHelper.BaseObserver<List<RecyclerRecipeEntity>>() {
			@Override
			public void onNext(@NonNull List<RecyclerRecipeEntity> recyclerRecipeEntities) {
				showRatingPopup(recyclerRecipeEntities);
			}
		});
	}

	private void showRatingPopup(List<RecyclerRecipeEntity> recipes) {
		// Results may arrive after the fragment has left its activity or lost its views, so the
		// popup is skipped in that case.
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || !isAdded() || rootView == null) {
			return;
		}
		if (recipes == null || recipes.isEmpty()) {
			return;
		}
		ratingPopup = new PendingRecipeRatingPopupWindow(context);
		ratingPopup.setRatingResultListener(new PendingRecipeRatingPopupWindow.OnRatingResultListener() {
			@Override
			public void onRatingFinished() {
				component.getDialogManager().showFailureDialog(
						getStringIfAdded(com.dalrodor.library.auth.R.string.rating_failed),
						getStringIfAdded(com.dalrodor.library.auth.R.string.the_recipe_is_not_rated_because_of_an_error)
				);
			}

			@Override
			public void onRatingFailed() {
				showErrorDialog(
						getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
						getStringIfAdded(com.dalrodor.library.auth.R.string.cannot_complete_request_because_there_is_a_network_issue)
				);
			}
		});
		// The popup is anchored to rootView and rates the given recipes for the current user.
		ratingPopup.showRating(rootView, UserManager.getInstance().getUserId(), recipes);
	}

	protected void dismissWelcomePopup() {
		if (welcomePopup != null) {
			welcomePopup.dismiss();
			// The field is cleared so that later null checks, such as in showWelcomeAfterRestart,
			// treat the popup as gone until createWelcomePopup runs again.
			welcomePopup = null;
		}
	}

	protected void showWelcomeOrGuide() {
		LogUtils.Jack("Home HOME_GUIDED_COOK==" + SharedPreferencesUtils.get(context, "sp_guide_help_home_guided_cook", false) + "   !isMaskShowing==" + !maskShowing);
		// A true "sp_guide_help_home_guided_cook" flag means that guide was already seen. The
		// welcome popup is then tried, but only while the window has focus. Otherwise the guided
		// cook mask starts if shouldShowGuidedCookGuide allows it.
		if ((boolean) SharedPreferencesUtils.get(context, "sp_guide_help_home_guided_cook", false) && !maskShowing) {
			LogUtils.Jack("Home HOME_GUIDED_COOK==" + windowFocused);
			if (windowFocused) {
				showWelcomeAfterRestart();
			}
		} else if (shouldShowGuidedCookGuide()) {
			showGuidedCookGuide();
		}
	}


	private boolean windowFocused;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Kept so that showWelcomeOrGuide and showWelcomePopup can tell whether the window has
		// focus before they show a popup.
		windowFocused = hasFocus;
	}

	/**
	 * Shows the welcome popup once the window gets focus, if the menu and guided cook guides were seen
	 */
	private void showWelcomeOnWindowFocus() {
		rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				// The listener removes itself on the first callback, so it fires only once,
				// whether focus was gained or lost.
				rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
				// The welcome popup is tried only if both the menu guide and the guided cook guide
				// are marked as seen.
				if (hasFocus && (boolean) SharedPreferencesUtils.get(context, "sp_guide_help_home_menu", false) && (boolean) SharedPreferencesUtils.get(context, "sp_guide_help_home_guided_cook", false)) {
					showWelcomeAfterRestart();
				}
			}
		});
	}

	/**
	 * check if need to show the next guide
	 *
	 * @return true show next guide
	 */
	private boolean shouldShowGuidedCookGuide() {
		return showGuideInstruction && !maskShown && !maskShowing;
	}

	/**
	 * Enables or disables clicks on the home items and the title
	 *
	 * @param homeMenu true to enable
	 */
	private void setHomeClickable(boolean homeMenu) {
		// jogDialEnabled is set together with the item and title clicks, so a mask blocks the jog
		// dial as well.
		jogDialEnabled = homeMenu;
		guidedItem.setClickable(homeMenu);
		manualItem.setClickable(homeMenu);
		titleView.setTitleClickAble(homeMenu);
	}

	/**
	 * Guide mask for home guided instruction
	 */
	private void showGuidedCookGuide() {
		guideMaskListener = new OnGuideHelpMaskListener() {
			@Override
			public void onClose(String s, View view) {
				maskShowing = false;
			}

			@Override
			public void onSkip() {
			}

			@Override
			public void onShowBefore(String s) {
				setHomeClickable(false);
				maskShowing = true;
			}

			@Override
			public GuideHelpMaskParam refresh(String guideKey) {
				// refresh returns the target for the guide after the one named by the key. For
				// example, the guided cook key gives type 0, which breaks out and returns the
				// manual cook target. Manual cook gives the user info target, user info gives
				// notification, and notification gives menu.
				int type = -1;
				switch (guideKey) {
					case "sp_guide_help_home_manual_cook":
						type = 1;
						break;
					case "sp_guide_help_home_guided_cook":
						type = 0;
						break;
					case "sp_guide_help_home_user_info":
						type = 2;
						break;
					case "sp_guide_help_home_notification":
						type = 3;
						break;
					case "sp_guide_help_home_menu":
						type = 4;
						break;
				}
				switch (type) {
					default:
						return null;
					case 0:
						break;
					case 1:
						return GuideHelpManager.buildHomeUserInfoParam(titleView.findViewById(com.dalrodor.library.auth.R.id.view_title_tv_user_name));
					case 2:
						return GuideHelpManager.buildHomeNotificationParam(titleView.findViewById(com.dalrodor.library.auth.R.id.view_title_img_notification));
					case 3:
						return GuideHelpManager.buildHomeMenuParam(titleView.findViewById(com.dalrodor.library.auth.R.id.view_title_img_menu));
					case 4:
						// The menu guide is the last one. It is marked as seen, clicks come back
						// on, and the welcome popup gets its chance. Returning null means no
						// further mask follows.
						GuideHelpManager.markGuideShown(context, "sp_guide_help_home_menu");
						setHomeClickable(true);
						showWelcomeAfterRestart();
						return null;
				}
				return GuideHelpManager.buildHomeManualCookParam(manualItem);
			}
		};
		// maskShown records whether the guided cook guide was shown, which blocks shouldShowGuidedCookGuide
		// from starting it again.
		maskShown = GuideHelpManager.showHomeGuidedCookGuide(guidedItem, guideMaskListener);
	}

	private void showWelcomeForLoginState() {
		// A device that is not logged in shows the landing state in both slots and loads no
		// recipes.
		if (!UserManager.getInstance().deviceIsLogin()) {
			showWelcomePopup(WelcomePopupWindow.WelcomeState.STATE_LANDING, WelcomePopupWindow.WelcomeState.STATE_LANDING);
			return;
		}
		if (NetUtils.isNetworkConnected(context)) {
			LogUtils.Jacob("Network is Connected");
			showWelcomePopup(WelcomePopupWindow.WelcomeState.STATE_LOADING, WelcomePopupWindow.WelcomeState.STATE_RECIPES);
			// When online, server recommendations are loaded; loadLocalWelcomeRecipes serves as the local
			// fallback.
			requestWelcomeRecipes();
		} else {
			LogUtils.Jacob("Network no Connected");
			showWelcomePopup(WelcomePopupWindow.WelcomeState.STATE_LOADING, WelcomePopupWindow.WelcomeState.STATE_RECIPES);
			// Offline, only the local database can supply recipes, so loading starts here.
			welcomePopup.startLoading();
			loadLocalWelcomeRecipes();
		}
	}

	/**
	 * Show welcome recipes from the local database
	 */
	private void loadLocalWelcomeRecipes() {
		// The query runs on the io scheduler and its result is handled on the main thread, where
		// the popup can be updated.
		Observable.create(new LocalRecipeQuery(LocalDataManager.getInstance().getLanguage(), UserManager.getInstance().getUserId()))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<List<RecyclerRecipeEntity>>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {
					}

					@Override
					public void onNext(@NonNull List<RecyclerRecipeEntity> guideRecipes) {
						LogUtils.Jacob("query local next");
						if (welcomePopup != null) {
							welcomePopup.setRecipes(guideRecipes);
						}
						// appRestart is cleared on both success and error, so a later resume does
						// not bring the welcome popup back.
						appRestart = false;
					}

					@Override
					public void onError(@NonNull Throwable e) {
						LogUtils.Jacob("query local error");
						appRestart = false;
					}

					@Override
					public void onComplete() {
					}
				});
	}

	private void createWelcomePopup() {
		if (welcomePopup == null) {
			// An existing popup is reused, so repeated calls create at most one instance until
			// dismissWelcomePopup clears the field.
			welcomePopup = new WelcomePopupWindow(getActivity());
		}
	}

	private void openManualCookHome() {
		presenter.openFragmentById(200, null, true);
	}

	private void openGuidedCookHome() {
		presenter.openFragmentById(300, null, true);
	}

	/**
	 * Show welcome recipes from server for the user, if none, will show recipes from local database
	 */
	private void requestWelcomeRecipes() {
		LogUtils.Jacob("[requestWelcomeRecipes] start");
		welcomePopup.startLoading();
		CookingApi.getWelcomeRecommendationsDefault(UserManager.getInstance().getUserId(), new OnCallBack<WelcomeRecipeListEntity>() {
			@Override
			public void onResponse(String msg, WelcomeRecipeListEntity entity) {
				// The fragment may have been detached while the request ran. In that case the
				// result is only logged.
				if (getActivity() != null && !getActivity().isFinishing() && isAdded() && rootView != null) {
					ArrayList<WelcomeRecipeEntity> welcomeRecipes = entity.getResults();
					// An empty server list falls back to the local database query.
					if (welcomeRecipes.isEmpty()) {
						LogUtils.Jacob("[onResponse] welcomeRecipes is empty");
						loadLocalWelcomeRecipes();
					} else {
						LogUtils.Jacob("[onResponse] welcomeRecipes is exist");
						// The popup may have been dismissed, for example by onHiddenChanged, while
						// the request ran, so it is rebuilt before the recipes are set.
						if (welcomePopup == null) {
							createWelcomePopup();
						}
						welcomePopup.setState(WelcomePopupWindow.WelcomeState.STATE_RECIPES);
						welcomePopup.setWelcomeRecipes(welcomeRecipes);
					}
				} else {
					LogUtils.Jacob("[onResponse] view not show success");
				}
			}

			@Override
			public void onFailure(int code, String error) {
				if (getActivity() != null && !getActivity().isFinishing() && isAdded() && rootView != null) {
					// Any server failure also falls back to the local recipes, provided the
					// fragment is still attached.
					loadLocalWelcomeRecipes();
				} else {
					LogUtils.Jacob("[onFailure] view not show success");
				}
			}
		});
	}

	/**
	 * show welcomePopup
	 *
	 * @param welcomeLandingType    state when show welcomePopup
	 * @param nextLandingViewType   next state of welcomePopup
	 */
	private void showWelcomePopup(int welcomeLandingType, int nextLandingViewType) {
		// All of these must hold at once: a restart, a live attached fragment with a root view,
		// and window focus. appRestart is cleared just after, so the popup is set up at most once
		// per restart.
		if (this.appRestart && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && isAdded() && rootView != null && windowFocused) {
			createWelcomePopup();
			welcomePopup.applyStates(welcomeLandingType, nextLandingViewType);
			this.appRestart = false;
			// After 200 ms the fragment must still be added and visible and the popup not showing.
			// If any of these fails, the popup is not shown.
			rootView.postDelayed(() -> {
				if (this.isAdded() && this.isVisible() && welcomePopup != null && !welcomePopup.isShowing()) {
					LogUtils.Jacob("show welcome welcomeLandingType:" + welcomeLandingType + "  nextLandingViewType:" + nextLandingViewType);
					welcomePopup.show(rootView);
				}
			}, 200);
		}
	}

	private void preloadFilterQueries() {
		// Both queries use the database language from DeviceConfigUtils.
		RxHelper.observable(new RecipeFilterQuery(DeviceConfigUtils.getInstance().getLanguageToDatabase()));
		RxHelper.observable(new CategoryFilterQuery(DeviceConfigUtils.getInstance().getLanguageToDatabase()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing appRestart stops any callback that arrives later from showing the welcome
		// popup.
		appRestart = false;
		dismissWelcomePopup();
	}

	/**
	 * check if to show next guide
	 *
	 * @param hidden removes the guide when hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment comes back into view, the guided cook mask comes first. If that is not
		// due, the next unseen guide is tried. If none is left, the home clicks are turned back
		// on.
		if (!hidden && titleView != null) {
			if (shouldShowGuidedCookGuide()) {
				showGuidedCookGuide();
			} else if (!showNextGuide()) {
				setHomeClickable(true);
			}
		}

		if (hidden) {
			// The mask view is removed while hidden, so maskShowing is cleared to let the guides
			// start again when the fragment is shown.
			maskShowing = false;
			GuideHelpManager.removeGuideHelpView(guidedItem);
		}

		dismissWelcomePopup();
	}

	/**
	 * @return true show next guide
	 */
	public boolean showNextGuide() {
		// While a mask is on screen, no other guide starts, but the method still reports true so
		// the caller keeps clicks disabled.
		if (maskShowing) {
			return true;
		}
		// The guides are tried in order: manual cook, user info, notification, menu. The first one
		// that reports it was shown stops the chain.
		if (GuideHelpManager.showHomeManualCookGuide(manualItem, guideMaskListener)) {
			return true;
		}
		if (GuideHelpManager.showHomeUserInfoGuide(titleView.findViewById(com.dalrodor.library.auth.R.id.view_title_tv_user_name), guideMaskListener)) {
			return true;
		}
		if (GuideHelpManager.showHomeNotificationGuide(titleView.findViewById(com.dalrodor.library.auth.R.id.view_title_img_notification), guideMaskListener)) {
			return true;
		}
		// This returns true when the menu guide is shown, and false when no guide is left.
		return GuideHelpManager.showHomeMenuGuide(titleView.findViewById(com.dalrodor.library.auth.R.id.view_title_img_menu), guideMaskListener);
	}

	@Override
	public void onRefreshLanguage() {
		super.onRefreshLanguage();
		if (isAdded()) {
			// Labels are updated only while the fragment is added, because getString needs an
			// attached context.
			manualLabel.setText(getString(com.dalrodor.library.auth.R.string.manual_type).toUpperCase());
			recipesLabel.setText(getString(com.dalrodor.library.auth.R.string.recipes).toUpperCase());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the guide or welcome check repeats each time the home screen
		// returns.
		showWelcomeOrGuide();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The popup is created here so that showWelcomeAfterRestart, which requires a non-null
		// popup, can use it later.
		createWelcomePopup();
		// If the window has no focus yet, a one-time focus listener tries the welcome popup once
		// focus arrives.
		if (!windowFocused) {
			showWelcomeOnWindowFocus();
		}

	}
}
