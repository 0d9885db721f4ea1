/*
 * Loads one recipe together with its default serving size duration, images, factory link and the
 * given user's favorite id, and delivers it as a Single. subscribe calls runQuery, which executes
 * getSql with getArgs and passes each row to readRow. readRow builds the entity into the recipe
 * field. subscribe then succeeds with that entity, or fails when no row came back.
 */
package app.recipe.query;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.library.device.database.entity.ImageEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

public class RecipeDetailQuery extends RawCursorQuery<RecyclerRecipeEntity> {

    private final long userId;
    private final long recipeId;
    /**
     * Set only by readRow; it stays null when the query returns no rows, which subscribe treats as
     * an error.
     */
    private RecyclerRecipeEntity recipe;

    public RecipeDetailQuery(long userId, long recipeId) {
        this.userId = userId;
        this.recipeId = recipeId;
    }

    @Override
    public void readRow(Cursor cursor) {
        // A fresh entity is made for every row, so if the joins produce more than one row, the
        // last row read is the one emitted.
        this.recipe = new RecyclerRecipeEntity();
        recipe.setId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.Id.columnName)));
        recipe.setTranslationId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.TranslationId.columnName)));
        recipe.setLanguage(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Language.columnName)));
        recipe.setName(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Name.columnName)));
        recipe.setLastUpdated(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.LastUpdated.columnName)));
        recipe.setCreatedDate(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.CreatedDate.columnName)));
        recipe.setDescription(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Description.columnName)));
        recipe.setComplexity(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Complexity.columnName)));
        recipe.setRating(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Rating.columnName)));
        recipe.setTotalRating(cursor.getInt(cursor.getColumnIndex(RecipeDao.Properties.TotalRating.columnName)));
        recipe.setDefaultServingSizeId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.DefaultServingSizeId.columnName)));
        recipe.setUrl(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Url.columnName)));
        recipe.setMedia(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Media.columnName)));
        recipe.setMediaArchiveUrl(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.MediaArchiveUrl.columnName)));
        recipe.setMediaArchiveMd5(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.MediaArchiveMd5.columnName)));
        // These alias strings must match the AS names in getSql; getColumnIndex returns -1 for a
        // name that is absent from the result set.
        recipe.setFavoriteId(cursor.getLong(cursor.getColumnIndex("FAVORITE_ID")));
        recipe.setFactoryId(cursor.getLong(cursor.getColumnIndex("FACTORY_ID")));
        recipe.setDownloaded(cursor.getInt(cursor.getColumnIndex(RecipeDao.Properties.Downloaded.columnName)));
        // Duration comes from the joined SERVING_SIZE row for the recipe's default serving size,
        // not from the recipe table.
        recipe.setDuration(cursor.getInt(cursor.getColumnIndex(ServingSizeDao.Properties.Duration.columnName)));

        // Both images are built even when a LEFT JOIN finds no image row; their fields are then
        // read from NULL columns.
        ImageEntity thumbImage = new ImageEntity();
        thumbImage.setPortrait(cursor.getString(cursor.getColumnIndex("THUMBNAIL_PORTRAIT")));
        thumbImage.setLandscape(cursor.getString(cursor.getColumnIndex("THUMBNAIL_LANDSCAPE")));
        recipe.setThumbnail(thumbImage);

        ImageEntity detailsImage = new ImageEntity();
        detailsImage.setPortrait(cursor.getString(cursor.getColumnIndex("DETAILS_IMAGE_PORTRAIT")));
        detailsImage.setLandscape(cursor.getString(cursor.getColumnIndex("DETAILS_IMAGE_LANDSCAPE")));

        recipe.setDetailsImage(detailsImage);
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.SingleEmitter<RecyclerRecipeEntity> emitter) {
        runQuery();
        if (recipe == null) {
            // A missing recipe ends up here, and so does a recipe with no serving size row
            // matching its default id, because the INNER JOIN then yields no row.
            emitter.onError(new Throwable(""));
        } else {
            emitter.onSuccess(recipe);
        }
    }

    @Override
    public String[] getArgs() {
        // Values fill the ? marks in text order: userId for the favorite subquery, recipeId for
        // the serving-size subquery, and recipeId again for the final WHERE. The ids are bound as
        // decimal text.
        return new String[] {userId + "", recipeId + "", recipeId + ""};
    }

    @Override
    public String getSql() {
        // The favorite subquery keeps only this user's entries with status 0 or 1 and joins on
        // translation id rather than recipe id. With no match, the LEFT JOIN leaves FAVORITE_ID
        // NULL. The image and factory joins are also LEFT joins. The serving-size join is INNER
        // and limited to this recipe's rows, matched against the default serving size id.
        return  "SELECT R.*,"
                + "        SS." + ServingSizeDao.Properties.Duration.columnName + ","
                + "        FR." + FactoryRecipeDao.Properties.Id.columnName + " AS FACTORY_ID,"
                + "        THUIMG." + ImageDao.Properties.Portrait.columnName + " AS THUMBNAIL_PORTRAIT,"
                + "        THUIMG." + ImageDao.Properties.Landscape.columnName + " AS THUMBNAIL_LANDSCAPE,"
                + "        DETAIL." + ImageDao.Properties.Portrait.columnName + " AS DETAILS_IMAGE_PORTRAIT,"
                + "        DETAIL." + ImageDao.Properties.Landscape.columnName + " AS DETAILS_IMAGE_LANDSCAPE,"
                + "        F." + FavoriteDao.Properties.Id.columnName + " AS FAVORITE_ID"
                + "   FROM RECIPE R"
                + "        LEFT JOIN"
                + "        (            SELECT " + FavoriteDao.Properties.Id.columnName + ","
                + "                   " + FavoriteDao.Properties.TranslationId.columnName
                + "              FROM FAVORITE"
                + "             WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? AND"
                + "                    (" + FavoriteDao.Properties.Status.columnName + " = 0 OR"
                + "                     " + FavoriteDao.Properties.Status.columnName + " = 1)"
                + "         )"
                + "        F ON R." + RecipeDao.Properties.TranslationId.columnName + " = F." + FavoriteDao.Properties.TranslationId.columnName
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
                + "             WHERE " + ServingSizeDao.Properties.RecipeId.columnName + " = ?"
                + "        )"
                + "        SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName + " AND"
                + "               SS." + ServingSizeDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName
                + "  WHERE R." + RecipeDao.Properties.Id.columnName + " = ? ";
    }
}
