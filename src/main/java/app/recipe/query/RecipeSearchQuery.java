/*
 * Searches recipes in one language for a keyword, matching either the recipe name or the name of
 * any of its ingredients, and emits the parsed rows with the most recently updated first.
 * subscribe runs the inherited fetchRows and parseRows and emits the results list once before
 * completing. getArgs wraps the keyword in percent signs so each LIKE matches it anywhere in the
 * text, and supplies six values in the order the query's placeholders appear.
 */
package app.recipe.query;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.IngredientAmountDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.device.library.database.dao.SysIngredientTranslationDao;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

public class RecipeSearchQuery extends BaseRecipeQuery {

    /**
     * Placed as is inside the LIKE pattern, so a percent sign or underscore in it acts as a
     * wildcard.
     */
    private final String keyword;
    private final String language;
    private final long userId;

    public RecipeSearchQuery(String language, long userId, String keyword) {

        this.language = language;
        this.userId = userId;
        this.keyword = keyword;
    }

    @Override
    public void subscribe(ObservableEmitter<List<RecyclerRecipeEntity>> emitter) {

        fetchRows();
        parseRows();
        emitter.onNext(results);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {

        // A keyword egg becomes %egg%, matching a name such as Boiled eggs; SQLite's LIKE ignores
        // ASCII case by default, so Egg matches too.
        String keywordPattern = "%" + keyword + "%";
        // Order: user id for favorites, recipe language, pattern for the recipe name, language for
        // the ingredient translation, pattern for the translated ingredient name, and pattern for
        // the ingredient amount's own name.
        return new String[]{userId + "", language, keywordPattern, language, keywordPattern, keywordPattern};
    }

    @Override
    public String buildQuery() {

        // An ingredient matches either through its translation in the same language or through the
        // name stored on the ingredient amount; the LEFT JOIN keeps amounts without a translation,
        // so the second test still applies to them. The SERVING_SIZE subquery is unfiltered, but
        // the INNER JOIN still drops recipes lacking their default serving size row.
        String query = "SELECT " + columns + "," +
                "        SS." + ServingSizeDao.Properties.Duration.columnName + "," +
                "        FR." + FactoryRecipeDao.Properties.Id.columnName + " AS FACTORY_ID," +
                "        THUIMG." + ImageDao.Properties.Portrait.columnName + " AS THUMBNAIL_PORTRAIT," +
                "        THUIMG." + ImageDao.Properties.Landscape.columnName + " AS THUMBNAIL_LANDSCAPE," +
                "        DETAIL." + ImageDao.Properties.Portrait.columnName + " AS DETAILS_IMAGE_PORTRAIT," +
                "        DETAIL." + ImageDao.Properties.Landscape.columnName + " AS DETAILS_IMAGE_LANDSCAPE," +
                "        F." + FavoriteDao.Properties.Id.columnName + " AS FAVORITE_ID" +
                "   FROM RECIPE R" +
                "        LEFT JOIN        FACTORY_RECIPE FR ON R." + RecipeDao.Properties.Id.columnName + " = FR." + FactoryRecipeDao.Properties.Id.columnName +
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
                "        INNER JOIN        (            SELECT " + ServingSizeDao.Properties.RecipeId.columnName + "," +
                "                   " + ServingSizeDao.Properties.Id.columnName + "," +
                "                   " + ServingSizeDao.Properties.Duration.columnName +
                "              FROM SERVING_SIZE" +
                "        )        SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName +
                " = R." + RecipeDao.Properties.Id.columnName +
                " AND               SS." + ServingSizeDao.Properties.Id.columnName +
                " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName +
                "  WHERE R." + RecipeDao.Properties.Language.columnName + " = ? AND" +
                "         (R." + RecipeDao.Properties.Name.columnName + " LIKE ? OR" +
                "          R." + RecipeDao.Properties.Id.columnName + " IN (" +
                "            SELECT IA." + IngredientAmountDao.Properties.RecipeId.columnName +
                "              FROM INGREDIENT_AMOUNT IA" +
                "                   LEFT JOIN" +
                "                   SYS_INGREDIENT_TRANSLATION SIT ON IA." + IngredientAmountDao.Properties.SystemIngredientId.columnName + " = SIT." + SysIngredientTranslationDao.Properties.SysIngredientId.columnName +
                "             WHERE (SIT." + SysIngredientTranslationDao.Properties.Language.columnName + " = ? AND" +
                "                     SIT." + SysIngredientTranslationDao.Properties.Name.columnName + " LIKE ?) OR" +
                "                    IA." + IngredientAmountDao.Properties.Name.columnName + " LIKE ?" +
                "        )" +
                "        )" +
                "   ORDER BY R." + RecipeDao.Properties.LastUpdated.columnName + " DESC ";

        return query;
    }

}
