/*
 * Provides count, delete, insert-or-replace, update and query operations for ingredients through
 * one DAO taken from the inherited session.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.SysIngredientDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.SysIngredient;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SysIngredientReceiver extends BaseReceiver<SysIngredient> {

    private final SysIngredientDao sysIngredientDao;

    public SysIngredientReceiver() {
        sysIngredientDao = daoSession.getSysIngredientDao();
    }

    @Override
    public long count() {
        // Counts all ingredient rows.
        return sysIngredientDao.count();
    }

    @Override
    public void delete(Long pk) {
        sysIngredientDao.deleteByKey(pk);
    }

    @Override
    public long insert(SysIngredient model) {
        // An ingredient with the same key is replaced, and the row id is returned.
        return sysIngredientDao.insertOrReplace(model);
    }

    @Override
    public void update(SysIngredient model) {
        sysIngredientDao.update(model);
    }

    @Override
    public SysIngredient query(long pk) {
        // Returns null when no ingredient has this id.
        return sysIngredientDao.queryBuilder().where(SysIngredientDao.Properties.Id.eq(pk)).unique();
    }

    @Override
    public List<SysIngredient> queryList(WhereCondition whereCondition, WhereCondition... whereConditions) {
        return sysIngredientDao.queryBuilder().where(whereCondition, whereConditions).list();
    }

    @Override
    public List<SysIngredient> queryList(String... conditions) {
        // Returns every ingredient, unfiltered and unsorted.
        return sysIngredientDao.queryBuilder().list();
    }

}
