/*
 * Converts PairedDevice objects to and from rows of the PAIRED_DEVICE table for greenDAO's
 * AbstractDao, which calls these hooks while it inserts, updates, loads and caches entities. The
 * Properties ordinals set one column layout that every method shares: createTable declares the
 * columns in that order, bindValues writes each value at ordinal plus one, and both readEntity
 * overloads read it at offset plus ordinal. The key is the _id column. When an entity is inserted
 * without one, SQLite picks the value and updateKeyAfterInsert copies it onto the object. The
 * other seven columns are nullable TEXT.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.PairedDevice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAIRED_DEVICE", shaped as greenDAO's generator writes it: one PairedDevice per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class PairedDeviceDao extends AbstractDao<PairedDevice, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which write the name out
     * instead of reading this constant.
     */
    public static final String TABLENAME = "PAIRED_DEVICE";

    /**
     * Properties of entity PairedDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, and its column is named _id
         * rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property CompanionAppId = new Property(2, String.class, "companionAppId", false, "COMPANION_APP_ID");
        public final static Property AesKey = new Property(3, String.class, "aesKey", false, "AES_KEY");
        public final static Property Iv = new Property(4, String.class, "iv", false, "IV");
        public final static Property PairedTime = new Property(5, String.class, "pairedTime", false, "PAIRED_TIME");
        public final static Property CompanionAppName = new Property(6, String.class, "companionAppName", false, "COMPANION_APP_NAME");
        public final static Property ConnectedTime = new Property(7, String.class, "connectedTime", false, "CONNECTED_TIME");
    }

    /**
     * Nothing in this class reads a DaoSession, so both constructors give the same behaviour here.
     */
    public PairedDeviceDao(DaoConfig config) {
        super(config);
    }

    public PairedDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists. Without it,
        // SQLite fails on an existing table, so pass true if the call can run more than once.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAIRED_DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"COMPANION_APP_ID\" TEXT," + // 2: companionAppId
                "\"AES_KEY\" TEXT," + // 3: aesKey
                "\"IV\" TEXT," + // 4: iv
                "\"PAIRED_TIME\" TEXT," + // 5: pairedTime
                "\"COMPANION_APP_NAME\" TEXT," + // 6: companionAppName
                "\"CONNECTED_TIME\" TEXT);"); // 7: connectedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table is an SQL error. With it, the call does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAIRED_DEVICE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a compiled insert or update statement from the entity. Bind index n holds the column
     * at ordinal n-1, so AES_KEY at ordinal 3 is bound at index 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PairedDevice entity) {
        // The same statement object is reused for many rows, so the previous row's values are
        // cleared first. A null field is then skipped, and its column is written as NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        // A null id leaves _id unbound, so on insert SQLite assigns the next rowid to the INTEGER
        // PRIMARY KEY column.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String deviceId_ = entity.getDeviceId();
        if (deviceId_ != null) {
            stmt.bindString(2, deviceId_);
        }
        String companionAppId_ = entity.getCompanionAppId();
        if (companionAppId_ != null) {
            stmt.bindString(3, companionAppId_);
        }
        String aesKey_ = entity.getAesKey();
        if (aesKey_ != null) {
            stmt.bindString(4, aesKey_);
        }
        String iv_ = entity.getIv();
        if (iv_ != null) {
            stmt.bindString(5, iv_);
        }
        String pairedTime_ = entity.getPairedTime();
        if (pairedTime_ != null) {
            stmt.bindString(6, pairedTime_);
        }
        String companionAppName_ = entity.getCompanionAppName();
        if (companionAppName_ != null) {
            stmt.bindString(7, companionAppName_);
        }
        String connectedTime_ = entity.getConnectedTime();
        if (connectedTime_ != null) {
            stmt.bindString(8, connectedTime_);
        }
    }

    /**
     * Binds the same values as the overload above, but into a raw Android SQLiteStatement. Both
     * overloads must change together whenever a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PairedDevice entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String deviceId_ = entity.getDeviceId();
        if (deviceId_ != null) {
            stmt.bindString(2, deviceId_);
        }
        String companionAppId_ = entity.getCompanionAppId();
        if (companionAppId_ != null) {
            stmt.bindString(3, companionAppId_);
        }
        String aesKey_ = entity.getAesKey();
        if (aesKey_ != null) {
            stmt.bindString(4, aesKey_);
        }
        String iv_ = entity.getIv();
        if (iv_ != null) {
            stmt.bindString(5, iv_);
        }
        String pairedTime_ = entity.getPairedTime();
        if (pairedTime_ != null) {
            stmt.bindString(6, pairedTime_);
        }
        String companionAppName_ = entity.getCompanionAppName();
        if (companionAppName_ != null) {
            stmt.bindString(7, companionAppName_);
        }
        String connectedTime_ = entity.getConnectedTime();
        if (connectedTime_ != null) {
            stmt.bindString(8, connectedTime_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns. A NULL _id comes back as null rather than
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PairedDevice readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 5, id is read
        // from column 5 and connectedTime from column 12. The arguments follow the constructor's
        // parameter order, which must match the ordinals.
        PairedDevice entity = new PairedDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PairedDevice entity, int offset) {
        // Refills an existing instance through its setters, using the same column positions as the
        // constructor path, so callers keep the same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanionAppId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAesKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIv(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPairedTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompanionAppName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConnectedTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(PairedDevice entity, long rowId) {
        // rowId is the rowid SQLite reported for the insert. Storing it on the entity makes hasKey
        // return true and lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PairedDevice entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PairedDevice entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null. A new
        // object without an id reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that PairedDevice objects may be changed in place, which the
        // setter-based readEntity overload depends on.
        return true;
    }

}
