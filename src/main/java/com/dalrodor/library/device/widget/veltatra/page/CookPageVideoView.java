/*
 * A video page that plays a looping clip from either a URL or a raw resource through ExoPlayer,
 * optionally showing a thumbnail frame before playback. Playback setup only proceeds once both
 * have happened: the first layout pass in initViews, and a source arriving through setCookParams,
 * whichever comes later. With a thumbnail, the URL path extracts the frame on a LoadThumbThread
 * and posts the result back to the UI thread, while the raw path extracts it inline; both then
 * call play(). play() builds the media source once and later only resumes, and setUI must have
 * created the player first. A player listener keeps isPlaying in step and pauses playback that
 * becomes ready while isValidPlayer is false.
 */
package com.dalrodor.library.device.widget.veltatra.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;
import com.dalrodor.library.device.widget.R;
import com.dalrodor.library.device.widget.veltatra.entity.CookBaseParams;
import com.dalrodor.library.device.widget.veltatra.entity.CookVideoParam;
import com.dalrodor.library.util.DeviceAdaptUtils;
import com.dalrodor.library.util.LogUtils;

import java.util.HashMap;

public class CookPageVideoView extends CookPageBaseView {
    private PlayerView playerView;
    private ExoPlayer exoplayer;
    private LoadThumbThread thumbThread;
    private String videoUrl;
    private int videoRawId;
    /**
     * Written only by the player listener: true while the player is READY with playWhenReady set,
     * false while buffering or idle.
     */
    private boolean isPlaying;
    /**
     * Built on the first play() call; once it is non-null, later play() calls resume the player
     * instead of preparing it again.
     */
    private MediaSource videoSource;
    private ImageView imgThumb;
    private Bitmap bitmapThumb;
    private boolean isNeedThumb = true;
    /**
     * Ensures the listener's loadThumb is called at most once for this view, on both the raw and
     * the URL thumbnail paths.
     */
    private boolean isThumbLoaded;
    /**
     * Cleared by onPause and set by onContinue; the listener reads it when the player reaches
     * READY.
     */
    private boolean isValidPlayer = true;
    private LoopingMediaSource loop;
    private onThumbListener thumbListener;
    /**
     * Becomes true on the first global layout; until then initVideo returns immediately.
     */
    private boolean isReadyInit;

    public CookPageVideoView(Context context) {
        super(context);
    }

    public CookPageVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CookPageVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 暂停继续播放
     */
    public void onContinue() {
        // Marking the player valid before resuming stops the READY listener from pausing it again
        // straight away.
        setValidPlayer(true);
        // Requires exoplayer to have been built by setUI.
        if (!isPlaying) {
            exoplayer.setPlayWhenReady(true);
            loadPlayerViewVisible();
        }
    }

    /**
     * 暂停
     */
    public void onPause() {
        // The flag is cleared even when nothing is playing yet, so a player that is still
        // buffering is paused by the listener once it reaches READY.
        setValidPlayer(false);
        if (isPlaying) {
            exoplayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected int getCookLayout() {
        return R.layout.lib_widget_view_video_page;
    }

    @Override
    protected void initViews() {
        playerView = findViewById(R.id.view_video_page_player_view);
        //待视图加载完毕后视图初始化完毕
        playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Must be set before initVideo, whose guard checks it.
                isReadyInit = true;
                initVideo();
                playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        imgThumb = findViewById(R.id.view_video_page_img_thumb);
    }

    private void initVideo() {
        // If setCookParams comes first, it returns here and the layout callback starts the video
        // later; if layout comes first, neither source is set yet and nothing happens until
        // setCookParams.
        if (!isReadyInit) {
            return;
        }

        //根据URL或者RAWID来设置资源加载
        if (!TextUtils.isEmpty(videoUrl)) {
            if (isNeedThumb) {
                initVideoThumbNet();
            } else {
                if (null != thumbListener) {
                    thumbListener.loadResource();
                }
                play();
            }
        } else if (0 != videoRawId) {
            if (isNeedThumb) {
                initVideoThumbRaw();
            } else {
                if (null != thumbListener) {
                    thumbListener.loadResource();
                }
                play();
            }
        }
    }


    @Override
    protected void setUI() {
        initVideoPlayer();
    }

    /**
     * 初始化视频播放器组件ExoPlayer
     */
    private void initVideoPlayer() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, videoTrackSelectionFactory);
        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(1, true));
        exoplayer = new ExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                .setTrackSelector(trackSelector)
                .setLoadControl(new DefaultLoadControl())
                .setBandwidthMeter(bandwidthMeter)
                .build();
        playerView.setPlayer(exoplayer);

