/*
 * Each test starts from a database with three English recipes parsed from cloud-style JSON.
 * Recipes 1 and 3 are easy soups in category 10, and recipe 2 is a hard stew in category 11. Their
 * translation ids are 101 to 103, their serving size ids 21 to 23, and each has two steps. The
 * query classes are run through Observable.create or Maybe.create with blockingFirst or
 * blockingGet, and the ids, order and fields of the result are checked. Some tests first add
 * favourites, history, planner rows or notifications. AppConstants' filter lists are static shared
 * state and are cleared in finally.
 */
package app.recipe.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.command.HistoryEntityCommand;
import com.dalrodor.library.device.database.command.NotificationEntityCommand;
import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.entity.FavoriteEntity;
import com.dalrodor.library.device.database.entity.HistoryEntity;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.info.RecipeRatingInfo;
import com.dalrodor.library.device.database.receiver.MapConfigReceiver;
import com.dalrodor.library.device.database.receiver.FavoriteReceiver;
import com.dalrodor.library.device.database.receiver.HistoryReceiver;
import com.dalrodor.library.device.database.receiver.NotificationReceiver;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.net.entity.DeletedRecipeEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrodor.library.device.database.model.WeeklyPlanner;
import com.velronex.device.entity.RecipeFilterEntity;
import com.velronex.device.entity.WeeklyPlannerRecipeBaseEntity;

import app.device.core.config.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;

