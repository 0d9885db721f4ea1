/*
 * Keeps a manual cook going after its screen is left. attach reads the fragment's state machine
 * and stores it as the device state's cook session. start then has the cooking controller save the
 * manual state. The instance holds no state of its own; what links attach to start is the session
 * held in the device state.
 */
package app.cook.core.device.veltatra;

import app.cooking.state2.CookingStateMachine;
import device.control.DeviceManager;
import device.control.cooking.CookingController;

import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;

/**
 * Carries a manual cook on in the background when its screen is left while the cook runs: the
 * screen's cook session stays the device's running session, and the manual floating cooking view
 * is shown for it.
 */
public final class BackgroundCookManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final BackgroundCookManager INSTANCE = new BackgroundCookManager();

    private BackgroundCookManager() {
    }

    /**
     * Returns the single instance.
     */
    public static BackgroundCookManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes over the cook of the screen that is left: its session becomes the device's running
     * session, so the floating view and a reopened screen find it.
     */
    public void attach(CookBaseFragmentRefactor fragment) {
        CookingStateMachine cookSession = fragment.getCookState();
        // A fragment with no state machine leaves the device's current session as it was.
        if (cookSession != null) {
            DeviceManager.getInstance().getDeviceState().setCookSession(cookSession);
        }
    }

    /**
     * Shows the manual floating cooking view for the cook taken over.
     */
    public void start() {
        // Reads nothing from this class or the fragment, so it works only on what the controller
        // and device state already hold.
        CookingController.getInstance().saveManualState();
    }
}
