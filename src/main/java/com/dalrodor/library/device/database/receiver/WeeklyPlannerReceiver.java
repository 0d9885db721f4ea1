/*
 * Keeps the user's weekly planner rows in a greenDAO table. Inserts overwrite rows with a
 * duplicate key, and lists are sorted by planned time, order and last update time. Raw SQL updates
 * change the status, time and order of rows matched by user id and planner id. querySyncList picks
 * the rows with local changes or local deletions in a time window for upload.
 */
package com.dalrodor.library.device.database.receiver;

import android.text.TextUtils;

import com.dalrodor.device.library.database.dao.WeeklyPlannerDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.entity.WeeklyPlannerEntity;
import com.dalrodor.library.device.database.model.WeeklyPlanner;
import com.dalrodor.library.util.TimeUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * WeeklyPlanner数据库操作
 */

public class WeeklyPlannerReceiver extends BaseReceiver<WeeklyPlanner> {

    /**
     * Also set as baseDao, so the base class operations use the same DAO.
     */
    private final WeeklyPlannerDao plannerDao;

    public WeeklyPlannerReceiver() {
        super();
        plannerDao = daoSession.getWeeklyPlannerDao();
        baseDao = plannerDao;
    }

    //region +++++++++++++++++ Insert
    @Override
    public long insert(WeeklyPlanner entity) {
        // Replaces any existing row with the same key and returns the row id.
        return plannerDao.insertOrReplace(entity);
    }

    @Override
    public void insert(List<WeeklyPlanner> list) {
        plannerDao.insertOrReplaceInTx(list);
    }

    //endregion

    //region +++++++++++++++++ Remove

    @Override
    public void delete() {
        plannerDao.deleteAll();
    }

    @Override
    public void delete(Long key) {
        // Deletes by the DAO's primary key, which is a different lookup from query(long), which
        // matches the PlannerId column.
        plannerDao.deleteByKey(key);
    }

    @Override
    public void delete(Iterable<Long> keys) {
        plannerDao.deleteByKeyInTx(keys);
    }

