/*
 * Converts between rows of the translation table and SysIngredientTranslation objects. Each row
 * holds one language and name for an ingredient id and a category id. Besides the usual bind and
 * read overrides, it serves a lookup of all translations for one ingredient id. That lookup builds
 * its query once, shares it across threads, and gives each call its own thread-bound copy with the
 * id filled in. The session kept from the second constructor is passed to entities in
 * attachEntity.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.SysIngredientTranslation;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SYS_INGREDIENT_TRANSLATION", shaped as greenDAO's generator writes it: one SysIngredientTranslation per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class SysIngredientTranslationDao extends AbstractDao<SysIngredientTranslation, Long> {

    public static final String TABLENAME = "SYS_INGREDIENT_TRANSLATION";

    /**
     * Properties of entity SysIngredientTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is the column the relation query filters on.
         */
        public final static Property SysIngredientId = new Property(1, Long.class, "sysIngredientId", false, "SYS_INGREDIENT_ID");
        public final static Property Language = new Property(2, String.class, "language", false, "LANGUAGE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Ordinal 4 comes after name in the constructor, so readEntity reads it at offset + 4.
         */
        public final static Property SysIngredientCategoryId = new Property(4, Long.class, "sysIngredientCategoryId", false, "SYS_INGREDIENT_CATEGORY_ID");
    }

    /**
     * Null when built with the one-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and then reused. It is only read after the synchronized block has
     * set it.
     */
    private Query<SysIngredientTranslation> sysIngredient_TranslationsQuery;

    public SysIngredientTranslationDao(DaoConfig config) {
        super(config);
    }

    public SysIngredientTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Neither id column carries a REFERENCES clause or index, so the database neither checks
        // them nor speeds up the lookup by ingredient id.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_INGREDIENT_TRANSLATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SYS_INGREDIENT_ID\" INTEGER," + // 1: sysIngredientId
                "\"LANGUAGE\" TEXT," + // 2: language
                "\"NAME\" TEXT," + // 3: name
                "\"SYS_INGREDIENT_CATEGORY_ID\" INTEGER);"); // 4: sysIngredientCategoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_INGREDIENT_TRANSLATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysIngredientTranslation entity) {
        // Without the clear, a translation with a null language bound after one with "en" would
        // keep "en" at index 3.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        // Index 2 matches ordinal 1 plus one; the same offset-by-one applies to every bind here.
        Long sysIngredientId_ = entity.getSysIngredientId();
        if (sysIngredientId_ != null) {
            stmt.bindLong(2, sysIngredientId_);
        }
        String language_ = entity.getLanguage();
        if (language_ != null) {
            stmt.bindString(3, language_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
        Long sysIngredientCategoryId_ = entity.getSysIngredientCategoryId();
        if (sysIngredientCategoryId_ != null) {
            stmt.bindLong(5, sysIngredientCategoryId_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysIngredientTranslation entity) {
        // Must bind the same five values at the same indexes as the overload above.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long sysIngredientId_ = entity.getSysIngredientId();
        if (sysIngredientId_ != null) {
            stmt.bindLong(2, sysIngredientId_);
        }
        String language_ = entity.getLanguage();
        if (language_ != null) {
            stmt.bindString(3, language_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(4, name_);
        }
        Long sysIngredientCategoryId_ = entity.getSysIngredientCategoryId();
        if (sysIngredientCategoryId_ != null) {
            stmt.bindLong(5, sysIngredientCategoryId_);
        }
    }

    @Override
    protected final void attachEntity(SysIngredientTranslation entity) {
        // Entities attached here receive this DAO's session after the base class has processed
        // them.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SysIngredientTranslation readEntity(Cursor cursor, int offset) {
        // Five values in constructor order: id, sysIngredientId, language, name,
        // sysIngredientCategoryId. Each NULL column becomes a Java null rather than 0 or an empty
        // string.
        SysIngredientTranslation entity = new SysIngredientTranslation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SysIngredientTranslation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSysIngredientId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSysIngredientCategoryId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(SysIngredientTranslation entity, long rowId) {
        // After inserting a translation with no id, rowId holds SQLite's new key, which is stored
        // so the entity can later be updated.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SysIngredientTranslation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SysIngredientTranslation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the to-many relation keyed by SysIngredientId. */
    public List<SysIngredientTranslation> _querySysIngredient_Translations(Long sysIngredientId) {
        // Locking on the DAO ensures only one thread builds the shared query. Two callers racing
        // on first use would otherwise each build one and overwrite the field.
        synchronized (this) {
            if (sysIngredient_TranslationsQuery == null) {
                QueryBuilder<SysIngredientTranslation> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0. Each call replaces it with
                // the real id through setParameter below.
                queryBuilder.where(Properties.SysIngredientId.eq(null));
                sysIngredient_TranslationsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to the calling thread. Setting a parameter on it
        // does not disturb the shared query or other threads.
        Query<SysIngredientTranslation> query = sysIngredient_TranslationsQuery.forCurrentThread();
        // A null id binds as SQL NULL, and under SQL's rules "= NULL" is never true, so the list
        // comes back empty rather than listing translations without an ingredient.
        query.setParameter(0, sysIngredientId);
        return query.list();
    }

}
