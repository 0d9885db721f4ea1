package com.dalrodor.library.device.database.model;

import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.SysIngredientCategoryIconDao;
import com.dalrodor.device.library.database.dao.SysIngredientDao;
import com.dalrodor.device.library.database.dao.SysIngredientTranslationDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Entity with a to-one link to a category icon and a to-many list of translations, both loaded
 * lazily through the attached DaoSession.
 */
public class SysIngredient {

  private Long id;
  private String url;

  private Long sysIngredientCategoryIconId;
  private List<SysIngredientTranslation> translations;

  private SysIngredientCategoryIcon categoryIcon;

  public SysIngredient() {
  }

  public SysIngredient(Long id, String url,
      Long sysIngredientCategoryIconId) {
    this.id = id;
    this.url = url;
    this.sysIngredientCategoryIconId = sysIngredientCategoryIconId;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public Long getSysIngredientCategoryIconId() {
    return sysIngredientCategoryIconId;
  }

  public void setSysIngredientCategoryIconId(Long sysIngredientCategoryIconId) {
    this.sysIngredientCategoryIconId = sysIngredientCategoryIconId;
  }

  /**
   * Key the cached categoryIcon was loaded for; null means nothing has been resolved yet.
   */
  private transient Long categoryIcon__resolvedKey;

  /**
   * Reloads the icon only when the foreign key differs from the last resolved key, so changing
   * sysIngredientCategoryIconId directly forces a fresh load on the next call.
   */
  public SysIngredientCategoryIcon getCategoryIcon() {
    Long __key = this.sysIngredientCategoryIconId;
    if (categoryIcon__resolvedKey == null
        || !categoryIcon__resolvedKey.equals(__key)) {
      // Throws when no session is attached, even if the key is null.
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException(
            "Entity is detached from DAO context");
      }
      SysIngredientCategoryIconDao targetDao = daoSession
          .getSysIngredientCategoryIconDao();
      // The load runs outside the lock; only the two field writes are made together so the cache
      // and its key stay consistent.
      SysIngredientCategoryIcon categoryIconNew = targetDao.load(__key);
      synchronized (this) {
        categoryIcon = categoryIconNew;
        categoryIcon__resolvedKey = __key;
      }
    }
    return categoryIcon;
  }

  /** Used to resolve relations */
  private transient DaoSession daoSession;

  /** Used for active entity operations. */
  private transient SysIngredientDao myDao;

  /**
   * Keeps the object, the foreign key and the resolved key in step, so the next getCategoryIcon
   * returns this object without a query. Passing null clears the key too.
   */
  public void setCategoryIcon(SysIngredientCategoryIcon categoryIcon) {
    synchronized (this) {
      this.categoryIcon = categoryIcon;
      sysIngredientCategoryIconId = categoryIcon == null ? null : categoryIcon.getId();
      categoryIcon__resolvedKey = sysIngredientCategoryIconId;
    }
  }

  /**
   * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
   * make changes to the target entity.
   */
  public List<SysIngredientTranslation> getTranslations() {
    // Queries once and caches the list; later calls return the same list until resetTranslations
    // clears it.
    if (translations == null) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      SysIngredientTranslationDao targetDao = daoSession.getSysIngredientTranslationDao();
      List<SysIngredientTranslation> translationsNew = targetDao
          ._querySysIngredient_Translations(id);
      synchronized (this) {
        // Checked again under the lock so a list set by another thread during the query is kept
        // rather than replaced.
        if (translations == null) {
          translations = translationsNew;
        }
      }
    }
    return translations;
  }

  /** Resets a to-many relationship, making the next get call to query for a fresh result. */
  public synchronized void resetTranslations() {
    translations = null;
  }

  /**
   * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
   */
  public void delete() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.delete(this);
  }

  /**
   * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
   */
  public void refresh() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.refresh(this);
  }

  /**
   * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
   */
  public void update() {
    if (myDao == null) {
      throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update(this);
  }

  /** called by internal mechanisms, do not call yourself. */
  public void __setDaoSession(DaoSession daoSession) {
    // Passing null detaches the entity, after which relation getters and delete, refresh and
    // update throw DaoException.
    this.daoSession = daoSession;
    myDao = daoSession != null ? daoSession.getSysIngredientDao() : null;
  }
}
