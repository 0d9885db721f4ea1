package com.velronex.device.fragments.guidecook;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import android_serialport_api.Mc30Robot;
import app.control.listener.StatusOutputListener;
import app.download.DeviceStateManager;
import app.sync.NoteManager;
import cloud.CloudServer;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

import static com.velronex.device.fragments.manualcook.ManualCookTest.settle;
import static com.velronex.device.fragments.manualcook.ManualCookTest.tap;
import static com.velronex.device.fragments.manualcook.ManualCookTest.topScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A guided recipe run (route 502), opened with the bundle the recipe detail's cook button hands
 * it: a text step with the user's note, a steaming step cooked on the robot stand-in, a last text
 * step, then the finish page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class)
public class GuidedRecipeRunTest {

    private final AtomicReference<SerialPortDeviceStateEntity> robotState = new AtomicReference<>();
    private final StatusOutputListener robotListener = (output, state) -> robotState.set(state);

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer.startShared();
    }

    @After
    public void stopCook() {
        DeviceManager.getInstance().removeListeners(robotListener);
        DeviceManager.getInstance().stopAndClear();
        Mc30Robot.getInstance().reset();
    }

    @Test
    public void recipeRunsThroughItsStepsToTheFinishPage() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        String json = "{'id':9,'translationId':109,'language':'en','name':'Steamed onions','complexity':'easy',"
                + "'defaultServingSizeId':29,'downloaded':1,"
                + "'servingSizes':[{'id':29,'amount':2,'duration':10,'servingUnit':'persons','steps':["
                + "{'id':41,'order':1,'step':1,'translationId':61,'description':'Chop the onions'},"
                + "{'id':42,'order':2,'step':2,'translationId':62,"
                + " 'deviceSetting':{'mode':'steaming','settings':[{'order':1,'temperature':100,'time':60}]}},"
                + "{'id':43,'order':3,'step':3,'translationId':63,'description':'Serve hot'}]}]}";
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(
                Collections.singletonList(new Gson().fromJson(json, RecipeInfo.class)));
        NoteManager.getInstance().saveNote(109, 61, "Onions", "Use red ones");
        DeviceManager.getInstance().addListeners(robotListener);

        // as the detail's cook button leaves the device before it opens the run (prepareCooking)
        DeviceStateManager.getInstance().reset();
        DeviceManager.getInstance().stopAndClear();
        DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
        Bundle bundle = new Bundle();
        bundle.putLong("key_recipe_id", 9);
        bundle.putLong("key_recipe_serving_id", 29);
        activity.getPageController().openFragmentById(502, bundle, false);
        TextView title = activity.findViewById(R.id.fragment_guided_cook_recipe_tv_step_title_center);
        until(() -> title.getText().length() > 0);
        assertEquals("GuidedCookRecipeFragment", topScreen(activity));
        assertEquals("Chop the onions", title.getText().toString());

        View note = activity.findViewById(R.id.fragment_guided_cook_recipe_note_view);
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_note));
        until(() -> note.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals("Onions", text(note, R.id.lib_widget_layout_popup_notes_edt_title));
        assertEquals("Use red ones", text(note, R.id.lib_widget_layout_popup_notes_edt_content));

        // the steaming step starts on the robot; the step's minute runs out and the device stops
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        until(() -> activity.findViewById(R.id.fragment_guided_cook_video_btn_start) != null);
        tap(activity.findViewById(R.id.fragment_guided_cook_video_btn_start));
        until(() -> robotState.get() != null && robotState.get().getMachineStatus() == 2);
        assertEquals(2, robotState.get().getMachineStatus());
        assertTrue(DeviceManager.getInstance().isHeatingActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        until(() -> robotState.get().getMachineStatus() == 0);
        assertEquals(0, robotState.get().getMachineStatus());
        assertFalse(DeviceManager.getInstance().isHeatingActive());

        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        until(() -> "Serve hot".contentEquals(title.getText()));
        assertEquals("Serve hot", title.getText().toString());

        String completed = activity.getString(com.dalrodor.library.auth.R.string.recipe_completed).toUpperCase();
        View progress = activity.findViewById(R.id.fragment_guided_cook_recipe_progress);
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        until(() -> completed.equals(text(progress, R.id.lib_widget_view_progress_layout_tv_title)));
        assertEquals(completed, text(progress, R.id.lib_widget_view_progress_layout_tv_title));
        assertEquals(View.GONE, title.getVisibility());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Lets the robot's read thread, the program's background queries and the main looper run, the
     * clock moving as it waits, until the condition holds (at most 5 s).
     */
    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
