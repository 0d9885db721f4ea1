/*
 * Adapts notification storage to the BaseCommand interface. Entities are turned into Notification
 * models with toModel before they reach NotificationReceiver, and models that come back are
 * wrapped in new NotificationEntity objects. Besides the plain pass-throughs, it runs hand-built
 * raw SQL on the receiver's daoSession database to list recent notifications filtered by language
 * and sender, and copies each row into an entity itself.
 */
package com.dalrodor.library.device.database.command;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.NotificationDao;
import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.device.database.model.Notification;
import com.dalrodor.library.device.database.receiver.NotificationReceiver;
import com.dalrodor.library.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationEntityCommand extends BaseCommand<NotificationEntity> {

    /**
     * Backs every operation; the raw query also goes through its daoSession to reach the database.
     */
    private final NotificationReceiver receiver;

    public NotificationEntityCommand(NotificationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    @Override
    public long insert(NotificationEntity obj) {
        if (obj != null) {
            return receiver.insert(obj.toModel());
        }
        return -1;
    }

    @Override
    public void insert(List<NotificationEntity> modelList) {
        if (modelList != null) {
            for (int i = 0; i < modelList.size(); i++) {
                insert(modelList.get(i));
            }
        }
    }

    @Override
    public NotificationEntity query(long id) {
        // Returns null when the receiver finds no model, rather than wrapping nothing.
        Notification model = receiver.query(id);
        if (model != null) {
            return new NotificationEntity(model);
        }
        return null;
    }

    /**
     * Follows the same null-or-wrap rule, but looks the model up by message id and sender id
     * together.
     */
    public NotificationEntity query(long messageId, long fromUserId){
        Notification model = receiver.query(messageId, fromUserId);
        if (model != null) {
            return new NotificationEntity(model);
        }
        return null;
    }

    @Override
    public List<NotificationEntity> queryList(String... where) {
        return receiver.queryNotificationEntityList(where[0]);
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows.
     */
    public List<NotificationEntity> queryNotificationList(String language, long userId, long parentId, long day) {
        List<NotificationEntity> result = new ArrayList<>();

        // only notifications newer than the given number of days
        long beforeDay = TimeUtils.clientGetUTCMilliSec() - day * 24L * 60L * 60L * 1000L;
        // The cutoff subtracts day × 86,400,000 ms from clientGetUTCMilliSec; day = 7 gives
        // 604,800,000 ms. Rows pass when they are newer than the cutoff, their language equals the
        // argument or is null or empty, and their FromUserId is parentId or userId. They come back
        // newest first.
        StringBuilder sql = new StringBuilder();
        sql.append("select N.* from NOTIFICATION N")
                .append(" where ")
                .append(" N.").append(NotificationDao.Properties.EventTimestamp.columnName).append(" > ?")
                .append(" and ( N.").append(NotificationDao.Properties.Language.columnName)
                .append(" = ? ")
                .append(" or N.").append(NotificationDao.Properties.Language.columnName)
                .append(" is null or N.").append(NotificationDao.Properties.Language.columnName)
                .append(" = '' ) ")
                .append(" and (  N.").append(NotificationDao.Properties.FromUserId.columnName)
                .append(" = ? ")
                .append("or N.").append(NotificationDao.Properties.FromUserId.columnName)
                .append("= ? ) ")
                .append(" order by N.").append(NotificationDao.Properties.EventTimestamp.columnName).append(" desc ");

        // Arguments bind in placeholder order (cutoff, language, parentId, userId), with the
        // numbers made into strings because rawQuery takes String arguments.
        Cursor cursor = receiver.daoSession.getDatabase().rawQuery(sql.toString(), new String[]{beforeDay + "", language, parentId + "", userId + ""});
        if (cursor == null) {
            return result;
        }

        // Rows from rawQuery are plain cursor columns, so each field is copied by hand using
        // indexes looked up by the DAO column names.
        while (cursor.moveToNext()) {
            NotificationEntity entity = new NotificationEntity();
            entity.setMessageId(cursor.getLong(cursor.getColumnIndex(NotificationDao.Properties.MessageId.columnName)));
            entity.setMessageGroup(cursor.getString(cursor.getColumnIndex(NotificationDao.Properties.MessageGroup.columnName)));
            entity.setFromUserId(cursor.getLong(cursor.getColumnIndex(NotificationDao.Properties.FromUserId.columnName)));
            entity.setEventTimestamp(cursor.getLong(cursor.getColumnIndex(NotificationDao.Properties.EventTimestamp.columnName)));
            entity.setMessageType(cursor.getInt(cursor.getColumnIndex(NotificationDao.Properties.MessageType.columnName)));
            entity.setAction(cursor.getInt(cursor.getColumnIndex(NotificationDao.Properties.Action.columnName)));
            entity.setImageUrl(cursor.getString(cursor.getColumnIndex(NotificationDao.Properties.ImageUrl.columnName)));
            entity.setContent(cursor.getString(cursor.getColumnIndex(NotificationDao.Properties.Content.columnName)));
            entity.setTargetId(cursor.getLong(cursor.getColumnIndex(NotificationDao.Properties.TargetId.columnName)));
            entity.setTargetType(cursor.getString(cursor.getColumnIndex(NotificationDao.Properties.TargetType.columnName)));
            entity.setLink(cursor.getString(cursor.getColumnIndex(NotificationDao.Properties.Link.columnName)));
            // Read and view flags are stored as integers, and only 1 becomes true.
            entity.setRead(cursor.getInt(cursor.getColumnIndex(NotificationDao.Properties.IsRead.columnName)) == 1);
            entity.setView(cursor.getInt(cursor.getColumnIndex(NotificationDao.Properties.IsView.columnName)) == 1);
            result.add(entity);
        }

        // Releases the cursor once every row has been copied.
        cursor.close();

        return result;
    }

    @Override
    public void update(NotificationEntity obj) {
        if (obj != null) {
            receiver.update(obj.toModel());
        }
    }
}
