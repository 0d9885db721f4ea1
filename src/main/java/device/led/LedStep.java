/*
 * One LED pattern, invoked on each timer tick with the accumulated milliseconds.
 */
package device.led;

public interface LedStep {
    void onStep(long elapsedMillis);
}
