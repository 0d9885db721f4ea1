/*
 * Reads all stored search keywords in one query, emits them as a single list, and then completes.
 */
package app.device.core.data.query;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.RecipeSearchHistoryDao;
import com.dalrodor.library.device.database.DBManager;
import com.velronex.device.entity.SearchEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits the stored search keywords, newest first, as entries with id 0 (plain keywords, which run
 * a search when tapped).
 */
public class SearchHistoryQuery implements ObservableOnSubscribe<List<SearchEntity>> {

    @Override
    public void subscribe(ObservableEmitter<List<SearchEntity>> emitter) {
        List<SearchEntity> list = new ArrayList<>();
        // There is no DISTINCT and no limit, so a keyword stored twice appears twice and every
        // stored row is returned.
        String sql = "SELECT " + RecipeSearchHistoryDao.Properties.Keyword.columnName
                + " FROM " + RecipeSearchHistoryDao.TABLENAME
                + " ORDER BY " + RecipeSearchHistoryDao.Properties.CreateTime.columnName + " DESC";
        // The query has no placeholders, so no arguments are passed.
        Cursor cursor = DBManager.getInstance().getSession().getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(new SearchEntity(0L, cursor.getString(0)));
                }
            } finally {
                // Closed in finally, so a read failure still releases the cursor.
                cursor.close();
            }
        }
        // An empty history still emits an empty list.
        emitter.onNext(list);
        emitter.onComplete();
    }
}
