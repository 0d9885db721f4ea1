/*
 * Ties all 29 generated DAOs to one database. The static create and drop helpers run each DAO's
 * DDL in turn. The constructor registers every DAO class so that a config exists for each, and
 * sessions built from those configs give access to the DAOs. The nested open helper uses
 * SCHEMA_VERSION and builds the full schema when Android creates a new database file. Adding an
 * entity means extending createAllTables, dropAllTables and the register list together.
 */
package com.dalrodor.device.library.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version {@value #SCHEMA_VERSION}), shaped as greenDAO's generator writes it:
 * knows all DAOs, creates and drops their tables and opens sessions over one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed both to AbstractDaoMaster and to the open helper. Android compares it with the
     * version stored in the database file to decide between onCreate and onUpgrade, so changing
     * the schema requires raising it.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every table is created one after another on the same Database. With ifNotExists false,
        // the first table that already exists makes execSQL throw, and the remaining tables are
        // not created.
        AuthorDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        DeviceSettingDao.createTable(db, ifNotExists);
        FactoryRecipeDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        HistoryDao.createTable(db, ifNotExists);
        ImageDao.createTable(db, ifNotExists);
        IngredientAmountDao.createTable(db, ifNotExists);
        IngredientGroupDao.createTable(db, ifNotExists);
        LinkDao.createTable(db, ifNotExists);
        MapConfigDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        NutrientDao.createTable(db, ifNotExists);
        PairedDeviceDao.createTable(db, ifNotExists);
        ParameterDao.createTable(db, ifNotExists);
        RecipeDao.createTable(db, ifNotExists);
        RecipeCategoryDao.createTable(db, ifNotExists);
        RecipeSearchHistoryDao.createTable(db, ifNotExists);
        ServingSizeDao.createTable(db, ifNotExists);
        StepDao.createTable(db, ifNotExists);
        SysIngredientDao.createTable(db, ifNotExists);
        SysIngredientCategoryDao.createTable(db, ifNotExists);
        SysIngredientCategoryIconDao.createTable(db, ifNotExists);
        SysIngredientTranslationDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        UserRatingDao.createTable(db, ifNotExists);
        VideoFileDao.createTable(db, ifNotExists);
        WeeklyPlannerDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables table for table. With ifExists false, dropping a missing table
        // throws and stops the sequence at that point.
        AuthorDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        DeviceSettingDao.dropTable(db, ifExists);
        FactoryRecipeDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        HistoryDao.dropTable(db, ifExists);
        ImageDao.dropTable(db, ifExists);
        IngredientAmountDao.dropTable(db, ifExists);
        IngredientGroupDao.dropTable(db, ifExists);
        LinkDao.dropTable(db, ifExists);
        MapConfigDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        NutrientDao.dropTable(db, ifExists);
        PairedDeviceDao.dropTable(db, ifExists);
        ParameterDao.dropTable(db, ifExists);
        RecipeDao.dropTable(db, ifExists);
        RecipeCategoryDao.dropTable(db, ifExists);
        RecipeSearchHistoryDao.dropTable(db, ifExists);
        ServingSizeDao.dropTable(db, ifExists);
        StepDao.dropTable(db, ifExists);
        SysIngredientDao.dropTable(db, ifExists);
        SysIngredientCategoryDao.dropTable(db, ifExists);
        SysIngredientCategoryIconDao.dropTable(db, ifExists);
        SysIngredientTranslationDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        UserRatingDao.dropTable(db, ifExists);
        VideoFileDao.dropTable(db, ifExists);
        WeeklyPlannerDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase, so the rest of the
        // code only deals with the Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Fixes the schema version for this master, and each registerDaoClass call below adds that
        // DAO's config to daoConfigMap, which every new session receives.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AuthorDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(DeviceSettingDao.class);
        registerDaoClass(FactoryRecipeDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(HistoryDao.class);
        registerDaoClass(ImageDao.class);
        registerDaoClass(IngredientAmountDao.class);
        registerDaoClass(IngredientGroupDao.class);
        registerDaoClass(LinkDao.class);
        registerDaoClass(MapConfigDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(NutrientDao.class);
        registerDaoClass(PairedDeviceDao.class);
        registerDaoClass(ParameterDao.class);
        registerDaoClass(RecipeDao.class);
        registerDaoClass(RecipeCategoryDao.class);
        registerDaoClass(RecipeSearchHistoryDao.class);
        registerDaoClass(ServingSizeDao.class);
        registerDaoClass(StepDao.class);
        registerDaoClass(SysIngredientDao.class);
        registerDaoClass(SysIngredientCategoryDao.class);
        registerDaoClass(SysIngredientCategoryIconDao.class);
        registerDaoClass(SysIngredientTranslationDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(UserRatingDao.class);
        registerDaoClass(VideoFileDao.class);
        registerDaoClass(WeeklyPlannerDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope caches loaded entities per session, so two loads of the same
        // key in one session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to get a
        // fresh object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades are
     * left to the subclass.
     */
    public static abstract class DaoMasterOpenHelper extends DatabaseOpenHelper {
        public DaoMasterOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DaoMasterOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a brand-new database file, so every table must be missing;
            // false makes an unexpected existing table fail loudly rather than be silently kept.
            createAllTables(db, false);
        }
    }
}
