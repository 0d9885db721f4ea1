/*
 * A singleton that turns MQTT connection error codes into log lines and does nothing else.
 */
package com.velronex.device.widget.helper;

import com.dalrodor.library.util.LogUtils;

/**
 * Receives the MQTT client's connection errors (MQTTWorker hands it to the client) and logs them.
 */
public class ConnectionErrorNotifier {
    private static final ConnectionErrorNotifier INSTANCE = new ConnectionErrorNotifier();

    public static ConnectionErrorNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * The code is logged as given under the MQTT tag; for example, 5 becomes "connection error 5".
     */
    public void onConnectionError(int code) {
        LogUtils.Jack("MQTT", "connection error " + code);
    }
}
