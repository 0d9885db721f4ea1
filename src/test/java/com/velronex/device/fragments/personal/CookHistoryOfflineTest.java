package com.velronex.device.fragments.personal;

import static com.velronex.device.fragments.personal.FavouritesHistoryTest.await;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.cookElsewhere;
import static org.junit.Assert.assertEquals;

import app.sync.CookHistoryManager;

import com.dalrodor.device.library.database.dao.HistoryDao;
import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.model.History;
import com.dalrodor.library.net.utils.UserManager;
import com.velronex.device.BindServiceAsAndroid;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A cook finished while the device was offline stays in the cook history of a signed-in user
 * until it is sent, when a later cook pulls the cloud's history in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class CookHistoryOfflineTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        FavouritesHistoryTest.startCloud();
    }

    @After
    public void signOut() {
        UserManager.getInstance().logOut();
    }

    @Test
    public void offlineCookStaysUntilItIsSent() throws Exception {
        FavouritesHistoryTest.startSignedIn();
        // Recipe 9 exists only in the cloud, so the device can learn of it only through a pull.
        cookElsewhere(9L);
        HistoryDao rows = DBManager.getInstance().getSession().getHistoryDao();
        // cooked while the device was offline, so it waits to be sent
        rows.insert(new History(null, UserManager.getInstance().getUserId(), 108L, 8L, System.currentTimeMillis(), 1));
        // The translation id follows the catalogue's rule of 100 plus the recipe id, so 7 gives
        // 107.
        RecyclerRecipeEntity soup = new RecyclerRecipeEntity();
        soup.setId(7L);
        soup.setTranslationId(107L);
        CookHistoryManager.getInstance().addHistory(soup);
        // Recipe 9's row appearing proves the pull has finished, so the next check runs after the
        // pull could have replaced local rows.
        await(() -> rows.queryBuilder().where(HistoryDao.Properties.RecipeId.eq(9L)).count() == 1);
        // Exactly one row for recipe 8 means the pull neither dropped the unsent cook nor added a
        // second copy of it.
        assertEquals(1, rows.queryBuilder().where(HistoryDao.Properties.RecipeId.eq(8L)).count());
    }
}
