/*
 * Shows a full-screen popup that asks the user to rate a recipe and then thanks them for the
 * rating. initView builds the prompt RatingPopupData and bindRatingData copies it onto the views.
 * Choosing stars on the large bar sets selectedRating and enables the top button. A top-button tap
 * then saves the rating locally, shows a spinning overlay and sends the rating with NetRecipe. On
 * success the local records are updated and the same views are rebound with thank-you data.
 * Failures, and taps on "rate later" or "done", dismiss the popup and report through the
 * RatingCallback passed to showWithCallback.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.download.DeviceConfig;
import app.download.LocalDataManager;

import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.layout.ShadowLayout;
import com.dalrodor.library.common.widget.rating.RatingBar;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.widget.popview.BasePopupWindow;
import com.dalrodor.library.net.listener.OnCallBack;
import com.dalrodor.library.net.model.RecipeRatingModel;
import com.dalrodor.library.net.request.NetRecipe;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.NetUtils;
import com.dalrodor.library.util.rx.RxHelper;

/**
 * recipe rating popup window.
 *
 */

public class RecipeRatingPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private CommonTextView bottomButton, topButton, titleText, contentText;
    private RatingBar smallRatingBar, bigRatingBar;
    private FrameLayout loadingLayout;
    private ImageView loadingImage;
    /**
     * True only while the loading overlay is up; onClick ignores both buttons while it is set, so
     * a rating cannot be sent twice.
     */
    private boolean loading;
    private View contentRoot;
    private Animation rotateAnimation;
    /**
     * Holds the texts currently on screen: first the prompt, then the thank-you data after a
     * successful submit.
     */
    private RatingPopupData ratingData;
    private ShadowLayout topButtonShadow;
    private long recipeId, userId;
    /**
     * Stays 0 until the user touches the large bar, which keeps the top button disabled; it is
     * also the star count shown on the thank-you screen.
     */
    private int selectedRating;
    private RatingCallback callback;
    /**
     * Set only after the server accepts the rating; from then on the top button closes the popup
     * instead of submitting.
     */
    private boolean rated;

    public RecipeRatingPopupWindow(Context context, long recipeId, long userId) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.recipeId = recipeId;
        this.userId = userId;
    }

    @Override
    protected int getLayout() {
        // The layout and view ids come from the device module's R, while strings and the animation
        // come from the library's R.
        return com.velronex.device.mc30.R.layout.layout_view_pop_window_recipe_finish_rating;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Loaded once here and reused each time showLoading runs.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_res_rotate_repeat);

        contentRoot = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_ll_root);
        titleText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_tv_title);
        contentText = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_tv_content);
        smallRatingBar = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_rating_small_bar);
        bigRatingBar = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_rating_big_bar);
        topButtonShadow = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_top_btn_shadow_layout);
        topButton = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_btn_top);
        bottomButton = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_btn_bottom);

        loadingLayout = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_fl_loading);
        loadingImage = view.findViewById(com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_img_loading);

        ratingData = buildRatingPromptData();

        bindRatingData();

        //set rating change listener.
        bigRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The bar reports a float that is cut to an int, so 3.5 becomes 3.
                selectedRating = (int) ratingCount;
                updateButtonState();
            }
        });
        // The click listener sits on the shadow wrapper, not on topButton, and onClick switches on
        // the wrapper's id.
        topButtonShadow.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        // The overlay's id matches no case in onClick, so a tap on it is taken and does nothing.
        loadingLayout.setOnClickListener(this);
    }


    /**
     * Runs for the prompt and again for the thank-you data; with no data it dismisses and touches
     * no view.
     */
    private void bindRatingData() {
        if (ratingData == null) {
            dismiss();
            return;
        }
        titleText.setText(ratingData.getTitleText());
        contentText.setText(ratingData.getContentText());
        topButton.setText(ratingData.getTopText());

        // The thank-you data never sets bottom text, so the "rate later" button is hidden on that
        // screen.
        if (TextUtils.isEmpty(ratingData.getBottomText())) {
            bottomButton.setVisibility(View.GONE);
        } else {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(ratingData.getBottomText());
        }

        // The star count shows on the small read-only bar, and the prompt shows the large input
        // bar; only the prompt recomputes the button state, so the thank-you screen keeps the
        // button enabled from the earlier choice.
        if (ratingData.isShowStars()) {
            smallRatingBar.setVisibility(View.VISIBLE);
            bigRatingBar.setVisibility(View.GONE);
            smallRatingBar.setStar(ratingData.getStarCount());
        } else {
            smallRatingBar.setVisibility(View.GONE);
            bigRatingBar.setVisibility(View.VISIBLE);

            updateButtonState();
        }

        // Both builders in this class set dismissable to false, so a tap outside the content has
        // no effect.
        if (ratingData.isDismissable()) {
            contentRoot.setOnClickListener(this);
        }
    }

    /**
     * Enables the top button and its shadow wrapper together, only when a star count above 0 is
     * chosen.
     */
    private void updateButtonState() {
        boolean enabled = true;
        if (selectedRating == 0) {
            enabled = false;
        }
        topButton.setEnabled(enabled);
        topButtonShadow.setEnabled(enabled);
    }

    private void showLoading() {
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(rotateAnimation);
    }

    private void hideLoading() {
        loading = false;
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The callback is stored before showing so every later outcome can reach it; plain show leaves
     * it null, and each call to it is null-checked.
     */
    public void showWithCallback(View view, RatingCallback callback) {
        this.callback = callback;
        super.show(view);
    }

    /**
     * Prompt texts: title, question, an upper-cased "rate" label on the top button and "rate
     * later" below; stars start as the large input bar.
     */
    public RatingPopupData buildRatingPromptData() {
        RatingPopupData ratingPromptData = new RatingPopupData();
        ratingPromptData.setUserId(userId);

        ratingPromptData.setTitleText(context.getString(R.string.you_had_made_it));
        ratingPromptData.setContentText(context.getString(R.string.would_your_rate_this_recipe));
        ratingPromptData.setTopText(context.getString(R.string.rate).toUpperCase());
        ratingPromptData.setBottomText(context.getString(R.string.rate_later));
        ratingPromptData.setDismissable(false);
        ratingPromptData.setShowStars(false);

        return ratingPromptData;
    }
    /**
     * The overlay is shown before the connectivity check. When offline it is hidden at once and
     * the popup stays open, so the user can try again.
     */
    private void submitRating() {
        showLoading();
        // If network is disconnect, show network error and return.
        if (!NetUtils.isNetworkConnected(context)) {
            hideLoading();
            if (callback != null) {
                callback.onNetworkError();
            }
            return;
        }

        sendRating(userId, recipeId, selectedRating);
    }

    /**
     * The rating is written to LocalDataManager before the request is made. The outcome then
     * decides whether that local entry is cleared or kept.
     */
    public void sendRating(long userId, long recipeId, int rate) {

        LocalDataManager.getInstance().rateRecipe(userId, recipeId, rate);

        NetRecipe.recipeRating(
                DeviceConfig.getCurrent(),
                recipeId,
                rate,
                new OnCallBack<RecipeRatingModel.RecipeRatingEntity>() {

                    @Override
                    public void onResponse(String receive, RecipeRatingModel.RecipeRatingEntity recipeRatingEntity) {
                        hideLoading();

                        // On success the pending user rating is deleted and the recipe's totals
                        // from the response are stored, through RxHelper.concatDelayError and
                        // through updateRating.
                        RxHelper.concatDelayError(
                                LocalDataManager.getInstance().deleteUserRating(userId, recipeId),
                                LocalDataManager.getInstance().updateRecipeRating(recipeId, recipeRatingEntity.getTotalRating(), recipeRatingEntity.getRating()));
                        LocalDataManager.getInstance().updateRating(recipeId, recipeRatingEntity.getTotalRating(), recipeRatingEntity.getRating());

                        // rated is set before the rebind so the next top-button tap takes the
                        // dismiss branch.
                        rated = true;
                        ratingData = buildThankYouData();
                        bindRatingData();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        hideLoading();
                        // Codes -1, -2 and -3 count as network errors and keep the locally stored
                        // rating. Any other code deletes it and reports onRatingFailed; both paths
                        // dismiss.
                        switch (code) {
                            case -1:
                            case -2:
                            case -3:
                                dismiss();
                                if (callback != null) {
                                    callback.onNetworkError();
                                }
                                break;
                            default:
                                // The returned stream is subscribed here so the deletion is
                                // started.
                                LocalDataManager.getInstance().deleteUserRating(userId, recipeId).subscribe();
                                dismiss();
                                if (callback != null) {
                                    callback.onRatingFailed();
                                }
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Builds the thank-you texts from selectedRating: a value above 1, such as 4, uses the plural
     * "stars" string, and 1 uses the singular one. No bottom text is set, and the small bar shows
     * the chosen count.
     */
    public RatingPopupData buildThankYouData() {
        RatingPopupData ratingPromptData = new RatingPopupData();
        ratingPromptData.setUserId(userId);

        ratingPromptData.setTitleText(context.getString(R.string.thank_you));
        String recipeRatedCount;
        if (selectedRating > 1) {
            recipeRatedCount = String.format(context.getString(R.string.you_rated_the_recipe_stars), selectedRating);
        } else {
            recipeRatedCount = String.format(context.getString(R.string.you_rated_the_recipe_star), selectedRating);
        }
        ratingPromptData.setContentText(recipeRatedCount);
        ratingPromptData.setTopText(context.getString(R.string.done));
        ratingPromptData.setDismissable(false);
        ratingPromptData.setShowStars(true);
        ratingPromptData.setStarCount(selectedRating);

        return ratingPromptData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_ll_root:
                dismiss();
                break;
            // Before a successful submit this sends the rating; after it the button reads "done",
            // dismisses and calls cancel.
            case com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_top_btn_shadow_layout:
                if (loading) {
                    return;
                }

                if (!rated) {
                    submitRating();
                } else {
                    dismiss();
                    if (callback == null) {
                        return;
                    }
                    callback.cancel();
                }
                break;
            case com.velronex.device.mc30.R.id.layout_view_pop_window_recipe_finish_rating_btn_bottom:
                if (loading) {
                    return;
                }
                //If logged in, store a null rating for the recipe.
                if (UserManager.getInstance().deviceIsLogin()) {
                    LocalDataManager.getInstance().rateRecipe(UserManager.getInstance().getUserId(), recipeId, null);
                }
                dismiss();
                if (callback == null) {
                    return;
                }
                callback.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * onNetworkError covers both the offline check and codes -1 to -3. onRatingFailed covers any
     * other failure code, and cancel follows a close by "rate later" or "done".
     */
    public interface RatingCallback {
        void onRatingFailed();

        void onNetworkError();

        void cancel();
    }

    /**
     * Plain holder read by bindRatingData. Its fields start null or false, so unset bottom text
     * hides that button.
     */
    private static class RatingPopupData {
        private String title;
        private String content;
        private String topText;
        private String bottomText;
        private boolean showStars;
        private boolean dismissable;
        private int starCount;

        public void setTitleText(String title) {
            this.title = title;
        }

        public String getTitleText() {
            return title;
        }

        public void setContentText(String content) {
            this.content = content;
        }

        public String getContentText() {
            return content;
        }

        public void setTopText(String topText) {
            this.topText = topText;
        }

        public String getTopText() {
            return topText;
        }

        public void setBottomText(String bottomText) {
            this.bottomText = bottomText;
        }

        public String getBottomText() {
            return bottomText;
        }

        public void setShowStars(boolean showStars) {
            this.showStars = showStars;
        }

        public boolean isShowStars() {
            return showStars;
        }

        public void setDismissable(boolean dismissable) {
            this.dismissable = dismissable;
        }

        public boolean isDismissable() {
            return dismissable;
        }

        public int getStarCount() {
            return starCount;
        }

        public void setStarCount(int starCount) {
            this.starCount = starCount;
        }

        public void setUserId(long value) {
        }
    }
}
