/*
 * Stores FactoryRecipe objects in a FACTORY_RECIPE table that holds nothing but an id, so the
 * presence of a key is the only information a row carries. greenDAO calls bindValues to write that
 * key, readEntity and readKey to rebuild the object from cursor column 0 plus the offset, and
 * updateKeyAfterInsert to record the rowid assigned when no id was given.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.FactoryRecipe;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FACTORY_RECIPE", shaped as greenDAO's generator writes it: one FactoryRecipe per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class FactoryRecipeDao extends AbstractDao<FactoryRecipe, Long> {

    public static final String TABLENAME = "FACTORY_RECIPE";

    /**
     * Properties of entity FactoryRecipe.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property. Its ordinal 0 is the cursor index, and its bind slot is 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public FactoryRecipeDao(DaoConfig config) {
        super(config);
    }

    public FactoryRecipeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table's single column is an INTEGER PRIMARY KEY, so it aliases the rowid; inserting
        // a null id makes SQLite pick one, and inserting an id already present fails the insert.
        db.execSQL("CREATE TABLE " + constraint + "\"FACTORY_RECIPE\" (" +
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACTORY_RECIPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FactoryRecipe entity) {
        // Clears the previous binding first, so a null id reaches the insert as NULL rather than
        // the last row's value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FactoryRecipe entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 this reads column 0; inside a joined row with offset 5, it reads column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FactoryRecipe readEntity(Cursor cursor, int offset) {
        // Rebuilds the object from its key alone, with NULL mapped to a null id.
        FactoryRecipe entity = new FactoryRecipe( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FactoryRecipe entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(FactoryRecipe entity, long rowId) {
        // Puts the rowid SQLite assigned on the entity, so the object and its row share a key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FactoryRecipe entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FactoryRecipe entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this type. With only a key column, an update
        // can only rewrite the id to the same value.
        return true;
    }

}
