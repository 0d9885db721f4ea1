/*
 * Reads a user's favorite rows with status 1 or 2 and turns each into a BookmarkSyncModel.Request,
 * oldest change first. subscribe runs the query, during which readRow appends to the requests
 * list. It then emits that list once and completes.
 */
package app.recipe.query;

import android.database.Cursor;

import com.velronex.device.net.model.BookmarkSyncModel;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.library.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSyncQuery extends CursorListQuery<List<BookmarkSyncModel.Request>> {

    /**
     * Created once per instance and only appended to, so a second subscribe on the same instance
     * emits the earlier rows again along with the new ones.
     */
    private final List<BookmarkSyncModel.Request> requests;
    private final long userId;

    public FavoriteSyncQuery(long userId) {
        super();
        this.userId = userId;
        this.requests = new ArrayList<>();
    }

    @Override
    public void readRow(Cursor cursor) {
        BookmarkSyncModel.Request request = new BookmarkSyncModel.Request();
        request.setTranslationId(cursor.getLong(cursor.getColumnIndex(FavoriteDao.Properties.TranslationId.columnName)));
        // LastUpdated is stored as a long and sent as text in the yyyy-MM-dd HH:mm:ss pattern.
        request.setLastUpdated(TimeUtils.clientUTCLongToUTCString(
                cursor.getLong(cursor.getColumnIndex(FavoriteDao.Properties.LastUpdated.columnName)),
                "yyyy-MM-dd HH:mm:ss"));
        int status = cursor.getInt(cursor.getColumnIndex(FavoriteDao.Properties.Status.columnName));
        // Status 1 maps to true and 2 to false; getSql returns no other status, so each request
        // gets its status set.
        if (status == 1) {
            request.setStatus(true);
        } else if (status == 2) {
            request.setStatus(false);
        }
        requests.add(request);
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<BookmarkSyncModel.Request>> emitter) {
        runQuery();
        emitter.onNext(requests);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        return new String[]{"" + userId};
    }

    @Override
    public String getSql() {
        // Ascending LastUpdated keeps the list in the order the changes were made.
        return "SELECT " +
                FavoriteDao.Properties.TranslationId.columnName + "," +
                "        " + FavoriteDao.Properties.LastUpdated.columnName + "," +
                "        " + FavoriteDao.Properties.Status.columnName +
                "   FROM FAVORITE " +
                " WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? AND " +
                "        (" + FavoriteDao.Properties.Status.columnName + " = 1 OR" +
                "          " + FavoriteDao.Properties.Status.columnName + " = 2) " +
                " ORDER " + "BY " + FavoriteDao.Properties.LastUpdated.columnName + " ASC ";
    }
}
