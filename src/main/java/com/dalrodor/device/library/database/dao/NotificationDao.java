/*
 * Maps Notification objects to the NOTIFICATION table for greenDAO's AbstractDao, which calls
 * bindValues to write and readKey or readEntity to read. The eighteen fields travel by position:
 * Properties ordinal n is cursor column offset + n and statement parameter n + 1, and the CREATE
 * TABLE order matches. Unlike the other tables here, the key lives in MESSAGE_ID rather than
 * "_id", and the getters and setters used for the key are the messageId ones. Four Boolean flags
 * have no SQLite type of their own and are stored as INTEGER 1 or 0. Null fields are left unbound
 * and read back as null, and the rowid assigned on insert is written into messageId.
 */
package com.dalrodor.device.library.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalrodor.library.device.database.model.Notification;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION", shaped as greenDAO's generator writes it: one Notification per row, the
 * columns in the order of the entity's full constructor, "messageId" as the primary key.
 */
public class NotificationDao extends AbstractDao<Notification, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal, so all three must
     * agree.
     */
    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property: ordinal 0, flag true, column MESSAGE_ID. Because that column is
         * INTEGER PRIMARY KEY, it is also the table's rowid.
         */
        public final static Property MessageId = new Property(0, Long.class, "messageId", true, "MESSAGE_ID");
        public final static Property ImageUrl = new Property(1, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Action = new Property(2, Integer.class, "action", false, "ACTION");
        public final static Property EventTimestamp = new Property(3, Long.class, "eventTimestamp", false, "EVENT_TIMESTAMP");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property FromPostId = new Property(5, Long.class, "fromPostId", false, "FROM_POST_ID");
        public final static Property FromUserId = new Property(6, Long.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property MessageType = new Property(7, Integer.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property MessageGroup = new Property(8, String.class, "messageGroup", false, "MESSAGE_GROUP");
        public final static Property TargetType = new Property(9, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetId = new Property(10, Long.class, "targetId", false, "TARGET_ID");
        /**
         * isEntry through isView are Boolean in Java but INTEGER columns; bindValues and
         * readEntity convert between the two.
         */
        public final static Property IsEntry = new Property(11, Boolean.class, "isEntry", false, "IS_ENTRY");
        public final static Property IsPush = new Property(12, Boolean.class, "isPush", false, "IS_PUSH");
        public final static Property IsRead = new Property(13, Boolean.class, "isRead", false, "IS_READ");
        public final static Property IsView = new Property(14, Boolean.class, "isView", false, "IS_VIEW");
        public final static Property Language = new Property(15, String.class, "language", false, "LANGUAGE");
        public final static Property Link = new Property(16, String.class, "link", false, "LINK");
        /**
         * campaignId is the last column, ordinal 17, bind position 18; a new field added after it
         * takes ordinal 18 and position 19.
         */
        public final static Property CampaignId = new Property(17, Integer.class, "campaignId", false, "CAMPAIGN_ID");
    }

    public NotificationDao(DaoConfig config) {
        super(config);
    }

    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true turns the statement into CREATE TABLE IF NOT EXISTS, so an existing table is kept
        // and no error is raised.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" +
                "\"MESSAGE_ID\" INTEGER PRIMARY KEY," + // 0: messageId
                "\"IMAGE_URL\" TEXT," + // 1: imageUrl
                "\"ACTION\" INTEGER," + // 2: action
                "\"EVENT_TIMESTAMP\" INTEGER," + // 3: eventTimestamp
                "\"CONTENT\" TEXT," + // 4: content
                "\"FROM_POST_ID\" INTEGER," + // 5: fromPostId
                "\"FROM_USER_ID\" INTEGER," + // 6: fromUserId
                "\"MESSAGE_TYPE\" INTEGER," + // 7: messageType
                "\"MESSAGE_GROUP\" TEXT," + // 8: messageGroup
                "\"TARGET_TYPE\" TEXT," + // 9: targetType
                "\"TARGET_ID\" INTEGER," + // 10: targetId
                "\"IS_ENTRY\" INTEGER," + // 11: isEntry
                "\"IS_PUSH\" INTEGER," + // 12: isPush
                "\"IS_READ\" INTEGER," + // 13: isRead
                "\"IS_VIEW\" INTEGER," + // 14: isView
                "\"LANGUAGE\" TEXT," + // 15: language
                "\"LINK\" TEXT," + // 16: link
                "\"CAMPAIGN_ID\" INTEGER);"); // 17: campaignId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is ignored; with false the DROP fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notification entity) {
        // The statement is reused for many notifications, so any value left from the previous one
        // is cleared; a null field then binds as NULL.
        stmt.clearBindings();

        Long messageId_ = entity.getMessageId();
        // A null messageId leaves parameter 1 unbound, so on insert SQLite chooses the rowid,
        // which becomes the message id.
        if (messageId_ != null) {
            stmt.bindLong(1, messageId_);
        }
        String imageUrl_ = entity.getImageUrl();
        if (imageUrl_ != null) {
            stmt.bindString(2, imageUrl_);
        }
        Integer action_ = entity.getAction();
        if (action_ != null) {
            // Integer fields are bound with bindLong; SQLite stores them as INTEGER either way.
            stmt.bindLong(3, action_);
        }
        Long eventTimestamp_ = entity.getEventTimestamp();
        if (eventTimestamp_ != null) {
            stmt.bindLong(4, eventTimestamp_);
        }
        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(5, content_);
        }
        Long fromPostId_ = entity.getFromPostId();
        if (fromPostId_ != null) {
            stmt.bindLong(6, fromPostId_);
        }
        Long fromUserId_ = entity.getFromUserId();
        if (fromUserId_ != null) {
            stmt.bindLong(7, fromUserId_);
        }
        Integer messageType_ = entity.getMessageType();
        if (messageType_ != null) {
            stmt.bindLong(8, messageType_);
        }
        String messageGroup_ = entity.getMessageGroup();
        if (messageGroup_ != null) {
            stmt.bindString(9, messageGroup_);
        }
        String targetType_ = entity.getTargetType();
        if (targetType_ != null) {
            stmt.bindString(10, targetType_);
        }
        Long targetId_ = entity.getTargetId();
        if (targetId_ != null) {
            stmt.bindLong(11, targetId_);
        }
        Boolean isEntry_ = entity.getIsEntry();
        if (isEntry_ != null) {
            // Encodes the flag as 1 for true and 0 for false; a null flag is not bound and stays
            // NULL, giving three states.
            stmt.bindLong(12, isEntry_ ? 1L : 0L);
        }
        Boolean isPush_ = entity.getIsPush();
        if (isPush_ != null) {
            stmt.bindLong(13, isPush_ ? 1L : 0L);
        }
        Boolean isRead_ = entity.getIsRead();
        if (isRead_ != null) {
            stmt.bindLong(14, isRead_ ? 1L : 0L);
        }
        Boolean isView_ = entity.getIsView();
        if (isView_ != null) {
            stmt.bindLong(15, isView_ ? 1L : 0L);
        }
        String language_ = entity.getLanguage();
        if (language_ != null) {
            stmt.bindString(16, language_);
        }
        String link_ = entity.getLink();
        if (link_ != null) {
            stmt.bindString(17, link_);
        }
        Integer campaignId_ = entity.getCampaignId();
        if (campaignId_ != null) {
            stmt.bindLong(18, campaignId_);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notification entity) {
        // Same bindings as the DatabaseStatement overload, for the platform statement class; keep
        // both identical.
        stmt.clearBindings();

        Long messageId_ = entity.getMessageId();
        if (messageId_ != null) {
            stmt.bindLong(1, messageId_);
        }
        String imageUrl_ = entity.getImageUrl();
        if (imageUrl_ != null) {
            stmt.bindString(2, imageUrl_);
        }
        Integer action_ = entity.getAction();
        if (action_ != null) {
            stmt.bindLong(3, action_);
        }
        Long eventTimestamp_ = entity.getEventTimestamp();
        if (eventTimestamp_ != null) {
            stmt.bindLong(4, eventTimestamp_);
        }
        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(5, content_);
        }
        Long fromPostId_ = entity.getFromPostId();
        if (fromPostId_ != null) {
            stmt.bindLong(6, fromPostId_);
        }
        Long fromUserId_ = entity.getFromUserId();
        if (fromUserId_ != null) {
            stmt.bindLong(7, fromUserId_);
        }
        Integer messageType_ = entity.getMessageType();
        if (messageType_ != null) {
            stmt.bindLong(8, messageType_);
        }
        String messageGroup_ = entity.getMessageGroup();
        if (messageGroup_ != null) {
            stmt.bindString(9, messageGroup_);
        }
        String targetType_ = entity.getTargetType();
        if (targetType_ != null) {
            stmt.bindString(10, targetType_);
        }
        Long targetId_ = entity.getTargetId();
        if (targetId_ != null) {
            stmt.bindLong(11, targetId_);
        }
        Boolean isEntry_ = entity.getIsEntry();
        if (isEntry_ != null) {
            stmt.bindLong(12, isEntry_ ? 1L : 0L);
        }
        Boolean isPush_ = entity.getIsPush();
        if (isPush_ != null) {
            stmt.bindLong(13, isPush_ ? 1L : 0L);
        }
        Boolean isRead_ = entity.getIsRead();
        if (isRead_ != null) {
            stmt.bindLong(14, isRead_ ? 1L : 0L);
        }
        Boolean isView_ = entity.getIsView();
        if (isView_ != null) {
            stmt.bindLong(15, isView_ ? 1L : 0L);
        }
        String language_ = entity.getLanguage();
        if (language_ != null) {
            stmt.bindString(16, language_);
        }
        String link_ = entity.getLink();
        if (link_ != null) {
            stmt.bindString(17, link_);
        }
        Integer campaignId_ = entity.getCampaignId();
        if (campaignId_ != null) {
            stmt.bindLong(18, campaignId_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just MESSAGE_ID, found at the offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order and column positions; with offset 0, column 11
        // gives isEntry and column 17 gives campaignId. A flag reads as true for any non-zero
        // value, so a stored 1 or 2 both give true, 0 gives false and NULL gives null.
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0,
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0,
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0,
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0,
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17)
        );
        // A new object is returned on every call; nothing is cached here.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        // Overwrites every field of an existing object from the row, including setting fields to
        // null where the row is NULL.
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAction(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEventTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromPostId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setFromUserId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setMessageType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMessageGroup(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTargetType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTargetId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // Same decoding as the constructor path: non-zero is true, zero is false, NULL stays null.
        entity.setIsEntry(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsPush(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsRead(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsView(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLanguage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLink(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCampaignId(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(Notification entity, long rowId) {
        // The rowid is the MESSAGE_ID value, so an unsaved notification that gets rowid 42 ends up
        // with messageId 42.
        entity.setMessageId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Notification entity) {
        // The key is messageId; a null entity gives a null key.
        if (entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Notification entity) {
        // True when messageId is set, whether by the caller or by updateKeyAfterInsert.
        return entity.getMessageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks notifications as mutable, so greenDAO may set their key and refresh them from a
        // cursor.
        return true;
    }

}
