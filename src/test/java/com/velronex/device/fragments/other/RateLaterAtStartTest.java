/*
 * Registers a user, inserts a recipe into the local database and marks it to rate later, then
 * starts MainActivity and works through the rating pop-up that appears over home. The recipe's
 * language is taken from LocalDataManager so the entry matches the language the data manager works
 * in. await() alternates 50 ms sleeps with running the main looper, so database and cloud work
 * done on other threads can post its results back before the next check.
 */
package com.velronex.device.fragments.other;

import android.view.View;
import android.view.ViewGroup;

import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.google.gson.Gson;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.download.LocalDataManager;

import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recipe whose rating the user left for later is offered at the next start, over home: its stars
 * and RATE send the rating to the cloud, which the pop-up then tells, and Done closes it. One test:
 * the program's data manager keeps the database of the first device a JVM starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class RateLaterAtStartTest {

    @ClassRule
    public static final TestRule STAND_INS = StartProgram.standIns();

    @Test
    public void recipeLeftToRateIsRatedAtStart() throws Exception {
        StartProgram.firstRunDone();
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister("rita@example.org", "pw", register);
        // Setting the user entity is what makes getUserId() below return the registered user's id.
        UserManager.getInstance().setUserEntity(register.await(10).data);
        // The JSON uses single quotes, which Gson accepts in its lenient parsing; the default
        // serving size 29 refers to the one entry in servingSizes.
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(Collections.singletonList(new Gson().fromJson(
                "{'id':9,'translationId':109,'language':'" + LocalDataManager.getInstance().getLanguage() + "',"
                        + "'name':'Steamed onions','defaultServingSizeId':29,'servingSizes':[{'id':29,'amount':2}]}",
                RecipeInfo.class)));
        // the finish page's "Rate later" keeps the recipe to rate
        LocalDataManager.getInstance().rateRecipe(UserManager.getInstance().getUserId(), 9, null);
        // The rating is written off the main thread, so the count is polled before the app is
        // started.
        await(() -> DBManager.getInstance().getSession().getUserRatingDao().count() == 1);

        // The controller isn't kept: the test then works only through the pop-up window and the
        // application's shadow.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View rating = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(StartProgram.findText(rating, "Steamed onions"));
        // Child 3 of the rating bar is the fourth star, which is why the message checked below
        // reads 4 stars.
        tap(((ViewGroup) rating.findViewById(R.id.layout_view_pop_window_recipe_rating_rb_user)).getChildAt(3));
        tap(rating.findViewById(R.id.layout_view_pop_window_recipe_rating_tv_rate));
        await(() -> rating.findViewById(R.id.layout_view_pop_window_recipe_rating_tv_rating_done).isShown());
        assertTrue(StartProgram.findText(rating, "You rated the recipe 4 stars").isShown());
        tap(rating.findViewById(R.id.layout_view_pop_window_recipe_rating_tv_rating_done));
        // Done must dismiss the pop-up, leaving its content view no longer shown.
        assertFalse(rating.isShown());
    }

    /** Lets the app's threads and its main looper run until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give about 10 seconds; this loop only idles the main looper instead
        // of calling settle().
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
