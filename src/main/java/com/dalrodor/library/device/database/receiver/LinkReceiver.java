/*
 * Deprecated access to Link rows through the inherited baseDao: clear the table, insert or replace
 * one or many rows, and list every row.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.Link;

import java.util.List;

/**
 * 菜谱用户开关操作记录信息 Link 列表接口 该数据表，现在不再使用 作废
 */
@Deprecated
public class LinkReceiver extends BaseReceiver<Link> {

  /**
   * This is the only constructor, so the DAO always comes from the daoSession inherited from
   * BaseReceiver.
   */
  public LinkReceiver() {
    baseDao = daoSession.getLinkDao();
  }

  @Override
  public void delete() {
    baseDao.deleteAll();
  }

  @Override
  public long insert(Link entity) {
    return baseDao.insertOrReplace(entity);
  }

  @Override
  public void insert(List<Link> list) {
    baseDao.insertOrReplaceInTx(list);
  }

  @Override
  public List<Link> queryAllList() {
    return baseDao.queryBuilder().list();
  }
}
