/*
 * Holds at most one DeviceListener and calls it on notifyListener; setting a new listener replaces
 * the old one.
 */
package device.state.listener;

import android.content.Context;

import com.velronex.device.application.DeviceApplication;

public class DeviceListenerHub {
    private DeviceListener listener;
    /**
     * Set from DeviceApplication in the constructor but not read in this class.
     */
    private Context context;

    /**
     * Public, so other hubs besides the shared one can be made, each with its own listener.
     */
    public DeviceListenerHub(){
        if (context == null){
            context = DeviceApplication.getContext();
        }
    }

    private static class InstanceHolder {
        private static DeviceListenerHub instance = new DeviceListenerHub();
    }

    public static DeviceListenerHub getInstance(){
        return InstanceHolder.instance;
    }

    public void notifyListener(){
        if (listener != null){
            listener.onChanged();
        }
    }

    public void setListener(DeviceListener listener){
        this.listener = listener;
    }

    /**
     * Afterwards, notifyListener does nothing until setListener is called again.
     */
    public void clearListener(){
        if (listener != null){
            listener = null;
        }
    }
}
