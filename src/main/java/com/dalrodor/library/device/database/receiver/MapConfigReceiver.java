/*
 * Stores key/value settings in MapConfig rows, used here as per-key update times. Every key is
 * lowercased before lookup or insert, so "Recipe" and "recipe" share one row. setSystemUpdateTime
 * marks its rows with type 1, and reset deletes every row whose type is not 1, so those system
 * entries survive a reset while rows of any other type are removed.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.MapConfigDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.MapConfig;

public class MapConfigReceiver extends BaseReceiver<MapConfig> {

  /**
   * The same DAO as baseDao, kept with its concrete type for the property-based queries.
   */
  private final MapConfigDao mapConfigDao;

  public MapConfigReceiver() {
    this.baseDao = daoSession.getMapConfigDao();
    this.mapConfigDao = daoSession.getMapConfigDao();
  }

  public MapConfigReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    this.baseDao = daoSession.getMapConfigDao();
    this.mapConfigDao = daoSession.getMapConfigDao();
  }

  /**
   * 从数据库获取 指定类型 数据更新时间
   */
  public String getUpdateTime(String configKey) {
    configKey = configKey.toLowerCase();
    // unique() gives null when no row has this key, which becomes the null result, and throws if
    // more than one row does.
    MapConfig config = mapConfigDao.queryBuilder()
        .where(MapConfigDao.Properties.ConfigKey.eq(configKey))
        .unique();
    if (config == null) {
      return null;
    } else {
      return config.getConfigValue();
    }
  }

  @Override
  public long insert(MapConfig entity) {
    return mapConfigDao.insert(entity);
  }

  @Override
  public MapConfig query(long id) {
    return mapConfigDao.queryBuilder().where(MapConfigDao.Properties.Id.eq(id)).unique();
  }

  @Override
  public void reset() {
    mapConfigDao.queryBuilder()
        .where(MapConfigDao.Properties.ConfigType.notEq(1))
        .buildDelete()
        .executeDeleteWithoutDetachingEntities();
  }

  // 更新时间并设置type：system
  public void setSystemUpdateTime(String configKey, String values) {
    configKey = configKey.toLowerCase();
    MapConfig config = mapConfigDao.queryBuilder()
        .where(MapConfigDao.Properties.ConfigKey.eq(configKey))
        .unique();
    // Type 1 is the value reset() keeps; an existing row is switched to it as well.
    Integer systemType = 1;
    if (config == null) {
      config = new MapConfig();
      config.setConfigKey(configKey);
      config.setConfigValue(values);
      config.setConfigType(systemType);
      insert(config);
    } else {
      config.setConfigValue(values);
      config.setConfigType(systemType);
      update(config);
    }
  }

  /**
   * 更新 指定类型 数据更新时间
   */
  public void setUpdateTime(String configKey, String values) {
    configKey = configKey.toLowerCase();
    MapConfig config = mapConfigDao.queryBuilder()
        .where(MapConfigDao.Properties.ConfigKey.eq(configKey))
        .unique();
    // New rows get GENERAL_TYPE, but an existing row keeps its current type, so a key once written
    // by setSystemUpdateTime stays a system entry.
    if (config == null) {
      config = new MapConfig();
      config.setConfigKey(configKey);
      config.setConfigValue(values);
      config.setConfigType(MapConfig.ConfigType.GENERAL_TYPE);
      insert(config);
    } else {
      config.setConfigValue(values);
      update(config);
    }
  }

  @Override
  public void update(MapConfig entity) {
    mapConfigDao.update(entity);
  }
}
