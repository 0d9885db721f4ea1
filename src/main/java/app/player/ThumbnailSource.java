/*
 * Wraps a thumbnail load in an RxJava Single. On subscription it loads the bitmap for the stored
 * path on the subscribing thread, then emits it or emits an error.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;

import app.download.MediaUtils;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

public class ThumbnailSource implements SingleOnSubscribe<Bitmap> {

    private final String path;

    private final Context context;

    public ThumbnailSource(Context con, String path) {
        this.context = con;
        this.path = path;
    }

    @Override
    public void subscribe(SingleEmitter<Bitmap> emitter) {
        Bitmap thumb = MediaUtils.loadThumbnail(context, path);
        if (thumb == null) {
            // The error is a bare Throwable with no message or cause, so subscribers learn only
            // that the load returned null.
            emitter.onError(new Throwable());
        } else {
            emitter.onSuccess(thumb);
        }
    }
}
