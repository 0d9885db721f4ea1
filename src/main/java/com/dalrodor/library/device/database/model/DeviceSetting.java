/*
 * Models one device setting row as a greenDAO active entity. Once a DaoSession is attached, the
 * object can delete, refresh and update itself through its own DAO, and it lazily loads its list
 * of Parameter rows using its id. Without a session, each of those calls throws DaoException, so
 * the session must be attached before any of them.
 */
package com.dalrodor.library.device.database.model;

import com.dalrodor.device.library.database.dao.DeviceSettingDao;
import com.dalrodor.device.library.database.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DeviceSetting {
    private Long id;
    private Boolean reverse;
    private Boolean turbo;
    private String size;
    private String texture;
    private String cleaningMode;

    private String mode;

    private List<Parameter> parameters;

    /** Used for active entity operations. */
    private transient DeviceSettingDao myDao;
    /**
     * Used to reach the Parameter DAO for the lazy list. It is set only by __setDaoSession and is
     * null until then.
     */
    private transient DaoSession daoSession;

    public DeviceSetting() {

    }

    public DeviceSetting(Long id, Boolean reverse, Boolean turbo, String size, String texture,String cleaningMode,String mode) {
        this.id = id;
        this.reverse = reverse;
        this.turbo = turbo;
        this.size = size;
        this.texture = texture;
        this.cleaningMode = cleaningMode;
        this.mode = mode;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null too, so later delete, refresh and
        // update calls throw.
        myDao = daoSession != null ? daoSession.getDeviceSettingDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getCleaningMode() {
        return this.cleaningMode;
    }

    public Long getId() {
        return this.id;
    }

    public String getMode() {
        return this.mode;
    }

    /**
     * Returns the cached list, querying the Parameter DAO with this setting's id on first use. The
     * query runs outside the lock, and the synchronized re-check stores only the first list. Two
     * threads racing here may both query, but afterwards both see the same list.
     */
    public List<Parameter> getParameters() {
        if (parameters == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Parameter> parametersNew = daoSession.getParameterDao().queryDeviceSettingParameters(id);
            synchronized (this) {
                if(parameters == null) {
                    parameters = parametersNew;
                }
            }
        }
        return parameters;
    }

    public Boolean getReverse() {
        return this.reverse;
    }

    public String getSize() {
        return this.size;
    }

    public String getTexture() {
        return this.texture;
    }

    public Boolean getTurbo() {
        return this.turbo;
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetParameters() {
        // Synchronized like the store in getParameters, so a reset cannot interleave with its
        // re-check. The next getParameters call queries again.
        parameters = null;
    }

    public void setCleaningMode(String cleaningMode) {
        this.cleaningMode = cleaningMode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setReverse(Boolean reverse) {
        this.reverse = reverse;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void setTurbo(Boolean turbo) {
        this.turbo = turbo;
    }

    /**
     * Writes this entity's field values back through the attached DAO, and throws DaoException
     * when no session is attached.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
