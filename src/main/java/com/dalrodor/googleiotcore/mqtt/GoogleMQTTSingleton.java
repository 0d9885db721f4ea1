/*
 * Keeps one Paho MqttAsyncClient for the process and moves data between it and the EventBus. The
 * expected call order is initMQTTClient, then setMQTTParams, then connect. A successful connect
 * triggers subscribe; from then on, incoming messages go from the Paho callback to
 * MQTTMessageHandler, and MessagePublishEvents are published from a bus background thread.
 * Failures from creation, connect and connection loss all reach one OnConnectionError listener as
 * a Paho reason code. releaseResources unregisters from the bus and closes the client, after which
 * the whole sequence must start again.
 */
package com.dalrodor.googleiotcore.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalrodor.googleiotcore.mqtt.command.MQTTMessageHandler;
import com.dalrodor.googleiotcore.mqtt.event.MessagePublishEvent;
import com.dalrodor.googleiotcore.mqtt.event.MessagePublishStatusEvent;
import com.dalrodor.googleiotcore.mqtt.event.MessageSubscribeStatusEvent;
import com.dalrodor.googleiotcore.mqtt.model.MQTTParams;
import com.dalrodor.library.util.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.nio.charset.StandardCharsets;

/**
 * The device's one MQTT client (Eclipse Paho): connects to the IoT broker, subscribes to the topics
 * of its MQTTParams once connected, hands every message that arrives to MQTTMessageHandler, and
 * publishes the MessagePublishEvents posted on the default event bus to
 * {@code /devices/<device id>/events/<sub-folder>}. Subscribe and publish results are posted back
 * as MessageSubscribeStatusEvent and MessagePublishStatusEvent; connection failures go to the
 * OnConnectionError listener.
 */
public class GoogleMQTTSingleton {
    /** Screen-on status reported while the client is up. */
    public static final int SCREEN_ON = 803;
    /** Screen-off status: the client is released after it. */
    public static final int SCREEN_OFF = 804;

    /**
     * Guarded by this object's monitor; null before the first successful initMQTTClient and after
     * releaseResources.
     */
    private MqttAsyncClient client;
    /**
     * Must be set before the connection completes: subscribe reads it in connect's success
     * callback and does nothing while it is null.
     */
    private MQTTParams mqttParams;
    private OnConnectionError connectionErrorListener;
    /**
     * Second path segment of every publish topic.
     */
    private String deviceId;
    private int screenStatus = SCREEN_ON;
    private final MQTTMessageHandler messageHandler = new MQTTMessageHandler();

    private GoogleMQTTSingleton() {
    }

    /**
     * Holder is loaded only on the first getInstance call, so the instance is created then, once,
     * under the JVM's class initialization lock.
     */
    private static class Holder {
        private static final GoogleMQTTSingleton INSTANCE = new GoogleMQTTSingleton();
    }

    public static GoogleMQTTSingleton getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Whether a client has been created and not released since.
     */
    public synchronized boolean hasInitiated() {
        return client != null;
    }

