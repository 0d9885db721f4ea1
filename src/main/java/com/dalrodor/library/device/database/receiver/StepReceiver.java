/*
 * Removes rows from STEP by one recipe id, by a list of recipe ids, or, on reset, for every recipe
 * not in FACTORY_RECIPE. Each delete is one SQL statement run on the session database.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.device.library.database.dao.StepDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.Step;

public class StepReceiver extends BaseReceiver<Step> {

    public StepReceiver() {
        baseDao = daoSession.getStepDao();
    }

    public StepReceiver(DaoMaster daoMaster, DaoSession daoSession) {
        this.daoMaster = daoMaster;
        this.daoSession = daoSession;
        baseDao = daoSession.getStepDao();
    }

    @Override
    public void deleteByRecipeId(long recipeId) {
        // Removes every step of the recipe, with the id bound as text.
        String sqlCommand = "DELETE FROM STEP       WHERE " + ServingSizeDao.Properties.RecipeId.columnName + " = ? ";
        String[] sqlParams = { ""+ recipeId};
        daoSession.getDatabase().execSQL(sqlCommand,sqlParams);
    }
    /**
     * paramHolders needs one "?" per entry of paramsValue, as built by
     * RecipeReceiver.deleteByRecipeIds.
     */
    public void deleteByRecipeIds(String paramHolders, String[] paramsValue) {
        String sqlCommand = "DELETE FROM STEP       WHERE " + ServingSizeDao.Properties.RecipeId.columnName + " IN (" + paramHolders + ") ";
        daoSession.getDatabase().execSQL(sqlCommand, paramsValue);
    }



    // reset
    @Override
    public void reset() {
        // Keeps steps of factory recipes. Parameters are found through steps, so
        // ParameterReceiver's reset finds nothing for the steps already removed here.
        String sqlCommand = "DELETE FROM STEP       WHERE " + StepDao.Properties.RecipeId.columnName + " NOT IN (     SELECT "
                + FactoryRecipeDao.Properties.Id.columnName + "       FROM FACTORY_RECIPE ) ";
        daoSession.getDatabase().execSQL(sqlCommand);
    }




}
