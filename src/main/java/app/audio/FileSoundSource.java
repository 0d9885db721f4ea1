/*
 * Sound source that AudioPlayer hands to MediaPlayer by file path.
 */
package app.audio;

/**
 * 这个类用于从本地存储播放音频
 */
public class FileSoundSource extends SoundSource {


    private String path;

    public String getPath() {
        return path;
    }

    protected FileSoundSource() {
        super(0);
    }


}
