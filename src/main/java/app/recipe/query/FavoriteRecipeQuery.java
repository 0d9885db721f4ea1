/*
 * Loads a user's favorite recipes in one language, newest favorite first, for a recycler list.
 * subscribe calls the inherited fetchRows and then parseRows. These read the SQL from buildQuery
 * and the bound values from getArgs, and collect entities into the inherited results list.
 * subscribe then emits that list once.
 */
package app.recipe.query;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import java.util.List;

public class FavoriteRecipeQuery extends BaseRecipeQuery {

    private final String language;
    private final long userId;

    public FavoriteRecipeQuery(String language, long userId) {
        this.language = language;
        this.userId = userId;
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<RecyclerRecipeEntity>> emitter) {
        // fetchRows must come before parseRows, which reads its result into results.
        fetchRows();
        parseRows();
        emitter.onNext(results);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        // Order matters: the first ? in the join is the recipe language and the second is the
        // favorite owner. The user id is passed as its decimal text.
        return new String[]{language, userId + ""};
    }

    @Override
    public String buildQuery() {
        // The inherited columns are extended with aliased extras: FACTORY_ID, FAVORITE_ID and the
        // four image URLs. Only favorites with status 0 or 1 are joined. The image and
        // FACTORY_RECIPE joins are LEFT joins, so a recipe without a thumbnail, details image or
        // factory entry still appears, with nulls in those columns. The INNER JOIN on SERVING_SIZE
        // drops any favorite whose recipe has no row matching its default serving size id. Rows
        // are ordered by the favorite's last update, newest first.
        return  "SELECT " + columns
                + ","
                + "        SS." + ServingSizeDao.Properties.Duration.columnName + ","
                + "        FR." + FactoryRecipeDao.Properties.Id.columnName + " AS FACTORY_ID,"
                + "        F." + FavoriteDao.Properties.Id.columnName + " AS FAVORITE_ID,"
                + "        THUIMG." + ImageDao.Properties.Portrait.columnName + " AS THUMBNAIL_PORTRAIT,"
                + "        THUIMG." + ImageDao.Properties.Landscape.columnName + " AS THUMBNAIL_LANDSCAPE,"
                + "        DETAIL." + ImageDao.Properties.Portrait.columnName + " AS DETAILS_IMAGE_PORTRAIT,"
                + "        DETAIL." + ImageDao.Properties.Landscape.columnName + " AS DETAILS_IMAGE_LANDSCAPE"
                + "   FROM FAVORITE F"
                + "        INNER JOIN"
                + "        RECIPE R ON F." + FavoriteDao.Properties.TranslationId.columnName + " = R." + RecipeDao.Properties.TranslationId.columnName + " AND"
                + "                     R." + RecipeDao.Properties.Language.columnName + " = ? AND"
                + "                     F." + FavoriteDao.Properties.UserId.columnName + " = ? AND"
                + "                     (F." + FavoriteDao.Properties.Status.columnName + " = 0 OR"
                + "                      F." + FavoriteDao.Properties.Status.columnName + " = 1)"
                + "         LEFT JOIN"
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
                + "  ORDER BY F." + FavoriteDao.Properties.LastUpdated.columnName + " DESC ";
    }
}
