/*
 * Plays short sounds through one lazily created MediaPlayer held by a process-wide singleton. play
 * queues each request on a single background thread, where startPlayback stops and resets the
 * player, sets a data source chosen by the SoundSource subclass and prepares it synchronously. The
 * prepared callback then notifies listeners and starts playback. currentSource is shared by all
 * callbacks, so they report whichever source was set last. After release, the next call that needs
 * a player builds a fresh one with the same callbacks.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.dalrodor.library.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AudioPlayer {

    private MediaPlayer mediaPlayer;
    private SoundSource currentSource;

    private Context appContext;
    private static volatile AudioPlayer instance;

    /**
     * Uses double-checked locking on the volatile field. The cache directory is wiped only when
     * the instance is first created, not on later calls.
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer(context);
                    clearCache(context);
                }
            }
        }
        return instance;

    }

    /**
     * Deletes depth-first: children go first, the first failure stops the walk and returns false,
     * and the directory itself is removed last. A null argument returns false.
     */
    private static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; ++i) {
                if (!deleteRecursive(new File(dir, children[i]))) {
                    return false;
                }
            }
        }
        return dir != null ? dir.delete() : false;
    }

    /**
     * Deletes the whole cache directory, the directory itself included. Failures are logged and
     * ignored.
     */
    private static void clearCache(Context context) {
        try {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null && cacheDir.isDirectory()) {
                deleteRecursive(cacheDir);
            }

        } catch (Exception e) {
            LogUtils.TGI(e.getMessage());
        }
    }


    /**
     * Stores the application context, which lives as long as the singleton.
     */
    private AudioPlayer(Context context) {
        this.appContext = context.getApplicationContext();
    }


    /**
     * Runs on the executor thread. currentSource is replaced before the player is reset, so
     * callbacks fired afterwards report the new source. A source that is none of the three known
     * kinds gets no data source; prepare then fails, and the failure is only logged.
     */
    private synchronized void startPlayback(SoundSource source) {
        if (this.isPlaying()) {
            LogUtils.TGI("Already playing an item, did you mean to play another?");
        }
        AudioPlayer.this.currentSource = source;

        if (getMediaPlayer().isPlaying()) {
            getMediaPlayer().stop();
        }
        // reset returns the player to the idle state, which setDataSource requires.
        getMediaPlayer().reset();

        //判断是否是本地文件，资产文件（AssetsFile），还是memory文件
        if (this.currentSource instanceof FileSoundSource) {
            FileSoundSource fileSource = (FileSoundSource) source;
            try {
                getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                getMediaPlayer().setDataSource(fileSource.getPath());

            } catch (IOException e) {
                LogUtils.Dewen("AudioPlayerSingleton:" + e.getMessage());
            } catch (Exception e) {
                LogUtils.Dewen("AudioPlayerSingleton: Exception" + e.getMessage());
            }

        } else if (this.currentSource instanceof AssetSoundSource) {
            AssetSoundSource assetSource = (AssetSoundSource) source;
            try {
                getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                getMediaPlayer().setDataSource(assetSource.getFileDescriptor(), assetSource.getStartOffset(), assetSource.getLength());
            } catch (Exception e) {
                LogUtils.Dewen(e.getMessage());
            }

        } else if (this.currentSource instanceof MemorySoundSource) {
            MemorySoundSource memorySource = (MemorySoundSource) source;
            try {
                MediaDataSource mediaDataSource = memorySource.getMediaDataSource();
                getMediaPlayer().setDataSource(mediaDataSource);
            } catch (Exception e) {
                LogUtils.Dewen(e.getMessage());
            }
        }

        // prepare blocks until the source is ready and then triggers preparedListener, which
        // starts playback. A failure here is logged and nothing plays.
        try {
            getMediaPlayer().prepare();
        } catch (IllegalStateException e) {
            LogUtils.Dewen("AudioPlayerSingleton: IllegalStateException" + e.getMessage());
        } catch (Exception e) {
            LogUtils.Dewen("AudioPlayerSingleton: prepareAsync" + e.getMessage());
        }

    }


    /**
     * Creates the player on first use and again after release. Each new player gets the wake mode,
     * the stream type and all three callbacks.
     */
    private MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this.completionListener);
            mediaPlayer.setOnPreparedListener(this.preparedListener);
            mediaPlayer.setOnErrorListener(this.errorListener);

        }

        return mediaPlayer;
    }

    /**
     * Holds an in-memory source across plays so its asset is read only once. CookingSoundPlayer
     * sets and reads it.
     */
    private MemorySoundSource memorySource;

    public MemorySoundSource getMemorySource() {
        return memorySource;
    }

    public void setMemorySource(MemorySoundSource memorySource) {
        this.memorySource = memorySource;
    }

    private ScheduledExecutorService executor;

    /**
     * Hands the request to a single-thread executor, so requests run one at a time in call order
     * and the caller never waits on prepare.
     */
    public void play(SoundSource source) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    startPlayback(source);
                } catch (Exception e) {
                    LogUtils.TGI(e.getMessage());
                }
            }
        });

    }

    /**
     * Creates a player if none exists, so calling this after release builds a new idle one.
     */
    public boolean isPlaying() {
        return getMediaPlayer().isPlaying();
    }

    /**
     * Stops and frees the native player and clears the field, so getMediaPlayer builds a new one
     * next time.
     */
    public synchronized void release() {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            LogUtils.Dewen("mMediaPlayer.release()");
        }
        this.mediaPlayer = null;
    }

    /**
     * A current source without an open descriptor is skipped; nothing is closed for it.
     */
    public void closeAssetSource() {
        if (this.currentSource == null) {
            return;
        }
        if (this.currentSource instanceof AssetSoundSource && ((AssetSoundSource) this.currentSource).getAssetFileDescriptor() != null) {
            try {
                ((AssetSoundSource) this.currentSource).getAssetFileDescriptor().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface AudioPlayerListener {
        void onStart(SoundSource soundSource);

        void onProgress(SoundSource soundSource, long positionMillis, float durationMillis);

        boolean onError(SoundSource soundSource, int what, int extra);

        void onFinish(SoundSource soundSource);

    }

    /**
     * Receivers of start, progress, finish and error events, notified in list order from the
     * player callbacks.
     */
    private final List<AudioPlayerListener> listeners = new ArrayList<>();

    /**
     * On completion the asset descriptor is closed first. Then each listener gets a final progress
     * of 1 of 1, followed by onFinish.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (AudioPlayer.this.currentSource instanceof AssetSoundSource) {
                ((AssetSoundSource) AudioPlayer.this.currentSource).close();
            }


            for (AudioPlayerListener listener : listeners) {
                listener.onProgress(AudioPlayer.this.currentSource, 1, 1);
                listener.onFinish(AudioPlayer.this.currentSource);
            }
        }
    };
    /**
     * Listeners get onStart and a progress with duration 0 before start is called, so the reported
     * position is the one before playback begins.
     */
    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            for (AudioPlayerListener listener : listeners) {
                listener.onStart(AudioPlayer.this.currentSource);
                listener.onProgress(AudioPlayer.this.currentSource, mediaPlayer.getCurrentPosition(), 0);
            }

            AudioPlayer.this.mediaPlayer.start();
        }
    };
    /**
     * The first listener that returns true ends the loop and marks the error handled. Returning
     * false from here makes MediaPlayer call the completion listener next.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtils.Dewen(" onError(MediaPlayer mp, int what, int extra)");
            for (AudioPlayerListener listener : listeners) {
                boolean isDelivered = listener.onError(AudioPlayer.this.currentSource, what, extra);
                if (isDelivered) {
                    return true;
                }
            }
            return false;
        }
    };


}
