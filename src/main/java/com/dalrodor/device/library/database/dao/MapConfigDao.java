/*
 * Maps MapConfig objects to rows of the MAP_CONFIG table through greenDAO's AbstractDao, which
 * calls these hooks on insert, update, load and refresh. bindValues writes the four fields into a
 * prepared statement at positions 1 to 4, and both readEntity methods read them back from a cursor
 * in the same order. The Properties ordinals, the CREATE TABLE column order, the bind positions
 * and the constructor argument order must therefore change together. A null field leaves its
 * parameter unbound and reads back as null, and the rowid SQLite assigns on insert becomes the
 * entity's id.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.MapConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAP_CONFIG", shaped as greenDAO's generator writes it: one MapConfig per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class MapConfigDao extends AbstractDao<MapConfig, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out again, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "MAP_CONFIG";

    /**
     * Properties of entity MapConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's index after the cursor offset and one less than its bind
         * position; the true flag marks the key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConfigKey = new Property(1, String.class, "configKey", false, "CONFIG_KEY");
        public final static Property ConfigValue = new Property(2, String.class, "configValue", false, "CONFIG_VALUE");
        public final static Property ConfigType = new Property(3, Integer.class, "configType", false, "CONFIG_TYPE");
    }

    public MapConfigDao(DaoConfig config) {
        super(config);
    }

    public MapConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on an existing
        // table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAP_CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CONFIG_KEY\" TEXT," + // 1: configKey
                "\"CONFIG_VALUE\" TEXT," + // 2: configValue
                "\"CONFIG_TYPE\" INTEGER);"); // 3: configType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAP_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MapConfig entity) {
        // Statements are reused across entities, so old bindings are cleared first; otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        // A null id stays unbound, so on insert SQLite picks a new rowid for the INTEGER PRIMARY
        // KEY column.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String configKey_ = entity.getConfigKey();
        if (configKey_ != null) {
            stmt.bindString(2, configKey_);
        }
        String configValue_ = entity.getConfigValue();
        if (configValue_ != null) {
            stmt.bindString(3, configValue_);
        }
        Integer configType_ = entity.getConfigType();
        if (configType_ != null) {
            stmt.bindLong(4, configType_);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform statement type; edit both
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MapConfig entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String configKey_ = entity.getConfigKey();
        if (configKey_ != null) {
            stmt.bindString(2, configKey_);
        }
        String configValue_ = entity.getConfigValue();
        if (configValue_ != null) {
            stmt.bindString(3, configValue_);
        }
        Integer configType_ = entity.getConfigType();
        if (configType_ != null) {
            stmt.bindLong(4, configType_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in the row: with offset 3 the key is
        // column 3 and configType is column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MapConfig readEntity(Cursor cursor, int offset) {
        MapConfig entity = new MapConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MapConfig entity, int offset) {
        // Every field is overwritten, including with null, so the object ends up matching the row
        // exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfigKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfigValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConfigType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MapConfig entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowid is the key, so an entity inserted with a null id
        // that gets rowid 7 now has id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MapConfig entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MapConfig entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells greenDAO these objects are mutable, so it may set their key after insert and
        // overwrite their fields from a cursor.
        return true;
    }

}
