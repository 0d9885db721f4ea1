/*
 * Stores server notifications and reads them by message id, by sender user id or by any
 * conditions, and can wrap the results as NotificationEntity objects. queryNotificationEntityList
 * goes through the String varargs queryList, which filters by sender only and applies no ordering.
 * The condition-based queryList sorts newest first by EventTimestamp.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.NotificationDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.device.database.model.Notification;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 服务器通知 notification 列表接口
 *
 */
public class NotificationReceiver extends BaseReceiver<Notification> {

  /**
   * The same DAO as baseDao, typed as NotificationDao.
   */
  private final NotificationDao notificationDao;

  public NotificationReceiver() {
    this.notificationDao = daoSession.getNotificationDao();
    this.baseDao = daoSession.getNotificationDao();
  }

  public NotificationReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    this.notificationDao = daoSession.getNotificationDao();
    this.baseDao = daoSession.getNotificationDao();
  }

  /**
   * A null list gives an empty result, not null; each Notification becomes one NotificationEntity,
   * in the same order.
   */
  private List<NotificationEntity> getFormatList(List<Notification> list) {
    List<NotificationEntity> listFormat = new ArrayList<>();
    if (list != null) {
      for (Notification bean : list) {
        listFormat.add(new NotificationEntity(bean));
      }
    }
    return listFormat;
  }

  @Override
  public void delete(Long id) {
    notificationDao.deleteByKey(id);
  }

  @Override
  public long insert(Notification entity) {
    return notificationDao.insertOrReplace(entity);
  }

  @Override
  public void insert(List<Notification> list) {
    notificationDao.insertOrReplaceInTx(list);
  }

  @Override
  public Notification query(long serverId) {
    // Matches on MessageId, not the primary key, so the long passed here is a server message id.
    return notificationDao.queryBuilder()
        .where(NotificationDao.Properties.MessageId.eq(serverId))
        .unique();
  }

  public Notification query(long userId, long serverId) {
    // The two where calls are combined with AND, so both the sender and the message id must match.
    return notificationDao.queryBuilder()
        .where(NotificationDao.Properties.FromUserId.eq(userId))
        .where(NotificationDao.Properties.MessageId.eq(serverId))
        .unique();
  }

  @Override
  public List<Notification> queryAllList() {
    return notificationDao.queryBuilder().list();
  }

  @Override
  public List<Notification> queryList(WhereCondition cond, WhereCondition... condMore) {
    return notificationDao.queryBuilder()
        .where(cond, condMore)
        .orderDesc(NotificationDao.Properties.EventTimestamp)
        .list();
  }

  @Override
  public List<Notification> queryList(String... values) {
    // Only values[0] is used, as the sender id; calling this with no values throws
    // ArrayIndexOutOfBoundsException.
    return notificationDao.queryBuilder()
        .where(NotificationDao.Properties.FromUserId.eq(values[0]))
        .list();
  }

  public List<NotificationEntity> queryNotificationEntityList(String userId) {
    // A single String argument selects the varargs overload, so the list comes back without the
    // EventTimestamp ordering.
    List<Notification> list = queryList(userId);
    return getFormatList(list);
  }

  @Override
  public void reset() {
    // Removes every notification, for all users.
    notificationDao.deleteAll();
  }

  @Override
  public void update(Notification entity) {
    notificationDao.update(entity);
  }
}
