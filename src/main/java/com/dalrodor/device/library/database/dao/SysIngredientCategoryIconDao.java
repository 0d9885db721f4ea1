/*
 * Converts between rows of the icon table and SysIngredientCategoryIcon objects, each holding two
 * optional URL strings under a numeric key. AbstractDao drives the flow: bindValues fills insert
 * and update statements, readKey and readEntity turn cursor rows back into objects, and
 * updateKeyAfterInsert closes the loop by storing the assigned key. Properties ordinal n is cursor
 * offset n and bind index n+1 throughout, so the three places must change together.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.SysIngredientCategoryIcon;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYS_INGREDIENT_CATEGORY_ICON", shaped as greenDAO's generator writes it: one SysIngredientCategoryIcon per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class SysIngredientCategoryIconDao extends AbstractDao<SysIngredientCategoryIcon, Long> {

    public static final String TABLENAME = "SYS_INGREDIENT_CATEGORY_ICON";

    /**
     * Properties of entity SysIngredientCategoryIcon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means cursor offset 1 and bind index 2. Query builders use the column name
         * "ICON_URL".
         */
        public final static Property IconUrl = new Property(1, String.class, "iconUrl", false, "ICON_URL");
        public final static Property PressIconUrl = new Property(2, String.class, "pressIconUrl", false, "PRESS_ICON_URL");
    }

    public SysIngredientCategoryIconDao(DaoConfig config) {
        super(config);
    }

    public SysIngredientCategoryIconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both URL columns are plain TEXT with no NOT NULL, so rows may lack either URL, and the
        // read methods map such SQL NULLs back to Java null.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_INGREDIENT_CATEGORY_ICON\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"ICON_URL\" TEXT," + // 1: iconUrl
                "\"PRESS_ICON_URL\" TEXT);"); // 2: pressIconUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_INGREDIENT_CATEGORY_ICON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysIngredientCategoryIcon entity) {
        // Clearing first is what turns a null URL into SQL NULL. Skipped indexes stay unbound, and
        // an unbound parameter binds as NULL, whereas a value left from the previous entity would
        // otherwise remain.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String iconUrl_ = entity.getIconUrl();
        if (iconUrl_ != null) {
            stmt.bindString(2, iconUrl_);
        }
        String pressIconUrl_ = entity.getPressIconUrl();
        if (pressIconUrl_ != null) {
            stmt.bindString(3, pressIconUrl_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysIngredientCategoryIcon entity) {
        // Same bindings as the DatabaseStatement overload, aimed at Android's own statement type;
        // the two must stay identical or inserts would differ depending on which path AbstractDao
        // takes.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        String iconUrl_ = entity.getIconUrl();
        if (iconUrl_ != null) {
            stmt.bindString(2, iconUrl_);
        }
        String pressIconUrl_ = entity.getPressIconUrl();
        if (pressIconUrl_ != null) {
            stmt.bindString(3, pressIconUrl_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SysIngredientCategoryIcon readEntity(Cursor cursor, int offset) {
        // Argument order follows the full constructor: id, iconUrl, pressIconUrl. Swapping the two
        // strings here would compile but silently exchange the URLs.
        SysIngredientCategoryIcon entity = new SysIngredientCategoryIcon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SysIngredientCategoryIcon entity, int offset) {
        // Fills an instance that already exists, so references to it held elsewhere see the
        // reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIconUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPressIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SysIngredientCategoryIcon entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SysIngredientCategoryIcon entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SysIngredientCategoryIcon entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
