/*
 * Shows one recipe's detail screen and drives downloading the recipe's resources and then
 * starting, overwriting or resuming a guided cooking run on the device. Setup builds a
 * RecipeDetailPresenter with this fragment as its RecipeDetailView, binds the views, and asks the
 * presenter for the local recipe; the presenter then calls back into the view methods to fill
 * text, images, rating, servings and download progress. The ProgressButton's integer state is the
 * shared state that ties things together: download-status callbacks and the Wi-Fi receiver write
 * it, and a click reads it to choose between starting, cancelling or resuming a download and going
 * on to cooking. Tabs and the view pager mirror each other, popups are built lazily and dropped on
 * dismiss, and onDestroy detaches the presenter, download listener, receiver and click listeners.
 */
package com.velronex.device.fragments.guidecook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import app.audio.CookingSoundPlayer;
import app.device.core.account.flow.FlowHelper;
import app.device.core.account.flow.NavigationCallback;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import device.control.cooking.CookingController;
import device.led.LedManager;
import app.download.ControlSender;
import app.download.DeviceStateManager;
import app.cook.control.CookFlowDialogManager;
import app.download.GuideHelpManager;
import app.navigation.FragmentRouter;
import app.download.RecipeResourceDownloader;
import app.core.base.download.session.SessionHelper;
import app.core.base.download.share.ShareHelper;
import app.core.base.download.share.ShareSender;
import app.recipe.download.RecipeDownloadManager;
import app.recipe.download.TaskStatusListener;

import com.velronex.device.activity.BaseActivity;
import com.velronex.device.dialog.WeeklyPlannerMonthChangeDialog;
import com.velronex.device.entity.WeeklyPlannerRecipeValidEntity;
import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.guidecook.presenter.RecipeDetailPresenter;
import com.velronex.device.fragments.guidecook.presenter.RecipeDetailView;
import com.velronex.device.interfaces.OnCookDialogMultipleClickListener;
import com.velronex.device.interfaces.OnGuidedCookingListener;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.RecipeDetailViewPager;
import com.velronex.device.widget.RecipeMenuPopupWindow;
import com.dalrodor.library.common.widget.guidehelp.GuideHelpMaskParam;
import com.dalrodor.library.common.widget.guidehelp.OnGuideHelpMaskListener;
import com.dalrodor.library.common.widget.rating.RatingBar;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.common.widget.text.FontUtils;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.ServingSizeEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.device.widget.popview.RecipeServingAmountPopUpView;
import com.dalrodor.library.device.widget.popview.SharePopupWindow;
import com.dalrodor.library.device.widget.progress.ProgressButton;
import com.dalrodor.library.device.widget.textview.MarqueeTextView;
import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.ScreenUtils;
import com.dalrodor.library.util.StorageUtils;
import com.dalrodor.library.util.TimeUtils;
import com.dalrodor.library.util.glide.GlideUtils;
import com.dalrodor.library.util.permission.OnPermissionListener;
import com.dalrodor.library.util.receiver.wifi.WifiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as both the click listener for every tappable view it binds and the presenter's view, so
 * most behaviour is reached through the overridden interface methods further down rather than
 * called directly.
 */
