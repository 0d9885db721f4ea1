/*
 * A singleton that resolves string ids through the application context held by DeviceApplication,
 * so results follow that context's configuration rather than any one screen's.
 */
package app.core.main.util;

import com.velronex.device.application.DeviceApplication;

/**
 * Reads string resources where no screen context is at hand (presenters, callbacks that outlive
 * their screen), from the application in its current language.
 */
public final class ResourceStringHelper {

    private static final ResourceStringHelper INSTANCE = new ResourceStringHelper();

    private ResourceStringHelper() {
    }

    public static ResourceStringHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a string resource.
     *
     * @param resId the string id
     * @return the text
     */
    public String getString(int resId) {
        // Each call looks the string up again; nothing is cached.
        return DeviceApplication.getAppContext().getString(resId);
    }
}
