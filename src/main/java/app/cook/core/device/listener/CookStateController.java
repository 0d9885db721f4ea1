package app.cook.core.device.listener;

import app.base.core.device.listener.DeviceCommand;

/**
 * Listener of the cook flow's state changes, registered with DeviceManager like every other
 * {@link DeviceCommand}: a cooking screen (or the observer that a cook component builds for it)
 * implements it to follow the cook from ready through running, paused and done.
 */
public interface CookStateController extends DeviceCommand {

    /** The cook is paused (the device stopped it for a pause): the footer offers resume and stop. */
    void onFooterRefresh();

    /** The cook resumes after a pause. */
    void onCookReady();

    /** The device runs the cook, from its start or again after a pause: the footer offers pause. */
    void onCookRunning();

    /** The cook views go back to their state before the cook. */
    void resetCookView();

    /** The cook is reset to its starting parameters. */
    void resetCook();

    /** The cook has finished. */
    void onCookDone();

    /** The cook has started. */
    void onCookStart();

    /** The cook was aborted. */
    void onCookAborted();

    /** The cook timer has stopped. */
    void onTimerStop();

    /** The cook starts cooking (the state machine's start state). */
    void onDialogDismiss();

    /** The cook state is cleared. */
    void clearCookState();

    /** The device went idle. */
    default void onDeviceIdle() {
    }

    /** The cook was interrupted by the device. */
    default void onCookInterrupted() {
    }

    /** The cook was stopped. */
    default void onCookStopped() {
    }

    /** The turbo started. */
    default void onTurboStart() {
    }
}
