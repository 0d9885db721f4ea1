/*
 * Read-only access to FactoryRecipe rows. Both query overrides return every row, with no filter or
 * sort.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.FactoryRecipe;

import java.util.List;

public class FactoryRecipeReceiver extends BaseReceiver<FactoryRecipe> {

  private final FactoryRecipeDao factoryRecipeDao;

  /**
   * Only a no-argument constructor exists, so this receiver always uses the inherited daoSession.
   */
  public FactoryRecipeReceiver() {
    baseDao = daoSession.getFactoryRecipeDao();
    factoryRecipeDao =daoSession.getFactoryRecipeDao();
  }

  @Override
  public List<FactoryRecipe> queryAllList() {
    return factoryRecipeDao.queryBuilder()
        .list();
  }

  @Override
  public List<FactoryRecipe> queryList(String... args) {
    return factoryRecipeDao.queryBuilder()
        .list();
  }
}
