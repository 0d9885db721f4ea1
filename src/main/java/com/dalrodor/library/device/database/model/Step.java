/*
 * Holds one recipe step's column values, tied by id to a serving size, its group and a recipe, and
 * lazily loads two video files and a device setting through a DAO session set by __setDaoSession.
 * Each to-one getter reads its id field once and queries only when that id differs from the key
 * last resolved. It then stores the object and key together under the object's lock. The setters
 * that take an object rewrite the matching id and resolved key, so a following get returns that
 * object without a query. delete, refresh and update forward to the step DAO and throw
 * DaoException while no session is attached.
 */
package com.dalrodor.library.device.database.model;

import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.DeviceSettingDao;
import com.dalrodor.device.library.database.dao.StepDao;
import com.dalrodor.device.library.database.dao.VideoFileDao;

import org.greenrobot.greendao.DaoException;

public class Step {

    private Long id;

    private Long servingSizeId;

    private Long servingSizeGroupId;

    private Long recipeId;

    private Long translationId;

    private String name;

    /**
     * Stored as given; nothing in this class sorts by it or checks its range.
     */
    private Integer order;

    /**
     * Key of the portrait video; getPortrait loads from the video file DAO by it.
     */
    private Long portraitId;

    /**
     * Cached portrait, current only while portrait__resolvedKey equals portraitId.
     */
    private VideoFile portrait;

    /**
     * Key of the landscape video, resolved through the same DAO as the portrait but cached
     * separately.
     */
    private Long landscapeId;

    private VideoFile landscape;

    private String description;

    private String step;

    /**
     * Key of the device setting; getDeviceSetting loads by it.
     */
    private Long deviceSettingId;

    /**
     * Cached device setting, current only while deviceSetting__resolvedKey equals deviceSettingId.
     */
    private DeviceSetting deviceSetting;

    /**
     * Sets only column values; the three related objects and their resolved keys stay null and no
     * session is set, so each relation getter throws DaoException until __setDaoSession runs.
     */
    public Step(Long id, Long servingSizeId, Long servingSizeGroupId,
            Long recipeId, Long translationId, String name, Integer order,
            Long portraitId, Long landscapeId, String description, String step,
            Long deviceSettingId) {
        this.id = id;
        this.servingSizeId = servingSizeId;
        this.servingSizeGroupId = servingSizeGroupId;
        this.recipeId = recipeId;
        this.translationId = translationId;
        this.name = name;
        this.order = order;
        this.portraitId = portraitId;
        this.landscapeId = landscapeId;
        this.description = description;
        this.step = step;
        this.deviceSettingId = deviceSettingId;
    }

    public Step() {
    }

    public Long getId() {
        return id;
    }

    public Long getServingSizeId() {
        return servingSizeId;
    }

    public Long getServingSizeGroupId() {
        return servingSizeGroupId;
    }

    public Long getRecipeId() {
        return recipeId;
    }

