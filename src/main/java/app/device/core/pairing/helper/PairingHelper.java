/*
 * Wraps one PairingHandler built around the activity's Wi-Fi check. For each request the handler
 * ignores null, logs the command with the top screen, and runs the check only when the device
 * reports no network. A request that arrives while online gets nothing more than the log line.
 */
package app.device.core.pairing.helper;

import app.navigation.FragmentStack;

import com.dalrodor.googleiotcore.mqtt.model.PairingEntity;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.NetUtils;
import com.velronex.device.application.DeviceApplication;

/**
 * Handles the pairing requests that reach the main activity. The pairing screens handle a request
 * themselves while they show; the activity only makes sure the device is online for it.
 */
public class PairingHelper {

    private final PairingHandler pairingHandler;

    public PairingHelper(WifiCheckRunnable wifiCheck) {
        this.pairingHandler = new PairingHandler(wifiCheck);
    }

    public PairingHandler getPairingHandler() {
        return pairingHandler;
    }

    /**
     * Runs the Wi-Fi check when a pairing request arrives while the device has no network.
     */
    public static class PairingHandler {

        private final WifiCheckRunnable wifiCheck;

        PairingHandler(WifiCheckRunnable wifiCheck) {
            this.wifiCheck = wifiCheck;
        }

        /**
         * Handles one pairing request.
         *
         * @param entity the request from MQTT
         * @param stack  the screens of the activity
         */
        public void handlePairing(PairingEntity entity, FragmentStack stack) {
            if (entity == null) {
                return;
            }
            // The stack may be null; the log then shows null for the screen.
            LogUtils.Jack("MQTT", "pairing " + entity.getCommand() + " on " + (stack == null ? null : stack.getCurrentFragment()));
            // Connectivity is read at the moment the request arrives, through the application
            // context.
            if (!NetUtils.isNetworkConnected(DeviceApplication.getContext())) {
                wifiCheck.run();
            }
        }
    }
}
