/*
 * Gives every Command method a do-nothing body, so each concrete command overrides only the
 * operations it supports. Inherited inserts and count return 0, and inherited queries return null,
 * so a caller that reaches a method not overridden gets that value instead of an error.
 */
package com.dalrodor.library.device.database.base;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public abstract class BaseCommand<T> implements Command<T> {
    @Override
    public long insert(T entity) {
        return 0;
    }

    @Override
    public void insert(List<T> entity) {

    }

    @Override
    public T query(long id) {
        return null;
    }

    @Override
    public void delete(Long id) {

    }

    @Override
    public void delete(WhereCondition cond, WhereCondition... condMore) {

    }

    @Override
    public void deleteByRecipeId(long recipeId) {

    }

    @Override
    public void delete() {

    }

    @Override
    public void delete(Iterable<Long> keys) {

    }

    @Override
    public long count() {
        return 0;
    }

    @Override
    public List<T> queryAllList() {
        // This returns null rather than an empty list, so callers of list queries that are not
        // overridden must check for null.
        return null;
    }

    @Override
    public T query(WhereCondition cond, WhereCondition... condMore) {
        return null;
    }

    @Override
    public List<T> queryList(String... wheres) {
        return null;
    }

    @Override
    public List<T> queryList(WhereCondition cond, WhereCondition... condMore) {
        return null;
    }

    @Override
    public List<T> queryListByRaw(String sql, String... args) {
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public void update(T entity) {
    }
}
