/*
 * Runs pairing against a local MQTT broker and the cloud: the test signs in, marks the network as
 * validated Wi-Fi, starts WorkManager and MainActivity, then sends the screen-on broadcast so the
 * app's MQTT client connects. The EventBus handler sets subscribed when that client reports its
 * command topics subscribed, and only then is the pairing screen opened, its QR code decoded with
 * ZXing, and a PAIR command built from the code's key and IV published by a second MQTT client
 * acting as the phone. Success is read from the paired-device table and then from the paired
 * devices screen. release() undoes the bus registration, the MQTT client, the sign-in and the
 * broker URL after each test.
 */
package com.velronex.device.fragments.pair;

import static com.velronex.device.fragments.manualcook.ManualCookTest.awaitApp;
import static com.velronex.device.fragments.manualcook.ManualCookTest.settle;
import static com.velronex.device.StartProgram.tap;
import static com.velronex.device.fragments.manualcook.ManualCookTest.topScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import app.device.core.config.AppConstants;
import app.download.DeviceConfig;
import base.general.app.support.IotCoreUtils;

import com.dalrodor.googleiotcore.mqtt.GoogleMQTTSingleton;
import com.dalrodor.googleiotcore.mqtt.event.MessageSubscribeStatusEvent;
import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.dalrodor.library.util.encrypt.AESUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;

import static com.velronex.device.StartProgram.findText;

