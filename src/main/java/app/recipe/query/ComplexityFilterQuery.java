/*
 * Lists the distinct complexity labels of recipes in one language, ordered by complexity level, as
 * filter entries. subscribe runs the query, readRow turns each row into an entry that carries only
 * the label, and the filled list is emitted once.
 */
package app.recipe.query;

import android.database.Cursor;

import com.velronex.device.entity.RecipeFilterEntity;
import com.dalrodor.device.library.database.dao.RecipeDao;

import java.util.ArrayList;
import java.util.List;

public class ComplexityFilterQuery extends CursorListQuery<List<RecipeFilterEntity>> {

    private final List<RecipeFilterEntity> filters;
    private final String languageCode;

    public ComplexityFilterQuery(String languageCode) {
        this.languageCode = languageCode;
        this.filters = new ArrayList<>();
    }

    @Override
    public void readRow(Cursor cursor) {
        RecipeFilterEntity filter = new RecipeFilterEntity();
        // Only the label is read; ComplexityLevel comes back in the row but is used only for
        // ordering, and no id is set on the entry.
        filter.setText(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Complexity.columnName)));
        filters.add(filter);
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<RecipeFilterEntity>> emitter) {
        // runQuery fills filters through readRow, so it must run before the list is emitted.
        runQuery();
        emitter.onNext(filters);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        return new String[] {languageCode};
    }

    @Override
    public String getSql() {
        // GROUP BY yields one row per distinct non-null complexity, so each label appears once;
        // the language is the only bound argument.
        return  "SELECT " + RecipeDao.Properties.Complexity.columnName
                + ",        " + RecipeDao.Properties.ComplexityLevel.columnName
                + "   FROM RECIPE "
                + " WHERE " + RecipeDao.Properties.Language.columnName + " = ?"
                + " AND         "+ RecipeDao.Properties.Complexity.columnName + " IS NOT NULL "
                + " GROUP BY " + RecipeDao.Properties.Complexity.columnName
                + "  ORDER BY " + RecipeDao.Properties.ComplexityLevel.columnName + " ASC ";
    }
}
