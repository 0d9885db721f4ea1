/*
 * Stores three recipes in the device database through RecipeInfoCommand before each test, runs
 * LocalRecipeQuery as an RxJava Observable source, and checks which recipes it lists, in what
 * order, and which carry the favourite mark. DBManager must be initialised before anything is
 * inserted. The teardown closes the session's database and the manager's connections after each
 * test. Recipes are built from JSON with Gson, so the test relies on RecipeInfo's field names
 * matching the JSON keys.
 */
package core.common.app.manager.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.entity.FavoriteEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.FavoriteReceiver;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * The home screen's welcome recipes without the cloud: the recipes stored on the device in the
 * screen's language, newest first, with the user's own favourites marked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalRecipeQueryTest {

    /**
     * The user the favourite is stored for; the test also queries as user 8 to show that another
     * user's favourite does not count for this one.
     */
    private static final long USER = 7L;

    @Before
    public void storeRecipes() {
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        // There are two English recipes and one German one. The German recipe has the newest
        // lastUpdated, so if it were listed the ids would start with 3; its absence shows the
        // query filters by language before it sorts.
        List<RecipeInfo> recipes = new ArrayList<>();
        recipes.add(recipe(1, "en", "Tomato soup", "2024-01-01 10:00:00"));
        recipes.add(recipe(2, "en", "Beef stew", "2024-01-03 10:00:00"));
        recipes.add(recipe(3, "de", "Kürbissuppe", "2024-01-04 10:00:00"));
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(recipes);
    }

    @After
    public void closeDatabase() {
        DBManager.getInstance().getSession().getDatabase().close();
        DBManager.getInstance().closeConnections();
    }

    /**
     * Single-quoted JSON is accepted because Gson's fromJson reads leniently. All ids are derived
     * from the recipe id so they never clash, e.g. recipe 1 gets translationId 101, serving size
     * 21, step 41 and step translationId 61.
     */
    private static RecipeInfo recipe(long id, String language, String name, String lastUpdated) {
        String json = "{'id':" + id + ",'translationId':" + (100 + id) + ",'language':'" + language + "','name':'" + name + "',"
                + "'complexity':'easy','complexityLevel':1,'rating':'4.0','totalRating':1,"
                + "'lastUpdated':'" + lastUpdated + "','createdDate':'2024-01-01 00:00:00','popularity':'1',"
                + "'defaultServingSizeId':" + (20 + id) + ","
                + "'thumbnail':{'portrait':'p" + id + ".png','landscape':'l" + id + ".png'},"
                + "'servingSizes':[{'id':" + (20 + id) + ",'amount':4,'duration':30,'servingUnit':'persons',"
                + "  'steps':[{'id':" + (40 + id) + ",'name':'Cook','order':1,'translationId':" + (60 + id) + "}]}]}";
        return new Gson().fromJson(json, RecipeInfo.class);
    }

    @Test
    public void listsTheLanguagesRecipesNewestFirstWithTheUsersFavourites() {
        // The favourite refers to translationId 101, which recipe() gives to recipe 1 (100 + 1).
        // So recipe 1, and not recipe 2, should come back marked.
        FavoriteEntity favorite = new FavoriteEntity();
        favorite.setUserId(USER);
        favorite.setTranslationId(101L);
        favorite.setStatus(1);
        favorite.setLastUpdated(5L);
        new FavoriteReceiver().insert(favorite.toModel());

        // blockingFirst blocks until the query emits its first list, so the query must emit at
        // least once or the test hangs.
        List<RecyclerRecipeEntity> recipes = Observable.create(new LocalRecipeQuery("en", USER)).blockingFirst();
        List<Long> ids = new ArrayList<>();
        for (RecyclerRecipeEntity recipe : recipes) {
            ids.add(recipe.getId());
        }
        // Recipe 2 (updated on the 3rd) comes before recipe 1 (updated on the 1st), newest first.
        assertEquals(Arrays.asList(2L, 1L), ids);
        assertFalse(recipes.get(0).isFavorite());
        assertTrue(recipes.get(1).isFavorite());

        // Another user's favourite is not shown as the user's own.
        assertFalse(Observable.create(new LocalRecipeQuery("en", 8L)).blockingFirst().get(1).isFavorite());
    }
}
