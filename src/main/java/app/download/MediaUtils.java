/*
 * Reads a video's first frame as its thumbnail and builds a progressive player source. Both
 * methods treat the input as a local file when File.exists finds one at that path, and otherwise
 * parse it as a URI, so a path naming a missing file falls through to URI handling.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrodor.library.util.LogUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.io.File;

/**
 * Media helpers of the recipe videos: the first frame of a video as its thumbnail, and the
 * player source for a local file or a URL.
 */
public class MediaUtils {

    private MediaUtils() {
    }

    /**
     * The frame at the start of the video at path (a file or a URL); null when it cannot be read.
     */
    public static Bitmap loadThumbnail(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An existing file path goes to the path overload; anything else, such as an http URL,
            // is parsed as a Uri and resolved through the context.
            if (new File(path).exists()) {
                retriever.setDataSource(path);
            } else {
                retriever.setDataSource(context, Uri.parse(path));
            }
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            LogUtils.Jack("loadThumbnail failed " + e.getMessage());
            return null;
        } finally {
            // release runs on success and failure alike; an exception from it is swallowed so the
            // frame or null still reaches the caller.
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }

    /**
     * A progressive source for the video at source, a local path or a URL.
     */
    public static MediaSource buildMediaSource(Context context, String source) {
        // source must not be null, as the File constructor throws NullPointerException on a null
        // path.
        File file = new File(source);
        Uri uri = file.exists() ? Uri.fromFile(file) : Uri.parse(source);
        return new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(context))
                .createMediaSource(MediaItem.fromUri(uri));
    }
}
