/*
 * Maps Nutrient objects to the NUTRIENT table for greenDAO's AbstractDao and adds the lookup that
 * lists a recipe's nutrients. Writes go through bindValues and reads through readKey and
 * readEntity, all by position: Properties ordinal n is cursor column offset + n and statement
 * parameter n + 1. The lookup builds one parameterized query on first use, keeps it in a field,
 * and gives each thread its own copy to fill with a recipe id. Null fields are not bound and read
 * back as null; the insert rowid becomes the id.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.Nutrient;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "NUTRIENT", shaped as greenDAO's generator writes it: one Nutrient per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class NutrientDao extends AbstractDao<Nutrient, Long> {

    public static final String TABLENAME = "NUTRIENT";

    /**
     * Properties of entity Nutrient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * RECIPE_ID links a nutrient to a recipe and is the column the relation query filters on.
         */
        public final static Property RecipeId = new Property(1, Long.class, "recipeId", false, "RECIPE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Amount = new Property(3, String.class, "amount", false, "AMOUNT");
        public final static Property Unit = new Property(4, String.class, "unit", false, "UNIT");
    }

    /**
     * Built lazily by _queryRecipe_Nutrients and then reused; it stays null until the first call.
     */
    private Query<Nutrient> recipe_NutrientsQuery;

    public NutrientDao(DaoConfig config) {
        super(config);
    }

    public NutrientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true an existing table is left as it is; with false a second call
        // fails.
        db.execSQL("CREATE TABLE " + constraint + "\"NUTRIENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"RECIPE_ID\" INTEGER," + // 1: recipeId
                "\"NAME\" TEXT," + // 2: name
                "\"AMOUNT\" TEXT," + // 3: amount
                "\"UNIT\" TEXT);"); // 4: unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NUTRIENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Nutrient entity) {
        // Old bindings are cleared because the statement is reused; a nutrient with no unit must
        // bind NULL, not the previous unit.
        stmt.clearBindings();

        Long id_ = entity.getId();
        // A null id is left unbound, so SQLite assigns a rowid on insert.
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
        String amount_ = entity.getAmount();
        if (amount_ != null) {
            stmt.bindString(4, amount_);
        }
        String unit_ = entity.getUnit();
        if (unit_ != null) {
            stmt.bindString(5, unit_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Nutrient entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay in step.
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
        String amount_ = entity.getAmount();
        if (amount_ != null) {
            stmt.bindString(4, amount_);
        }
        String unit_ = entity.getUnit();
        if (unit_ != null) {
            stmt.bindString(5, unit_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; with offset 5 the key is column
        // 5 and unit is column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Nutrient readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor: id, recipeId, name, amount, unit; amount is text, so
        // any number format stored in it comes back unchanged.
        Nutrient entity = new Nutrient( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Nutrient entity, int offset) {
        // Overwrites all fields, nulls included, so a refreshed object matches the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecipeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAmount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Nutrient entity, long rowId) {
        // An INTEGER PRIMARY KEY is the rowid, so a nutrient inserted without an id that gets
        // rowid 12 now has id 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Nutrient entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Nutrient entity) {
        // False for a nutrient built without an id and never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the to-many relation keyed by RecipeId. */
    public List<Nutrient> _queryRecipe_Nutrients(Long recipeId) {
        // The lock makes sure only one thread builds the shared query; after that the field is
        // only read.
        synchronized (this) {
            if (recipe_NutrientsQuery == null) {
                QueryBuilder<Nutrient> queryBuilder = queryBuilder();
                // eq(null) just creates the placeholder parameter 0; the real recipe id is set on
                // each call.
                queryBuilder.where(Properties.RecipeId.eq(null));
                recipe_NutrientsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so setting the parameter here cannot change a
        // query another thread is running.
        Query<Nutrient> query = recipe_NutrientsQuery.forCurrentThread();
        query.setParameter(0, recipeId);
        // Returns every nutrient whose RECIPE_ID equals recipeId, or an empty list when there are
        // none.
        return query.list();
    }

}
