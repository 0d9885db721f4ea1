/*
 * Runs the recipe database through DBManager under Robolectric. Recipes are built from JSON with
 * Gson, written through RecipeInfoCommand and read back with RecipeReceiver, while row counts come
 * from raw SQL. The session's entity cache is cleared before each read-back, so values come from
 * the tables and not from objects kept in memory. The upgrade tests first write a database file
 * under DBManager's name at an older version and then let init open it.
 */
package com.dalrodor.library.device.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.google.gson.Gson;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The rules the recipe store rests on: a recipe is rewritten only when its lastUpdated changes,
 * deleting a recipe takes its child rows along, and opening a database of an older schema
 * migrates it (keeping rows, or resetting the non-factory recipes when coming from version 5).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecipeStoreRulesTest {

    /**
     * DBManager is one instance shared by all tests, so its database is closed after each test to
     * keep the next test from working on the previous test's open connection.
     */
    @After
    public void closeDatabase() {
        if (DBManager.getInstance().getSession() != null) {
            DBManager.getInstance().getSession().getDatabase().close();
            DBManager.getInstance().closeConnections();
        }
    }

    private static RecipeInfo recipe(long id, String name, String lastUpdated) {
        // Gson accepts the single-quoted JSON. Each recipe gets translationId 100 plus its id and
        // one serving size (id 5) as its default, and that serving size holds one step. This is
        // why the count checks below expect one row of each.
        return new Gson().fromJson("{'id':" + id + ",'translationId':" + (100 + id) + ",'language':'en',"
                + "'name':'" + name + "','lastUpdated':'" + lastUpdated + "','defaultServingSizeId':5,"
                + "'servingSizes':[{'id':5,'amount':2,'steps':[{'id':9,'name':'Stir','order':1}]}]}", RecipeInfo.class);
    }

    private static long count(String table) {
        // COUNT(*) always returns exactly one row, so moveToFirst needs no check. The cursor is
        // closed before returning.
        Cursor cursor = DBManager.getInstance().getSession().getDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    @Test
    public void recipeIsRewrittenOnlyWhenItsVersionChanges() {
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        RecipeInfoCommand command = new RecipeInfoCommand(new RecipeReceiver());
        assertEquals(Collections.singletonList(1L), command.insertRecipe(Collections.singletonList(recipe(1, "Stew", "v1"))));

        // same version: nothing rewritten
        command.update(recipe(1, "Renamed", "v1"));
        // Clears the session's entity cache so the following query reads the table itself.
        DBManager.getInstance().getSession().clear();
        assertEquals("Stew", new RecipeReceiver().query(1L).getName());

        // new version: rewritten in place, its steps replaced rather than added
        command.update(recipe(1, "Stew 2", "v2"));
        DBManager.getInstance().getSession().clear();
        assertEquals("Stew 2", new RecipeReceiver().query(1L).getName());
        // After the v2 rewrite there is still exactly one STEP row and one SERVING_SIZE row, which
        // shows the old child rows were replaced.
        assertEquals(1, count("STEP"));
        assertEquals(1, count("SERVING_SIZE"));

        new RecipeReceiver().deleteByRecipeIds(Collections.singletonList(1L));
        assertNull(new RecipeReceiver().query(1L));
        // Deleting by recipe id leaves no step rows and no serving size rows behind.
        assertEquals(0, count("STEP"));
        assertEquals(0, count("SERVING_SIZE"));
    }

    @Test
    public void syncingARecipeAgainKeepsOneRowPerTagAndFallsBackToItsSmallestServingSize() {
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        RecipeInfoCommand command = new RecipeInfoCommand(new RecipeReceiver());
        // The same recipe is inserted twice, first as v1 and then as v2, so the second insert goes
        // through the rewrite path.
        for (String version : new String[]{"v1", "v2"}) {
            command.insertRecipe(Collections.singletonList(new Gson().fromJson("{'id':3,'translationId':103,"
                    + "'language':'en','name':'Soup','lastUpdated':'" + version + "','defaultServingSizeId':99,"
                    + "'tags':[{'name':'quick'}],'servingSizes':[{'id':7,'amount':2},{'id':8,'amount':4}]}",
                    RecipeInfo.class)));
        }
        DBManager.getInstance().getSession().clear();
        // Both versions carry the tag 'quick', yet only one TAG row remains.
        assertEquals(1, count("TAG"));
        // Default serving size 99 matches neither serving size, so the recipe is expected to fall
        // back to id 7, which has amount 2 rather than 4.
        assertEquals(Long.valueOf(7), new RecipeReceiver().query(3L).getDefaultServingSizeId());
    }

    /**
     * Writes a database of the given schema version holding recipe 1 and factory recipe 2; with
     * fewerColumns its RECIPE table lacks most of today's columns.
     */
    private static void writeOldDatabase(int version, boolean fewerColumns) {
        // The file is new, so SQLiteOpenHelper calls onCreate and records the given version. For
        // the same reason onUpgrade never runs and is left empty.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), DBManager.dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Creates today's full set of tables, where false means no IF NOT EXISTS guard on
                // the new file.
                DaoMaster.createAllTables(new StandardDatabase(db), false);
                if (fewerColumns) {
                    db.execSQL("DROP TABLE \"RECIPE\"");
                    // The replacement RECIPE table keeps only id, name and language, so the
                    // upgrade has to carry these over and leave every other column empty.
                    db.execSQL("CREATE TABLE \"RECIPE\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT, \"LANGUAGE\" TEXT)");
                }
                db.execSQL("INSERT INTO RECIPE (_id, NAME, LANGUAGE) VALUES (1, 'Kept', 'en')");
                db.execSQL("INSERT INTO RECIPE (_id, NAME, LANGUAGE) VALUES (2, 'Factory', 'en')");
                // Marks recipe 2 as a factory recipe; recipe 1 is not marked.
                db.execSQL("INSERT INTO FACTORY_RECIPE VALUES (2)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening for writing creates the file at the old version. Closing the helper then lets
        // DBManager.init open the file afresh and see the older version number.
        helper.getWritableDatabase().close();
        helper.close();
    }

    @Test
    public void upgradeKeepsRowsInTheColumnsThatStayed() {
        writeOldDatabase(6, true);
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        List<com.dalrodor.library.device.database.model.Recipe> recipes = new RecipeReceiver().queryAllList();
        assertEquals(2, recipes.size());
        assertEquals("Kept", new RecipeReceiver().query(1L).getName());
        // DOWNLOADED did not exist in the old table, so the migrated row holds null there.
        assertNull(new RecipeReceiver().query(1L).getDownloaded());
    }

    @Test
    public void upgradeFromVersionFiveResetsTheNonFactoryRecipes() {
        writeOldDatabase(5, false);
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        // After coming from version 5, recipe 1, which is not in FACTORY_RECIPE, is gone, while
        // factory recipe 2 is kept.
        assertNull(new RecipeReceiver().query(1L));
        assertEquals("Factory", new RecipeReceiver().query(2L).getName());
    }
}
