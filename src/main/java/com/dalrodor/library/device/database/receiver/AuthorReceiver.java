/*
 * Data access for Author rows through the inherited base DAO, plus a reset that removes authors
 * tied to recipes outside FACTORY_RECIPE.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.AuthorDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.Author;

public class AuthorReceiver extends BaseReceiver<Author> {

  /**
   * Reads the inherited daoSession, so that field must already be set when this body runs, or the
   * call throws NullPointerException.
   */
  public AuthorReceiver() {
    baseDao = daoSession.getAuthorDao();
  }

  public AuthorReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    this.baseDao =daoSession.getAuthorDao();
  }


  @Override
  public void reset() {
    // Deletes each author whose id appears as the user id of a RECIPE row whose id is not in
    // FACTORY_RECIPE. It finds them through RECIPE, so it must run before those recipe rows are
    // removed.
    final String sql=
        "delete from AUTHOR  where "+ AuthorDao.Properties.Id.columnName+"  in (select  "+ RecipeDao.Properties.UserId.columnName+"  from RECIPE" +
            "  where  "+ RecipeDao.Properties.Id.columnName+" not  in (select "+ FactoryRecipeDao.Properties.Id.columnName+" from FACTORY_RECIPE" +
            "))";
    daoSession.getDatabase().execSQL(sql);

  }
}
