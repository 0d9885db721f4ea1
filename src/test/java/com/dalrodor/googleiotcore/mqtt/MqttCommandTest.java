/*
 * Runs the device's MQTT command round trip against a Moquette broker started in-process on a free
 * loopback port. setUp starts the broker, points the static AppConstants.MQTT_SERVER_URL at it and
 * registers a Collector on the default EventBus. Events from the client go into one shared queue
 * that next() drains by type. The test runs MQTTWorker.doWork to set up GoogleMQTTSingleton, then
 * uses a Paho client as the companion, which publishes a pair command and listens on the device's
 * events topics. tearDown releases the singleton before it stops the broker.
 */
package com.dalrodor.googleiotcore.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.device.core.config.AppConstants;
import app.download.DeviceConfig;
import base.general.app.support.IotCoreUtils;

import com.velronex.device.iot.mqtt.worker.MQTTWorker;
import com.dalrodor.googleiotcore.mqtt.event.MessagePublishEvent;
import com.dalrodor.googleiotcore.mqtt.event.MessagePublishStatusEvent;
import com.dalrodor.googleiotcore.mqtt.event.MessageSubscribeStatusEvent;
import com.dalrodor.googleiotcore.mqtt.model.PairingEntity;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.UUID;

/**
 * The MQTT command path on a broker on loopback: the MQTT worker connects the device client with
 * the device's IoT identity and it subscribes to its command topic, a command a companion app publishes is handled into a PairingEntity on the event
 * bus, and the device's answer (a publish asked for on the event bus) reaches the companion.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttCommandTest {
    private Server broker;
    private String url;
    private String previousUrl;
    /**
     * Filled by Collector and drained by next(). It is a blocking queue, so a reader can wait with
     * a timeout for an event posted from another thread.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /** Collects what the MQTT client posts on the event bus. */
    public class Collector {
        @Subscribe
        public void onEvent(MessageSubscribeStatusEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onEvent(MessagePublishStatusEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onEvent(PairingEntity event) {
            events.add(event);
        }
    }

    /**
     * A single instance, so the object unregistered in tearDown is the same one registered in
     * setUp.
     */
    private final Collector collector = new Collector();

    @Before
    public void setUp() throws Exception {
        int port;
        // Binding port 0 makes the OS pick a free port. The socket is closed straight away and
        // only its port number is passed on to the broker.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        // The companion connects with no credentials, so anonymous clients must be allowed. With
        // persistence disabled, the broker keeps its state in memory only.
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(properties));
        url = "tcp://127.0.0.1:" + port;
        previousUrl = AppConstants.MQTT_SERVER_URL;
        // This is set before the worker runs, so the client it sets up targets this broker. The
        // previous value is kept for tearDown.
        AppConstants.MQTT_SERVER_URL = url;
        // The collector is registered before the worker starts, so the subscribe-status event the
        // client posts is not missed.
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        // The process-wide client is released before the URL is restored and the broker stops, so
        // it does not carry a connection into another test.
        GoogleMQTTSingleton.getInstance().releaseResources();
        AppConstants.MQTT_SERVER_URL = previousUrl;
        EventBus.getDefault().unregister(collector);
        broker.stopServer();
    }

    @Test
    public void commandArrivesIsHandledAndAnswered() throws Exception {
        // The worker the app enqueues at start sets the client up from the device's IoT identity.
        MQTTWorker worker = new MQTTWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(
                UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(),
                1, 0, Runnable::run, null, null, null, null));
        // The parameters pass Runnable::run as the executor, so any work they schedule runs
        // inline. doWork must report success and leave the singleton initiated.
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        assertTrue(GoogleMQTTSingleton.getInstance().hasInitiated());
        // The test waits for the device's subscription to succeed before the companion publishes.
        // A non-retained MQTT message is dropped for a client that has not subscribed yet.
        MessageSubscribeStatusEvent subscribed = next(MessageSubscribeStatusEvent.class);
        // The topic root comes from the server id for the device's config key, and the device
        // client answers under this same root.
        String devicePath = "/devices/" + IotCoreUtils.getServerId(DeviceConfig.getConfigKey());
        assertTrue(subscribed.isSuccess());

        MqttClient companion = new MqttClient(url, "companion", new MemoryPersistence());
        companion.connect();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The # wildcard matches every topic below events, so whatever the device publishes there
        // is queued as "topic body".
        companion.subscribe(devicePath + "/events/#", (topic, message) -> received.add(topic + " " + message));

        // Published at QoS 1 and not retained. The JSON fields Command and CompanionAppName come
        // back as the PairingEntity getters below.
        companion.publish(devicePath + "/commands/pair",
                "{\"Command\":\"Pair\",\"CompanionAppName\":\"Phone\"}".getBytes(), 1, false);
        PairingEntity pairing = next(PairingEntity.class);
        assertEquals("Pair", pairing.getCommand());
        assertEquals("Phone", pairing.getCompanionAppName());

        // Posting a MessagePublishEvent asks the device client to publish. Success is first
        // reported as a status event, then the companion must receive the body ping on devicePath
        // + /events/publish.
        EventBus.getDefault().post(new MessagePublishEvent("publish", "ping", 0));
        assertTrue(next(MessagePublishStatusEvent.class).isSuccess());
        assertEquals(devicePath + "/events/publish ping", received.poll(10, TimeUnit.SECONDS));
        companion.disconnect();
        companion.close();
    }

    /**
     * Polls for up to 10 seconds in 200 ms slices and returns the first event of the requested
     * type. Events of other types are discarded, and a String taken from the queue fails the test
     * at once with that text.
     */
    private <T> T next(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs anything queued there. Without it, Robolectric's paused
            // main looper would hold back work posted to the main thread.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Object event = events.poll(200, TimeUnit.MILLISECONDS);
            if (type.isInstance(event)) {
                return type.cast(event);
            }
            if (event instanceof String) {
                throw new AssertionError(event);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
