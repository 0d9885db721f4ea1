/*
 * Provides deletion by key and condition-based listing for ingredient category icons through the
 * DAO taken from the inherited session.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.SysIngredientCategoryIconDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.SysIngredientCategoryIcon;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SysIngredientCategoryIconReceiver extends BaseReceiver<SysIngredientCategoryIcon> {
    private final SysIngredientCategoryIconDao dao;

    public SysIngredientCategoryIconReceiver() {
        dao = daoSession.getSysIngredientCategoryIconDao();
    }

    @Override
    public void delete(Long pk) {
        // Removes the row with this key.
        dao.deleteByKey(pk);
    }

    @Override
    public List<SysIngredientCategoryIcon> queryList(WhereCondition whereCondition, WhereCondition... whereConditions) {
        // Returns the matching rows with no ordering applied.
        return dao.queryBuilder().where(whereCondition, whereConditions).list();
    }

}
