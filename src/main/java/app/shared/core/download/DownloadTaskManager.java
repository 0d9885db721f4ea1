/*
 * Tracks the download listeners it has added to the RecipeDownloadManager, so that all of them can
 * be removed in one call. register adds a listener to both its own list and the manager; release
 * removes each one from the manager and then empties the list.
 */
package app.shared.core.download;

import app.recipe.download.RecipeDownloadManager;
import app.recipe.download.TaskStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recipe download listeners that a screen registers with the
 * {@link RecipeDownloadManager}, and removes them all when the screen is released.
 */
public final class DownloadTaskManager {

    /**
     * Created eagerly when the class loads; there is only one instance per process.
     */
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    /**
     * Guarded by the instance monitor through the synchronized methods.
     */
    private final List<TaskStatusListener> listeners = new ArrayList<>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a listener of recipe download status.
     *
     * @param listener the listener
     */
    public synchronized void register(TaskStatusListener listener) {
        // Nothing filters duplicates: a listener registered twice is stored twice and is passed to
        // removeListener twice on release.
        listeners.add(listener);
        RecipeDownloadManager.getInstance().addListener(listener);
    }

    /**
     * Removes every registered listener.
     */
    public synchronized void release() {
        // Removal from the manager comes before clear, so no tracked listener is forgotten while
        // still attached.
        for (TaskStatusListener listener : listeners) {
            RecipeDownloadManager.getInstance().removeListener(listener);
        }
        listeners.clear();
    }
}