/**
 * Device pairing (routes 701, 702) as the user does it: a signed-in device on Wi-Fi shows its
 * pairing QR code once its MQTT ping is published; the companion app scans it and sends its PAIR
 * command through the broker; the device confirms the pairing with the cloud and the paired phone
 * shows on the paired devices screen. "Can't pair?" tells what to check, and Close closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class DevicePairingTest {

    /**
     * Read from the mc30.mqtt.url system property after the class's services have started.
     */
    private static String brokerUrl;
    private String previousUrl;
    /**
     * Set by the EventBus handler, which may run on another thread than the test's polling loop,
     * so volatile makes the change visible there.
     */
    private volatile boolean subscribed;

    @BeforeClass
    public static void startStandIns() throws Exception {
        StartProgram.startStandIns();
        brokerUrl = System.getProperty("mc30.mqtt.url");
    }

    @AfterClass
    public static void stopStandIns() {
        StartProgram.stopStandIns();
    }

    /** The device's MQTT client has subscribed to its command topics. */
    @Subscribe
    public void onEvent(MessageSubscribeStatusEvent event) {
        // A failed subscription leaves it false, so the test keeps waiting and fails on timeout
        // rather than going on without subscriptions.
        subscribed = event.isSuccess();
    }

    @After
    public void release() {
        EventBus.getDefault().unregister(this);
        // Releases the singleton client's resources so the next test doesn't start with this
        // test's connection.
        GoogleMQTTSingleton.getInstance().releaseResources();
        UserManager.getInstance().logOut();
        if (previousUrl != null) {
            AppConstants.MQTT_SERVER_URL = previousUrl;
        }
    }

    @Test
    public void scannedQrCodePairsThePhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        EventBus.getDefault().register(this);
        previousUrl = AppConstants.MQTT_SERVER_URL;
        // The app reads the broker URL from this static field, so it is switched before the app
        // starts and restored in release().
        AppConstants.MQTT_SERVER_URL = brokerUrl;
        // The device is on a Wi-Fi network that reaches the internet.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Attaching Wi-Fi transport with internet and validated capabilities to the active network
        // makes the device look connected to a working Wi-Fi network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        signIn("pairing@example.org");

        // Android starts the manifest's providers with the process (androidx.startup: WorkManager).
        if (!WorkManager.isInitialized()) {
            // Runs the startup provider under its manifest authority to initialize WorkManager;
            // the isInitialized check skips this once it has been done in the JVM, since
            // WorkManager rejects a second initialization.
            Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The screen turns on: the app connects its MQTT client.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle();
        // Without moving the clock: hours of app time would let the standby timer turn the screen off.
        awaitApp(() -> subscribed);

        activity.getPageController().openFragmentById(701, new Bundle(), false);
        ImageView qr = activity.findViewById(R.id.fragment_device_pairing_img_qr);
        // The view is looked up once after opening the screen; what changes is its visibility,
        // once the code is ready.
        waitFor(() -> qr != null && qr.getVisibility() == View.VISIBLE);
        assertEquals("DevicePairingFragment", topScreen(activity));

        // The phone scans the code and sends its PAIR command, its id encrypted with the QR's key.
        JsonObject code = JsonParser.parseString(scan(qr)).getAsJsonObject();
        assertEquals(DeviceConfig.getDeviceId(), code.get("deviceID").getAsString());
        // Key and IV are both Base64 with the DEFAULT flags.
        byte[] key = Base64.decode(code.get("aesKey").getAsString(), Base64.DEFAULT);
        byte[] iv = Base64.decode(code.get("iv").getAsString(), Base64.DEFAULT);
        JsonObject pair = new JsonObject();
        pair.addProperty("Command", "PAIR");
        pair.addProperty("CompanionAppId", "phone-17");
        pair.addProperty("CompanionAppName", "Dora's phone");
        pair.addProperty("DeviceId", code.get("deviceID").getAsString());
        // The encrypted copy of the phone's id uses the key and IV the QR code carried, in CBC
        // mode with PKCS5 padding.
        pair.addProperty("AesCompanionAppId",
                AESUtils.aesEncrypt("phone-17".getBytes(StandardCharsets.UTF_8), key, iv, AESUtils.CBC_PKCS5_PADDING));
        // MemoryPersistence keeps the phone client's session state in memory instead of on disk.
        MqttClient phone = new MqttClient(brokerUrl, "phone-17", new MemoryPersistence());
        phone.connect();
        // The topic is built from the server id derived from the device's config key; QoS 1 asks
        // for delivery at least once, and retained false keeps the command from being replayed to
        // later subscribers.
        phone.publish("/devices/" + IotCoreUtils.getServerId(DeviceConfig.getConfigKey()) + "/commands/pair",
                pair.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        phone.disconnect();
        phone.close();

        // The cloud confirms the pairing: the device stores the phone and lists it among its paired
        // devices.
        waitFor(() -> DBManager.getInstance().getSession().getPairedDeviceDao().loadAll().stream()
                .anyMatch(d -> "Dora's phone".equals(d.getCompanionAppName())));
        tap(activity.findViewById(R.id.fragment_device_pairing_tv_view_paired));
        settle();
        assertEquals("PairedDevicesFragment", topScreen(activity));
        // The list's rows may bind after the screen opens, so the name is polled for as well.
        waitFor(() -> findText(activity.findViewById(R.id.fragment_paired_devices_recycler), "Dora's phone") != null);
    }

    @Test
    public void cannotPairTellsWhatToCheck() {
        // This test neither signs in nor connects MQTT: only the help pop-up is checked.
        StartProgram.firstRunDone();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.getPageController().openFragmentById(701, new Bundle(), false);
        settle();
        tap(activity.findViewById(R.id.fragment_device_pairing_ll_cannot_paired));
        // The latest pop-up window is the help opened by the tap just made.
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(findText(help.getContentView(), activity.getString(R.string.pairing_cannot_pair_content)).isShown());
        tap(help.getContentView().findViewById(R.id.lib_widget_view_pop_window_cannot_pair_tv_close));
        assertFalse(help.isShowing());
    }

    /**
     * Registers and then logs in with the same password; only the login's session becomes the
     * current user, and assertNotNull fails early if login returned no data.
     */
    private static void signIn(String email) throws Exception {
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister(email, "pw", register);
        register.await(10);
        CloudCall<UserSessionEntity> login = new CloudCall<>();
        NetUser.requestLogin(email, "pw", login);
        login.await(10);
        assertNotNull(login.data);
        UserManager.getInstance().setUserEntity(login.data);
    }

    /** Reads the QR code shown, as the phone's camera does. */
    private static String scan(ImageView qr) throws Exception {
        // getPixels fills the array row by row with ARGB values, using the bitmap's width as the
        // stride.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white for QRCodeReader, which throws
        // if it finds no code, failing the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about 20 seconds, each followed by settle().
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

}
