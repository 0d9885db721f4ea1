/*
 * Maps RecipeSearchHistory objects to rows of a three-column SQLite table (id, keyword, creation
 * time) through greenDAO's AbstractDao. The static createTable and dropTable manage the schema.
 * The two bindValues methods write an entity's fields into a prepared statement, and readKey and
 * the two readEntity methods rebuild entities from cursor rows. All of them share one column
 * order: 0 id, 1 keyword, 2 create time. After an insert, updateKeyAfterInsert copies the new row
 * id back into the entity, so later updates and deletes can find the row by key.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.RecipeSearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECIPE_SEARCH_HISTORY", shaped as greenDAO's generator writes it: one RecipeSearchHistory per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class RecipeSearchHistoryDao extends AbstractDao<RecipeSearchHistory, Long> {

    public static final String TABLENAME = "RECIPE_SEARCH_HISTORY";

    /**
     * Properties of entity RecipeSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property index is the column's position in the cursor and one less than its bind
         * position; only Id is marked as the primary key, and it is stored under the column name
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
    }

    public RecipeSearchHistoryDao(DaoConfig config) {
        super(config);
    }

    public RecipeSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes a no-op when the table already exists, so
        // repeated calls do not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it the SQLite row id, so an insert with a
        // null id gets the next row id assigned by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"RECIPE_SEARCH_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"KEYWORD\" TEXT," + // 1: keyword
                "\"CREATE_TIME\" INTEGER);"); // 2: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECIPE_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecipeSearchHistory entity) {
        // The statement may be reused, and null fields are simply skipped below, so without this
        // clear a null field would keep the previous entity's value instead of being written as
        // NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            // Bind positions are 1-based, one above the column index: keyword is column 1 and bind
            // position 2.
            stmt.bindLong(1, id_);
        }
        String keyword_ = entity.getKeyword();
        if (keyword_ != null) {
            stmt.bindString(2, keyword_);
        }
        Long createTime_ = entity.getCreateTime();
        if (createTime_ != null) {
            stmt.bindLong(3, createTime_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecipeSearchHistory entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String keyword_ = entity.getKeyword();
        if (keyword_ != null) {
            stmt.bindString(2, keyword_);
        }
        Long createTime_ = entity.getCreateTime();
        if (createTime_ != null) {
            stmt.bindLong(3, createTime_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is nonzero when the row
        // comes from a wider result such as a join; the key is the first of those columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecipeSearchHistory readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong on a NULL column would yield 0
        // instead of null.
        RecipeSearchHistory entity = new RecipeSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecipeSearchHistory entity, int offset) {
        // Overwrites every field of an existing instance in place rather than creating a new one,
        // using the same offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecipeSearchHistory entity, long rowId) {
        // rowId is the SQLite row id of the inserted row, which equals the key here because "_id"
        // is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecipeSearchHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecipeSearchHistory entity) {
        // Unlike getKey, this expects a non-null entity; an entity whose id is null counts as
        // having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh rows of this table by key.
        return true;
    }

}