    /**
     * Creates the client for the broker at url under clientId; serverId is the id the broker knows
     * the device by, used in the topics it publishes to.
     */
    public synchronized void initMQTTClient(Context context, String url, String serverId, String clientId,
                                            OnConnectionError listener) {
        try {
            client = new MqttAsyncClient(url, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            LogUtils.TGIE("MQTT init: " + e.getMessage());
            // The listener passed in is told directly, because the stored listener is only
            // replaced below; deviceId, the callback and the bus registration stay as they were.
            listener.onConnectionError(e.getReasonCode());
            return;
        }
        deviceId = serverId;
        connectionErrorListener = listener;
        // Set before connect can run, so messages arriving right after the subscription already
        // reach MQTTMessageHandler.
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                LogUtils.TGIE("MQTT connection lost: " + cause);
                // A cause that is not an MqttException is reported as REASON_CODE_CONNECTION_LOST,
                // so the listener always receives a Paho code.
                int code = cause instanceof MqttException ? ((MqttException) cause).getReasonCode()
                        : MqttException.REASON_CODE_CONNECTION_LOST;
                notifyConnectionError(code);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                messageHandler.handleMessageReceived(topic, message);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        // EventBus refuses to register the same subscriber twice, so a repeated initMQTTClient
        // checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public synchronized void setMQTTParams(MQTTParams mqttParams) {
        this.mqttParams = mqttParams;
    }

    /**
     * Connects; once connected, subscribes to the topics of the MQTT params.
     */
    public synchronized void connect(MqttConnectOptions options) {
        // Without a client the call does nothing and no error is reported.
        if (client == null) {
            return;
        }
        try {
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtils.TGI("MQTT connected");
                    subscribe();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.TGIE("MQTT connect failed: " + exception);
                    // Uses the token's MqttException reason code if there is one, otherwise
                    // REASON_CODE_CLIENT_EXCEPTION.
                    notifyConnectionError(asyncActionToken.getException() != null
                            ? asyncActionToken.getException().getReasonCode() : MqttException.REASON_CODE_CLIENT_EXCEPTION);
                }
            });
        } catch (MqttException e) {
            notifyConnectionError(e.getReasonCode());
        }
    }

    private synchronized void subscribe() {
        // No client, no params or an empty topic list means no subscription and no status event.
        if (client == null || mqttParams == null || mqttParams.getTopicsArray().length == 0) {
            return;
        }
        try {
            // Topics and QoS values are parallel arrays: the QoS at index i applies to topic i.
            client.subscribe(mqttParams.getTopicsArray(), mqttParams.getQosArray(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    EventBus.getDefault().post(new MessageSubscribeStatusEvent(true));
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // -1 marks a failure whose cause carried no Paho reason code.
                    int code = exception instanceof MqttException ? ((MqttException) exception).getReasonCode() : -1;
                    EventBus.getDefault().post(new MessageSubscribeStatusEvent(false, code, String.valueOf(exception)));
                }
            });
        } catch (MqttException e) {
            EventBus.getDefault().post(new MessageSubscribeStatusEvent(false, e.getReasonCode(), e.getMessage()));
        }
    }

    /**
     * Publishes a message asked for on the event bus; a client that is not connected reports a
     * failed publish.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(MessagePublishEvent event) {
        // The client is copied under the lock and used outside it, so a slow publish never holds
        // the monitor that connect and releaseResources need.
        MqttAsyncClient current;
        synchronized (this) {
            current = client;
        }
        // A missing or disconnected client still produces a failed MessagePublishStatusEvent, so
        // every publish request gets an answer.
        if (current == null || !current.isConnected()) {
            postStatus(false);
            return;
        }
        // Example: deviceId "dev1" and sub-folder "state" give /devices/dev1/events/state.
        String topic = "/devices/" + deviceId + "/events/" + event.getSubFolder();
        MqttMessage message = new MqttMessage(event.getMessage().getBytes(StandardCharsets.UTF_8));
        message.setQos(event.getQos());
        try {
            current.publish(topic, message, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    postStatus(true);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    postStatus(false);
                }
            });
        } catch (MqttException e) {
            postStatus(false);
        }
    }

    /**
     * Records the screen status (SCREEN_ON / SCREEN_OFF).
     */
    public synchronized void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * Disconnects and drops the client, so the next MQTT worker run sets it up again.
     */
    public synchronized void releaseResources() {
        // Unregistering first stops new publish requests from reaching the client while it is
        // being closed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (client == null) {
            return;
        }
        try {
            try {
                if (client.isConnected()) {
                    // Waits up to 1000 ms for work in progress to finish, then up to 1000 ms for
                    // the disconnect itself.
                    client.disconnectForcibly(1000, 1000);
                }
            } finally {
                // Runs even when the disconnect throws, so the client is always closed; true
                // forces the close.
                client.close(true);
            }
        } catch (MqttException e) {
            LogUtils.TGIE("MQTT release: " + e.getMessage());
        }
        // Cleared even after an MqttException, so hasInitiated returns false and initMQTTClient
        // must be called again.
        client = null;
    }

    /** Publish results reach their subscribers on the main thread, as the Android MQTT client delivers them. */
    private static void postStatus(boolean success) {
        // A new Handler on the main Looper is made for each call; both onEvent's background thread
        // and Paho's callback threads post through it.
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new MessagePublishStatusEvent(success)));
    }

    private void notifyConnectionError(int code) {
        // Read once into a local so the null check and the call use the same listener; this read
        // takes no lock.
        OnConnectionError listener = connectionErrorListener;
        if (listener != null) {
            listener.onConnectionError(code);
        }
    }
}
