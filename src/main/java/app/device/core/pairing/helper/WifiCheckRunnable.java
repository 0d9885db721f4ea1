/*
 * Runs the action given at construction; with a null action the check does nothing.
 */
package app.device.core.pairing.helper;

/**
 * The check that runs when a pairing request arrives and the device has no network: it hands on
 * to the action given by the activity (the Wi-Fi dialog).
 */
public class WifiCheckRunnable implements Runnable {

    private final Runnable onNoWifi;

    public WifiCheckRunnable(Runnable onNoWifi) {
        this.onNoWifi = onNoWifi;
    }

    @Override
    public void run() {
        if (onNoWifi != null) {
            onNoWifi.run();
        }
    }
}
