/*
 * Drives guided cooking's search, filter and sort screens through MainActivity's page controller
 * on a Robolectric landscape screen. It uses two recipes that are served by CloudServer and also
 * stored in the local recipe database. Each test starts the app with startApp, opens a route with
 * openFragmentById, taps views and then polls with await. A condition that never comes true does
 * not fail inside await; the assertion that follows it reports the failure. top and topScreen read
 * the shown screen, and hasText searches a view tree for an exact text.
 */
package com.velronex.device.fragments.guidecook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.device.widget.checkbox.FilterCheckBox;
import com.dalrodor.library.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;
import com.velronex.device.widget.RecipeDetailViewPager;
import com.velronex.device.widget.RecipeRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.device.core.config.AppConstants;

import cloud.CloudServer;

import static com.velronex.device.StartProgram.findText;
import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static com.velronex.device.StartProgram.withIoLastHandedFirst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Guided cooking's recipe search (routes 305, 303, 304), recipe filter (301, 302) and sort (300), opened through
 * the app's navigation with the recipes in the cloud stand-in, on the device's screen, tapped as a finger does;
 * the recipe's detail lists its ingredients under their group, which folds, and says when it has no steps or
 * nutrients.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class RecipeSearchFilterTest {

    /**
     * Runs once for the class and gives the shared CloudServer both catalogue recipes before any
     * test. RECIPES is already filled here because static field initializers run when the class is
     * initialised, before JUnit calls this method.
     */
    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer cloud = CloudServer.startShared();
        for (JsonObject recipe : RECIPES) {
            cloud.addRecipe(recipe);
        }
    }

    /** Two recipes of the catalogue, each in its own meal type; the first more popular, the second newer and rated higher. */
    private static final JsonObject[] RECIPES = {
            recipe(9101, "Saffron risotto", "rice", 501, "Main course", "2", "3", "01"),
            recipe(9102, "Lentil curry", "lentils", 502, "Soups", "1", "5", "02")};

    /**
     * Builds one recipe in the cloud's JSON with a single serving size of 4 persons holding one
     * ingredient of 300 g. defaultServingSizeId is id + 1, matching that serving's id, so 9101
     * gets serving 9102. day only changes createdDate, which makes 9102 with "02" newer than 9101
     * with "01". name, ingredient and category are spliced in unescaped, so they must not contain
     * a single quote.
     */
    private static JsonObject recipe(long id, String name, String ingredient, long categoryId, String category,
                                     String popularity, String rating, String day) {
        String json = "{'id':" + id + ",'translationId':" + id + ",'language':'en-US','name':'" + name + "',"
                + "'categories':[{'id':" + categoryId + ",'name':'" + category + "'}],"
                + "'complexity':'easy','rating':'" + rating + "','popularity':'" + popularity + "',"
                + "'lastUpdated':'2026-01-01 10:00:00','createdDate':'2026-01-" + day + " 10:00:00',"
                + "'defaultServingSizeId':" + (id + 1) + ",'media':'image',"
                + "'servingSizes':[{'id':" + (id + 1) + ",'amount':4,'duration':30,'servingUnit':'persons',"
                + "  'ingredients':[{'name':'" + ingredient + "','amount':'300','unit':'g','order':1}]}]}";
        // Gson's parseString reads leniently, which is what lets the single-quoted names and
        // strings above parse.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * Marks the first-run language and Wi-Fi setup as done before the activity is built, then sets
     * up MainActivity. It then stores RECIPES locally by mapping each JSON object to RecipeInfo
     * with Gson, so the device and the cloud hold the same two recipes.
     */
    private MainActivity startApp() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The catalogue as the data sync stores it on the device.
        List<RecipeInfo> stored = new ArrayList<>();
        for (JsonObject recipe : RECIPES) {
            stored.add(new Gson().fromJson(recipe, RecipeInfo.class));
        }
        new RecipeInfoCommand(new RecipeReceiver()).insertRecipe(stored);
        return activity;
    }

    /** Lets the program's HTTP calls and database queries answer, a settle at a time. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Makes at most 40 rounds of a 100 ms sleep plus a settle, about four seconds. It returns
        // quietly on time-out, so callers assert the condition again afterwards.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            settle();
        }
    }

    /**
     * Walks the fragment manager's fragments in order and keeps the last visible one as the shown
     * screen. Returns null when none is visible.
     */
    private static Fragment top(MainActivity activity) {
        Fragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                top = f;
            }
        }
        return top;
    }

    private static String topScreen(MainActivity activity) {
        Fragment top = top(activity);
        // Null when nothing is visible; the tests call "Name".equals(topScreen(...)), so a null
        // simply reads as not there yet.
        return top == null ? null : top.getClass().getSimpleName();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly, case included.
     * contentEquals compares the characters only, so a styled CharSequence still matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void searchedRecipeOpensItsDetail() throws Exception {
        MainActivity activity = startApp();
        activity.getPageController().openFragmentById(305, new Bundle(), false);
        settle();
        assertEquals("RecipeSearchFragment", topScreen(activity));
        TextView input = activity.findViewById(R.id.fragment_recipe_search_et_search);
        input.setText("saffron");
        // The dialog is read right after the tap and before any settle, while the search is still
        // running. getLatestDialog gives the most recent dialog Robolectric saw shown.
        tap(activity.findViewById(R.id.fragment_recipe_search_img_search));
        // while it searches, the progress shows its spinner and no placeholder word
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) progress.findViewById(R.id.dialog_tgi_progress_dialog_iv_icon)).getDrawable());
        // hasText searches the whole decor view, so the word must appear nowhere in the dialog.
        assertFalse(hasText(progress.getWindow().getDecorView(), "Title"));
        await(() -> "RecipeSearchResultFragment".equals(topScreen(activity)));
        assertEquals("RecipeSearchResultFragment", topScreen(activity));

        RecyclerView list = top(activity).requireView().findViewById(R.id.fragment_recipe_search_result_recipe_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Of the two recipes only "Saffron risotto" matches "saffron", so exactly one row is
        // expected.
        assertEquals(1, list.getAdapter().getItemCount());
        // a finger on the recipe's name opens it
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_recipe_list_tv_content));
        await(() -> "RecipeDetailFragment".equals(topScreen(activity)));
        assertEquals("RecipeDetailFragment", topScreen(activity));
        TextView title = top(activity).requireView().findViewById(R.id.fragment_recipe_detail_tv_recipe_title);
        await(() -> "Saffron risotto".contentEquals(title.getText()));
        assertEquals("Saffron risotto", title.getText().toString());
        // The ingredients tab: the group header, then the serving's ingredient.
        ViewGroup pager = top(activity).requireView().findViewById(R.id.fragment_recipe_detail_view_pager);
        RecyclerView ingredients = null;
        // Scans the detail pager's children and takes the last RecyclerView among them as the
        // ingredients page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof RecyclerView) {
                ingredients = (RecyclerView) pager.getChildAt(i);
            }
        }
        RecyclerView.Adapter adapter = ingredients.getAdapter();
        // Two items are expected: the ingredient group's header at position 0 and the serving's
        // single ingredient, rice, at position 1.
        await(() -> adapter.getItemCount() == 2);
        View row = ingredients.findViewHolderForAdapterPosition(1).itemView;
        // getGlobalVisibleRect must return true, so the row is actually on screen and not just
        // bound.
        assertTrue("ingredients tab lists rice", row.getGlobalVisibleRect(new Rect()) && hasText(row, "rice"));
        // a tap on the group's header folds the group
        tap(ingredients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ingredient_group_header_root));
        // Folding hides the group's one ingredient and leaves only the header, so 2 items become
        // 1.
        await(() -> adapter.getItemCount() == 1);
        // the recipe has no instructions: its steps tab says so
        tap(top(activity).requireView().findViewById(R.id.fragment_recipe_detail_rb_steps));
        settle();
        // Steps is page 1 and nutrients is page 2 of the detail pager.
        assertEquals("the steps tab turns to its page", 1, ((RecipeDetailViewPager) pager).getCurrentItem());
        TextView noSteps = findText(pager, "This recipe has no steps");
        // The text must be shown and laid out with a non-zero width and height, not merely present
        // in the tree.
        assertTrue("the steps page says it has none", noSteps != null && noSteps.isShown()
                && noSteps.getWidth() > 0 && noSteps.getHeight() > 0);
        tap(top(activity).requireView().findViewById(R.id.fragment_recipe_detail_rb_nutrients));
        assertEquals("the nutrients tab turns to its page", 2, ((RecipeDetailViewPager) pager).getCurrentItem());
        // the recipe has no nutrients: the page says so
        View placeholder = pager.findViewById(R.id.layout_view_nutrient_tv_placeholder);
        // The placeholder is polled until shown. Its text is then compared with the app's own
        // string resource rather than a literal.
        await(() -> placeholder.isShown());
        assertTrue(hasText(placeholder, activity.getString(R.string.recipe_detail_no_nutrients)));
    }

    /**
     * A recipe that only the cloud holds (added after the start): its searched row opens a detail that shows its
     * title and ingredients, stored from the cloud's answer as the detail opens.
     */
    @Test
    public void cloudOnlyRecipeOpensItsDetail() throws Exception {
        MainActivity activity = startApp();
        // 9103 goes only to the cloud, and only after startApp, so the local database holds just
        // 9101 and 9102. The detail therefore has to be filled from the cloud's answer.
        CloudServer.startShared().addRecipe(recipe(9103, "Quince tart", "quince", 501, "Main course", "1", "4", "03"));
        activity.getPageController().openFragmentById(305, new Bundle(), false);
        settle();
        TextView input = activity.findViewById(R.id.fragment_recipe_search_et_search);
        input.setText("quince");
        tap(activity.findViewById(R.id.fragment_recipe_search_img_search));
        await(() -> "RecipeSearchResultFragment".equals(topScreen(activity)));
        RecyclerView list = top(activity).requireView().findViewById(R.id.fragment_recipe_search_result_recipe_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // True once the detail screen is on top and its title reads "Quince tart". It serves as
        // the condition given to withIoLastHandedFirst and is asserted again afterwards.
        BooleanSupplier titled = () -> "RecipeDetailFragment".equals(topScreen(activity)) && "Quince tart".contentEquals(
                ((TextView) top(activity).requireView().findViewById(R.id.fragment_recipe_detail_tv_recipe_title)).getText());
        withIoLastHandedFirst(() -> tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_recipe_list_tv_content)), titled);
        assertTrue("the detail shows the recipe's title", titled.getAsBoolean());
        ViewGroup pager = top(activity).requireView().findViewById(R.id.fragment_recipe_detail_view_pager);
        // Looks up the ingredient anywhere in the pager and polls for it, since it only arrives
        // with the stored detail.
        await(() -> findText(pager, "quince") != null);
        View row = findText(pager, "quince");
        assertTrue("ingredients tab lists quince", row.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void mealTypeFilterListsOnlyItsRecipes() throws Exception {
        MainActivity activity = startApp();
        activity.getPageController().openFragmentById(301, new Bundle(), false);
        settle();
        assertEquals("RecipeFilterFragment", topScreen(activity));
        ViewGroup mealTypes = activity.findViewById(R.id.fragment_recipe_filter_meal_type_flow_layout);
        // One chip per meal type is expected: "Main course" from 9101 and "Soups" from 9102, so
        // two chips in all.
        await(() -> mealTypes.getChildCount() == 2);
        FilterCheckBox soups = null;
        for (int i = 0; i < mealTypes.getChildCount(); i++) {
            FilterCheckBox box = (FilterCheckBox) mealTypes.getChildAt(i);
            if ("Soups".equals(box.getButtonText())) {
                soups = box;
            }
        }
        tap(soups);
        settle();
        assertTrue(soups.isSelected());
        tap(activity.findViewById(R.id.fragment_recipe_filter_btn_apply));
        await(() -> "RecipeFilterResultFragment".equals(topScreen(activity)));
        assertEquals("RecipeFilterResultFragment", topScreen(activity));

        RecyclerView list = top(activity).requireView().findViewById(R.id.fragment_recipe_filter_result_recipe_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Only 9102 is in Soups, so the only row is "Lentil curry".
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Lentil curry", ((RecipeRecyclerView) list).getList().get(0).getName());
    }

    /** The screen's video chip, built from its layout, shows one text after its type is set again. */
    @Test
    public void aChipGivenItsTypeAgainShowsItOnce() {
        MainActivity activity = startApp();
        activity.getPageController().openFragmentById(301, new Bundle(), false);
        settle();
        FilterCheckBox video = activity.findViewById(R.id.fragment_recipe_filter_cb_media);
        // The chip already has its type from the layout. Setting it again must not add a second
        // child, so exactly one child is expected, holding the video_recipe string.
        video.setViewType(FilterCheckBox.TYPE_TEXT);
        assertEquals(1, video.getChildCount());
        assertTrue(hasText(video.getChildAt(0), activity.getString(R.string.video_recipe)));
    }

    /** A chip's text width is measured at the chip's own text size. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChipMeasuresItsTextAtItsOwnSize() {
        // A bare Activity is enough here, because the chip is built in code rather than taken from
        // the app's screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterCheckBox chip = new FilterCheckBox(activity);
        chip.setViewType(FilterCheckBox.TYPE_TEXT);
        chip.setTextString("Soups");
        // Native graphics mode gives real font measurement. The chip's getTextWidth must therefore
        // match its own TextView paint's measureText within 0.01.
        assertEquals(chip.getTextView().getPaint().measureText("Soups"), chip.getTextWidth(), 0.01f);
    }

    /** Route 300's Sort: each row of its pop-up shows its words, and a tapped one re-orders the list. */
    @Test
    public void sortPopUpReordersTheRecipes() throws Exception {
        MainActivity activity = startApp();
        activity.getPageController().openFragmentById(300, new Bundle(), false);
        settle();
        RecipeRecyclerView list = activity.findViewById(R.id.fragment_guided_cook_home_recipe_recycler);
        // Both recipes are awaited. The default order puts the most popular first: Saffron risotto
        // with popularity "2" against Lentil curry's "1".
        await(() -> list.getList() != null && list.getList().size() == 2);
        assertEquals("the most popular first", "Saffron risotto", list.getList().get(0).getName());
        // Each pair is a sort label and the recipe expected first. Newest gives Lentil curry (day
        // 02 against 01), Most popular gives Saffron risotto (popularity 2 against 1), and Highest
        // rated gives Lentil curry (rating 5 against 3). In this order every pick changes the
        // first row, starting from Saffron risotto.
        String[][] orders = {{"Newest", "Lentil curry"}, {"Most popular", "Saffron risotto"},
                {"Highest rated", "Lentil curry"}};
        for (String[] order : orders) {
            // The pop-up is opened afresh in each round, because every pick is expected to close
            // it.
            tap(activity.findViewById(R.id.fragment_guided_cook_home_ll_sorting));
            settle();
            // The latest pop-up window the application saw shown is taken as the sort pop-up.
            PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            tap(findText(sort.getContentView(), order[0]));
            await(() -> order[1].equals(list.getList().get(0).getName()));
            assertEquals(order[0], order[1], list.getList().get(0).getName());
            assertFalse(sort.isShowing());
        }
    }

    @After
    public void clearFilters() {
        // categoryFilters is a static collection. Clearing it after every test starts the next
        // test with no category filter left from a meal-type pick.
        AppConstants.categoryFilters.clear();
    }
}
