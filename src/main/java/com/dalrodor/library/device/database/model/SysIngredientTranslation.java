/*
 * Holds one language's name for an ingredient, linked to its ingredient by sysIngredientId and to
 * a category by sysIngredientCategoryId. The category object is loaded lazily through the
 * DaoSession and cached against the key it was loaded for. delete, refresh and update pass the
 * entity to its own DAO. Both the lazy load and these operations need __setDaoSession to have been
 * called with a live session first; otherwise they throw DaoException.
 */
package com.dalrodor.library.device.database.model;

import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.SysIngredientCategoryDao;
import com.dalrodor.device.library.database.dao.SysIngredientTranslationDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class SysIngredientTranslation {

  private Long id;
  /**
   * Foreign key back to the owning SysIngredient; SysIngredient.getTranslations finds these rows
   * by passing its id to _querySysIngredient_Translations.
   */
  private Long sysIngredientId;
  private String language;
  private String name;
  private Long sysIngredientCategoryId;

  private SysIngredientCategory category;

  public SysIngredientTranslation() {
  }

  public SysIngredientTranslation(Long id, Long sysIngredientId, String language,
      String name, Long sysIngredientCategoryId) {
    this.id = id;
    this.sysIngredientId = sysIngredientId;
    this.language = language;
    this.name = name;
    this.sysIngredientCategoryId = sysIngredientCategoryId;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getSysIngredientId() {
    return sysIngredientId;
  }

  public void setSysIngredientId(Long sysIngredientId) {
    this.sysIngredientId = sysIngredientId;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Long getSysIngredientCategoryId() {
    return sysIngredientCategoryId;
  }

  public void setSysIngredientCategoryId(Long sysIngredientCategoryId) {
    this.sysIngredientCategoryId = sysIngredientCategoryId;
  }

  /**
   * Category id that the cached category was loaded for. It is compared with the current
   * sysIngredientCategoryId to decide whether the cache is stale.
   */
  private transient Long category__resolvedKey;

  public SysIngredientCategory getCategory() {
    Long __key = this.sysIngredientCategoryId;
    // Reloads when nothing has been resolved yet or the key has changed. For example, if the key
    // resolved was 5 and setSysIngredientCategoryId(7) was called since, the next call loads 7.
    // While sysIngredientCategoryId is null, the resolved key stays null, so every call goes back
    // to the DAO.
    if (category__resolvedKey == null
        || !category__resolvedKey.equals(__key)) {
      // Reads the session once into a local, so the null check and the use see the same reference
      // even if __setDaoSession runs meanwhile.
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException(
            "Entity is detached from DAO context");
      }
      SysIngredientCategoryDao targetDao = daoSession
          .getSysIngredientCategoryDao();
      // The load runs outside the lock. Only the publication of the object and its key is
      // synchronized, so the two are always set as a pair.
      SysIngredientCategory categoryNew = targetDao.load(__key);
      synchronized (this) {
        category = categoryNew;
        category__resolvedKey = __key;
      }
    }
    return category;
  }

  /** Used to resolve relations */
  private transient DaoSession daoSession;

  /** Used for active entity operations. */
  private transient SysIngredientTranslationDao myDao;

  public void setCategory(SysIngredientCategory category) {
    synchronized (this) {
      this.category = category;
      // The id is taken from the given object, and that id is marked as resolved, so the next
      // getCategory returns this object without querying. Passing null clears both the object and
      // the id.
      sysIngredientCategoryId = category == null ? null : category.getId();
      category__resolvedKey = sysIngredientCategoryId;
    }
  }

  /**
   * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
   */
  public void delete() {
    // myDao is set only by __setDaoSession, so an entity that was never attached, or was detached
    // with null, fails here.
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
    this.daoSession = daoSession;
    // Passing null detaches the entity: myDao becomes null, and later relation loads and delete,
    // refresh or update throw.
    myDao = daoSession != null ? daoSession.getSysIngredientTranslationDao() : null;
  }



}
