/*
 * Callback with no arguments, run when DeviceListenerHub's notifyListener is called.
 */
package device.state.listener;

public interface DeviceListener {

    void onChanged();
}
