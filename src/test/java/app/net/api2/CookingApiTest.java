/*
 * Seeds the shared CloudServer with four recipes added out of update order, then asks CookingApi
 * for two pages of size 2 with a since time that falls after the oldest recipe. Traced through:
 * the old soup is left out, the other three come back in update order Bread, Risotto, Pesto, so
 * page 1 holds Bread and Risotto and page 2 holds Pesto alone.
 */
package app.net.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalrodor.library.net.CloudCall;
import com.google.gson.JsonObject;
import com.velronex.device.entity.RequestRecipeInfoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;

/**
 * The recipe list call as the recipe sync makes it: recipes updated after a time, oldest first,
 * page by page, from the cloud stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class CookingApiTest {

    /**
     * Builds only the fields the list call filters and sorts on, plus the name the assertions
     * read.
     */
    private static JsonObject recipe(long id, String name, String lastUpdated) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("id", id);
        recipe.addProperty("name", name);
        recipe.addProperty("lastUpdated", lastUpdated);
        return recipe;
    }

    @Test
    public void recipeListPagesTheRecipesUpdatedSinceTheLastSync() throws Exception {
        CloudServer server = CloudServer.startShared();
        server.addRecipe(recipe(1, "Old soup", "2026-01-01 10:00:00"));
        server.addRecipe(recipe(3, "Risotto", "2026-03-01 10:00:00"));
        server.addRecipe(recipe(2, "Bread", "2026-02-01 10:00:00"));
        server.addRecipe(recipe(4, "Pesto", "2026-04-01 10:00:00"));

        CloudCall<RequestRecipeInfoList> first = new CloudCall<>();
        // Arguments are language, "C", since time, page number and page size; page numbers start
        // at 1 here.
        CookingApi.getRecipeInfos("en-GB", "C", "2026-01-15 00:00:00", 1, 2, first);
        first.await(10);
        // The message makes a failed call show the server's answer instead of a bare null.
        assertNotNull("recipe list answered " + first.message, first.data);
        // Three matching recipes at two per page give two pages.
        assertEquals(2, first.data.getTotalPage());
        assertEquals("Bread", first.data.getRecipes().get(0).getName());
        // getId returns a boxed Long, so the expected value is boxed too for the Object
        // comparison.
        assertEquals(Long.valueOf(3), first.data.getRecipes().get(1).getId());

        CloudCall<RequestRecipeInfoList> second = new CloudCall<>();
        CookingApi.getRecipeInfos("en-GB", "C", "2026-01-15 00:00:00", 2, 2, second);
        second.await(10);
        // The last page holds only the remainder, one recipe.
        assertEquals(1, second.data.getRecipes().size());
        assertEquals("Pesto", second.data.getRecipes().get(0).getName());
    }
}
