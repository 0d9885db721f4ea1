/*
 * A process-wide singleton holding touch listeners in registration order. The copy-on-write list
 * lets callers iterate the listeners while others register or unregister, since each iteration
 * sees a snapshot taken when it began.
 */
package com.velronex.device.widget.data;

import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the screens that want the raw touch events of the activity (the weekly planner
 * drags recipes with them). MainActivity offers each touch to the first registered listener.
 */
public class RecipeDataManager {
    private static final RecipeDataManager INSTANCE = new RecipeDataManager();
    private final List<OnRecipeDataChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static RecipeDataManager getInstance() {
        return INSTANCE;
    }

    public void register(OnRecipeDataChangeListener listener) {
        // Null and already-registered listeners are ignored, so each listener appears at most
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(OnRecipeDataChangeListener listener) {
        // Removing a listener that was never registered does nothing.
        listeners.remove(listener);
    }

    /**
     * @return the registered listeners, oldest first
     */
    public List<OnRecipeDataChangeListener> getListeners() {
        // The live list is returned, not a copy.
        return listeners;
    }

    /**
     * Drops every listener, when the screens that registered are gone.
     */
    public void release() {
        listeners.clear();
    }

    /**
     * A screen that takes the activity's touch events.
     */
    public interface OnRecipeDataChangeListener {
        /**
         * @return true when the event was consumed
         */
        boolean onTouchEvent(MotionEvent event);
    }
}
