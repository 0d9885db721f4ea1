/*
 * Checks whether any of the given recipe ids has a row in the given language with its default
 * serving size present, emitting one Boolean through a Single. It uses the same joins and id
 * placeholders as the details query but selects only the recipe id, and it runs the SQL itself
 * through the DBManager singleton's database. prepareArgs must run first in subscribe because
 * buildQuery and getArgs read what it fills.
 */
package app.recipe.query;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.library.device.database.DBManager;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

/**
 * Emits true when the database returns a cursor with at least one row, so the result shows
 * whether any of the given recipes matched.
 */
public class RecipeExistenceQuery implements SingleOnSubscribe<Boolean> {

    private final long[] recipeIds;
    private final String language;
    private final long userId;

    /**
     * Null until prepareArgs runs; then it holds the user id, the ids, the language and the ids
     * again.
     */
    private String[] args;

    private String placeholders = "";

    public RecipeExistenceQuery(long[] recipeIds, String language, long userId) {

        this.recipeIds = recipeIds;
        this.language = language;
        this.userId = userId;
    }

    /**
     * With ids {5, 9} and user 42, args becomes [42, 5, 9, language, 5, 9] and placeholders
     * becomes ?,?, matching in order the user, serving size, language and recipe id placeholders
     * of buildQuery.
     */
    private void prepareArgs() {

        int count = recipeIds.length;
        args = new String[1 /*  userId */ + count + 1 + count];
        args[0] = userId + "";
        if (count > 0) for(int i = 0; i < count; i++){
            placeholders = i == 0 ? "?" : placeholders + ",?";
            args[i + 1] = recipeIds[i] + "";
        }
        args[count + 1] = language;
        if (count > 0) for(int i = 0; i < count; i++){
            args[1 + count + 1 + i] = recipeIds[i] + "";
        }

    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) {

        prepareArgs();
        // buildQuery is called only after prepareArgs, so both IN lists get their placeholders and
        // the bound values line up with them.
        Cursor cursor = DBManager.getInstance().getSession().getDatabase().rawQuery(buildQuery(), getArgs());
        boolean isExisting = false;

        // Only the row count of the cursor is read before it is closed.
        if (cursor != null) {
            isExisting = cursor.getCount() > 0;
            cursor.close();
        }
        // A null cursor leaves the result false, so the Single still succeeds rather than failing.
        emitter.onSuccess(isExisting);
    }

    public String[] getArgs() {
        return args;
    }

    public String buildQuery() {

        // Only the language, the id list and the INNER JOIN on the recipe's default serving size
        // decide whether a row comes back; the LEFT JOINs never remove a recipe.
        String query = "SELECT        R." + RecipeDao.Properties.Id.columnName +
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
