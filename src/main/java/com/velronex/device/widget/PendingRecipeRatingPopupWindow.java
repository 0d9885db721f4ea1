/*
 * Rates a list of recipes one at a time; the list given to showRating is kept, and its first
 * element is the recipe on screen. Choosing stars enables the rate button, which sends whole stars
 * through NetRecipe.recipeRating while a spinner runs. Success switches to the done view and
 * removes the recipe, and the done button then shows the next head. Declining deletes the head's
 * local rating entry and shows the next one. The window dismisses when the list is used up or the
 * network is gone. A failed request dismisses it and calls onRatingFailed or onRatingFinished,
 * depending on the status code.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.download.DeviceConfig;
import app.download.LocalDataManager;
import app.download.RecipeResourceDownloader;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.rating.RatingBar;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.widget.popview.BasePopupWindow;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.RecipeRatingModel;
import com.dalrodor.library.net.request.NetRecipe;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.glide.GlideUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.util.List;

/**
 * Rating popup for the recipes the user chose to rate later, shown one at a time.
 */
public class PendingRecipeRatingPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private LinearLayout ratingStarLayout;
    private LinearLayout ratingDoneLayout;
    private ImageView recipeImage;
    private ImageView ratingDoneImage;
    private FrameLayout loadingLayout;
    private ImageView loadingImage;
    private CommonTextView recipeNameText;
    private RatingBar userRatingBar;
    private CommonTextView rateText;
    private CommonTextView noText;
    private CommonTextView ratingDoneText;
    private RatingBar ratingValueBar;
    private CommonTextView ratingValueText;
    private Animation rotateAnimation;
    /**
     * Star count from the rating bar; 0 means no choice, and the rate action then does nothing.
     */
    private float selectedRating = 0.0F;
    /**
     * Set on each showRating call and used only as the key when local rating entries are deleted.
     */
    private long userId;
    /**
     * Used as a queue: the head is the recipe on screen, and rated or declined recipes are removed
     * from it. The list passed in is changed in place.
     */
    private List<RecyclerRecipeEntity> recipeList;
    /**
     * May stay null; each call to it is checked first.
     */
    private OnRatingResultListener ratingResultListener;

    /**
     * The popup is sized to match its parent in both width and height.
     */
    public PendingRecipeRatingPopupWindow(Context context) {
        super(
                context,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }

    @Override
    protected int getLayout() {
        return com.velronex.device.mc30.R.layout.layout_view_pop_window_recipe_rating;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Loaded once here and restarted on each showLoading call.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_res_rotate_repeat);

        recipeNameText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_tv_recipe_name);
        ratingStarLayout = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_ll_rating_start);
        recipeImage = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_img_recipe);
        userRatingBar = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_rb_user);
        rateText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_tv_rate);
        noText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_tv_no);

        ratingDoneLayout = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_ll_rating_done);
        ratingDoneImage = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_img_rating_done);
        ratingDoneText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_tv_rating_done);
        ratingValueBar = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_rb_value);
        ratingValueText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_tv_rating_value);

        loadingLayout = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_fl_loading);
        loadingImage = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_img_loading);

        recipeImage.setOnClickListener(this);
        rateText.setOnClickListener(this);
        noText.setOnClickListener(this);
        ratingDoneText.setOnClickListener(this);

        // onClick checks the stored value as well, so a change to 0 stars enables the button but
        // still sends nothing.
        userRatingBar.setOnRatingChangeListener(starCount -> {
            selectedRating = starCount;
            // The rate button stays disabled until the user picks a star count.
            rateText.setEnabled(true);
        });
    }


    public void setRatingResultListener(OnRatingResultListener listener) {
        this.ratingResultListener = listener;
    }

    /**
     * The window is not shown when there is no network or the list is null or empty.
     */
    public void showRating(View parentView, long userId, List<RecyclerRecipeEntity> recipeList) {
        // Stored before the checks, so even a call that is turned away replaces the earlier user
        // and list.
        this.userId = userId;
        this.recipeList = recipeList;
        if (!NetUtils.isNetworkConnected(context) || recipeList == null || recipeList.isEmpty()) {
            dismiss();
            return;
        }
        // The views are filled for the head recipe before super.show puts the window on screen.
        showCurrentRecipe();
        super.show(parentView);
    }


    private void showCurrentRecipe() {
        // With no network or no recipes left, the popup closes without calling the result
        // listener.
        if (!NetUtils.isNetworkConnected(context)) {
            dismiss();
            return;
        }

        if (recipeList == null || recipeList.isEmpty()) {
            dismiss();
            return;
        }

        // Only the head is read; which recipe comes next is decided by the removals in
        // showRatedResult and showNextRecipe.
        RecipeEntity recipe = recipeList.get(0);
        recipeNameText.setText(recipe.getName());
        String imagePath = RecipeResourceDownloader.getInstance().getDetailsLandscapePath(recipe);
        GlideUtils.getInstance(context).loadCircleImg(imagePath, recipeImage, R.drawable.lib_res_shape_circle_border_white_166);

        // Every new recipe starts with no stars, the rate button disabled and the done view
        // hidden, so no earlier choice carries over.
        resetRatingView();
    }

    private void showLoading() {
        // Restarts the shared rotation each time the loading layout is shown; hideLoading clears
        // it before hiding the layout, so no animation keeps running on a hidden view.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(rotateAnimation);
    }

    private void hideLoading() {
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    private void resetRatingView() {
        selectedRating = 0.0F;
        ratingStarLayout.setVisibility(View.VISIBLE);
        recipeImage.setVisibility(View.VISIBLE);

        ratingDoneLayout.setVisibility(View.GONE);
        ratingDoneImage.setVisibility(View.GONE);

        // Clears the visible bar to match selectedRating, which was zeroed just above.
        userRatingBar.setStar(0.0F);
        rateText.setEnabled(false);
    }

    /**
     * Called from the request's success callback with the recipe captured when the request was
     * sent and the star count that was sent.
     */
    private void showRatedResult(RecyclerRecipeEntity recipe, int rating) {
        hideLoading();
        // The local rating entry for this user and recipe is deleted once the server accepts it.
        LocalDataManager.getInstance().deleteUserRating(userId, recipe.getId()).subscribe();

        ratingStarLayout.setVisibility(View.GONE);
        recipeImage.setVisibility(View.GONE);

        ratingDoneLayout.setVisibility(View.VISIBLE);
        ratingDoneImage.setVisibility(View.VISIBLE);
        ratingValueBar.setStar(rating);
        // Singular or plural text: 1 star uses the singular string, 2 or more the plural.
        ratingValueText.setText(rating > 1 ?
                String.format(context.getString(R.string.you_rated_the_recipe_stars), rating) :
                String.format(context.getString(R.string.you_rated_the_recipe_star), rating));

        // With the value cleared, onClick ignores the rate button until a new star count is
        // chosen.
        selectedRating = 0.0F;
        // Removed by object, so the done button then shows the next head of the list.
        recipeList.remove(recipe);
    }

    /**
     * The network check comes before the spinner, so with no connection the call ends at once with
     * onRatingFailed and nothing is sent.
     */
    private void rateRecipe(int rating) {
        if (!NetUtils.isNetworkConnected(context)) {
            dismissOnError();
            return;
        }
        showLoading();

        // The head is captured now because the list can change before the callback arrives.
        final RecyclerRecipeEntity recipe = recipeList.get(0);
        // The reply body is not read; only success or failure decides what happens next.
        NetRecipe.recipeRating(
                DeviceConfig.getToken(),
                recipe.getId(),
                rating,
                new OnCallBack<RecipeRatingModel.RecipeRatingEntity>() {
                    @Override
                    public void onResponse(
                            String msg,
                            RecipeRatingModel.RecipeRatingEntity recipeRatingEntity
                    ) {
                        // Uses the captured recipe rather than the current head, so the entry
                        // removed and deleted is the one that was rated.
                        showRatedResult(recipe, rating);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        // Status codes -1, -2 and -3 close the window as a failure; any other
                        // failure closes it as finished and drops the local rating entry.
                        if (statusCode == -1 ||
                                statusCode == -3 ||
                                statusCode == -2) {
                            dismissOnError();
                        } else {
                            skipRecipe(recipe.getId());
                        }
                    }
                }
        );
    }


    /**
     * Called only for the decline action; with no network it dismisses without removing the head
     * or calling the listener.
     */
    private void showNextRecipe() {
        if (!NetUtils.isNetworkConnected(context)) {
            dismiss();
            return;
        }

        // This check must come before remove(0), which throws IndexOutOfBoundsException on an
        // empty list.
        if (recipeList == null || recipeList.isEmpty()) {
            dismiss();
            return;
        }

        // Drops the declined head; the onClick branch has already removed its local rating entry.
        recipeList.remove(0);
        // showCurrentRecipe checks again, so when the removed recipe was the last one the window
        // dismisses here.
        showCurrentRecipe();
    }


    /**
     * Ends the whole session, not just this recipe, and reports it as finished.
     */
    private void skipRecipe(long recipeId) {
        // The local entry is deleted here just as after a successful rating.
        LocalDataManager.getInstance().deleteUserRating(userId, recipeId).subscribe();
        hideLoading();
        dismiss();
        if (this.ratingResultListener != null) {
            this.ratingResultListener.onRatingFinished();
        }
    }

    /**
     * Unlike skipRecipe, this leaves the list and the local rating entries untouched before
     * reporting onRatingFailed.
     */
    private void dismissOnError() {
        hideLoading();
        dismiss();
        if (this.ratingResultListener != null) {
            this.ratingResultListener.onRatingFailed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_tv_rate) {
            if (selectedRating <= 0) {
                return;
            }
            // Whole stars only; a fractional choice is cut down, e.g. 3.5 becomes 3.
            rateRecipe((int) selectedRating);
        } else if (id == com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_tv_no) {
            // Guarded because the list can be empty when the rate and skip actions come one after
            // the other.
            if (!recipeList.isEmpty()) {
                // Deletes the local entry of the recipe being declined, which is still the head
                // until showNextRecipe removes it.
                LocalDataManager.getInstance().deleteUserRating(userId, recipeList.get(0).getId()).subscribe();
            }
            showNextRecipe();
        } else if (id == com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_rating_tv_rating_done) {
            // The rated recipe is already gone from the list, so this shows the next one or
            // dismisses.
            showCurrentRecipe();
        }
    }

    /**
     * Called only when a request ends the session. Neither method is called when the window closes
     * because the list ran out, or because the network dropped anywhere but in rateRecipe.
     */
    public interface OnRatingResultListener {

        void onRatingFinished();

        void onRatingFailed();
    }
}
