/*
 * Shows a full-screen welcome popup that switches among a loading animation, a static landing
 * image and a pager of recommended recipes, with login and recipe tips beside them. A caller shows
 * loading with startLoading or setState, then passes recipes to setRecipes or setWelcomeRecipes.
 * setRecipes takes remote entities, whose images come through the resource downloader.
 * setWelcomeRecipes takes at most five entities, whose images come from their thumbnail URLs. Both
 * paths build one page per recipe with createRecipeItem, call refreshViews and reset the pager to
 * its first page, and the shared fields pageViews, recipeEntities and currentIndex keep the
 * arrows, the pager and the detail click on the same recipe.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.download.RecipeResourceDownloader;

import com.airbnb.lottie.LottieAnimationView;
import com.velronex.device.entity.WelcomeRecipeEntity;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.rating.RatingBar;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.popview.BasePopupWindow;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WelcomePopupWindow extends BasePopupWindow implements View.OnClickListener {

    private CommonTextView welcomeBackText;
    private LottieAnimationView loadingAnimation;
    private RecommendRecipesViewPager recipesViewPager;
    private ImageView previousItemButton;
    private ImageView nextItemButton;
    private CommonTextView okText;
    private CommonTextView skipLoginText;
    private CommonTextView loginAndSignUpText;
    private FrameLayout recipesContainer;
    private RelativeLayout loginTipLayout;
    private ImageView staticLandingImage;
    private LinearLayout recipeTipLayout;
    /**
     * Optional receiver for login and recipe-detail clicks. Every use checks it for null, so
     * before setListener those clicks only dismiss the popup or do nothing.
     */
    private WelcomeListener listener;

    /**
     * One inflated page per entry of recipeEntities, in the same order. The paging methods read
     * its size, so it must be built before they run.
     */
    private ArrayList<View> pageViews;
    /**
     * Index of the visible page, from 0 to pageViews.size() - 1. showPages and the arrow methods
     * keep it in step with the pager, and the detail click uses it to pick the recipe.
     */
    private int currentIndex;

    /**
     * Recipes behind the pages. It stays null until a non-empty list arrives, and refreshViews
     * keeps the recipes container hidden while it is null or empty.
     */
    private List<WelcomeRecipeEntity> recipeEntities;

    /**
     * The window fills the screen in both directions.
     */
    public WelcomePopupWindow(Context context) {
        super(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int getLayout() {
        return com.velronex.device.mc30.R.layout.layout_view_pop_window_welcome;
    }

    @Override
    protected void init() {
        super.init();
        // Touches outside the popup do not close it, so it closes only through the OK, skip and
        // login clicks.
        setOutsideTouchable(false);
    }

    @Override
    protected void initView(View view) {
        welcomeBackText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_tv_welcome_back);
        loadingAnimation = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_lottie_loading_animation);
        recipesContainer = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_fl_recipes_container);
        recipeTipLayout = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_ll_welcome_recipe_tip);
        staticLandingImage = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_img_static_landing);
        loginTipLayout = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_rl_welcome_login_tip);
        recipesViewPager = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_viewpager);
        previousItemButton = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_img_select_previous_item);
        nextItemButton = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_img_select_next_item);
        okText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_tv_ok);
        skipLoginText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_tv_skip_login);
        // Wraps the localized label in an underline tag, so Html.fromHtml renders it underlined.
        skipLoginText.setText(Html.fromHtml("<u>" + context.getString(R.string.skip_for_now_first_uppercase) + "</u>"));
        loginAndSignUpText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_tv_login_and_sign_up);

        okText.setOnClickListener(this);
        skipLoginText.setOnClickListener(this);
        loginAndSignUpText.setOnClickListener(this);
        previousItemButton.setOnClickListener(this);
        nextItemButton.setOnClickListener(this);

        ((LinearLayout) view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_ll_show_recipe_detail_page)).setOnClickListener(this);
        // The indicator is handed to the pager here, before any pages are set.
        RecommendRecipeIndicatorView recommendRecipeIndicatorView = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_recommendRecipeIndicatorView);
        recipesViewPager.setRecommendRecipeIndicatorView(recommendRecipeIndicatorView);
        // Runs after welcomeBackText is bound, because it rewrites the text that view already
        // holds.
        updateWelcomeText();
    }

    /**
     * Starts a new set of pages at index 0 in both the field and the pager. A null or empty list
     * returns early and leaves the current pages alone. The next arrow is turned on only for two
     * or more pages, so a single page keeps the visibility the layout gave it.
     */
    private void showPages(ArrayList<View> views) {
        if (views == null || views.size() == 0) {
            return;
        }

        currentIndex = 0;
        recipesViewPager.setPageViews(views);
        recipesViewPager.setCurrentPageIndex(0);

        if (views.size() > 1) {
            nextItemButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A start request while the animation is already running is ignored, so the running playback
     * is left as it is.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading && loadingAnimation.isAnimating()) {
            return;
        }

        if (isLoading) {
            loadingAnimation.playAnimation();
        } else {
            loadingAnimation.cancelAnimation();
        }
    }

    /**
     * Steps back one page, or returns on the first page. Each arrow is then shown only if a page
     * exists in its direction: with three pages, going from 1 to 0 hides previous and shows next.
     */
    protected void showPreviousPage() {
        if (currentIndex == 0) {
            return;
        }

        currentIndex--;
        recipesViewPager.setCurrentPageIndex(currentIndex);
        previousItemButton.setVisibility(currentIndex == 0 ? View.GONE : View.VISIBLE);
        nextItemButton.setVisibility(currentIndex == pageViews.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Mirror of showPreviousPage. With three pages, going from 1 to 2 hides next and shows
     * previous, and on the last page the method returns early.
     */
    protected void showNextPage() {
        if (currentIndex == pageViews.size() - 1) {
            return;
        }

        currentIndex++;
        recipesViewPager.setCurrentPageIndex(currentIndex);
        previousItemButton.setVisibility(currentIndex == 0 ? View.GONE : View.VISIBLE);
        nextItemButton.setVisibility(currentIndex == pageViews.size() - 1 ? View.GONE : View.VISIBLE);
    }

    // Uses the downloader's images for remote recipes when available, otherwise the entity's thumbnails.
    private void loadRecipeImage(boolean isRemoteRecipe, WelcomeRecipeEntity recipeEntity, RecipeEntity recipe, ImageView imageView) {
        String imageUrl;
        // When the downloader call returns true, or the recipe is not remote, the entity's URLs
        // are used instead. When it returns false, the local portrait path wins over the landscape
        // path, and if both are empty no load is started.
        if (isRemoteRecipe && !RecipeResourceDownloader.getInstance().downloadThumbnailLandscapeIfMissing(recipe)) {
            if (!TextUtils.isEmpty(RecipeResourceDownloader.getInstance().getThumbnailPortraitPath(recipe))) {
                GlideUtils.getInstance(context).loadRecipeImg(RecipeResourceDownloader.getInstance().getThumbnailPortraitPath(recipe), R.drawable.lib_res_svg_placeholder_portrait_no_recipe_bg,
                        R.drawable.lib_res_svg_placeholder_portrait_no_recipe_bg, imageView);
            } else if (!TextUtils.isEmpty(RecipeResourceDownloader.getInstance().getThumbnailLandscapePath(recipe))) {
                GlideUtils.getInstance(context).loadRecipeImg(RecipeResourceDownloader.getInstance().getThumbnailLandscapePath(recipe), R.drawable.lib_res_svg_placeholder_portrait_no_recipe_bg,
                        R.drawable.lib_res_svg_placeholder_portrait_no_recipe_bg, imageView);
            }
        } else {
            if (!TextUtils.isEmpty(recipeEntity.getThumbnail_portrait())) {
                imageUrl = recipeEntity.getThumbnail_portrait();
            } else if (!TextUtils.isEmpty(recipeEntity.getThumbnail_landscape())) {
                imageUrl = recipeEntity.getThumbnail_landscape();
            } else {
                imageUrl = null;
            }
            // Entity URLs are loaded with caching off, whereas the local paths above go through
            // loadRecipeImg.
            GlideUtils.getInstance(context).loadImgWithNoCache(imageUrl, R.drawable.lib_res_svg_placeholder_portrait_no_recipe_bg,
                    R.drawable.lib_res_svg_placeholder_portrait_no_recipe_bg, imageView);
        }
    }

    /**
     * Maps each entity to a WelcomeRecipeEntity in input order, so index i of the result matches
     * index i of the input, which setRecipes relies on. Each entity's getThumbnail() must be
     * non-null.
     */
    private List<WelcomeRecipeEntity> convertRecipes(List<RecyclerRecipeEntity> recipeEntities) {
        List<WelcomeRecipeEntity> welcomeRecipeEntities = new ArrayList<>(recipeEntities.size());
        for (RecyclerRecipeEntity recipeEntity : recipeEntities) {
            WelcomeRecipeEntity welcomeRecipeEntity = new WelcomeRecipeEntity(
                    recipeEntity.getId(),
                    recipeEntity.getName(),
                    recipeEntity.getRating(),
                    recipeEntity.getTotalRating(),
                    recipeEntity.getThumbnail().getLandscape(),
                    recipeEntity.getThumbnail().getPortrait());
            welcomeRecipeEntities.add(welcomeRecipeEntity);
        }
        return welcomeRecipeEntities;
    }

    private void updateWelcomeText() {
        // Applies only to a logged-in device. It removes every comma from the greeting, then adds
        // a comma, the display name in a font tag and a period. The name is HTML-escaped first, so
        // a name such as x&y shows literally and is not parsed as markup.
        if (UserManager.getInstance().deviceIsLogin()) {
            String userName = UserManager.getInstance().getUserEntity().getUser().getDisplayName();
            String welcomeText = welcomeBackText.getText().toString().replace(",", "");
            String userNameHtml = "<font color=\"#4B4B4B\">" + TextUtils.htmlEncode(userName) + "</font>";
            welcomeBackText.setText(Html.fromHtml(welcomeText + ", " + userNameHtml + "."));
        }
    }

    /**
     * Inflates one pager page without a parent and fills the title, the stars and the formatted
     * rating count, then starts the image load. The star count is the average cut down to a whole
     * number, so 4.7 shows 4 stars.
     */
    @NotNull
    protected View createRecipeItem(WelcomeRecipeEntity recipeEntity, RecipeEntity recipe, boolean isRemoteRecipe) {
        View view = LayoutInflater.from(context).inflate(com.velronex.device.mc30.R.layout.layout_view_pop_window_welcome_recommend_recipes, null);
        ImageView recipeImageView = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_img_recommend_recipe);
        CommonTextView recipeNameTv = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_tv_recommend_recipe_title);
        RatingBar ratingBar = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_rating_bar);
        CommonTextView ratingCountTv = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_tv_total_rate_number);

        recipeNameTv.setText(recipeEntity.getTitle());
        ratingBar.setStar((int) recipeEntity.getAvg_rating());
        ratingCountTv.setText(context.getString(R.string.rate_total_count, String.valueOf(recipeEntity.getRating_count())));

        loadRecipeImage(isRemoteRecipe, recipeEntity, recipe, recipeImageView);
        return view;
    }

    /**
     * Hides the recipes and landing views and shows the animation view right away. Playback starts
     * only after a 200 ms delay posted on that view.
     */
    public void startLoading() {
        recipesContainer.setVisibility(View.GONE);
        staticLandingImage.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLoading(true);
            }
        }, 200);
    }

    /**
     * Passes the same value as both states, so only the tip that matches the state can stay
     * visible.
     */
    public void setState(int state) {
        applyStates(state, state);
    }

    // The tip layouts stay visible when either state matches.
    public void applyStates(int state, int previousState) {
        // A known state shows one of the three main views. For example, applyStates(STATE_RECIPES,
        // STATE_LANDING) shows the recipes container and also both the login tip and the recipe
        // tip.
        loadingAnimation.setVisibility(state == WelcomeState.STATE_LOADING ? View.VISIBLE : View.GONE);
        staticLandingImage.setVisibility(state == WelcomeState.STATE_LANDING ? View.VISIBLE : View.GONE);
        recipesContainer.setVisibility(state == WelcomeState.STATE_RECIPES ? View.VISIBLE : View.GONE);
        loginTipLayout.setVisibility(state == WelcomeState.STATE_LANDING || previousState == WelcomeState.STATE_LANDING ? View.VISIBLE : View.GONE);
        recipeTipLayout.setVisibility(state == WelcomeState.STATE_RECIPES || previousState == WelcomeState.STATE_RECIPES ? View.VISIBLE : View.GONE);
    }

    public void setListener(WelcomeListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list only stops the animation, and earlier pages and recipes stay as they
     * were. Otherwise every entry is kept, and each page is built from its converted entity and
     * its original entity, with isRemoteRecipe set to true.
     */
    public void setRecipes(List<RecyclerRecipeEntity> remoteRecipes) {
        if (remoteRecipes == null || remoteRecipes.size() == 0) {
            setLoading(false);
            return;
        }

        this.recipeEntities = convertRecipes(remoteRecipes);
        pageViews = new ArrayList<>(remoteRecipes.size());
        View recipeView;

        for (int index = 0; index < recipeEntities.size(); index++) {
            recipeView = createRecipeItem(recipeEntities.get(index), remoteRecipes.get(index), true);
            pageViews.add(recipeView);
        }
        refreshViews();
        showPages(pageViews);
    }

    public void setWelcomeRecipes(List<WelcomeRecipeEntity> recipeEntities) {
        if (recipeEntities == null || recipeEntities.size() == 0) {
            setLoading(false);
            return;
        }

        // Keeps only the first five entries through a subList view of the caller's list, so eight
        // entries become indices 0 to 4.
        if (recipeEntities.size() > 5) {
            recipeEntities = recipeEntities.subList(0, 5);
        }
        this.recipeEntities = recipeEntities;

        // Creates the page list on first use, and on later calls empties it before refilling it.
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        } else {
            pageViews.clear();
        }

        View recipeView;
        for (WelcomeRecipeEntity recipeEntity : recipeEntities) {
            // These pages pass a null RecipeEntity with false, so their images come from the
            // entity's thumbnail URLs.
            recipeView = createRecipeItem(recipeEntity, null, false);
            pageViews.add(recipeView);
        }

        refreshViews();
        showPages(pageViews);
    }

    /**
     * Shows the recipes container only when recipes are present, hides the landing image and the
     * animation view, and stops playback. The tip layouts are not changed.
     */
    public void refreshViews() {
        recipesContainer.setVisibility(recipeEntities == null || recipeEntities.size() ==0 ? View.GONE : View.VISIBLE);
        staticLandingImage.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.GONE);
        setLoading(false);
    }

    @Override
    public void onClick(View v) {
        // OK and skip only close the popup. Login closes it first and then notifies the listener.
        switch (v.getId()) {
            case com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_tv_ok:
            case com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_tv_skip_login:
                dismiss();
                break;
            case com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_tv_login_and_sign_up:
                dismiss();
                if (listener != null) {
                    listener.onLoginClick();
                }
                break;
            case com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_img_select_previous_item:
                showPreviousPage();
                break;
            case com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_img_select_next_item:
                showNextPage();
                break;
            case com.velronex.device.mc30.R.id.layout_view_pop_window_welcome_ll_show_recipe_detail_page:
                // currentIndex follows the arrows, so the recipe opened is the one on screen. The
                // size check prevents calling get before any recipes arrive.
                if (listener != null && recipeEntities != null && recipeEntities.size() > 0) {
                    WelcomeRecipeEntity recipeEntity = recipeEntities.get(currentIndex);
                    listener.onRecipeClick(recipeEntity.getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Values for setState and applyStates. Through setState, any other number hides all three main
     * views and both tips.
     */
    public static class WelcomeState {
        public static int STATE_LOADING = 1;
        public static int STATE_LANDING = 2;
        public static int STATE_RECIPES = 3;
    }

    /**
     * onRecipeClick receives the id of the recipe at currentIndex, and onLoginClick runs after the
     * popup has been dismissed.
     */
    public interface WelcomeListener {
        void onLoginClick();

        void onRecipeClick(long recipeId);
    }

}
