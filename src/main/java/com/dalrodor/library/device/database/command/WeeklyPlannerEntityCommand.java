/*
 * Moves weekly planner entries between WeeklyPlannerEntity and the WeeklyPlanner model stored
 * through a WeeklyPlannerReceiver. Writes convert entities with toModelFromService, or with
 * toModelFromAdd for local additions. Reads convert models back through getFormatList.
 * querySyncList instead reads raw SQL rows for one user, two status values and a planned-time
 * range. Deletes, reset and the update variants forward to the receiver.
 */
package com.dalrodor.library.device.database.command;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.WeeklyPlannerDao;
import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.WeeklyPlannerEntity;
import com.dalrodor.library.device.database.model.WeeklyPlanner;
import com.dalrodor.library.device.database.receiver.WeeklyPlannerReceiver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class WeeklyPlannerEntityCommand extends BaseCommand<WeeklyPlannerEntity> {

    private final WeeklyPlannerReceiver receiver;

    public WeeklyPlannerEntityCommand(WeeklyPlannerReceiver receiver) {
        this.receiver = receiver;
    }
    /**
     * Returns a new empty list for null or empty input. Otherwise it builds one entity per model
     * with fromModel, keeping the receiver's order.
     */
    private List<WeeklyPlannerEntity> getFormatList(List<WeeklyPlanner> models) {

        List<WeeklyPlannerEntity> entities = new ArrayList<>();

        if (models == null || models.isEmpty())
            return entities;

        for (WeeklyPlanner model : models) {
            entities.add(new WeeklyPlannerEntity().fromModel(model));
        }

        return entities;
    }

    @Override
    public void delete() {
        receiver.delete();
    }

    @Override
    public void delete(Iterable<Long> keys) {
        receiver.delete(keys);
    }

    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    @Override
    public void delete(WhereCondition cond, WhereCondition... condMore) {
        receiver.delete(cond, condMore);
    }

    /**
     * Inserts the model converted with toModelFromService when the entity is non-null, but returns
     * -1 in every case.
     */
    @Override
    public long insert(WeeklyPlannerEntity entity) {
        if (entity != null) {
            receiver.insert(entity.toModelFromService());
        }
        return -1;
    }

    @Override
    public void insert(List<WeeklyPlannerEntity> list) {
        // An empty list returns without touching the receiver. Otherwise every entity is converted
        // and the whole batch goes to the receiver in one call.
        if (list.isEmpty()) return;

        List<WeeklyPlanner> weeklyPlannerList = new ArrayList<>();
        for (WeeklyPlannerEntity plannerEntity :
                list) {
            weeklyPlannerList.add(plannerEntity.toModelFromService());
        }
        receiver.insert(weeklyPlannerList);
    }

    /**
     * Same as insert, but converts with toModelFromAdd. It also returns -1 in every case.
     */
    public long insertFromLocal(WeeklyPlannerEntity entity) {
        if (entity != null) {
            receiver.insert(entity.toModelFromAdd());
        }
        return -1;
    }

    /**
     * Identical to insert(List), including the toModelFromService conversion.
     */
    public void insertFromService(List<WeeklyPlannerEntity> list) {
        insert(list);
    }

    @Override
    public WeeklyPlannerEntity query(WhereCondition cond, WhereCondition... condMore) {
        // Uses the BaseCommand implementation rather than the receiver.
        return super.query(cond, condMore);
    }

    @Override
    public List<WeeklyPlannerEntity> queryList(WhereCondition cond, WhereCondition... condMore) {
        return getFormatList(receiver.queryList(cond, condMore));
    }

    /**
     * The orderBy arguments are not passed on; the receiver's unconditioned list is converted and
     * returned.
     */
    @Override
    public List<WeeklyPlannerEntity> queryList(String... orderBy) {
        return getFormatList(receiver.queryList());
    }

    /**
     * Returns the user's entries whose status is 3 or 2 and whose planned time lies between
     * startDate and endDate inclusive. They are sorted by planned time, then order, then most
     * recent update first. The list is empty when nothing matches or the cursor is null.
     */
    public List<WeeklyPlannerEntity> querySyncList(Long userId, String startDate, String endDate) {
        List<WeeklyPlannerEntity> list = new ArrayList<>();

        String sql = "SELECT *" +
                "   FROM WEEKLY_PLANNER" +
                "  WHERE " + WeeklyPlannerDao.Properties.UserId.columnName + " = ? AND" +
                "         (" + WeeklyPlannerDao.Properties.Status.columnName + " = ? OR" +
                "          " + WeeklyPlannerDao.Properties.Status.columnName + " = ?) AND" +
                "         " + WeeklyPlannerDao.Properties.PlannedTime.columnName + " BETWEEN ? AND ? " +
                " ORDER BY " + WeeklyPlannerDao.Properties.PlannedTime.columnName + " ASC," +
                "           [" + WeeklyPlannerDao.Properties.Order.columnName + "] ASC," +
                "           " + WeeklyPlannerDao.Properties.LastUpdateTime.columnName + " DESC ";

        // The arguments fill the placeholders in text order: user id, the two status values, then
        // the range start and end.
        Cursor cursor = receiver.daoSession.getDatabase().rawQuery(sql, new String[]{
                userId + "", "3", "2", startDate, endDate});

        if (cursor == null) {
            return list;
        }

        WeeklyPlannerEntity plannerEntity;
        while (cursor.moveToNext()) {
            plannerEntity = new WeeklyPlannerEntity();

            plannerEntity.setPlannerId(cursor.getLong(cursor.getColumnIndex(WeeklyPlannerDao.Properties.PlannerId.columnName)));
            plannerEntity.setRecipeId(cursor.getLong(cursor.getColumnIndex(WeeklyPlannerDao.Properties.RecipeId.columnName)));
            plannerEntity.setUserId(cursor.getLong(cursor.getColumnIndex(WeeklyPlannerDao.Properties.UserId.columnName)));
            plannerEntity.setOrder(cursor.getInt(cursor.getColumnIndex(WeeklyPlannerDao.Properties.Order.columnName)));
            plannerEntity.setStatus(cursor.getInt(cursor.getColumnIndex(WeeklyPlannerDao.Properties.Status.columnName)));
            plannerEntity.setLastUpdateTime(cursor.getString(cursor.getColumnIndex(WeeklyPlannerDao.Properties.LastUpdateTime.columnName)));
            plannerEntity.setPlannedTime(cursor.getString(cursor.getColumnIndex(WeeklyPlannerDao.Properties.PlannedTime.columnName)));

            list.add(plannerEntity);
        }
        cursor.close();

        return list;
    }

    @Override
    public void reset() {
        receiver.reset();
    }

    @Override
    public void update(WeeklyPlannerEntity entity) {
        // A null entity is ignored. Otherwise the entity is converted with toModelFromService
        // before updating.
        if (entity != null)
            receiver.update(entity.toModelFromService());
    }

    public void updateRecipe(WeeklyPlannerEntity entity) {
        if (entity != null) {
            // Unlike update, this passes the entity itself to the receiver without converting it.
            receiver.updateRecipe(entity);
        }
    }

    public void updateRecipeDate(Long plannerId, Long userId, String plannedTime) {

        receiver.updateRecipeDate(plannerId, userId, plannedTime);
    }

    public void updateStatusWithId(List<Long> ids, Long userId, int status) {
        // Forwards the id list, user id and new status unchanged to the receiver.
        receiver.updateStatusWithId(ids, userId, status);
    }
}