/**
 * Recipes as the cloud sends them are stored through RecipeInfoCommand into the greenDAO tables
 * (Robolectric's real SQLite) and read back through the query classes the screens run.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeQueriesTest {

    /**
     * This user id is given to every query and stored on the planner, favourite, history and
     * notification rows. A notification from user 99 below must not appear.
     */
    private static final long USER = 7L;

    @Before
    public void openDatabase() {
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        List<RecipeInfo> recipes = new ArrayList<>();
        recipes.add(recipe(1, "Tomato soup", "easy", 1, "Soups", 10, "tomato", "2024-01-03 10:00:00"));
        recipes.add(recipe(2, "Beef stew", "hard", 3, "Stews", 11, "beef", "2024-01-02 10:00:00"));
        recipes.add(recipe(3, "Pumpkin soup", "easy", 1, "Soups", 10, "pumpkin", "2024-01-01 10:00:00"));
        // insertRecipe returns the ids it stored, in input order. The check makes sure all three
        // recipes are in before any query runs.
        List<Long> added = new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(recipes);
        assertEquals(Arrays.asList(1L, 2L, 3L), added);
    }

    @After
    public void closeDatabase() {
        // The database is closed and then the connections, so the next test's init does not find
        // an open handle from this one.
        DBManager.getInstance().getSession().getDatabase().close();
        DBManager.getInstance().closeConnections();
    }

    private static RecipeInfo recipe(long id, String name, String complexity, int level, String category,
                                     long categoryId, String ingredient, String lastUpdated) {
        // The JSON uses single quotes, which Gson's default parsing accepts. Every id is derived
        // from the recipe id to keep recipes apart. For recipe 2: translationId 102, serving size
        // 22 with duration 30, step 42 named "Cook", and step 52 with no name and a steaming
        // setting of time 600 at temperature 100.
        String json = "{'id':" + id + ",'translationId':" + (100 + id) + ",'language':'en','name':'" + name + "',"
                + "'complexity':'" + complexity + "','complexityLevel':" + level + ",'rating':'4.5','totalRating':2,"
                + "'lastUpdated':'" + lastUpdated + "','createdDate':'2024-01-01 00:00:00','popularity':'" + id + "',"
                + "'defaultServingSizeId':" + (20 + id) + ","
                + "'thumbnail':{'portrait':'p" + id + ".png','landscape':'l" + id + ".png'},"
                + "'categories':[{'id':" + categoryId + ",'name':'" + category + "'}],"
                + "'servingSizes':[{'id':" + (20 + id) + ",'amount':4,'duration':30,'servingUnit':'persons',"
                + "  'ingredients':[{'name':'" + ingredient + "','amount':'1','unit':'kg','order':1}],"
                + "  'steps':[{'id':" + (40 + id) + ",'name':'Cook','order':1,'translationId':" + (60 + id) + "},"
                + "           {'id':" + (50 + id) + ",'order':2,'translationId':" + (70 + id) + ","
                + "            'deviceSetting':{'mode':'steaming','settings':[{'order':1,'temperature':100,'time':600}]}}]}]}";
        return new Gson().fromJson(json, RecipeInfo.class);
    }

    /**
     * Reduced to ids, so one assertEquals checks both the members and their order.
     */
    private static List<Long> ids(List<RecyclerRecipeEntity> list) {
        List<Long> ids = new ArrayList<>();
        for (RecyclerRecipeEntity entity : list) {
            ids.add(entity.getId());
        }
        return ids;
    }

    @Test
    public void searchFindsRecipesByNameAndByIngredient() {
        // "soup" matches the two soups and not the stew, with 1 before 3. The duration of 30 comes
        // from the serving size, and the rating of 4.5 is parsed from the string "4.5".
        List<RecyclerRecipeEntity> soups = Observable.create(new RecipeSearchQuery("en", USER, "soup")).blockingFirst();
        assertEquals(Arrays.asList(1L, 3L), ids(soups));
        RecyclerRecipeEntity first = soups.get(0);
        assertEquals("Tomato soup", first.getName());
        assertEquals(30, (int) first.getDuration());
        assertEquals("l1.png", first.getThumbnail().getLandscape());
        assertEquals(4.5f, first.getRating(), 0.001f);

        assertEquals(Arrays.asList(2L), ids(Observable.create(new RecipeSearchQuery("en", USER, "beef")).blockingFirst()));
        // All rows are in "en", so the same word under "de" finds nothing and the list is empty
        // rather than null.
        assertTrue(Observable.create(new RecipeSearchQuery("de", USER, "soup")).blockingFirst().isEmpty());
    }

    @Test
    public void filtersListCategoriesAndComplexities() {
        List<RecipeFilterEntity> categories = Observable.create(new CategoryFilterQuery("en")).blockingFirst();
        // Three recipes but two distinct categories: the category shared by the soups is listed
        // once.
        assertEquals(2, categories.size());
        List<RecipeFilterEntity> levels = Observable.create(new ComplexityFilterQuery("en")).blockingFirst();
        // The complexities are recipe levels 1 and 3, and the easier one is expected first.
        assertEquals("easy", levels.get(0).getText());
        assertEquals("hard", levels.get(1).getText());
    }

    @Test
    public void stepListNamesStepsWithoutTextByTheirMode() {
        // Recipe 2 with serving size 22. Step 42 has a name and is a text step. Step 52 has none,
        // so its name comes from the string resource for its mode, steaming, and its setting time
        // of 600 is kept.
        List<StepEntity> steps = Observable.create(new StepListObservable(2L, 22L)).blockingFirst();
        assertEquals(2, steps.size());
        assertEquals("Cook", steps.get(0).getName());
        assertTrue(steps.get(0).isTextMode());
        assertEquals("steaming", steps.get(1).getMode());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.dalrodor.library.auth.R.string.steaming), steps.get(1).getName());
        assertEquals(600, steps.get(1).getDeviceSettings().get(0).getTime());
    }

    @Test
    public void filteredListFollowsTheChosenCategoryAndComplexity() {
        try {
            // With only Soups chosen, both soups come back, 3 before 1. Adding Stews and the
            // complexity "hard" leaves only recipe 2, so the complexity choice narrows the
            // category choice.
            AppConstants.categoryFilters.add(new RecipeFilterEntity(10L, "Soups"));
            assertEquals(Arrays.asList(3L, 1L), ids(Observable.create(new FilteredRecipeQuery("en", USER, 0)).blockingFirst()));
            AppConstants.categoryFilters.add(new RecipeFilterEntity(11L, "Stews"));
            AppConstants.complexityFilters.add(new RecipeFilterEntity(0L, "hard"));
            assertEquals(Arrays.asList(2L), ids(Observable.create(new FilteredRecipeQuery("en", USER, 0)).blockingFirst()));
        } finally {
            // The lists are static and outlive the test. Clearing them in finally stops a failed
            // assertion from leaving filters set for later tests.
            AppConstants.categoryFilters.clear();
            AppConstants.complexityFilters.clear();
        }
    }

    @Test
    public void weeklyPlannerSortsEntriesIntoTheirDays() {
        // The last string of each row is its planned day. Rows three and four fall on the same day
        // as row two, but row three has 2 in its sixth argument (a removed entry), and row four
        // lies after the range.
        DBManager.getInstance().getSession().getWeeklyPlannerDao().insertInTx(
                new WeeklyPlanner(null, 1L, 1L, USER, 1, 0, "2024-03-01 08:00:00", "2024-03-05 00:00:00"),
                new WeeklyPlanner(null, 2L, 2L, USER, 1, 0, "2024-03-01 08:00:00", "2024-03-07 00:00:00"),
                new WeeklyPlanner(null, 3L, 3L, USER, 1, 2, "2024-03-01 08:00:00", "2024-03-07 00:00:00"),
                new WeeklyPlanner(null, 4L, 3L, USER, 1, 0, "2024-03-01 08:00:00", "2024-03-20 00:00:00"));
        // The range runs from the start of its first day to the last second of its seventh day.
        // The result has one list per day, seven here, with index 0 as the first day.
        List<ArrayList<WeeklyPlannerRecipeBaseEntity>> days = Maybe.create(new WeeklyPlannerTask(USER, "en",
                "2024-03-04 00:00:00", "2024-03-10 23:59:59")).blockingGet();
        assertEquals(7, days.size());
        assertEquals(1, days.get(1).size());
        assertEquals("Tomato soup", days.get(1).get(0).getRecipeName());
        // a removed entry (status 2) and one outside the week are left out
        assertEquals(1, days.get(3).size());
        assertEquals(Long.valueOf(2L), days.get(3).get(0).getRecipeId());
        // A day without rows gets an empty list, not a missing slot.
        assertTrue(days.get(0).isEmpty());
    }

    @Test
    public void weeklyPlannerKeepsEveryTimeOfADay() {
        // Two rows on the same day at different hours: both stay, and the later one is second.
        DBManager.getInstance().getSession().getWeeklyPlannerDao().insertInTx(
                new WeeklyPlanner(null, 1L, 1L, USER, 1, 0, "2024-03-01 08:00:00", "2024-03-05 08:00:00"),
                new WeeklyPlanner(null, 2L, 2L, USER, 1, 0, "2024-03-01 08:00:00", "2024-03-05 18:00:00"));
        List<ArrayList<WeeklyPlannerRecipeBaseEntity>> days = Maybe.create(new WeeklyPlannerTask(USER, "en",
                "2024-03-04 00:00:00", "2024-03-10 23:59:59")).blockingGet();
        assertEquals(2, days.get(1).size());
        assertEquals(Long.valueOf(2L), days.get(1).get(1).getRecipeId());
    }

    @Test
    public void favouritesAreListedWithTheirRecipes() {
        FavoriteEntity favorite = new FavoriteEntity();
        favorite.setUserId(USER);
        // Translation id 102 is recipe 2. Status 1 is the kept state, compared with the removed
        // status 2 further down.
        favorite.setTranslationId(102L);
        favorite.setStatus(1);
        favorite.setLastUpdated(5L);
        new FavoriteReceiver().insert(favorite.toModel());

        List<RecyclerRecipeEntity> favorites = Observable.create(new FavoriteRecipeQuery("en", USER)).blockingFirst();
        assertEquals(Arrays.asList(2L), ids(favorites));
        assertTrue(favorites.get(0).isFavorite());

        // Looked up by recipe ids 1 and 2, not by translation ids. Only recipe 2 is marked as a
        // favourite.
        List<RecyclerRecipeEntity> byIds = Observable.create(
                new RecipeDetailsByIdsQuery(new long[]{1, 2}, "en", USER)).blockingFirst();
        assertEquals(2, byIds.size());
        for (RecyclerRecipeEntity entity : byIds) {
            assertEquals(entity.getId() == 2L, entity.isFavorite());
        }

        // a favourite removed on the device (status 2, not yet synced) is no favourite in the list
        FavoriteEntity removed = new FavoriteEntity();
        removed.setUserId(USER);
        // Translation id 101 is recipe 1.
        removed.setTranslationId(101L);
        removed.setStatus(2);
        removed.setLastUpdated(6L);
        new FavoriteReceiver().insert(removed.toModel());
        List<RecyclerRecipeEntity> listed = Observable.create(new FilteredRecipeQuery("en", USER, 0)).blockingFirst();
        // With no filters chosen, all three recipes are listed, in the order 3, 2, 1. Recipe 1 has
        // a favourite row, but it is not marked because that row has status 2.
        assertEquals(Arrays.asList(3L, 2L, 1L), ids(listed));
        for (RecyclerRecipeEntity entity : listed) {
            assertEquals(entity.getId() == 2L, entity.isFavorite());
        }
    }

    @Test
    public void historyIsPagedNewestFirst() {
        HistoryEntityCommand command = new HistoryEntityCommand(new HistoryReceiver());
        // Pairs of recipe id and cook time. Ordered newest first: recipe 2 (3000), recipe 3
        // (2000), recipe 1 (1000).
        long[][] cooked = {{1, 1000}, {2, 3000}, {3, 2000}};
        for (long[] entry : cooked) {
            HistoryEntity history = new HistoryEntity();
            history.setUserId(USER);
            history.setRecipeId(entry[0]);
            history.setTranslationId(100 + entry[0]);
            history.setTime(entry[1]);
            command.insertFromLocal(history);
        }
        // The last two arguments act as a page size of 2 and a page number counted from 1. Page 1
        // holds the two newest recipes, and page 2 holds the one left over.
        List<RecyclerRecipeEntity> page1 = Observable.create(new HistoryRecipeObservable("en", USER, 2, 1)).blockingFirst();
        assertEquals(Arrays.asList(2L, 3L), ids(page1));
        assertEquals(3000L, page1.get(0).getHistoryTime());
        List<RecyclerRecipeEntity> page2 = Observable.create(new HistoryRecipeObservable("en", USER, 2, 2)).blockingFirst();
        assertEquals(Arrays.asList(1L), ids(page2));
    }

    @Test
    public void ratingsFromTheCloudUpdateTheRecipesAndTheNextSyncTime() throws InterruptedException {
        // A new rating for translation 102, which is recipe 2: 3.0 from 9 votes.
        RecipeRatingInfo rating = new Gson().fromJson(
                "{'translationId':102,'rating':'3.0','totalRating':9,'lastUpdated':'2024-02-01 10:00:00'}", RecipeRatingInfo.class);
        // With true, the returned next sync time is the newest lastUpdated plus one second. The
        // same value is stored under the language's rating key.
        String next = Observable.create(new RecipeRatingInsertObservable("en", Arrays.asList(rating), true)).blockingFirst();
        assertEquals("2024-02-01 10:00:01", next);
        assertEquals(next, new MapConfigReceiver().getUpdateTime("recipe_rating_last_update_time_en"));

        // the ratings are written in the session's background transaction
        RecyclerRecipeEntity stew = null;
        // The write is not finished when the observable returns, so the search is polled up to 50
        // times, 100 ms apart. If the total never reaches 9, the assertions below fail on the last
        // value read.
        for (int i = 0; i < 50; i++) {
            stew = Observable.create(new RecipeSearchQuery("en", USER, "beef")).blockingFirst().get(0);
            if (stew.getTotalRatingValue() == 9) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(9, stew.getTotalRatingValue());
        assertEquals(3.0f, stew.getRating(), 0.001f);
    }

    @Test
    public void deletedRecipesLeaveTheDatabaseAndMoveTheSyncTime() {
        // Deletions of recipes 1 and 3. The newest time is recipe 3's.
        List<DeletedRecipeEntity> deleted = new Gson().fromJson(
                "[{'id':1,'lastUpdated':'2024-02-02 08:00:00'},{'id':3,'lastUpdated':'2024-02-03 09:30:00'}]",
                new TypeToken<List<DeletedRecipeEntity>>() { }.getType());
        // an intermediate page keeps the newest time as it is
        assertEquals("2024-02-03 09:30:00", Observable.create(new DeletedRecipeSync("en", deleted, false)).blockingFirst());
        // Only recipe 2 remains. The empty search term matches every recipe in the language.
        assertEquals(Arrays.asList(2L), ids(Observable.create(new RecipeSearchQuery("en", USER, "")).blockingFirst()));
        // the last page moves it one second on, so the newest deletion is not fetched again
        assertEquals("2024-02-03 09:30:01", Observable.create(new DeletedRecipeSync("en", deleted, true)).blockingFirst());
        // The stored value is the one-second-later time from the last-page run.
        assertEquals("2024-02-03 09:30:01", new MapConfigReceiver().getUpdateTime("recipe_delete_last_update_time_en"));
    }

    @Test
    public void notificationsOfTheUserAndLanguageAreListed() {
        NotificationEntityCommand command = new NotificationEntityCommand(new NotificationReceiver());
        long now = System.currentTimeMillis();
        // Only notification 1 should be listed. Number 2 is French, number 3 comes from user 99,
        // and number 4 is twenty days old while the query gets 7 as its last argument.
        command.insert(notification(1, "en", USER, now - 1000));
        command.insert(notification(2, "fr", USER, now - 500));
        command.insert(notification(3, "en", 99L, now - 200));
        command.insert(notification(4, "en", USER, now - 20L * 24 * 60 * 60 * 1000));

        List<NotificationEntity> list = Observable.create(new NotificationQuery("en", USER, 0L, 7)).blockingFirst();
        assertEquals(1, list.size());
        assertEquals(1L, list.get(0).getMessageId());
        // Nothing here marks the notification as read, so it is listed as unread.
        assertFalse(list.get(0).isReaded());
    }

    private static NotificationEntity notification(long id, String language, long fromUser, long time) {
        // Only the fields the query filters on are set, plus a content text.
        NotificationEntity entity = new NotificationEntity();
        entity.setMessageId(id);
        entity.setLanguage(language);
        entity.setFromUserId(fromUser);
        entity.setEventTimestamp(time);
        entity.setContent("message " + id);
        return entity;
    }
}
