/*
 * Runs one SQL query on the shared database session when subscribed, emits the whole result as a
 * single list, and then completes.
 */
package app.device.core.data.query;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.library.device.database.DBManager;
import com.velronex.device.entity.SearchEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits the local recipes of the language whose name contains the keyword, as entries carrying
 * the recipe id (a tap opens that recipe), sorted by name.
 */
public class LocalRecipeSearchQuery implements ObservableOnSubscribe<List<SearchEntity>> {
    private final String language;
    private final String keyword;

    public LocalRecipeSearchQuery(String language, String keyword) {
        this.language = language;
        this.keyword = keyword;
    }

    @Override
    public void subscribe(ObservableEmitter<List<SearchEntity>> emitter) {
        List<SearchEntity> list = new ArrayList<>();
        // Language and keyword are bound as parameters rather than pasted into the SQL. The
        // keyword is wrapped in % for a contains match, so "soup" matches "Tomato soup". A % or _
        // inside the keyword acts as a wildcard.
        String sql = "SELECT " + RecipeDao.Properties.Id.columnName + ", " + RecipeDao.Properties.Name.columnName
                + " FROM " + RecipeDao.TABLENAME
                + " WHERE " + RecipeDao.Properties.Language.columnName + " = ? AND "
                + RecipeDao.Properties.Name.columnName + " LIKE ?"
                + " ORDER BY " + RecipeDao.Properties.Name.columnName;
        Cursor cursor = DBManager.getInstance().getSession().getDatabase()
                .rawQuery(sql, new String[]{language, "%" + keyword + "%"});
        if (cursor != null) {
            try {
                // Column 0 is the id and column 1 the name, in the order of the SELECT.
                while (cursor.moveToNext()) {
                    list.add(new SearchEntity(cursor.getLong(0), cursor.getString(1)));
                }
            } finally {
                // Closed in finally, so a failure while reading still releases the cursor.
                cursor.close();
            }
        }
        // When nothing matches, an empty list is still emitted before completing.
        emitter.onNext(list);
        emitter.onComplete();
    }
}
