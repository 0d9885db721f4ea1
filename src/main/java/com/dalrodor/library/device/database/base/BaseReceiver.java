/*
 * Base for receivers that work with greenDAO. Each instance copies the shared master and session
 * out of the DBManager singleton when it is constructed. Only the condition-based delete has a
 * real body, and it runs against baseDao; every other Command method is a default that returns 0,
 * null or nothing.
 */
package com.dalrodor.library.device.database.base;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.DBManager;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public abstract class BaseReceiver<T> implements Command<T> {


    public DaoSession daoSession;
    public AbstractDao baseDao;
    public DaoMaster daoMaster;

    /**
     * Reads the singleton at construction time, so DBManager.init must already have run, or both
     * fields stay null for this receiver's whole lifetime.
     */
    public BaseReceiver() {
        daoMaster = DBManager.getInstance().getMaster();
        daoSession = DBManager.getInstance().getSession();
    }

    @Override
    public long insert(T entity) {
        return 0;
    }

    @Override
    public void insert(List<T> entity) {
    }


    @Override
    public T query(long id) {
        return null;
    }

    @Override
    public void delete(Long id) {

    }

    @Override
    public void delete(WhereCondition cond, WhereCondition... condMore) {
        // Needs a subclass to have set baseDao first. Builds one SQL DELETE from the combined
        // conditions and runs it. Entities already cached in the session are not detached, so the
        // session's cache may still return them afterwards.
        baseDao.queryBuilder().where(cond, condMore).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    @Override
    public void deleteByRecipeId(long recipeId) {

    }

    @Override
    public void delete() {

    }

    @Override
    public void delete(Iterable<Long> keys) {

    }

    @Override
    public long count() {
        return 0;
    }

    @Override
    public List<T> queryAllList() {
        return null;
    }

    @Override
    public T query(WhereCondition cond, WhereCondition... condMore) {
        return null;
    }

    @Override
    public List<T> queryList(String... wheres) {
        return null;
    }

    @Override
    public List<T> queryList(WhereCondition cond, WhereCondition... condMore) {
        return null;
    }

    @Override
    public List<T> queryListByRaw(String sql, String... args) {
        return null;
    }

    @Override
    public void reset() {
    }

    @Override
    public void update(T entity) {

    }

}
