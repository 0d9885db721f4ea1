/*
 * Replaces a user's stored favorites with a given list of bookmarks. subscribe first runs the
 * DELETE built by getSql for that user, then inserts one FavoriteEntity per bookmark. It completes
 * without emitting any item.
 */
package app.recipe.query;

import com.velronex.device.entity.BookmarkEntity;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.library.device.database.base.Invoker;
import com.dalrodor.library.device.database.command.FavoriteEntityCommand;
import com.dalrodor.library.device.database.entity.FavoriteEntity;
import com.dalrodor.library.device.database.receiver.FavoriteReceiver;
import com.dalrodor.library.util.TimeUtils;

import java.util.List;

public class FavoriteRestoreTask extends CursorListQuery<Void> {

    private final List<BookmarkEntity> bookmarks;
    private final long userId;

    public FavoriteRestoreTask(long userId, List<BookmarkEntity> bookmarks) {
        super();
        this.userId = userId;
        this.bookmarks = bookmarks;
    }

    /**
     * Walks the list from the last element to the first, so the last bookmark is inserted first;
     * each favorite gets status 0 and the bookmark's lastUpdated text converted to a long with the
     * yyyy-MM-dd HH:mm:ss pattern.
     */
    private void copyBookmarksToFavorites() {
        Invoker invoker = new Invoker<>(new FavoriteEntityCommand(new FavoriteReceiver()));
        for (int i = bookmarks.size() - 1; i >= 0; i--) {
            BookmarkEntity bookmarkEntity = bookmarks.get(i);
            FavoriteEntity favoriteEntity = new FavoriteEntity();
            favoriteEntity.setUserId(userId);
            favoriteEntity.setTranslationId(bookmarkEntity.getTranslationId());
            favoriteEntity.setLastUpdated(
                    TimeUtils.clientUTCStringToUTCLong(bookmarkEntity.getLastUpdated(), "yyyy-MM-dd HH:mm:ss"));
            favoriteEntity.setStatus(0);
            long favoriteId = invoker.insert(favoriteEntity);
            favoriteEntity.setFavoriteId(favoriteId);
        }
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<Void> emitter) {
        // The delete must run before the inserts; in the other order the rows just inserted for
        // this user would be removed again.
        executeSql();
        copyBookmarksToFavorites();
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        return new String[]{"" + userId};
    }

    @Override
    public String getSql() {
        return "DELETE FROM FAVORITE WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? ";
    }
}
