/*
 * Data access for Category rows through a CategoryDao. Inserts replace any row with the same key.
 * Lookups go by id, by condition or by raw where clause. reset prunes categories that no factory
 * recipe uses. Column names are taken from the generated DAO Properties, so the SQL follows any
 * renaming there.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.CategoryDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.RecipeCategoryDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.Category;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class CategoryReceiver extends BaseReceiver<Category> {

  /**
   * The same DAO as baseDao, kept with its concrete type so the overrides can use CategoryDao
   * members directly.
   */
  private final CategoryDao dao;

  public CategoryReceiver() {
    this.dao = daoSession.getCategoryDao();
    baseDao= daoSession.getCategoryDao();
  }

  public CategoryReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    this.dao =daoSession.getCategoryDao();
    baseDao= daoSession.getCategoryDao();
  }

  @Override
  public void delete(Long id)  {
    dao.deleteByKey(id);
  }


  @Override
  public long insert(Category category) {
    // insertOrReplace overwrites a row that has the same key instead of failing, and returns the
    // row id.
    return dao.insertOrReplace(category);
  }

  @Override
  public Category query(long cid) {
    // unique returns null when no row matches.
    return dao.queryBuilder()
        .where(CategoryDao.Properties.Id.eq(cid))
        .unique();
  }

  @Override
  public List<Category> queryList(WhereCondition cond, WhereCondition... condMore) {
    // Results are sorted by id in ascending order.
    return dao.queryBuilder()
        .where(cond)
        .orderAsc(CategoryDao.Properties.Id)
        .list();
  }

  @Override
  public List<Category> queryList(String... args) {
    return dao.queryBuilder()
        .list();
  }

  @Override
  public List<Category> queryListByRaw(String where, String... selectionArg) {
    // The text is appended after greenDAO's own SELECT, so it must be a where clause whose ?
    // placeholders match selectionArg.
    return dao.queryRaw(where, selectionArg);
  }

  @Override
  public void reset() {
    // Keeps only categories that RECIPE_CATEGORY links to a recipe in FACTORY_RECIPE. For example,
    // a category linked only to recipe 42, where 42 is not a factory id, is deleted. Link rows
    // must still exist when this runs.
    final String sql=
        "delete from CATEGORY " +
            "where "+ CategoryDao.Properties.Id.columnName+" not in" +
            " (  " +
            "select "+ RecipeCategoryDao.Properties.CategoryId.columnName+"  " +
            "from RECIPE_CATEGORY " +
            "where "+ RecipeCategoryDao.Properties.RecipeId.columnName+"  in " +
            "(select "+ FactoryRecipeDao.Properties.Id.columnName+"  from FACTORY_RECIPE ))";
    daoSession.getDatabase().execSQL(sql);
  }

  @Override
  public void update(Category category) {
    dao.update(category);
  }

}