    public Long getTranslationId() {
        return translationId;
    }

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }

    public Long getPortraitId() {
        return portraitId;
    }

    public Long getLandscapeId() {
        return landscapeId;
    }

    public String getDescription() {
        return description;
    }

    public String getStep() {
        return step;
    }

    public Long getDeviceSettingId() {
        return deviceSettingId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setServingSizeId(Long servingSizeId) {
        this.servingSizeId = servingSizeId;
    }

    public void setServingSizeGroupId(Long servingSizeGroupId) {
        this.servingSizeGroupId = servingSizeGroupId;
    }

    public void setRecipeId(Long recipeId) {
        this.recipeId = recipeId;
    }

    public void setTranslationId(Long translationId) {
        this.translationId = translationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * Changes only the key; the next getPortrait sees it differ from the resolved key and loads
     * the new video in place of the cached one.
     */
    public void setPortraitId(Long portraitId) {
        this.portraitId = portraitId;
    }

    /**
     * Same reload rule as setPortraitId, applied to getLandscape.
     */
    public void setLandscapeId(Long landscapeId) {
        this.landscapeId = landscapeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * Same reload rule, applied to getDeviceSetting.
     */
    public void setDeviceSettingId(Long deviceSettingId) {
        this.deviceSettingId = deviceSettingId;
    }
    /** To-one relationship, resolved on first access. */
    public VideoFile getPortrait() {
        // Example: with portraitId 4 and nothing resolved, the first call loads id 4 and stores
        // key 4; later calls return the cache until portraitId changes.
        Long __key = this.portraitId;
        // A null portraitId leaves the resolved key null, so while there is no portrait id every
        // call repeats the lookup.
        if (portrait__resolvedKey == null || !portrait__resolvedKey.equals(__key)) {
            // The session is checked only when a load is needed; a matching cached video is
            // returned even after detaching.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoFileDao targetDao = daoSession.getVideoFileDao();
            VideoFile portraitNew = targetDao.load(__key);
            // Object and key are written under the same lock that setPortrait uses, so the pair
            // stays consistent between the two methods.
            synchronized (this) {
                portrait = portraitNew;
                portrait__resolvedKey = __key;
            }
        }
        return portrait;
    }

    public void setPortrait(VideoFile portrait) {
        // Example: a video with id 4 sets portraitId and the resolved key to 4, so getPortrait
        // returns it without a query; null clears all three.
        synchronized (this) {
            this.portrait = portrait;
            portraitId = portrait == null ? null : portrait.getId();
            portrait__resolvedKey = portraitId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public VideoFile getLandscape() {
        // Same pattern as getPortrait, keyed by landscapeId.
        Long __key = this.landscapeId;
        if (landscape__resolvedKey == null || !landscape__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoFileDao targetDao = daoSession.getVideoFileDao();
            VideoFile landscapeNew = targetDao.load(__key);
            synchronized (this) {
                landscape = landscapeNew;
                landscape__resolvedKey = __key;
            }
        }
        return landscape;
    }

    public void setLandscape(VideoFile landscape) {
        // Same pairing as setPortrait for the landscape fields.
        synchronized (this) {
            this.landscape = landscape;
            landscapeId = landscape == null ? null : landscape.getId();
            landscape__resolvedKey = landscapeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DeviceSetting getDeviceSetting() {
        // Same pattern, keyed by deviceSettingId and loaded through the device setting DAO.
        Long __key = this.deviceSettingId;
        if (deviceSetting__resolvedKey == null || !deviceSetting__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceSettingDao targetDao = daoSession.getDeviceSettingDao();
            DeviceSetting deviceSettingNew = targetDao.load(__key);
            synchronized (this) {
                deviceSetting = deviceSettingNew;
                deviceSetting__resolvedKey = __key;
            }
        }
        return deviceSetting;
    }

    public void setDeviceSetting(DeviceSetting deviceSetting) {
        // Keeps deviceSetting, its id and the resolved key in step; a setting with a null id
        // leaves the key null, so the next get queries again.
        synchronized (this) {
            this.deviceSetting = deviceSetting;
            deviceSettingId = deviceSetting == null ? null : deviceSetting.getId();
            deviceSetting__resolvedKey = deviceSettingId;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
        // myDao is non-null only after __setDaoSession with a session, so this guard rejects
        // detached steps.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        // Reloads this step's fields through the step DAO, under the same guard.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        // Writes the current field values through the step DAO, under the same guard.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches both the session and the DAO; afterwards delete, refresh, update
        // and any getter that must load throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getStepDao() : null;
    }

    /** Used for to-one properties resolved with greenDAO. */
    private transient Long portrait__resolvedKey;

    /** Used for to-one properties resolved with greenDAO. */
    private transient Long landscape__resolvedKey;

    /** Used for to-one properties resolved with greenDAO. */
    private transient Long deviceSetting__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient StepDao myDao;

}
