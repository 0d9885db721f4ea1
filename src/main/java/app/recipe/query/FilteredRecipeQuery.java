/*
 * Builds a SQL query over recipes in one language, narrowed by filter selections held in static
 * fields of AppConstants and ordered by one of three sort orders, and emits the parsed rows.
 * subscribe runs the inherited fetchRows and then parseRows, and passes the inherited results list
 * to the emitter once before completing. buildQuery leaves two placeholders, which getArgs fills
 * in order: the user id for the favorite subquery, then the language. Every filter value is
 * written into the SQL text itself, and only complexity labels are quoted, with their single
 * quotes doubled.
 */
package app.recipe.query;

import android.text.TextUtils;

import app.device.core.config.AppConstants;

import com.velronex.device.entity.RecipeFilterEntity;
import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.IngredientAmountDao;
import com.dalrodor.device.library.database.dao.RecipeCategoryDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.device.library.database.dao.SysIngredientDao;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

/**
 * The filter fields of AppConstants are read each time buildQuery is called, so the SQL reflects
 * the selections at that moment rather than at construction.
 */
public class FilteredRecipeQuery extends BaseRecipeQuery {

    private final String language;
    private final long userId;
    /**
     * Chooses the ORDER BY: 0 is popularity, 1 is creation date and 2 is rating; any other value
     * keeps the popularity order.
     */
    private final int sortOrder;

    public FilteredRecipeQuery(String language, long userId, int sortOrder) {
        this.language = language;
        this.userId = userId;
        this.sortOrder = sortOrder;
    }

    @Override
    public void subscribe(ObservableEmitter<List<RecyclerRecipeEntity>> emitter) {

        // parseRows follows fetchRows, and the results list is emitted only after both, once,
        // before the stream completes.
        fetchRows();
        parseRows();
        emitter.onNext(results);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        // The order matches the two placeholders in buildQuery: the first is the favorite
        // subquery's user id and the second is the recipe language, so a user id of 42 is bound as
        // the string 42.
        return new String[]{userId + "", language};
    }

