/*
 * Converts between rows of the tag table and Tag objects, each a name attached to a recipe id. The
 * overrides carry entities in and out: bindValues fills write statements and readEntity rebuilds
 * objects from cursors at a given offset. updateKeyAfterInsert stores the key SQLite assigns. A
 * lazily built, thread-shared query returns every tag for one recipe id. This DAO does not keep
 * the session, so Tag entities are never handed one.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.Tag;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TAG", shaped as greenDAO's generator writes it: one Tag per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class TagDao extends AbstractDao<Tag, Long> {

    public static final String TABLENAME = "TAG";

    /**
     * Properties of entity Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Links a tag to a recipe by id only; the relation query matches on this column.
         */
        public final static Property RecipeId = new Property(1, Long.class, "recipeId", false, "RECIPE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    /**
     * Created on the first relation lookup and reused by every later one.
     */
    private Query<Tag> recipe_TagsQuery;

    public TagDao(DaoConfig config) {
        super(config);
    }

    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The recipe id is a bare INTEGER with no REFERENCES clause, so tags for missing recipes
        // are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"RECIPE_ID\" INTEGER," + // 1: recipeId
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tag entity) {
        // A null recipe id or name is skipped rather than bound, so clearing first is what stores
        // NULL instead of the previous tag's value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(2, recipeId_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tag entity) {
        // Same three bindings as above for Android's statement type, and must stay in step with
        // it.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(2, recipeId_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(3, name_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        // Builds the Tag with arguments in the order id, recipeId, name, reading each column at
        // offset plus its ordinal. For example, with offset 0 the name comes from column 2.
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecipeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Tag entity, long rowId) {
        // Writes the rowid SQLite chose back into the tag, so a later update binds a real key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Tag entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Tag entity) {
        // A tag with no id is treated as unsaved.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the to-many relation keyed by RecipeId. */
    public List<Tag> _queryRecipe_Tags(Long recipeId) {
        // The lock covers only the one-time build; running the query happens outside it on a
        // thread-bound copy.
        synchronized (this) {
            if (recipe_TagsQuery == null) {
                QueryBuilder<Tag> queryBuilder = queryBuilder();
                // The eq(null) is a placeholder for parameter 0, which the call below fills with
                // recipeId.
                queryBuilder.where(Properties.RecipeId.eq(null));
                recipe_TagsQuery = queryBuilder.build();
            }
        }
        Query<Tag> query = recipe_TagsQuery.forCurrentThread();
        query.setParameter(0, recipeId);
        // Runs with the given recipe id. A null recipeId compares as "= NULL", matches no rows and
        // yields an empty list.
        return query.list();
    }

}
