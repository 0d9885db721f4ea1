/*
 * Deletes DEVICE_SETTING rows by following STEP rows, which reference settings through their
 * device-setting id and recipes through their recipe id. Rows are removed for one recipe, for a
 * set of recipes or, on reset, for every recipe outside FACTORY_RECIPE. The STEP rows must still
 * exist when any of these runs, since the settings are found only through them.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.DeviceSettingDao;
import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.StepDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.FactoryRecipe;

public class DeviceSettingReceiver extends BaseReceiver<FactoryRecipe> {

  public DeviceSettingReceiver() {
    baseDao = daoSession.getDeviceSettingDao();
  }

  public DeviceSettingReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    this.baseDao =daoSession.getDeviceSettingDao();
  }

  @Override
  public void deleteByRecipeId(long recipeId) {
    // The single ? is bound to the recipe id turned into a string.
    final String sql="DELETE FROM DEVICE_SETTING       WHERE " + DeviceSettingDao.Properties.Id.columnName +
        " IN (     SELECT "+StepDao.Properties.DeviceSettingId.columnName +
        "       FROM STEP      WHERE "+StepDao.Properties.RecipeId.columnName+" = ? ) ";
    daoSession.getDatabase().execSQL(sql,new String[]{recipeId+""});
  }

  /**
   * where is spliced into IN (...), so the caller passes a placeholder list such as "?,?,?" along
   * with whereArgs holding the same number of values.
   */
  public void deleteByRecipeIds(String where, String[] whereArgs) {
    final String sql="DELETE FROM DEVICE_SETTING       WHERE " + DeviceSettingDao.Properties.Id.columnName +
        " IN (     SELECT "+StepDao.Properties.DeviceSettingId.columnName +
        "       FROM STEP      WHERE "+StepDao.Properties.RecipeId.columnName+" IN ("+where+")  ) ";
    daoSession.getDatabase().execSQL(sql,whereArgs);
  }

  @Override
  public void reset() {
    // Removes the settings used by steps of every recipe not in FACTORY_RECIPE. If the steps were
    // deleted first, the subquery would match nothing and the settings would remain.
    final String sql= "DELETE FROM DEVICE_SETTING       WHERE " + DeviceSettingDao.Properties.Id.columnName +
        " IN (     SELECT "+StepDao.Properties.DeviceSettingId.columnName +
        "       FROM STEP      WHERE "+StepDao.Properties.RecipeId.columnName+" NOT IN (                SELECT "+
        FactoryRecipeDao.Properties.Id.columnName+"                  FROM FACTORY_RECIPE            ) ) ";
    daoSession.getDatabase().execSQL(sql);
  }
}
