package app.device.core.constants;

import app.device.core.config.AppConstants;

/**
 * Constants of the factory reset: the folder of downloaded recipe files that it wipes and the
 * settings key under which the factory recipes' translation ids outlive it.
 */
public final class AppConstants2 {

    /**
     * Folder of the downloaded recipe files.
     */
    public static final String CACHE_FOLDER = AppConstants.DOWNLOAD_PATH;

    /**
     * Settings key of the factory recipes' translation ids.
     */
    public static final String TRANSLATION_KEY = "sp_factory_recipe_translation_ids";

    private AppConstants2() {
    }
}
