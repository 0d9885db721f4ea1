/*
 * Drives the app's guided-cooking screens under Robolectric, against the shared cloud server and
 * the Mc30Robot singleton. Each test starts at home after firstRunDone() with a stored recipe.
 * RECIPE is filled with the app's language and, per test, rewritten by string replacement or a
 * regex on its ids before RecipeInfoCommand stores it. openRun() resets the device state and opens
 * route 502 as the detail's button does. startCookingStep() chains startWithRecipe, insertRecipe,
 * openRun, toCookingStep and tapStart. The robot's state reaches the test through robotListener
 * into robotState, and stopCook() tears down the activity, listeners, robot and user after every
 * test.
 */
package com.velronex.device.fragments.guidecook;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.widget.veltatra.tab.ControlTabView;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.entity.RequestRecipeRatingList;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.velronex.device.fragments.manualcook.CookBaseFragmentRefactor;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.SlidingDrawerDown;
import com.velronex.device.widget.floating.FloatGuidedCookingView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import android_serialport_api.Mc30Robot;
import app.control.listener.StatusOutputListener;
import app.download.DeviceStateManager;
import app.download.LocalDataManager;
import app.net.api2.CookingApi;
import cloud.CloudServer;
import device.control.DeviceManager;
import device.control.DeviceStateModel;
import device.control.cooking.CookingController;

