/*
 * Maps Image objects (an id plus two text values, portrait and landscape) to rows of the IMAGE
 * table and back. createTable and dropTable manage the table, the two bindValues overloads fill a
 * statement from an entity, and readKey and readEntity rebuild keys and entities from a cursor.
 * All of them use the column order id, portrait, landscape set by the Properties ordinals.
 * updateKeyAfterInsert writes the rowid SQLite assigns back into the entity, so a new Image leaves
 * insert with its key.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.Image;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMAGE", shaped as greenDAO's generator writes it: one Image per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class ImageDao extends AbstractDao<Image, Long> {

    public static final String TABLENAME = "IMAGE";

    /**
     * Properties of entity Image.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means portrait is bound at parameter 2 and read from cursor column offset + 1;
         * Landscape's ordinal 2 maps to parameter 3 and offset + 2.
         */
        public final static Property Portrait = new Property(1, String.class, "portrait", false, "PORTRAIT");
        public final static Property Landscape = new Property(2, String.class, "landscape", false, "LANDSCAPE");
    }

    public ImageDao(DaoConfig config) {
        super(config);
    }

    public ImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true makes a repeated create a no-op; false makes it fail when IMAGE already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"PORTRAIT\" TEXT," + // 1: portrait
                "\"LANDSCAPE\" TEXT);"); // 2: landscape
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Image entity) {
        // Clearing resets all parameters to NULL first, so a null portrait or landscape is written
        // as NULL instead of a value left over from the previous entity bound to this statement.
        stmt.clearBindings();

        Long id_ = entity.getId();
        // An unbound id leaves "_id" NULL, and SQLite then picks the rowid for this INTEGER
        // PRIMARY KEY column.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String portrait_ = entity.getPortrait();
        if (portrait_ != null) {
            // Strings go in through bindString and come back through getString, matching the TEXT
            // columns in createTable.
            stmt.bindString(2, portrait_);
        }
        String landscape_ = entity.getLandscape();
        if (landscape_ != null) {
            stmt.bindString(3, landscape_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Image entity) {
        // This overload must bind the same indexes as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String portrait_ = entity.getPortrait();
        if (portrait_ != null) {
            stmt.bindString(2, portrait_);
        }
        String landscape_ = entity.getLandscape();
        if (landscape_ != null) {
            stmt.bindString(3, landscape_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Image readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, portrait, landscape. A NULL column gives a
        // null field because isNull is tested before getString.
        Image entity = new Image( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Image entity, int offset) {
        // Reuses an existing object, replacing all three fields from the row, including setting
        // them to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPortrait(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLandscape(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Image entity, long rowId) {
        // The returned rowId becomes both the entity's id and the key the base class uses for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Image entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Image entity) {
        // This method requires a non-null entity; only getKey checks for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks Image as mutable, which the setters called here and in the in-place
        // readEntity rely on.
        return true;
    }

}
