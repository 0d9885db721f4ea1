package com.velronex.device.fragments.settings;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.device.widget.togglebutton.MCToggleButton;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Properties;

import app.device.core.control.timer.idle.DeviceTimerManager;
import cloud.CloudServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The settings screens opened through the app's own navigation (routes 402, 403, 410, 411): a
 * change made on each screen is stored where the program reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class)
public class SettingsScreensTest {

    private static Server broker;
    private MainActivity activity;

    @BeforeClass
    public static void startStandIns() throws Exception {
        CloudServer.startShared();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(properties));
        System.setProperty("mc30.mqtt.url", "tcp://127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopStandIns() {
        if (broker != null) {
            broker.stopServer();
        }
    }

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @Test
    public void soundSliderSetsTheVolumes() {
        SeekBar seekBar = open(403, SoundFragment.class).requireView().findViewById(R.id.fragment_sound_seekBar);
        seekBar.setProgress(3);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void brightnessSliderSetsSystemBrightness() {
        SeekBar seekBar = open(402, BrightnessFragment.class).requireView().findViewById(R.id.fragment_brightness_seekBar);
        seekBar.setProgress(120);
        assertEquals(120, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void standbySliderStoresTheMinutes() {
        Fragment screen = open(410, StandbyTimeFragment.class);
        SeekBar seekBar = screen.requireView().findViewById(R.id.fragment_standby_time_seekBar);
        seekBar.setProgress(10);
        assertEquals(15, SharedPreferencesUtils.get(activity, "sleep_mode_stand_by_time", 5));
        assertEquals(15, DeviceTimerManager.getInstance().getStandbyTime());
        TextView time = screen.requireView().findViewById(R.id.fragment_standby_time_tv_sleep_time);
        assertTrue(time.getText().toString().contains("15"));
    }

    @Test
    public void interfaceToggleStoresClassicThenModern() {
        MCToggleButton toggle = open(411, CustomizationModeFragment.class).requireView()
                .findViewById(R.id.customization_manual_mode_rl_interface_style_toggle_view);
        toggle.performClick();
        settle();
        assertEquals("sp_manual_control_interface_classic",
                SharedPreferencesUtils.get(activity, "sp_manual_control_interface_type", ""));
        toggle.performClick();
        settle();
        assertEquals("sp_manual_control_interface_modern",
                SharedPreferencesUtils.get(activity, "sp_manual_control_interface_type", ""));
    }

    private Fragment open(int route, Class<? extends Fragment> screen) {
        activity.getPageController().openFragmentById(route, new Bundle(), false);
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (screen.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not shown for route " + route);
    }

    /** Runs the main looper with the clock moving, so the program's timers and animations finish. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        }
        ShadowLooper.idleMainLooper();
    }
}
