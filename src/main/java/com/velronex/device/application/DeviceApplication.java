package com.velronex.device.application;

import android.app.Application;
import android.content.Context;

import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.net.utils.DeviceManager;
import com.dalrodor.library.net.utils.EncryptedFileUtils;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.DeviceConfigUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.PrivacyPolicyFileUtils;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application of the device: keeps the one process-wide instance that the managers, queries
 * and screens reach through {@link #getContext()}, {@link #getAppContext()}, {@link #getInstance()}
 * and {@link #a()}, and starts the process-wide helpers once when the process starts: the
 * encrypted files, the signed-in user, the database, the language and country settings, the
 * privacy policy texts and the device's context for the cloud calls.
 */
public class DeviceApplication extends Application {

    private static DeviceApplication instance;

    /**
     * Returns the application instance.
     *
     * @return the application, null before onCreate
     */
    public static DeviceApplication getInstance() {
        return instance;
    }

    /**
     * Returns the application instance (short form used by the update and recipe code).
     *
     * @return the application, null before onCreate
     */
    public static DeviceApplication a() {
        return instance;
    }

    /**
     * Returns the application as a context.
     *
     * @return the application context
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Returns the application context.
     *
     * @return the application context
     */
    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LogUtils.Stan("DeviceApplication onCreate");
        // The encrypted files hold the user, so they are set up before the user is read.
        EncryptedFileUtils.getInstance().init(this);
        UserManager.getInstance().init(this);
        DBManager.getInstance().init(this);
        DeviceConfigUtils.getInstance().initSystemLanguageAndCountry(this, "sp_language", "sp_country", "sp_country_code");
        PrivacyPolicyFileUtils.init(this);
        DeviceManager.getInstance().init(this);
        // The update and recipe downloads go through FileDownloader, which needs the context.
        FileDownloader.setup(this);
    }
}
