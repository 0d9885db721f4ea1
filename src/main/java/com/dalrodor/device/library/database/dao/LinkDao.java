/*
 * Maps Link objects to rows of the LINK table and back. Each row holds an id, a linkId, a recipeId
 * and a text language. createTable and dropTable manage the table, the bindValues overloads fill a
 * statement from an entity, and readKey and readEntity rebuild objects from a cursor. All of them
 * use the column order id, linkId, recipeId, language fixed by the Properties ordinals. After an
 * insert, updateKeyAfterInsert copies the rowid SQLite assigned into the entity.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.Link;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LINK", shaped as greenDAO's generator writes it: one Link per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class LinkDao extends AbstractDao<Link, Long> {

    public static final String TABLENAME = "LINK";

    /**
     * Properties of entity Link.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal is the cursor column relative to offset and one less than the bind index.
         * Language, ordinal 3, is bound at parameter 4 and read from offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * linkId is an ordinary nullable column, distinct from the primary key stored in "_id".
         */
        public final static Property LinkId = new Property(1, Long.class, "linkId", false, "LINK_ID");
        public final static Property RecipeId = new Property(2, Long.class, "recipeId", false, "RECIPE_ID");
        public final static Property Language = new Property(3, String.class, "language", false, "LANGUAGE");
    }

    public LinkDao(DaoConfig config) {
        super(config);
    }

    public LinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true makes a repeated create a no-op; false makes it fail when LINK already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LINK\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"LINK_ID\" INTEGER," + // 1: linkId
                "\"RECIPE_ID\" INTEGER," + // 2: recipeId
                "\"LANGUAGE\" TEXT);"); // 3: language
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LINK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Link entity) {
        // Clearing resets every parameter to NULL first, so a null field skipped below is written
        // as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            // An unbound id leaves "_id" NULL, and SQLite assigns the next rowid for this INTEGER
            // PRIMARY KEY.
            stmt.bindLong(1, id_);
        }
        Long linkId_ = entity.getLinkId();
        if (linkId_ != null) {
            stmt.bindLong(2, linkId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(3, recipeId_);
        }
        String language_ = entity.getLanguage();
        if (language_ != null) {
            // language is text, so it is bound with bindString and read back with getString.
            stmt.bindString(4, language_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Link entity) {
        // This overload must use the same four parameter indexes as the DatabaseStatement overload
        // above.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long linkId_ = entity.getLinkId();
        if (linkId_ != null) {
            stmt.bindLong(2, linkId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(3, recipeId_);
        }
        String language_ = entity.getLanguage();
        if (language_ != null) {
            stmt.bindString(4, language_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Link readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order. With offset 2, linkId comes from column 3 and
        // language from column 5; isNull is checked first so NULL stays null.
        Link entity = new Link( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Link entity, int offset) {
        // Overwrites all four fields of an existing object from the row, setting a field to null
        // where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLinkId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRecipeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLanguage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Link entity, long rowId) {
        // rowId is the rowid from the insert, which "_id" aliases, so the entity's id and the
        // returned key are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Link entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Link entity) {
        // This method calls getId directly, so it needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true declares Link mutable, which updateKeyAfterInsert and the in-place readEntity rely
        // on to call its setters.
        return true;
    }

}
