/*
 * Deletes ingredient-amount rows with raw SQL for one recipe, for a list of recipes, or for every
 * recipe outside FACTORY_RECIPE. Rows are matched on their own recipe id column, so unlike the
 * image cleanup these deletes do not need the RECIPE rows to exist.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.IngredientAmountDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.FactoryRecipe;

/**
 * Ingredient Amount 用料份数 表接口
 *
 */
public class IngredientAmountReceiver extends BaseReceiver<FactoryRecipe> {

  /**
   * Reads the daoSession inherited from BaseReceiver, so that field must already be set when this
   * body runs.
   */
  public IngredientAmountReceiver() {
    baseDao = daoSession.getIngredientAmountDao();
  }

  public IngredientAmountReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    baseDao = daoSession.getIngredientAmountDao();
  }

  /**
   * 根据RecipeID，删除Recipe关联的Ingredient Amount 的数据
   */
  @Override
  public void deleteByRecipeId(long recipeId) {
    String sql = "DELETE FROM INGREDIENT_AMOUNT"
        + "       WHERE " + IngredientAmountDao.Properties.RecipeId.columnName + " = ? ";
    daoSession.getDatabase().execSQL(sql, new String[]{recipeId + ""});
  }

  /**
   * 删除指定多个菜谱关联的INGREDIENT_AMOUNT 数据
   */
  public void deleteByRecipeIds(String questionMark, String[] recipeIDS) {
    // questionMark goes into the SQL text and needs one ? per id in recipeIDS, for example "?,?,?"
    // for three ids.
    String sql = "DELETE FROM INGREDIENT_AMOUNT"
        + "       WHERE " + IngredientAmountDao.Properties.RecipeId.columnName + " IN (" + questionMark + ") ";
    daoSession.getDatabase().execSQL(sql, recipeIDS);
  }

  /**
   * 删除不属于FACTORY_RECIPE的ingredient amount 数据
   */
  @Override
  public void reset() {
    // Keeps only rows whose recipe id appears in FACTORY_RECIPE; a row with a NULL recipe id is
    // not matched by NOT IN and stays.
    String sql = "DELETE FROM INGREDIENT_AMOUNT"
        + "       WHERE " + IngredientAmountDao.Properties.RecipeId.columnName + " NOT IN ( "
        + "    SELECT " + FactoryRecipeDao.Properties.Id.columnName
        + "       FROM FACTORY_RECIPE "
        + ") ";
    daoSession.getDatabase().execSQL(sql);
  }
}
