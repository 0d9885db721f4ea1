/*
 * A video view that covers the player surface with a thumbnail image until the player reports that
 * loading has finished, and forwards player callbacks to an optional listener. Thumbnails come
 * from a ThumbnailSource Single that runs on the IO scheduler and delivers its result on the main
 * thread. videoPath is the shared state: prepareVideo and playVideo set it, clearVideo empties it,
 * and replay, startPlayback and resumePlayback do nothing without it. release drops the player and
 * cancels a pending thumbnail. Starting or resuming afterwards recreates the player and reloads
 * the current path.
 */
package com.velronex.device.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.util.glide.GlideUtils;


import app.player.PlayerCallback;
import app.player.ThumbnailSource;
import app.player.VideoPlayer;

import java.io.File;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DeviceVideoPlayer extends PlayerView implements PlayerCallback {
    private ImageView thumbView;
    /**
     * This is null after release(); ensurePlayer recreates it.
     */
    protected VideoPlayer player;
    /**
     * Holds the latest thumbnail subscription so it can be cancelled by release() or by a newer
     * playVideo call.
     */
    private Disposable disposable;
    private String videoPath;

    private PlayerCallback playCallback;

    public DeviceVideoPlayer(Context context) {
        super(context);
        initThumbView();
    }

    public DeviceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThumbView();
    }

    public DeviceVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThumbView();
    }

    /**
     * Removing the view first stops it from being added twice; adding a view that already has a
     * parent throws an exception.
     */
    private void showThumb() {
        hideThumb();
        addView(thumbView);
    }

    /**
     * FIT_XY stretches the thumbnail to fill the whole view. The player is also created here, so
     * every constructor finishes with a player attached.
     */
    private void initThumbView() {
        thumbView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        thumbView.setLayoutParams(layoutParams);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY);

        ensurePlayer();
    }

    private void hideThumb() {
        removeView(thumbView);
    }

    private void setThumb(Bitmap thumb) {
        thumbView.setImageBitmap(thumb);
        showThumb();
    }

    @Override
    public void onLoadingFinished() {
        // The thumbnail is removed as soon as the player finishes loading, before the external
        // callback runs.
        hideThumb();
        if (playCallback != null) {
            playCallback.onLoadingFinished();
        }
    }

    public void loadThumb(String path) {
        // clearVideo stops the player only if one exists; after release() it just clears the
        // path.
        clearVideo();
        // The same placeholder drawable is used both while loading and when loading fails.
        GlideUtils.getInstance(getContext()).loadRecipeImg(path, R.drawable.lib_res_mipmap_recipe_holder_empty, R.drawable.lib_res_mipmap_recipe_holder_empty, thumbView);
        showThumb();
    }

    /**
     * Returns silently when the file is missing and keeps the previous path. With autoPlay false,
     * the source is loaded at once without playing. With autoPlay true, loading waits until the
     * thumbnail attempt succeeds or fails, so the thumbnail is in place before playback.
     */
    public void prepareVideo(String path, boolean autoPlay) {
        boolean videoExist = new File(path).exists();
        if (!videoExist) {
            return;
        }

        videoPath = path;

        if (!autoPlay) {
            replay(false);
        }

        // The thumbnail is decoded on the IO scheduler, and the observer methods then run on the
        // main thread where views may be touched.
        Single.create(new ThumbnailSource(getContext(), path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        setThumb(bitmap);
                        if (autoPlay) {
                            replay(true);
                        }

                    }

                    @Override
                    public void onError(Throwable error) {
                        if (autoPlay) {
                            replay(true);
                        }
                    }
                });
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        if (playCallback != null) {
            playCallback.onPlayStateChanged(playing);
        }
    }

    public void playVideo(String path, boolean autoPlay) {


        // The same path, compared ignoring case, is skipped: "/a/V.mp4" after "/A/v.mp4" does
        // nothing. Unlike prepareVideo, this method does not check that the file exists.
        if (!TextUtils.isEmpty(videoPath) && videoPath.equalsIgnoreCase(path)) {
            return;
        }

        videoPath = path;

        Single.create(new ThumbnailSource(getContext(), path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancels an earlier thumbnail job so its late result cannot replace this
                        // video's thumbnail.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        setThumb(bitmap);
                        // The source is loaded from videoPath as it stands when the callback runs,
                        // after the current playback is paused.
                        player.pause();
                        player.setPlaying(false);
                        player.setVideoSource(videoPath, autoPlay);

                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        player.pause();
                        player.setPlaying(false);
                        player.setVideoSource(videoPath, autoPlay);
                    }
                });
    }

    public void replay(boolean autoPlay) {
        // Needs a non-empty path whose file still exists; otherwise the player is left untouched.
        if (!hasVideoFile()) {
            return;
        }
        player.pause();
        player.setPlaying(false);
        player.setVideoSource(videoPath, autoPlay);
    }

    public boolean hasVideoFile() {
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        return new File(videoPath).exists();
    }

    public void ensurePlayer() {
        // Creates the player lazily and attaches its underlying player to this view. Later calls
        // do nothing while a player exists.
        if (player == null) {
            player = new VideoPlayer(getContext(), this);
            setPlayer(player.getPlayer());
        }
    }

    public boolean isPlaying() {
        // A released view reports that it is not playing instead of failing.
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    public void pausePlayback() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void startPlayback() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // The player is recreated if release() was called earlier, and the current video is
        // loaded into it before restarting.
        boolean recreated = player == null;
        ensurePlayer();
        if (recreated) {
            player.setVideoSource(videoPath, false);
        }
        // The thumbnail is removed so the video surface shows before playback restarts from the
        // beginning.
        hideThumb();
        player.restart();
    }

    public void release() {
        // Nulling the field makes isPlaying report false and lets startPlayback and resumePlayback
        // build a fresh player.
        if (player != null) {
            player.release();
            player = null;
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (playCallback != null) {
            playCallback = null;
        }

    }

    public void resumePlayback() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        // Same recreate-and-reload path as startPlayback, but it continues from the current
        // position instead of restarting.
        boolean recreated = player == null;
        ensurePlayer();
        if (recreated) {
            player.setVideoSource(videoPath, false);
        }
        hideThumb();
        player.resume();
    }

    public void clearVideo() {
        if (player != null) {
            player.stop();
        }
        // An empty path makes replay, startPlayback and resumePlayback return early until a new
        // video is set.
        videoPath = "";
    }

    public void setOnVideoPlayCallBack(PlayerCallback callback) {
        this.playCallback = callback;
    }
}
