/*
 * Removes rows from PARAMETER, which are linked to recipes only through DEVICE_SETTING and STEP,
 * so every delete finds its rows by joining through those tables. Single-recipe and multi-recipe
 * deletes use the same join and differ only in how the recipe filter is bound. Reset keeps
 * parameters reachable from factory recipes and removes the rest. The two-argument constructor
 * lets a caller supply its own master and session instead of the inherited ones.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.DeviceSettingDao;
import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.ParameterDao;
import com.dalrodor.device.library.database.dao.StepDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.FactoryRecipe;

public class ParameterReceiver extends BaseReceiver<FactoryRecipe> {


    public ParameterReceiver() {
        baseDao = daoSession.getParameterDao();
    }

    public ParameterReceiver(DaoMaster daoMaster, DaoSession daoSession) {
        this.daoMaster = daoMaster;
        this.daoSession = daoSession;
        baseDao = daoSession.getParameterDao();
    }

    // delete
    @Override
    public void deleteByRecipeId(long recipeId) {
        // Joins parameter to device setting by id, then device setting to step by device setting
        // id, and matches the step's recipe id. The STEP and DEVICE_SETTING rows must still exist
        // when this runs, or nothing matches. RecipeReceiver calls this before the step and device
        // setting deletes for that reason.
        String sqlCommand = "DELETE FROM PARAMETER        WHERE " + ParameterDao.Properties.DeviceSettingId.columnName
                + " IN (      SELECT P." + ParameterDao.Properties.DeviceSettingId.columnName
                + "        FROM PARAMETER P             INNER JOIN             DEVICE_SETTING DS ON DS."
                + DeviceSettingDao.Properties.Id.columnName + " = P."
                + ParameterDao.Properties.DeviceSettingId.columnName
                + "             INNER JOIN             STEP S ON S." + StepDao.Properties.DeviceSettingId.columnName
                + " = DS." + DeviceSettingDao.Properties.Id.columnName + "       WHERE S."
                + StepDao.Properties.RecipeId.columnName + " = ?  )  ";
        // The recipe id is bound as a string parameter.
        String[] sqlParams = { ""+ recipeId};
        daoSession.getDatabase().execSQL(sqlCommand,sqlParams);


    }

    /**
     * paramHolders is placed into the SQL as given and must hold one "?" per entry of paramsValue.
     * For example, "?, ?" goes with {"3", "7"}. RecipeReceiver.deleteByRecipeIds builds both
     * arguments this way.
     */
    public void deleteByRecipeIds(String paramHolders, String[] paramsValue) {
        String sqlCommand = "DELETE FROM PARAMETER       WHERE " + ParameterDao.Properties.DeviceSettingId.columnName
                + " IN (     SELECT P." + ParameterDao.Properties.DeviceSettingId.columnName
                + "       FROM PARAMETER P            INNER JOIN            DEVICE_SETTING DS ON DS."
                + DeviceSettingDao.Properties.Id.columnName + " = P."
                + ParameterDao.Properties.DeviceSettingId.columnName + "            INNER JOIN            STEP S ON S."
                + StepDao.Properties.DeviceSettingId.columnName + " = DS." + DeviceSettingDao.Properties.Id.columnName
                + "      WHERE S." + StepDao.Properties.RecipeId.columnName + " IN (" + paramHolders + ")  ) ";

        daoSession.getDatabase().execSQL(sqlCommand, paramsValue);

    }

    // reset
    @Override
    public void reset() {
        // Walks from FACTORY_RECIPE ids to steps of any other recipe, then to their device
        // settings, and deletes the parameters of those settings. A parameter whose device setting
        // is referenced by no step is kept.
        String sqlCommand = "DELETE FROM PARAMETER       WHERE " + ParameterDao.Properties.DeviceSettingId.columnName
                + " IN (     SELECT " + DeviceSettingDao.Properties.Id.columnName
                + "       FROM DEVICE_SETTING      WHERE " + DeviceSettingDao.Properties.Id.columnName
                + " IN (                SELECT " + StepDao.Properties.DeviceSettingId.columnName
                + "                  FROM STEP                 WHERE " + StepDao.Properties.RecipeId.columnName
                + " NOT IN (                           SELECT " + FactoryRecipeDao.Properties.Id.columnName
                + "                             FROM FACTORY_RECIPE                       )            ) ) ";
        // No bind arguments are needed because the statement has no placeholders.
        daoSession.getDatabase().execSQL(sqlCommand);
    }


}
