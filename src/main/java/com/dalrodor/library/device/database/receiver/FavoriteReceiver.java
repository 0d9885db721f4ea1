/*
 * Full data access for Favorite rows through one FavoriteDao: deletes by key, by condition or all
 * at once, and inserts that replace rows with the same key, singly or as a batch. Both delete()
 * and reset() clear the whole table.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.Favorite;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.WhereCondition;

public class FavoriteReceiver extends BaseReceiver<Favorite> {

  /**
   * The same DAO as baseDao, kept with its concrete type.
   */
  private final FavoriteDao favoriteDao;

  public FavoriteReceiver() {
    favoriteDao = daoSession.getFavoriteDao();
    baseDao= daoSession.getFavoriteDao();
  }

  public FavoriteReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    this.favoriteDao =daoSession.getFavoriteDao();
    baseDao= daoSession.getFavoriteDao();
  }

  @Override
  public void delete() {
    favoriteDao.deleteAll();
  }

  @Override
  public void delete(Long id) {
    favoriteDao.deleteByKey(id);
  }

  @Override
  public void delete(WhereCondition cond, WhereCondition... condMore) {
    // Deletes matching rows in one statement. Entities already loaded stay in greenDAO's identity
    // scope, so later loads may still return cached objects for the deleted keys.
    final DeleteQuery<Favorite> deleteQuery = favoriteDao.queryBuilder().where(cond,  condMore).buildDelete();
    deleteQuery.executeDeleteWithoutDetachingEntities();
  }

  @Override
  public long insert(Favorite favorite) {
    return favoriteDao.insertOrReplace(favorite);
  }

  @Override
  public void insert(List<Favorite> favorites) {
    // Writes the whole list in one transaction, so a failure partway leaves none of it stored.
    favoriteDao.insertOrReplaceInTx(favorites);
  }

  @Override
  public Favorite query(long id) {
    return favoriteDao.queryBuilder()
        .where(FavoriteDao.Properties.Id.eq(id))
        .unique();
  }

  @Override
  public List<Favorite> queryAllList() {
    return favoriteDao.queryBuilder()
        .list();
  }

  @Override
  public void reset() {
    // Clears every favorite, the same as delete().
    favoriteDao.deleteAll();
  }

  @Override
  public void update(Favorite favorite) {
    favoriteDao.update(favorite);
  }
}
