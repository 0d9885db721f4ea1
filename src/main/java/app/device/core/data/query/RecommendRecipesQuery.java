/*
 * Supplies the recommendation SQL and its arguments to BaseRecipeQuery. On subscribe, the
 * inherited fetchRows and parseRows run in that order, and the inherited results list is emitted
 * once before the stream completes.
 */
package app.device.core.data.query;

import app.recipe.query.BaseRecipeQuery;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

/**
 * Emits the most popular local recipes of the language (at most the given count), which the search
 * result screen recommends when a search finds nothing.
 */
public class RecommendRecipesQuery extends BaseRecipeQuery {
    private final String language;
    private final long userId;
    /**
     * Upper bound on the number of rows returned, passed as the LIMIT argument.
     */
    private final int count;

    public RecommendRecipesQuery(String language, long userId, int count) {
        this.language = language;
        this.userId = userId;
        this.count = count;
    }

    @Override
    public void subscribe(ObservableEmitter<List<RecyclerRecipeEntity>> emitter) {
        // Rows are fetched before they are parsed into results.
        fetchRows();
        parseRows();
        emitter.onNext(results);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        // The order must match the placeholders in buildQuery: first the user id for the favorite
        // subquery, then the language, then the LIMIT count.
        return new String[]{userId + "", language, count + ""};
    }

    @Override
    public String buildQuery() {
        // The LEFT JOINs keep recipes that have no factory entry, favorite or images, leaving
        // those columns null. FACTORY_ID is set only when the recipe id appears in FACTORY_RECIPE.
        // FAVORITE_ID is set only when this user has a favorite with status 0 or 1 for the
        // recipe's translation id. The INNER JOIN drops recipes without a serving size row
        // matching their default serving size id. Ties in popularity go to the newest last update,
        // and LIMIT caps the rows at count.
        return "SELECT " + columns + "," +
                "        SS." + ServingSizeDao.Properties.Duration.columnName + "," +
                "        FR." + FactoryRecipeDao.Properties.Id.columnName + " AS FACTORY_ID," +
                "        THUIMG." + ImageDao.Properties.Portrait.columnName + " AS THUMBNAIL_PORTRAIT," +
                "        THUIMG." + ImageDao.Properties.Landscape.columnName + " AS THUMBNAIL_LANDSCAPE," +
                "        DETAIL." + ImageDao.Properties.Portrait.columnName + " AS DETAILS_IMAGE_PORTRAIT," +
                "        DETAIL." + ImageDao.Properties.Landscape.columnName + " AS DETAILS_IMAGE_LANDSCAPE," +
                "        F." + FavoriteDao.Properties.Id.columnName + " AS FAVORITE_ID" +
                "   FROM RECIPE R" +
                "        LEFT JOIN FACTORY_RECIPE FR ON R." + RecipeDao.Properties.Id.columnName + " = FR." + FactoryRecipeDao.Properties.Id.columnName +
                "        LEFT JOIN (SELECT " + FavoriteDao.Properties.Id.columnName + ", " + FavoriteDao.Properties.TranslationId.columnName +
                "                     FROM FAVORITE" +
                "                    WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? AND" +
                "                          (" + FavoriteDao.Properties.Status.columnName + " = 0 OR " + FavoriteDao.Properties.Status.columnName + " = 1)" +
                "        ) F ON R." + RecipeDao.Properties.TranslationId.columnName + " = F." + FavoriteDao.Properties.TranslationId.columnName +
                "        LEFT JOIN IMAGE THUIMG ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = THUIMG." + ImageDao.Properties.Id.columnName +
                "        LEFT JOIN IMAGE DETAIL ON R." + RecipeDao.Properties.DetailsImageId.columnName + " = DETAIL." + ImageDao.Properties.Id.columnName +
                "        INNER JOIN SERVING_SIZE SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName +
                "              AND SS." + ServingSizeDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName +
                "  WHERE R." + RecipeDao.Properties.Language.columnName + " = ?" +
                "  ORDER BY R." + RecipeDao.Properties.Popularity.columnName + " DESC, R." + RecipeDao.Properties.LastUpdated.columnName + " DESC" +
                "  LIMIT ?";
    }
}