public class RecipeDetailFragment extends BaseFragment implements View.OnClickListener, OnGuidedCookingListener.GuidedCookingActionListener, RecipeDetailView {
    private MarqueeTextView descriptionText;
    private CookFlowDialogManager cookDialogManager;
    private CommonTextView titleText;
    private CommonTextView categoryLabelText;
    private CommonTextView preparationDurationText;
    private CommonTextView readyDurationText;
    private LinearLayout servingLayout;
    private CommonTextView levelText;
    private CommonTextView servingAmountText;
    private RecipeServingAmountPopUpView servingAmountPopUp;
    private CommonTextView portionText;
    private View grayView;
    private ImageView recipeImage;
    private ImageView menuImage;
    private ImageView favoriteImage;
    private ImageView shareImage;
    private ImageView addImage;
    private RatingBar ratingBar;
    private CommonTextView ratingCountText;
    private ProgressButton progressButton;
    private CommonTextView retryHint;
    private Group emptyView;
    private LinearLayout addShoppingListLayout;
    private RecipeDetailViewPager viewPager;
    private RadioButton ingredientsTab;
    private RadioButton stepsTab;
    private RadioButton nutrientsTab;
    /**
     * Stays -1 when the arguments carry neither a list item nor key_recipe_id; the presenter and
     * view pager receive it as is.
     */
    private Long recipeId = -1L;
    /**
     * Default serving size id, replaced by the list item's default serving and later by a pick
     * from the serving-size popup.
     */
    private Long servingId = 1L;
    /**
     * Set only from the list-item argument, so it stays null when the screen is opened with
     * key_recipe_id alone, and then favorite updates from download status are ignored.
     */
    private Long translationId;
    private RecipeMenuPopupWindow popupMenu;
    private SharePopupWindow shareSelectMenu;
    private String servingUnit;
    /**
     * Replaced by a new instance whenever the serving size changes, so code that runs later must
     * read this field each time rather than keep a reference.
     */
    private RecipeDetailPresenter presenter;
    private WifiBroadCastReceiver wifiReceiver;
    private FlowHelper flowHelper;
    private NavigationCallback navigateHelper;
    private TaskStatusListener taskStatusListener;
    private OnGuideHelpMaskListener guideHelpMaskListener;
    /**
     * Built once on first use and reused; only its entity is swapped on later opens.
     */
    private WeeklyPlannerMonthChangeDialog mCalendarDialog;
    private WeeklyPlannerMonthChangeDialog.Builder mCalendarDialogBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recipe_detail;
    }

    @Override
    protected void initViews() {
        // When both keys are present, key_recipe_id is read second and wins for the recipe id,
        // while translation and serving ids still come from the list item.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_cook_recipe_list_item")) {
                RecyclerRecipeEntity entity = (RecyclerRecipeEntity) bundle.getSerializable("key_cook_recipe_list_item");
                if (entity != null) {
                    recipeId = entity.getId();
                    translationId = entity.getTranslationId();
                    servingId = entity.getDefaultServingSizeId();
                }
            }
            if (bundle.containsKey("key_recipe_id")) {
                recipeId = bundle.getLong("key_recipe_id");
            }
        }
        LogUtils.Jacob("recipe id is " + recipeId);
    }

    @Override
    protected void bindContentView(View view) {
        // Uses recipeId and servingId as they stand when this runs, so the argument parsing must
        // already have set them.
        presenter = new RecipeDetailPresenter(this,
                UserManager.getInstance().getUserId(),
                recipeId, servingId);
        navigateHelper = new NavigationCallback();
        navigateHelper.attach(getActivity(), this, rootView, component);
        flowHelper = new FlowHelper(getActivity(), this, navigateHelper);
        bindImageViews(view);
        bindTextViews(view);
        bindPlaceholderView(view);
        bindAddButton(view);
        bindImageButtons(view);
        bindTabs(view);
        bindViewPager(view);
        bindProgressButton(view);
        bindRatingViews(view);
        bindShoppingListButton(view);
        // Type 0 only asks for the permissions; a grant does nothing further in this case.
        checkPermissions(0);
        // Registered here and removed in onDestroy; the receiver reference is what lets the
        // unregister step skip a second removal.
        registerWifiReceiver();
        // Runs last, after every view field is bound, because the view callbacks it leads to write
        // straight into those fields.
        presenter.queryLocalRecipe(true, false);
    }


    private void bindImageViews(View view) {
        grayView = view.findViewById(R.id.fragment_recipe_detail_view_gray);
        recipeImage = view.findViewById(R.id.fragment_recipe_detail_img_recipe);
    }

    private void bindTextViews(View view) {
        categoryLabelText = view.findViewById(R.id.fragment_recipe_detail_tv_label);
        titleText = view.findViewById(R.id.fragment_recipe_detail_tv_recipe_title);
        // Lets a long recipe title scroll inside its view instead of being cut off.
        titleText.setMovementMethod(ScrollingMovementMethod.getInstance());
        preparationDurationText = view.findViewById(R.id.fragment_recipe_detail_preparation_duration);
        readyDurationText = view.findViewById(R.id.fragment_recipe_detail_ready_duration);
        descriptionText = view.findViewById(R.id.fragment_recipe_detail_tv_recipe_description);
        servingLayout = view.findViewById(R.id.fragment_recipe_detail_ll_serving);
        levelText = view.findViewById(R.id.fragment_recipe_detail_tv_level);
        servingAmountText = view.findViewById(R.id.fragment_recipe_detail_tv_serving_amount);
        portionText = view.findViewById(R.id.fragment_recipe_detail_tv_portion);
        // The portion text and the add image both open the serving-size choice in onClick.
        portionText.setOnClickListener(this);
    }

    private void bindPlaceholderView(View view) {

    }

    private void bindTabs(View view) {
        ingredientsTab = view.findViewById(R.id.fragment_recipe_detail_rb_ingredients);
        // Each of the three tabs gets the same font, loaded by FontUtils with the value 13.
        ingredientsTab.setTypeface(FontUtils.getFontTypeface(context, 13));
        stepsTab = view.findViewById(R.id.fragment_recipe_detail_rb_steps);
        stepsTab.setTypeface(FontUtils.getFontTypeface(context, 13));

        nutrientsTab = view.findViewById(R.id.fragment_recipe_detail_rb_nutrients);
        nutrientsTab.setTypeface(FontUtils.getFontTypeface(context, 13));

        // One shared listener handles all three tabs and tells them apart by view id.
        ingredientsTab.setOnCheckedChangeListener(tabCheckedListener);
        stepsTab.setOnCheckedChangeListener(tabCheckedListener);
        nutrientsTab.setOnCheckedChangeListener(tabCheckedListener);

        emptyView = view.findViewById(R.id.fragment_recipe_detail_group_empty);
        Group loseConnection = view.findViewById(R.id.fragment_recipe_detail_group_network_error);
        retryHint = view.findViewById(R.id.fragment_recipe_detail_tv_retry);
        retryHint.setOnClickListener(this);
    }

    private void bindViewPager(View view) {
        viewPager = view.findViewById(R.id.fragment_recipe_detail_view_pager);
        // The pager gets the recipe id at bind time; loadRecipe sets it again when the serving
        // changes.
        viewPager.setRecipeId(recipeId);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void bindProgressButton(View view) {
        progressButton = view.findViewById(R.id.fragment_recipe_detail_btn_progress);
        // Disabled until content or a download status arrives, since showContent and the status
        // handlers are what enable it.
        progressButton.setEnabled(false);
        progressButton.setOnClickListener(this);
    }

    private void bindAddButton(View view) {
        addImage = view.findViewById(R.id.fragment_recipe_detail_img_add);
        addImage.setOnClickListener(this);
    }

    private void bindImageButtons(View view) {
        menuImage = view.findViewById(R.id.fragment_recipe_detail_menu);
        menuImage.setOnClickListener(this);
        favoriteImage = view.findViewById(R.id.fragment_recipe_detail_img_favorite);
        favoriteImage.setOnClickListener(this);
        shareImage = view.findViewById(R.id.fragment_recipe_detail_img_share);
        shareImage.setOnClickListener(this);
    }

    private void bindRatingViews(View view) {
        ratingBar = view.findViewById(R.id.fragment_recipe_detail_rating);
        ratingCountText = view.findViewById(R.id.fragment_recipe_detail_tv_rating_count);
    }

    private void bindShoppingListButton(View view) {
        addShoppingListLayout = view.findViewById(R.id.fragment_recipe_detail_ll_add_shoppinglist);
        addShoppingListLayout.setOnClickListener(this);
    }

    /**
     * Registers a permission listener on the host activity and then asks for permission types 4
     * and 11; the type captured by the listener decides what a grant leads to.
     */
    private void checkPermissions(int type) {
        BaseActivity activity = (BaseActivity) requireActivity();
        activity.setOnPermissionListener(
                new OnPermissionListener() {
                    @Override
                    public void onShowPermissionRationale() {
                    }

                    @Override
                    public void onHavePermission() {
                        // The type is captured from the call, so checkPermissions(1) from the
                        // cooking-ready button state is what makes a grant continue into cooking.
                        switch (type) {
                            case 0:
                                break;
                            case 1:
                                // A run already in progress on the device is never resumed from
                                // here; the user is asked whether to overwrite it.
                                if (DeviceStateManager.getInstance().isCooking()) {
                                    prepareCooking();
                                    break;
                                }
                                // A paused or finished run of this same recipe is resumed; one of
                                // any other recipe goes through the overwrite prompt.
                                if (DeviceStateManager.getInstance().isPaused()
                                        || DeviceStateManager.getInstance().isFinished()) {

                                    if (DeviceStateManager.getInstance().isRecipeActive(presenter.getRecipeId())) {
                                        resumeCachedCooking();
                                        break;
                                    }
                                    prepareCooking();
                                } else {
                                    // With no run cooking, paused or finished, the cooking
                                    // fragment opens straight away without a prompt.
                                    openVideoFragment();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onRefusePermission() {

                    }
                });
        // Both permission types are requested together in one checkPermission call.
        List<Integer> types = new ArrayList<>();
        types.add(4);
        types.add(11);
        activity.checkPermission(types);
    }

    /**
     * Also reached from onStartGuidedCooking, so a guided-cooking start request behaves exactly
     * like tapping the button.
     */
    public void onProgressButtonClick() {
        checkPermissions(0);
        LogUtils.Jacob("download btn.onClickProgressBtn:" + progressButton.getProgressState());
        // The button's current state picks the action; any state other than 101 to 104, such as
        // 100 or 105, makes a click do nothing.
        switch (progressButton.getProgressState()) {
            // State 101 starts a fresh download, which first checks storage and network.
            case 101:
                startDownload();
                break;
            // State 102 is the in-progress state, so a click offers to cancel the download.
            case 102:
                retryDownload();
                break;
            // State 103 is set after a cancel; a click returns to 102 and asks the presenter
            // again, without the storage and network checks startDownload runs.
            case 103:
                progressButton.setState(102);
                requestDownload();
                break;
            // State 104 is set when the download is reported done, so a click goes to the cooking
            // path once permissions are granted.
            case 104:
                checkPermissions(1);
                break;
            default:
                break;
        }
    }

    /**
     * The cooking and download confirmations of this screen, made on first use.
     */
    private CookFlowDialogManager cookDialogs() {
        // Prefers the activity as the dialog context and falls back to the fragment's context when
        // the fragment is detached.
        if (cookDialogManager == null) {
            cookDialogManager = new CookFlowDialogManager(getActivity() != null ? getActivity() : context);
        }
        return cookDialogManager;
    }

    private void showLoginDialog() {
        flowHelper.startLogin();
    }

    private void prepareCooking() {
        // Only a choice of 0 in the overwrite dialog acts; any other choice leaves the running
        // program untouched.
        cookDialogs().showOverwriteDialog(which -> {
            if (which == 0) {
                int cookState = DeviceStateManager.getInstance().getCookState();
                // Cook states 2, 3 and 4 take the alternate send and also restore the guided run;
                // every other state uses the plain send.
                if (cookState == 2
                        || cookState == 3
                        || cookState == 4) {
                    // The input entity is built from the current device state here, before the
                    // lines below replace that state with a fresh DeviceStateModel; reversing the
                    // order would send the empty model.
                    ControlSender.getInstance().sendInputAlt(DeviceManager.getInstance().getDeviceState().buildInputEntity());
                    // The guided run left to the floating view is overwritten, so its view goes too.
                    CookingController.getInstance().restoreGuidedCooking();
                } else {
                    ControlSender.getInstance().sendInput(DeviceManager.getInstance().getDeviceState().buildInputEntity());
                }

                // Clears and resets the cooking state, stops the device manager, installs an empty
                // state model and turns the LEDs off, so the new run opened next starts from
                // nothing.
                DeviceStateManager.getInstance().clear();
                DeviceStateManager.getInstance().reset();
                DeviceManager.getInstance().stopAndClear();
                DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
                LedManager.getInstance().startOff();
                openVideoFragment();
            }
        });
    }

    /**
     * Opens fragment 502 with the recipe and serving ids taken from the current presenter, so a
     * serving change made through loadRecipe is carried along.
     */
    private void openVideoFragment() {
        LogUtils.Jack("recipeStep   openRefactorRecipeVideoFragment");
        Bundle bundle = new Bundle();
        bundle.putLong("key_recipe_id", presenter.getRecipeId());
        bundle.putLong("key_recipe_serving_id", presenter.getServingSizeId());
        RecipeDetailFragment.super.presenter.openFragmentById(502, bundle, false);
    }

    /**
     * Resumes the cached run and opens fragment 502 with key_background_cooking set to true and
     * the serving id but no recipe id.
     */
    public void resumeCachedCooking() {
        LogUtils.Jack("recipeStep   onResumeCachedCooking");
        CookingController.getInstance().resumeCooking();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_background_cooking", true);
        bundle.putLong("key_recipe_serving_id", presenter.getServingSizeId());
        RecipeDetailFragment.super.presenter.openFragmentById(502, bundle, false);
        // The cached cooking state is cleared only after the fragment has been opened with the
        // resume flag.
        DeviceStateManager.getInstance().clear();
    }

    /**
     * Keeps the tab radio buttons in step with swipes; page indexes 0, 1 and 2 match the
     * ingredients, steps and nutrients tabs.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // Checking a tab that is already checked fires no change event, so this and
                    // the tab listener do not call each other in a loop.
                    ingredientsTab.setChecked(true);
                    break;
                case 1:
                    stepsTab.setChecked(true);
                    break;
                case 2:
                    nutrientsTab.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Moves the pager when a tab is checked; unchecked events from the tab being left are ignored
     * so only one page change happens per switch.
     */
    private CompoundButton.OnCheckedChangeListener tabCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                // Every newly checked tab resets the cooking sound player, as every click in
                // onClick does.
                CookingSoundPlayer.create(context).reset();
            }
            switch (compoundButton.getId()) {
                case R.id.fragment_recipe_detail_rb_ingredients:
                    if (isChecked) {
                        viewPager.setCurrentItem(0);
                    }
                    break;
                case R.id.fragment_recipe_detail_rb_steps:
                    if (isChecked) {
                        viewPager.setCurrentItem(1);
                    }
                    break;
                case R.id.fragment_recipe_detail_rb_nutrients:
                    if (isChecked) {
                        viewPager.setCurrentItem(2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Storage is checked before network, so with both missing only the storage dialog appears.
     */
    private void startDownload() {
        if (!StorageUtils.isSpaceEnough()) {
            showStorageDialog();
            return;
        }
        if (!NetUtils.isNetworkConnected(context)) {
            showNetworkErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                    getStringIfAdded(com.dalrodor.library.auth.R.string.cannot_complete_request_because_there_is_a_network_issue));
            return;
        }
        // The button shows the in-progress state at 0 before the presenter reports anything, so a
        // second tap already offers cancelling.
        progressButton.setProgress(102, 0);
        progressButton.setState(102);
        requestDownload();
    }

    private void requestDownload() {
        presenter.startDownload();
    }

    /**
     * Shows the internet error dialog; choice 0 opens fragment 405 and any other choice only hides
     * the navigation bar again.
     */
    private void showNetworkErrorDialog(String buttonText, String message) {
        component.getDialogManager().showInternetErrorDialog(buttonText, message, which -> {
            if (which == 0) {
                Bundle bundle = new Bundle();
                // Passes this fragment's router id under key_navigation_back_fragment to the
                // fragment being opened.
                bundle.putInt("key_navigation_back_fragment", FragmentRouter.getFragmentId(RecipeDetailFragment.this));
                RecipeDetailFragment.super.presenter.openFragmentById(405, bundle, false);
            } else {
                ScreenUtils.hideNavigationBar(getActivity());
            }
        });
    }

    /**
     * Asks for confirmation before cancelling; on confirm the button moves to state 103, so the
     * next click resumes through requestDownload.
     */
    private void retryDownload() {
        cookDialogs().showCancelDownloadDialog(which -> {
            if (which == 0) {
                progressButton.setState(103);
                presenter.cancelDownload();
            }
        });
    }

    private void checkGuideHelp() {
        // Tries each guide in turn and stops at the first one whose show call returns true, in the
        // order ingredients, instructions, nutrients, favorite, share, serving; the serving guide
        // is shown only when all five before it return false.
        if (!GuideHelpManager.showIngredientTabGuide(ingredientsTab, guideHelpMaskListener)) {
            if (!GuideHelpManager.showRecipeInstructionTabGuide(stepsTab, guideHelpMaskListener)) {
                if (!GuideHelpManager.showRecipeNutrientTabGuide(nutrientsTab, guideHelpMaskListener)) {
                    if (!GuideHelpManager.showRecipeFavoriteGuide(favoriteImage, guideHelpMaskListener)) {
                        if (!GuideHelpManager.showRecipeShareGuide(shareImage, guideHelpMaskListener)) {
                            GuideHelpManager.showRecipeServingGuide(servingLayout, guideHelpMaskListener);
                        }
                    }
                }
            }
        }
    }

    /**
     * Covers the progress button and the ingredients and steps tabs; the guide mask turns these
     * off before each tip and back on after the serving tip.
     */
    private void setTabsEnabled(boolean enable) {
        progressButton.setEnabled(enable);
        ingredientsTab.setEnabled(enable);
        stepsTab.setEnabled(enable);
    }

    /**
     * Listens for Wi-Fi state, Wi-Fi network state and connectivity broadcasts on the fragment's
     * context.
     */
    private void registerWifiReceiver() {
        wifiReceiver = new WifiBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(wifiReceiver, intentFilter);
    }

    private void unregisterWifiReceiver() {
        // The null check makes a second call a no-op, which matters because unregistering a
        // receiver that is not registered throws.
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    /**
     * The presenter's loading callback leads here to the login flow rather than to a spinner.
     */
    @Override
    public void showLoading() {
        showLoginDialog();
    }

    /**
     * Swaps the empty view for the recipe content and enables the progress button, whatever state
     * it currently shows.
     */
    public void showContent() {
        viewPager.setVisibility(View.VISIBLE);
        addShoppingListLayout.setVisibility(View.VISIBLE);
        progressButton.setEnabled(true);
        progressButton.setVisibility(View.VISIBLE);
        menuImage.setVisibility(View.VISIBLE);
        favoriteImage.setVisibility(View.VISIBLE);
        shareImage.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        recipeImage.setVisibility(View.VISIBLE);
    }


    /**
     * Fills the whole header from one recipe entity and then starts listening for that recipe's
     * download progress.
     */
    @Override
    public void showFavorite(RecyclerRecipeEntity entity) {
        updateInfo(entity);

        loadDetailsImage(entity);
        updateRating(entity);
        updateFavorite(entity);
        showContent();
        // Only the first translation id registered is tracked; see registerProgressListener.
        registerProgressListener(entity.getTranslationId());
    }


    /**
     * The menu popup is created if missing and then shown anchored to the menu image with the
     * entity's details.
     */
    @Override
    public void showRecipeDetail(RecyclerRecipeEntity entity) {
        showActionPopUp();
        popupMenu.showMenuWithDetail(menuImage, entity, false);
    }

    /**
     * Builds the share menu on first use and shows it under the share image.
     */
    @Override
    public void showMessage(String subject, String content) {
        createSharePopUp(subject, content);
        shareSelectMenu.show(shareImage);
    }

    /**
     * Adds the recipe to the weekly planner through a date dialog, after requiring a network
     * connection and a signed-in device in that order.
     */
    @Override
    public void showCooking(RecyclerRecipeEntity entity) {
        if (!NetUtils.isNetworkConnected(context)) {
            showNetworkErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                    getStringIfAdded(com.dalrodor.library.auth.R.string.required_internet_content));
            return;
        }
        if (!UserManager.getInstance().deviceIsLogin()) {
            showLoginDialog();
            return;
        }
        // The dialog and builder are made once; the builder keeps the date listener, which
        // forwards the chosen date and the recipe id to presenter.addToCalendar.
        if (mCalendarDialog == null) {
            mCalendarDialogBuilder = new WeeklyPlannerMonthChangeDialog.Builder(context,
                    1, new WeeklyPlannerRecipeValidEntity(entity));
            mCalendarDialogBuilder.setListener(new WeeklyPlannerMonthChangeDialog.DateSelectListener() {
                @Override
                public void onDateSelected(Calendar dateRecord, WeeklyPlannerRecipeValidEntity recipe) {
                    presenter.addToCalendar(recipe.getRecipeId(), dateRecord);
                }
            });
            mCalendarDialog = mCalendarDialogBuilder.build();
        }
        // Reusing the dialog needs the builder's entity refreshed each time, or a date pick would
        // be added for the recipe shown when the dialog was first built.
        mCalendarDialogBuilder.setEntity(new WeeklyPlannerRecipeValidEntity(entity));
        mCalendarDialog.show();
    }

    @Override
    public void setFavoriteState(boolean hasFavorite) {
        // true shows the added-to-planner toast; false shows the internet error dialog.
        if (hasFavorite) {
            component.getToastManager().showTopRightToast(
                    context.getString(com.dalrodor.library.auth.R.string.calendar_added_to_weekly_planner));
        } else {
            showNetworkErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                    getStringIfAdded(com.dalrodor.library.auth.R.string.internet_error));
        }
    }

    /**
     * The favorite icon's selected state follows the flag passed in.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        favoriteImage.setSelected(visible);
    }

    @Override
    public void onClick(View view) {
        // Every click first resets the cooking sound player before the view id picks the action.
        CookingSoundPlayer.create(context).reset();
        int id = view.getId();
        if (id == R.id.fragment_recipe_detail_menu) {
            presenter.openRecipe();
        } else if (id == R.id.fragment_recipe_detail_img_favorite) {
            presenter.toggleFavorite(component.getToastManager());
        } else if (id == R.id.fragment_recipe_detail_btn_progress) {
            onProgressButtonClick();
        } else if (id == R.id.fragment_recipe_detail_img_add || id == R.id.fragment_recipe_detail_tv_portion) {
            presenter.showServingSizes();
        } else if (id == R.id.fragment_recipe_detail_tv_retry) {
            // The retry hint asks the presenter to request again with true.
            presenter.requestIfNeeded(true);
        } else if (id == R.id.fragment_recipe_detail_img_share) {
            presenter.shareRecipe();
        } else if (id == R.id.fragment_recipe_detail_ll_add_shoppinglist) {
            // The shopping-list action needs a real connection as reported by WifiUtils; without
            // one the network error dialog is shown instead.
            if (WifiUtils.isRealConnected(context)) {
                presenter.requestServingDetail();
            } else {
                showNetworkErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                        getStringIfAdded(com.dalrodor.library.auth.R.string.cannot_complete_request_because_there_is_a_network_issue));
            }
        }
    }

    @Override
    protected void onTitleViewReady(TitleView titleView) {
        // The title bar uses view type 2 with a gray back icon; back resets sounds and releases
        // the presenter.
        titleView.setViewType(2);
        titleView.setLeftImgRes(com.dalrodor.library.auth.R.drawable.lib_res_svg_back_gray);
        titleView.setOnTitleLeftBtnClickListener(() -> {
            CookingSoundPlayer.create(context).reset();
            releasePresenter();
        });
    }


    private void showActionPopUp() {
        // At most one menu popup exists at a time; clearing the field on dismiss lets the next
        // open build a fresh one.
        if (popupMenu != null) {
            return;
        }
        popupMenu = new RecipeMenuPopupWindow(context,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupMenu.setOnDismissListener(() -> popupMenu = null);

        // Menu item 0 toggles the download, 1 toggles the favorite and 2 opens the recipe through
        // the presenter.
        popupMenu.setOnItemClickListener((entity, type) -> {
            switch (type) {
                case 0:
                    // For a downloaded recipe the local download is reset and the button goes back
                    // to state 101, so the next click downloads again.
                    if (entity.isDownloaded()) {
                        RecipeResourceDownloader.getInstance().resetDownload(entity);
                        LogUtils.Jacob("download btn:STATE_DOWNLOAD_COOKING");
                        progressButton.setState(101);
                    } else {
                        // An item-0 tap on a recipe not yet downloaded asks the presenter without
                        // first moving the button to state 102, unlike startDownload.
                        if (!StorageUtils.isSpaceEnough()) {
                            showStorageDialog();
                            break;
                        }
                        if (!NetUtils.isNetworkConnected(context)) {
                            showNetworkErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                                    getStringIfAdded(com.dalrodor.library.auth.R.string.cannot_complete_request_because_there_is_a_network_issue));
                            break;
                        }
                        requestDownload();
                    }
                    break;
                case 1:
                    presenter.toggleFavorite(component.getToastManager());
                    break;
                case 2:
                    presenter.showRecipe(entity);
                    break;
                default:
                    break;
            }
        });
    }

    private void showServingSizePopUp(long servingId, List<ServingSizeEntity> sizeList) {
        // An open serving popup is reused, so the list and selection stay as they were when it was
        // built.
        if (servingAmountPopUp != null) {
            return;
        }
        List<RecipeServingAmountPopUpView.AmountItem> mList = new ArrayList<>();
        RecipeServingAmountPopUpView.AmountItem item;
        for (ServingSizeEntity entity : sizeList) {
            // Each item is labelled amount, a space, then the unit, and is marked selected when
            // its id equals the current serving id; for example 4 and servings with id 2 gives the
            // selected label 4 servings when servingId is 2.
            item = new RecipeServingAmountPopUpView.AmountItem(entity.getServingSizeId(),
                    entity.getAmount() + " " + entity.getServingUnit(),
                    servingId == entity.getServingSizeId());
            mList.add(item);
        }

        servingAmountPopUp = new RecipeServingAmountPopUpView(context);
        servingAmountPopUp.setItemList(mList);
        servingAmountPopUp.setOnDismissListener(() -> servingAmountPopUp = null);
        // Picking a size stores its id and reloads through loadRecipe, which builds a presenter
        // for the new serving.
        servingAmountPopUp.setOnItemClickListener(id -> {
            this.servingId = id;
            loadRecipe();
        });
    }

    private void createSharePopUp(String subject, String content) {
        // Once built the share menu is kept, because no dismiss listener clears it, so its click
        // listener keeps the subject and content from the first call.
        if (shareSelectMenu != null) {
            return;
        }
        shareSelectMenu = new SharePopupWindow(context);
        // Menu item 0 shares through ShareHelper and item 1 through ShareSender; other ids do
        // nothing.
        shareSelectMenu.setOnMenuClickListener(id -> {
            if (id == 0) {
                ShareHelper.share(context, subject, content);
            } else if (id == 1) {
                ShareSender.share(context, subject, content);
            }
        });
    }

    private void loadRecipe() {
        // Replaces the presenter with one for the current recipe and serving ids and queries the
        // local recipe with false, false, unlike the true, false used at bind time.
        presenter = new RecipeDetailPresenter(this,
                UserManager.getInstance().getUserId(),
                recipeId, servingId);
        presenter.queryLocalRecipe(false, false);
        // The pager gets the id again and refreshes its current page so the new serving's
        // ingredients show.
        viewPager.setRecipeId(recipeId);
        viewPager.refreshCurrentPage();
    }


    private void updateInfo(RecyclerRecipeEntity entity) {
        titleText.setText(entity.getName());
        levelText.setText(entity.getComplexity());
        descriptionText.setMarqueeText(entity.getDescription());
        // The category label is shown only when TimeUtils.isTimeDiffDay returns true for the
        // creation date and 30.
        categoryLabelText.setVisibility(TimeUtils.isTimeDiffDay(entity.getCreatedDate(), 30)
                ? View.VISIBLE : View.GONE);
    }

    private void updateRating(RecyclerRecipeEntity entity) {
        ratingBar.setStar(entity.getRating());
        // The count is wrapped in parentheses, so a total of 12 reads (12).
        ratingCountText.setText("(" + entity.getTotalRatingValue() + ")");
    }


    @UiThread
    private void showStorageDialog() {
        // Choice 0 opens fragment 409; any other choice just closes the dialog.
        component.getDialogManager().showStorageFullDialog(which -> {
            if (which == 0) {
                RecipeDetailFragment.super.presenter.openFragmentById(409, null, false);
            }
        });
    }


    /**
     * Download-state reports from the presenter share the same handling as status changes from the
     * download manager listener.
     */
    @Override
    public void showServing(long recipeId, int state, int progress) {
        onDownloadStatusChanged(recipeId, state, progress);
    }

    @Override
    public void showServingSizes(long servingId, List<ServingSizeEntity> sizeList) {
        showServingSizePopUp(servingId, sizeList);
        // showServingSizePopUp always leaves servingAmountPopUp set, either newly built or the one
        // already open, so showMenu never runs on null here.
        servingAmountPopUp.showMenu(addImage);
    }

    /**
     * Asks whether to apply a recipe update; only choice 0 passes the info back to
     * presenter.onRecipeInfoUpdated.
     */
    @Override
    public void showRecipeInfo(RecipeInfo info) {
        cookDialogs().showRecipeUpdateDialog(which -> {
            if (which == 0) {
                presenter.onRecipeInfoUpdated(info);
            }
        });
    }

    @Override
    public void updateServing(boolean editable, ServingSizeEntity recipeCache, long totalRatingValue, long shopCount) {
        // An empty or null unit from the serving falls back to the localized servings string.
        servingUnit = TextUtils.isEmpty(recipeCache.getServingUnit()) ?
                getStringIfAdded(com.dalrodor.library.auth.R.string.servings) : recipeCache.getServingUnit();
        //对tab进行传值，并更新
        viewPager.setIngredientIds(totalRatingValue, shopCount);
        viewPager.setInstruction(recipeCache.getInstruction());
        servingAmountText.setText(recipeCache.getAmount() + " " + servingUnit);

        // When the serving is not editable, both the portion text and the add image are hidden, so
        // no serving-size popup can be opened.
        portionText.setVisibility(editable ? View.VISIBLE : View.GONE);
        addImage.setVisibility(editable ? View.VISIBLE : View.GONE);
        int minute, hour;
        // minute receives the preparation duration divided by 60 and hour the remainder; for 90
        // that is 1 and 30 and the hour-and-minute string is used, while for 45 it is 0 and 45 and
        // only the minutes string, with 45, is used.
        minute = recipeCache.getPreparationDuration() / 60;
        hour = recipeCache.getPreparationDuration() % 60;
        int durationMinute, durationHour;
        durationMinute = recipeCache.getDuration() / 60;
        durationHour = recipeCache.getDuration() % 60;
        if (minute > 0) {
            preparationDurationText.setText(
                    String.format(Locale.getDefault(),
                            getStringIfAdded(com.dalrodor.library.auth.R.string.preparation_hour_and_min), minute, hour));
        } else {
            preparationDurationText.setText(String.format(Locale.getDefault(),
                    getStringIfAdded(com.dalrodor.library.auth.R.string.preparation_min), hour));
        }
        // The ready time follows the same rule on getDuration: a quotient above 0 picks the
        // two-value string, otherwise only the remainder is shown.
        readyDurationText.setText(durationMinute > 0 ?
                String.format(Locale.getDefault(), getStringIfAdded(com.dalrodor.library.auth.R.string.ready_in_hour_and_min),
                        durationMinute, durationHour)
                : String.format(Locale.getDefault(), getStringIfAdded(com.dalrodor.library.auth.R.string.ready_in_min), durationHour));
    }

    /**
     * Reports a failed shopping-list add: closes the loading dialog, hides the navigation bar and
     * shows the failure toast.
     */
    @Override
    public void showEmpty() {
        component.getDialogManager().dismissLoading();
        ScreenUtils.hideNavigationBar(getActivity());
        component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_failed,
                getStringIfAdded(com.dalrodor.library.auth.R.string.add_fail_shopping_list));
    }

    /**
     * Reports a successful shopping-list add with the same steps as showEmpty but the done icon
     * and success text.
     */
    @Override
    public void hideKeyboard() {
        component.getDialogManager().dismissLoading();
        ScreenUtils.hideNavigationBar(getActivity());
        component.getToastManager().showCustomToast(com.dalrodor.library.auth.R.drawable.lib_res_svg_placeholder_done,
                getStringIfAdded(com.dalrodor.library.auth.R.string.added_shopping_list));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter is marked active only while the fragment is visible.
        presenter.setActive(!hidden);
        // Each time the fragment is shown again the local recipe is queried and the session state
        // is saved, so edits made elsewhere show up.
        if (!isHidden()) {
            presenter.queryLocalRecipe(false, false);
            SessionHelper.getInstance().saveState();
        }

    }

    /**
     * Only closes the loading dialog.
     */
    @Override
    public void showDialog() {
        component.getDialogManager().dismissLoading();
    }

    /**
     * Starts the guide-help sequence over the tabs and action icons.
     */
    @Override
    public void showError() {
        LogUtils.Jacob("showGuideView ");
        showGuideHelp();
    }

    /**
     * Leads to startDownload, with its storage and network checks.
     */
    @Override
    public void navigateBack() {
        startDownload();
    }

    @Override
    public void onStartGuidedCooking() {
        onProgressButtonClick();
    }

    /**
     * Shows the no-record dialog; any button releases the presenter's resources and then the
     * presenter itself.
     */
    @Override
    public void refreshRecipe() {
        component.getDialogManager().showNoRecordDialog((OnCookDialogMultipleClickListener) which -> {
            presenter.releaseResources();
            releasePresenter();
        });
    }

    private void loadDetailsImage(RecyclerRecipeEntity entity) {
        grayView.setVisibility(View.VISIBLE);
        // Without a details image the landscape thumbnail path is loaded and nothing is
        // downloaded.
        if (entity.getDetailsImage() == null) {
            GlideUtils.getInstance(context).loadImgWithNoCache(
                    RecipeResourceDownloader.getInstance().getThumbnailLandscapePath(entity),
                    com.dalrodor.library.auth.R.drawable.lib_res_svg_recipe_placeholder_gray,
                    com.dalrodor.library.auth.R.drawable.lib_res_svg_recipe_placeholder_gray, recipeImage);
            return;
        }
        // Portrait takes priority over landscape. While the chosen details image is not yet local,
        // chooseExistingPath chooses between the local path and the remote URL. A missing thumbnail
        // is still downloaded before returning.
        if (!TextUtils.isEmpty(entity.getDetailsImage().getPortrait())) {
            if (!RecipeResourceDownloader.getInstance().hasDetailsPortrait(entity)) {
                GlideUtils.getInstance(context).loadImgWithNoCache(
                        RecipeResourceDownloader.getInstance().chooseExistingPath(
                                RecipeResourceDownloader.getInstance().getDetailsPortraitPath(entity),
                                entity.getDetailsImage().getPortrait()),
                        com.dalrodor.library.auth.R.drawable.lib_res_svg_recipe_placeholder_gray,
                        com.dalrodor.library.auth.R.drawable.lib_res_svg_recipe_placeholder_gray, recipeImage);
                RecipeResourceDownloader.getInstance().downloadThumbnailLandscapeIfMissing(entity);
                return;
            }
        } else {
            // With neither portrait nor landscape details image, nothing is loaded into the view
            // and only the thumbnail download is made.
            if (TextUtils.isEmpty(entity.getDetailsImage().getLandscape())) {
                RecipeResourceDownloader.getInstance().downloadThumbnailLandscapeIfMissing(entity);
                return;
            }
            if (!RecipeResourceDownloader.getInstance().hasDetailsLandscape(entity)) {
                GlideUtils.getInstance(context).loadImgWithNoCache(
                        RecipeResourceDownloader.getInstance().chooseExistingPath(
                                RecipeResourceDownloader.getInstance().getDetailsLandscapePath(entity),
                                entity.getDetailsImage().getLandscape()),
                        com.dalrodor.library.auth.R.drawable.lib_res_svg_recipe_placeholder_gray,
                        com.dalrodor.library.auth.R.drawable.lib_res_svg_recipe_placeholder_gray, recipeImage);
                RecipeResourceDownloader.getInstance().downloadThumbnailLandscapeIfMissing(entity);
                return;
            }
        }
        // 详情图已下载时使用缩略图
        GlideUtils.getInstance(context).loadImgWithNoCache(
                RecipeResourceDownloader.getInstance().chooseExistingPath(
                        RecipeResourceDownloader.getInstance().getThumbnailLandscapePath(entity),
                        entity.getThumbnail().getLandscape()),
                com.dalrodor.library.auth.R.drawable.lib_res_svg_recipe_placeholder_gray,
                com.dalrodor.library.auth.R.drawable.lib_res_svg_recipe_placeholder_gray, recipeImage);
        RecipeResourceDownloader.getInstance().downloadThumbnailLandscapeIfMissing(entity);
    }

    private void updateFavorite(RecyclerRecipeEntity entity) {
        favoriteImage.setSelected(entity.isFavorite());
    }

    private void registerProgressListener(long translationId) {
        // Only the first call registers; a later call, even with another translation id, keeps the
        // existing listener.
        if (taskStatusListener != null) {
            return;
        }
        unregisterProgressListener();
        // The listener is tied to one translation id and sends each status change to
        // updateProgressStatus.
        taskStatusListener = new TaskStatusListener(translationId) {
            @Override
            public void onStatusChanged(long translationId, int status, int progress) {
                updateProgressStatus(translationId, status, progress);
            }
        };
        RecipeDownloadManager.getInstance().addListener(taskStatusListener);
    }

    private void unregisterProgressListener() {
        if (taskStatusListener != null) {
            RecipeDownloadManager.getInstance().removeListener(taskStatusListener);
            taskStatusListener = null;
        }
    }

    private void showGuideHelp() {
        // The mask listener chains tips by key: each refresh returns the tip for the next view,
        // nutrient to favorite, favorite to share, share to serving.
        guideHelpMaskListener = new OnGuideHelpMaskListener() {

            @Override
            public GuideHelpMaskParam refresh(String key) {
                GuideHelpMaskParam param = null;
                if (key.equals("sp_guide_help_recipe_detail_tab_ingredient")) {
                    param = GuideHelpManager.buildTipParam(stepsTab, "sp_guide_help_recipe_detail_tab_instruction",
                            com.dalrodor.library.auth.R.string.guide_tips_tap_to_view_instructions,
                            ScreenUtils.dp2px(context, 148.0F),
                            "sp_guide_help_recipe_detail_tab_instruction", false);
                } else if (key.equals("sp_guide_help_recipe_detail_tab_instruction")) {
                    param = GuideHelpManager.buildTipParam(nutrientsTab, "sp_guide_help_recipe_detail_tab_nutrient",
                            com.dalrodor.library.auth.R.string.guide_tips_tap_to_view_nutrients_info,
                            ScreenUtils.dp2px(context, 100.0F),
                            "sp_guide_help_recipe_detail_tab_nutrient", true);
                } else if (key.equals("sp_guide_help_recipe_detail_tab_nutrient")) {
                    param = GuideHelpManager.buildFavoriteParam(favoriteImage);
                } else if (key.equals("sp_guide_help_recipe_detail_favorite")) {
                    param = GuideHelpManager.buildShareParam(shareImage);
                } else if (key.equals("sp_guide_help_recipe_detail_share")) {
                    param = GuideHelpManager.buildServingParam(servingLayout);
                } else if (key.equals("sp_guide_help_recipe_detail_serving")) {
                    // After the serving tip there is no next tip, so refresh returns null and the
                    // disabled controls are turned back on.
                    setTabsEnabled(true);
                }
                return param;
            }


            @Override
            public void onSkip() {
            }

            @Override
            public void onShowBefore(String key) {
                // Controls are disabled before each tip so taps go to the tip, not to the screen
                // behind it.
                setTabsEnabled(false);
            }

            @Override
            public void onClose(String key, View view) {
            }
        };
        checkGuideHelp();
    }


    /**
     * 更新下载状态
     *
     * @param translationId translationId
     * @param status        状态
     * @param progress      progress
     */
    private void updateProgressStatus(long translationId, int status, int progress) {
        LogUtils.Jacob("updateProgressStatus  status " + status + " progress " + progress);
        // Cases that break fall through to state 101 at the end; cases that return set their own
        // state or none.
        switch (status) {
            case 0:
                // Status 0 leaves an in-progress button alone, so a late 0 during a download does
                // not reset it to 101.
                if (progressButton.getProgressState() == 102) {
                    return;
                }
                progressButton.setEnabled(true);
                break;
            // Status 1 tells the presenter with true and puts the button in the cooking-ready
            // state 104.
            case 1:
                progressButton.setEnabled(true);
                setPresenterFlag(true);
                progressButton.setState(104);
                return;
            // Status 2 locks the button in state 100.
            case 2:
                progressButton.setEnabled(false);
                progressButton.setState(100);
                return;
            case 3:
                progressButton.setEnabled(true);
                break;
            // Status 4 updates the in-progress bar when progress is not negative; a negative value
            // keeps the old fill but still sets state 102.
            case 4:
                progressButton.setEnabled(true);
                if (progress >= 0) {
                    progressButton.setProgress(102, progress);
                }
                progressButton.setState(102);
                return;
            // Status 8 disables the button and shows state 105 with the progress when it is not
            // negative.
            case 8:
                progressButton.setEnabled(false);
                if (progress >= 0) {
                    progressButton.setProgress(105, progress);
                }
                progressButton.setState(105);
                return;
            // Statuses 11 and 12 select or clear the favorite icon only when the reported id
            // equals this screen's translation id; the null check keeps the unboxing comparison
            // from throwing.
            case 11:
                if (this.translationId != null && this.translationId == translationId) {
                    favoriteImage.setSelected(true);
                }
                return;
            case 12:
                if (this.translationId != null && this.translationId == translationId) {
                    favoriteImage.setSelected(false);
                }
                return;
            // Status 20 resets to state 101 and shows the storage-full dialog.
            case 20:
                progressButton.setEnabled(true);
                progressButton.setState(101);
                showStorageDialog();
                return;
            case 5:
                progressButton.setEnabled(true);
                break;
            // Status 9 tells the presenter with false and then falls through to state 101.
            case 9:
                progressButton.setEnabled(true);
                setPresenterFlag(false);
                break;
            // Unknown statuses change nothing, not even the enabled flag.
            default:
                return;
        }
        progressButton.setState(101);
    }

    /**
     * Forwards the flag only while a presenter exists, since onDestroy sets it to null.
     */
    private void setPresenterFlag(boolean value) {
        if (presenter != null) {
            presenter.onDownloadChanged(value);
        }
    }

    private void onDownloadStatusChanged(long translationId, int status, int progress) {
        progressButton.setEnabled(true);
        progressButton.setVisibility(View.VISIBLE);
        // Status 1 goes straight to state 104 here without the presenter flag that
        // updateProgressStatus sets for the same status.
        if (status == 1) {
            LogUtils.Jacob("download btn:STATE_START_COOKING");
            progressButton.setState(104);
        } else {
            LogUtils.Jacob("download btn:" + status + "--progress:" + progress);
            updateProgressStatus(translationId, status, progress);
        }

    }

    public class WifiBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Of the three registered actions, only the Wi-Fi network-state change is acted on.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelable != null) {
                    NetworkInfo.State state = ((NetworkInfo) parcelable).getState();
                    boolean wifiConnected = state == NetworkInfo.State.CONNECTED;
                    // Only a lost Wi-Fi link while the screen is visible and the button is in
                    // state 102 shows the network error and returns the button to state 101.
                    if (!wifiConnected && isVisible()
                            && progressButton.getProgressState() == 102) {
                        LogUtils.Jacob("download btn:STATE_DOWNLOAD_COOKING");
                        showNetworkErrorDialog(getStringIfAdded(com.dalrodor.library.auth.R.string.back).toUpperCase(),
                                getStringIfAdded(com.dalrodor.library.auth.R.string.cannot_complete_request_because_there_is_a_network_issue));
                        progressButton.setEnabled(true);
                        progressButton.setState(101);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The download listener is removed first so no status callback reaches views or the
        // presenter being torn down.
        unregisterProgressListener();
        presenter.detach();
        presenter = null;
        // The receiver registered in bindContentView is removed here; its null check guards
        // against a double removal.
        unregisterWifiReceiver();
        shareImage.setOnClickListener(null);
        addImage.setOnClickListener(null);
        portionText.setOnClickListener(null);
        recipeImage.setOnClickListener(null);
        menuImage.setOnClickListener(null);
        progressButton.setOnClickListener(null);
        retryHint.setOnClickListener(null);
        // Listeners are removed from the pager and tabs before their fields are cleared, so no
        // callback runs on a cleared field.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        ingredientsTab.setOnCheckedChangeListener(null);
        stepsTab.setOnCheckedChangeListener(null);
        nutrientsTab.setOnCheckedChangeListener(null);
        titleView.setOnTitleLeftBtnClickListener(null);
        tabCheckedListener = null;
        if (mCalendarDialogBuilder != null) {
            mCalendarDialogBuilder = null;
        }
        if (mCalendarDialog != null) {
            mCalendarDialog = null;
        }
        ((BaseActivity) getActivity()).setOnPermissionListener(null);
    }
}
