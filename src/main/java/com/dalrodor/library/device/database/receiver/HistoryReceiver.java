/*
 * Reads and writes cooking history rows through greenDAO's HistoryDao, adding raw SQL where the
 * DAO query API does not reach. Plain inserts, deletes and lookups go straight to historyDao, and
 * list queries sort newest first by Time. mergeHistoryTableRecipeIdFromRecipeTable joins HISTORY
 * to RECIPE on translation id and rebuilds History objects with local recipe ids and status 1.
 * querySyncList selects status 1 or 2, so it picks those objects up once they are saved. The two
 * UPDATE methods bind their values as positional parameters, in the order the placeholders appear
 * in the SQL.
 */
package com.dalrodor.library.device.database.receiver;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.HistoryDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.History;
import com.dalrodor.library.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 做菜历史记录 History 列表接口
 */
public class HistoryReceiver extends BaseReceiver<History> {

  /**
   * Kept apart from the inherited baseDao, which this class does not set; every override here goes
   * through this field instead.
   */
  private final HistoryDao historyDao;

  /**
   * Runs after the implicit super() and reads the daoSession field inherited from BaseReceiver, so
   * that field must already be set when this body runs.
   */
  public HistoryReceiver() {
    this.historyDao = daoSession.getHistoryDao();
  }

