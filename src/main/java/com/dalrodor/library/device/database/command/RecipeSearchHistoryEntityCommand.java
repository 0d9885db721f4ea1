/*
 * Stores recipe search history through its receiver, converting entities to models on insert and
 * update and wrapping models back into entities on query. The delete variants pass straight to the
 * receiver. deleteMoreHistory trims the table with one raw SQL statement run on the session's
 * database.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.device.library.database.dao.RecipeSearchHistoryDao;
import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.RecipeSearchHistoryEntity;
import com.dalrodor.library.device.database.model.RecipeSearchHistory;
import com.dalrodor.library.device.database.receiver.RecipeSearchHistoryReceiver;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class RecipeSearchHistoryEntityCommand extends BaseCommand<RecipeSearchHistoryEntity> {
    private final RecipeSearchHistoryReceiver receiver;

    public RecipeSearchHistoryEntityCommand(RecipeSearchHistoryReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void delete() {
        receiver.delete();
    }


    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    @Override
    public void delete(WhereCondition cond, WhereCondition... condMore) {
        receiver.delete(cond,condMore);
    }

    // Keeps only the newest entries by id, deleting the older ones
    public void deleteMoreHistory(){
        // The subquery skips 4 rows of ids sorted descending and takes the next one, which is the
        // fifth-largest id; smaller ids are deleted. Example: ids 1 to 8 sort as 8, 7, 6, 5, 4, so
        // ids 1 to 3 are removed and five rows remain. With fewer than five rows the subquery
        // yields NULL, and comparing with NULL matches nothing.
        String sql = "delete from RECIPE_SEARCH_HISTORY"
                + " where " + RecipeSearchHistoryDao.Properties.Id.columnName
                + " < (select " + RecipeSearchHistoryDao.Properties.Id.columnName
                + " from RECIPE_SEARCH_HISTORY"
                + " order by " + RecipeSearchHistoryDao.Properties.Id.columnName
                + " desc limit " + 4 + ",1)";
        receiver.daoSession.getDatabase().execSQL(sql);
    }

    @Override
    public long insert(RecipeSearchHistoryEntity entity) {
        // Null input returns -1 and writes nothing.
        if (entity == null) {
            return -1;
        }
        return receiver.insert(entity.toModel());
    }

    @Override
    public RecipeSearchHistoryEntity query(long id) {
        RecipeSearchHistory model = receiver.query(id);
        return new RecipeSearchHistoryEntity(model);
    }

    @Override
    public List<RecipeSearchHistoryEntity> queryList(WhereCondition cond, WhereCondition... condMore) {
        return receiver.QueryEntityListByKey(cond);
    }

    @Override
    public List<RecipeSearchHistoryEntity> queryList(String... key){
        return receiver.QueryAllEntityList();
    }

    @Override
    public void update(RecipeSearchHistoryEntity entity) {
        // Null input is ignored.
        if (entity == null) {
            return;
        }

        receiver.update(entity.toModel());
    }
}
