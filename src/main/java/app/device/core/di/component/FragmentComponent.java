/*
 * Connects one screen to the app-wide update dialogs. The two listeners get the update-check and
 * download callbacks. Four of them (optional update, forced update, ready to install, storage
 * full) ask the parent's dialog helper for the matching dialog, but only while the parent's
 * fragment is added and visible; every other callback does nothing. The releaser dismisses all of
 * the helper's dialogs and should run when the screen goes, so no dialog outlives it.
 */
package app.device.core.di.component;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.velronex.device.interfaces.OnAppUpdateListener;
import com.velronex.device.interfaces.OnCheckUpdateListener;

/**
 * The update listeners of one screen: while the screen is visible they show the update dialogs
 * (new version, forced update, install, storage full); {@link #getReleaser()} closes them when the
 * screen goes.
 */
public class FragmentComponent {

    /**
     * Releases what the sub-component holds.
     */
    public interface Releaser {
        void release();
    }

    /**
     * Gives both the screen's fragment and the shared dialog helper. The listeners read it at call
     * time, not at construction, so each callback sees the parent's current fragment.
     */
    private final AppComponent parent;
    /**
     * Bound to the main looper, so work posted on it runs on the UI thread whichever thread posts
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final OnAppUpdateListener appUpdateListener = new OnAppUpdateListener() {
        @Override
        public void onFail(int resultCode) {
        }

        @Override
        public void onDownloaded() {
        }

        @Override
        public void onPending() {
        }

        @Override
        public void onInstallNow(String versionName, String filePath) {
            if (isShown()) {
                parent.getUpdateDialogHelper().showInstallDialog();
            }
        }

        @Override
        public void onDownloading(int progress, int speed) {
        }

        @Override
        public void onStorageFull(long targetSize) {
            if (isShown()) {
                parent.getUpdateDialogHelper().showStorageFullDialog(targetSize);
            }
        }
    };

    private final OnCheckUpdateListener checkUpdateListener = new OnCheckUpdateListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onLatestVersion() {
        }

        @Override
        public void onForceUpdate(String versionName, String url) {
            if (isShown()) {
                parent.getUpdateDialogHelper().showMandatoryUpdateDialog();
            }
        }

        @Override
        public void onVersionUpdate(String versionName, String url) {
            if (isShown()) {
                parent.getUpdateDialogHelper().showOptionalUpdateDialog();
            }
        }

        @Override
        public void onFail(int resultCode) {
        }
    };

    /**
     * Package-private: only code in this package creates the component.
     */
    FragmentComponent(AppComponent parent) {
        this.parent = parent;
    }

    public OnAppUpdateListener getAppUpdateListener() {
        return appUpdateListener;
    }

    public OnCheckUpdateListener getCheckUpdateListener() {
        return checkUpdateListener;
    }

    /**
     * The main-thread handler of the screen.
     *
     * @return the handler
     */
    public Handler getHandler() {
        return handler;
    }

    public Releaser getReleaser() {
        // Each call returns a new releaser, and all of them act on the same shared helper.
        return () -> parent.getUpdateDialogHelper().dismissAll();
    }

    /**
     * False when the parent has no fragment, or when the fragment is detached or hidden, so no
     * dialog opens over a screen the user cannot see.
     */
    private boolean isShown() {
        Fragment fragment = parent.getFragment();
        return fragment != null && fragment.isAdded() && fragment.isVisible();
    }
}
