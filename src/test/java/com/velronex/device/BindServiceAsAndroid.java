/*
 * Replaces bindService on ContextImpl in Robolectric tests, so that an explicit bind reaches a
 * real service instance. Each bind posts a task to the main looper; the task looks up or creates
 * the service by its component's class name and then calls the connection with the binder.
 * Connections therefore fire only when the main looper runs.
 */
package com.velronex.device;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Host part of the start: binds a service of the app as Android would. On the first bind of a
 * service class the service is created, later on the main thread as on a device, and its onBind
 * binder is handed to the caller's connection, where plain Robolectric would hand on no binder.
 */
@Implements(className = "android.app.ContextImpl")
public class BindServiceAsAndroid extends ShadowContextImpl {

    /**
     * Static and keyed by service class name, so one service is created per class and its binder
     * is reused by every later bind while this class stays loaded.
     */
    private static final Map<String, IBinder> BINDERS = new HashMap<>();

    @Implementation
    @Override
    @SuppressWarnings("unchecked")
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // Binds without a component are left to the default shadow.
            return super.bindService(intent, connection, flags);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            IBinder binder = BINDERS.get(component.getClassName());
            if (binder == null) {
                try {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                    // buildService runs create, so the service's onCreate happens before onBind,
                    // as on a device.
                    binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
                } catch (ClassNotFoundException e) {
                    // Thrown inside the posted task, so it surfaces when the main looper runs, not
                    // from bindService itself.
                    throw new IllegalStateException(e);
                }
                BINDERS.put(component.getClassName(), binder);
            }
            connection.onServiceConnected(component, binder);
        });
        // Reports success at once, before the service exists.
        return true;
    }
}
