/*
 * Maps Favorite rows between the five-column FAVORITE table and objects for greenDAO. A row links
 * a user id and a recipe translation id, with a status code and a last-updated number beside them.
 * Writing binds each non-null field into its slot, reading rebuilds the object from the cursor at
 * a given offset, and inserting writes the new rowid back. FavoriteManager uses TABLENAME and the
 * UserId and TranslationId column names to build its own COUNT query, so renaming these affects
 * that query too.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.Favorite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE", shaped as greenDAO's generator writes it: one Favorite per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal cursor columns, and bind slots are one higher. For example, TranslationId
         * is column 2 and slot 3, and UserId is column 4 and slot 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, Integer.class, "status", false, "STATUS");
        public final static Property TranslationId = new Property(2, Long.class, "translationId", false, "TRANSLATION_ID");
        /**
         * Stored as a plain INTEGER. This DAO does not interpret the number or fill it in; it
         * keeps whatever value the entity holds.
         */
        public final static Property LastUpdated = new Property(3, Long.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property UserId = new Property(4, Long.class, "userId", false, "USER_ID");
    }

    public FavoriteDao(DaoConfig config) {
        super(config);
    }

    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No unique constraint covers USER_ID with TRANSLATION_ID, so the table accepts several
        // rows for one pair. FavoriteManager.addFavorite counts existing rows before inserting a
        // new one.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"STATUS\" INTEGER," + // 1: status
                "\"TRANSLATION_ID\" INTEGER," + // 2: translationId
                "\"LAST_UPDATED\" INTEGER," + // 3: lastUpdated
                "\"USER_ID\" INTEGER);"); // 4: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Favorite entity) {
        // Bindings are cleared first because statements are reused; every field left null then
        // stores NULL in its column.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            // The Integer status widens to long for binding, so a status of 2 is stored as INTEGER
            // 2.
            stmt.bindLong(2, status_);
        }
        Long translationId_ = entity.getTranslationId();
        if (translationId_ != null) {
            stmt.bindLong(3, translationId_);
        }
        Long lastUpdated_ = entity.getLastUpdated();
        if (lastUpdated_ != null) {
            stmt.bindLong(4, lastUpdated_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(5, userId_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Favorite entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindLong(2, status_);
        }
        Long translationId_ = entity.getTranslationId();
        if (translationId_ != null) {
            stmt.bindLong(3, translationId_);
        }
        Long lastUpdated_ = entity.getLastUpdated();
        if (lastUpdated_ != null) {
            stmt.bindLong(4, lastUpdated_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(5, userId_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. At offset 0, a row (10, 1, 42, NULL, 5)
        // gives id 10, status 1, translation 42, lastUpdated null and user 5.
        Favorite entity = new Favorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Refreshes an existing object in place, field by field, in the same order and with the
        // same NULL handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTranslationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLastUpdated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // Writes the rowid from the insert back into the object, so a favourite added with a null
        // id can then be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Favorite entity) {
        if (entity != null) {
            // Returns null for a null entity; hasKey below assumes a non-null argument.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Favorite entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements on favourites, for example to change
        // a row's status.
        return true;
    }

}
