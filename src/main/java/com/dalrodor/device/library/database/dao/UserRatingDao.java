/*
 * Converts between rows of the rating table and UserRating objects. Each row links a user id and a
 * recipe id with a rating, a status and a creation time kept as text. The overrides follow the
 * usual cycle: bindValues fills write statements, readEntity rebuilds objects from a cursor
 * offset, and updateKeyAfterInsert stores the new key. The Integer fields are stored in INTEGER
 * columns and read back with getInt, so the Properties ordinals, column order, bind indexes and
 * cursor offsets must stay aligned across all six fields.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.UserRating;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_RATING", shaped as greenDAO's generator writes it: one UserRating per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class UserRatingDao extends AbstractDao<UserRating, Long> {

    public static final String TABLENAME = "USER_RATING";

    /**
     * Properties of entity UserRating.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property RecipeId = new Property(2, Long.class, "recipeId", false, "RECIPE_ID");
        /**
         * Declared Integer, yet the table has no range or CHECK constraint, so any int value is
         * stored as given.
         */
        public final static Property Rating = new Property(3, Integer.class, "rating", false, "RATING");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        /**
         * Kept as a String in a TEXT column. The database does not parse or order it as a time, so
         * any format the entity holds is stored unchanged.
         */
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
    }

    public UserRatingDao(DaoConfig config) {
        super(config);
    }

    public UserRatingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID and RECIPE_ID are bare INTEGER columns with no REFERENCES clause or uniqueness.
        // The same user and recipe pair can therefore appear in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RATING\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"RECIPE_ID\" INTEGER," + // 2: recipeId
                "\"RATING\" INTEGER," + // 3: rating
                "\"STATUS\" INTEGER," + // 4: status
                "\"CREATE_TIME\" TEXT);"); // 5: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_RATING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRating entity) {
        // Clearing matters with six optional fields: any null among them is skipped below, and
        // only the clear guarantees it becomes NULL rather than the last rating's value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(2, userId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(3, recipeId_);
        }
        // The Integer is widened to long for bindLong. For example, a rating of 4 binds as 4L, and
        // SQLite stores it as the integer 4.
        Integer rating_ = entity.getRating();
        if (rating_ != null) {
            stmt.bindLong(4, rating_);
        }
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindLong(5, status_);
        }
        String createTime_ = entity.getCreateTime();
        if (createTime_ != null) {
            stmt.bindString(6, createTime_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRating entity) {
        // Must bind the same six values at indexes 1 to 6 as the DatabaseStatement overload.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(2, userId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(3, recipeId_);
        }
        Integer rating_ = entity.getRating();
        if (rating_ != null) {
            stmt.bindLong(4, rating_);
        }
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindLong(5, status_);
        }
        String createTime_ = entity.getCreateTime();
        if (createTime_ != null) {
            stmt.bindString(6, createTime_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserRating readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor: id, userId, recipeId, rating, status, createTime. The
        // two Integer fields use getInt and the ids use getLong; a NULL in any column gives null,
        // not 0.
        UserRating entity = new UserRating( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserRating entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRecipeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Each setter reads the same offset as the matching constructor argument above, so a
        // refreshed entity equals a freshly read one.
        entity.setRating(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserRating entity, long rowId) {
        // Stores the assigned key so the rating can be found again by id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserRating entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserRating entity) {
        // A rating with a null id is treated as not yet saved.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
