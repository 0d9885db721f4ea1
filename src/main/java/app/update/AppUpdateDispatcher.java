/*
 * Fans each update download event out to every registered OnAppUpdateListener, in the order they
 * were added. UpdateDownloader, DownloadCallback and ResultRunnable all report through one
 * instance. Every method locks the dispatcher, so listener changes and event delivery from the
 * download thread and the main thread never interleave.
 */
package app.update;

import com.velronex.device.interfaces.OnAppUpdateListener;

import java.util.LinkedList;

public class AppUpdateDispatcher implements OnAppUpdateListener {
    /**
     * The same listener can be added more than once, and it then gets each event once per entry.
     */
    private LinkedList<OnAppUpdateListener> listeners = new LinkedList<>();

    public synchronized void addListener(OnAppUpdateListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(OnAppUpdateListener listener) {
        // Removes only the first matching entry; a listener that is not registered is ignored.
        if (!listeners.isEmpty() && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    @Override
    public synchronized void onDownloaded() {
        for (OnAppUpdateListener listener : listeners) {
            listener.onDownloaded();
        }
    }

    @Override
    public synchronized void onDownloading(int total, int position) {
        for (OnAppUpdateListener listener : listeners) {
            listener.onDownloading(total,position);
        }
    }


    @Override
    public synchronized void onFail(int error) {
        for (OnAppUpdateListener listener : listeners) {
            listener.onFail(error);
        }
    }

    @Override
    public synchronized void onInstallNow(String version,String info) {
        for (OnAppUpdateListener listener : listeners) {
            listener.onInstallNow(version,info);
        }
    }

    @Override
    public synchronized void onPending() {
        for (OnAppUpdateListener listener : listeners) {
            listener.onPending();
        }
    }

    @Override
    public synchronized void onStorageFull(long storage) {
        for (OnAppUpdateListener listener : listeners) {
            listener.onStorageFull(storage);
        }
    }

}
