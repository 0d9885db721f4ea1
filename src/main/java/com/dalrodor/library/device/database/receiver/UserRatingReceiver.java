/*
 * Stores user ratings through a greenDAO DAO. Inserts overwrite any row with the same key, and
 * deletes and lookups take greenDAO where conditions. reset empties the whole table.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.UserRatingDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.UserRating;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class UserRatingReceiver extends BaseReceiver<UserRating> {

    /**
     * Shared with baseDao so the base class and these overrides use one DAO.
     */
    private final UserRatingDao dao;

    public UserRatingReceiver() {
        super();
        dao = daoSession.getUserRatingDao();
        baseDao = dao;
    }

    public UserRatingReceiver(DaoMaster master, DaoSession session) {
        this.daoMaster = master;
        this.daoSession = session;
        dao = daoSession.getUserRatingDao();
        baseDao = dao;
    }

    //region +++++++++++++++++ Insert

    @Override
    public long insert(UserRating entity) {
        // insertOrReplace overwrites an existing row with the same key instead of failing on the
        // duplicate. It returns the row id.
        return dao.insertOrReplace(entity);
    }

    @Override
    public void insert(List<UserRating> list) {
        // The whole list is written in one transaction.
        dao.insertOrReplaceInTx(list);
    }

    //endregion

    //region +++++++++++++++++ Remove

    @Override
    public void delete(WhereCondition condition, WhereCondition... conditions) {
        // Rows are deleted in the database, but entities already loaded are not detached and may
        // stay in the DAO's identity scope.
        dao.queryBuilder().where(condition, conditions).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //endregion

    //region +++++++++++++++++ Query

    @Override
    public List<UserRating> queryAllList() {
        return dao.queryBuilder().list();
    }

    @Override
    public List<UserRating> queryList(WhereCondition condition, WhereCondition... conditions) {
        return dao.queryBuilder().where(condition, conditions).list();
    }

    @Override
    public UserRating query(WhereCondition condition, WhereCondition... conditions) {
        // unique returns null when nothing matches and throws when more than one row matches.
        return dao.queryBuilder().where(condition, conditions).unique();
    }

    //endregion

    //region +++++++++++++++++ Reset

    @Override
    public void reset() {
        // Unlike the tag reset, this keeps nothing: every rating row is removed.
        dao.deleteAll();
    }

    //endregion
}
