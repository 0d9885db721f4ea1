/*
 * Converts Parameter objects to and from rows of the PARAMETER table, where every column is
 * INTEGER. The same ordinal layout as the other DAOs ties createTable, bindValues and readEntity
 * together. DEVICE_SETTING_ID groups rows under an owning record. queryDeviceSettingParameters
 * returns every row with a given DEVICE_SETTING_ID value. It builds its query once under a lock,
 * stores it in a shared field, and gives each thread its own copy before binding the value.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.Parameter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PARAMETER", shaped as greenDAO's generator writes it: one Parameter per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class ParameterDao extends AbstractDao<Parameter, Long> {

    /**
     * Must equal the quoted table name that createTable and dropTable write out.
     */
    public static final String TABLENAME = "PARAMETER";

    /**
     * Properties of entity Parameter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceSettingId = new Property(1, Long.class, "deviceSettingId", false, "DEVICE_SETTING_ID");
        /**
         * The column is named ORDER, which is an SQL keyword. It works only because createTable
         * and greenDAO's generated SQL put the name in quotes.
         */
        public final static Property Order = new Property(2, Integer.class, "order", false, "ORDER");
        public final static Property Speed = new Property(3, Integer.class, "speed", false, "SPEED");
        public final static Property Temperature = new Property(4, Integer.class, "temperature", false, "TEMPERATURE");
        public final static Property Time = new Property(5, Integer.class, "time", false, "TIME");
        public final static Property Weight = new Property(6, Integer.class, "weight", false, "WEIGHT");
    }

    /**
     * Null until the first call to queryDeviceSettingParameters builds it. After that, all later
     * calls on any thread share it.
     */
    private Query<Parameter> deviceSetting_ParametersQuery;

    public ParameterDao(DaoConfig config) {
        super(config);
    }

    public ParameterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists, an existing table is left untouched. Without it, SQLite fails if the
        // table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"PARAMETER\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"DEVICE_SETTING_ID\" INTEGER," + // 1: deviceSettingId
                "\"ORDER\" INTEGER," + // 2: order
                "\"SPEED\" INTEGER," + // 3: speed
                "\"TEMPERATURE\" INTEGER," + // 4: temperature
                "\"TIME\" INTEGER," + // 5: time
                "\"WEIGHT\" INTEGER);"); // 6: weight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARAMETER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Parameter entity) {
        // Clears values left from the previous row, so any field skipped below for being null is
        // written as NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        // A null id leaves _id unbound, and SQLite assigns the rowid on insert.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long deviceSettingId_ = entity.getDeviceSettingId();
        if (deviceSettingId_ != null) {
            stmt.bindLong(2, deviceSettingId_);
        }
        // Integer fields are widened to long by bindLong. readEntity reads them back with getInt.
        Integer order_ = entity.getOrder();
        if (order_ != null) {
            stmt.bindLong(3, order_);
        }
        Integer speed_ = entity.getSpeed();
        if (speed_ != null) {
            stmt.bindLong(4, speed_);
        }
        Integer temperature_ = entity.getTemperature();
        if (temperature_ != null) {
            stmt.bindLong(5, temperature_);
        }
        Integer time_ = entity.getTime();
        if (time_ != null) {
            stmt.bindLong(6, time_);
        }
        Integer weight_ = entity.getWeight();
        if (weight_ != null) {
            stmt.bindLong(7, weight_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Parameter entity) {
        // Binds the same values as the DatabaseStatement overload, into the raw Android statement
        // type. Keep the two overloads in step.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long deviceSettingId_ = entity.getDeviceSettingId();
        if (deviceSettingId_ != null) {
            stmt.bindLong(2, deviceSettingId_);
        }
        Integer order_ = entity.getOrder();
        if (order_ != null) {
            stmt.bindLong(3, order_);
        }
        Integer speed_ = entity.getSpeed();
        if (speed_ != null) {
            stmt.bindLong(4, speed_);
        }
        Integer temperature_ = entity.getTemperature();
        if (temperature_ != null) {
            stmt.bindLong(5, temperature_);
        }
        Integer time_ = entity.getTime();
        if (time_ != null) {
            stmt.bindLong(6, time_);
        }
        Integer weight_ = entity.getWeight();
        if (weight_ != null) {
            stmt.bindLong(7, weight_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column. NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Parameter readEntity(Cursor cursor, int offset) {
        // With offset 2, id comes from column 2 and weight from column 8. Each isNull check keeps
        // a NULL column as null instead of a number.
        Parameter entity = new Parameter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Parameter entity, int offset) {
        // Overwrites every field of the given instance from the same positions the constructor
        // path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceSettingId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSpeed(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTemperature(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setWeight(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Parameter entity, long rowId) {
        // Copies the rowid SQLite assigned on insert onto the entity, so it now counts as having a
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Parameter entity) {
        // A null entity yields null rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Parameter entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the to-many relation keyed by DeviceSettingId. */
    public List<Parameter> queryDeviceSettingParameters(Long deviceSettingId) {
        // The null check and the assignment both happen under the lock, so when several first
        // calls arrive at once the query is still built only once.
        synchronized (this) {
            if (deviceSetting_ParametersQuery == null) {
                QueryBuilder<Parameter> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the WHERE clause. The real id is
                // bound on every call below.
                queryBuilder.where(Properties.DeviceSettingId.eq(null));
                deviceSetting_ParametersQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the cached query, so setParameter here cannot change
        // the value another thread is about to run with.
        Query<Parameter> query = deviceSetting_ParametersQuery.forCurrentThread();
        query.setParameter(0, deviceSettingId);
        // Loads every row whose DEVICE_SETTING_ID equals the bound value. No match gives an empty
        // list.
        return query.list();
    }

}
