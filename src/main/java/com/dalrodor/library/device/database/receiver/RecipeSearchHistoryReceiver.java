/*
 * Stores recipe search history rows and reads them back newest first by CreateTime, either as
 * models or wrapped as RecipeSearchHistoryEntity. Every operation goes through one DAO taken from
 * the session in the constructor. Deletes can remove all rows, one row by key, or the rows
 * matching conditions. Both delete() and reset() clear the whole table.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.RecipeSearchHistoryDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.entity.RecipeSearchHistoryEntity;
import com.dalrodor.library.device.database.model.RecipeSearchHistory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class RecipeSearchHistoryReceiver extends BaseReceiver<RecipeSearchHistory> {
    private final RecipeSearchHistoryDao recipeSearchHistoryDao;


    public RecipeSearchHistoryReceiver() {
        recipeSearchHistoryDao = daoSession.getRecipeSearchHistoryDao();
    }

    public RecipeSearchHistoryReceiver(DaoMaster daoMaster, DaoSession daoSession) {
        this.daoMaster = daoMaster;
        this.daoSession = daoSession;
        // Only the typed DAO field is set here, and every method in this class uses it.
        recipeSearchHistoryDao = daoSession.getRecipeSearchHistoryDao();
    }




    // delete
    /**
     * delete all data
     */
    @Override
    public void delete() {
        recipeSearchHistoryDao.deleteAll();
    }

    @Override
    public void delete(Long id) {
        recipeSearchHistoryDao.deleteByKey(id);

    }

    @Override
    public void delete(WhereCondition whereCondition, WhereCondition... whereConditions) {
        // Deletes the matching rows with one SQL DELETE. Entity objects already loaded in this
        // session stay in greenDAO's identity scope and are not detached.
        recipeSearchHistoryDao.queryBuilder().where(whereCondition, whereConditions).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // insert

    @Override
    public long insert(RecipeSearchHistory model) {
        // A row with the same key is replaced, and the row id is returned.
        return recipeSearchHistoryDao.insertOrReplace(model);
    }
    @Override
    public void insert(List<RecipeSearchHistory> modelList) {
            // Replaces or inserts the whole list in one transaction.
            recipeSearchHistoryDao.insertOrReplaceInTx(modelList);
    }

    // update
    @Override
    public void update(RecipeSearchHistory model) {
        recipeSearchHistoryDao.update(model);

    }

    @Override
    public RecipeSearchHistory query(long pk) {
        // Returns null when no row has this id.
        return recipeSearchHistoryDao.queryBuilder().where(RecipeSearchHistoryDao.Properties.Id.eq(pk)).unique();
    }

    // query
    @Override
    public List<RecipeSearchHistory> queryAllList() {
        // No ordering is applied here, unlike the other list queries.
        return recipeSearchHistoryDao.queryBuilder().list();
    }

    @Override
    public List<RecipeSearchHistory> queryList(WhereCondition whereCondition, WhereCondition... whereConditions) {
        // Applies the conditions and returns newest entries first.
        return recipeSearchHistoryDao.queryBuilder().where(whereCondition, whereConditions).orderDesc(RecipeSearchHistoryDao.Properties.CreateTime).list();
    }


    public List<RecipeSearchHistory> queryList() {
        return recipeSearchHistoryDao.queryBuilder().orderDesc(RecipeSearchHistoryDao.Properties.CreateTime).list();
    }

    /**
     * Wraps the newest-first list of all entries; an empty table gives an empty list.
     */
    public List<RecipeSearchHistoryEntity> QueryAllEntityList() {

        List<RecipeSearchHistory> list = queryList();

        List<RecipeSearchHistoryEntity> entityList = new ArrayList<>();
        for(RecipeSearchHistory item : list){
            entityList.add(new RecipeSearchHistoryEntity((item)));
        }
        return entityList;
    }

    /**
     * Passes one condition to the varargs query with no extra conditions, so the result is newest
     * first.
     */
    public List<RecipeSearchHistoryEntity> QueryEntityListByKey(WhereCondition key) {

        List<RecipeSearchHistory> list = queryList(key);

        List<RecipeSearchHistoryEntity> entityList = new ArrayList<>();
        for(RecipeSearchHistory item : list){
            entityList.add(new RecipeSearchHistoryEntity((item)));
        }
        return entityList;
    }



    // reset
    @Override
    public void reset() {
        recipeSearchHistoryDao.deleteAll();
    }


}
