package app.player;

import android.content.Context;
import android.graphics.Bitmap;

import app.download.MediaUtils;

import d.c.f0.b.o;
import d.c.f0.b.q;

/**
 * Single-value source that loads a thumbnail for path and fails when none could be produced.
 */
public class ThumbnailSource implements q<Bitmap> {

    private final String path;

    private final Context context;

    public ThumbnailSource(Context con, String path) {
        this.context = con;
        this.path = path;
    }

    @Override
    public void a(o<Bitmap> emitter) {
        Bitmap thumb = MediaUtils.loadThumbnail(context, path);
        // A null thumbnail is reported as an error with no message rather than emitted as a value.
        if (thumb == null) {
            emitter.onError(new Throwable());
        } else {
            emitter.onSuccess(thumb);
        }
    }
}
