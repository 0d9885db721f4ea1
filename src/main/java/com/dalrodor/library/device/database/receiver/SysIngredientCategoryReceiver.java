/*
 * Provides deletion by key, lookup by id and condition-based listing for ingredient categories,
 * all through one DAO taken from the inherited session.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.SysIngredientCategoryDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.SysIngredientCategory;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SysIngredientCategoryReceiver extends BaseReceiver<SysIngredientCategory> {
    private final SysIngredientCategoryDao sysIngredientCategoryDao;

    public SysIngredientCategoryReceiver() {
        sysIngredientCategoryDao = daoSession.getSysIngredientCategoryDao();
    }

    @Override
    public void delete(Long pk) {
        // Removes the category with this key.
        sysIngredientCategoryDao.deleteByKey(pk);
    }

    @Override
    public SysIngredientCategory query(long pk) {
        // Returns null when no category has this id, and throws if more than one row matches.
        return sysIngredientCategoryDao.queryBuilder().where(SysIngredientCategoryDao.Properties.Id.eq(pk)).unique();
    }

    @Override
    public List<SysIngredientCategory> queryList(WhereCondition whereCondition, WhereCondition... whereConditions) {
        // Returns the matching categories with no ordering applied.
        return sysIngredientCategoryDao.queryBuilder().where(whereCondition, whereConditions).list();
    }

}
