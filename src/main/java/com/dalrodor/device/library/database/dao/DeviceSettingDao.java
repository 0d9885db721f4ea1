/*
 * Stores DeviceSetting objects in the seven-column DEVICE_SETTING table for greenDAO. Two Boolean
 * flags are kept as INTEGER 1/0 and four text options as TEXT, and reads turn them back into
 * Boolean and String, with NULL preserved as null both ways. Unlike the plain DAOs, this one
 * remembers its DaoSession and attaches it to every entity it loads or saves, so DeviceSetting
 * objects can reach the session themselves. Its bind, read and key methods follow the same column
 * order.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.DeviceSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_SETTING", shaped as greenDAO's generator writes it: one DeviceSetting per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class DeviceSettingDao extends AbstractDao<DeviceSetting, Long> {

    public static final String TABLENAME = "DEVICE_SETTING";

    /**
     * Properties of entity DeviceSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index, and the bind slot is one more. Reverse is
         * column 1 and bind slot 2, and Mode is column 6 and bind slot 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Reverse = new Property(1, Boolean.class, "reverse", false, "REVERSE");
        public final static Property Turbo = new Property(2, Boolean.class, "turbo", false, "TURBO");
        public final static Property Size = new Property(3, String.class, "size", false, "SIZE");
        public final static Property Texture = new Property(4, String.class, "texture", false, "TEXTURE");
        public final static Property CleaningMode = new Property(5, String.class, "cleaningMode", false, "CLEANING_MODE");
        public final static Property Mode = new Property(6, String.class, "mode", false, "MODE");
    }

    /**
     * Set only by the two-argument constructor. A DAO built with the single-argument constructor
     * keeps it null and attaches null to its entities.
     */
    private DaoSession daoSession;

    public DeviceSettingDao(DaoConfig config) {
        super(config);
    }

    public DeviceSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no BOOLEAN type in SQLite, so REVERSE and TURBO are declared INTEGER and hold
        // 1, 0 or NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_SETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"REVERSE\" INTEGER," + // 1: reverse
                "\"TURBO\" INTEGER," + // 2: turbo
                "\"SIZE\" TEXT," + // 3: size
                "\"TEXTURE\" TEXT," + // 4: texture
                "\"CLEANING_MODE\" TEXT," + // 5: cleaningMode
                "\"MODE\" TEXT);"); // 6: mode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceSetting entity) {
        // Reused statements keep old values, so every slot is cleared first; then only non-null
        // fields are bound and the rest insert as NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Boolean reverse_ = entity.getReverse();
        if (reverse_ != null) {
            // A Boolean is written as 1L or 0L. A null Boolean is skipped, so the column stays
            // NULL and reads back as null, not false.
            stmt.bindLong(2, reverse_ ? 1L : 0L);
        }
        Boolean turbo_ = entity.getTurbo();
        if (turbo_ != null) {
            stmt.bindLong(3, turbo_ ? 1L : 0L);
        }
        String size_ = entity.getSize();
        if (size_ != null) {
            stmt.bindString(4, size_);
        }
        String texture_ = entity.getTexture();
        if (texture_ != null) {
            stmt.bindString(5, texture_);
        }
        String cleaningMode_ = entity.getCleaningMode();
        if (cleaningMode_ != null) {
            stmt.bindString(6, cleaningMode_);
        }
        String mode_ = entity.getMode();
        if (mode_ != null) {
            stmt.bindString(7, mode_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceSetting entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Boolean reverse_ = entity.getReverse();
        if (reverse_ != null) {
            stmt.bindLong(2, reverse_ ? 1L : 0L);
        }
        Boolean turbo_ = entity.getTurbo();
        if (turbo_ != null) {
            stmt.bindLong(3, turbo_ ? 1L : 0L);
        }
        String size_ = entity.getSize();
        if (size_ != null) {
            stmt.bindString(4, size_);
        }
        String texture_ = entity.getTexture();
        if (texture_ != null) {
            stmt.bindString(5, texture_);
        }
        String cleaningMode_ = entity.getCleaningMode();
        if (cleaningMode_ != null) {
            stmt.bindString(6, cleaningMode_);
        }
        String mode_ = entity.getMode();
        if (mode_ != null) {
            stmt.bindString(7, mode_);
        }
    }

    @Override
    protected final void attachEntity(DeviceSetting entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceSetting readEntity(Cursor cursor, int offset) {
        // Flags read back as true for any nonzero stored value. A row (4, 1, 0, NULL, ...) gives
        // id 4, reverse true, turbo false and size null.
        DeviceSetting entity = new DeviceSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0,
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0,
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceSetting entity, int offset) {
        // Updates an existing object field by field, with the same 0/nonzero Boolean rule and null
        // handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReverse(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setTurbo(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTexture(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCleaningMode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceSetting entity, long rowId) {
        // Copies the rowid returned by the insert into the entity, so a setting saved without an
        // id now has its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceSetting entity) {
        // A null entity gives a null key here; hasKey below needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceSetting entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to issue UPDATE statements for settings, so a stored row can change in
        // place.
        return true;
    }

}
