/*
 * Process-wide singleton facade over one LedBlinkController. The holder class is initialised on
 * the first getInstance call, so the instance is created lazily and only once. Blink, alternate
 * and counted blink are always requested with a count of 3, while pulse passes its count through.
 */
package device.led;

public class LedManager {

    private LedManager() {
    }

    public static LedManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static LedManager instance = new LedManager();
    }

    private LedBlinkController controller = new LedBlinkController();

    public void stopFinishing() {
        controller.stopFinishing();
    }

    public void startPulse(int times) {
        controller.startPulse(times);
    }

    public void startBlink() {
        controller.startBlink(3);
    }

    public void startAlternate() {
        controller.startAlternate(3);
    }

    public void cancelAll() {
        controller.cancelAll();
    }

    public void advanceToPending() {
        controller.advanceToPending();
    }

    public void startCountedBlink() {
        controller.startCountedBlink(3);
    }

    public void startBreathe() {
        controller.startBreathe();
    }


    public void startFinishFlash() {
        controller.startFinishFlash();
    }

    public void startOff() {
        controller.startOff();
    }
}
