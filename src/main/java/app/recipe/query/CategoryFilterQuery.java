/*
 * Loads the categories that have at least one recipe in a given language and publishes them as
 * filter entries. subscribe drives the work: runQuery, from the base class, executes getSql with
 * getArgs and hands each row to readRow, which appends to filters. A static soft-referenced cache,
 * shared by all instances, lets a later subscription emit the previous list before the fresh one.
 */
package app.recipe.query;

import android.database.Cursor;
import android.text.Html;

import com.velronex.device.entity.RecipeFilterEntity;
import com.dalrodor.device.library.database.dao.CategoryDao;
import com.dalrodor.device.library.database.dao.RecipeCategoryDao;
import com.dalrodor.device.library.database.dao.RecipeDao;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class CategoryFilterQuery extends CursorListQuery<List<RecipeFilterEntity>> {

    private final List<RecipeFilterEntity> filters;
    private final String language;

    /**
     * Shared across instances; the garbage collector may clear a SoftReference under memory
     * pressure, which sends subscribe back to the branch that stores a new list.
     */
    private static SoftReference<List<RecipeFilterEntity>> cache;

    public CategoryFilterQuery(String language) {
        this.language = language;
        this.filters = new ArrayList<>();
    }

    @Override
    public void readRow(Cursor cursor) {
        RecipeFilterEntity filter = new RecipeFilterEntity();
        filter.setCategoryId(cursor.getLong(cursor.getColumnIndex(CategoryDao.Properties.Id.columnName)));
        // Html.fromHtml parses the stored name as HTML and toString drops the markup, so tags and
        // entities do not reach the filter text.
        filter.setText(Html.fromHtml(cursor.getString(cursor.getColumnIndex(CategoryDao.Properties.Name.columnName))).toString());
        filters.add(filter);
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<RecipeFilterEntity>> emitter) {
        // A cached result is emitted first; the fresh query result follows.
        if (CategoryFilterQuery.cache == null || CategoryFilterQuery.cache.get() == null || CategoryFilterQuery.cache.get().isEmpty()) {
            // The cache holds this instance's own list object, which runQuery fills in place
            // below, so a later subscriber gets it already populated.
            CategoryFilterQuery.cache = new SoftReference<>(filters);
        } else {
            emitter.onNext(CategoryFilterQuery.cache.get());
        }
        runQuery();
        emitter.onNext(filters);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        return new String[] {language};
    }

    @Override
    public String getSql() {
        // The language is the only bound argument; the subquery collects the distinct category ids
        // linked through RECIPE_CATEGORY to recipes in that language.
        return  "SELECT " + CategoryDao.Properties.Id.columnName
                + ",        " + CategoryDao.Properties.Name.columnName
                + "   FROM CATEGORY "
                + " WHERE " + CategoryDao.Properties.Id.columnName + " IN ("
                + "            SELECT DISTINCT " + RecipeCategoryDao.Properties.CategoryId.columnName
                + "              FROM RECIPE_CATEGORY RC"
                + "                   INNER JOIN"
                + "                   RECIPE R ON RC." + RecipeCategoryDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName
                + "             WHERE R." + RecipeDao.Properties.Language.columnName + " = ?"
                + "        ) ";
    }
}
