/*
 * Shows one step's video. attach creates the player if needed and loads the step's local video,
 * falling back to the recipe's landscape thumbnail when the file is absent. play, onSelected and
 * pause drive playback, and detach releases the player and drops it, so the next call that needs a
 * player builds a new one.
 */
package com.velronex.device.widget.step;

import android.content.Context;

import androidx.annotation.NonNull;

import app.download.RecipeResourceDownloader;

import com.velronex.device.widget.DeviceVideoPlayer;
import com.dalrodor.library.device.database.entity.StepEntity;

import java.io.File;

/**
 *  Pager step having video.
 *  Containing a player to play video
 */
public class VideoStepView extends BaseStepView {

    /**
     * The player embedded.
     */
    private DeviceVideoPlayer player;

    public VideoStepView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void pause() {
        // A page with no attached player is skipped, so pausing neighbours never fails on it.
        if (player != null)
            player.pausePlayback();
    }

    /**
     * Load the video from local storage.
     */
    private void loadVideo(){

        // With no step list nothing is loaded and the player stays empty.
        if(recipe.getCurrentStepList() == null ||
            recipe.getCurrentStepList().isEmpty()) return;

        // stepGroup is used directly as the list index, so it must be below the list size.
        StepEntity stepEntity = recipe.getCurrentStepList().get(stepGroup);
        //load the resource of current step
        //current step is fetched by the position here

        player.setResizeMode(3);
        String localVideoPath = RecipeResourceDownloader.getInstance().getStepVideoPath(recipe, stepEntity);

        if(new File(localVideoPath).exists()) {
            player.prepareVideo(localVideoPath, false);
        } else {
            player.loadThumb(RecipeResourceDownloader.getInstance().getThumbnailLandscapePath(recipe));
        }
    }

    @Override
    public void attach() {

        if (null == player) {
            player = new DeviceVideoPlayer(this.getContext());
            this.addView(player);
        }
        loadVideo();
    }

    @Override
    public void play() {
        // A player created here has no video loaded until the next attach.
        if (player == null) {
            player = new DeviceVideoPlayer(this.getContext());
            this.addView(player);
        }
        player.startPlayback();
    }

    @Override
    public void detach() {

        if (player != null) {
            player.release();
            this.removeView(player);
            player = null;
        }
    }

    @Override
    public void onSelected() {
        if (player == null) {
            player = new DeviceVideoPlayer(this.getContext());
            this.addView(player);
        }
        player.resumePlayback();
    }
}
