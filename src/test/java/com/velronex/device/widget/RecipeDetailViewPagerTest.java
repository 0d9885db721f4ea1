package com.velronex.device.widget;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the recipe detail (ingredients, method, nutrients): opening the nutrients tab loads
 * the recipe's nutrients from the database, or shows the placeholder when it has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
public class RecipeDetailViewPagerTest {
    private RecipeDetailViewPager pager;

    @Before
    public void setUp() {
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        // As DeviceApplication does; the language defaults to en-US.
        DeviceConfigUtils.getInstance().initSystemLanguageAndCountry(RuntimeEnvironment.getApplication(),
                "sp_language", "sp_country", "sp_country_code");
        List<RecipeInfo> recipes = new ArrayList<>();
        recipes.add(recipe(1, ",'nutrients':[{'name':'Energy','amount':'250','unit':'kcal'},{'name':'Fat','amount':'9','unit':'g'}]"));
        recipes.add(recipe(2, ""));
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(recipes);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        pager = new RecipeDetailViewPager(activity);
        activity.setContentView(pager);
    }

    @After
    public void closeDatabase() {
        DBManager.getInstance().getSession().getDatabase().close();
        DBManager.getInstance().closeConnections();
    }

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
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.layout_view_nutrient_tv_placeholder).getVisibility());
    }

    @Test
    public void ingredientsTabListsTheServingsIngredientsUnderTheirGroup() throws InterruptedException {
        pager.setIngredientIds(1, 21);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = null;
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
    public void recipeWithoutNutrientsShowsThePlaceholder() throws InterruptedException {
        openNutrientsTab(2);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.layout_view_nutrient_tv_placeholder).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.layout_view_nutrient_recycler).getVisibility());
    }
}
