/*
 * Holds a recipe's serving sizes. It deletes them by key, by recipe id, by a list of recipe ids,
 * or, on reset, for every recipe not in FACTORY_RECIPE. Keyed deletes, inserts, updates and
 * queries go through the DAO, while the recipe-based deletes and reset run SQL on the session
 * database. Queries filtered by conditions come back sorted by Amount, smallest first.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.ServingSize;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ServingSizeReceiver extends BaseReceiver<ServingSize> {

    /**
     * The typed DAO serves the methods here, and baseDao is pointed at the same DAO.
     */
    private final ServingSizeDao servingSizeDao;


    public ServingSizeReceiver() {
        servingSizeDao = daoSession.getServingSizeDao();
        baseDao = daoSession.getServingSizeDao();
    }

    public ServingSizeReceiver(DaoMaster daoMaster, DaoSession daoSession) {
        this.daoMaster = daoMaster;
        this.daoSession = daoSession;
        servingSizeDao = daoSession.getServingSizeDao();
        baseDao = daoSession.getServingSizeDao();
    }

    // delete
    @Override
    public void delete(Long pk) {
        servingSizeDao.deleteByKey(pk);

    }

    @Override
    public void deleteByRecipeId(long recipeId) {
        // Removes every serving size of the recipe, with the id bound as text.
        String sqlCommand = "DELETE FROM SERVING_SIZE       WHERE " + ServingSizeDao.Properties.RecipeId.columnName + " = ? ";
        String[] sqlParams = { ""+ recipeId};
        daoSession.getDatabase().execSQL(sqlCommand,sqlParams);
    }

    /**
     * paramHolders needs one "?" per value, for example "?, ?, ?" with three ids.
     */
    public void deleteByRecipeIds(String paramHolders, String[] paramsValue){
        String sqlCommand = "DELETE FROM SERVING_SIZE       WHERE " + ServingSizeDao.Properties.RecipeId.columnName + " IN (" + paramHolders + ") ";
        daoSession.getDatabase().execSQL(sqlCommand, paramsValue);
    }


    // insert
    @Override
    public long insert(ServingSize model) {
        // A row with the same key is replaced, and the row id is returned.
        return servingSizeDao.insertOrReplace(model);
    }

    //update
    @Override
    public void update(ServingSize model) {
        servingSizeDao.update(model);

    }

    @Override
    public ServingSize query(long pk) {
        // Returns null when no serving size has this id, and throws if more than one row matches.
        return servingSizeDao.queryBuilder().where(ServingSizeDao.Properties.Id.eq(pk)).unique();
    }

    // query
    @Override
    public List<ServingSize> queryList(WhereCondition whereCondition, WhereCondition... whereConditions) {
        // Sorting by Amount gives the smallest serving first, for example 1, 2, 4.
        return servingSizeDao.queryBuilder().where(whereCondition, whereConditions).orderAsc(ServingSizeDao.Properties.Amount).list();
    }

    // reset
    @Override
    public void reset() {
        // Keeps serving sizes whose recipe id is in FACTORY_RECIPE and removes all others.
        String sqlCommand = "DELETE FROM SERVING_SIZE       WHERE " + ServingSizeDao.Properties.RecipeId.columnName
                + " NOT IN (     SELECT " + FactoryRecipeDao.Properties.Id.columnName + "       FROM FACTORY_RECIPE ) ";
        daoSession.getDatabase().execSQL(sqlCommand);
    }


}
