package com.velronex.device.fragments.personal;

import static com.velronex.device.fragments.personal.FavouritesHistoryTest.await;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.cancelEditMode;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.cloudHistory;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.cookElsewhere;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.names;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.open;
import static com.velronex.device.fragments.personal.FavouritesHistoryTest.removeInEditMode;
import static org.junit.Assert.assertEquals;

import android.view.View;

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

import java.util.Collections;

/**
 * Removing from the cook history (route 600) of a signed-in user: in edit mode the title's Remove
 * and Cancel show their words and take a finger's tap, and a removed cook leaves the list and the
 * cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class CookHistoryRemoveTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        FavouritesHistoryTest.startCloud();
    }

    @After
    public void signOut() {
        UserManager.getInstance().logOut();
    }

    @Test
    public void removedCookLeavesTheHistoryAndTheCloud() throws Exception {
        MainActivity activity = FavouritesHistoryTest.startSignedIn();
        cookElsewhere(8L);
        // cookElsewhere dates each cook id minutes back, so recipe 8 is 8 minutes old and recipe 9
        // is 9.
        cookElsewhere(9L);
        View screen = open(activity, 600);
        RecipeRecyclerView list = screen.findViewById(R.id.fragment_recipe_history_recycler_view);
        // The list fills asynchronously from the sync, so the test waits for both rows before
        // tapping.
        await(() -> list.getItemCount() == 2);

        // cancelEditMode also checks that Cancel keeps both rows, so the removal starts from the
        // same two.
        cancelEditMode(screen, list);
        removeInEditMode(screen, list, "Plum crumble");
        await(() -> list.getItemCount() == 1);
        assertEquals(Collections.singletonList("Beef stew"), names(list));
        // cloudHistory returns sorted ids, so this holds whatever order the cloud keeps.
        assertEquals(Collections.singletonList(8L), cloudHistory());
    }
}
