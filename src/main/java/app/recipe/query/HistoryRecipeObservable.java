/*
 * Loads one page of a user's cooking history in a given language, newest first, and emits it as a
 * single list of recipe rows. buildQuery produces the SQL with four placeholders, and getArgs
 * supplies their values in the same order. The query joins each history entry to its recipe, the
 * recipe's default serving size, the user's favorite entry, thumbnail and detail images, and a
 * factory recipe row. subscribe runs the inherited fetch and parse steps over the shared results
 * list, then emits it once and completes.
 */
package app.recipe.query;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.HistoryDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

public class HistoryRecipeObservable extends BaseRecipeQuery {

    private final String language;
    private final long userId;
    /**
     * Rows per page; it is also the count bound to the LIMIT clause.
     */
    private final int pageSize;
    /**
     * Page numbers start at 1: page 1 gives row offset 0, and page 0 would give a negative offset.
     */
    private final int pageIndex;

    public HistoryRecipeObservable(String language, long userId, int pageSize, int pageIndex) {
        this.language = language;
        this.userId = userId;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    public void subscribe(ObservableEmitter<List<RecyclerRecipeEntity>> emitter) {
        // The base query has to run before results are processed, because processing reads what
        // the query loaded into results.
        fetchRows();
        parseRows();

        // The whole page goes out as one onNext, so subscribers see one list per subscription
        // rather than one item per row.
        emitter.onNext(results);
        emitter.onComplete();
    }

    // user id, language, row offset, page size
    @Override
    public String[] getArgs() {
        // Offset is (pageIndex - 1) * pageSize, so pageIndex 3 with pageSize 20 skips 40 rows and
        // returns at most rows 41 to 60.
        return new String[]{"" + userId, language, "" + (pageIndex - 1) * pageSize, "" + pageSize};
    }

    @Override
    public String buildQuery() {
        // The INNER JOINs drop any history entry whose recipe row is missing or whose recipe has
        // no serving-size row matching its default serving size id; that serving-size row supplies
        // Duration. The LEFT JOINs keep the row and leave FAVORITE_ID, the image columns or
        // FACTORY_ID null when nothing matches. A favorite counts only if it belongs to the same
        // user as the history entry and has status 0 or 1. History entries with any other status
        // are excluded. The two ? placeholders are the user id and the language, and LIMIT takes
        // offset then count.
        return "SELECT H." + HistoryDao.Properties.Id.columnName + " AS HISTORY_ID,"
                + "        H." + HistoryDao.Properties.UserId.columnName + ","
                + "        H." + HistoryDao.Properties.Time.columnName + ","
                + "        SS." + ServingSizeDao.Properties.Duration.columnName + ", "
                + columns + ","
                + "        F." + FavoriteDao.Properties.Id.columnName + " AS FAVORITE_ID,"
                + "        THUIMG." + ImageDao.Properties.Portrait.columnName + " AS THUMBNAIL_PORTRAIT,"
                + "        THUIMG." + ImageDao.Properties.Landscape.columnName + " AS THUMBNAIL_LANDSCAPE,"
                + "        DETAIL." + ImageDao.Properties.Portrait.columnName + " AS DETAILS_IMAGE_PORTRAIT,"
                + "        DETAIL." + ImageDao.Properties.Landscape.columnName + " AS DETAILS_IMAGE_LANDSCAPE,"
                + "        FR." + FactoryRecipeDao.Properties.Id.columnName + " AS FACTORY_ID"

                + "   FROM HISTORY H"

                + "        INNER JOIN"
                + "        RECIPE R ON H." + HistoryDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName
                + "        LEFT JOIN"
                + "        FAVORITE F ON H." + HistoryDao.Properties.TranslationId.columnName + " = F." + FavoriteDao.Properties.TranslationId.columnName
                + " AND                       F." + FavoriteDao.Properties.UserId.columnName + " = H." + HistoryDao.Properties.UserId.columnName
                + " AND                      (F." + FavoriteDao.Properties.Status.columnName + " = 0 OR                        F." + FavoriteDao.Properties.Status.columnName + " = 1)"
                + "         LEFT JOIN"
                + "        IMAGE THUIMG ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = THUIMG." + ImageDao.Properties.Id.columnName
                + "        LEFT JOIN"
                + "        IMAGE DETAIL ON R." + RecipeDao.Properties.DetailsImageId.columnName + " = DETAIL." + ImageDao.Properties.Id.columnName
                + "        LEFT JOIN"
                + "        FACTORY_RECIPE FR ON R." + RecipeDao.Properties.Id.columnName + " = FR." + FactoryRecipeDao.Properties.Id.columnName
                + "        INNER JOIN"
                + "        ("
                + "            SELECT " + ServingSizeDao.Properties.RecipeId.columnName + ","
                + "                   " + ServingSizeDao.Properties.Id.columnName + ","
                + "                   " + ServingSizeDao.Properties.Duration.columnName
                + "              FROM SERVING_SIZE"
                + "        )"
                + "        SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName
                + " AND               SS." + ServingSizeDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName

                + "  WHERE H." + HistoryDao.Properties.UserId.columnName + " = ?"
                + " AND         (H." + HistoryDao.Properties.Status.columnName + " = 0 OR"
                + "          H." + HistoryDao.Properties.Status.columnName + " = 1)"
                + " AND        R." + RecipeDao.Properties.Language.columnName + " = ?"

                + "  ORDER BY H." + HistoryDao.Properties.Time.columnName + " DESC"
                + "  LIMIT ?, ? ";
    }
}
