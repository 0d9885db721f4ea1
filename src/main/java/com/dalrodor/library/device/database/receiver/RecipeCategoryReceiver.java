/*
 * Removes recipe-to-category links from RECIPE_CATEGORY by one recipe id, by a list of recipe ids,
 * or for every recipe not in FACTORY_RECIPE on reset. Each operation is a single SQL statement run
 * on the session database. The two-argument constructor uses a caller-supplied master and session.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.RecipeCategoryDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.FactoryRecipe;

public class RecipeCategoryReceiver extends BaseReceiver<FactoryRecipe> {


    public RecipeCategoryReceiver() {
        baseDao = daoSession.getRecipeCategoryDao();
    }

    public RecipeCategoryReceiver(DaoMaster daoMaster, DaoSession daoSession) {
        this.daoMaster = daoMaster;
        this.daoSession = daoSession;
        baseDao = daoSession.getRecipeCategoryDao();
    }

    // delete
    @Override
    public void deleteByRecipeId(long recipeId) {
        // Removes every category link of the recipe, however many there are.
        String sqlCommand = "delete from RECIPE_CATEGORY  where " + RecipeCategoryDao.Properties.RecipeId.columnName + " = ? ";
        String[] sqlParams = { ""+ recipeId};
        daoSession.getDatabase().execSQL(sqlCommand,sqlParams);
    }

    /**
     * paramHolders needs one "?" per value, for example "?, ?" with {"4", "8"}.
     */
    public void deleteByRecipeIds(String paramHolders, String[] paramsValue) {
        String sqlCommand = "DELETE FROM RECIPE_CATEGORY       WHERE " + RecipeCategoryDao.Properties.RecipeId.columnName + " IN (" + paramHolders + ") ";
        daoSession.getDatabase().execSQL(sqlCommand, paramsValue);
    }


    // reset
    @Override
    public void reset() {
        // Keeps only links whose recipe id appears in FACTORY_RECIPE, so reset leaves factory
        // recipe categories in place.
        String sqlCommand = "delete from RECIPE_CATEGORY  where " + RecipeCategoryDao.Properties.RecipeId.columnName + "  not in (select " + FactoryRecipeDao.Properties.Id.columnName + " from FACTORY_RECIPE)";
        daoSession.getDatabase().execSQL(sqlCommand);
    }


}
