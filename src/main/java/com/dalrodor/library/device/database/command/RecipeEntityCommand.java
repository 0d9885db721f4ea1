/*
 * Turns stored recipes into entity objects by delegating basic delete, insert and single-row
 * lookup to a RecipeReceiver, and by running three hand-written SQLite joins whose rows are mapped
 * field by field into RecyclerRecipeEntity objects. All three joins share one shape: the RECIPE
 * row plus the user's favorite id, the factory recipe id, the portrait and landscape paths of two
 * images, and the duration of the recipe's default serving size. They differ only in their filter:
 * one recipe by id, a keyword match on name or ingredients, or a category with a chosen sort order
 * and at most six rows. Each query binds its values from a positional string array, so the array
 * order must follow the order of the ? marks in its SQL.
 */
package com.dalrodor.library.device.database.command;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.HistoryDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.IngredientAmountDao;
import com.dalrodor.device.library.database.dao.RecipeCategoryDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.device.library.database.dao.SysIngredientTranslationDao;
import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.ImageEntity;
import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.model.Recipe;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Command for RecipeEntity that converts between the entity and the Recipe model for plain
 * operations and builds RecyclerRecipeEntity rows directly from SQL for the richer reads.
 */
public class RecipeEntityCommand extends BaseCommand<RecipeEntity> {
    /**
     * Aliases for the joined columns. Both image joins read the same Portrait and Landscape
     * columns, and R.* already brings an Id column, so without distinct aliases getColumnIndex by
     * name could not tell THUIMG, DETAIL, F and FR values apart.
     */
    private static final String COLUMN_THUMBNAIL_PORTRAIT = "THUMBNAIL_PORTRAIT";
    private static final String COLUMN_THUMBNAIL_LANDSCAPE = "THUMBNAIL_LANDSCAPE";
    private static final String COLUMN_DETAILS_IMAGE_PORTRAIT = "DETAILS_IMAGE_PORTRAIT";
    private static final String COLUMN_DETAILS_IMAGE_LANDSCAPE = "DETAILS_IMAGE_LANDSCAPE";
    /**
     * Alias for F's Id. It stays NULL in a row when the user has no matching favorite, because F
     * is reached through a LEFT JOIN.
     */
    private static final String COLUMN_FAVORITE_ID = "FAVORITE_ID";
    /**
     * Alias for FR's Id. It is NULL when no FACTORY_RECIPE row shares the recipe's id.
     */
    private static final String COLUMN_FACTORY_ID = "FACTORY_ID";

    /**
     * Target of the delete, insert and query calls. queryRecipeById and queryRecipesByKeyword also
     * take its daoSession to run raw SQL.
     */
    private final RecipeReceiver receiver;

