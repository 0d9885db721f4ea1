/*
 * Brings up the local services the app talks to, starts the launcher activity under Robolectric,
 * and runs the main looper until start-up settles. It then prints the visible screen's texts and
 * draws the window into a PNG. The static helpers are shared with the other test classes.
 * standIns() wraps startStandIns and stopStandIns as a class rule. firstRunDone() has to be
 * written before an activity is built. settle(), tap() and findText() drive and read the screen.
 * startBroker() keeps its broker in a static field so stopStandIns() can stop it, and
 * withIoLastHandedFirst() swaps the process-wide io scheduler only until it returns.
 */
package com.velronex.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrodor.library.util.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.net.convert.TestAndroidKeyStore;
import cloud.CloudServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The program's start in its host, Robolectric: builds the manifest's application
 * (DeviceApplication) and launcher activity (MainActivity) as Android would, lets the program run
 * its own start (splash, first-run setup, home), then prints the screen that shows with its
 * visible texts and writes a PNG of it to target/.
 * <p>
 * Before the start it runs the stand-ins on this machine: the device's key store (Robolectric has
 * none), the cloud replacement
 * ({@link CloudServer}, whose address the app reads from "mc30.server.url") and an MQTT broker on
 * loopback (Moquette, address in "mc30.mqtt.url"); the robot stand-in answers on the serial port
 * that the app opens itself.
 * <p>
 * Run: {@code mvn -B -ntp test -Dtest=StartProgram}; with {@code -Droute=400} the screen of that
 * route id is opened through the app's own FragmentNavigator once the start is done.
 * The launcher class is looked up by its manifest name, so this host needs no compile-time link to
 * the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartProgram {

    /**
     * A rename of the launcher shows up only at run time, as ClassNotFoundException in start().
     */
    private static final String LAUNCHER = "com.velronex.device.activity.MainActivity";

    /**
     * Set by startBroker() and read by stopStandIns(). Being static, it tracks one broker at a
     * time, and each startBroker() call replaces it.
     */
    private static Server broker;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // the device's key store, which the program's key exchange with the cloud keeps its keys in
        TestAndroidKeyStore.install();
        // Test classes call startShared() again to reach the same server, for example to read the
        // analytics events it keeps.
        CloudServer.startShared();
        startBroker();
    }

    /**
     * The stand-ins for a test class that starts the program, as a class rule:
     * {@link #startStandIns()} before its tests, {@link #stopStandIns()} after them.
     */
    public static TestRule standIns() {
        // As a class rule, before() runs once ahead of the class's first test and after() once
        // after its last, so all tests of that class share one broker.
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                startStandIns();
            }

            @Override
            protected void after() {
                stopStandIns();
            }
        };
    }

    /**
     * Starts an MQTT broker (Moquette) on a free loopback port and points the app at it
     * ("mc30.mqtt.url"); {@link #stopStandIns()} stops it.
     */
    public static Server startBroker() throws Exception {
        // Binding port 0 lets the system pick a free port. The socket closes at the end of the try
        // block so the broker can bind that port right after.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("allow_anonymous", "true");
        // Kept in memory only and open to clients without credentials, so nothing is stored
        // between runs and the app connects without a login.
        properties.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(properties));
        // Set only after startServer returns, so whatever reads the URL finds a listening broker.
        // For example, a port of 51234 ends the URL in :51234.
        System.setProperty("mc30.mqtt.url", "tcp://127.0.0.1:" + port);
        return broker;
    }

    @AfterClass
    public static void stopStandIns() {
        // Null when no broker was ever created. Only the broker is stopped here.
        if (broker != null) {
            broker.stopServer();
        }
    }

    /**
     * Marks the first-run setup as done (language and Wi-Fi set, the country Germany), so the
     * program starts to home.
     */
    public static void firstRunDone() {
        // The values go into the application's preferences, which the activity reads as it starts,
        // so callers write them before building it, as startWithRecipe does.
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        SharedPreferencesUtils.put(app, "sp_country_code", 276);
    }

    @Test
    public void start() throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(LAUNCHER);
        // setup() takes the activity through create, start, resume and visible, so its window is
        // attached before settle() runs the looper.
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        settle();

        // Only a non-empty route triggers the navigation. A value that is not a number throws
        // NumberFormatException from parseInt.
        String route = System.getProperty("route");
        if (route != null && !route.isEmpty()) {
            // Both calls go through reflection because the launcher is known only by name. A
            // missing method throws NoSuchMethodException.
            Object navigator = launcher.getMethod("getPageController").invoke(activity);
            navigator.getClass().getMethod("openFragmentById", int.class, Bundle.class, boolean.class)
                    .invoke(navigator, Integer.parseInt(route), new Bundle(), false);
            settle();
        }

        // collect() walks from the activity's decor view, so texts of dialogs in their own windows
        // are not in this list.
        String screen = currentScreen(activity);
        List<String> texts = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        collect(decor, texts);
        StringBuilder out = new StringBuilder("=== screen: " + screen + "\n");
        for (String t : texts) {
            out.append("  ").append(t).append('\n');
        }
        System.out.print(out);

        // createBitmap throws on a zero width or height, so the layout is checked first.
        assertTrue("window laid out", decor.getWidth() > 0 && decor.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Areas the views leave transparent come out white in the picture.
        bitmap.eraseColor(Color.WHITE);
        decor.draw(new Canvas(bitmap));
        // The file name carries the screen's name, e.g. target/screen-HomeFragment.png. The target
        // directory must exist, or FileOutputStream throws.
        File png = new File("target/screen-" + screen + ".png");
        try (OutputStream stream = new FileOutputStream(png)) {
            // PNG is lossless, and the quality argument has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("=== picture: " + png.getAbsolutePath());
        assertNotNull(screen);
    }

    /** Runs the main looper, with the clock moving, so the program's own timers (splash) fire. */
    public static void settle() {
        // Each of the 20 rounds runs the tasks that are due and then moves the clock 500 ms, 10 s
        // of looper time in all.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        }
        // Runs whatever the last clock move made due.
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger's tap at the middle of the part of the view that the screen shows: the touch goes
     * through the view's window, so whatever lies on top there takes it. A control that does not
     * show, shows 0 px wide or high, or lies off the screen, fails.
     */
    public static void tap(View view) {
        // isShown requires the view and each of its ancestors to be visible and attached.
        assertTrue(view + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        try {
            // the app's double-tap guard counts 500 ms of real time
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // getGlobalVisibleRect gives false when no part of the view is on screen, and the rect
        // holds only the unclipped part. A half-covered button is therefore tapped in its visible
        // middle: a visible (100,200)-(300,260) gives (200,230).
        Rect shown = new Rect();
        assertTrue(view + " on the screen", view.getGlobalVisibleRect(shown));
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        // Dispatching to the root rather than to the view lets the hierarchy pick the target by
        // hit-testing, as a real touch would.
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and lie 80 ms apart in event time. The looper runs after
        // each, so work posted on the down is handled before the up.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Does the action, then runs the main looper until done holds (4 s at most). The io scheduler
     * promises no order among its tasks: here those handed to it meanwhile go to one thread, the
     * last handed first.
     */
    public static void withIoLastHandedFirst(Runnable action, BooleanSupplier done) throws InterruptedException {
        ExecutorService oneThread = Executors.newSingleThreadExecutor();
        Deque<Runnable> handed = new ConcurrentLinkedDeque<>();
        // While set, every Schedulers.io() call gives a scheduler whose executor pushes tasks onto
        // the front of the deque instead of running them.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(handed::push));
        try {
            action.run();
            // At most 40 rounds. Each round runs settle(), hands the queued tasks to the single
            // thread, newest first, and sleeps 100 ms of real time. For example, tasks A then B
            // queued in one round leave the deque as B, A, so B runs before A.
            for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
                settle();
                for (Runnable task = handed.poll(); task != null; task = handed.poll()) {
                    oneThread.execute(task);
                }
                Thread.sleep(100);
            }
        } finally {
            // The default io scheduler comes back even when the action or done throws. Tasks still
            // in the deque at that point are never run.
            RxJavaPlugins.setIoSchedulerHandler(null);
            oneThread.shutdown();
        }
    }

    /** The first text view under this view whose text contains the given text, or null. */
    public static TextView findText(View view, String text) {
        // Matching is by contains, and unlike collect() this search also enters views that are not
        // visible, so callers check isShown where that matters.
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order: a view's own text wins over its children's, and an
                // earlier child's subtree wins over a later one's.
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible fragment on top of the activity, by class name. */
    private static String currentScreen(Activity activity) {
        // Kept when the activity holds no fragments or none is visible.
        String name = activity.getClass().getSimpleName();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // There is no break, so the last visible fragment in the manager's list wins.
                if (f.isVisible()) {
                    name = f.getClass().getSimpleName();
                }
            }
        }
        return name;
    }

    private static void collect(View v, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                // Entries read as the class's simple name and the text, e.g. "TextView: NEXT".
                out.add(v.getClass().getSimpleName() + ": " + t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