import static com.velronex.device.StartProgram.findText;
import static com.velronex.device.StartProgram.firstRunDone;
import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static com.velronex.device.fragments.manualcook.ManualCookTest.awaitApp;
import static com.velronex.device.fragments.manualcook.ManualCookTest.awaitRobotAtRest;
import static com.velronex.device.fragments.manualcook.ManualCookTest.topScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Guided cooking through the program's own screens, tapped like a finger at the device's screen:
 * home's RECIPES lists the recipes; a recipe run (route 502, opened with the bundle the recipe
 * detail's cook button hands it) goes through a text step, a scale step weighed and tared on the
 * robot stand-in (too much weight on it is named), a steaming step (its tabs beside its page, Start
 * alone before the cook, the Timer tab opening its page, the time left on a line of its own)
 * heated and cooked on it and a last text step to the finish page, which adds the recipe to the
 * favourites; the jog dial turns a roasting step's temperature on its Temperature tab's page, and
 * the robot heats to it; a step note written there is still there when the user comes back to the step; a
 * signed-in user who closes the finished recipe rates it with the middle star and the cloud holds
 * the rating. An egg step, the customized step after it (80 °C, 60 s, speed 3, counterclockwise) and a
 * blending step (20 s at speed 5) run on the robot to their end. A turbo step runs while its arrow at the step's bottom is held, shows the
 * blades spin (its text in full) and its time count down, and asks for a hold again when let go. The back key
 * leaves a run for the floating view, and another recipe or a manual cook started over a run left
 * at step 1 takes that view down and cooks; a run that came back at the floating view's 30 s and
 * was ended leaves nothing behind that stops the next recipe's cook. The step bar pulled down opens
 * the list of steps, and the list pushed up at its last step closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class GuidedRecipeRunTest {

    /**
     * Gson parses the single-quoted JSON because fromJson reads leniently. %s takes the language,
     * so String.format must run before parsing. Recipe 9 with serving 29 is the pair
     * openRun(activity) opens. Its four steps hold a text, a scale setting, a steaming setting and
     * a text.
     */
    private static final String RECIPE = "{'id':9,'translationId':109,'language':'%s','name':'Steamed onions',"
            + "'complexity':'easy','categories':[{'id':5,'name':'Sides'}],'defaultServingSizeId':29,'downloaded':1,"
            + "'servingSizes':[{'id':29,'amount':2,'duration':10,'servingUnit':'persons','steps':["
            + "{'id':41,'order':1,'step':1,'translationId':61,'description':'Chop the onions'},"
            + "{'id':44,'order':2,'step':2,'translationId':64,'description':'Weigh the onions',"
            + " 'deviceSetting':{'mode':'scale','settings':[{'order':1,'weight':150}]}},"
            + "{'id':42,'order':3,'step':3,'translationId':62,"
            + " 'deviceSetting':{'mode':'steaming','settings':[{'order':1,'temperature':100,'time':60}]}},"
            + "{'id':43,'order':4,'step':4,'translationId':63,'description':'Serve hot'}]}]}";

    /**
     * The exact text of step 3's setting, used as the first half of a replacement pair that swaps
     * the steaming step for another mode.
     */
    private static final String STEAMING = "'mode':'steaming','settings':[{'order':1,'temperature':100,'time':60}]";

    /**
     * Static and set by startWithRecipe(), so stopCook() tears down the activity that the current
     * test built.
     */
    private static ActivityController<MainActivity> program;
    /**
     * An AtomicReference, so the latest state the listener stores is seen by the test thread,
     * which polls it.
     */
    private final AtomicReference<SerialPortDeviceStateEntity> robotState = new AtomicReference<>();
    /**
     * Held as one instance so stopCook() can remove the very listener a test added.
     */
    private final StatusOutputListener robotListener = (output, state) -> robotState.set(state);

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer.startShared();
    }

    @After
    public void stopCook() {
        // a floating view left goes, and the test's program ends
        CookingController.getInstance().stop();
        program.pause().stop().destroy();
        // The activity is destroyed first. Then the shared singletons are cleared and reset,
        // because each test builds a fresh activity but reuses them.
        DeviceManager.getInstance().removeListeners(robotListener);
        DeviceManager.getInstance().stopAndClear();
        Mc30Robot.getInstance().reset();
        UserManager.getInstance().logOut();
    }

    @Test
    public void homeRecipesListsTheRecipes() throws Exception {
        MainActivity activity = startWithRecipe();

        tap(activity.findViewById(R.id.fragment_main_rl_guided_item));
        settle();
        assertEquals("GuidedCookHomeFragment", topScreen(activity));
        RecyclerView list = activity.findViewById(R.id.fragment_guided_cook_home_recipe_recycler);
        // The list fills asynchronously, and awaitApp polls until the one stored recipe is
        // counted.
        awaitApp(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        settle();
        assertNotNull(findText(list, "Steamed onions"));
    }

    @Test
    public void recipeRunsThroughAScaleStepToTheFinishPage() throws Exception {
        MainActivity activity = startWithRecipe();
        DeviceManager.getInstance().addListeners(robotListener);
        TextView title = openRun(activity);
        assertEquals("Chop the onions", title.getText().toString());

        // the scale step: with the lid open, the onions put on the robot weigh 150 g; tare sets it to 0
        Mc30Robot.getInstance().setLidOpen(true);
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        awaitApp(() -> activity.findViewById(R.id.fragment_scale_tv_weigh_value) != null);
        TextView weight = activity.findViewById(R.id.fragment_scale_tv_weigh_value);
        assertEquals("Weigh the onions", text(activity.getWindow().getDecorView(), R.id.fragment_guided_scale_tv_title));
        // setLoad sets the weight the robot reports. The page shows it only after the app has read
        // the robot, hence awaitApp.
        Mc30Robot.getInstance().setLoad(150);
        awaitApp(() -> "150".contentEquals(weight.getText()));
        tap(activity.findViewById(R.id.fragment_scale_tv_tare));
        awaitApp(() -> "0".contentEquals(weight.getText()));
        // more than the scale shows: the step says so
        Mc30Robot.getInstance().setLoad(6000);
        // 6000 lies beyond what the scale can show. The lid stays open through this check and is
        // closed before the steaming step.
        TextView over = activity.findViewById(R.id.fragment_scale_tv_overweight);
        awaitApp(over::isShown);
        assertEquals("The weight is more than the scale can show", over.getText().toString());
        Mc30Robot.getInstance().setLidOpen(false);

        // the steaming step cooks on the robot; before the cook only Start shows, beside the step's
        // tabs, which take a finger's tap; its minute passes, the robot ends it and the step is done
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        // Next changes the fragment, and the Start button's presence marks the steaming step's
        // page as in place.
        awaitApp(() -> activity.findViewById(R.id.fragment_guided_cook_video_btn_start) != null);
        settle();
        assertFalse("no Pause before the cook", activity.findViewById(R.id.fragment_guided_cook_base_tv_pause).isShown());
        ControlTabView tabs = activity.findViewById(R.id.fragment_guided_cook_mode_view_tab);
        tap(findText(tabs, "Timer"));
        assertNotNull("the timer tab is chosen", tabs.getSelectedTabItem());
        // the timer tab opens the timer page beside the tabs (in the pager's view, not left outside it)
        View minutes = activity.findViewById(R.id.lib_widget_view_guided_timer_page_tv_minute_unit);
        assertTrue("the timer page shows", minutes != null && minutes.getGlobalVisibleRect(new Rect()));
        // Taken before Start, so the step whose cook state is checked after the clock moves is the
        // one that was started.
        GuidedCookRecipeFragment run = (GuidedCookRecipeFragment) activity.getSupportFragmentManager().getFragments()
                .stream().filter(GuidedCookRecipeFragment.class::isInstance).findFirst().get();
        CookBaseFragmentRefactor step = (CookBaseFragmentRefactor) run.getCurrentFragment();
        tap(activity.findViewById(R.id.fragment_guided_cook_video_btn_start));
        // Machine status 2 is what these tests await after Start, and 0 after the cook ends.
        awaitApp(() -> robotState.get() != null && robotState.get().getMachineStatus() == 2);
        assertTrue(step.getCookState().isCookingRunning());
        // steaming sends its 120 °C as a level alone: the robot heats to it and the page shows it
        TextView heat = activity.findViewById(R.id.view_temperature_control_tv_device_temperature_value);
        awaitApp(() -> heat.isShown() && "120°C".contentEquals(heat.getText()));
        // the timer tab's time left reads as a time, the session's time on a line of its own
        View timer = tabs.getVeltaTraView(2);
        // The time is read from tab view 2, the page the Timer tab opened. lineOf joins the texts
        // level with its "sec" label, e.g. 00min59sec.
        String left = lineOf(timer, findText(timer, "sec"));
        assertTrue(left, left.matches("\\d\\dmin\\d\\dsec"));
        // 62 s of looper time: the step's 60 s plus a margin for the robot to end the cook.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        awaitApp(() -> step.getCookState().isStateCompleted());
        assertEquals(0, robotState.get().getMachineStatus());
        assertFalse(DeviceManager.getInstance().isHeatingActive());

        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        awaitApp(() -> "Serve hot".contentEquals(title.getText()));

        // The finish page's title is the recipe_completed string in upper case, so the comparison
        // follows the app's language.
        String completed = activity.getString(com.dalrodor.library.auth.R.string.recipe_completed).toUpperCase();
        View progress = activity.findViewById(R.id.fragment_guided_cook_recipe_progress);
        // The fourth Next, from the last step, reaches the finish page.
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        awaitApp(() -> completed.equals(text(progress, R.id.lib_widget_view_progress_layout_tv_title)));
        assertEquals(View.GONE, title.getVisibility());
        // the finish page names the recipe and adds it to the favourites
        assertNotNull(findText(activity.findViewById(R.id.fragment_guided_cook_recipe_vp_player), "Steamed onions"));
        tap(activity.findViewById(R.id.layout_step_cook_done_ll_add_favourite));
        assertEquals(activity.getString(com.dalrodor.library.auth.R.string.added_to_favourite),
                text(activity.getWindow().getDecorView(), R.id.layout_step_cook_done_tv_favourite_status));
    }

    @Test
    public void jogDialTurnsTheTemperatureOfARoastingStep() throws Exception {
        MainActivity activity = startWithRecipe();
        DeviceManager.getInstance().addListeners(robotListener);
        // a recipe whose second step roasts at 120 °C for 1:30 at speed 1
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(Collections.singletonList(new Gson().fromJson(
                String.format(RECIPE, LocalDataManager.getInstance().getLanguage()).replace("Steamed", "Roast")
                        .replace("'mode':'scale','settings':[{'order':1,'weight':150}]",
                                "'mode':'roasting','settings':[{'order':1,'temperature':120,'time':90,'speed':1}]")
                        .replaceAll("'(id|translationId|defaultServingSizeId)':(\\d+)", "'$1':2$2"), RecipeInfo.class)));
        // The recipe stored just above gets a 2 in front of every id, translation id and default
        // serving id. Recipe 9 becomes 29, serving 29 becomes 229 and step 41 becomes 241, which
        // gives the ids opened here.
        openRun(activity, 29, 229);
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        awaitApp(() -> activity.findViewById(R.id.fragment_guided_cook_video_btn_start) != null);
        settle();
        View progress = activity.findViewById(R.id.fragment_guided_cook_recipe_progress);
        // Read before the dial turns, to show the turns change the temperature and not the step.
        String step = text(progress, R.id.lib_widget_view_progress_layout_tv_title);

        // the Temperature tab opens the dial at 120 °C; two turns to the right raise it
        ControlTabView tabs = activity.findViewById(R.id.fragment_guided_cook_mode_view_tab);
        tap(findText(tabs, "Temperature"));
        View dial = activity.findViewById(R.id.view_temperature_jogdial);
        assertTrue("the dial shows", dial.getGlobalVisibleRect(new Rect()));
        // drawnValue reads the first text the dial draws on its canvas, since the value is not
        // held in a TextView.
        assertEquals("120", drawnValue(dial));
        for (int i = 0; i < 2; i++) {
            // Each turn is a key down and up with code 136. By the assertions, two turns go from
            // 120 to 130, so each turn adds 5: 120, 125, 130.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 136));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 136));
            // Real time passes between turns, and the looper runs what each turn posted before the
            // next one.
            Thread.sleep(150);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("130", drawnValue(dial));
        TextView tab = findText(tabs, "130");
        assertTrue("the tab shows it", tab != null && tab.isShown());
        assertEquals("the step stays", step, text(progress, R.id.lib_widget_view_progress_layout_tv_title));

        // Start sends it: the robot heats to 130 °C and the step shows it
        tap(activity.findViewById(R.id.fragment_guided_cook_video_btn_start));
        awaitApp(() -> robotState.get() != null && robotState.get().getMachineStatus() == 2);
        TextView heat = activity.findViewById(R.id.view_temperature_control_tv_device_temperature_value);
        awaitApp(() -> heat.isShown() && "130°C".contentEquals(heat.getText()));
    }

    /**
     * The replacement pairs swap step 3's steaming setting for an egg setting and step 4's
     * description for a customized device setting, so the run stops at the eggs' Start.
     */
    @Test
    public void customizedStepRunsOnTheRobotToItsEnd() throws Exception {
        // the recipe's cooking step cooks medium eggs soft; its last step is a customized one: 80 °C, 60 s, speed 3, reversed
        CookBaseFragmentRefactor eggs = startCookingStep(STEAMING, "'mode':'cooking_eggs','size':'medium','texture':'soft'",
                "'description':'Serve hot'", "'deviceSetting':{'mode':'customized','reverse':true,"
                        + "'settings':[{'order':1,'temperature':80,'time':60,'speed':3}]}");
        // the eggs' 10 min run on the robot to their end; the app has read the robot at rest before the user goes on,
        // as on the device, where it reads the robot's answers within 300 ms
        awaitApp(() -> robotState.get() != null && robotState.get().getMachineStatus() == 2);
        // 602 s: the eggs' ten minutes plus 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(602));
        awaitApp(() -> eggs.getCookState().isStateCompleted());
        awaitRobotAtRest();
        MainActivity activity = (MainActivity) eggs.getActivity();
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        View progress = activity.findViewById(R.id.fragment_guided_cook_recipe_progress);
        // The progress title begins with the step's number, so this waits until Next has reached
        // step 4.
        awaitApp(() -> text(progress, R.id.lib_widget_view_progress_layout_tv_title).startsWith("Step 4"));
        settle();
        CookBaseFragmentRefactor step = tapStart(activity);

        // Start: the robot heats to 80 °C and turns counterclockwise at speed 3 for the step's minute
        awaitApp(() -> DeviceManager.getInstance().getDeviceState().getOutputEntity().getTemperature() == 80);
        // The temperature awaited above is read from the device state's output entity, and the
        // speed and time are read from the same entity.
        SerialPortOutputEntity robot = DeviceManager.getInstance().getDeviceState().getOutputEntity();
        assertEquals(3, robot.getSpeed());
        // The direction is read from the robot itself; this reversed step expects 1.
        assertEquals(1, Mc30Robot.getInstance().getDirection());
        // The time is read a moment after Start, so it must lie above 55 s and at most 60 s, in
        // milliseconds, rather than equal 60000.
        assertTrue("runs 60 s: " + robot.getTime(), robot.getTime() > 55_000L && robot.getTime() <= 60_000L);
        // its minute passes, the robot ends it and the step is done
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        awaitApp(() -> step.getCookState().isStateCompleted() && robotState.get().getMachineStatus() == 0);
    }

    /**
     * Only one pair is replaced: step 3 becomes a 20 s blend at speed 5, and the rest stays as in
     * RECIPE.
     */
    @Test
    public void blendingStepTurnsTheRobotToItsEnd() throws Exception {
        // the recipe's cooking step blends: Start turns the robot at speed 5 for the step's 20 s, with no heat
        CookBaseFragmentRefactor step = startCookingStep(STEAMING, "'mode':'blending','settings':[{'order':1,'time':20,'speed':5}]");
        awaitApp(() -> robotState.get() != null && robotState.get().getMachineStatus() == 2);
        SerialPortOutputEntity robot = DeviceManager.getInstance().getDeviceState().getOutputEntity();
        assertEquals(5, robot.getSpeed());
        // The target temperature equal to ROOM_TEMPERATURE is how this step shows it sends no
        // heat.
        assertEquals(Mc30Robot.ROOM_TEMPERATURE, robot.getTemperature());
        assertTrue("runs 20 s: " + robot.getTime(), robot.getTime() > 15_000L && robot.getTime() <= 20_000L);
        View page = step.getActivity().findViewById(R.id.fragment_guided_cook_mode_view_pager);
        TextView running = findText(page, "Turning the blade right at speed 5");
        assertTrue("the page says the blade turns right", running != null && running.isShown());
        // its 20 s pass, the robot stops and the step is done: the page says so
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));
        // The 22 s idled just before cover the step's 20 s plus 2 s.
        awaitApp(() -> step.getCookState().isStateCompleted() && robotState.get().getMachineStatus() == 0);
        TextView done = findText(page, "You are ready for the next step");
        assertTrue("the page says the step is done", done != null && done.isShown());
    }

    @Test
    public void turboStepRunsWhileItsArrowIsHeld() throws Exception {
        // The recipe is stored again with its scale setting swapped for a 5 s turbo setting, so
        // step 2 is the turbo step.
        MainActivity activity = startWithRecipe();
        // the recipe's second step is a turbo step
        insertRecipe("'mode':'scale','settings':[{'order':1,'weight':150}]", "'mode':'turbo','settings':[{'order':1,'time':5}]");
        DeviceManager.getInstance().addListeners(robotListener);
        openRun(activity);
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        awaitApp(() -> activity.findViewById(R.id.fragment_guided_cook_turbo_tv_turbo_info) != null);
        settle();
        View window = activity.getWindow().getDecorView();
        TextView info = activity.findViewById(R.id.fragment_guided_cook_turbo_tv_turbo_info);
        View timer = activity.findViewById(R.id.fragment_guided_cook_turbo_ll_timer_layout);
        View hold = activity.findViewById(R.id.fragment_guided_cook_turbo_lottie_arrow_down);
        int[] at = new int[2];
        hold.getLocationInWindow(at);
        // Horizontally the arrow's middle, vertically 10 px above its bottom, both in window
        // coordinates as the decor view's dispatch expects.
        float x = at[0] + hold.getWidth() / 2f;
        float y = at[1] + hold.getHeight() - 10;

        // a finger held at the bottom of the step, on its arrow, runs turbo: the blades spin, the time counts down
        long now = SystemClock.uptimeMillis();
        // Only the down goes out here. The hold lasts until the up below, with 1 s of looper time
        // in between.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        awaitApp(() -> robotState.get() != null && robotState.get().getMachineStatus() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Blade spinning right in high speed", info.getText().toString());
        Rect shown = new Rect();
        // The visible rect's height equals the view's height only when no part of the text is
        // clipped.
        assertTrue("the running text reads in full", info.getGlobalVisibleRect(shown) && shown.height() == info.getHeight());
        String left = text(window, R.id.fragment_guided_cook_turbo_tv_second);
        // The seconds field is parsed as an integer, so a text that is not a number throws
        // NumberFormatException.
        assertTrue(left + " s left of 20", timer.isShown() && Integer.parseInt(left) > 0 && Integer.parseInt(left) < 20);
        // let go, the robot stops and the step asks for a hold again
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        // The up went out 1 s after the down in event time. Then 300 ms of looper time pass before
        // the robot is polled for a stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitApp(() -> robotState.get().getMachineStatus() == 0);
        awaitApp(() -> "Hold the screen bottom or jog dial to start turbo".contentEquals(info.getText()));
        assertFalse("no countdown", timer.isShown());
    }

    @Test
    public void stepNoteIsWrittenLeftAndReadBack() throws Exception {
        MainActivity activity = startWithRecipe();
        signIn("noor@example.org");
        openRun(activity);

        View note = activity.findViewById(R.id.fragment_guided_cook_recipe_note_view);
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_note));
        awaitApp(() -> note.getVisibility() == View.VISIBLE);
        ((TextView) note.findViewById(R.id.lib_widget_layout_popup_notes_edt_title)).setText("Onions");
        ((TextView) note.findViewById(R.id.lib_widget_layout_popup_notes_edt_content)).setText("Use red ones");
        // The texts were set straight into the fields. One idle lets what that posted run before
        // Done is tapped.
        ShadowLooper.idleMainLooper();
        // Done saves, and the note icon after it closes the note view, which the next line awaits.
        tap(note.findViewById(R.id.lib_widget_layout_popup_notes_tv_done));
        tap(note.findViewById(R.id.lib_widget_layout_popup_notes_img_note));
        awaitApp(() -> note.getVisibility() == View.GONE);
        // Each step change is followed by a second of real time so the cloud's answers are in
        // before the next move.
        waitForCloud();

        // to the next step and back: each step syncs the notes with the cloud
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        awaitApp(() -> activity.findViewById(R.id.fragment_scale_tv_weigh_value) != null);
        waitForCloud();
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_previous));
        View progress = activity.findViewById(R.id.fragment_guided_cook_recipe_progress);
        // Back at step 1 once the progress title reads exactly its number and description.
        awaitApp(() -> text(progress, R.id.lib_widget_view_progress_layout_tv_title).equals("Step 1: Chop the onions"));
        waitForCloud();

        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_note));
        awaitApp(() -> note.getVisibility() == View.VISIBLE);
        assertEquals("Onions", text(note, R.id.lib_widget_layout_popup_notes_edt_title));
        assertEquals("Use red ones", text(note, R.id.lib_widget_layout_popup_notes_edt_content));
    }

    @Test
    public void finishedRecipeIsRatedWhenClosed() throws Exception {
        MainActivity activity = startWithRecipe();
        signIn("lena@example.org");
        openRun(activity);
        String completed = activity.getString(com.dalrodor.library.auth.R.string.recipe_completed).toUpperCase();
        View progress = activity.findViewById(R.id.fragment_guided_cook_recipe_progress);
        // Four Nexts from step 1 pass steps 2, 3 and 4 and reach the finish page. The steaming
        // step is passed without a cook.
        for (int i = 0; i < 4; i++) {
            tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
            settle();
        }
        awaitApp(() -> completed.equals(text(progress, R.id.lib_widget_view_progress_layout_tv_title)));

        // closing the finished recipe asks for a rating: the middle star, RATE
        tap(progress.findViewById(R.id.lib_widget_view_progress_layout_img_title_close));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View rating = popup.getContentView();
        assertEquals("You had made it", text(rating, R.id.layout_view_pop_window_recipe_finish_rating_tv_title));
        // StartProgram.tap lands in the middle of the rating bar, and the stored 3.0 checked below
        // is what that tap gives.
        tap(rating.findViewById(R.id.layout_view_pop_window_recipe_finish_rating_rating_big_bar));
        // The same top button rates here and, after the thanks, closes the pop-up as DONE.
        tap(rating.findViewById(R.id.layout_view_pop_window_recipe_finish_rating_btn_top));
        waitForCloud();
        CloudCall<RequestRecipeRatingList> ratings = new CloudCall<>();
        // Asks the cloud server for the ratings it holds. The first must be the one this tap sent.
        CookingApi.getRecipeRatings(LocalDataManager.getInstance().getLanguage(), "mc30", "", 1, 20, ratings);
        ratings.await(10);
        assertEquals("3.0", ratings.data.getRecipeRatings().get(0).getRating());

        // the pop-up thanks and DONE closes it
        assertNotNull(findText(rating, "You rated the recipe 3 stars"));
        tap(rating.findViewById(R.id.layout_view_pop_window_recipe_finish_rating_btn_top));
        assertFalse(popup.isShowing());
    }

    @Test
    public void backKeyLeavesTheRunWithOrWithoutACook() throws Exception {
        MainActivity activity = startWithRecipe();
        DeviceManager.getInstance().addListeners(robotListener);
        openRun(activity);

        // at step 1, nothing cooking: the device's back key takes the app home, the run waits in
        // the floating view; when the floating view's time is up the run comes back
        activity.onBackPressed();
        settle();
        assertEquals("HomeFragment", topScreen(activity));
        assertFloatingViewShows(activity, "Continue recipe", "Step 1");
        // 30 s of looper time, the floating view's wait, after which the run is back on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals("GuidedCookRecipeFragment", topScreen(activity));

        // left at step 1 again, and within the floating view's 30 s another recipe is started over
        // it from its detail: the run left goes, its floating view with it
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(Collections.singletonList(new Gson().fromJson(
                String.format(RECIPE, LocalDataManager.getInstance().getLanguage()).replace("onions", "leeks")
                        .replaceAll("'(id|translationId|defaultServingSizeId)':(\\d+)", "'$1':1$2"), RecipeInfo.class)));
        // The leeks recipe stored just before gets a 1 in front of every id, so 9 becomes 19,
        // serving 29 becomes 129 and step 41 becomes 141. None of these equals an id of the onion
        // recipe. Storage permissions are granted before the detail's Start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onBackPressed();
        // 2 is the count the list must reach, the onions and the leeks, before the row is tapped.
        tapStartInDetail(activity, "Steamed leeks", 2);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "YES OVERWRITE"));
        TextView title = activity.findViewById(R.id.fragment_guided_cook_recipe_tv_step_title_center);
        awaitApp(() -> title.isShown() && title.getText().length() > 0);
        // floatingView gives the content's last child. The instanceof check also fails when that
        // child is null.
        assertFalse("the floating view goes", floatingView(activity) instanceof FloatGuidedCookingView);

        // at the steaming step, cooking: back goes home and the cook goes on in the floating view
        toCookingStep(activity);
        tap(activity.findViewById(R.id.fragment_guided_cook_video_btn_start));
        awaitApp(() -> robotState.get() != null && robotState.get().getMachineStatus() == 2);
        activity.onBackPressed();
        settle();
        assertEquals("HomeFragment", topScreen(activity));
        // The floating view must show step 3 and a time that begins 00:0.
        assertFloatingViewShows(activity, "Step 3", "00:0");
        // The robot's status is still 2 after the app went home.
        assertEquals(2, robotState.get().getMachineStatus());
    }

    @Test
    public void manualCookStartsOverARunLeftAtStepOne() throws Exception {
        MainActivity activity = startWithRecipe();
        DeviceManager.getInstance().addListeners(robotListener);
        openRun(activity);
        activity.onBackPressed();

        // within the floating view's 30 s the user steams in manual cooking and overwrites the run
        tap(activity.findViewById(R.id.fragment_main_rl_manual_item));
        // One second of looper time between taps lets each screen open before the next view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The view around the STEAMING label takes the tap.
        tap((View) findText(activity.getWindow().getDecorView(), "STEAMING").getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(activity.findViewById(R.id.fragment_manual_cook_base_tv_start));
        // The overwrite dialog is the latest one, shown after Start while a run waits in the
        // floating view.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "YES OVERWRITE"));
        awaitApp(() -> robotState.get() != null && robotState.get().getMachineStatus() == 2);
        assertFalse("the floating view goes", floatingView(activity) instanceof FloatGuidedCookingView);
    }

    @Test
    public void recipeCooksAfterARunCameBackAndWasEnded() throws Exception {
        MainActivity activity = startWithRecipe();
        DeviceManager.getInstance().addListeners(robotListener);
        // a device with no cook kept from before
        DeviceStateManager.getInstance().reset();
        startFromDetail(activity);

        // left at step 1, the run comes back at the floating view's 30 s and is ended from its step
        // bar; no floating view taken down hears the cooks that follow
        activity.onBackPressed();
        settle();
        // 30 s of looper time bring the run back from the floating view, as in
        // backKeyLeavesTheRunWithOrWithoutACook.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals("GuidedCookRecipeFragment", topScreen(activity));
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_progress)
                .findViewById(R.id.lib_widget_view_progress_layout_img_title_close));
        // This answer in the close dialog ends the cook, and the app goes home.
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "NO END COOKING"));
        settle();
        assertEquals("HomeFragment", topScreen(activity));

        // the recipe started again steams on the robot
        startFromDetail(activity);
        toCookingStep(activity);
        tap(activity.findViewById(R.id.fragment_guided_cook_video_btn_start));
        awaitApp(() -> robotState.get() != null && robotState.get().getMachineStatus() == 2);
    }

    @Test
    public void stepListDraggedUpAtItsEndClosesTheDrawer() throws Exception {
        // a recipe of 16 steps, more than the step list shows at once
        MainActivity activity = startWithRecipe();
        StringBuilder steps = new StringBuilder();
        // Twelve text steps, 5 to 16. Step i gets id 40+i and translation id 60+i, e.g. step 5 is
        // id 45 with translation id 65.
        for (int i = 5; i <= 16; i++) {
            steps.append(String.format(",{'id':%d,'order':%d,'step':%d,'translationId':%d,'description':'Stir %d'}",
                    40 + i, i, i, 60 + i, i));
        }
        // The new steps go right after step 4's closing brace, inside the steps array, which makes
        // 16 steps.
        insertRecipe("'Serve hot'}", "'Serve hot'}" + steps);
        openRun(activity);
        SlidingDrawerDown drawer = activity.findViewById(R.id.fragment_guided_cook_recipe_drawer);
        RecyclerView list = activity.findViewById(R.id.fragment_guided_cook_recipe_rv_recipe_steps);

        // the step bar pulled down opens the list of steps
        Rect bar = new Rect();
        activity.findViewById(R.id.fragment_guided_cook_recipe_progress).getGlobalVisibleRect(bar);
        // A 400 px downward drag starting at the bar's middle.
        drag(activity, bar.centerX(), bar.centerY(), bar.centerY() + 400);
        Rect shown = new Rect();
        assertTrue("the steps show", drawer.isOpen() && list.getGlobalVisibleRect(shown));
        // pushed up, the list scrolls to its last step; pushed up again there, the drawer closes
        drag(activity, shown.centerX(), shown.bottom - 20, shown.top + 20);
        // The drag runs from 20 px above the list's bottom to 20 px below its top, within the
        // visible rect taken when the drawer opened. canScrollVertically(1) is false once the list
        // can move no further down.
        assertTrue("at the last step", drawer.isOpen() && !list.canScrollVertically(1));
        drag(activity, shown.centerX(), shown.bottom - 20, shown.top + 20);
        assertFalse("the drawer closes", drawer.isOpen());
    }

    /** Stores the test recipe with device settings replaced by others: each setting, then its replacement. */
    private static void insertRecipe(String... replacements) {
        // The language fills %s first. String.replace then changes every occurrence of a target
        // and leaves the text as it is when the target is absent.
        String recipe = String.format(RECIPE, LocalDataManager.getInstance().getLanguage());
        // Arguments come in pairs. An odd count throws ArrayIndexOutOfBoundsException on the last
        // one.
        for (int i = 0; i < replacements.length; i += 2) {
            recipe = recipe.replace(replacements[i], replacements[i + 1]);
        }
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(Collections.singletonList(new Gson().fromJson(recipe,
                RecipeInfo.class)));
    }

    /** From the start, runs the recipe with those settings replaced to its cooking step and taps its Start once the robot is at rest. */
    private CookBaseFragmentRefactor startCookingStep(String... replacements) throws InterruptedException {
        MainActivity activity = startWithRecipe();
        insertRecipe(replacements);
        DeviceManager.getInstance().addListeners(robotListener);
        openRun(activity);
        toCookingStep(activity);
        return tapStart(activity);
    }

    /** Taps the Start of the run's current step once the robot is at rest. */
    private static CookBaseFragmentRefactor tapStart(MainActivity activity) throws InterruptedException {
        // findFirst().get() throws NoSuchElementException when no run is open.
        GuidedCookRecipeFragment run = (GuidedCookRecipeFragment) activity.getSupportFragmentManager().getFragments()
                .stream().filter(GuidedCookRecipeFragment.class::isInstance).findFirst().get();
        CookBaseFragmentRefactor step = (CookBaseFragmentRefactor) run.getCurrentFragment();
        awaitRobotAtRest();
        tap(activity.findViewById(R.id.fragment_guided_cook_video_btn_start));
        return step;
    }

    /** From step 1, past the scale step, to the recipe's cooking step with its Start shown. */
    private static void toCookingStep(MainActivity activity) throws InterruptedException {
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        // The scale page's value view marks the scale step. A second Next then reaches the cooking
        // step.
        awaitApp(() -> activity.findViewById(R.id.fragment_scale_tv_weigh_value) != null);
        tap(activity.findViewById(R.id.fragment_guided_cook_recipe_img_next));
        awaitApp(() -> activity.findViewById(R.id.fragment_guided_cook_video_btn_start) != null);
        settle();
    }

    /** A finger's drag from y to y at x, then the screen's frames that let the drawer settle. */
    private static void drag(MainActivity activity, float x, float fromY, float toY) {
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves, 20 ms apart in event time, spaced evenly. From 300 to 700 they land at 340,
        // 380 and so on up to 700, and the looper runs before each.
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper();
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        // The up comes at 220 ms, 20 ms after the last move.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, toY, 0));
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 frames of 16 ms, close to a second of looper time, each drawn into one reused bitmap.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(frame));
        }
        settle();
    }

    /** The view on top of the activity's content, where the floating view shows. */
    private static View floatingView(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // getChildAt gives null when the content has no children, so the callers' instanceof
        // checks then fail.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** The floating view of the guided run shows these texts, each readable (not 0 px high). */
    private static void assertFloatingViewShows(MainActivity activity, String... texts) {
        View floating = floatingView(activity);
        assertTrue("floating view shows", floating instanceof FloatGuidedCookingView && floating.isShown());
        for (String text : texts) {
            TextView shown = findText(floating, text);
            // isShown together with a nonzero height: a text that is present but collapsed fails.
            assertTrue(text + " shows", shown != null && shown.isShown() && shown.getHeight() > 0);
        }
    }

    /** The home of a set-up device that holds the recipe. */
    private static MainActivity startWithRecipe() {
        // The flags are written before the activity is built, so it starts at home with no guide
        // shown over it.
        firstRunDone();
        Context app = RuntimeEnvironment.getApplication();
        // a user who has seen the guides of home, of the guided run and of manual cooking
        for (String guide : new String[]{"home_guided_cook", "home_manual_cook", "home_menu", "home_notification",
                "home_user_info", "guided_cook_home", "guided_cook_control_title", "guided_cook_control_note",
                "guided_cook_control_hide", "guided_cook_control_step_switch", "manual_cook_control_scale",
                "manual_cook_home", "manual_cook_control_rotate", "manual_cook_control_speed",
                "manual_cook_control_temperature", "manual_cook_control_timer"}) {
            SharedPreferencesUtils.put(app, "sp_guide_help_" + guide, true);
        }
        // Kept in program so stopCook() can end it.
        program = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = program.get();
        settle();
        // Stored after settle(), once the app has started, so the recipe carries the app's current
        // language.
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(Collections.singletonList(new Gson().fromJson(
                String.format(RECIPE, LocalDataManager.getInstance().getLanguage()), RecipeInfo.class)));
        return activity;
    }

    /** From home, RECIPES, the recipe and its Start open the recipe's run at step 1. */
    private static void startFromDetail(MainActivity activity) throws InterruptedException {
        // Storage permissions are granted before the detail's Start is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapStartInDetail(activity, "Steamed onions", 1);
        TextView title = activity.findViewById(R.id.fragment_guided_cook_recipe_tv_step_title_center);
        awaitApp(() -> title.isShown() && "Chop the onions".contentEquals(title.getText()));
    }

    /** From home, RECIPES (which lists the given number of recipes), the recipe's row and its detail's Start. */
    private static void tapStartInDetail(MainActivity activity, String recipe, int recipes) throws InterruptedException {
        tap(activity.findViewById(R.id.fragment_main_rl_guided_item));
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("GuidedCookHomeFragment").getView()
                .findViewById(R.id.fragment_guided_cook_home_recipe_recycler);
        // The list fills on its own. Its count must equal recipes before a row is tapped.
        awaitApp(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == recipes);
        // One second of looper time so the rows are laid out before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(findText(list, recipe));
        awaitApp(() -> activity.findViewById(R.id.fragment_recipe_detail_btn_progress) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(activity.findViewById(R.id.fragment_recipe_detail_btn_progress));
    }

    /** Opens the run as the detail's cook button does, which leaves the device at rest first (prepareCooking). */
    private static TextView openRun(MainActivity activity) throws InterruptedException {
        return openRun(activity, 9, 29);
    }

    /** Opens the run of the given recipe and serving as the detail's cook button does. */
    private static TextView openRun(MainActivity activity, long recipeId, long servingId) throws InterruptedException {
        // Any state an earlier run left is cleared, and a fresh DeviceStateModel is set before the
        // route opens.
        DeviceStateManager.getInstance().reset();
        DeviceManager.getInstance().stopAndClear();
        DeviceManager.getInstance().setDeviceState(new DeviceStateModel());
        Bundle bundle = new Bundle();
        bundle.putLong("key_recipe_id", recipeId);
        bundle.putLong("key_recipe_serving_id", servingId);
        // Route 502 opens with the recipe and serving ids under the keys the run reads.
        activity.getPageController().openFragmentById(502, bundle, false);
        TextView title = activity.findViewById(R.id.fragment_guided_cook_recipe_tv_step_title_center);
        // An empty title means step 1 has not loaded yet.
        awaitApp(() -> title.getText().length() > 0);
        settle();
        assertEquals("GuidedCookRecipeFragment", topScreen(activity));
        return title;
    }

    /** A user registered with the cloud and signed in on the device. */
    private static void signIn(String email) throws InterruptedException {
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        // Every user gets the same password. The session from registration is set straight on
        // UserManager, with no login screen.
        NetUser.requestRegister(email, "pw", register);
        register.await(10);
        UserManager.getInstance().setUserEntity(register.data);
    }

    /** Lets the cloud's answers and the store's background work finish. */
    private static void waitForCloud() throws InterruptedException {
        // 20 rounds of 50 ms of real time, about a second, with the main looper run after each.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The texts that show inside the view on the line of the given text view, left to right. */
    private static String lineOf(View view, TextView on) {
        int[] at = new int[2];
        on.getLocationInWindow(at);
        TreeMap<Integer, String> line = new TreeMap<>();
        // The line is the horizontal through the middle of the given text view, in window
        // coordinates.
        collectLine(view, at[1] + on.getHeight() / 2, line);
        // The map sorts by left edge, so the texts join left to right. For example, 05 at x 100,
        // min at 130, 30 at 160 and sec at 190 give 05min30sec.
        return String.join("", line.values());
    }

    private static void collectLine(View view, int y, TreeMap<Integer, String> line) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A shown text view counts when the line passes through its height. Two at the same left
        // edge keep the later one.
        if (view instanceof TextView && view.isShown() && at[1] <= y && y < at[1] + view.getHeight()) {
            line.put(at[0], ((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLine(((ViewGroup) view).getChildAt(i), y, line);
            }
        }
    }

    /** The value the jog dial draws at its middle. */
    private static String drawnValue(View dial) {
        StringBuilder drawn = new StringBuilder();
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(drawn.length() == 0 ? text : "");
            }
        });
        return drawn.toString();
    }

    private static String text(View parent, int id) {
        // Throws NullPointerException when the id is absent under parent, and ClassCastException
        // when the view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
