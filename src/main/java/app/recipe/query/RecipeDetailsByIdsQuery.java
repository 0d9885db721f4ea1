/*
 * Loads list rows for a given set of recipe ids in one language, with favorite, image, factory and
 * default serving duration columns, highest id first. subscribe calls prepareArgs before
 * fetchRows, because prepareArgs builds both the placeholder list spliced into buildQuery and the
 * array getArgs returns. Each id is bound twice, once for the SERVING_SIZE subquery and once for
 * the outer recipe filter.
 */
package app.recipe.query;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

public class RecipeDetailsByIdsQuery extends BaseRecipeQuery {

    private final long[] recipeIds;
    private final String language;
    private final long userId;

    /**
     * Null until prepareArgs runs; it then holds 2 + 2 × the number of ids entries.
     */
    private String[] args;

    /**
     * Comma-separated question marks, one per recipe id, shared by both IN lists of the query.
     */
    private String placeholders = "";

    public RecipeDetailsByIdsQuery(long[] recipeIds, String language, long userId) {

        this.recipeIds = recipeIds;
        this.language = language;
        this.userId = userId;
    }

    /**
     * Lays out bound values in the order the query's placeholders appear. For ids {5, 9} and user
     * 42, args becomes [42, 5, 9, language, 5, 9] and placeholders becomes ?,?. The i == 0 branch
     * restarts the string, so a second call yields the same text.
     */
    private void prepareArgs() {

        int count = recipeIds.length;
        args = new String[1 /*  userId */ + count + 1 + count];
        args[0] = userId + "";
        if (count > 0) for(int i = 0; i < count; i++){
            placeholders = i == 0 ? "?" : placeholders + ",?";
            args[i + 1] = recipeIds[i] + "";
        }
        // Language sits right after the first id list, at index count + 1; with no ids the array
        // holds only the user id and the language.
        args[count + 1] = language;
        if (count > 0) for(int i = 0; i < count; i++){
            // The second copy of the ids starts at index count + 2, for the outer recipe id IN
            // list.
            args[1 + count + 1 + i] = recipeIds[i] + "";
        }
    }

    @Override
    public void subscribe(ObservableEmitter<List<RecyclerRecipeEntity>> emitter) {

        // prepareArgs comes first so placeholders and args are filled before the query is built or
        // bound; until then placeholders is empty and args is null.
        prepareArgs();
        fetchRows();
        parseRows();
        emitter.onNext(results);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        return args;
    }

    @Override
    public String buildQuery() {

        // The SERVING_SIZE subquery is limited to the same ids, and the INNER JOIN then requires
        // each recipe's default serving size row, so a recipe without one is left out.
        String query = "SELECT " + columns + "," +
                "        SS." + ServingSizeDao.Properties.Duration.columnName + "," +
                "        FR." + FactoryRecipeDao.Properties.Id.columnName + " AS FACTORY_ID," +
                "        THUIMG." + ImageDao.Properties.Portrait.columnName + " AS THUMBNAIL_PORTRAIT," +
                "        THUIMG." + ImageDao.Properties.Landscape.columnName + " AS THUMBNAIL_LANDSCAPE," +
                "        DETAIL." + ImageDao.Properties.Portrait.columnName + " AS DETAILS_IMAGE_PORTRAIT," +
                "        DETAIL." + ImageDao.Properties.Landscape.columnName + " AS DETAILS_IMAGE_LANDSCAPE," +
                "        F." + FavoriteDao.Properties.Id.columnName + " AS FAVORITE_ID" +
                "   FROM RECIPE R" +
                "        LEFT JOIN" +
                "        (            SELECT " + FavoriteDao.Properties.Id.columnName + "," +
                "                   " + FavoriteDao.Properties.TranslationId.columnName +
                "              FROM FAVORITE" +
                "             WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? AND" +
                "                    (" + FavoriteDao.Properties.Status.columnName + " = 0 OR" +
                "                     " + FavoriteDao.Properties.Status.columnName + " = 1)" +
                "         )        F ON R." + RecipeDao.Properties.TranslationId.columnName + " = F." + FavoriteDao.Properties.TranslationId.columnName +
                "        LEFT JOIN        IMAGE THUIMG ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = THUIMG." + ImageDao.Properties.Id.columnName +
                "        LEFT JOIN        IMAGE DETAIL ON R." + RecipeDao.Properties.DetailsImageId.columnName + " = DETAIL." + ImageDao.Properties.Id.columnName +
                "        LEFT JOIN        FACTORY_RECIPE FR ON R." + RecipeDao.Properties.Id.columnName + " = FR." + FactoryRecipeDao.Properties.Id.columnName +
                "        INNER JOIN        (            SELECT " + ServingSizeDao.Properties.RecipeId.columnName + "," +
                "                   " + ServingSizeDao.Properties.Id.columnName + "," +
                "                   " + ServingSizeDao.Properties.Duration.columnName +
                "              FROM SERVING_SIZE" +
                "             WHERE " + ServingSizeDao.Properties.RecipeId.columnName + " IN ( " + placeholders + " )" +
                "         )        SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName +
                " = R." + RecipeDao.Properties.Id.columnName +
                " AND               SS." + ServingSizeDao.Properties.Id.columnName +
                " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName +
                "  WHERE R." + RecipeDao.Properties.Language.columnName + " = ? AND" +
                "         R." + RecipeDao.Properties.Id.columnName + " IN (" + placeholders + ")" +
                "   ORDER BY R." + RecipeDao.Properties.Id.columnName + " DESC ";

        return query;
    }

}
