/*
 * Stateless component for the guided recipe screen with no modules: build() returns a new
 * instance, and inject() wires a fresh forwarding listener into the fragment and into
 * DeviceManager.
 */
package base.cook.app.cookcontrol.factory;

import app.control.listener.StatusOutputListener;
import device.control.DeviceManager;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.guidecook.GuidedCookRecipeFragment;
import com.velronex.device.fragments.guidecook.GuidedCookRecipeFragmentMembersInjector;

/**
 * Component of the guided recipe screen: gives it its step listener, which passes the robot's
 * status frames to the step on screen when that step listens to them. The listener is registered
 * with the device here; the screen removes it when it is destroyed.
 */
public final class CookControlFactory {

    public static Builder builder() {
        return new Builder();
    }

    public void inject(GuidedCookRecipeFragment fragment) {
        // The current step is looked up on every status frame, not when inject runs, so frames
        // follow whichever step is on screen; steps that do not implement StatusOutputListener are
        // skipped.
        StatusOutputListener stepListener = (output, state) -> {
            BaseFragment step = fragment.getCurrentFragment();
            if (step instanceof StatusOutputListener) {
                ((StatusOutputListener) step).onStatusOutput(output, state);
            }
        };
        GuidedCookRecipeFragmentMembersInjector.injectPresenter(fragment, stepListener);
        // Registered after the fragment holds the listener, so the fragment has the same instance
        // to remove when it is destroyed.
        DeviceManager.getInstance().addListeners(stepListener);
    }

    /**
     * Builds the component; it needs no module.
     */
    public static final class Builder {
        public CookControlFactory build() {
            return new CookControlFactory();
        }
    }
}
