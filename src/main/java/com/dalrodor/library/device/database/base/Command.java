/*
 * Declares the operations that commands, receivers and the Invoker share over one entity type T:
 * single and batch insert, lookup by id or by conditions, several forms of delete, count, reset,
 * update, and raw-SQL list queries.
 */
package com.dalrodor.library.device.database.base;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public interface Command<T> {
    long insert(T entity);

    void insert(List<T> list);

    T query(long id);
    void delete(Long id);

    void delete(WhereCondition cond, WhereCondition... condMore);

    void deleteByRecipeId(long recipeId);

    void delete();

    void delete(Iterable<Long> keys);

    long count();

    void reset();

    void update(T entity);


    List<T> queryAllList();

    public T query(WhereCondition cond, WhereCondition... condMore);

    List<T> queryList(String... wheres);

    List<T> queryList(WhereCondition cond, WhereCondition... condMore);

    List<T> queryListByRaw(String sql, String... args);
}
