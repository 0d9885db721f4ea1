/*
 * Maps WeeklyPlanner objects to rows of WEEKLY_PLANNER and back for greenDAO's AbstractDao, which
 * decides when each method runs. createTable and dropTable manage the schema, and the two
 * bindValues overloads fill insert and update statements from an entity. readKey and the two
 * readEntity forms rebuild a key, a new entity or an existing entity from a cursor row. Every
 * method depends on one column order: id, plannerId, recipeId, userId, order, status,
 * lastUpdateTime, plannedTime. After an insert, updateKeyAfterInsert writes the rowid SQLite chose
 * back into the entity.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.WeeklyPlanner;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEEKLY_PLANNER", shaped as greenDAO's generator writes it: one WeeklyPlanner per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class WeeklyPlannerDao extends AbstractDao<WeeklyPlanner, Long> {

    public static final String TABLENAME = "WEEKLY_PLANNER";

    /**
     * Properties of entity WeeklyPlanner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is matched to statement index n + 1 and cursor column offset + n. For example,
         * Order, ordinal 4, is bound at index 5 and read from offset + 4. Keep all three in step
         * when adding or reordering columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlannerId = new Property(1, Long.class, "plannerId", false, "PLANNER_ID");
        public final static Property RecipeId = new Property(2, Long.class, "recipeId", false, "RECIPE_ID");
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
        /**
         * ORDER is a SQL keyword, usable as a column name only because createTable double-quotes
         * it; SQL that names this column without quotes would not parse.
         */
        public final static Property Order = new Property(4, Integer.class, "order", false, "ORDER");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property LastUpdateTime = new Property(6, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property PlannedTime = new Property(7, String.class, "plannedTime", false, "PLANNED_TIME");
    }

    public WeeklyPlannerDao(DaoConfig config) {
        super(config);
    }

    public WeeklyPlannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid, so inserting with a null id lets SQLite pick
        // one; the other columns carry no constraints and accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEEKLY_PLANNER\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"PLANNER_ID\" INTEGER," + // 1: plannerId
                "\"RECIPE_ID\" INTEGER," + // 2: recipeId
                "\"USER_ID\" INTEGER," + // 3: userId
                "\"ORDER\" INTEGER," + // 4: order
                "\"STATUS\" INTEGER," + // 5: status
                "\"LAST_UPDATE_TIME\" TEXT," + // 6: lastUpdateTime
                "\"PLANNED_TIME\" TEXT);"); // 7: plannedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEEKLY_PLANNER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeeklyPlanner entity) {
        // A reused statement may still hold the last entity's values, so bindings are cleared
        // first; a null field is then left unbound and stored as SQL NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long plannerId_ = entity.getPlannerId();
        if (plannerId_ != null) {
            stmt.bindLong(2, plannerId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(3, recipeId_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(4, userId_);
        }
        // Integer fields are widened to long for bindLong and read back with getInt, so a value
        // written here always fits back into an int.
        Integer order_ = entity.getOrder();
        if (order_ != null) {
            stmt.bindLong(5, order_);
        }
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindLong(6, status_);
        }
        String lastUpdateTime_ = entity.getLastUpdateTime();
        if (lastUpdateTime_ != null) {
            stmt.bindString(7, lastUpdateTime_);
        }
        String plannedTime_ = entity.getPlannedTime();
        if (plannedTime_ != null) {
            stmt.bindString(8, plannedTime_);
        }
    }

    /**
     * Same indices and null handling as the DatabaseStatement overload, for a raw Android
     * SQLiteStatement; a change to one overload must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeeklyPlanner entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long plannerId_ = entity.getPlannerId();
        if (plannerId_ != null) {
            stmt.bindLong(2, plannerId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(3, recipeId_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(4, userId_);
        }
        Integer order_ = entity.getOrder();
        if (order_ != null) {
            stmt.bindLong(5, order_);
        }
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindLong(6, status_);
        }
        String lastUpdateTime_ = entity.getLastUpdateTime();
        if (lastUpdateTime_ != null) {
            stmt.bindString(7, lastUpdateTime_);
        }
        String plannedTime_ = entity.getPlannedTime();
        if (plannedTime_ != null) {
            stmt.bindString(8, plannedTime_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this table's columns begin in the cursor row; a NULL _id gives null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeeklyPlanner readEntity(Cursor cursor, int offset) {
        // Argument order must match the constructor and the column order. The isNull checks keep
        // NULL Long and Integer columns null, where getLong and getInt alone would return 0.
        WeeklyPlanner entity = new WeeklyPlanner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeeklyPlanner entity, int offset) {
        // Refreshes an existing object in place; every field is overwritten, so a NULL column
        // clears the field instead of keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlannerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRecipeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLastUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlannedTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeeklyPlanner entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite stores as rowid 7 now has id 7,
        // and 7 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeeklyPlanner entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeeklyPlanner entity) {
        // Decided by the id alone; a WeeklyPlanner whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
