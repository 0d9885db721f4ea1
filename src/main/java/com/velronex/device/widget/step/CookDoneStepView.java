/*
 * Builds the final cook done page. On attach it creates a cover image and inflates the done layout
 * once, then on each attach refreshes the name, cover and favourite label from the bound recipe,
 * so bind must run first. Tapping the favourite area toggles the recipe's favourite state: adding
 * happens at once, while removing waits for confirmation from the dialog manager. Both paths show
 * a toast, update the label and selected state, call FavoriteManager and dispatch a status through
 * RecipeDownloadManager. Selecting the page plays the finished sound and starts an update check.
 */
package com.velronex.device.widget.step;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.audio.CookingSoundPlayer;
import app.device.core.di.component.AppComponent;
import app.cook.control.CookDialogManager;
import app.cook.control.ToastManager;
import app.download.RecipeResourceDownloader;
import app.recipe.download.RecipeDownloadManager;
import base.shared.app.data.favorite.FavoriteManager;
import app.update.UpdateManager;

import com.velronex.device.application.DeviceApplication;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.common.widget.text.CommonTextView;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.util.glide.GlideUtils;

/**
 * Step page used to follow on the done step.
 */
public class CookDoneStepView extends BaseStepView {

    private ImageView coverImage;

    //all the UI elements
    private CommonTextView nameText;
    private CommonTextView favouriteText;
    private LinearLayout favouriteLayout;

    /**
     * Both helpers are taken from the host component once, in the constructor.
     */
    private ToastManager dialogHelper;
    private CookDialogManager confirmDialog;

    private View rootView;

    public CookDoneStepView(@NonNull Context context, AppComponent cookHost) {
        super(context);
        this.dialogHelper = cookHost.getToastManager();
        this.confirmDialog = cookHost.getDialogManager();
    }

    /**
     * Mark the recipe with favorite.
     */
    private void addFavourite(RecyclerRecipeEntity recipe) {

        dialogHelper.showCustomToast(R.drawable.lib_res_svg_placeholder_done, DeviceApplication.getInstance().getString(R.string.added_to_favourite));

        // The selected state and the label are set together so the layout shows the added look
        // without reading the recipe again.
        favouriteLayout.setSelected(true);
        favouriteText.setText(R.string.added_to_favourite);

        FavoriteManager.getInstance().addFavorite(recipe);

        // The add path sends 11 and the remove path sends 12, each with -1.
        RecipeDownloadManager.getInstance().dispatchStatus(recipe.getTranslationId(), 11, -1);
    }

    /**
     * Remove favorite tag and notify data source.
     */
    private void removeFavourite(RecyclerRecipeEntity recipe) {

        dialogHelper.showCustomToast(R.drawable.lib_res_svg_placeholder_done, DeviceApplication.getInstance().getString(R.string.removed_from_favourite));

        favouriteLayout.setSelected(false);
        favouriteText.setText(R.string.add_to_favourite);

        FavoriteManager.getInstance().removeFavorite(recipe);

        // The favourite id is reset on the bound entity itself.
        recipe.setFavoriteId(0L);

        RecipeDownloadManager.getInstance().dispatchStatus(recipe.getTranslationId(), 12, -1);
    }

    /**
     * Load the cover from local file system.
     */
    private void loadImage() {

        GlideUtils.getInstance(this.getContext())
            .loadImg(RecipeResourceDownloader.getInstance().getThumbnailLandscapePath(recipe), coverImage);
    }

    /**
     * Click action triggered on add/remove favourite click.
     */
    private void setFavourite(RecyclerRecipeEntity recipe) {

        // A click on a page that was never bound does nothing, since the listener passes the
        // field.
        if (null == recipe) {
            return;
        }

        // An existing favourite is removed only after confirmation; any status other than 0 leaves
        // everything unchanged.
        if (recipe.isFavorite()) {
            confirmDialog.showRemoveFavouriteDialog(status -> {

                if (status == 0) {
                    removeFavourite(recipe);
                }
            });
        } else {
            addFavourite(recipe);
        }
    }

    @Override
    public void attach() {

        // Views are created only on the first attach; later attaches reuse them and refresh only
        // the recipe content below.
        if (null == coverImage) {
            coverImage = new ImageView(this.getContext());
            this.addView(coverImage);
        }

        if (null == rootView) {
            // Inflating with this view as root adds the layout's children after the cover image,
            // so they draw on top of it.
            rootView = LayoutInflater.from(getContext()).inflate(com.velronex.device.mc30.R.layout.layout_step_cook_done, this);
            nameText = findViewById(com.velronex.device.mc30.R.id.layout_step_cook_done_tv_name);
            favouriteLayout = findViewById(com.velronex.device.mc30.R.id.layout_step_cook_done_ll_add_favourite);
            favouriteText = findViewById(com.velronex.device.mc30.R.id.layout_step_cook_done_tv_favourite_status);

            favouriteLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFavourite(recipe);
                }
            });
        }

        // These run on every attach, so a favourite change made while the page was detached shows
        // when the page is created again.
        loadImage();
        nameText.setText(recipe.getName());

        if (recipe.isFavorite()){
            favouriteLayout.setSelected(true);
            favouriteText.setText(R.string.added_to_favourite);
        } else {
            favouriteLayout.setSelected(false);
            favouriteText.setText(R.string.add_to_favourite);
        }

    }

    @Override
    public void detach() {
        removeView(rootView);
    }

    @Override
    public void onSelected(){

        // A new player is made on each selection, so selecting the page again replays the sound
        // and restarts the update check.
        CookingSoundPlayer soundPlayer = new CookingSoundPlayer(getContext());
        soundPlayer.playFinished();

        UpdateManager.getInstance().startCheck();
    }
}