  /**
   * Assigns the given session before reading the DAO from it, so the DAO comes from this session
   * and not from the inherited one.
   */
  public HistoryReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    historyDao = daoSession.getHistoryDao();
  }

  @Override
  public void delete() {
    historyDao.deleteAll();
  }

  @Override
  public void delete(Iterable<Long> ids) {
    historyDao.deleteByKeyInTx(ids);
  }

  @Override
  public void delete(Long id) {
    historyDao.deleteByKey(id);
  }

  @Override
  public void delete(WhereCondition cond, WhereCondition... condMore) {
    // Removes the rows in one DELETE statement; History entities already cached in the session are
    // not detached by it.
    historyDao.queryBuilder()
        .where(cond, condMore)
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();
  }

  @Override
  public long insert(History entity) {
    // Returns the row id; a row with the same key is replaced rather than raising a conflict.
    return historyDao.insertOrReplace(entity);
  }

  @Override
  public void insert(List<History> list) {
    // All rows are written in one transaction.
    historyDao.insertOrReplaceInTx(list);
  }

  /**
   * 查询Recipe表中TranslationID与本地历史的TranslationID相等的Recipe Id，
   * 链接History表的recipe id
   */
  public List<History> mergeHistoryTableRecipeIdFromRecipeTable() {
    List<History> list = new ArrayList<>();
    // LEFT JOIN keeps history rows that have no recipe with the same translation id; each result
    // row becomes one History whose recipe id comes from the joined RECIPE column.
    String sql = "SELECT H.*,"
        + "        R." + RecipeDao.Properties.Id.columnName
        + "    FROM HISTORY H"
        + "        LEFT JOIN"
        + "        RECIPE R ON R." + RecipeDao.Properties.TranslationId.columnName + " = H."
        + HistoryDao.Properties.TranslationId.columnName + " ";

    Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
    if (cursor == null) {
      LogUtils.Jacob("cursor is null");
      return list;
    }
    while (cursor.moveToNext()) {
      History history = new History();

      history.setRecipeId(cursor
          .getLong(cursor.getColumnIndex(RecipeDao.Properties.Id.columnName)));
      history.setId(cursor
          .getLong(cursor.getColumnIndex(HistoryDao.Properties.Id.columnName)));
      history.setTranslationId(cursor
          .getLong(cursor.getColumnIndex(HistoryDao.Properties.TranslationId.columnName)));
      history.setUserId(cursor
          .getLong(cursor.getColumnIndex(HistoryDao.Properties.UserId.columnName)));
      history.setTime(cursor
          .getLong(cursor.getColumnIndex(HistoryDao.Properties.Time.columnName)));
      // Every merged row gets status 1, one of the two statuses querySyncList selects.
      history.setStatus(1);

      list.add(history);
    }
    // The list holds new objects built from the cursor; nothing is written back here, so callers
    // must insert or update them to store the recipe ids.
    cursor.close();
    return list;
  }

  @Override
  public History query(long id) {
    // unique() returns null when no row has this id.
    return historyDao.queryBuilder().where(HistoryDao.Properties.Id.eq(id)).unique();
  }

  @Override
  public History query(WhereCondition cond, WhereCondition... condMore) {
    return historyDao.queryBuilder().where(cond, condMore).unique();
  }

  @Override
  public List<History> queryAllList() {
    return historyDao.queryBuilder().list();
  }

  /**
   * Returns every row, newest first, with no filter.
   */
  public List<History> queryList() {
    return historyDao.queryBuilder().orderDesc(HistoryDao.Properties.Time).list();
  }

  @Override
  public List<History> queryList(WhereCondition cond, WhereCondition... condMore) {
    return historyDao.queryBuilder()
        .where(cond, condMore)
        .orderDesc(HistoryDao.Properties.Time)
        .list();
  }

  public List<History> querySyncList(Long userId) {
    QueryBuilder<History> builder = historyDao.queryBuilder();
    // The or() groups the two status checks, and that group is ANDed with the user check, so only
    // rows of userId with status 1 or 2 come back.
    builder.where(HistoryDao.Properties.UserId.eq(userId),
        builder.or(HistoryDao.Properties.Status.eq(1),
            HistoryDao.Properties.Status.eq(2)));

    builder.orderDesc(HistoryDao.Properties.Time);
    return builder.list();
  }

  @Override
  public void reset() {
    historyDao.deleteAll();
  }

  @Override
  public void update(History entity) {
    historyDao.update(entity);
  }

  /**
   * UPDATE HISTORY 将HISTORY表内USERID为[oldId]的记录的USERID替换成[newId]并写回数据库表中
   *
   * @param oldId 更新前的USERID
   * @param newId 更新后的USERID
   */
  public void updateCookHistoryGuestToUser(Long oldId, Long newId) {
    String sql = "UPDATE HISTORY "
        + "   SET " + HistoryDao.Properties.UserId.columnName + " = ?  "
        + "WHERE " + HistoryDao.Properties.UserId.columnName + " = ? ";
    // Parameters bind in order: newId fills SET and oldId fills WHERE, so with oldId 7 and newId
    // 42 every row of user 7 moves to user 42.
    daoSession.getDatabase().execSQL(sql, new String[]{"" + newId, "" + oldId});
  }

  /**
   * 修改指定用户指定历史记录的状态
   */
  public void updateStatusWithHistoryId(List<Long> historyIds, Long userId, int status) {

    // A null or empty list does nothing, which also keeps the SQL from ending in an empty IN ()
    // clause.
    if (historyIds != null && !historyIds.isEmpty()) {
      String sql = "UPDATE HISTORY "
          + "   SET " + HistoryDao.Properties.Status.columnName + " = ?  "
          + "WHERE " + HistoryDao.Properties.UserId.columnName + " = ? AND "
          + "        " + HistoryDao.Properties.Id.columnName + " IN (";
      // The first two slots hold status and userId, and the ids fill slots 2 onward; for ids [5,
      // 9], user 3 and status 2 the args are ["2", "3", "5", "9"] and the clause ends IN (?, ?).
      String[] args = new String[historyIds.size() + 2];
      args[0] = "" + status;
      args[1] = "" + userId;

      String placeholders = "?";
      args[2] = "" + historyIds.get(0);

      if (historyIds.size() > 1) {
        for (int i = 1; i < historyIds.size(); i++) {
          placeholders += ", ?";
          args[i + 2] = "" + historyIds.get(i);
        }
      }
      sql += placeholders + ") ";
      daoSession.getDatabase().execSQL(sql, args);
    }
  }
}
