/*
 * Maps ServingSize objects to the eight-column SERVING_SIZE table through greenDAO's AbstractDao
 * and also answers the to-many lookup of serving sizes by recipe id. One fixed column order, 0
 * servingSizeGroupId through 7 instruction, is shared by the Properties indexes, the CREATE TABLE
 * text, the 1-based bind positions and the cursor reads, so a column change must be made in all of
 * these places. The primary key is servingSizeGroupId, not id: it is the INTEGER PRIMARY KEY
 * column, and updateKeyAfterInsert writes the SQLite row id into it after an insert. The relation
 * query is built once on first use, cached in a field, and then copied per thread on each call.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.ServingSize;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SERVING_SIZE", shaped as greenDAO's generator writes it: one ServingSize per row, the
 * columns in the order of the entity's full constructor, "servingSizeGroupId" as the primary key.
 */
public class ServingSizeDao extends AbstractDao<ServingSize, Long> {

    public static final String TABLENAME = "SERVING_SIZE";

    /**
     * Properties of entity ServingSize.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is the key; Id below is an ordinary nullable column with no UNIQUE
         * constraint in this table, so two rows can hold the same id value.
         */
        public final static Property ServingSizeGroupId = new Property(0, Long.class, "servingSizeGroupId", true, "SERVING_SIZE_GROUP_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        /**
         * RecipeId is the column that _queryRecipe_ServingSizes filters on.
         */
        public final static Property RecipeId = new Property(2, Long.class, "recipeId", false, "RECIPE_ID");
        public final static Property Amount = new Property(3, Integer.class, "amount", false, "AMOUNT");
        public final static Property PreparationDuration = new Property(4, Integer.class, "preparationDuration", false, "PREPARATION_DURATION");
        public final static Property Duration = new Property(5, Integer.class, "duration", false, "DURATION");
        public final static Property ServingUnit = new Property(6, String.class, "servingUnit", false, "SERVING_UNIT");
        public final static Property Instruction = new Property(7, String.class, "instruction", false, "INSTRUCTION");
    }

    /**
     * Lazily built template for the recipe relation query; it is created under the DAO's lock,
     * never rebuilt afterwards, and used only through per-thread copies.
     */
    private Query<ServingSize> recipe_ServingSizesQuery;

    public ServingSizeDao(DaoConfig config) {
        super(config);
    }

    public ServingSizeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SERVING_SIZE_GROUP_ID as INTEGER PRIMARY KEY is the SQLite row id, so inserting with a
        // null group id gets one assigned; ID carries no constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVING_SIZE\" (" +
                "\"SERVING_SIZE_GROUP_ID\" INTEGER PRIMARY KEY," + // 0: servingSizeGroupId
                "\"ID\" INTEGER," + // 1: id
                "\"RECIPE_ID\" INTEGER," + // 2: recipeId
                "\"AMOUNT\" INTEGER," + // 3: amount
                "\"PREPARATION_DURATION\" INTEGER," + // 4: preparationDuration
                "\"DURATION\" INTEGER," + // 5: duration
                "\"SERVING_UNIT\" TEXT," + // 6: servingUnit
                "\"INSTRUCTION\" TEXT);"); // 7: instruction
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVING_SIZE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServingSize entity) {
        // Clearing matters because fields that are null are left unbound below; a reused statement
        // would otherwise insert the previous entity's values in those positions instead of NULL.
        stmt.clearBindings();

        Long servingSizeGroupId_ = entity.getServingSizeGroupId();
        if (servingSizeGroupId_ != null) {
            stmt.bindLong(1, servingSizeGroupId_);
        }
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(2, id_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(3, recipeId_);
        }
        Integer amount_ = entity.getAmount();
        if (amount_ != null) {
            // Integer fields are bound through bindLong, which widens the int; readEntity reads
            // them back with getInt.
            stmt.bindLong(4, amount_);
        }
        Integer preparationDuration_ = entity.getPreparationDuration();
        if (preparationDuration_ != null) {
            stmt.bindLong(5, preparationDuration_);
        }
        Integer duration_ = entity.getDuration();
        if (duration_ != null) {
            stmt.bindLong(6, duration_);
        }
        String servingUnit_ = entity.getServingUnit();
        if (servingUnit_ != null) {
            stmt.bindString(7, servingUnit_);
        }
        String instruction_ = entity.getInstruction();
        if (instruction_ != null) {
            stmt.bindString(8, instruction_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServingSize entity) {
        stmt.clearBindings();

        Long servingSizeGroupId_ = entity.getServingSizeGroupId();
        if (servingSizeGroupId_ != null) {
            stmt.bindLong(1, servingSizeGroupId_);
        }
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(2, id_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(3, recipeId_);
        }
        Integer amount_ = entity.getAmount();
        if (amount_ != null) {
            stmt.bindLong(4, amount_);
        }
        Integer preparationDuration_ = entity.getPreparationDuration();
        if (preparationDuration_ != null) {
            stmt.bindLong(5, preparationDuration_);
        }
        Integer duration_ = entity.getDuration();
        if (duration_ != null) {
            stmt.bindLong(6, duration_);
        }
        String servingUnit_ = entity.getServingUnit();
        if (servingUnit_ != null) {
            stmt.bindString(7, servingUnit_);
        }
        String instruction_ = entity.getInstruction();
        if (instruction_ != null) {
            stmt.bindString(8, instruction_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, so offset alone locates it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ServingSize readEntity(Cursor cursor, int offset) {
        // Constructor argument order must follow column order. With offset 0, servingSizeGroupId
        // comes from column 0 and instruction from column 7; a joined row whose first three
        // columns belong to another table would pass offset 3 and read columns 3 to 10.
        ServingSize entity = new ServingSize( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ServingSize entity, int offset) {
        // Refreshes an existing instance in place, column by column, with the same null handling
        // as the constructor form.
        entity.setServingSizeGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRecipeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAmount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPreparationDuration(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDuration(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setServingUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInstruction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ServingSize entity, long rowId) {
        // The new row id goes into servingSizeGroupId, the key, while id keeps whatever the caller
        // set.
        entity.setServingSizeGroupId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ServingSize entity) {
        if (entity != null) {
            return entity.getServingSizeGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServingSize entity) {
        // Expects a non-null entity, unlike getKey; a null group id counts as no key.
        return entity.getServingSizeGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the to-many relation keyed by RecipeId. */
    public List<ServingSize> _queryRecipe_ServingSizes(Long recipeId) {
        // Locking only the lazy build ensures that two threads calling at the same time build a
        // single shared template; copying the query and setting its parameter happen outside the
        // lock.
        synchronized (this) {
            if (recipe_ServingSizesQuery == null) {
                QueryBuilder<ServingSize> queryBuilder = queryBuilder();
                // eq(null) only creates the RECIPE_ID = ? placeholder; the real recipe id is
                // supplied on each call as parameter 0.
                queryBuilder.where(Properties.RecipeId.eq(null));
                recipe_ServingSizesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here cannot change a query that another thread is running.
        Query<ServingSize> query = recipe_ServingSizesQuery.forCurrentThread();
        query.setParameter(0, recipeId);
        // Returns every serving size whose RECIPE_ID equals the given id, or an empty list when no
        // row matches.
        return query.list();
    }

}
