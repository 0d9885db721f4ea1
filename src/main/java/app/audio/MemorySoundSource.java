/*
 * Sound source whose asset, named by sound id, is read into memory through
 * ByteArrayMediaDataSource. The one-argument constructor creates no data source.
 */
package app.audio;

import android.content.Context;
import android.media.MediaDataSource;

public class MemorySoundSource extends SoundSource {
    private ByteArrayMediaDataSource dataSource;

    public MemorySoundSource(int resId) {
        super(resId);
    }

    public MemorySoundSource(Context context, int resId) {
        this(resId);
        dataSource = new ByteArrayMediaDataSource(context, fileName);
    }

    public MediaDataSource getMediaDataSource() {
        return dataSource;
    }

}