    @Override
    public void delete(WhereCondition condition, WhereCondition... conditions) {
        // Loaded entities are not detached from the DAO's identity scope after this delete.
        plannerDao.queryBuilder().where(condition, conditions).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //endregion

    //region +++++++++++++++++ Update

    @Override
    public void update(WeeklyPlanner entity) {
        plannerDao.update(entity);
    }

    /**
     * The early return is needed because ids.get(0) below would throw on an empty list.
     */
    public void updateStatusWithId(List<Long> ids, Long userId, int status) {
        if (ids.isEmpty()) {
            return;
        }
        // Example: ids [7, 8], userId 3, status 2 gives placeholder "?, ?" and binds ["2", "3",
        // "7", "8"]. The array order must follow the SET, userId and IN parameters in the SQL.
        String idPlaceHolder = "";

        // status, userId, then one entry per id
        String[] idArr = new String[ids.size() + 2];

        idPlaceHolder = idPlaceHolder + "?";
        idArr[0] = status + "";
        // A null userId becomes the text "null" here.
        idArr[1] = userId + "";
        idArr[2] = ids.get(0) + "";
        if (ids.size() > 1) {
            for (int i = 1; i < ids.size(); i++) {
                idPlaceHolder = idPlaceHolder + ", ?";
                idArr[i+2] = ids.get(i) + "";
            }
        }

        String sqlString = "UPDATE " + WeeklyPlannerDao.TABLENAME + " " +
                "   SET " + WeeklyPlannerDao.Properties.Status.columnName + " = ? " +
                " WHERE " + WeeklyPlannerDao.Properties.UserId.columnName + " = ? AND " +
                "        " + WeeklyPlannerDao.Properties.PlannerId.columnName + " IN (" + idPlaceHolder + ") ";
        daoSession.getDatabase().execSQL(sqlString, idArr);
    }

    //更改planner的时间、顺序和状态
    public void updateRecipe(WeeklyPlannerEntity entity) {
        // A null entity or an empty planned time leaves the table unchanged without any signal.
        if (entity == null || TextUtils.isEmpty(entity.getPlannedTime())) {
            return;
        }

        // Only planned times exactly 19 characters long are written; any other length returns
        // silently.
        if (entity.getPlannedTime().length() != 19) {
            return;
        }

        // Order is bracketed because ORDER is an SQL keyword. Status is written into the SQL text
        // as the constant 3 rather than bound. Only the row matching both user id and planner id
        // changes.
        String sqlString = "UPDATE " + WeeklyPlannerDao.TABLENAME + " " +
                "   SET " + WeeklyPlannerDao.Properties.PlannedTime.columnName + " = ?, " +
                "       [" + WeeklyPlannerDao.Properties.Order.columnName + "] = ?, " +
                "       " + WeeklyPlannerDao.Properties.LastUpdateTime.columnName + " = ?, " +
                "       " + WeeklyPlannerDao.Properties.Status.columnName + " = " + 3 + " " +
                " WHERE " + WeeklyPlannerDao.Properties.UserId.columnName + " = ? AND " +
                "        " + WeeklyPlannerDao.Properties.PlannerId.columnName + " = ? ";
        // Bind order: planned time, order, last update time, user id, planner id. A null order or
        // id is bound as "null".
        daoSession.getDatabase().execSQL(sqlString, new String[]{
                entity.getPlannedTime(), entity.getOrder()+"", entity.getLastUpdateTime(),
                entity.getUserId()+"", entity.getPlannerId()+""});
    }

    /**
     * Applies the same empty and 19-character checks as updateRecipe, and leaves the order
     * unchanged.
     */
    public void updateRecipeDate(Long plannerId, Long userId,  String plannedTime) {
        if (TextUtils.isEmpty(plannedTime)) {
            return;
        }

        if (plannedTime.length() != 19) {
            return;
        }

        // The last update time comes from TimeUtils.clientGetGMT() and is quoted into the SQL
        // text, not bound.
        String sqlString = "UPDATE " + WeeklyPlannerDao.TABLENAME + " " +
                "   SET " + WeeklyPlannerDao.Properties.PlannedTime.columnName + " = ?, " +
                "       " + WeeklyPlannerDao.Properties.LastUpdateTime.columnName + " = '" + TimeUtils.clientGetGMT() + "', " +
                "       " + WeeklyPlannerDao.Properties.Status.columnName + " = " + 3 + " " +
                " WHERE " + WeeklyPlannerDao.Properties.UserId.columnName + " = ? AND " +
                "        " + WeeklyPlannerDao.Properties.PlannerId.columnName + " = ? ";
        daoSession.getDatabase().execSQL(sqlString, new String[]{
                plannedTime, userId+"", plannerId+""});
    }

    //endregion

    //region +++++++++++++++++ Query

    @Override
    public WeeklyPlanner query(long plannerId) {
        // unique throws if several rows share this planner id and returns null if none does.
        return plannerDao.queryBuilder()
                .where(WeeklyPlannerDao.Properties.PlannerId.eq(plannerId))
                .unique();
    }

    @Override
    public WeeklyPlanner query(WhereCondition condition, WhereCondition... conditions) {
        return plannerDao.queryBuilder()
                .where(condition, conditions)
                .unique();
    }

    @Override
    public List<WeeklyPlanner> queryAllList() {
        // Latest planned time first, then ascending order within a time, then most recently
        // updated first.
        return plannerDao.queryBuilder()
                .orderDesc(WeeklyPlannerDao.Properties.PlannedTime)
                .orderAsc(WeeklyPlannerDao.Properties.Order)
                .orderDesc(WeeklyPlannerDao.Properties.LastUpdateTime)
                .list();
    }

    @Override
    public List<WeeklyPlanner> queryList(String... tableNames) {
        // Builds the same sorted query as queryAllList.
        return plannerDao.queryBuilder()
                .orderDesc(WeeklyPlannerDao.Properties.PlannedTime)
                .orderAsc(WeeklyPlannerDao.Properties.Order)
                .orderDesc(WeeklyPlannerDao.Properties.LastUpdateTime)
                .list();
    }

    @Override
    public List<WeeklyPlanner> queryList(WhereCondition condition, WhereCondition... conditions) {
        return plannerDao.queryBuilder()
                .where(condition, conditions)
                .orderDesc(WeeklyPlannerDao.Properties.PlannedTime)
                .orderAsc(WeeklyPlannerDao.Properties.Order)
                .orderDesc(WeeklyPlannerDao.Properties.LastUpdateTime)
                .list();
    }

    //用户同步上传
    public List<WeeklyPlanner> querySyncList(Long userId, String startTime, String endTime) {
        // Matches rows of the user whose status is either local change or local deletion and whose
        // planned time lies in the window. between includes both ends, and the times are compared
        // as strings.
        QueryBuilder<WeeklyPlanner> qb = plannerDao.queryBuilder();
        qb.where(WeeklyPlannerDao.Properties.UserId.eq(userId),
                qb.or(WeeklyPlannerDao.Properties.Status.eq(WeeklyPlannerEntity.LOCAL_CHANGE),
                WeeklyPlannerDao.Properties.Status.eq(WeeklyPlannerEntity.LOCAL_DELETE)),
                WeeklyPlannerDao.Properties.PlannedTime.between(startTime, endTime));
        // Sorts by ascending planned time, unlike the other lists, which put the latest time
        // first.
        qb.orderAsc(WeeklyPlannerDao.Properties.PlannedTime)
                .orderAsc(WeeklyPlannerDao.Properties.Order)
                .orderDesc(WeeklyPlannerDao.Properties.LastUpdateTime);
        return qb.list();
    }

    //endregion

    //region +++++++++++++++++ Reset

    @Override
    public void reset() {
        // Removes every planner row, including rows with unsynced local changes.
        plannerDao.deleteAll();
    }

    //endregion
}
