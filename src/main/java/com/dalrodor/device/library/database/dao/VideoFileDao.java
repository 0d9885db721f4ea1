/*
 * Maps VideoFile objects to rows of VIDEO_FILE and back for greenDAO's AbstractDao, which drives
 * the calls. createTable and dropTable manage the schema, and bindValues fills insert and update
 * statements from an entity. readKey and both readEntity forms turn a cursor row back into a key
 * or an entity. One rule ties them together: Property ordinal n, statement index n + 1 and cursor
 * column offset + n all name the same field. After an insert, the base class passes the new rowid
 * to updateKeyAfterInsert, so a VideoFile saved without an id receives one.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.VideoFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_FILE", shaped as greenDAO's generator writes it: one VideoFile per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class VideoFileDao extends AbstractDao<VideoFile, Long> {

    public static final String TABLENAME = "VIDEO_FILE";

    /**
     * Properties of entity VideoFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's cursor position relative to offset, and one less than its
         * statement index; reordering these constants without changing bindValues and readEntity
         * puts values into the wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File = new Property(1, String.class, "file", false, "FILE");
        public final static Property Hls = new Property(2, String.class, "hls", false, "HLS");
        public final static Property Dash = new Property(3, String.class, "dash", false, "DASH");
    }

    public VideoFileDao(DaoConfig config) {
        super(config);
    }

    public VideoFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Names are double-quoted as SQL identifiers; _id declared INTEGER PRIMARY KEY is SQLite's
        // rowid, so a row inserted with _id left NULL receives the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_FILE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"FILE\" TEXT," + // 1: file
                "\"HLS\" TEXT," + // 2: hls
                "\"DASH\" TEXT);"); // 3: dash
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoFile entity) {
        // Statements are reused between entities, so old bindings are cleared first; a null field
        // is then not bound and goes in as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String file_ = entity.getFile();
        if (file_ != null) {
            stmt.bindString(2, file_);
        }
        String hls_ = entity.getHls();
        if (hls_ != null) {
            stmt.bindString(3, hls_);
        }
        String dash_ = entity.getDash();
        if (dash_ != null) {
            stmt.bindString(4, dash_);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw Android SQLiteStatement; both
     * must bind the columns at the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoFile entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String file_ = entity.getFile();
        if (file_ != null) {
            stmt.bindString(2, file_);
        }
        String hls_ = entity.getHls();
        if (hls_ != null) {
            stmt.bindString(3, hls_);
        }
        String dash_ = entity.getDash();
        if (dash_ != null) {
            stmt.bindString(4, dash_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL _id reads as null, not
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoFile readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, file, hls, dash, which must match the column
        // order.
        VideoFile entity = new VideoFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoFile entity, int offset) {
        // Overwrites every field of an existing entity from the row, so a NULL column also clears
        // its field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHls(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDash(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoFile entity, long rowId) {
        // Example: an insert that SQLite gives rowid 42 leaves the entity with id 42, and 42 is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoFile entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoFile entity) {
        // An entity has a key only when its id is set; a new VideoFile with a null id has none.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
