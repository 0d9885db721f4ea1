/*
 * Supplies the status listener that each manual-cook screen receives as its presenter: a lambda
 * bound to one device state model that copies each status frame into it.
 */
package core.shared.app.cookcontrol.factory;

import app.control.listener.StatusOutputListener;
import device.control.DeviceStateModel;

/**
 * Module of the parts a manual-cook screen gets beyond the shared cook parts: the status listener
 * (the screen's presenter) that keeps the cook's device state in step with what the device reports.
 */
public class CookExtraModule {

    /**
     * Returns a listener that writes every reported output, and the device state that comes with
     * it, into the given device state model.
     */
    public StatusOutputListener provideStatusOutputListener(final DeviceStateModel deviceState) {
        // Returns a new lambda on every call, each capturing the model passed in; several
        // listeners on one model all write to it.
        return (outputEntity, stateEntity) -> {
            deviceState.setOutputEntity(outputEntity);
            // A frame without a device state still replaces the output entity, but leaves the last
            // device state in place.
            if (stateEntity != null) {
                deviceState.setDeviceState(stateEntity);
            }
        };
    }
}
