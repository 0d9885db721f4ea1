package com.velronex.device.fragments.personal;

import static com.velronex.device.StartProgram.findText;
import static com.velronex.device.StartProgram.firstRunDone;
import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.net.BookmarkApi;
import app.net.CookHistoryApi;

import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.entity.HistoryEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.info.CookHistoryInfo;
import com.dalrodor.library.net.CloudCall;
import com.dalrodor.library.net.entity.BookmarkListEntity;
import com.dalrodor.library.net.entity.UserSessionEntity;
import com.dalrodor.library.net.request.NetUser;
import com.dalrodor.library.net.utils.UserManager;
import com.google.gson.JsonParser;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.entity.CookHistoryListInfoEntity;
import com.velronex.device.mc30.R;
import com.velronex.device.net.model.CookHistorySyncModel;
import com.velronex.device.widget.RecipeRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The favourites (route 601) of a signed-in user whose recipes came from the cloud stand-in
 * through the program's own data sync: in edit mode the title's Remove and Cancel show their words
 * and take a finger's tap, and removed favourites stay removed on the device and in the cloud.
 * <p>
 * Its static methods serve the cook history tests too. Each of these classes has one test: the
 * program's managers are singletons that keep the database and the sync state of the first
 * device a JVM starts, so every device runs in a JVM of its own. The session is held by
 * UserManager in memory (its encrypted copy needs an AES key from AndroidKeyStore, which
 * Robolectric has not).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class FavouritesHistoryTest {

    /** The catalogue: id, name (translation id is 100 + id). */
    private static final Object[][] RECIPES = {{7L, "Tomato soup"}, {8L, "Beef stew"}, {9L, "Plum crumble"}};

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer cloud = CloudServer.startShared();
        for (Object[] r : RECIPES) {
            long id = (Long) r[0];
            // All ids derive from the recipe id: for Tomato soup (7) the translation is 107, the
            // serving size 27, the step 37 and the step translation 47. The seconds of lastUpdated
            // end in the id, for example 10:00:07. The single-quoted JSON is accepted because
            // JsonParser.parseString parses leniently.
            cloud.addRecipe(JsonParser.parseString("{'id':" + id + ",'translationId':" + (100 + id)
                    + ",'language':'en-US','name':'" + r[1] + "','complexity':'easy','lastUpdated':'2026-01-01 10:00:0" + id
                    + "','defaultServingSizeId':" + (20 + id) + ",'servingSizes':[{'id':" + (20 + id)
                    + ",'amount':4,'duration':30,'servingUnit':'persons','steps':[{'id':" + (30 + id)
                    + ",'order':1,'step':1,'translationId':" + (40 + id) + ",'description':'Serve'}]}]}").getAsJsonObject());
        }
    }

    @After
    public void signOut() {
        UserManager.getInstance().logOut();
    }

    @Test
    public void removedFavouritesStayRemoved() throws Exception {
        MainActivity activity = startSignedIn();
        // Bookmarks translation ids 107 to 109, that is all three recipes, and waits up to 10 s
        // for each reply before the next.
        for (long translationId = 107; translationId <= 109; translationId++) {
            CloudCall<BookmarkListEntity> star = new CloudCall<>();
            BookmarkApi.fetchBookmark(translationId, star);
            star.await(10);
        }
        View screen = open(activity, 601);
        RecipeRecyclerView list = screen.findViewById(R.id.fragment_recipe_favourite_recycler_view);
        // The favourites screen loads asynchronously, so the test waits for all three rows.
        await(() -> list.getItemCount() == 3);

        cancelEditMode(screen, list);
        // The io scheduler promises no order among its tasks; here they run one at a time, in the
        // order they are handed to it, and the io thread is busy while the user confirms.
        ExecutorService oneThread = Executors.newSingleThreadExecutor();
        // This task parks the single io thread on the latch, so every io task queued by the
        // removal waits behind it.
        CountDownLatch busy = new CountDownLatch(1);
        oneThread.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // setIoSchedulerHandler replaces what Schedulers.io() returns for all RxJava code, so the
        // app's io work now runs on oneThread.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(oneThread));
        try {
            removeInEditMode(screen, list, "Tomato soup", "Plum crumble");
            // Releasing the latch only after the confirm tap means all removal work was queued
            // first, then runs in the order it was handed.
            busy.countDown();
            // Only Beef stew (108) may remain in the cloud once both removals have run.
            await(() -> cloudBookmarks().equals(Collections.singletonList(108L)));
            await(() -> list.getItemCount() == 1);
        } finally {
            // This runs in finally, so a failed wait still restores the default io scheduler and
            // stops the thread.
            RxJavaPlugins.setIoSchedulerHandler(null);
            oneThread.shutdown();
        }
        // Reopening the screen reads the favourites afresh, so this shows that the removal
        // persisted and was not just dropped from the adapter.
        RecipeRecyclerView again = open(activity, 601).findViewById(R.id.fragment_recipe_favourite_recycler_view);
        assertEquals(Collections.singletonList("Beef stew"), names(again));
    }

    /** A device past its first-run setup: home syncs the catalogue, then a new user signs in. */
    static MainActivity startSignedIn() throws Exception {
        // firstRunDone is called before the activity is built, so MainActivity starts on a device
        // past its first-run setup.
        firstRunDone();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Waits until the catalogue sync has stored all three recipes locally, so later screens
        // can show their names.
        await(() -> DBManager.getInstance().getSession().getRecipeDao().count() == RECIPES.length);
        CloudCall<UserSessionEntity> register = new CloudCall<>();
        NetUser.requestRegister("cook@example.org", "pw", register);
        register.await(10);
        // The session returned by the registration is held in memory, and the later cloud calls in
        // the tests rely on it.
        UserManager.getInstance().setUserEntity(register.data);
        return activity;
    }

    /** Opens the screen through the app's own navigation; returns its view. */
    static View open(MainActivity activity, int route) {
        activity.getPageController().openFragmentById(route, new Bundle(), false);
        settle();
        View shown = null;
        // A later visible fragment overwrites an earlier one, so the last visible fragment in the
        // manager's list wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f.getView();
            }
        }
        // Fails the test when the route showed no visible fragment.
        assertNotNull(shown);
        return shown;
    }

    /** Edit shows Remove and Cancel with their words; Cancel goes back to the list as it was. */
    static void cancelEditMode(View screen, RecipeRecyclerView list) {
        // The row count is kept to prove that Cancel leaves the list unchanged.
        int rows = list.getItemCount();
        // view_title_tv_right1 is the title's Edit button, the same one removeInEditMode taps.
        tap(screen.findViewById(R.id.view_title_tv_right1));
        assertTrue(list.isEditMode());
        TextView remove = screen.findViewById(R.id.view_title_ll_right_tv_btn1);
        TextView cancel = screen.findViewById(R.id.view_title_ll_right_tv_btn2);
        assertEquals(screen.getContext().getString(R.string.remove), remove.getText().toString());
        assertEquals(screen.getContext().getString(R.string.cancel), cancel.getText().toString());
        tap(cancel);
        assertTrue(list.isNormalMode());
        // After Cancel, both the Edit button and the title must be shown again.
        assertTrue(screen.findViewById(R.id.view_title_tv_right1).isShown());
        assertTrue("the title shows again", screen.findViewById(R.id.view_title_tv_title).isShown());
        assertEquals(rows, list.getItemCount());
    }

    /** Taps Edit, the rows of the given recipes, Remove, then Yes in the dialog. */
    static void removeInEditMode(View screen, RecipeRecyclerView list, String... recipes) {
        tap(screen.findViewById(R.id.view_title_tv_right1));
        // Settling lets the rows rebind in edit mode before they are tapped.
        settle();
        for (String name : recipes) {
            // the user scrolls the row into view
            int position = names(list).indexOf(name);
            list.scrollToPosition(position);
            settle();
            // findViewHolderForAdapterPosition only finds rows that are laid out, which is why the
            // scroll and settle come first.
            tap(list.findViewHolderForAdapterPosition(position).itemView);
        }
        // Remove opens the confirm dialog, which ShadowDialog reports as the latest dialog.
        tap(screen.findViewById(R.id.view_title_ll_right_tv_btn1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The Yes button is found by its localized text in the dialog's view tree.
        tap(findText(dialog.getWindow().getDecorView(), screen.getContext().getString(R.string.history_dialog_yes)));
    }

    /** Elsewhere (the companion app) the user cooked the recipe, some minutes ago. */
    static void cookElsewhere(long recipeId) throws InterruptedException {
        HistoryEntity cooked = new HistoryEntity();
        cooked.setRecipeId(recipeId);
        cooked.setTranslationId(100 + recipeId);
        // Sets the cook 60000 ms per unit of the id back: recipe 8 gives 480000 ms, or 8 minutes,
        // so a higher id is an older cook.
        cooked.setTime(System.currentTimeMillis() - 60000 * recipeId);
        CloudCall<CookHistorySyncModel.Response> cook = new CloudCall<>();
        CookHistoryApi.syncCookHistory(new CookHistorySyncModel.AddRequest.RequestInfo()
                .formatRecipe(Collections.singletonList(cooked)), cook);
        // Waits up to 10 s for the cloud's reply, so the cook is stored before the helper returns.
        cook.await(10);
    }

    /** The recipe ids of the user's cook history in the cloud, in ascending order. */
    static List<Long> cloudHistory() throws InterruptedException {
        CloudCall<CookHistoryListInfoEntity> call = new CloudCall<>();
        CookHistoryApi.fetchCookHistory(1, 100, call);
        call.await(10);
        List<Long> ids = new ArrayList<>();
        for (CookHistoryInfo info : call.data.getRecipes()) {
            ids.add(info.getId());
        }
        // Sorting makes the assertions independent of the order the cloud returns.
        Collections.sort(ids);
        return ids;
    }

    /** The translation ids of the user's bookmarks in the cloud. */
    private static List<Long> cloudBookmarks() {
        CloudCall<BookmarkListEntity> call = new CloudCall<>();
        BookmarkApi.fetchBookmarks(call);
        // InterruptedException is rethrown as an AssertionError, so this method can run inside an
        // await lambda, which cannot throw checked exceptions.
        try {
            call.await(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        List<Long> ids = new ArrayList<>();
        // Collects translation ids, for example 108 for Beef stew.
        for (BookmarkListEntity.BookmarkEntity bookmark : call.data.getBookmarks()) {
            ids.add(bookmark.getTranslationId());
        }
        return ids;
    }

    /**
     * Reads names from the list's data rather than its views, so the result follows the adapter's
     * order, including rows not on screen.
     */
    static List<String> names(RecipeRecyclerView list) {
        List<String> names = new ArrayList<>();
        for (RecyclerRecipeEntity recipe : list.getList()) {
            names.add(recipe.getName());
        }
        return names;
    }

    /** Lets the app run (its threads and its main looper) until the condition holds, up to 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms make 10 s. Each round sleeps in real time for the background
        // threads, then moves the main looper 50 ms on so that posted UI work runs.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more after the last round, so a condition met during the
        // final sleep still passes.
        assertTrue("the app gets there in time", condition.getAsBoolean());
    }
}