    @Override
    public String buildQuery() {

        // Popularity, then last update, both descending, is the default and stays in place for
        // sortOrder 0 and for any value other than 1 or 2.
        String byPopularity = " ORDER BY R." + RecipeDao.Properties.Popularity.columnName + " DESC, " +
                "R." + RecipeDao.Properties.LastUpdated.columnName + " DESC ";

        if (sortOrder == 0) {
            byPopularity =
                    " ORDER BY R." + RecipeDao.Properties.Popularity.columnName + " DESC, " +
                            "R." + RecipeDao.Properties.LastUpdated.columnName + " DESC ";
        }

        // Newest created first, with ties broken by higher rating.
        if (sortOrder == 1) {
            byPopularity = " ORDER BY R." + RecipeDao.Properties.CreatedDate.columnName + " DESC, " +
                    "R." + RecipeDao.Properties.Rating.columnName + " DESC ";
        }

        // Highest rating first, with ties broken by most recent update.
        if (sortOrder == 2) {
            byPopularity = " ORDER BY R." + RecipeDao.Properties.Rating.columnName + " DESC, " +
                    "R." + RecipeDao.Properties.LastUpdated.columnName + " DESC ";
        }

        //by category
        String by_Category = "";
        // Category ids become an IN list ending in AND, because it sits inside the EXISTS subquery
        // ahead of the condition linking RECIPE_CATEGORY to the recipe. With categories 3 and 7
        // that WHERE reads category IN (3, 7) AND R.id = RC.recipe; with no categories it keeps
        // only the link condition.
        if (AppConstants.categoryFilters != null && AppConstants.categoryFilters.size() > 0) {
            by_Category = "RC." + RecipeCategoryDao.Properties.CategoryId.columnName + " IN (";
            for (int i = 0; i < AppConstants.categoryFilters.size(); i++) {
                by_Category += AppConstants.categoryFilters.get(i).getCategoryId();
                if (i < AppConstants.categoryFilters.size() - 1) {
                    by_Category += ", ";
                }
            }
            by_Category += ") AND ";
        }

        //by level
        String by_Complexity = "";
        // Complexity labels are matched as string literals: each is trimmed and any single quote
        // doubled, so the label it's easy is written as 'it''s easy'. The leading AND joins the
        // clause after the language condition.
        if (AppConstants.complexityFilters != null && AppConstants.complexityFilters.size() > 0) {
            by_Complexity = " AND R." + RecipeDao.Properties.Complexity.columnName + " IN (";
            for (int i = 0; i < AppConstants.complexityFilters.size(); i++) {
                by_Complexity += "'" + AppConstants.complexityFilters.get(i).getText().trim().replace("'", "''") + "'";
                if (i < AppConstants.complexityFilters.size() - 1) {
                    by_Complexity += ", ";
                }
            }
            by_Complexity += ") ";
        }

        //by time
        String by_Time = "";
        // A time filter needs both bound entries present with non-empty text, yet the numbers
        // written into the SQL come from getCategoryId, not from that text.
        if (AppConstants.minDurationFilter != null && AppConstants.maxDurationFilter != null) {
            if (!TextUtils.isEmpty(AppConstants.minDurationFilter.getText())
                    && !TextUtils.isEmpty(AppConstants.maxDurationFilter.getText())) {

                String max_duration = "";
                // A maximum of 0 or less adds no upper bound, leaving only duration >= min.
                if (AppConstants.maxDurationFilter.getCategoryId() > 0) {
                    max_duration = " AND " + ServingSizeDao.Properties.Duration.columnName + " <= " + AppConstants.maxDurationFilter.getCategoryId() + " ";
                }

                // This WHERE and GROUP BY go inside the SERVING_SIZE subquery, so each recipe
                // keeps all its rows whose duration is in range. With min 10 and max 30 it reads "WHERE
                // duration >= 10 AND duration <= 30 GROUP BY recipeId, id".
                by_Time = " WHERE " + ServingSizeDao.Properties.Duration.columnName + " >= " + AppConstants.minDurationFilter.getCategoryId() + " " + max_duration +
                        "            GROUP BY " + ServingSizeDao.Properties.RecipeId.columnName + ", " + ServingSizeDao.Properties.Id.columnName + " ";
            }
        }

        //by media type
        String by_MediaType = "";
        // When videoOnly is set only media equal to video passes; otherwise media is not checked.
        if (AppConstants.videoOnly) {
            by_MediaType = " AND  R." + RecipeDao.Properties.Media.columnName + " = 'video' ";
        }

        //by min. voting level
        String by_MinVotingLevel = "";
        // Several rating selections collapse to one threshold, the smallest id among them:
        // selecting 4 and 3 gives rating >= 3.
        if (AppConstants.ratingFilters != null && AppConstants.ratingFilters.size() > 0) {
            long minValue = AppConstants.ratingFilters.get(0).getCategoryId();
            for (RecipeFilterEntity item : AppConstants.ratingFilters) {
                if (item.getCategoryId() < minValue) {
                    minValue = item.getCategoryId();
                }
            }
            by_MinVotingLevel = " AND R." + RecipeDao.Properties.Rating.columnName + " >= " + minValue + " ";
        }

        //by ingredients
        String by_Ingredients = "";
        // Keeps a recipe when any of its ingredient amounts links to a system ingredient whose
        // category icon id is among the selected ids; with ids 2 and 5 the inner WHERE ends IN (
        // 2, 5) ). DISTINCT keeps each recipe id once in the subquery result.
        if (AppConstants.ingredientFilters != null && AppConstants.ingredientFilters.size() > 0) {
            by_Ingredients = " AND R." + RecipeDao.Properties.Id.columnName + " IN (  " +
                    "SELECT DISTINCT(IA." + IngredientAmountDao.Properties.RecipeId.columnName + ") FROM INGREDIENT_AMOUNT IA " +
                    " LEFT JOIN SYS_INGREDIENT SI  ON IA." + IngredientAmountDao.Properties.SystemIngredientId.columnName + " = SI." + SysIngredientDao.Properties.Id.columnName +
                    " WHERE SI." + SysIngredientDao.Properties.SysIngredientCategoryIconId.columnName + " IN ( ";
            for (int i = 0; i < AppConstants.ingredientFilters.size(); i++) {
                by_Ingredients += AppConstants.ingredientFilters.get(i).getCategoryId();
                if (i < AppConstants.ingredientFilters.size() - 1) {
                    by_Ingredients += ", ";
                }
            }
            by_Ingredients += ") ) ";
        }

        // The favorite subquery keeps the user's rows of status 0 or 1, as the other queries do. The
        // EXISTS clause requires at least one RECIPE_CATEGORY row for the recipe even when no
        // category filter is set.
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
                "        )        F ON R." + RecipeDao.Properties.TranslationId.columnName + " = F." + FavoriteDao.Properties.TranslationId.columnName +
                "        LEFT JOIN        IMAGE THUIMG ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = THUIMG." + ImageDao.Properties.Id.columnName +
                "        LEFT JOIN        IMAGE DETAIL ON R." + RecipeDao.Properties.DetailsImageId.columnName + " = DETAIL." + ImageDao.Properties.Id.columnName +
                "        LEFT JOIN        FACTORY_RECIPE FR ON R." + RecipeDao.Properties.Id.columnName + " = FR." + FactoryRecipeDao.Properties.Id.columnName +
                "        INNER JOIN        (            SELECT " + ServingSizeDao.Properties.RecipeId.columnName + "," +
                "                   " + ServingSizeDao.Properties.Id.columnName + "," +
                "                   " + ServingSizeDao.Properties.Duration.columnName +
                "              FROM SERVING_SIZE " + by_Time +
                "            ORDER BY " + ServingSizeDao.Properties.RecipeId.columnName + ", " +
                "                     " + ServingSizeDao.Properties.Amount.columnName + " ASC" +
                "        )        SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName +
                " = R." + RecipeDao.Properties.Id.columnName +
                " AND              SS." + ServingSizeDao.Properties.Id.columnName +
                " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName +
                "  WHERE R." + RecipeDao.Properties.Language.columnName + " = ? " + by_Complexity + by_MediaType + by_MinVotingLevel +
                "       AND EXISTS (" +
                "            SELECT RC." + RecipeCategoryDao.Properties.RecipeId.columnName +
                "              FROM RECIPE_CATEGORY RC" +
                "             WHERE " + by_Category +
                " R." + RecipeDao.Properties.Id.columnName + " = RC." + RecipeCategoryDao.Properties.RecipeId.columnName +
                "        ) " + by_Ingredients + byPopularity;

        // SERVING_SIZE is narrowed by by_Time before the INNER JOIN on the recipe's default
        // serving size, so a recipe whose default serving duration is out of range is dropped
        // rather than matched through another serving size.
        return query;
    }

}
