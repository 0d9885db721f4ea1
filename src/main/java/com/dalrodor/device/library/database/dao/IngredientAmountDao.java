/*
 * Maps IngredientAmount objects to rows of the INGREDIENT_AMOUNT table and back. Each row holds an
 * id, several ids linking it to a recipe, serving size, serving size group, step, system
 * ingredient and ingredient group, plus text amount, unit and name and an integer order.
 * createTable and dropTable manage the table, and the bindValues overloads write an entity into a
 * statement. readKey and readEntity read it back, all in the eleven-column order fixed by the
 * Properties ordinals. After an insert, updateKeyAfterInsert stores the assigned rowid in the
 * entity.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.IngredientAmount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INGREDIENT_AMOUNT", shaped as greenDAO's generator writes it: one IngredientAmount per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class IngredientAmountDao extends AbstractDao<IngredientAmount, Long> {

    public static final String TABLENAME = "INGREDIENT_AMOUNT";

    /**
     * Properties of entity IngredientAmount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal is both the cursor column relative to offset and one less than the bind
         * index. Name, ordinal 10, is bound at parameter 11 and read from offset + 10, so
         * inserting a column means renumbering every later ordinal, bind index and cursor read.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecipeId = new Property(1, Long.class, "recipeId", false, "RECIPE_ID");
        public final static Property ServingSizeId = new Property(2, Long.class, "servingSizeId", false, "SERVING_SIZE_ID");
        public final static Property ServingSizeGroupId = new Property(3, Long.class, "servingSizeGroupId", false, "SERVING_SIZE_GROUP_ID");
        public final static Property StepId = new Property(4, Long.class, "stepId", false, "STEP_ID");
        /**
         * amount is a String stored as TEXT, so it is kept exactly as given and is not treated as
         * a number by SQL.
         */
        public final static Property Amount = new Property(5, String.class, "amount", false, "AMOUNT");
        /**
         * The column is named ORDER, an SQL keyword. createTable works only because it wraps every
         * identifier in double quotes.
         */
        public final static Property Order = new Property(6, Integer.class, "order", false, "ORDER");
        public final static Property Unit = new Property(7, String.class, "unit", false, "UNIT");
        public final static Property SystemIngredientId = new Property(8, Long.class, "systemIngredientId", false, "SYSTEM_INGREDIENT_ID");
        public final static Property IngredientGroupId = new Property(9, Long.class, "ingredientGroupId", false, "INGREDIENT_GROUP_ID");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
    }

    public IngredientAmountDao(DaoConfig config) {
        super(config);
    }

    public IngredientAmountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true makes a repeated create a no-op; false makes it fail when INGREDIENT_AMOUNT already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every table and column name is double-quoted; without the quotes, the ORDER column would
        // be a syntax error.
        db.execSQL("CREATE TABLE " + constraint + "\"INGREDIENT_AMOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"RECIPE_ID\" INTEGER," + // 1: recipeId
                "\"SERVING_SIZE_ID\" INTEGER," + // 2: servingSizeId
                "\"SERVING_SIZE_GROUP_ID\" INTEGER," + // 3: servingSizeGroupId
                "\"STEP_ID\" INTEGER," + // 4: stepId
                "\"AMOUNT\" TEXT," + // 5: amount
                "\"ORDER\" INTEGER," + // 6: order
                "\"UNIT\" TEXT," + // 7: unit
                "\"SYSTEM_INGREDIENT_ID\" INTEGER," + // 8: systemIngredientId
                "\"INGREDIENT_GROUP_ID\" INTEGER," + // 9: ingredientGroupId
                "\"NAME\" TEXT);"); // 10: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The quoted name must match TABLENAME; with ifExists false, dropping a missing table
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INGREDIENT_AMOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IngredientAmount entity) {
        // SQLite keeps parameter values between executions of a statement. Clearing them first
        // means each of the eleven nullable fields skipped below is written as NULL, not as the
        // previous entity's value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            // Leaving id unbound makes "_id" NULL, so SQLite assigns the next rowid for this
            // INTEGER PRIMARY KEY.
            stmt.bindLong(1, id_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(2, recipeId_);
        }
        Long servingSizeId_ = entity.getServingSizeId();
        if (servingSizeId_ != null) {
            stmt.bindLong(3, servingSizeId_);
        }
        Long servingSizeGroupId_ = entity.getServingSizeGroupId();
        if (servingSizeGroupId_ != null) {
            stmt.bindLong(4, servingSizeGroupId_);
        }
        Long stepId_ = entity.getStepId();
        if (stepId_ != null) {
            stmt.bindLong(5, stepId_);
        }
        String amount_ = entity.getAmount();
        if (amount_ != null) {
            // Text fields use bindString, while the Long ids and the Integer order use bindLong.
            stmt.bindString(6, amount_);
        }
        Integer order_ = entity.getOrder();
        if (order_ != null) {
            // order is an Integer widened to long for binding; readEntity reads it back with
            // getInt.
            stmt.bindLong(7, order_);
        }
        String unit_ = entity.getUnit();
        if (unit_ != null) {
            stmt.bindString(8, unit_);
        }
        Long systemIngredientId_ = entity.getSystemIngredientId();
        if (systemIngredientId_ != null) {
            stmt.bindLong(9, systemIngredientId_);
        }
        Long ingredientGroupId_ = entity.getIngredientGroupId();
        if (ingredientGroupId_ != null) {
            stmt.bindLong(10, ingredientGroupId_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            // Name is the last parameter, 11; the indexes run from 1 to 11 without gaps, each
            // equal to the Properties ordinal + 1.
            stmt.bindString(11, name_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IngredientAmount entity) {
        // This overload must bind exactly the same indexes as the DatabaseStatement overload
        // above.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(2, recipeId_);
        }
        Long servingSizeId_ = entity.getServingSizeId();
        if (servingSizeId_ != null) {
            stmt.bindLong(3, servingSizeId_);
        }
        Long servingSizeGroupId_ = entity.getServingSizeGroupId();
        if (servingSizeGroupId_ != null) {
            stmt.bindLong(4, servingSizeGroupId_);
        }
        Long stepId_ = entity.getStepId();
        if (stepId_ != null) {
            stmt.bindLong(5, stepId_);
        }
        String amount_ = entity.getAmount();
        if (amount_ != null) {
            stmt.bindString(6, amount_);
        }
        Integer order_ = entity.getOrder();
        if (order_ != null) {
            stmt.bindLong(7, order_);
        }
        String unit_ = entity.getUnit();
        if (unit_ != null) {
            stmt.bindString(8, unit_);
        }
        Long systemIngredientId_ = entity.getSystemIngredientId();
        if (systemIngredientId_ != null) {
            stmt.bindLong(9, systemIngredientId_);
        }
        Long ingredientGroupId_ = entity.getIngredientGroupId();
        if (ingredientGroupId_ != null) {
            stmt.bindLong(10, ingredientGroupId_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(11, name_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first column of this entity's block; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IngredientAmount readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order and the Properties ordinals. With offset 4,
        // recipeId comes from column 5 and name from column 14. Testing isNull first keeps NULL
        // columns as null fields.
        IngredientAmount entity = new IngredientAmount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IngredientAmount entity, int offset) {
        // Overwrites every field of an existing object from the row, setting a field to null where
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecipeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServingSizeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setServingSizeGroupId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStepId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAmount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSystemIngredientId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIngredientGroupId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(IngredientAmount entity, long rowId) {
        // rowId is the rowid SQLite returned for the insert, which "_id" aliases. An entity
        // inserted with a null id therefore ends up with id 30 if SQLite assigned 30.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IngredientAmount entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IngredientAmount entity) {
        // This method calls getId on the argument directly, so it needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true declares IngredientAmount mutable; updateKeyAfterInsert and the in-place readEntity
        // both need its setters.
        return true;
    }

}
