/*
 * Robolectric tests of RecipeDetailViewPager, hosted in a plain activity with the app theme and
 * backed by a real database seeded with three recipes. Recipe 1 has two nutrients, recipe 2 has
 * none, and recipe 3 has two serving sizes with different ingredients. The pager's queries answer
 * off the main thread, so each test polls: it sleeps 20 ms and idles the main looper until the
 * expected row count appears or a bound runs out, then asserts. The database is closed after every
 * test so the next one opens it fresh.
 */
package com.velronex.device.widget;

import static com.velronex.device.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.util.DeviceConfigUtils;
import com.google.gson.Gson;
import com.velronex.device.StartProgram;
import com.velronex.device.application.DeviceApplication;
import com.velronex.device.mc30.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the recipe detail (ingredients, method, nutrients): opening the nutrients tab loads
 * the recipe's nutrients from the database, or shows the placeholder when it has none; the
 * ingredients tab shows the serving chosen last, its groups unfolded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class RecipeDetailViewPagerTest {
    /**
     * A new pager is built for each test in setUp.
     */
    private RecipeDetailViewPager pager;

    @Before
    public void setUp() {
        // The database must be initialised before the recipes are inserted below.
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        // As DeviceApplication does; the language defaults to en-US.
        DeviceConfigUtils.getInstance().initSystemLanguageAndCountry(RuntimeEnvironment.getApplication(),
                "sp_language", "sp_country", "sp_country_code");
        List<RecipeInfo> recipes = new ArrayList<>();
        // The nutrient fragment starts with a comma so that it splices into the JSON after
        // defaultServingSizeId; the empty string leaves recipe 2 without nutrients.
        recipes.add(recipe(1, ",'nutrients':[{'name':'Energy','amount':'250','unit':'kcal'},{'name':'Fat','amount':'9','unit':'g'}]"));
        recipes.add(recipe(2, ""));
        // serves 2 with two ingredients, 4 with three
        recipes.add(new Gson().fromJson("{'id':3,'translationId':103,'language':'en-US','name':'Soup 3','defaultServingSizeId':31,'servingSizes':["
                + "{'id':31,'amount':2,'ingredients':[{'name':'leek','amount':'1','order':1},{'name':'salt','amount':'5','unit':'g','order':2}]},"
                + "{'id':32,'amount':4,'ingredients':[{'name':'leek','amount':'2','order':1},{'name':'salt','amount':'9','unit':'g','order':2},"
                + "{'name':'cream','amount':'1','unit':'dl','order':3}]}]}", RecipeInfo.class));
        // All three recipes are inserted in one call, before the pager exists to query them.
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(recipes);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the pager is constructed, so its views inflate with it.
        activity.setTheme(R.style.AppTheme);
        pager = new RecipeDetailViewPager(activity);
        activity.setContentView(pager);
    }

    @After
    public void closeDatabase() {
        // Both the session's database and the manager's connections are closed, so the next test's
        // init starts from closed handles.
        DBManager.getInstance().getSession().getDatabase().close();
        DBManager.getInstance().closeConnections();
    }

    /**
     * Ids are derived from the recipe id: recipe 1 gets translation id 101, name "Soup 1" and
     * default serving 21, which is also its only serving size.
     */
    private static RecipeInfo recipe(long id, String nutrients) {
        String json = "{'id':" + id + ",'translationId':" + (100 + id) + ",'language':'en-US','name':'Soup " + id + "',"
                + "'defaultServingSizeId':" + (20 + id) + nutrients + ","
                + "'servingSizes':[{'id':" + (20 + id) + ",'amount':4,'duration':30,'servingUnit':'persons',"
                + "  'ingredients':[{'name':'tomato','amount':'1','unit':'kg','order':1},{'name':'salt','amount':'5','unit':'g','order':2}]}]}";
        return new Gson().fromJson(json, RecipeInfo.class);
    }

    /**
     * Runs the main looper until the nutrient query has answered (it runs on the io scheduler).
     */
    private void openNutrientsTab(long recipeId) throws InterruptedException {
        pager.setRecipeId(recipeId);
        // Item 2 is the third tab, nutrients.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = pager.findViewById(R.id.layout_view_nutrient_recycler);
        // answered: the list holds the nutrients, or it is hidden for the placeholder
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0 && list.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void nutrientsTabListsTheRecipesNutrients() throws InterruptedException {
        openNutrientsTab(1);
        RecyclerView list = pager.findViewById(R.id.layout_view_nutrient_recycler);
        assertNotNull(list);
        // Two rows: the Energy and Fat nutrients of recipe 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.layout_view_nutrient_tv_placeholder).getVisibility());
    }

    @Test
    public void ingredientsTabListsTheServingsIngredientsUnderTheirGroup() throws InterruptedException {
        // Serving 21 is recipe 1's only serving size.
        pager.setIngredientIds(1, 21);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = null;
        // The last child of the ingredient-group list type is used.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof com.velronex.device.widget.detail.DetailRecipeIngredientGroupRecyclerView) {
                list = (RecyclerView) pager.getChildAt(i);
            }
        }
        assertNotNull(list);
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The group header ("General ingredients") and its two ingredients.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void sizeChosenAgainKeepsItsIngredientsWhenTheOtherSizeAnswersLate() throws InterruptedException {
        // Serving 31 shows three rows: the group header, leek and salt.
        RecyclerView list = showIngredients(3, 31, 3);
        // 4 persons chosen, and 2 again before the ingredients for 4 are read
        pager.setIngredientIds(3, 32);
        pager.setIngredientIds(3, 31);
        // A late answer for serving 32 would make four rows (header, leek, salt, cream) and end
        // this 1 s poll, so the count must still be 3 when it runs out.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the group and the two ingredients for 2", 3, list.getAdapter().getItemCount());
    }

    @Test
    public void arrowOfAFoldedGroupTurnsBackWhenAnotherSizeUnfoldsIt() throws InterruptedException {
        RecyclerView list = showIngredients(3, 31, 3);
        // Tapping the group header folds the group; idling one second lets that change finish.
        tap(StartProgram.findText(list, "General ingredients"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the header remains once the group is folded.
        assertEquals("folded", 1, list.getAdapter().getItemCount());
        // another size shows its group unfolded: so does the arrow
        showIngredients(3, 32, 4);
        // Serving 32 shows its group unfolded with four rows, so the arrow's rotation must be back
        // to 0.
        assertEquals(0f, list.findViewById(R.id.item_ingredient_group_header_img_arrow).getRotation(), 0f);
    }

    /** Hands the pager the recipe's serving as the detail does and waits until its list holds that many rows. */
    private RecyclerView showIngredients(long recipeId, long servingId, int rows) throws InterruptedException {
        // The pager's child list is the one that displays the chosen serving.
        pager.setIngredientIds(recipeId, servingId);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof com.velronex.device.widget.detail.DetailRecipeIngredientGroupRecyclerView) {
                list = (RecyclerView) pager.getChildAt(i);
            }
        }
        // Polls up to about 5 s until the list holds exactly the expected number of rows, then
        // asserts that count.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != rows; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void recipeWithoutNutrientsShowsThePlaceholder() throws InterruptedException {
        openNutrientsTab(2);
        // Recipe 2 has no nutrients, so the placeholder shows and the list is hidden.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.layout_view_nutrient_tv_placeholder).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.layout_view_nutrient_recycler).getVisibility());
    }
}
