/*
 * Points AppConstants.LED_NODE_ROOT at a temporary folder and pre-creates the red, green and blue
 * brightness files under the same sysfs-style path below it, so LedManager writes real files that
 * the test reads back. setUp saves the previous root and tearDown restores it after cancelAll
 * stops any running effect, because the root is a static field other code reads.
 */
package device.led;

import static org.junit.Assert.assertEquals;

import app.device.core.config.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The LED effects write the brightness nodes of the red, green and blue LEDs; off the device the
 * nodes live under the folder the LED root setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class LedControlTest {
    private static final String LEDS = "/sys/devices/platform/leds-mt65xx/leds/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String previousRoot;

    @Before
    public void setUp() throws IOException {
        previousRoot = AppConstants.LED_NODE_ROOT;
        AppConstants.LED_NODE_ROOT = folder.getRoot().getPath();
        for (String colour : new String[]{"red", "green", "blue"}) {
            File node = new File(folder.getRoot(), LEDS + colour + "/brightness");
            node.getParentFile().mkdirs();
            // Each node starts at 255, so reading 0 afterwards proves the effect wrote it.
            Files.write(node.toPath(), "255".getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void tearDown() {
        LedManager.getInstance().cancelAll();
        AppConstants.LED_NODE_ROOT = previousRoot;
    }

    @Test
    public void offThenCountedBlinkWriteTheNodes() throws Exception {
        LedManager.getInstance().startOff();
        assertEquals("0", read("red"));
        assertEquals("0", read("green"));
        assertEquals("50", read("blue"));

        // The counted blink turns green on in its second half-second.
        LedManager.getInstance().startCountedBlink();
        long end = System.currentTimeMillis() + 3000;
        // The test never advances the looper, so the blink must progress on its own. Polling every
        // 30 ms for up to 3 s of real time waits for green to turn on.
        while (!"60".equals(read("green")) && System.currentTimeMillis() < end) {
            Thread.sleep(30);
        }
        // The value is asserted again after the loop, so a timeout fails showing the last value
        // read.
        assertEquals("60", read("green"));
    }

    private String read(String colour) throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), LEDS + colour + "/brightness").toPath()),
                StandardCharsets.UTF_8);
    }
}
