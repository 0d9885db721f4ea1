/*
 * Converts between rows of the ingredient category table and SysIngredientCategory objects for
 * greenDAO's AbstractDao, which calls these overrides on every insert, load, refresh and update.
 * Column position is the contract they share: Properties ordinals, the CREATE TABLE column order,
 * the bind indexes (ordinal plus one) and the cursor offsets must all line up, so a new column has
 * to be added in every one of them. On insert an entity with no id leaves the key unbound, SQLite
 * picks one, and updateKeyAfterInsert copies it back.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.SysIngredientCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYS_INGREDIENT_CATEGORY", shaped as greenDAO's generator writes it: one SysIngredientCategory per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class SysIngredientCategoryDao extends AbstractDao<SysIngredientCategory, Long> {

    public static final String TABLENAME = "SYS_INGREDIENT_CATEGORY";

    /**
     * Properties of entity SysIngredientCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public SysIngredientCategoryDao(DaoConfig config) {
        super(config);
    }

    public SysIngredientCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so an insert
        // with the key left NULL gets a fresh unique id instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_INGREDIENT_CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_INGREDIENT_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysIngredientCategory entity) {
        // The statement is reused from entity to entity, and null fields are skipped below rather
        // than bound. Without this clear, a null name would keep the previous entity's name
        // instead of becoming NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysIngredientCategory entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reading at offset rather than at column 0 lets the same code work when these columns
        // come after another table's in a joined cursor. For example, with offset 4 the key comes
        // from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SysIngredientCategory readEntity(Cursor cursor, int offset) {
        SysIngredientCategory entity = new SysIngredientCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SysIngredientCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SysIngredientCategory entity, long rowId) {
        // rowId is the key SQLite used for the new row. Writing it into the entity lets later
        // update and delete calls find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SysIngredientCategory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SysIngredientCategory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
