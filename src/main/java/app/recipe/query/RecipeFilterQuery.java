/*
 * Builds the list of ingredient-category filters for a given language, each with an id, a
 * plain-text name and two icon URLs. A category is returned only if it has a translation in that
 * language, both icon URLs, and at least one system ingredient used in a recipe of that language.
 * subscribe may first emit a list cached from an earlier run in a static soft reference. It then
 * runs the query, during which readRow fills this instance's filters list, and emits that list.
 */
package app.recipe.query;

import android.database.Cursor;
import android.text.Html;

import com.velronex.device.entity.RecipeFilterEntity;
import com.dalrodor.device.library.database.dao.IngredientAmountDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.SysIngredientCategoryDao;
import com.dalrodor.device.library.database.dao.SysIngredientCategoryIconDao;
import com.dalrodor.device.library.database.dao.SysIngredientDao;
import com.dalrodor.device.library.database.dao.SysIngredientTranslationDao;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class RecipeFilterQuery extends CursorListQuery<List<RecipeFilterEntity>> {

    private final List<RecipeFilterEntity> filters;
    private final String userLanguage;
    /**
     * Static, so shared by every instance; as a SoftReference, its list can be dropped by the
     * garbage collector, after which get returns null and the cache counts as empty.
     */
    private static SoftReference<List<RecipeFilterEntity>> cachedFilters;

    public RecipeFilterQuery(String userLanguage) {
        super();
        this.userLanguage = userLanguage;
        this.filters = new ArrayList<>();
    }

    @Override
    public void readRow(Cursor cursor) {
        RecipeFilterEntity filter = new RecipeFilterEntity();
        filter.setCategoryId(cursor.getLong(cursor.getColumnIndex(SysIngredientCategoryDao.Properties.Id.columnName)));
        // Html.fromHtml interprets markup and entities in the stored name, and toString keeps only
        // the resulting text.
        filter.setText(Html.fromHtml(
                cursor.getString(cursor.getColumnIndex(SysIngredientCategoryDao.Properties.Name.columnName)))
                .toString());
        filter.setIconUrl(cursor.getString(cursor.getColumnIndex(SysIngredientCategoryIconDao.Properties.IconUrl.columnName)));
        filter.setPressIconUrl(
                cursor.getString(cursor.getColumnIndex(SysIngredientCategoryIconDao.Properties.PressIconUrl.columnName)));
        filters.add(filter);
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<List<RecipeFilterEntity>> emitter) {
        // With no usable cache, this instance's own list becomes the cache before runQuery fills
        // it, so the cached reference sees the rows added afterwards; with a non-empty cache, that
        // cache is emitted first and left unchanged, so a subscriber then receives two lists.
        if (cachedFilters == null || cachedFilters.get() == null || cachedFilters.get().isEmpty()) {
            cachedFilters = new SoftReference<>(filters);
        }else{
            emitter.onNext(cachedFilters.get());
        }
        runQuery();
        // The fresh list is emitted in both branches, even when it is empty.
        emitter.onNext(filters);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        // The same language fills both placeholders: the first filters the translation subquery,
        // the second the recipe language inside the IN subquery.
        return new String[]{userLanguage, userLanguage};
    }

    @Override
    public String getSql() {
        // The translation subquery is grouped by category, so the LEFT JOIN adds at most one row
        // per category, and the IS NOT NULL test on its language drops categories with no
        // translation in that language; icons are joined where the icon Id equals the category id,
        // and the IN list compares category ids with the ingredients' icon-id column.
        return "SELECT " + "SIC." +
                SysIngredientCategoryDao.Properties.Id.columnName + ",        " +
                "SIC." + SysIngredientCategoryDao.Properties.Name.columnName + ",        " +
                "SICI." + SysIngredientCategoryIconDao.Properties.IconUrl.columnName + ",        " +
                "SICI." + SysIngredientCategoryIconDao.Properties.PressIconUrl.columnName +
                "   FROM SYS_INGREDIENT_CATEGORY SIC" +
                "        LEFT JOIN" +
                "        (" +
                "            SELECT " + SysIngredientTranslationDao.Properties.Language.columnName + "," +
                "                   " + SysIngredientTranslationDao.Properties.SysIngredientCategoryId.columnName +
                "              FROM SYS_INGREDIENT_TRANSLATION" +
                "             WHERE " + SysIngredientTranslationDao.Properties.Language.columnName + " = ?" +
                "             GROUP BY " + SysIngredientTranslationDao.Properties.SysIngredientCategoryId.columnName +
                "        ) " +
                "       SIT ON SIC." + SysIngredientCategoryDao.Properties.Id.columnName + " = SIT." + SysIngredientTranslationDao.Properties.SysIngredientCategoryId.columnName +
                "        LEFT JOIN" +
                "        SYS_INGREDIENT_CATEGORY_ICON SICI ON SIT." + SysIngredientTranslationDao.Properties.SysIngredientCategoryId.columnName + " = SICI." + SysIngredientCategoryIconDao.Properties.Id.columnName + "" +
                "  WHERE SIT." + SysIngredientTranslationDao.Properties.Language.columnName + " IS NOT NULL AND " +
                "        SICI." + SysIngredientCategoryIconDao.Properties.IconUrl.columnName + " IS NOT NULL AND " +
                "        SICI." + SysIngredientCategoryIconDao.Properties.PressIconUrl.columnName + " IS NOT NULL AND " +
                "        SIC." + SysIngredientCategoryDao.Properties.Id.columnName + " IN (" +
                "            SELECT DISTINCT SI." + SysIngredientDao.Properties.SysIngredientCategoryIconId.columnName +
                "              FROM SYS_INGREDIENT SI " +
                "                  INNER JOIN " +
                "                  INGREDIENT_AMOUNT IA ON SI." + SysIngredientDao.Properties.Id.columnName + " = IA." + IngredientAmountDao.Properties.SystemIngredientId.columnName + " " +
                "                  LEFT JOIN " +
                "                  RECIPE R ON R." + RecipeDao.Properties.Id.columnName + " = IA." + IngredientAmountDao.Properties.RecipeId.columnName + " " +
                "            WHERE SI." + SysIngredientDao.Properties.SysIngredientCategoryIconId.columnName + " IS NOT NULL AND " +
                "                   R." + RecipeDao.Properties.Language.columnName + " = ? " +
                "       ) ";
    }
}
