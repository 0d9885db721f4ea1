/*
 * A process-wide singleton that, when asked to save, reads the current recipe from
 * DeviceStateManager and passes the save on to CookingController only when that recipe is still
 * the active one and the device runs or is paused.
 */
package app.core.base.download.session;

import app.download.DeviceStateManager;
import com.dalrodor.library.device.database.entity.RecipeEntity;
import device.control.cooking.CookingController;

/**
 * Keeps the guided-cooking session when the user is back on a recipe screen: a guided recipe that
 * still cooks (running or paused) goes on in the background, where its floating view shows.
 */
public final class SessionHelper {

    private static final SessionHelper INSTANCE = new SessionHelper();

    private SessionHelper() {
    }

    /**
     * @return the helper
     */
    public static SessionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the kept guided recipe on to the background when its cook still runs or is paused;
     * without one nothing changes.
     */
    public void saveState() {
        DeviceStateManager stateManager = DeviceStateManager.getInstance();
        RecipeEntity recipe = stateManager.getCurrentRecipe();
        // The id is checked for null before isRecipeActive, so a recipe without an id is never
        // handed on; an active recipe that is neither running nor paused is also left alone.
        if (recipe != null && recipe.getId() != null && stateManager.isRecipeActive(recipe.getId())
                && (stateManager.isRunning() || stateManager.isPaused())) {
            CookingController.getInstance().saveState();
        }
    }
}
