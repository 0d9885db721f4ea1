package com.velronex.device.widget.step;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.download.RecipeResourceDownloader;

import com.dalrodor.library.util.glide.GlideUtils;

/**
 * The step page only having image resource.
 * It will be used on step when no video provided.
 */
public class ImageStepView extends BaseStepView {

    //the image view shown on page
    private ImageView imageView;

    public ImageStepView(@NonNull Context context) {
        super(context);
    }

    /**
     * Load the image from local storage.
     */
    private void loadImage(){

        GlideUtils.getInstance(this.getContext())
            .loadImg(RecipeResourceDownloader.getInstance().getThumbnailLandscapePath(recipe), imageView);
    }

    @Override
    public void attach() {

        if (null == imageView) {
            imageView = new ImageView(this.getContext());
            this.addView(imageView);
        }
        // The image is reloaded on every attach, including when the view is reused.
        loadImage();
    }

    @Override
    public void detach() {
        removeView(imageView);
        // Setting the field to null makes the next attach create and add a new image view.
        imageView = null;
    }

    @Override
    public void onSelected() {

    }
}
