package com.velronex.device.fragments.personal;

import static com.velronex.device.fragments.manualcook.ManualCookTest.settle;
import static com.velronex.device.fragments.manualcook.ManualCookTest.topScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;

import app.download.LocalDataManager;
import app.net.BookmarkApi;
import app.net.CookHistoryApi;

import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.entity.HistoryEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.BookmarkListEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;
import com.velronex.device.net.model.CookHistorySyncModel;
import com.velronex.device.widget.RecipeRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import cloud.CloudServer;

/**
 * The favourites (route 601) and cook history (route 600) lists of a signed-in user, filled from
 * the cloud stand-in: a bookmark and a cooked recipe stored in the cloud show in the lists. The
 * session is held by UserManager in memory (its encrypted copy needs an AES key from
 * AndroidKeyStore, which Robolectric has not; the app logs that write's failure and goes on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class)
public class FavouritesHistoryTest {

    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() throws Exception {
        cloud = CloudServer.startShared();
    }

    @After
    public void signOut() {
        UserManager.getInstance().logOut();
    }

    private static RecipeInfo recipe(long id, String name, String language) {
        String json = "{'id':" + id + ",'translationId':" + (100 + id) + ",'language':'" + language + "',"
                + "'name':'" + name + "','lastUpdated':'2026-01-01 10:00:00','defaultServingSizeId':" + (20 + id) + ","
                + "'servingSizes':[{'id':" + (20 + id) + ",'amount':4,'duration':30,'servingUnit':'persons'}]}";
        return new Gson().fromJson(json, RecipeInfo.class);
    }

    @Test
    public void cloudBookmarkAndCookHistoryShowInTheLists() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        // Two recipes of the catalogue, on the device and in the cloud.
        String language = LocalDataManager.getInstance().getLanguage();
        RecipeInfo soup = recipe(7, "Tomato soup", language);
        RecipeInfo stew = recipe(8, "Beef stew", language);
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(Arrays.asList(soup, stew));
        cloud.addRecipe(JsonParser.parseString(new Gson().toJson(stew)).getAsJsonObject());

        // The user signs in; elsewhere (the companion app) the soup was starred and the stew cooked.
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister("hana@example.org", "pw", register);
        register.await(10);
        UserManager.getInstance().setUserEntity(register.data);
        CloudCall<BookmarkListEntity> star = new CloudCall<>();
        BookmarkApi.fetchBookmark(107L, star);
        star.await(10);
        HistoryEntity cooked = new HistoryEntity();
        cooked.setRecipeId(8L);
        cooked.setTranslationId(108L);
        cooked.setTime(System.currentTimeMillis());
        CloudCall<CookHistorySyncModel.Response> cook = new CloudCall<>();
        CookHistoryApi.syncCookHistory(new CookHistorySyncModel.AddRequest.RequestInfo()
                .formatRecipe(Collections.singletonList(cooked)), cook);
        cook.await(10);

        assertEquals("Tomato soup", shownRecipe(activity, 601, "RecipeFavoriteFragment",
                R.id.fragment_recipe_favourite_recycler_view));
        assertEquals("Beef stew", shownRecipe(activity, 600, "RecipeHistoryFragment",
                R.id.fragment_recipe_history_recycler_view));
    }

    /** Opens the screen and waits for its list to show one recipe; returns that recipe's name. */
    private static String shownRecipe(MainActivity activity, int route, String screen, int listId)
            throws InterruptedException {
        activity.getPageController().openFragmentById(route, new Bundle(), false);
        settle();
        assertEquals(screen, topScreen(activity));
        RecipeRecyclerView list = activity.findViewById(listId);
        assertNotNull(list);
        for (int i = 0; i < 50 && list.getItemCount() == 0; i++) {
            Thread.sleep(50);
            settle();
        }
        assertEquals(1, list.getItemCount());
        return list.getList().get(0).getName();
    }
}
