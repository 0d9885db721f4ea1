/*
 * Listener through which a video player reports play-state changes and the end of loading.
 */
package app.player;

public interface PlayerCallback {

    void onPlayStateChanged(boolean playing);

    void onLoadingFinished();
}
