/*
 * Plays fixed status sounds through the AudioPlayer singleton. Most play methods follow one
 * pattern: release the player if it is sounding, close the previous asset descriptor, then open a
 * new AssetSoundSource for their sound id and queue it. The methods are synchronized on this
 * instance, but playback itself happens later on AudioPlayer's executor thread.
 */
package app.audio;

import android.content.Context;

public class CookingSoundPlayer {
    private Context context;


    public CookingSoundPlayer(Context context) {
        this.context = context;
    }

    public static CookingSoundPlayer create(Context context) {
        return new CookingSoundPlayer(context);
    }

    public synchronized void reset() {
    }

    @Deprecated
    public synchronized void playClickLegacy() {

        if (AudioPlayer.getInstance(context).isPlaying()) {
            AudioPlayer.getInstance(context).release();
        }

        if (AudioPlayer.getInstance(context).getMemorySource() == null) {
            MemorySoundSource mMemorySource = new MemorySoundSource(context, SoundSource.CLICK);
            AudioPlayer.getInstance(context).setMemorySource(mMemorySource);
        }

        AudioPlayer.getInstance(context).play(AudioPlayer.getInstance(context).getMemorySource());
    }

    /**
     * Releasing first cuts off any sound in progress. closeAssetSource must run before the new
     * source is queued, because it closes the descriptor of the previous request, which is still
     * currentSource at this point.
     */
    public synchronized void playError() {
        if (AudioPlayer.getInstance(context).isPlaying()) {
            AudioPlayer.getInstance(context).release();
        }
        AudioPlayer.getInstance(context).closeAssetSource();

        AssetSoundSource mSoundSource = new AssetSoundSource(context, SoundSource.ERROR);
        AudioPlayer.getInstance(context).play(mSoundSource);
    }

    /**
     * Unlike the other sounds, a playing player is not released here. startPlayback stops and
     * resets it instead when the request runs.
     */
    public synchronized void playFinished() {
        AudioPlayer.getInstance(context).closeAssetSource();

        AssetSoundSource mSoundSource = new AssetSoundSource(context, SoundSource.FINISHED);
        AudioPlayer.getInstance(context).play(mSoundSource);
    }

    /**
     * Same sequence as playError, for the info sound.
     */
    public synchronized void playInfo() {
        if (AudioPlayer.getInstance(context).isPlaying()) {
            AudioPlayer.getInstance(context).release();
        }
        AudioPlayer.getInstance(context).closeAssetSource();

        AssetSoundSource mSoundSource = new AssetSoundSource(context, SoundSource.INFO);
        AudioPlayer.getInstance(context).play(mSoundSource);
    }

    /**
     * Same sequence as playError, for the start sound.
     */
    public synchronized void playStart() {
        if (AudioPlayer.getInstance(context).isPlaying()) {
            AudioPlayer.getInstance(context).release();
        }
        AudioPlayer.getInstance(context).closeAssetSource();

        AssetSoundSource mSoundSource = new AssetSoundSource(context, SoundSource.START);
        AudioPlayer.getInstance(context).play(mSoundSource);
    }

    /**
     * Same sequence as playError, for the lid-closed sound.
     */
    public synchronized void playLidClosed() {
        if (AudioPlayer.getInstance(context).isPlaying()) {
            AudioPlayer.getInstance(context).release();
        }
        AudioPlayer.getInstance(context).closeAssetSource();

        AssetSoundSource mSoundSource = new AssetSoundSource(context, SoundSource.LID_CLOSED);
        AudioPlayer.getInstance(context).play(mSoundSource);
    }

    /**
     * Same sequence as playError, for the lid-opened sound.
     */
    public synchronized void playLidOpened() {
        if (AudioPlayer.getInstance(context).isPlaying()) {
            AudioPlayer.getInstance(context).release();
        }
        AudioPlayer.getInstance(context).closeAssetSource();

        AssetSoundSource mSoundSource = new AssetSoundSource(context, SoundSource.LID_OPENED);
        AudioPlayer.getInstance(context).play(mSoundSource);
    }

    /**
     * Same sequence as playError, for the bell sound.
     */
    public synchronized void playBell() {
        if (AudioPlayer.getInstance(context).isPlaying()) {
            AudioPlayer.getInstance(context).release();
        }
        AudioPlayer.getInstance(context).closeAssetSource();

        AssetSoundSource mSoundSource = new AssetSoundSource(context, SoundSource.BELL);
        AudioPlayer.getInstance(context).play(mSoundSource);
    }


}
