/*
 * Reads the device's stored recipes for one language from the local database with raw SQL and
 * emits them once as a list. buildQuery joins each recipe to its default serving size, the given
 * user's favourite row, its two images and the factory-recipe table. getArgs fills the two
 * placeholders. subscribe runs the inherited fetchRows and parseRows in that order, then emits
 * results and completes.
 */
package core.common.app.manager.query;

import app.recipe.query.BaseRecipeQuery;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import java.util.List;

/**
 * Lists the recipes stored on the device in one language, newest first, with the user's
 * favorite marks; the home screen shows them as welcome recipes when the cloud cannot be reached.
 */
public class LocalRecipeQuery extends BaseRecipeQuery {

    /**
     * Bound to the WHERE placeholder, so only recipes whose language column equals it are listed.
     */
    private final String language;
    private final long userId;

    public LocalRecipeQuery(String language, long userId) {
        this.language = language;
        this.userId = userId;
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<RecyclerRecipeEntity>> emitter) {
        // Rows must be fetched before they are parsed. Subscribers receive exactly one list,
        // followed by completion.
        fetchRows();
        parseRows();
        emitter.onNext(results);
        emitter.onComplete();
    }

    /**
     * userId + "" turns the long into its decimal text; for example, 42 becomes "42".
     */
    @Override
    public String[] getArgs() {
        // Argument order must match the placeholders: user id, then language.
        return new String[]{userId + "", language};
    }

    @Override
    public String buildQuery() {
        // Only this user's favourite rows with status 0 or 1 are joined, so FAVORITE_ID is null
        // when the recipe has no such row. The image and factory joins are LEFT joins too, leaving
        // their columns null when nothing matches. The INNER JOIN drops any recipe with no
        // serving-size row whose id equals its default serving-size id. If several favourite rows
        // match one recipe, that recipe appears once per match. The most recently updated recipes
        // come first.
        return "SELECT " + columns
                + ","
                + "        SS." + ServingSizeDao.Properties.Duration.columnName + ","
                + "        FR." + FactoryRecipeDao.Properties.Id.columnName + " AS FACTORY_ID,"
                + "        F." + FavoriteDao.Properties.Id.columnName + " AS FAVORITE_ID,"
                + "        THUIMG." + ImageDao.Properties.Portrait.columnName + " AS THUMBNAIL_PORTRAIT,"
                + "        THUIMG." + ImageDao.Properties.Landscape.columnName + " AS THUMBNAIL_LANDSCAPE,"
                + "        DETAIL." + ImageDao.Properties.Portrait.columnName + " AS DETAILS_IMAGE_PORTRAIT,"
                + "        DETAIL." + ImageDao.Properties.Landscape.columnName + " AS DETAILS_IMAGE_LANDSCAPE"
                + "   FROM RECIPE R"
                + "        LEFT JOIN"
                + "        FAVORITE F ON F." + FavoriteDao.Properties.TranslationId.columnName + " = R." + RecipeDao.Properties.TranslationId.columnName + " AND"
                + "                      F." + FavoriteDao.Properties.UserId.columnName + " = ? AND"
                + "                      (F." + FavoriteDao.Properties.Status.columnName + " = 0 OR"
                + "                       F." + FavoriteDao.Properties.Status.columnName + " = 1)"
                + "        LEFT JOIN"
                + "        IMAGE THUIMG ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = THUIMG." + ImageDao.Properties.Id.columnName
                + "        LEFT JOIN"
                + "        IMAGE DETAIL ON R." + RecipeDao.Properties.DetailsImageId.columnName + " = DETAIL." + ImageDao.Properties.Id.columnName
                + "        LEFT JOIN"
                + "        FACTORY_RECIPE FR ON R." + RecipeDao.Properties.Id.columnName + " = FR." + FactoryRecipeDao.Properties.Id.columnName
                + "        INNER JOIN"
                + "        (            SELECT " + ServingSizeDao.Properties.RecipeId.columnName + ","
                + "                   " + ServingSizeDao.Properties.Id.columnName + ","
                + "                   " + ServingSizeDao.Properties.Duration.columnName
                + "              FROM SERVING_SIZE"
                + "        )"
                + "        SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName + " AND"
                + "               SS." + ServingSizeDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName
                + "  WHERE R." + RecipeDao.Properties.Language.columnName + " = ?"
                + "  ORDER BY R." + RecipeDao.Properties.LastUpdated.columnName + " DESC ";
    }
}
