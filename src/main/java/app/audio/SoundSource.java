/*
 * Maps a sound id to an asset file name at construction. Subclasses use fileName to open the
 * asset.
 */
package app.audio;

/**
 * 用于播放声音的声音源的基类
 */
public class SoundSource {
    protected String fileName;

    public SoundSource(int resId) {
        selectFileName(resId);
    }

    /**
     * Id 9 selects the tick file even though no constant names it. Any other id not matched here
     * leaves fileName null.
     */
    private void selectFileName(int resId) {

        if (resId == START) {
            fileName = "cooking_status_audio_start.mp3";
        } else if (resId == FINISHED) {
            fileName = "cooking_status_audio_finished.mp3";
        } else if (resId == BELL) {
            fileName = "cooking_status_audio_bell.mp3";
        } else if (resId == CLICK) {
            fileName = "cooking_status_audio_click.mp3";
        } else if (resId == ERROR) {
            fileName = "cooking_status_audio_error.mp3";
        } else if (resId == INFO) {
            fileName = "cooking_status_audio_info.mp3";
        } else if (resId == LID_CLOSED) {
            fileName = "cooking_status_audio_lid_closed.mp3";
        } else if (resId == LID_OPENED) {
            fileName = "cooking_status_audio_lid_opened.mp3";
        } else if (resId == 9) {
            fileName = "cooking_status_audio_tick.mp3";
        }
    }

    /**
     * Ids 1 to 8, matched in selectFileName. CookingSoundPlayer passes these to the sources it
     * creates.
     */
    public final static int START = 1;
    public final static int FINISHED = 2;
    public final static int BELL = 3;
    public final static int CLICK = 4;
    public final static int ERROR = 5;
    public final static int INFO = 6;
    public final static int LID_CLOSED = 7;
    public final static int LID_OPENED = 8;
}
