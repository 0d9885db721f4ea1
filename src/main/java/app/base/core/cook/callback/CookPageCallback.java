package app.base.core.cook.callback;

/**
 * Callback of a cook page that the device's end of a timed run concerns: the guided turbo
 * screen registers itself to learn when the device has finished the run and gone idle.
 */
public interface CookPageCallback {

    /**
     * The device finished the timed run and is idle again.
     */
    void onDeviceIdle();
}
