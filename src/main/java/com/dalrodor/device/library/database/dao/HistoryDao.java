/*
 * Maps History objects to rows of the HISTORY table and back through greenDAO's AbstractDao. The
 * static createTable and dropTable manage the table itself. The bindValues overloads copy an
 * entity's fields into a statement, and readKey and the two readEntity methods turn a cursor row
 * back into objects. All of them share one column order, fixed by the ordinals in Properties: id,
 * userId, translationId, recipeId, time, status. After an insert, the base class passes the new
 * row id to updateKeyAfterInsert so the object gets its key.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.History;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY", shaped as greenDAO's generator writes it: one History per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class HistoryDao extends AbstractDao<History, Long> {

    public static final String TABLENAME = "HISTORY";

    /**
     * Properties of entity History.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position among this entity's columns. bindValues uses
         * ordinal + 1 as the 1-based SQLite parameter index, and readEntity reads cursor column
         * offset + ordinal. So Status (5) is bound at parameter 6 and read from offset + 5, and
         * all three places must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property TranslationId = new Property(2, Long.class, "translationId", false, "TRANSLATION_ID");
        public final static Property RecipeId = new Property(3, Long.class, "recipeId", false, "RECIPE_ID");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
    }

    public HistoryDao(DaoConfig config) {
        super(config);
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, CREATE TABLE fails when HISTORY already exists; passing true
        // turns a repeated call into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"TRANSLATION_ID\" INTEGER," + // 2: translationId
                "\"RECIPE_ID\" INTEGER," + // 3: recipeId
                "\"TIME\" INTEGER," + // 4: time
                "\"STATUS\" INTEGER);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails; with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, History entity) {
        // SQLite keeps bindings on a statement between executions. Clearing first resets every
        // parameter to NULL, so a field skipped below because it is null is stored as NULL rather
        // than as the previous entity's value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            // When id is null nothing is bound here, and because "_id" is INTEGER PRIMARY KEY,
            // SQLite then assigns the next rowid itself.
            stmt.bindLong(1, id_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(2, userId_);
        }
        Long translationId_ = entity.getTranslationId();
        if (translationId_ != null) {
            stmt.bindLong(3, translationId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(4, recipeId_);
        }
        Long time_ = entity.getTime();
        if (time_ != null) {
            stmt.bindLong(5, time_);
        }
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            // The Integer status is widened to long for binding; readEntity reads it back with
            // getInt.
            stmt.bindLong(6, status_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, History entity) {
        // This overload binds the same values for the Android statement type, so its parameter
        // indexes must stay identical to the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(2, userId_);
        }
        Long translationId_ = entity.getTranslationId();
        if (translationId_ != null) {
            stmt.bindLong(3, translationId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(4, recipeId_);
        }
        Long time_ = entity.getTime();
        if (time_ != null) {
            stmt.bindLong(5, time_);
        }
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindLong(6, status_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is the first
        // of them; a NULL id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public History readEntity(Cursor cursor, int offset) {
        // Checking isNull before each getter keeps a NULL column as null instead of whatever the
        // getter returns for it. With offset 2, the id comes from column 2 and status from column
        // 7.
        History entity = new History( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        // Fills an existing object from the same columns in place, overwriting every field, and a
        // NULL column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTranslationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRecipeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(History entity, long rowId) {
        // rowId is the rowid SQLite returned for the insert, and since "_id" aliases the rowid it
        // is also the primary key. For example, an entity inserted with a null id gets id 12 if
        // SQLite assigned 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(History entity) {
        // A null entity yields null here rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(History entity) {
        // Unlike getKey, this calls entity.getId() directly, so it expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares History mutable; updateKeyAfterInsert and the in-place
        // readEntity both depend on calling its setters.
        return true;
    }

}
