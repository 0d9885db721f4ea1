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
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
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

import android_serialport_api.Mc30Robot;
import app.control.listener.StatusOutputListener;
import app.download.DeviceStateManager;
import app.sync.NoteManager;
import cloud.CloudServer;
import device.control.DeviceManager;
import device.control.DeviceStateModel;

import static com.velronex.device.fragments.manualcook.ManualCookTest.awaitApp;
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
    public void recipeRunsThroughItsStepsToTheFinishPage() throws Exception {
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
        awaitApp(() -> title.getText().length() > 0);
        assertEquals("GuidedCookRecipeFragment", topScreen(activity));
        assertEquals("Chop the onions", title.getText().toString());

        View note = activity.findViewById(R.id.fragment_guided_cook_recipe_note_view);
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_note));
        awaitApp(() -> note.getVisibility() == View.VISIBLE);
        assertEquals("Onions", text(note, R.id.lib_widget_layout_popup_notes_edt_title));
        assertEquals("Use red ones", text(note, R.id.lib_widget_layout_popup_notes_edt_content));

        // the steaming step cooks on the robot; its minute passes, the robot ends it and the step is done
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        awaitApp(() -> activity.findViewById(R.id.fragment_guided_cook_video_btn_start) != null);
        GuidedCookRecipeFragment run = (GuidedCookRecipeFragment) activity.getSupportFragmentManager().getFragments()
                .stream().filter(GuidedCookRecipeFragment.class::isInstance).findFirst().get();
        CookBaseFragmentRefactor step = (CookBaseFragmentRefactor) run.getCurrentFragment();
        tap(activity.findViewById(R.id.fragment_guided_cook_video_btn_start));
        awaitApp(() -> robotState.get() != null && robotState.get().getMachineStatus() == 2);
        assertTrue(step.getCookState().isCookingRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        awaitApp(() -> step.getCookState().isStateCompleted());
        assertEquals(0, robotState.get().getMachineStatus());
        assertFalse(DeviceManager.getInstance().isHeatingActive());

        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        awaitApp(() -> "Serve hot".contentEquals(title.getText()));

        String completed = activity.getString(com.dalrodor.library.auth.R.string.recipe_completed).toUpperCase();
        View progress = activity.findViewById(R.id.fragment_guided_cook_recipe_progress);
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        awaitApp(() -> completed.equals(text(progress, R.id.lib_widget_view_progress_layout_tv_title)));
        assertEquals(View.GONE, title.getVisibility());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