        exoplayer.addListener(new Player.Listener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Re-shows a player view left INVISIBLE (as release() leaves it) once loading
                // stops while playback is active.
                if (!isLoading && isPlay() && playerView.getVisibility() == INVISIBLE) {
                    loadPlayerViewVisible();
                }
            }

            /**
             * 播放器状态改变
             *
             * @param playWhenReady: 是否自动播放
             * @param playbackState: 播放状态标识
             */
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    //加载完成
                    isPlaying = playWhenReady;
                    // Pausing here sets playWhenReady to false, which produces another READY
                    // callback that clears isPlaying.
                    if (isPlaying && !isValidPlayer) {
                        onPause();
                    }
                } else if (playbackState == Player.STATE_ENDED && isPlay()) {
                    //播放结束
                } else {
                    /**
                     * 准备中或缓冲中，或未在播放时结束
                     * Player.STATE_BUFFERING
                     * Player.STATE_IDLE
                     */
                    isPlaying = false;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(PlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onTracksChanged(Tracks tracks) {

            }
        });
    }

    /**
     * 通过URL加载视频并且还需获取缩略图
     */
    private void initVideoThumbNet() {
        // If the video is already playing, the thumbnail is only hidden and no frame is extracted.
        if (!isPlaying) {
            if (isNeedThumb) {
                thumbThread = new LoadThumbThread();
                thumbThread.start();
            } else {
                play();
            }
        } else {
            imgThumb.setVisibility(GONE);
        }
    }

    /**
     * 使用RAWid加载视频
     *
     * @return 视频加载器
     */
    private ProgressiveMediaSource getVideoSourceByRaw() {
        RawResourceDataSource rawSource = new RawResourceDataSource(context);
        DataSpec rawRes = new DataSpec(RawResourceDataSource.buildRawResourceUri(videoRawId));
        try {
            // Opening the source here is what gives rawSource the URI read by getUri() below; a
            // failure is only logged.
            rawSource.open(rawRes);
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            LogUtils.TGIE(e.toString());
        }
        // The factory hands back the same already-opened instance on every call.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return rawSource;
            }
        };
        return new ProgressiveMediaSource.Factory(factory).
                createMediaSource(MediaItem.fromUri(rawSource.getUri()));
    }

    /**
     * 使用url加载视频
     *
     * @return 视频加载器
     */
    private MediaSource getVideoSourceByUrl() {
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "Multimedia"));
        // Progressive loading from the parsed URL, with a user agent derived from the context and
        // the "Multimedia" label.
        return new ProgressiveMediaSource.Factory(dataSourceFactory).
                createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
    }

    /**
     * 加载视频播放画面
     */
    private void loadPlayerViewVisible() {
        playerView.setVisibility(VISIBLE);
        imgThumb.setVisibility(GONE);
    }

    /**
     * 从本地raw加载视频缩略图
     */
    private void initVideoThumbRaw() {
        if (!isPlaying) {
            Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + videoRawId);
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(context, uri);
            // Grabs the sync frame at or before 1,000,000 µs, i.e. about one second into the raw
            // video, rather than the first frame. This runs on the calling thread, unlike the URL
            // path, which uses LoadThumbThread; like that path, the video then starts.
            bitmapThumb = mmr.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            // The listener receives the bitmap before imgThumb displays it; this can pass null if
            // extraction found no frame.
            if (null != thumbListener && !isThumbLoaded) {
                thumbListener.loadThumb(bitmapThumb);
                isThumbLoaded = true;
            }
            imgThumb.setImageBitmap(bitmapThumb);
            imgThumb.setVisibility(VISIBLE);
            play();
        } else {
            imgThumb.setVisibility(GONE);
        }
    }

    /**
     *
     * @param path 视频路径
     */
    private void initVideoThumbSD(String path) {

    }

    /**
     * 根据设置获取指定宽高缩略图，注意 videoUrl 参数必须在URL加载时设置
     */
    class LoadThumbThread extends Thread {
        @Override
        public void run() {
            // The device check picks the thumbnail target size: 1280x800 when isAdapt() is true,
            // otherwise 1024x600.
            if (DeviceAdaptUtils.isAdapt()) {
                bitmapThumb = createVideoThumb(videoUrl, 1280, 800);
            } else {
                bitmapThumb = createVideoThumb(videoUrl, 1024, 600);
            }
            // Runs on the worker thread, so the listener's loadThumb is called off the UI thread.
            if (null != thumbListener && !isThumbLoaded) {
                thumbListener.loadThumb(bitmapThumb);
                isThumbLoaded = true;
            }
            // View changes and play() must run on the UI thread, so they are posted to this view.
            post(new Runnable() {
                @Override
                public void run() {
                    imgThumb.setImageBitmap(bitmapThumb);
                    imgThumb.setVisibility(VISIBLE);
                    play();
                }
            });
        }
    }

    private Bitmap createVideoThumb(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // An empty header map is passed with the remote path.
            retriever.setDataSource(path, new HashMap<String, String>());
            // Called without a timestamp, unlike the raw path, which asks for the frame near one
            // second.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // 数据源无效时返回null
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        // A null frame, such as after an invalid data source, passes through as null; otherwise
        // the frame is scaled and cropped to width x height and the full-size frame is recycled.
        return null != bitmap ? ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT) : bitmap;
    }

    public void setNeedThumb(boolean needThumb) {
        // Read by initVideo, so it only has an effect if set before a source and layout are both
        // in place.
        isNeedThumb = needThumb;
    }

    /**
     * 释放资源
     */
    private void release() {
        // Hides the player surface before the player itself is released.
        if (null != playerView && playerView.getVisibility() == VISIBLE) {
            playerView.setVisibility(INVISIBLE);
        }
        if (null != exoplayer) {
            exoplayer.release();
        }
        // The reference is cleared only when the thread is still running.
        if (null != thumbThread && thumbThread.isAlive()) {
            thumbThread.interrupt();
            thumbThread = null;
        }
        if (null != bitmapThumb) {
            // imgThumb drops its reference before the bitmap is recycled, so the view does not
            // draw it after reset().
            if (null != imgThumb) {
                imgThumb.setImageBitmap(null);
            }
            bitmapThumb.recycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void reset() {
        // The thumbnail view is shown again before release() clears its bitmap.
        if (null != imgThumb && imgThumb.getVisibility() == GONE) {
            imgThumb.setVisibility(VISIBLE);
        }
        release();
    }

    @Override
    public void setCookParams(CookBaseParams cookParam) {
        // Parameters of any other type are ignored.
        if (cookParam instanceof CookVideoParam) {
            CookVideoParam param = (CookVideoParam) cookParam;
            // A non-empty URL wins; the raw id is stored only when the URL is empty, and values
            // from earlier calls stay in the fields.
            if (!TextUtils.isEmpty(param.getVideoUrl())) {
                videoUrl = param.getVideoUrl();
            } else if (0 != param.getRawId()) {
                videoRawId = param.getRawId();
            }
            initVideo();
        }
    }

    public boolean isPlay() {
        return isPlaying;
    }

    public void play() {
        // Here a raw id is checked before the URL, the reverse of the order in initVideo.
        if (null == videoSource) {
            if (0 != videoRawId) {
                //根据视频的Raw id设置视频资源
                videoSource = getVideoSourceByRaw();
            } else if (!TextUtils.isEmpty(videoUrl)) {
                //根据视频的url设置视频资源
                videoSource = getVideoSourceByUrl();
            }
            if (null != videoSource) {
                //初始化视频播放
                loop = new LoopingMediaSource(videoSource);
                exoplayer.prepare(loop);
                exoplayer.setPlayWhenReady(true);
            }
        } else {
            // The source is already prepared, so this only resumes playback and shows the player
            // view.
            onContinue();
        }
    }

    /**
     * 设置视频缩略图加载监听回调，需要获取缩略图时设置
     *
     * @param listener 缩略图加载回调
     */
    public void setThumbListener(onThumbListener listener) {
        thumbListener = listener;
    }

    /**
     * 设置播放器是否可用
     *
     * @param isValidPlayer 播放器是否可用
     */
    public void setValidPlayer(boolean isValidPlayer) {
        this.isValidPlayer = isValidPlayer;
    }

    /**
     * 缩略图加载监听回调
     */
    public interface onThumbListener {
        /**
         * 缩略图加载回调
         *
         * @param bitmap 缩略图
         */
        void loadThumb(Bitmap bitmap);

        /**
         * 加载资源回调
         */
        void loadResource();
    }
}
