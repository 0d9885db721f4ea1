/*
 * Converts between rows of the ingredient table and SysIngredient objects, each with an optional
 * URL and the id of an icon row. Unlike the plain mappers, it keeps the DaoSession from its second
 * constructor and hands it to every entity that attachEntity is called on. This lets an entity
 * reach other DAOs after it is loaded or inserted. Rows move through bindValues on write and
 * readEntity on read, with ordinal, cursor offset and bind index (ordinal plus one) kept in step.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.SysIngredient;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYS_INGREDIENT", shaped as greenDAO's generator writes it: one SysIngredient per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class SysIngredientDao extends AbstractDao<SysIngredient, Long> {

    public static final String TABLENAME = "SYS_INGREDIENT";

    /**
     * Properties of entity SysIngredient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        /**
         * This holds only the numeric id of an icon row. Nothing here loads or checks that row.
         */
        public final static Property SysIngredientCategoryIconId = new Property(2, Long.class, "sysIngredientCategoryIconId", false, "SYS_INGREDIENT_CATEGORY_ICON_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on
     * to entities.
     */
    private DaoSession daoSession;

    public SysIngredientDao(DaoConfig config) {
        super(config);
    }

    public SysIngredientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_INGREDIENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"SYS_INGREDIENT_CATEGORY_ICON_ID\" INTEGER);"); // 2: sysIngredientCategoryIconId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_INGREDIENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysIngredient entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(2, url_);
        }
        // Long is bound through bindLong directly; a null icon id leaves index 3 unbound after the
        // clear above, which stores NULL.
        Long sysIngredientCategoryIconId_ = entity.getSysIngredientCategoryIconId();
        if (sysIngredientCategoryIconId_ != null) {
            stmt.bindLong(3, sysIngredientCategoryIconId_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysIngredient entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(2, url_);
        }
        // Must mirror the DatabaseStatement overload index for index.
        Long sysIngredientCategoryIconId_ = entity.getSysIngredientCategoryIconId();
        if (sysIngredientCategoryIconId_ != null) {
            stmt.bindLong(3, sysIngredientCategoryIconId_);
        }
    }

    @Override
    protected final void attachEntity(SysIngredient entity) {
        // The base call runs first, then the session is given to the entity. Any entity that
        // AbstractDao attaches therefore holds this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SysIngredient readEntity(Cursor cursor, int offset) {
        // The cursor holds the icon id as INTEGER, so it is read with getLong to match the Long
        // field. For example, a stored 7 becomes Long 7 and NULL becomes null.
        SysIngredient entity = new SysIngredient( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SysIngredient entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSysIngredientCategoryIconId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SysIngredient entity, long rowId) {
        // Copies the key SQLite assigned, or the one that was bound, into the entity; without this
        // a newly inserted SysIngredient would still report hasKey false.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SysIngredient entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SysIngredient entity) {
        // An entity whose id is null is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
