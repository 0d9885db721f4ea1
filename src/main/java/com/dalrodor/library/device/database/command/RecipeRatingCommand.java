/*
 * Updates the rating and total rating of stored recipes matched by translation id and language.
 * The list update starts one async-session transaction for each rating item; items that are null
 * or lack a translation id are skipped. Each transaction looks up the matching recipes through
 * queryList and writes the new values back through update.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.info.RecipeRatingInfo;
import com.dalrodor.library.device.database.model.Recipe;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class RecipeRatingCommand extends BaseCommand<Recipe> {
    private final RecipeReceiver receiver;
    private final RecipeDao recipeDao;

    public RecipeRatingCommand(RecipeReceiver recipeReceiver) {
        receiver = recipeReceiver;
        recipeDao = receiver.daoSession.getRecipeDao();
    }

    @Override
    public List<Recipe> queryList(WhereCondition cond, WhereCondition... condMore) {
        return recipeDao.queryBuilder().where(cond, condMore).orderAsc().list();
    }

    @Override
    public void update(Recipe entity) {
        recipeDao.update(entity);
    }

    public void update(List<RecipeRatingInfo> recipeRatingInfoList, String language) {
        for (RecipeRatingInfo recipeRatingInfo : recipeRatingInfoList) {
            if (recipeRatingInfo == null || recipeRatingInfo.getTranslationId() == null) {
                continue;
            }
            // Each item gets its own async transaction, so this method can return before the
            // writes finish, and items commit independently of one another.
            receiver.daoSession.startAsyncSession().runInTx(() ->
                    updateRecipeRating(recipeRatingInfo, language));
        }
    }

    protected void updateRecipeRating(RecipeRatingInfo recipeRatingInfo, String language) {
        // Every recipe with this translation id in the given language gets the same values; if
        // none match, nothing is written.
        List<Recipe> recipeList = queryList(RecipeDao.Properties.TranslationId
                .eq(recipeRatingInfo.getTranslationId()), RecipeDao.Properties.Language.eq(language));
        for (Recipe recipe : recipeList) {
            recipe.setRating(recipeRatingInfo.getRating());
            recipe.setTotalRating(recipeRatingInfo.getTotalRating());
            update(recipe);
        }
    }
}
