/*
 * Deletes ingredient-group rows with raw SQL, matching each row on its own recipe id column. It
 * can delete for a single recipe, for a list of recipes, or for every recipe whose id is not in
 * FACTORY_RECIPE, which is what reset does.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.IngredientGroupDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.IngredientGroup;

// ingredient_group 表接口
public class IngredientGroupReceiver extends BaseReceiver<IngredientGroup> {

  /**
   * Relies on the daoSession inherited from BaseReceiver being set before this body runs.
   */
  public IngredientGroupReceiver() {
    baseDao = daoSession.getIngredientGroupDao();
  }

  public IngredientGroupReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    baseDao = daoSession.getIngredientGroupDao();
  }

  /**
   * 根据RecipeID，删除Recipe关联的ingredient group 的数据
   */
  @Override
  public void deleteByRecipeId(long recipeId) {
    String sql = "DELETE FROM INGREDIENT_GROUP"
        + "       WHERE " + IngredientGroupDao.Properties.RecipeId.columnName + " = ? ";
    daoSession.getDatabase().execSQL(sql, new String[]{recipeId + ""});
  }

  /**
   * 删除指定多个菜谱关联的Ingredient_group 数据
   */
  public void deleteByRecipeIds(String questionMark, String[] recipeIDS) {
    // questionMark must carry as many ? as recipeIDS has entries, for example "?,?" with {"4",
    // "7"}; it is pasted into the SQL, while the ids are bound.
    String sql = "DELETE FROM INGREDIENT_GROUP"
        + "       WHERE " + IngredientGroupDao.Properties.RecipeId.columnName + " IN (" + questionMark + ") ";
    daoSession.getDatabase().execSQL(sql, recipeIDS);
  }

  /**
   * 删除不属于FACTORY_RECIPE的group 数据
   */
  @Override
  public void reset() {
    // Only factory recipes keep their groups; rows with a NULL recipe id fall outside NOT IN and
    // are kept.
    String sql = "DELETE FROM INGREDIENT_GROUP"
        + "       WHERE " + IngredientGroupDao.Properties.RecipeId.columnName + " NOT IN ( "
        + "    SELECT " + FactoryRecipeDao.Properties.Id.columnName
        + "       FROM FACTORY_RECIPE "
        + ") ";
    daoSession.getDatabase().execSQL(sql);
  }
}
