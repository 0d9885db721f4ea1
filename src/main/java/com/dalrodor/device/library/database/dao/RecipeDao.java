/*
 * Converts Recipe objects to and from the 23-column RECIPE table, which mixes INTEGER columns for
 * ids, counts and flags with TEXT columns for names, dates, ratings and links. Every column's
 * Properties ordinal sets its position in createTable, its bind index (ordinal plus one) in both
 * bindValues overloads, and its cursor offset in both readEntity overloads. Unlike the other DAOs
 * here, this one keeps the DaoSession it was built with and gives it to every Recipe that
 * AbstractDao attaches. A new row's key comes from SQLite and is copied back by
 * updateKeyAfterInsert.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.Recipe;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECIPE", shaped as greenDAO's generator writes it: one Recipe per row, the
 * columns in the order of the entity's full constructor, "id" as the primary key.
 */
public class RecipeDao extends AbstractDao<Recipe, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "RECIPE";

    /**
     * Properties of entity Recipe.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. Its column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TranslationId = new Property(1, Long.class, "translationId", false, "TRANSLATION_ID");
        public final static Property Language = new Property(2, String.class, "language", false, "LANGUAGE");
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property DeviceType = new Property(5, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property LastUpdated = new Property(6, String.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property CreatedDate = new Property(7, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property Description = new Property(8, String.class, "description", false, "DESCRIPTION");
        /**
         * THUMBNAIL_ID, DETAILS_IMAGE_ID, USER_ID, TRANSLATION_ID and DEFAULT_SERVING_SIZE_ID are
         * plain INTEGER columns with no REFERENCES clause, so SQLite does not check that the rows
         * they name exist.
         */
        public final static Property ThumbnailId = new Property(9, Long.class, "thumbnailId", false, "THUMBNAIL_ID");
        public final static Property DetailsImageId = new Property(10, Long.class, "detailsImageId", false, "DETAILS_IMAGE_ID");
        public final static Property Complexity = new Property(11, String.class, "complexity", false, "COMPLEXITY");
        public final static Property ComplexityLevel = new Property(12, Integer.class, "complexityLevel", false, "COMPLEXITY_LEVEL");
        /**
         * RATING and POPULARITY are TEXT while TOTAL_RATING is INTEGER. Each read must use the
         * matching getString or getInt call.
         */
        public final static Property Rating = new Property(13, String.class, "rating", false, "RATING");
        public final static Property TotalRating = new Property(14, Integer.class, "totalRating", false, "TOTAL_RATING");
        public final static Property Popularity = new Property(15, String.class, "popularity", false, "POPULARITY");
        public final static Property Source = new Property(16, String.class, "source", false, "SOURCE");
        public final static Property DefaultServingSizeId = new Property(17, Long.class, "defaultServingSizeId", false, "DEFAULT_SERVING_SIZE_ID");
        public final static Property Url = new Property(18, String.class, "url", false, "URL");
        public final static Property Media = new Property(19, String.class, "media", false, "MEDIA");
        public final static Property MediaArchiveUrl = new Property(20, String.class, "mediaArchiveUrl", false, "MEDIA_ARCHIVE_URL");
        public final static Property MediaArchiveMd5 = new Property(21, String.class, "mediaArchiveMd5", false, "MEDIA_ARCHIVE_MD5");
        /**
         * DOWNLOADED has the last ordinal, 22. It binds at index 23 and is read at offset + 22. A
         * new column would take ordinal 23 and must be added to createTable, both bindValues
         * overloads and both readEntity overloads, in that same position.
         */
        public final static Property Downloaded = new Property(22, Integer.class, "downloaded", false, "DOWNLOADED");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to each Recipe.
     */
    private DaoSession daoSession;

    public RecipeDao(DaoConfig config) {
        super(config);
    }

    public RecipeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists, an existing table is kept as it is. Without it, SQLite fails if the
        // table already exists. A table left from an older layout is not altered by this call.
        db.execSQL("CREATE TABLE " + constraint + "\"RECIPE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TRANSLATION_ID\" INTEGER," + // 1: translationId
                "\"LANGUAGE\" TEXT," + // 2: language
                "\"USER_ID\" INTEGER," + // 3: userId
                "\"NAME\" TEXT," + // 4: name
                "\"DEVICE_TYPE\" TEXT," + // 5: deviceType
                "\"LAST_UPDATED\" TEXT," + // 6: lastUpdated
                "\"CREATED_DATE\" TEXT," + // 7: createdDate
                "\"DESCRIPTION\" TEXT," + // 8: description
                "\"THUMBNAIL_ID\" INTEGER," + // 9: thumbnailId
                "\"DETAILS_IMAGE_ID\" INTEGER," + // 10: detailsImageId
                "\"COMPLEXITY\" TEXT," + // 11: complexity
                "\"COMPLEXITY_LEVEL\" INTEGER," + // 12: complexityLevel
                "\"RATING\" TEXT," + // 13: rating
                "\"TOTAL_RATING\" INTEGER," + // 14: totalRating
                "\"POPULARITY\" TEXT," + // 15: popularity
                "\"SOURCE\" TEXT," + // 16: source
                "\"DEFAULT_SERVING_SIZE_ID\" INTEGER," + // 17: defaultServingSizeId
                "\"URL\" TEXT," + // 18: url
                "\"MEDIA\" TEXT," + // 19: media
                "\"MEDIA_ARCHIVE_URL\" TEXT," + // 20: mediaArchiveUrl
                "\"MEDIA_ARCHIVE_MD5\" TEXT," + // 21: mediaArchiveMd5
                "\"DOWNLOADED\" INTEGER);"); // 22: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, a missing table makes this call fail. With it, nothing happens.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECIPE\"";
        db.execSQL(sql);
    }

    /**
     * Writes all 23 fields into a compiled insert or update statement. Bind index n carries the
     * column at ordinal n-1, so COMPLEXITY_LEVEL at ordinal 12 goes to index 13.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Recipe entity) {
        // The statement is reused across rows, so earlier values are cleared first. Each null
        // field below is skipped and ends up as NULL.
        stmt.clearBindings();

        Long id_ = entity.getId();
        // A null id leaves _id unbound, and SQLite assigns the rowid on insert.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long translationId_ = entity.getTranslationId();
        if (translationId_ != null) {
            stmt.bindLong(2, translationId_);
        }
        String language_ = entity.getLanguage();
        if (language_ != null) {
            stmt.bindString(3, language_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(4, userId_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(5, name_);
        }
        String deviceType_ = entity.getDeviceType();
        if (deviceType_ != null) {
            stmt.bindString(6, deviceType_);
        }
        String lastUpdated_ = entity.getLastUpdated();
        if (lastUpdated_ != null) {
            stmt.bindString(7, lastUpdated_);
        }
        String createdDate_ = entity.getCreatedDate();
        if (createdDate_ != null) {
            stmt.bindString(8, createdDate_);
        }
        String description_ = entity.getDescription();
        if (description_ != null) {
            stmt.bindString(9, description_);
        }
        Long thumbnailId_ = entity.getThumbnailId();
        if (thumbnailId_ != null) {
            stmt.bindLong(10, thumbnailId_);
        }
        Long detailsImageId_ = entity.getDetailsImageId();
        if (detailsImageId_ != null) {
            stmt.bindLong(11, detailsImageId_);
        }
        String complexity_ = entity.getComplexity();
        if (complexity_ != null) {
            stmt.bindString(12, complexity_);
        }
        // Integer fields such as complexityLevel, totalRating and downloaded are widened to long
        // by bindLong and read back with getInt.
        Integer complexityLevel_ = entity.getComplexityLevel();
        if (complexityLevel_ != null) {
            stmt.bindLong(13, complexityLevel_);
        }
        String rating_ = entity.getRating();
        if (rating_ != null) {
            stmt.bindString(14, rating_);
        }
        Integer totalRating_ = entity.getTotalRating();
        if (totalRating_ != null) {
            stmt.bindLong(15, totalRating_);
        }
        String popularity_ = entity.getPopularity();
        if (popularity_ != null) {
            stmt.bindString(16, popularity_);
        }
        String source_ = entity.getSource();
        if (source_ != null) {
            stmt.bindString(17, source_);
        }
        Long defaultServingSizeId_ = entity.getDefaultServingSizeId();
        if (defaultServingSizeId_ != null) {
            stmt.bindLong(18, defaultServingSizeId_);
        }
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(19, url_);
        }
        String media_ = entity.getMedia();
        if (media_ != null) {
            stmt.bindString(20, media_);
        }
        String mediaArchiveUrl_ = entity.getMediaArchiveUrl();
        if (mediaArchiveUrl_ != null) {
            stmt.bindString(21, mediaArchiveUrl_);
        }
        String mediaArchiveMd5_ = entity.getMediaArchiveMd5();
        if (mediaArchiveMd5_ != null) {
            stmt.bindString(22, mediaArchiveMd5_);
        }
        Integer downloaded_ = entity.getDownloaded();
        if (downloaded_ != null) {
            stmt.bindLong(23, downloaded_);
        }
    }

    /**
     * Same 23 bindings, into the raw Android statement type. The two overloads must stay identical
     * in their indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Recipe entity) {
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
        Long translationId_ = entity.getTranslationId();
        if (translationId_ != null) {
            stmt.bindLong(2, translationId_);
        }
        String language_ = entity.getLanguage();
        if (language_ != null) {
            stmt.bindString(3, language_);
        }
        Long userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindLong(4, userId_);
        }
        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(5, name_);
        }
        String deviceType_ = entity.getDeviceType();
        if (deviceType_ != null) {
            stmt.bindString(6, deviceType_);
        }
        String lastUpdated_ = entity.getLastUpdated();
        if (lastUpdated_ != null) {
            stmt.bindString(7, lastUpdated_);
        }
        String createdDate_ = entity.getCreatedDate();
        if (createdDate_ != null) {
            stmt.bindString(8, createdDate_);
        }
        String description_ = entity.getDescription();
        if (description_ != null) {
            stmt.bindString(9, description_);
        }
        Long thumbnailId_ = entity.getThumbnailId();
        if (thumbnailId_ != null) {
            stmt.bindLong(10, thumbnailId_);
        }
        Long detailsImageId_ = entity.getDetailsImageId();
        if (detailsImageId_ != null) {
            stmt.bindLong(11, detailsImageId_);
        }
        String complexity_ = entity.getComplexity();
        if (complexity_ != null) {
            stmt.bindString(12, complexity_);
        }
        Integer complexityLevel_ = entity.getComplexityLevel();
        if (complexityLevel_ != null) {
            stmt.bindLong(13, complexityLevel_);
        }
        String rating_ = entity.getRating();
        if (rating_ != null) {
            stmt.bindString(14, rating_);
        }
        Integer totalRating_ = entity.getTotalRating();
        if (totalRating_ != null) {
            stmt.bindLong(15, totalRating_);
        }
        String popularity_ = entity.getPopularity();
        if (popularity_ != null) {
            stmt.bindString(16, popularity_);
        }
        String source_ = entity.getSource();
        if (source_ != null) {
            stmt.bindString(17, source_);
        }
        Long defaultServingSizeId_ = entity.getDefaultServingSizeId();
        if (defaultServingSizeId_ != null) {
            stmt.bindLong(18, defaultServingSizeId_);
        }
        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(19, url_);
        }
        String media_ = entity.getMedia();
        if (media_ != null) {
            stmt.bindString(20, media_);
        }
        String mediaArchiveUrl_ = entity.getMediaArchiveUrl();
        if (mediaArchiveUrl_ != null) {
            stmt.bindString(21, mediaArchiveUrl_);
        }
        String mediaArchiveMd5_ = entity.getMediaArchiveMd5();
        if (mediaArchiveMd5_ != null) {
            stmt.bindString(22, mediaArchiveMd5_);
        }
        Integer downloaded_ = entity.getDownloaded();
        if (downloaded_ != null) {
            stmt.bindLong(23, downloaded_);
        }
    }

    /**
     * After the base attach step, the entity receives the session this DAO holds, which no other
     * entity type here gets.
     */
    @Override
    protected final void attachEntity(Recipe entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column. NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Recipe readEntity(Cursor cursor, int offset) {
        // offset is where the Recipe columns begin in the cursor. With offset 0, a row whose
        // DETAILS_IMAGE_ID is NULL gives detailsImageId null, because the isNull check comes
        // before getLong. The 23 arguments must follow the constructor's parameter order, so a
        // swap between two same-typed neighbours would compile but fill the wrong fields.
        Recipe entity = new Recipe( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Recipe entity, int offset) {
        // Overwrites all 23 fields of an existing instance from the same positions as the
        // constructor path, keeping the object itself.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTranslationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastUpdated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setThumbnailId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDetailsImageId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setComplexity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setComplexityLevel(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setRating(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTotalRating(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setPopularity(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSource(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDefaultServingSizeId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMedia(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMediaArchiveUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMediaArchiveMd5(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDownloaded(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(Recipe entity, long rowId) {
        // Stores the rowid SQLite assigned, so hasKey becomes true and later updates and deletes
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Recipe entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Recipe entity) {
        // Dereferences the entity, so a null argument is not allowed here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that Recipe objects may be changed in place, which the setter-based
        // readEntity overload relies on.
        return true;
    }

}
