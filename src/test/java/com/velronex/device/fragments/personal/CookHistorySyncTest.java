package com.velronex.device.fragments.personal;

import static com.velronex.device.fragments.personal.FavouritesHistoryTest.await;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.cloudHistory;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.cookElsewhere;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.names;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.open;
import static org.junit.Assert.assertEquals;

import app.sync.CookHistoryManager;

import com.dalrodor.device.library.database.dao.HistoryDao;
import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.net.utils.UserManager;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.RecipeRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The cook history (route 600) of a signed-in user keeps in step with the cloud stand-in: a cook
 * finished on the device reaches the cloud once and its row is synced, however often the history
 * is opened, and a cook made elsewhere shows in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class CookHistorySyncTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        FavouritesHistoryTest.startCloud();
    }

    @After
    public void signOut() {
        UserManager.getInstance().logOut();
    }

    @Test
    public void finishedCookReachesTheCloudOnce() throws Exception {
        MainActivity activity = FavouritesHistoryTest.startSignedIn();
        // Recipe 8's cook is dated 8 minutes back, so it is older than the device's cook made just
        // now.
        cookElsewhere(8L);
        // as the guided run's last step records a finished cook
        RecyclerRecipeEntity soup = new RecyclerRecipeEntity();
        soup.setId(7L);
        soup.setTranslationId(107L);
        CookHistoryManager.getInstance().addHistory(soup);
        HistoryDao rows = DBManager.getInstance().getSession().getHistoryDao();
        // Two rows with Status 0, one per recipe, means the device row and the row pulled from the
        // cloud have both reached the synced state before any screen opens.
        await(() -> rows.queryBuilder().where(HistoryDao.Properties.Status.eq(0)).count() == 2);

        // History, then favourites, then history again: the second opening of route 600 must not
        // send recipe 7 again.
        open(activity, 600);
        open(activity, 601);
        RecipeRecyclerView list = open(activity, 600).findViewById(R.id.fragment_recipe_history_recycler_view);
        await(() -> list.getItemCount() == 2);
        // The cook made just now is listed before the one from 8 minutes ago.
        assertEquals(Arrays.asList("Tomato soup", "Beef stew"), names(list));
        // The sorted list holds each id once, so recipe 7 reached the cloud exactly once.
        assertEquals(Arrays.asList(7L, 8L), cloudHistory());
    }
}
