/*
 * Starts a loopback HttpServer on a free port and points ARSUrlConstants.BaseUrl.SERVER_URL at it.
 * The server records each request as "method path body" in a queue and answers 200 with no body.
 * The test builds a DEVICE_OPERATION event through ARSHelper.Builder and checks what the builder
 * wrote into the custom params map. It then posts the event, waits for the request, and runs the
 * main looper until the listener reports the send and the helper is no longer executing.
 */
package com.dalrodor.library.ars.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrodor.library.ars.constant.ARSUrlConstants;
import com.dalrodor.library.ars.entity.topic.EventRequestEntity;
import com.dalrodor.library.ars.network.ARSNetHelper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An analytics event is built from the helper's builder (topic, payload and behaviour filled by
 * the Dagger components) and posted by ARSNetHelper to the analytics endpoint of its behaviour,
 * here a server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread and read on the test thread. poll can wait with a
     * timeout, so a missing request fails after 10 seconds instead of hanging.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back when the URL is
        // set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream body = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            body.transferTo(bytes);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + bytes.toString(StandardCharsets.UTF_8.name()));
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The field is static, so it stays set after the test. Each setUp overwrites it with the
        // current port.
        ARSUrlConstants.BaseUrl.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void deviceOperationEventIsBuiltAndPosted() throws Exception {
        ARSHelper.getInstance().initParam(RuntimeEnvironment.getApplication(), 30, 49);
        HashMap<String, Object> params = new HashMap<>();
        EventRequestEntity event = (EventRequestEntity) new ARSHelper.Builder()
                .setEventAction("U")
                .setEventResource("API")
                .setGuid("guid-1")
                .setCustomParam(params)
                .getEvent("DEVICE_OPERATION");
        assertNotNull(event);
        assertEquals("DEVICE_OPERATION", event.getBehavior());
        // The builder writes eventResource and an eventVersion of "1.0" into the same map instance
        // it was given, so the local map shows them.
        assertEquals("API", params.get("eventResource"));
        assertEquals("1.0", params.get("eventVersion"));

        AtomicBoolean sent = new AtomicBoolean();
        ARSNetHelper.getInstance().setEventListener(() -> sent.set(true));
        ARSNetHelper.getInstance().postEvent(event);
        // isExecuting is already true right after postEvent, so the post is still running when the
        // call returns.
        assertTrue(ARSNetHelper.getInstance().isExecuting());

        String request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The space after the path in the prefix means the path must end exactly at this slash.
        // The body must carry the guid.
        assertTrue(request, request.startsWith("POST /mms/v1/device/device-operation/ "));
        assertTrue(request, request.contains("guid-1"));
        // The listener is expected on the main looper, which Robolectric moves only when idled.
        // The loop advances it in 50 ms steps, at most 100 times.
        for (int i = 0; i < 100 && !sent.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(sent.get());
        // Once the send is reported, the helper must no longer count as executing.
        assertTrue(!ARSNetHelper.getInstance().isExecuting());
    }
}
