/*
 * Drives the recipe detail's two pop-up menus in Robolectric on a 1024x600 landscape screen,
 * tapping views the way a finger does. Both tests start with openDetail. It marks the first run
 * done, sets the listed guide flags, starts MainActivity, stores recipe 9 and opens route 304 for
 * it. popup then settles and hands back the content of the latest shown PopupWindow, so a test can
 * find a row by its text and tap it. The planner test registers an account and hands its session
 * to UserManager first, and signOut clears that session after every test.
 */
package com.velronex.device.fragments.guidecook;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.download.LocalDataManager;

import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recipe detail's pop-up menus (route 304), tapped as a finger does: the share menu sends the
 * recipe to the app of its first target, and the recipe's menu adds it to the weekly planner, whose
 * date dialog then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class RecipeDetailMenusTest {

    /**
     * A class rule has to be static; this one wraps every test of the class in whatever
     * StartProgram.standIns() sets up.
     */
    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @After
    public void signOut() {
        // UserManager is a singleton that outlives a test. Logging out here means the share test,
        // which never signs in, never inherits the planner test's session.
        UserManager.getInstance().logOut();
    }

    @Test
    public void shareSendsTheRecipe() {
        MainActivity activity = openDetail();
        // popup() settles before it reads the latest window, so the menu opened by this tap is the
        // one searched.
        tap(activity.findViewById(R.id.fragment_recipe_detail_img_share));
        tap(StartProgram.findText(popup(), activity.getString(R.string.share_facebook)));
        // this device has no app of the target: the system's chooser offers the others
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The chooser carries the original send intent in EXTRA_INTENT. Its subject is the recipe
        // name stored by openDetail.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Steamed onions", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void menuAddsTheRecipeToThePlanner() throws Exception {
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        // Registering returns a session entity, which is set as the signed-in user before the
        // detail opens.
        NetUser.requestRegister("pia@example.org", "pw", register);
        UserManager.getInstance().setUserEntity(register.await(10).data);
        MainActivity activity = openDetail();
        tap(activity.findViewById(R.id.fragment_recipe_detail_menu));
        View menu = popup();
        // findText returns the row's text view, and this tap goes to that view's parent.
        tap((View) StartProgram.findText(menu, activity.getString(R.string.add_to_weekly_planner)).getParent());
        // The dialog appears only after pending work runs, so settle comes before getLatestDialog.
        settle();
        Dialog dates = ShadowDialog.getLatestDialog();
        // getLatestDialog can return null, so the null check is part of the assertion and a
        // missing dialog fails it instead of throwing.
        assertTrue(dates != null && dates.isShowing());
    }

    /** Home of a set-up device holding the recipe, then the recipe's detail. */
    private static MainActivity openDetail() {
        StartProgram.firstRunDone();
        // Each name becomes a key "sp_guide_help_<name>" set to true before the activity is built,
        // so the home and detail screens find their flags already set.
        for (String guide : new String[]{"home_guided_cook", "home_manual_cook", "home_menu", "home_notification",
                "home_user_info", "recipe_detail_favorite", "recipe_detail_serving", "recipe_detail_share",
                "recipe_detail_tab_ingredient", "recipe_detail_tab_instruction", "recipe_detail_tab_nutrient"}) {
            SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "sp_guide_help_" + guide, true);
        }
        // setup() takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The language comes from LocalDataManager rather than a fixed value, so the stored
        // translation matches the app's current language. Gson parses the single-quoted JSON
        // leniently. defaultServingSizeId 29 points at the one serving size, whose id is 29.
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(Collections.singletonList(new Gson().fromJson(
                "{'id':9,'translationId':109,'language':'" + LocalDataManager.getInstance().getLanguage() + "',"
                        + "'name':'Steamed onions','defaultServingSizeId':29,'servingSizes':[{'id':29,'amount':2}]}",
                RecipeInfo.class)));
        Bundle recipe = new Bundle();
        // The long 9 matches the stored recipe's id 9, so route 304 opens the recipe just
        // inserted.
        recipe.putLong("key_recipe_id", 9);
        activity.getPageController().openFragmentById(304, recipe, false);
        settle();
        return activity;
    }

    private static View popup() {
        settle();
        // The shadow application records the most recent PopupWindow, or null if none has been
        // shown, hence the null check below.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown != null && shown.isShowing());
        return shown.getContentView();
    }
}
