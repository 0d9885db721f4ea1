/*
 * Opens a bundled asset, named by sound id through SoundSource, as a file descriptor plus start
 * offset and length, which is the form AudioPlayer passes to MediaPlayer.setDataSource. The open
 * AssetFileDescriptor is kept so it can be closed after playback.
 */
package app.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.dalrodor.library.util.LogUtils;

import java.io.FileDescriptor;

public class AssetSoundSource extends SoundSource {

    private long length;
    private long startOffset;
    private FileDescriptor fileDescriptor;

    private AssetFileDescriptor assetFd;

    public AssetSoundSource(int resId) {
        super(resId);
    }


    /**
     * The super constructor has already set fileName when openFd runs. If opening fails, the
     * descriptor stays null and offset and length stay zero.
     */
    public AssetSoundSource(Context context, int resId) {
        this(resId);
        try {
            assetFd = context.getAssets().openFd(fileName);
            setFileDescriptor(assetFd.getFileDescriptor());
            setStartOffset(assetFd.getStartOffset());
            setLength(assetFd.getLength());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no descriptor was opened. Close errors are only logged, and AudioPlayer
     * calls this on playback completion.
     */
    public void close() {
        try {
            if (assetFd != null) {
                assetFd.close();
            }
        } catch (Exception e) {
            LogUtils.Dewen(e.getMessage());
        }
    }

    public AssetFileDescriptor getAssetFileDescriptor() {
        return assetFd;
    }

    public FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public long getLength() {
        return length;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setFileDescriptor(FileDescriptor assetFileDescriptor) {
        this.fileDescriptor = assetFileDescriptor;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }
}
