/*
 * Converts RecipeCategory link rows, each pairing a RECIPE_ID with a CATEGORY_ID, to and from the
 * RECIPE_CATEGORY table, which has three INTEGER columns. createTable, bindValues and readEntity
 * share one ordinal layout. _queryRecipe_Categories lists all link rows for one recipe. It builds
 * its query lazily under a lock, caches it in a field, and binds the recipe id on a per-thread
 * copy.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.RecipeCategory;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "RECIPE_CATEGORY", shaped as greenDAO's generator writes it: one RecipeCategory per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class RecipeCategoryDao extends AbstractDao<RecipeCategory, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "RECIPE_CATEGORY";

    /**
     * Properties of entity RecipeCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecipeId = new Property(1, Long.class, "recipeId", false, "RECIPE_ID");
        public final static Property CategoryId = new Property(2, Long.class, "categoryId", false, "CATEGORY_ID");
    }

    /**
     * Null until _queryRecipe_Categories first runs. It is then reused by every caller.
     */
    private Query<RecipeCategory> recipe_CategoriesQuery;

    public RecipeCategoryDao(DaoConfig config) {
        super(config);
    }

    public RecipeCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table has no constraint on the RECIPE_ID and CATEGORY_ID pair, so inserting the same
        // pair twice stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"RECIPE_CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"RECIPE_ID\" INTEGER," + // 1: recipeId
                "\"CATEGORY_ID\" INTEGER);"); // 2: categoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECIPE_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecipeCategory entity) {
        // Clears the previous row's values, so a null recipeId or categoryId is written as NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        // A null id leaves _id unbound, and SQLite picks the rowid.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(2, recipeId_);
        }
        Long categoryId_ = entity.getCategoryId();
        if (categoryId_ != null) {
            stmt.bindLong(3, categoryId_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecipeCategory entity) {
        // Same binding into the raw Android statement. It must match the overload above.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(2, recipeId_);
        }
        Long categoryId_ = entity.getCategoryId();
        if (categoryId_ != null) {
            stmt.bindLong(3, categoryId_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecipeCategory readEntity(Cursor cursor, int offset) {
        // With offset 4, id, recipeId and categoryId come from columns 4, 5 and 6. The isNull
        // checks keep NULL foreign ids as null rather than a number.
        RecipeCategory entity = new RecipeCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecipeCategory entity, int offset) {
        // Refills an existing instance from the same positions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecipeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecipeCategory entity, long rowId) {
        // Stores the rowid SQLite assigned, so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecipeCategory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecipeCategory entity) {
        // The entity must be non-null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the to-many relation keyed by RecipeId. */
    public List<RecipeCategory> _queryRecipe_Categories(Long recipeId) {
        // The check and the build are under one lock, so simultaneous first calls share a single
        // query.
        synchronized (this) {
            if (recipe_CategoriesQuery == null) {
                QueryBuilder<RecipeCategory> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0. The recipe id is bound per call.
                queryBuilder.where(Properties.RecipeId.eq(null));
                recipe_CategoriesQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so binding recipeId cannot disturb another thread's
        // run of the shared query.
        Query<RecipeCategory> query = recipe_CategoriesQuery.forCurrentThread();
        query.setParameter(0, recipeId);
        // Returns all link rows for the recipe, or an empty list when it has none.
        return query.list();
    }

}
