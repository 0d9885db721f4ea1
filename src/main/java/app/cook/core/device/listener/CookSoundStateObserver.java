/*
 * Turns cook-state callbacks into sounds. Only onCookStart, onDialogDismiss and onCookAborted
 * reach the sound player; every other callback is an empty body, so those state changes, done
 * included, play nothing from here.
 */
package app.cook.core.device.listener;

import app.audio.CookingSoundPlayer;

/**
 * The cook-state observer a cook screen's component builds: it follows the cook's state changes
 * and plays the matching cooking sound through the screen's sound player: start when the cook or
 * its preheat starts, error when it is aborted. The done sound is the completed state's own.
 */
public class CookSoundStateObserver implements CookStateController {

    /**
     * The one player all three sound callbacks share, set once in the constructor.
     */
    private final CookingSoundPlayer soundPlayer;

    /**
     * @param soundPlayer the sound player of the cook screen
     */
    public CookSoundStateObserver(CookingSoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public void onFooterRefresh() {
    }

    @Override
    public void onCookReady() {
    }

    @Override
    public void onCookRunning() {
    }

    @Override
    public void resetCookView() {
    }

    @Override
    public void resetCook() {
    }

    @Override
    public void onCookDone() {
    }

    @Override
    public void onCookStart() {
        // Plays the same start sound that onDialogDismiss plays, so either callback gives the user
        // the start cue.
        soundPlayer.playStart();
    }

    @Override
    public void onCookAborted() {
        // The only callback that plays the error sound.
        soundPlayer.playError();
    }

    @Override
    public void onTimerStop() {
    }

    @Override
    public void onDialogDismiss() {
        // The start state reaches observers through this callback, so it plays the start sound as
        // onCookStart does.
        soundPlayer.playStart();
    }

    @Override
    public void clearCookState() {
    }
}
