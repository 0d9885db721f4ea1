/*
 * Maps Note objects to rows of the NOTE table for greenDAO's AbstractDao, which drives every write
 * through bindValues and every read through readKey and readEntity. Eight columns line up by
 * position: Properties ordinal n is cursor column offset + n and statement parameter n + 1. The
 * four numeric link fields and status travel as SQLite integers, the three text fields as TEXT.
 * Fields that are null are skipped when binding and come back as null when read. On insert,
 * SQLite's rowid is copied into the entity as its id.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.Note;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE", shaped as greenDAO's generator writes it: one Note per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class NoteDao extends AbstractDao<Note, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; a rename has to touch all three.
     */
    public static final String TABLENAME = "NOTE";

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make this the key; its column is "_id", not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property RecipeTranslationId = new Property(2, Long.class, "recipeTranslationId", false, "RECIPE_TRANSLATION_ID");
        public final static Property StepTranslationId = new Property(3, Long.class, "stepTranslationId", false, "STEP_TRANSLATION_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        /**
         * The field constant is named Note like the entity class, so inside this class a bare Note
         * refers to this Property.
         */
        public final static Property Note = new Property(5, String.class, "note", false, "NOTE");
        public final static Property LastUpdated = new Property(6, String.class, "lastUpdated", false, "LAST_UPDATED");
        /**
         * status is an Integer in Java but is bound with bindLong and read with getInt, so values
         * must fit in an int to round-trip.
         */
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
    }

    public NoteDao(DaoConfig config) {
        super(config);
    }

    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true makes repeated calls harmless on an existing table; false makes a second call fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"RECIPE_TRANSLATION_ID\" INTEGER," + // 2: recipeTranslationId
                "\"STEP_TRANSLATION_ID\" INTEGER," + // 3: stepTranslationId
                "\"TITLE\" TEXT," + // 4: title
                "\"NOTE\" TEXT," + // 5: note
                "\"LAST_UPDATED\" TEXT," + // 6: lastUpdated
                "\"STATUS\" INTEGER);"); // 7: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Note entity) {
        // Cleared first because the statement is reused: an entity whose title is null must bind
        // NULL, not the title left from the previous note.
        stmt.clearBindings();

        Long id_ = entity.getId();
        // An unbound id lets SQLite assign the rowid on insert.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(2, userId_);
        }
        Long recipeTranslationId_ = entity.getRecipeTranslationId();
        if (recipeTranslationId_ != null) {
            stmt.bindLong(3, recipeTranslationId_);
        }
        Long stepTranslationId_ = entity.getStepTranslationId();
        if (stepTranslationId_ != null) {
            stmt.bindLong(4, stepTranslationId_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(5, title_);
        }
        String note_ = entity.getNote();
        if (note_ != null) {
            stmt.bindString(6, note_);
        }
        String lastUpdated_ = entity.getLastUpdated();
        if (lastUpdated_ != null) {
            stmt.bindString(7, lastUpdated_);
        }
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            // The Integer is widened to long; SQLite stores both as INTEGER.
            stmt.bindLong(8, status_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Note entity) {
        // Mirrors the DatabaseStatement overload position for position; the two must stay in step.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(2, userId_);
        }
        Long recipeTranslationId_ = entity.getRecipeTranslationId();
        if (recipeTranslationId_ != null) {
            stmt.bindLong(3, recipeTranslationId_);
        }
        Long stepTranslationId_ = entity.getStepTranslationId();
        if (stepTranslationId_ != null) {
            stmt.bindLong(4, stepTranslationId_);
        }
        String title_ = entity.getTitle();
        if (title_ != null) {
            stmt.bindString(5, title_);
        }
        String note_ = entity.getNote();
        if (note_ != null) {
            stmt.bindString(6, note_);
        }
        String lastUpdated_ = entity.getLastUpdated();
        if (lastUpdated_ != null) {
            stmt.bindString(7, lastUpdated_);
        }
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindLong(8, status_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, for example to look an object up in greenDAO's identity scope before
        // building a whole Note.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // Argument order follows the constructor: id, userId, recipeTranslationId,
        // stepTranslationId, title, note, lastUpdated, status. With offset 2, title comes from
        // column 6 and status from column 9.
        Note entity = new Note( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // Fills an existing Note from the row, nulls included, instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRecipeTranslationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStepTranslationId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastUpdated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Note entity, long rowId) {
        // The returned value is the key greenDAO then uses for the entity, matching the id just
        // set.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Note entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Note entity) {
        // False for a Note that has never been inserted and was built without an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO set the key after insert and refresh loaded notes in place.
        return true;
    }

}
