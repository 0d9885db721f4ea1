/*
 * Reads recent notifications sent by either of two users, newest first. subscribe calls runQuery,
 * which binds getArgs into getSql and passes each row to readRow. readRow copies each notification
 * column into an entity added to notifications, and the filled list is emitted once.
 */
package app.recipe.query;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.NotificationDao;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationQuery extends CursorListQuery<List<NotificationEntity>> {

    private String language;
    private long userId;
    private long otherUserId;
    /**
     * Look-back window in days, turned into a millisecond cutoff in getArgs.
     */
    private long days;
    private List<NotificationEntity> notifications;

    public NotificationQuery(String language, long userId, long otherUserId, long days) {
        this.language = language;
        this.userId = userId;
        this.otherUserId = otherUserId;
        this.days = days;
        this.notifications = new ArrayList<>();
    }

    @Override
    public void readRow(Cursor cursor) {
        NotificationEntity notification = new NotificationEntity();
        notification.setMessageId(cursor.getLong(cursor.getColumnIndex(NotificationDao.Properties.MessageId.columnName)));
        notification.setMessageGroup(cursor.getString(cursor.getColumnIndex(NotificationDao.Properties.MessageGroup.columnName)));
        notification.setFromUserId(cursor.getLong(cursor.getColumnIndex(NotificationDao.Properties.FromUserId.columnName)));
        notification.setEventTimestamp(cursor.getLong(cursor.getColumnIndex(NotificationDao.Properties.EventTimestamp.columnName)));
        notification.setMessageType(cursor.getInt(cursor.getColumnIndex(NotificationDao.Properties.MessageType.columnName)));
        notification.setAction(cursor.getInt(cursor.getColumnIndex(NotificationDao.Properties.Action.columnName)));
        notification.setImageUrl(cursor.getString(cursor.getColumnIndex(NotificationDao.Properties.ImageUrl.columnName)));
        notification.setContent(cursor.getString(cursor.getColumnIndex(NotificationDao.Properties.Content.columnName)));
        notification.setTargetId(cursor.getLong(cursor.getColumnIndex(NotificationDao.Properties.TargetId.columnName)));
        notification.setTargetType(cursor.getString(cursor.getColumnIndex(NotificationDao.Properties.TargetType.columnName)));
        notification.setLink(cursor.getString(cursor.getColumnIndex(NotificationDao.Properties.Link.columnName)));
        // The stored flags are integers; only 1 maps to true, and any other value maps to false.
        notification.setRead(cursor.getInt(cursor.getColumnIndex(NotificationDao.Properties.IsRead.columnName)) == 1);
        notification.setView(cursor.getInt(cursor.getColumnIndex(NotificationDao.Properties.IsView.columnName)) == 1);
        this.notifications.add(notification);
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<NotificationEntity>> emitter) {
        runQuery();
        emitter.onNext(notifications);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        // The cutoff is now minus days in milliseconds; for example, days 7 gives 7*86400000 =
        // 604800000 ms back. days is a long, so the product is computed in long arithmetic. The
        // arguments follow the order of the ? marks: cutoff, language, then the two sender ids.
        return new String[]{"" + (TimeUtils.clientGetUTCMilliSec() - days*24*60*60*1000),
                language, otherUserId + "", userId + ""};
    }

    @Override
    public String getSql() {
        // The language test also accepts NULL and empty values, so notifications without a
        // language appear for every language. Only events strictly newer than the cutoff pass.
        return "select N.* from NOTIFICATION N where "
                + " N." + NotificationDao.Properties.EventTimestamp.columnName + " > ? and ("
                + " N." + NotificationDao.Properties.Language.columnName + " = ?  or N."
                + NotificationDao.Properties.Language.columnName + " is null or N." + NotificationDao.Properties.Language.columnName + " = '' ) "
                + " and (  N." + NotificationDao.Properties.FromUserId.columnName + " = ? or N."
                + NotificationDao.Properties.FromUserId.columnName + "= ? ) "
                + " order by N." + NotificationDao.Properties.EventTimestamp.columnName + " desc ";
    }
}
