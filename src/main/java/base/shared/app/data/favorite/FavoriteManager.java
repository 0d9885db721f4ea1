/*
 * Keeps a recipe's favourite mark in step in three places: the RecyclerRecipeEntity passed in,
 * LocalDataManager's cached lists, and the current user's FAVORITE rows. Adding first checks,
 * through a raw COUNT query, whether a row for that user and translation already exists, then
 * either resets its status or inserts a new row. Removing only rewrites the status of existing
 * rows. updateBookmarks and refresh touch the cached lists alone, so server data and database
 * state reach the screens through them.
 */
package base.shared.app.data.favorite;

import android.database.Cursor;

import app.download.LocalDataManager;

import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.rx.RxHelper;
import com.velronex.device.entity.BookmarkEntity;

import java.util.List;

/**
 * Marks recipes as favourites of the current user, or no longer, in the database (status 1 is a
 * favourite still to send, 2 a removal still to send; the favourites screen's sync sends them) and
 * in the cached recipe lists.
 */
public class FavoriteManager {
    /**
     * Built eagerly, once per class load. The class holds no fields, so all state lives in
     * LocalDataManager and the database.
     */
    private static final FavoriteManager INSTANCE = new FavoriteManager();

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    public void addFavorite(RecyclerRecipeEntity recipe) {
        recipe.setFavorite(true);
        LocalDataManager.getInstance().updateFavorite(recipe.getTranslationId(), true);
        // The user id is read here, before the lambda is handed to RxHelper.single, so the row
        // belongs to the user who was current when the call was made.
        long userId = UserManager.getInstance().getUserId();
        RxHelper.single(emitter -> {
            // A count above zero means a row for this user and translation exists, for example one
            // left with status 2 by an earlier removal. That row is set back to 1 instead of a
            // second row being inserted.
            if (countFavorites(userId, recipe.getTranslationId()) > 0) {
                LocalDataManager.getInstance().updateFavoriteStatus(userId, recipe.getTranslationId(), 1).subscribe();
            } else {
                LocalDataManager.getInstance().insertFavorite(recipe);
            }
        });
    }

    public void removeFavorite(RecyclerRecipeEntity recipe) {
        recipe.setFavorite(false);
        LocalDataManager.getInstance().updateFavorite(recipe.getTranslationId(), false);
        LocalDataManager.getInstance().updateFavoriteStatus(
                UserManager.getInstance().getUserId(), recipe.getTranslationId(), 2).subscribe();
    }

    /**
     * Puts the favourites restored from the server into the cached recipe lists.
     */
    public void updateBookmarks(List<BookmarkEntity> bookmarks) {
        // A null list is ignored, and entries with a null translation id are skipped. Only true is
        // ever written, so recipes missing from the list keep whatever mark they already had.
        if (bookmarks == null) {
            return;
        }
        for (BookmarkEntity bookmark : bookmarks) {
            if (bookmark.getTranslationId() != null) {
                LocalDataManager.getInstance().updateFavorite(bookmark.getTranslationId(), true);
            }
        }
    }

    /**
     * Reloads the cached recipe lists, so their favourite marks follow the database.
     */
    public void refresh() {
        LocalDataManager.getInstance().resetCache();
    }

    private static int countFavorites(long userId, long translationId) {
        String sql = "SELECT COUNT(*) FROM " + FavoriteDao.TABLENAME
                + " WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? AND "
                + FavoriteDao.Properties.TranslationId.columnName + " = ?";
        // Both ids go in as bound selection arguments rather than being spliced into the SQL. For
        // user 5 and translation 42, the arguments are "5" and "42", matched against USER_ID and
        // TRANSLATION_ID of FAVORITE.
        Cursor cursor = DBManager.getInstance().getSession().getDatabase()
                .rawQuery(sql, new String[]{userId + "", translationId + ""});
        if (cursor == null) {
            return 0;
        }
        // A result with no first row reads as 0. The finally block closes the cursor on every
        // path, including when getInt throws.
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
