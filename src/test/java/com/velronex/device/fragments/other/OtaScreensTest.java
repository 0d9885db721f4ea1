/*
 * Drives the about and update screens end to end against the shared cloud and a loopback HTTP
 * server, checking that a published release is downloaded, matched to its SHA-256 and installed.
 * Each test builds a release with release() from the bytes that serve() hosts, points
 * AppConstants.DOWNLOAD_PATH at a temporary folder, starts MainActivity and then polls with
 * waitFor(), which alternates sleeps with settle() so background threads and the main looper move
 * forward together. stop() undoes the state each test shares through statics: it tears down the
 * activity, clears UpdateManager's cached update, stops the server and restores the download path.
 * The downloader's message receiver must be reset after bindService() and before a download is
 * tapped.
 */
package com.velronex.device.fragments.other;

import static com.velronex.device.fragments.manualcook.ManualCookTest.settle;
import static com.velronex.device.StartProgram.tap;
import static com.velronex.device.fragments.manualcook.ManualCookTest.topScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.device.core.config.AppConstants;
import app.download.SystemInstaller;
import app.net.convert.TestAndroidKeyStore;
import app.update.UpdateManager;

import com.dalrodor.library.util.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.sun.net.httpserver.HttpServer;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;

import cloud.CloudServer;

