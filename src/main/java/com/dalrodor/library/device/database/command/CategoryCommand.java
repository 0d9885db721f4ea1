/*
 * Adapts a CategoryReceiver to the Command interface for Category. Insert, lookup by id, delete by
 * id, update and the three list queries go straight to the receiver with no conversion. Every
 * other Command method keeps the BaseCommand default.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.model.Category;
import com.dalrodor.library.device.database.receiver.CategoryReceiver;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class CategoryCommand extends BaseCommand<Category> {
    /**
     * Final and set once in the constructor; every override in this class goes through this one
     * receiver.
     */
    private final CategoryReceiver receiver;

    public CategoryCommand(CategoryReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public long insert(Category category) {
        return receiver.insert(category);
    }

    @Override
    public Category query(long id) {
        return receiver.query(id);
    }

    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    @Override
    public void update(Category entity) {
        receiver.update(entity);
    }

    @Override
    public List<Category> queryList(WhereCondition cond, WhereCondition... condMore) {
        return receiver.queryList(cond, condMore);
    }

    @Override
    public List<Category> queryList(String... wheres) {
        return receiver.queryList();
    }

    @Override
    public List<Category> queryListByRaw(String sql, String... args) {
        return receiver.queryListByRaw(sql, args);
    }
}
