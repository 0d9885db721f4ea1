/*
 * Wraps one Command and forwards every call to it unchanged, returning its result, so callers can
 * hold a Command<T> whatever concrete command sits behind it. The commands shown extend
 * BaseCommand, so a call the wrapped command does not override reaches the no-op default and
 * yields 0, null or nothing.
 */
package com.dalrodor.library.device.database.base;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class Invoker<T> implements Command<T> {
    private Command<T> command;

    /**
     * The parameter is a raw Command, so the assignment is unchecked and the caller must pass a
     * command whose entity type matches T.
     */
    public Invoker(Command command) {
        this.command = command;
    }

    @Override
    public long insert(T entity) {
        return command.insert(entity);
    }

    @Override
    public void insert(List<T> list) {
        command.insert(list);
    }

    @Override
    public T query(long id) {
        return command.query(id);
    }

    @Override
    public void delete(Long id) {
        command.delete(id);
    }

    @Override
    public void delete(WhereCondition cond, WhereCondition... condMore) {
        command.delete(cond, condMore);
    }

    @Override
    public void deleteByRecipeId(long recipeId) {
        command.deleteByRecipeId(recipeId);

    }

    @Override
    public void delete() {
        command.delete();
    }

    @Override
    public void delete(Iterable<Long> keys) {
        command.delete(keys);
    }


    @Override
    public long count() {
        return command.count();
    }

    @Override
    public void reset() {
        command.reset();
    }

    @Override
    public void update(T entity) {
        command.update(entity);
    }

    @Override
    public List<T> queryAllList() {
        return command.queryAllList();
    }

    @Override
    public T query(WhereCondition cond, WhereCondition... condMore) {
        return command.query(cond, condMore);
    }

    @Override
    public List<T> queryList(String... wheres) {
        return command.queryList(wheres);
    }

    @Override
    public List<T> queryList(WhereCondition cond, WhereCondition... condMore) {
        return command.queryList(cond, condMore);
    }

    @Override
    public List<T> queryListByRaw(String sql, String... args) {
        return command.queryListByRaw(sql, args);
    }
}