/**
 * The system update screens (routes 407, 108): a release published on the cloud shows as available
 * on the about screen; updating downloads the image, and installing it opens the install screen,
 * which hands the image to the system installer. An app release found on the about screen
 * downloads by its Download now, and Install and restart installs it with the device's package
 * manager (on this host the stand-in stubs/bin/pm).
 * The cloud keeps what is published for the whole class, and an image release comes before an app
 * release, so the app's test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OtaScreensTest {

    /**
     * JUnit gives each test a fresh download directory and deletes it afterwards, so one test can
     * never find a file the other downloaded.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by serve(); each test calls serve() once, so this is the one server stop() has to close.
     */
    private HttpServer files;
    /**
     * The download path as it was before the test changed it; null means the test didn't change
     * it, and stop() then leaves the constant alone.
     */
    private String oldPath;
    /**
     * Only the app-update test keeps its controller here; the image test holds its activity
     * locally, so stop() has nothing to destroy for it.
     */
    private ActivityController<MainActivity> app;

    /** The cloud and the device's key store are there when the program starts (its key exchange). */
    @BeforeClass
    public static void startStandIns() throws Exception {
        TestAndroidKeyStore.install();
        CloudServer.startShared();
    }

    @After
    public void stop() throws Exception {
        if (app != null) {
            // its screens stop listening to the updates of the next test
            app.pause().stop().destroy();
        }
        // The update info lives in a singleton that outlives the activity, so clearing it keeps
        // the next test's about screen from starting with this test's release.
        UpdateManager.getInstance().clearUpdateInfo();
        if (files != null) {
            // A delay of 0 closes the server at once, without waiting for exchanges still in
            // progress.
            files.stop(0);
        }
        if (oldPath != null) {
            // DOWNLOAD_PATH is a static field shared by every test in the JVM, so it is put back
            // after each test.
            AppConstants.DOWNLOAD_PATH = oldPath;
        }
    }

    @Test
    public void appUpdateFromAboutDownloadsAndInstalls() throws Exception {
        // The update is an APK of this app (the one the build makes of its manifest and resources).
        byte[] apk = Files.readAllBytes(Paths.get("target/app.ap_"));
        // The same bytes are served and hashed, so the release's sha256Signature matches the file
        // the download produces.
        JsonObject release = release("2.0", serve("/apps/mc30-2.0.apk", apk), apk);
        release.addProperty("packageName", "com.velronex.device.mc30");
        CloudServer.startShared().publishRelease("app", release);
        // The APK's install location under the directory named by the MC30_PM_DATA environment
        // variable; deleting it first means the final byte comparison can only pass on a fresh
        // install.
        Path installed = Paths.get(System.getenv("MC30_PM_DATA"), "app", "com.velronex.device.mc30", "base.apk");
        Files.deleteIfExists(installed);
        oldPath = AppConstants.DOWNLOAD_PATH;
        // The trailing slash matters, because a file name is appended straight to this path (as
        // the image test's DOWNLOAD_PATH + "mc30-9.9.zip" shows).
        AppConstants.DOWNLOAD_PATH = folder.getRoot().getAbsolutePath() + "/";
        StartProgram.firstRunDone();
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept so stop() can destroy it.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        settle();

        // About's check finds the update: Update now, Download now, then the dialog's Install and restart.
        activity.getPageController().openFragmentById(407, new Bundle(), false);
        // waitFor gives up after 400 rounds of 50 ms, about 20 seconds.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(com.dalrodor.library.auth.R.id.dialog_mc_btn_update_now));
        TextView update = activity.findViewById(R.id.fragment_about_tv_update);
        String downloadNow = activity.getString(com.dalrodor.library.auth.R.string.download_now);
        waitFor(() -> update.isShown() && downloadNow.contentEquals(update.getText()));
        // Same order as in the image test: bind the downloader's service, let the looper run, and
        // only then restore the app's receiver, before the tap starts the download.
        FileDownloader.getImpl().bindService();
        settle();
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        tap(update);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(com.dalrodor.library.auth.R.id.dialog_mc_btn_top));
        // The install screen's progress bar at 100 is taken as the end of the download and
        // install.
        waitFor(() -> ((ProgressBar) activity.findViewById(R.id.fragment_update_progress_bar)).getProgress() == 100);
        assertEquals("OTAInstallFragment", topScreen(activity));
        assertTrue(activity.findViewById(R.id.fragment_update_tv_title).isShown());
        assertEquals(activity.getString(com.dalrodor.library.auth.R.string.installing_update),
                text(activity, R.id.fragment_update_tv_title));
        // The latest dialog is still the one tapped above; if an error dialog had appeared it
        // would be the latest and showing, so this fails.
        assertFalse("no error", ShadowDialog.getLatestDialog().isShowing());
        // Equal bytes at the package manager's install location show the downloaded file reached
        // it unchanged.
        assertArrayEquals(apk, Files.readAllBytes(installed));
    }

    @Test
    public void publishedImageDownloadsAndInstalls() throws Exception {
        // The image is served where the release points at.
        byte[] image = "system image 9.9".getBytes(StandardCharsets.UTF_8);
        CloudServer.startShared().publishRelease("image", release("9.9", serve("/images/mc30-9.9.zip", image), image));
        oldPath = AppConstants.DOWNLOAD_PATH;
        AppConstants.DOWNLOAD_PATH = folder.getRoot().getAbsolutePath() + "/";

        Context app = RuntimeEnvironment.getApplication();
        // Turning off both first-setting flags keeps start-up from stopping at the language and
        // Wi-Fi setup.
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        // The about screen checks the cloud for updates.
        activity.getPageController().openFragmentById(407, new Bundle(), false);
        // Waits for the cached update info rather than a dialog, because the route 108 screen
        // opened next reads that info.
        waitFor(() -> UpdateManager.getInstance().getUpdateInfo() != null);

        activity.getPageController().openFragmentById(108, new Bundle(), false);
        // The published version name appearing in the content shows the screen took its text from
        // the release.
        waitFor(() -> text(activity, R.id.fragment_update_tv_content).contains("9.9"));
        assertEquals("OTAInstallFragment", topScreen(activity));

        // On the device the downloader's service runs in its own process (":filedownloader"); in
        // this one-process host its message receiver replaces the app's, so the app's is put back.
        FileDownloader.getImpl().bindService();
        settle();
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        tap(activity.findViewById(R.id.fragment_update_btn_download));
        // SystemInstaller records the paths it was handed; the expected one is the download folder
        // plus the last segment of the served URL.
        waitFor(() -> SystemInstaller.getRequests().contains(AppConstants.DOWNLOAD_PATH + "mc30-9.9.zip"));
        // One more settle so the title set after the handoff is in place before it is read.
        settle();
        assertEquals(activity.getString(com.dalrodor.library.auth.R.string.installing_update),
                text(activity, R.id.fragment_update_tv_title));
    }

    /** Serves the file at this path on loopback; its URL. */
    private String serve(String path, byte[] file) throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext(path, exchange -> {
            // The length is declared up front, giving a fixed-length body; an empty file would
            // give 0, which HttpServer takes as a chunked body and still sends no bytes.
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        files.start();
        // The port is read from the bound address, since port 0 was only resolved when the server
        // bound.
        return "http://127.0.0.1:" + files.getAddress().getPort() + path;
    }

    /** A release of the device type MC3.0, newer than any, of the file at this URL. */
    private static JsonObject release(String versionName, String url, byte[] file) throws Exception {
        JsonObject release = new JsonObject();
        release.addProperty("deviceType", "MC3.0");
        // With Integer.MAX_VALUE no installed version code can be higher, so the check sees the
        // release as newer.
        release.addProperty("versionCode", Integer.MAX_VALUE);
        release.addProperty("versionName", versionName);
        release.addProperty("description", "Faster scales");
        release.addProperty("forceUpdate", false);
        release.addProperty("url", url);
        // Signum 1 makes BigInteger read the 32-byte digest as non-negative, and %064x left-pads
        // with zeros, so a digest starting with byte 00 0a still gives all 64 hex digits,
        // beginning "000a".
        release.addProperty("sha256Signature", String.format("%064x",
                new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(file))));
        return release;
    }

    private static String text(MainActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing view reads as the empty string, so waitFor conditions that call contains()
        // keep polling instead of throwing.
        return view == null ? "" : String.valueOf(view.getText());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before every sleep, so one that already holds returns at once;
        // after the last round the assertion fails the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Walks the tree depth-first in child order and returns the first TextView whose whole text
     * equals the given text, ignoring case, or null when none does.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()))) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
