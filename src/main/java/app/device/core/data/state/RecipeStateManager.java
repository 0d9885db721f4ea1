/*
 * Eager singleton whose update call delegates to LocalDataManager's resetCache.
 */
package app.device.core.data.state;

import app.download.LocalDataManager;

/**
 * Keeps the cached recipe lists in step with the database after recipes were added to it (an
 * online search stores the recipes it finds): update reloads the cached lists.
 */
public class RecipeStateManager {
    private static final RecipeStateManager INSTANCE = new RecipeStateManager();

    public static RecipeStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call this after recipes are written to the database, so later reads are rebuilt from the
     * database rather than from the old cached lists.
     */
    public void update() {
        LocalDataManager.getInstance().resetCache();
    }
}
