/*
 * Exercises three local queries the recipe search screen uses. Each query is an RxJava source that
 * the test subscribes to with Observable.create and reads through blockingFirst. openDatabase
 * opens the greenDAO database through DBManager and stores four recipes, three in English and one
 * in German, with popularity given as strings. Each test then queries those rows, and
 * closeDatabase closes the database and DBManager's connections after each test.
 */
package app.device.core.data.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.command.RecipeSearchHistoryEntityCommand;
import com.dalrodor.library.device.database.entity.RecipeSearchHistoryEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.device.database.receiver.RecipeSearchHistoryReceiver;
import com.google.gson.Gson;
import com.velronex.device.entity.SearchEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * The recipe search screen's local lists: past keywords, recipes matching what is typed, and the
 * recommended recipes shown when a search finds nothing; read from the greenDAO tables that the
 * cloud's recipes are stored in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecipeSearchQueriesTest {

    @Before
    public void openDatabase() {
        // The database must be opened on the application before any command writes to it.
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        List<RecipeInfo> recipes = new ArrayList<>();
        recipes.add(recipe(1, "en", "Tomato soup", "1"));
        recipes.add(recipe(2, "en", "Beef stew", "3"));
        recipes.add(recipe(3, "en", "Pumpkin soup", "2"));
        // The German row has the highest popularity, so any query that ignored the language would
        // show it.
        recipes.add(recipe(4, "de", "Kürbissuppe", "9"));
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(recipes);
    }

    @After
    public void closeDatabase() {
        // Both the session's database and DBManager's connections are closed, so the next test's
        // init opens its own.
        DBManager.getInstance().getSession().getDatabase().close();
        DBManager.getInstance().closeConnections();
    }

    /**
     * Builds a recipe as the cloud's JSON would; Gson accepts the single quotes. Derived fields
     * follow the id: recipe 2 gets translation 102, day 2 in lastUpdated and serving size 22,
     * which its defaultServingSizeId names.
     */
    private static RecipeInfo recipe(long id, String language, String name, String popularity) {
        String json = "{'id':" + id + ",'translationId':" + (100 + id) + ",'language':'" + language + "','name':'" + name + "',"
                + "'rating':'4','lastUpdated':'2024-01-0" + id + " 10:00:00','popularity':'" + popularity + "',"
                + "'defaultServingSizeId':" + (20 + id) + ","
                + "'servingSizes':[{'id':" + (20 + id) + ",'amount':4,'duration':30,'servingUnit':'persons'}]}";
        return new Gson().fromJson(json, RecipeInfo.class);
    }

    @Test
    public void typedKeywordListsMatchingRecipesOfTheLanguageWithTheirIds() {
        // Of the English rows, two names contain "soup". The expected order puts Pumpkin soup (id
        // 3, popularity 2) before Tomato soup (id 1, popularity 1), and the German row never
        // appears.
        List<SearchEntity> found = Observable.create(new LocalRecipeSearchQuery("en", "soup")).blockingFirst();
        assertEquals(2, found.size());
        assertEquals("Pumpkin soup", found.get(0).getKeyword());
        assertEquals(3L, found.get(0).getId());
        assertEquals("Tomato soup", found.get(1).getKeyword());
        // A keyword with no match must still emit a list, an empty one, since blockingFirst takes
        // the first emission.
        assertTrue(Observable.create(new LocalRecipeSearchQuery("en", "cake")).blockingFirst().isEmpty());
    }

    @Test
    public void historyListsKeywordsNewestFirstAsPlainKeywords() {
        RecipeSearchHistoryEntityCommand command = new RecipeSearchHistoryEntityCommand(new RecipeSearchHistoryReceiver());
        String[] keywords = {"soup", "stew", "egg"};
        for (int i = 0; i < keywords.length; i++) {
            RecipeSearchHistoryEntity entity = new RecipeSearchHistoryEntity();
            entity.setKeyword(keywords[i]);
            // Creation times of 1000, 2000 and 3000 ms make "egg" the newest keyword and "soup"
            // the oldest.
            entity.setCreateTime(1000L * (i + 1));
            command.insert(entity);
        }
        List<SearchEntity> history = Observable.create(new SearchHistoryQuery()).blockingFirst();
        assertEquals(3, history.size());
        assertEquals("egg", history.get(0).getKeyword());
        assertEquals("soup", history.get(2).getKeyword());
        // History entries are plain keywords, so their SearchEntity id is 0 rather than a recipe
        // id.
        assertEquals(0L, history.get(0).getId());
    }

    @Test
    public void recommendationsAreTheMostPopularRecipesUpToTheCount() {
        // Popularities among the English recipes are 3, 2 and 1, so a count of 2 keeps Beef stew
        // then Pumpkin soup. The German row's 9 is skipped because of its language.
        List<RecyclerRecipeEntity> recommended = Observable.create(new RecommendRecipesQuery("en", 7L, 2)).blockingFirst();
        assertEquals(2, recommended.size());
        assertEquals("Beef stew", recommended.get(0).getName());
        assertEquals("Pumpkin soup", recommended.get(1).getName());
    }
}
