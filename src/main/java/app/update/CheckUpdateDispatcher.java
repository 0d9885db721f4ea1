/*
 * Relays update check results to every registered OnCheckUpdateListener and keeps a state code for
 * the last result. onFail sets 5, onLatestVersion sets 0 and onVersionUpdate sets 1, while onStart
 * and onForceUpdate leave the state as it was. isFinished reads the state under the same lock.
 */
package app.update;

import com.velronex.device.interfaces.OnCheckUpdateListener;

import java.util.LinkedList;

/**
 * @Description :检查app更新，dispatch listener
 */
public class CheckUpdateDispatcher implements OnCheckUpdateListener {
    /**
     * Duplicates are allowed, and removeListener drops only the first matching entry.
     */
    private LinkedList<OnCheckUpdateListener> listeners = new LinkedList<>();
    private int state;

    public synchronized void addListener(OnCheckUpdateListener listener) {
        listeners.add(listener);
    }

    public synchronized boolean isFinished() {
        // After onFail this is true until onLatestVersion or onVersionUpdate overwrites the state.
        return state == 2 || state == 5;
    }

    public synchronized void removeListener(OnCheckUpdateListener listener) {
        if (!listeners.isEmpty() && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public synchronized void onFail(int error) {
        // The state is set before listeners run, so a listener calling isFinished already sees the
        // failure.
        state = 5;
        for (OnCheckUpdateListener listener : listeners) {
            listener.onFail(error);
        }
    }

    @Override
    public synchronized void onForceUpdate(String version, String info) {
        for (OnCheckUpdateListener listener : listeners) {
            listener.onForceUpdate(version, info);
        }
    }

    @Override
    public synchronized void onLatestVersion() {
        state = 0;
        for (OnCheckUpdateListener listener : listeners) {
            listener.onLatestVersion();
        }
    }

    @Override
    public synchronized void onStart() {
        for (OnCheckUpdateListener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public synchronized void onVersionUpdate(String version, String info) {
        state = 1;
        for (OnCheckUpdateListener listener : listeners) {
            listener.onVersionUpdate(version, info);
        }
    }
}
