/*
 * Wraps an ExoPlayer that loops one video and tracks a playing flag for callers. The constructor
 * builds the player and registers a listener. setVideoSource then builds a media source from a
 * string and prepares it inside a looping source, starting at once if asked. The listener holds
 * the flag true only while the player is ready with play-when-ready set, and it forwards
 * ready-state changes and the end of loading to the callback. After release the player reference
 * is null, and prepare, resume, restart, pause and stop do nothing.
 */
package app.player;

import android.content.Context;

import app.download.MediaUtils;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.dalrodor.library.util.LogUtils;

public class VideoPlayer {

    private Context context;
    private ExoPlayer player;
    private MediaSource mediaSource;
    private LoopingMediaSource loopingSource;
    /**
     * Resume and pause read this flag, and setPlaying can override it until the listener reports
     * the next state change.
     */
    private boolean playing;
    /**
     * Stays null until the public constructor assigns it, which is after the listener is added, so
     * each use checks for null first.
     */
    private PlayerCallback callback;

    /**
     * Reached only through the public constructor. The listener is added after initPlayer because
     * adding it dereferences the player.
     */
    private VideoPlayer(Context context) {
        this.context = context;
        initPlayer();
        addPlayerListener();
    }

    public VideoPlayer(Context context, PlayerCallback callback) {
        this(context);
        this.callback = callback;
    }

    // 初始化Player
    private void initPlayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        player = new ExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                .setTrackSelector(new DefaultTrackSelector(context, trackSelectionFactory))
                .setLoadControl(new DefaultLoadControl())
                .setBandwidthMeter(new DefaultBandwidthMeter.Builder(context).build())
                .build();
    }

    /**
     * Each call builds a new looping wrapper over the current source and prepares the player
     * again. Nothing happens when either the source or the player is missing.
     */
    private void prepareSource(boolean start) {
        if (mediaSource != null && player != null) {
            loopingSource = new LoopingMediaSource(mediaSource);
            player.prepare(loopingSource);
            player.setPlayWhenReady(start);
        }
    }

    // 添加播放监听器
    private void addPlayerListener() {
        player.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
            }

            @Override
            public void onLoadingChanged(boolean arg) {
                // Loading end is reported only while the flag reads playing, so a load that
                // finishes while paused or not ready fires no callback.
                if (!arg && playing) {
                    if (callback != null) {
                        callback.onLoadingFinished();
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                LogUtils.Jacob("onPlayerStateChanged() - playbackState = " + playbackState + ", playWhenReady = " + playWhenReady);
                // Example: READY with playWhenReady true sets playing to true, while BUFFERING or
                // ENDED sets it to false whatever playWhenReady is.
                if (playbackState == Player.STATE_READY) {
                    playing = playWhenReady;
                } else {
                    playing = false;
                }
                if (playbackState == Player.STATE_READY && callback != null) {
                    callback.onPlayStateChanged(playWhenReady);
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
        });
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void setVideoSource(String source, boolean autoStart) {
        // The new source is stored even after release, but it is prepared only while a player
        // exists.
        mediaSource = MediaUtils.buildMediaSource(context, source);
        prepareSource(autoStart);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void resume() {
        // The logged videoSource value is true when no source has been set.
        LogUtils.Stan("onVideoContinue isPlaying " + playing + " videoSource " + (mediaSource == null));
        // This is skipped when the flag already reads playing, so a flag forced true by setPlaying
        // stops resume from starting playback.
        if (!playing && mediaSource != null && player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void restart() {
        LogUtils.Stan("onVideoContinue isPlaying " + playing + " videoSource " + (mediaSource == null));
        if (mediaSource != null && player != null) {
            // Unlike resume, this ignores the playing flag and rewinds to position 0 before
            // playing.
            player.seekTo(0);
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (playing && mediaSource != null && player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            // The field is cleared so later calls see no player, and playing again needs a new
            // VideoPlayer.
            player = null;
        }
    }

    public void stop() {
        if (null != player) {
            player.stop();
        }
    }
}
