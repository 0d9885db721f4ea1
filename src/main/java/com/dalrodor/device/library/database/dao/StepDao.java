/*
 * Maps Step objects to the twelve-column STEP table through greenDAO's AbstractDao and also gives
 * each entity it attaches a reference to the DaoSession. One column order, 0 id through 11
 * deviceSettingId, is shared by the Properties indexes, the CREATE TABLE text, the 1-based bind
 * positions and both readEntity methods. Only the two-argument constructor stores the session,
 * which attachEntity then passes to each entity; with the one-argument constructor that field
 * stays null. After an insert, the new row id is written back into id.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.Step;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STEP", shaped as greenDAO's generator writes it: one Step per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class StepDao extends AbstractDao<Step, Long> {

    public static final String TABLENAME = "STEP";

    /**
     * Properties of entity Step.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the key and is stored under "_id"; the other id columns are plain nullable
         * INTEGERs with no foreign-key constraint declared in this table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServingSizeId = new Property(1, Long.class, "servingSizeId", false, "SERVING_SIZE_ID");
        public final static Property ServingSizeGroupId = new Property(2, Long.class, "servingSizeGroupId", false, "SERVING_SIZE_GROUP_ID");
        public final static Property RecipeId = new Property(3, Long.class, "recipeId", false, "RECIPE_ID");
        public final static Property TranslationId = new Property(4, Long.class, "translationId", false, "TRANSLATION_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        /**
         * ORDER is an SQL keyword, so the column name works only when quoted, as the CREATE TABLE
         * below does; any hand-written SQL against this table must quote "ORDER" as well.
         */
        public final static Property Order = new Property(6, Integer.class, "order", false, "ORDER");
        public final static Property PortraitId = new Property(7, Long.class, "portraitId", false, "PORTRAIT_ID");
        public final static Property LandscapeId = new Property(8, Long.class, "landscapeId", false, "LANDSCAPE_ID");
        public final static Property Description = new Property(9, String.class, "description", false, "DESCRIPTION");
        public final static Property Step = new Property(10, String.class, "step", false, "STEP");
        public final static Property DeviceSettingId = new Property(11, Long.class, "deviceSettingId", false, "DEVICE_SETTING_ID");
    }

    /**
     * Null when the DAO is built with the one-argument constructor; attachEntity then hands null
     * to each entity.
     */
    private DaoSession daoSession;

    public StepDao(DaoConfig config) {
        super(config);
    }

    public StepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here as well as passed to super because attachEntity reads this field to give the
        // session to each Step.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is quoted, which keeps the ORDER column and the STEP column (which shares the
        // table's name) valid SQL; "_id" INTEGER PRIMARY KEY is the SQLite row id, so an insert
        // with a null id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"STEP\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SERVING_SIZE_ID\" INTEGER," + // 1: servingSizeId
                "\"SERVING_SIZE_GROUP_ID\" INTEGER," + // 2: servingSizeGroupId
                "\"RECIPE_ID\" INTEGER," + // 3: recipeId
                "\"TRANSLATION_ID\" INTEGER," + // 4: translationId
                "\"NAME\" TEXT," + // 5: name
                "\"ORDER\" INTEGER," + // 6: order
                "\"PORTRAIT_ID\" INTEGER," + // 7: portraitId
                "\"LANDSCAPE_ID\" INTEGER," + // 8: landscapeId
                "\"DESCRIPTION\" TEXT," + // 9: description
                "\"STEP\" TEXT," + // 10: step
                "\"DEVICE_SETTING_ID\" INTEGER);"); // 11: deviceSettingId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Step entity) {
        // Null fields are skipped below, so the clear is what makes them NULL; without it a reused
        // statement would keep the previous Step's values in those positions.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long servingSizeId_ = entity.getServingSizeId();
        if (servingSizeId_ != null) {
            stmt.bindLong(2, servingSizeId_);
        }
        Long servingSizeGroupId_ = entity.getServingSizeGroupId();
        if (servingSizeGroupId_ != null) {
            stmt.bindLong(3, servingSizeGroupId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(4, recipeId_);
        }
        Long translationId_ = entity.getTranslationId();
        if (translationId_ != null) {
            stmt.bindLong(5, translationId_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        Integer order_ = entity.getOrder();
        if (order_ != null) {
            // order is an Integer widened through bindLong and read back with getInt.
            stmt.bindLong(7, order_);
        }
        Long portraitId_ = entity.getPortraitId();
        if (portraitId_ != null) {
            stmt.bindLong(8, portraitId_);
        }
        Long landscapeId_ = entity.getLandscapeId();
        if (landscapeId_ != null) {
            stmt.bindLong(9, landscapeId_);
        }
        String description_ = entity.getDescription();
        if (description_ != null) {
            stmt.bindString(10, description_);
        }
        String step_ = entity.getStep();
        if (step_ != null) {
            stmt.bindString(11, step_);
        }
        Long deviceSettingId_ = entity.getDeviceSettingId();
        if (deviceSettingId_ != null) {
            stmt.bindLong(12, deviceSettingId_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Step entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long servingSizeId_ = entity.getServingSizeId();
        if (servingSizeId_ != null) {
            stmt.bindLong(2, servingSizeId_);
        }
        Long servingSizeGroupId_ = entity.getServingSizeGroupId();
        if (servingSizeGroupId_ != null) {
            stmt.bindLong(3, servingSizeGroupId_);
        }
        Long recipeId_ = entity.getRecipeId();
        if (recipeId_ != null) {
            stmt.bindLong(4, recipeId_);
        }
        Long translationId_ = entity.getTranslationId();
        if (translationId_ != null) {
            stmt.bindLong(5, translationId_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(6, name_);
        }
        Integer order_ = entity.getOrder();
        if (order_ != null) {
            stmt.bindLong(7, order_);
        }
        Long portraitId_ = entity.getPortraitId();
        if (portraitId_ != null) {
            stmt.bindLong(8, portraitId_);
        }
        Long landscapeId_ = entity.getLandscapeId();
        if (landscapeId_ != null) {
            stmt.bindLong(9, landscapeId_);
        }
        String description_ = entity.getDescription();
        if (description_ != null) {
            stmt.bindString(10, description_);
        }
        String step_ = entity.getStep();
        if (step_ != null) {
            stmt.bindString(11, step_);
        }
        Long deviceSettingId_ = entity.getDeviceSettingId();
        if (deviceSettingId_ != null) {
            stmt.bindLong(12, deviceSettingId_);
        }
    }

    @Override
    protected final void attachEntity(Step entity) {
        // Runs the base attach step first and then gives the entity this DAO's session; greenDAO
        // calls this for entities it loads or inserts, so those Step objects carry the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Step readEntity(Cursor cursor, int offset) {
        // Argument order follows column order. With offset 0, column 5 gives name through
        // getString, column 6 gives order through getInt, and column 11 gives deviceSettingId;
        // each NULL becomes null instead of 0.
        Step entity = new Step( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Step entity, int offset) {
        // Overwrites all twelve fields of an existing instance in place; unlike loading through
        // attachEntity, it does not touch the entity's session.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServingSizeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServingSizeGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRecipeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTranslationId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPortraitId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLandscapeId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStep(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceSettingId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(Step entity, long rowId) {
        // The SQLite row id of the insert becomes the entity's id, matching "_id" because that
        // column is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Step entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Step entity) {
        // Expects a non-null entity, unlike getKey; a null id counts as no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh STEP rows by their id.
        return true;
    }

}
