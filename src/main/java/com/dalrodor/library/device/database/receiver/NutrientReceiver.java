/*
 * Reads nutrient rows by condition, optionally wrapped as NutrientEntity objects, and deletes them
 * by recipe id with raw SQL. It can delete for one recipe, for a list of recipes, or for every
 * recipe outside FACTORY_RECIPE. The deletes match the nutrient's own recipe id column, so they do
 * not need the RECIPE rows to exist.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.NutrientDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.entity.NutrientEntity;
import com.dalrodor.library.device.database.model.Nutrient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Nutrient 表接口
 *
 */
public class NutrientReceiver extends BaseReceiver<Nutrient> {

  /**
   * The same DAO as baseDao, typed as NutrientDao for the property queries.
   */
  private NutrientDao nutrientDao;

  public NutrientReceiver() {
    this.nutrientDao = daoSession.getNutrientDao();
    this.baseDao = daoSession.getNutrientDao();
  }

  public NutrientReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    this.nutrientDao = daoSession.getNutrientDao();
    this.baseDao = daoSession.getNutrientDao();
  }

  @Override
  public void deleteByRecipeId(long recipeId) {
    String sql = "delete from NUTRIENT"
        + " where " + NutrientDao.Properties.RecipeId.columnName
        + " = ?";

    daoSession.getDatabase().execSQL(sql, new String[]{recipeId + ""});
  }

  /**
   * 删除指定多个菜谱关联的Nutrient 数据
   */
  public void deleteByRecipeIds(String questionMark, String[] recipeIDS) {
    // questionMark is pasted into the SQL and must hold one ? per entry of recipeIDS, for example
    // "?,?" for two ids.
    String sql = "DELETE FROM NUTRIENT"
        + "       WHERE " + NutrientDao.Properties.RecipeId.columnName + " IN (" + questionMark + ") ";

    daoSession.getDatabase().execSQL(sql, recipeIDS);
  }

  public List<NutrientEntity> queryEntityListByKey(WhereCondition cond,
      WhereCondition... condMore) {
    // Goes through this class's queryList, so rows come in no set order; each row yields one
    // NutrientEntity, and no match gives an empty list.
    List<Nutrient> list = queryList(cond, condMore);
    List<NutrientEntity> entities = new ArrayList<>();
    for (Nutrient nutrient : list) {
      NutrientEntity entity = new NutrientEntity(nutrient);
      entities.add(entity);
    }
    return entities;
  }

  @Override
  public List<Nutrient> queryList(WhereCondition cond, WhereCondition... condMore) {
    return nutrientDao.queryBuilder().where(cond, condMore).list();
  }

  /**
   * 删除不属于FACTORY_RECIPE的Nutrient 数据
   */
  @Override
  public void reset() {
    // Rows whose recipe id is in FACTORY_RECIPE are kept, and rows with a NULL recipe id are also
    // left alone, because NOT IN does not match them.
    String sql = "delete from NUTRIENT"
        + " where " + NutrientDao.Properties.RecipeId.columnName
        + " not in"
        + "   (select " + FactoryRecipeDao.Properties.Id.columnName
        + " from"
        + "  FACTORY_RECIPE)";

    daoSession.getDatabase().execSQL(sql);
  }
}
