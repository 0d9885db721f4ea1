/*
 * Maps IngredientGroup objects to rows of the INGREDIENT_GROUP table and back. Each row holds an
 * id, a groupId, the recipe, serving size and serving size group ids, a text name and an integer
 * order. createTable and dropTable manage the table, and the two bindValues overloads fill a
 * statement from an entity. readKey and readEntity rebuild objects from a cursor, all in the
 * seven-column order set by the Properties ordinals. updateKeyAfterInsert writes the rowid SQLite
 * assigns into the entity after an insert.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.IngredientGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INGREDIENT_GROUP", shaped as greenDAO's generator writes it: one IngredientGroup per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class IngredientGroupDao extends AbstractDao<IngredientGroup, Long> {

    public static final String TABLENAME = "INGREDIENT_GROUP";

    /**
     * Properties of entity IngredientGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal is the cursor column relative to offset and one less than the bind index.
         * Order, ordinal 6, is bound at parameter 7 and read from offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * groupId is an ordinary nullable column, separate from the primary key in "_id".
         */
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property RecipeId = new Property(2, Long.class, "recipeId", false, "RECIPE_ID");
        public final static Property ServingSizeId = new Property(3, Long.class, "servingSizeId", false, "SERVING_SIZE_ID");
        public final static Property ServingSizeGroupId = new Property(4, Long.class, "servingSizeGroupId", false, "SERVING_SIZE_GROUP_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        /**
         * ORDER is an SQL keyword; the double quotes createTable puts around every name are what
         * make this column valid.
         */
        public final static Property Order = new Property(6, Integer.class, "order", false, "ORDER");
    }

    public IngredientGroupDao(DaoConfig config) {
        super(config);
    }

    public IngredientGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true turns a repeated create into a no-op; false makes it fail when INGREDIENT_GROUP
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INGREDIENT_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: groupId
                "\"RECIPE_ID\" INTEGER," + // 2: recipeId
                "\"SERVING_SIZE_ID\" INTEGER," + // 3: servingSizeId
                "\"SERVING_SIZE_GROUP_ID\" INTEGER," + // 4: servingSizeGroupId
                "\"NAME\" TEXT," + // 5: name
                "\"ORDER\" INTEGER);"); // 6: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INGREDIENT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IngredientGroup entity) {
        // Clearing resets every parameter to NULL, so any field skipped below because it is null
        // is stored as NULL rather than as a value bound for an earlier entity.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            // Leaving id unbound makes "_id" NULL on insert, and SQLite then assigns the rowid for
            // this INTEGER PRIMARY KEY.
            stmt.bindLong(1, id_);
        }
        Long groupId_ = entity.getGroupId();
        if (groupId_ != null) {
            stmt.bindLong(2, groupId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(3, recipeId_);
        }
        Long servingSizeId_ = entity.getServingSizeId();
        if (servingSizeId_ != null) {
            stmt.bindLong(4, servingSizeId_);
        }
        Long servingSizeGroupId_ = entity.getServingSizeGroupId();
        if (servingSizeGroupId_ != null) {
            stmt.bindLong(5, servingSizeGroupId_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            // name is the only text column and is bound with bindString; every other field uses
            // bindLong.
            stmt.bindString(6, name_);
        }
        Integer order_ = entity.getOrder();
        if (order_ != null) {
            // The Integer order is widened to long here and read back with getInt.
            stmt.bindLong(7, order_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IngredientGroup entity) {
        // This overload must bind the same seven indexes as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long groupId_ = entity.getGroupId();
        if (groupId_ != null) {
            stmt.bindLong(2, groupId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(3, recipeId_);
        }
        Long servingSizeId_ = entity.getServingSizeId();
        if (servingSizeId_ != null) {
            stmt.bindLong(4, servingSizeId_);
        }
        Long servingSizeGroupId_ = entity.getServingSizeGroupId();
        if (servingSizeGroupId_ != null) {
            stmt.bindLong(5, servingSizeGroupId_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        Integer order_ = entity.getOrder();
        if (order_ != null) {
            stmt.bindLong(7, order_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, which begins at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IngredientGroup readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, groupId, recipeId, servingSizeId,
        // servingSizeGroupId, name, order. With offset 0, name comes from column 5 and order from
        // column 6, and a NULL column becomes a null field.
        IngredientGroup entity = new IngredientGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IngredientGroup entity, int offset) {
        // Refreshes an existing object from the row, replacing all seven fields, including with
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRecipeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setServingSizeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setServingSizeGroupId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(IngredientGroup entity, long rowId) {
        // rowId is the rowid SQLite returned, which "_id" aliases, so it becomes the entity's
        // primary key as well as the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IngredientGroup entity) {
        // A null entity yields null here rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IngredientGroup entity) {
        // getId is called directly, so this method needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true declares IngredientGroup mutable, which the setters used by updateKeyAfterInsert
        // and the in-place readEntity need.
        return true;
    }

}
