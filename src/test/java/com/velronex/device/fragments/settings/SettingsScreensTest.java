/*
 * Robolectric tests that start the main activity with first-run setup marked done, open each
 * settings screen by its route through the activity's page controller, tap one control, and then
 * read back the store that screen writes to. Those stores are the audio streams, the system
 * brightness setting, shared preferences, the standby timer manager, and recipe media on disk.
 * Every screen is reached through open, which fails the test when the expected fragment is not
 * visible. The settle helper runs after each action so that queued work has finished before
 * anything is asserted. Two recursive view searches find the shown title bar and a text view by
 * its text.
 */
package com.velronex.device.fragments.settings;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.google.gson.Gson;

import com.dalrodor.library.device.widget.title.TitleView;
import com.dalrodor.library.device.widget.togglebutton.MCToggleButton;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.binder.RecipeResourcePaths;
import app.device.core.control.timer.idle.DeviceTimerManager;
import app.download.LocalDataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;

/**
 * The settings screens opened through the app's own navigation (routes 401, 402, 403, 409, 410, 411): a
 * change made on each screen with a finger's tap is stored where the program reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class SettingsScreensTest {

    /**
     * Built fresh by startApp before every test; open and every assertion go through it, so no
     * test can run before that setup.
     */
    private MainActivity activity;

    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @Before
    public void startApp() {
        // The first-run setup is done, as on a device whose settings are opened from home.
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Both first-run flags are written before the activity is built, so they are already
        // stored when it starts.
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        // setup() takes the activity through create, start and resume; settle then drains queued
        // work so the home screen is in place before a test opens a route.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @Test
    public void soundSliderSetsTheVolumes() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The system stream starts at 0, so any progress above 0 after the tap can only come from
        // the slider.
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
        SeekBar seekBar = open(403, SoundFragment.class).requireView().findViewById(R.id.fragment_sound_seekBar);
        tap(seekBar);
        settle();
        int volume = seekBar.getProgress();
        assertTrue("the slider moved to the finger", volume > 0);
        // One slider drives two streams: the system and the music volume must both equal its
        // progress.
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void brightnessSliderSetsSystemBrightness() {
        // Brightness starts at 10, outside the accepted window, so the old value alone can never
        // pass the checks below.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
        SeekBar seekBar = open(402, BrightnessFragment.class).requireView().findViewById(R.id.fragment_brightness_seekBar);
        tap(seekBar);
        settle();
        int brightness = seekBar.getProgress();
        // The window 101..155 brackets the middle of 0-255 (127.5) by about 27 each way, so a tap
        // near the slider's middle passes even with the thumb's padding.
        assertTrue("the slider moved to the finger, near the middle of 0-255: " + brightness,
                brightness > 100 && brightness < 156);
        assertEquals(brightness, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void standbySliderStoresTheMinutes() {
        Fragment screen = open(410, StandbyTimeFragment.class);
        SeekBar seekBar = screen.requireView().findViewById(R.id.fragment_standby_time_seekBar);
        tap(seekBar);
        settle();
        // Progress is offset by 5 minutes, so progress 0 means 5; for example, progress 7 means 12
        // minutes.
        int minutes = seekBar.getProgress() + 5;
        // Excluding 5 makes an untouched slider fail, since 5 is both the floor and the read
        // default below.
        assertTrue("between 5 and 20 minutes, moved from 5: " + minutes, minutes > 5 && minutes < 20);
        assertEquals(minutes, SharedPreferencesUtils.get(activity, "sleep_mode_stand_by_time", 5));
        // The same minutes must reach the timer manager singleton, not only the stored preference.
        assertEquals(minutes, DeviceTimerManager.getInstance().getStandbyTime());
        TextView time = screen.requireView().findViewById(R.id.fragment_standby_time_tv_sleep_time);
        // The label is the minutes followed by " min", e.g. "12 min".
        assertEquals(minutes + " min", time.getText().toString());
    }

    @Test
    public void interfaceToggleStoresClassicThenModern() {
        MCToggleButton toggle = open(411, CustomizationModeFragment.class).requireView()
                .findViewById(R.id.customization_manual_mode_rl_interface_style_toggle_view);
        // The first tap must store classic and the second modern; the empty default makes a
        // missing key fail either check.
        tap(toggle);
        settle();
        assertEquals("sp_manual_control_interface_classic",
                SharedPreferencesUtils.get(activity, "sp_manual_control_interface_type", ""));
        tap(toggle);
        settle();
        assertEquals("sp_manual_control_interface_modern",
                SharedPreferencesUtils.get(activity, "sp_manual_control_interface_type", ""));
    }

    /**
     * Route 409: the storage line says how much is used of how much; a recipe whose step media are
     * on the device is listed; ticked and removed, its media leave the device.
     */
    @Test
    public void storageRemovesATickedRecipe() throws Exception {
        // The recipe root is a static field, so it stays pointed at this temp directory for the
        // rest of the run; the trailing slash is kept in the stored path.
        File root = Files.createTempDirectory("recipes").toFile();
        RecipeResourcePaths.RECIPE_ROOT_PATH = root.getPath() + "/";
        // The language comes from LocalDataManager, the same one the program runs with. Gson
        // accepts the single-quoted JSON.
        String json = "{'id':9,'translationId':109,'language':'" + LocalDataManager.getInstance().getLanguage() + "',"
                + "'name':'Pumpkin soup','lastUpdated':'2026-01-01 10:00:00'}";
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(
                Collections.singletonList(new Gson().fromJson(json, RecipeInfo.class)));
        // The media folder is named by the translation id 109, not the recipe id 9.
        File steps = new File(root, "109/StepGroup");
        assertTrue(steps.mkdirs());
        // 4096 zero bytes give the folder a non-zero size on disk.
        Files.write(new File(steps, "step1.mp4").toPath(), new byte[4096]);

        Fragment screen = open(409, RecipeStorageFragment.class);
        TextView storage = screen.requireView().findViewById(R.id.fragment_recipe_storage_tv_storage);
        // The storage line must be shown and read "Storage used: X of Y"; its text is also the
        // failure message.
        assertTrue(storage.getText().toString(), storage.isShown()
                && storage.getText().toString().matches("Storage used: .+ of .+"));
        // The name's parent is the list row, which holds that recipe's check box.
        View row = (View) StartProgram.findText(screen.requireView(), "Pumpkin soup").getParent();
        tap(row.findViewById(R.id.item_recipe_storage_list_img_check));
        settle();
        // The right-hand title button starts the removal, which then waits for confirmation in a
        // dialog.
        tap(screen.requireView().findViewById(com.dalrodor.library.device.widget.R.id.view_title_ll_right_tv_btn1));
        settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's top button confirms the removal.
        tap(dialog.findViewById(com.dalrodor.library.device.widget.R.id.dialog_mc_btn_top));
        settle();
        // The whole StepGroup folder must be gone, not just the file in it.
        assertFalse("the recipe's step media are removed", steps.exists());
    }

    /**
     * Route 409: the title bar holds its layout once, so no unset second copy shows under it.
     */
    @Test
    public void storageTitleIsInflatedOnce() {
        TitleView title = shownTitle(open(409, RecipeStorageFragment.class).requireView().getRootView());
        // Exactly one child means the title's layout was inflated once.
        assertEquals(1, title.getChildCount());
    }

    /**
     * Depth-first search returning the first TitleView that is shown, or null when there is none;
     * a TitleView that is not shown is skipped, but its children are still searched.
     */
    private static TitleView shownTitle(View v) {
        if (v instanceof TitleView && v.isShown()) {
            return (TitleView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TitleView found = shownTitle(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Route 401 outside the first run: picking another language asks for a restart; cancelling
     * keeps the stored language. ("Change and restart" ends the process with System.exit, so it
     * is not pressed here.)
     */
    @Test
    public void languageChangeAsksForRestart() {
        Fragment screen = open(401, LanguageFragment.class);
        TextView german = find(screen.requireView(), "Deutsch");
        // performClick picks the language directly, without a touch gesture.
        german.performClick();
        settle();
        TextView change = find(screen.requireView(), "CHANGE LANGUAGE");
        // The change button is enabled only after another language has been picked.
        assertTrue(change.isEnabled());
        long now = android.os.SystemClock.uptimeMillis();
        // A full down-and-up press, 50 ms apart at (1,1), is sent straight to the button so that
        // its touch handling runs as it does on a device.
        change.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        change.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        // Both the title and the confirming button are looked up in the dialog's own decor view,
        // not in the activity's views.
        assertTrue(find(decor, "Restart required") != null && find(decor, "CHANGE AND RESTART") != null);
        find(decor, "CANCEL").performClick();
        settle();
        // The stored language is still empty, so the pick was never saved.
        assertEquals("", SharedPreferencesUtils.get(activity, "sp_language", ""));
    }

    /**
     * Depth-first search for a text view whose whole text equals the given text, ignoring case, so
     * "Cancel" also matches a button shown in capitals; the first match wins and null means none.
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

    /**
     * Opens the route with an empty bundle, settles, and returns the first fragment that is both
     * of the given class and visible; otherwise it throws an AssertionError naming the screen and
     * the route.
     */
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

}