    public RecipeEntityCommand(RecipeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void delete(Long id) {
        // Passes the id straight through; this class adds no checks of its own.
        receiver.delete(id);
    }

    @Override
    public void delete(WhereCondition cond, WhereCondition... condMore) {
        // Hands the greenDAO conditions to the receiver unchanged, so their meaning depends
        // entirely on the receiver.
        receiver.delete(cond, condMore);
    }

    @Override
    public long insert(RecipeEntity entity) {
        // A null entity is rejected here with -1 before toModel could be called on it, so callers
        // must treat -1 as "nothing inserted".
        if (entity == null) {
            return -1;
        }
        // Converts the entity to the Recipe model first, because the receiver works on models, and
        // returns whatever the receiver's insert returns.
        return receiver.insert(entity.toModel());
    }

    @Override
    public RecipeEntity query(long id) {
        // Reads the model through the receiver and wraps the result in a new RecipeEntity with no
        // null check, so how a missing id behaves depends on the receiver and the RecipeEntity
        // constructor.
        Recipe recipe = receiver.query(id);
        return new RecipeEntity(recipe);
    }

    /**
     * Loads one recipe in the given language for the given user and returns null when no row
     * matches, including when it has no serving size matching its default.
     */
    public RecyclerRecipeEntity queryRecipeById(String language, long userId, long recipeId) {
        // The favorite subquery is filtered by user only and joined on TranslationId. If a user
        // has several favorite rows for that translation, the join yields several rows, and only
        // the first is read below. The INNER JOIN on SERVING_SIZE needs a serving size whose
        // RecipeId is this recipe and whose Id equals DefaultServingSizeId, otherwise the recipe
        // is dropped.
        final String SQL_QUERY_RECIPE = "SELECT R.*, " +
                "       SS." + ServingSizeDao.Properties.Duration.columnName + ", " +
                "       FR." + FactoryRecipeDao.Properties.Id.columnName + " AS " + COLUMN_FACTORY_ID + ", " +
                "       THUIMG." + ImageDao.Properties.Portrait.columnName + " AS " + COLUMN_THUMBNAIL_PORTRAIT + ", " +
                "       THUIMG." + ImageDao.Properties.Landscape.columnName + " AS " + COLUMN_THUMBNAIL_LANDSCAPE + ", " +
                "       DETAIL." + ImageDao.Properties.Portrait.columnName + " AS " + COLUMN_DETAILS_IMAGE_PORTRAIT + ", " +
                "       DETAIL." + ImageDao.Properties.Landscape.columnName + " AS " + COLUMN_DETAILS_IMAGE_LANDSCAPE + ", " +
                "       F." + FavoriteDao.Properties.Id.columnName + " AS " + COLUMN_FAVORITE_ID + "  " +
                " FROM RECIPE R " +
                "       LEFT JOIN " +
                "       ( " +
                "           SELECT " + FavoriteDao.Properties.Id.columnName + ", " +
                "                  " + FavoriteDao.Properties.TranslationId.columnName +
                "             FROM FAVORITE " +
                "            WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? " +
                "       ) " +
                "       F ON R." + RecipeDao.Properties.TranslationId.columnName + " = F." + FavoriteDao.Properties.TranslationId.columnName +
                "       LEFT JOIN " +
                "       IMAGE THUIMG ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = THUIMG." + ImageDao.Properties.Id.columnName +
                "       LEFT JOIN " +
                "       IMAGE DETAIL ON R." + RecipeDao.Properties.DetailsImageId.columnName + " = DETAIL." + ImageDao.Properties.Id.columnName +
                "       LEFT JOIN " +
                "       FACTORY_RECIPE FR ON R." + RecipeDao.Properties.Id.columnName + " = FR." + FactoryRecipeDao.Properties.Id.columnName +
                "       INNER JOIN " +
                "       ( " +
                "           SELECT " + ServingSizeDao.Properties.RecipeId.columnName + ", " +
                "                  " + ServingSizeDao.Properties.Id.columnName + ", " +
                "                  " + ServingSizeDao.Properties.Duration.columnName +
                "             FROM SERVING_SIZE " +
                "            WHERE " + ServingSizeDao.Properties.RecipeId.columnName + " = ? " +
                "       ) " +
                "       SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName +
                " AND " +
                "              SS." + ServingSizeDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName +
                "  WHERE R." + RecipeDao.Properties.Language.columnName + " = ? " +
                " AND        R." + RecipeDao.Properties.Id.columnName + " = ? ";

        // The recipe id is bound twice, once inside the serving-size subquery and once in the
        // outer WHERE, so it is converted to a string only once.
        String id = String.valueOf(recipeId);
        // The order matches the ? marks as they appear: user id (favorite subquery), recipe id
        // (serving-size subquery), language, recipe id. For user 7, recipe 42 and "en" the array
        // is {"7", "42", "en", "42"}.
        String[] parameter = {String.valueOf(userId), id, language, id};

        // Runs on the receiver's session database rather than a greenDAO query, because the
        // aliased joined columns do not fit a single entity DAO.
        Cursor cursor = receiver.daoSession.getDatabase().rawQuery(SQL_QUERY_RECIPE, parameter);
        // Only the first row is mapped; a null or empty cursor skips straight to returning null.
        if (cursor != null && cursor.moveToFirst()) {
            RecyclerRecipeEntity entity = new RecyclerRecipeEntity();
            // Each field is looked up by its column name rather than by position, so the mapping
            // holds even if the column order of R.* changes.
            entity.setId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.Id.columnName)));
            entity.setTranslationId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.TranslationId.columnName)));
            entity.setLanguage(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Language.columnName)));
            entity.setName(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Name.columnName)));
            entity.setLastUpdated(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.LastUpdated.columnName)));
            entity.setCreatedDate(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.CreatedDate.columnName)));
            entity.setDescription(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Description.columnName)));
            entity.setComplexity(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Complexity.columnName)));
            entity.setRating(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Rating.columnName)));
            entity.setTotalRating(cursor.getInt(cursor.getColumnIndex(RecipeDao.Properties.TotalRating.columnName)));
            entity.setDefaultServingSizeId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.DefaultServingSizeId.columnName)));
            entity.setUrl(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Url.columnName)));
            entity.setMedia(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Media.columnName)));
            entity.setMediaArchiveUrl(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.MediaArchiveUrl.columnName)));
            entity.setMediaArchiveMd5(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.MediaArchiveMd5.columnName)));
            // Comes from a LEFT JOIN, so the column can be NULL when the recipe is not a favorite
            // of this user.
            entity.setFavoriteId(cursor.getLong(cursor.getColumnIndex(COLUMN_FAVORITE_ID)));
            entity.setDownloaded(cursor.getInt(cursor.getColumnIndex(RecipeDao.Properties.Downloaded.columnName)));
            entity.setFactoryId(cursor.getLong(cursor.getColumnIndex(COLUMN_FACTORY_ID)));
            // Duration is read from the joined default serving size, not from the RECIPE row.
            entity.setDuration(cursor.getInt(cursor.getColumnIndex(ServingSizeDao.Properties.Duration.columnName)));
            // Both image objects are always created, even when the LEFT JOIN found no image and
            // their paths are NULL.
            ImageEntity thumbnail = new ImageEntity();
            thumbnail.setPortrait(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL_PORTRAIT)));
            thumbnail.setLandscape(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL_LANDSCAPE)));
            entity.setThumbnail(thumbnail);
            ImageEntity detailsImage = new ImageEntity();
            detailsImage.setPortrait(cursor.getString(cursor.getColumnIndex(COLUMN_DETAILS_IMAGE_PORTRAIT)));
            detailsImage.setLandscape(cursor.getString(cursor.getColumnIndex(COLUMN_DETAILS_IMAGE_LANDSCAPE)));
            entity.setDetailsImage(detailsImage);
            // The cursor is closed only on this path, before the filled entity is returned.
            cursor.close();
            return entity;
        }
        return null;
    }

    /**
     * Returns recipes in the given language whose name or any ingredient name contains the
     * keyword, newest LastUpdated first. The result is an empty list when nothing matches or the
     * cursor is null.
     */
    public List<RecyclerRecipeEntity> queryRecipesByKeyword(long userId, String language, String keyword) {
        // Unlike queryRecipeById, favorites here count only when their Status is 0 or 1, and the
        // serving-size subquery is unfiltered. A recipe matches on its own name or when its id is
        // in the ingredient subquery. That subquery accepts an amount whose system ingredient has
        // a translation in the language with a matching name, or whose own Name matches. The LEFT
        // JOIN to SYS_INGREDIENT_TRANSLATION lets amounts with no system ingredient still match by
        // their own name.
        final String SQL_QUERY_RECIPES = "SELECT R.*, " +
                "       SS." + ServingSizeDao.Properties.Duration.columnName + ", " +
                "       FR." + FactoryRecipeDao.Properties.Id.columnName + " AS " + COLUMN_FACTORY_ID + ", " +
                "       THUIMG." + ImageDao.Properties.Portrait.columnName + " AS " + COLUMN_THUMBNAIL_PORTRAIT + ", " +
                "       THUIMG." + ImageDao.Properties.Landscape.columnName + " AS " + COLUMN_THUMBNAIL_LANDSCAPE + ", " +
                "       DETAIL." + ImageDao.Properties.Portrait.columnName + " AS " + COLUMN_DETAILS_IMAGE_PORTRAIT + ", " +
                "       DETAIL." + ImageDao.Properties.Landscape.columnName + " AS " + COLUMN_DETAILS_IMAGE_LANDSCAPE + ", " +
                "       F." + FavoriteDao.Properties.Id.columnName + " AS " + COLUMN_FAVORITE_ID + "  " +
                " FROM RECIPE R " +
                "       LEFT JOIN " +
                "       FACTORY_RECIPE FR ON R." + RecipeDao.Properties.Id.columnName + " = FR." + FactoryRecipeDao.Properties.Id.columnName +
                "       LEFT JOIN " +
                "       ( " +
                "           SELECT " + FavoriteDao.Properties.Id.columnName + ", " +
                "                  " + FavoriteDao.Properties.TranslationId.columnName +
                "             FROM FAVORITE " +
                "            WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? AND " +
                "                   (" + FavoriteDao.Properties.Status.columnName + " = 0" +
                " OR " +
                "                    " + FavoriteDao.Properties.Status.columnName + " = 1)" +
                "        )" +
                "        F ON R." + RecipeDao.Properties.TranslationId.columnName + " = F." + FavoriteDao.Properties.TranslationId.columnName +
                "        LEFT JOIN " +
                "       IMAGE THUIMG ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = THUIMG." + ImageDao.Properties.Id.columnName +
                "       LEFT JOIN " +
                "       IMAGE DETAIL ON R." + RecipeDao.Properties.DetailsImageId.columnName + " = DETAIL." + ImageDao.Properties.Id.columnName +
                "       INNER JOIN " +
                "       ( " +
                "           SELECT " + ServingSizeDao.Properties.RecipeId.columnName + ", " +
                "                  " + ServingSizeDao.Properties.Id.columnName + ", " +
                "                  " + ServingSizeDao.Properties.Duration.columnName +
                "             FROM SERVING_SIZE" +
                "       ) " +
                "       SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName +
                " AND " +
                "              SS." + ServingSizeDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName +
                "  WHERE R." + RecipeDao.Properties.Language.columnName + " = ? " +
                " AND         (R." + RecipeDao.Properties.Name.columnName + " LIKE ? OR " +
                "          R." + RecipeDao.Properties.Id.columnName + " IN (" +
                "            SELECT IA." + IngredientAmountDao.Properties.RecipeId.columnName +
                "              FROM INGREDIENT_AMOUNT IA " +
                "                  LEFT JOIN " +
                "                  SYS_INGREDIENT_TRANSLATION SIT ON IA." + IngredientAmountDao.Properties.SystemIngredientId.columnName + " = " +
                "SIT." + SysIngredientTranslationDao.Properties.SysIngredientId.columnName +
                "             WHERE (SIT." + SysIngredientTranslationDao.Properties.Language.columnName + " = ? AND " +
                "                     SIT." + SysIngredientTranslationDao.Properties.Name.columnName + " LIKE ?) OR " +
                "                    IA." + IngredientAmountDao.Properties.Name.columnName + " LIKE ? " +
                "             GROUP BY IA." + IngredientAmountDao.Properties.RecipeId.columnName +
                "        )" +
                "        )  ORDER BY R." + RecipeDao.Properties.LastUpdated.columnName + " DESC ";

        // Six values, in the order of the ? marks: user id, recipe language, name pattern,
        // ingredient translation language, translated name pattern, amount name pattern. For
        // keyword "egg" each pattern is "%egg%", a substring match. A % or _ inside the keyword
        // also acts as a wildcard, and a null keyword becomes "%null%" through string
        // concatenation.
        String[] parameter = {String.valueOf(userId), language, "%" + keyword + "%", language, "%" + keyword + "%", "%" + keyword + "%"};
        Cursor cursor = receiver.daoSession.getDatabase().rawQuery(SQL_QUERY_RECIPES, parameter);

        // The list is created before the null check so callers always get a list, never null.
        List<RecyclerRecipeEntity> entities = new ArrayList<>();
        if (cursor == null) {
            return entities;
        }
        // moveToNext starts from before the first row, so every row is mapped, in the order set by
        // ORDER BY.
        while (cursor.moveToNext()) {
            RecyclerRecipeEntity entity = new RecyclerRecipeEntity();
            entity.setId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.Id.columnName)));
            entity.setTranslationId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.TranslationId.columnName)));
            entity.setLanguage(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Language.columnName)));
            entity.setName(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Name.columnName)));
            entity.setLastUpdated(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.LastUpdated.columnName)));
            entity.setCreatedDate(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.CreatedDate.columnName)));
            entity.setDescription(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Description.columnName)));
            entity.setComplexity(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Complexity.columnName)));
            entity.setRating(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Rating.columnName)));
            entity.setTotalRating(cursor.getInt(cursor.getColumnIndex(RecipeDao.Properties.TotalRating.columnName)));
            entity.setDefaultServingSizeId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.DefaultServingSizeId.columnName)));
            entity.setUrl(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Url.columnName)));
            entity.setMedia(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Media.columnName)));
            entity.setMediaArchiveUrl(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.MediaArchiveUrl.columnName)));
            entity.setMediaArchiveMd5(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.MediaArchiveMd5.columnName)));
            entity.setFavoriteId(cursor.getLong(cursor.getColumnIndex(COLUMN_FAVORITE_ID)));
            entity.setFactoryId(cursor.getLong(cursor.getColumnIndex(COLUMN_FACTORY_ID)));
            entity.setDownloaded(cursor.getInt(cursor.getColumnIndex(RecipeDao.Properties.Downloaded.columnName)));
            entity.setDuration(cursor.getInt(cursor.getColumnIndex(ServingSizeDao.Properties.Duration.columnName)));
            // getColumnIndex returns -1 when the result has no column with the History Time name.
            // The SQL selects no such column itself, so the history time is set only if R.*
            // happens to carry one; otherwise it stays at the entity's default.
            int historyDateIndex = cursor.getColumnIndex(HistoryDao.Properties.Time.columnName);
            if (historyDateIndex >= 0) {
                entity.setHistoryTime(cursor.getLong(historyDateIndex));
            }

            ImageEntity thumbnail = new ImageEntity();
            thumbnail.setPortrait(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL_PORTRAIT)));
            thumbnail.setLandscape(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL_LANDSCAPE)));
            entity.setThumbnail(thumbnail);

            ImageEntity detailsImage = new ImageEntity();
            detailsImage.setPortrait(cursor.getString(cursor.getColumnIndex(COLUMN_DETAILS_IMAGE_PORTRAIT)));
            detailsImage.setLandscape(cursor.getString(cursor.getColumnIndex(COLUMN_DETAILS_IMAGE_LANDSCAPE)));
            entity.setDetailsImage(detailsImage);
            entities.add(entity);
        }
        // Closed after the loop, once every row has been copied into the list.
        cursor.close();
        return entities;
    }

    /**
     * Returns at most six recipes in the given language that belong to categoryId, each with the
     * user's favorite id, sorted as chosen by type.
     */
    public List<RecyclerRecipeEntity> queryRecipesByType(long userId, String language, int type, long categoryId) {
        // The default order, Popularity then LastUpdated, also covers any type other than 0, 1 or
        // 2.
        String orderSql = " ORDER BY " + RecipeDao.Properties.Popularity.columnName + " DESC," +
                RecipeDao.Properties.LastUpdated.columnName + " DESC ";

        // Type 0 repeats the default order explicitly.
        if (type == 0)
            orderSql = " ORDER BY " + RecipeDao.Properties.Popularity.columnName + " DESC," +
                    RecipeDao.Properties.LastUpdated.columnName + " DESC ";
        // Type 1 puts the most recently updated first, with Rating breaking ties.
        if (type == 1)
            orderSql = " ORDER BY " + RecipeDao.Properties.LastUpdated.columnName + " DESC," +
                    RecipeDao.Properties.Rating.columnName + " DESC ";
        // Type 2 puts the highest Rating first, with LastUpdated breaking ties.
        if (type == 2)
            orderSql = " ORDER BY " + RecipeDao.Properties.Rating.columnName + " DESC," +
                    RecipeDao.Properties.LastUpdated.columnName + " DESC ";


        // The category filter is an EXISTS on RECIPE_CATEGORY rather than a join, so a recipe is
        // kept once even if it has several rows for that category. The favorite subquery is
        // filtered by user only, as in queryRecipeById. LIMIT 6 is applied after orderSql, so the
        // six are the top six of the chosen order.
        final String SQL_QUERY_RECIPE = "SELECT R.*, " +
                "       SS." + ServingSizeDao.Properties.Duration.columnName + ", " +
                "       FR." + FactoryRecipeDao.Properties.Id.columnName + " AS " + COLUMN_FACTORY_ID + ", " +
                "       THUIMG." + ImageDao.Properties.Portrait.columnName + " AS " + COLUMN_THUMBNAIL_PORTRAIT + ", " +
                "       THUIMG." + ImageDao.Properties.Landscape.columnName + " AS " + COLUMN_THUMBNAIL_LANDSCAPE + ", " +
                "       DETAIL." + ImageDao.Properties.Portrait.columnName + " AS " + COLUMN_DETAILS_IMAGE_PORTRAIT + ", " +
                "       DETAIL." + ImageDao.Properties.Landscape.columnName + " AS " + COLUMN_DETAILS_IMAGE_LANDSCAPE + ", " +
                "       F." + FavoriteDao.Properties.Id.columnName + " AS " + COLUMN_FAVORITE_ID + "  " +
                " FROM RECIPE R " +
                "       LEFT JOIN " +
                "       ( " +
                "           SELECT " + FavoriteDao.Properties.Id.columnName + ", " +
                "                  " + FavoriteDao.Properties.TranslationId.columnName +
                "             FROM FAVORITE " +
                "            WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? " +
                "       ) " +
                "       F ON R." + RecipeDao.Properties.TranslationId.columnName + " = F." + FavoriteDao.Properties.TranslationId.columnName +
                "       LEFT JOIN " +
                "       IMAGE THUIMG ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = THUIMG." + ImageDao.Properties.Id.columnName +
                "       LEFT JOIN " +
                "       IMAGE DETAIL ON R." + RecipeDao.Properties.DetailsImageId.columnName + " = DETAIL." + ImageDao.Properties.Id.columnName +
                "       LEFT JOIN " +
                "       FACTORY_RECIPE FR ON R." + RecipeDao.Properties.Id.columnName + " = FR." + FactoryRecipeDao.Properties.Id.columnName +
                "       INNER JOIN " +
                "       ( " +
                "           SELECT " + ServingSizeDao.Properties.RecipeId.columnName + ", " +
                "                  " + ServingSizeDao.Properties.Id.columnName + ", " +
                "                  " + ServingSizeDao.Properties.Duration.columnName +
                "             FROM SERVING_SIZE" +
                "       ) " +
                "       SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName +
                " AND " +
                "              SS." + ServingSizeDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName +
                "  WHERE R." + RecipeDao.Properties.Language.columnName + " = ? " +
                " AND         EXISTS (" +
                "            SELECT RC." + RecipeCategoryDao.Properties.RecipeId.columnName +
                "              FROM RECIPE_CATEGORY RC " +
                "             WHERE RC." + RecipeCategoryDao.Properties.CategoryId.columnName + " = ? AND " +
                "                   R." + RecipeDao.Properties.Id.columnName + " = RC." + RecipeCategoryDao.Properties.RecipeId.columnName +
                "       ) " +
                orderSql + " LIMIT 6 ";

        // The order is user id (favorite subquery), language, then category id (EXISTS). For user
        // 7, "en" and category 3 the array is {"7", "en", "3"}.
        final String[] PARAMS = {String.valueOf(userId), language, String.valueOf(categoryId)};
        // Unlike the other two queries, this one takes its database from the DBManager singleton's
        // session, not from the receiver's daoSession.
        Cursor cursor = DBManager.getInstance().getSession().getDatabase().rawQuery(SQL_QUERY_RECIPE, PARAMS);
        ArrayList<RecyclerRecipeEntity> entities = new ArrayList<>();
        // The mapping matches queryRecipesByKeyword field for field, including the optional
        // history time below.
        while (cursor.moveToNext()) {
            RecyclerRecipeEntity entity = new RecyclerRecipeEntity();
            entity.setId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.Id.columnName)));
            entity.setTranslationId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.TranslationId.columnName)));
            entity.setLanguage(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Language.columnName)));
            entity.setName(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Name.columnName)));
            entity.setLastUpdated(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.LastUpdated.columnName)));
            entity.setCreatedDate(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.CreatedDate.columnName)));
            entity.setDescription(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Description.columnName)));
            entity.setComplexity(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Complexity.columnName)));
            entity.setRating(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Rating.columnName)));
            entity.setTotalRating(cursor.getInt(cursor.getColumnIndex(RecipeDao.Properties.TotalRating.columnName)));
            entity.setDefaultServingSizeId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.DefaultServingSizeId.columnName)));
            entity.setUrl(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Url.columnName)));
            entity.setMedia(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Media.columnName)));
            entity.setMediaArchiveUrl(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.MediaArchiveUrl.columnName)));
            entity.setMediaArchiveMd5(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.MediaArchiveMd5.columnName)));
            entity.setFavoriteId(cursor.getLong(cursor.getColumnIndex(COLUMN_FAVORITE_ID)));
            entity.setFactoryId(cursor.getLong(cursor.getColumnIndex(COLUMN_FACTORY_ID)));
            entity.setDownloaded(cursor.getInt(cursor.getColumnIndex(RecipeDao.Properties.Downloaded.columnName)));
            entity.setDuration(cursor.getInt(cursor.getColumnIndex(ServingSizeDao.Properties.Duration.columnName)));
            // As in queryRecipesByKeyword, the history time is read only when a column of that
            // name is present in the result.
            int historyDateIndex = cursor.getColumnIndex(HistoryDao.Properties.Time.columnName);
            if (historyDateIndex >= 0) {
                entity.setHistoryTime(cursor.getLong(historyDateIndex));
            }

            ImageEntity thumbnail = new ImageEntity();
            thumbnail.setPortrait(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL_PORTRAIT)));
            thumbnail.setLandscape(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL_LANDSCAPE)));
            entity.setThumbnail(thumbnail);

            ImageEntity detailsImage = new ImageEntity();
            detailsImage.setPortrait(cursor.getString(cursor.getColumnIndex(COLUMN_DETAILS_IMAGE_PORTRAIT)));
            detailsImage.setLandscape(cursor.getString(cursor.getColumnIndex(COLUMN_DETAILS_IMAGE_LANDSCAPE)));
            entity.setDetailsImage(detailsImage);
            entities.add(entity);
        }
        // The cursor is closed once every row is copied; the list is returned even when no row
        // matched.
        cursor.close();
        return entities;
    }
}
