/*
 * Builds the ingredient list for one recipe at one serving size in one language, using a raw SQL
 * join over ingredient amounts, system ingredients, their translations and ingredient groups. Each
 * result row becomes a RecyclerIngredientEntity with amount, unit, display name, image url and
 * group details. Rows are sorted by group order and then by ingredient order within the group.
 */
package com.dalrodor.library.device.database.command;

import android.database.Cursor;
import android.text.TextUtils;

import com.dalrodor.device.library.database.dao.IngredientAmountDao;
import com.dalrodor.device.library.database.dao.IngredientGroupDao;
import com.dalrodor.device.library.database.dao.SysIngredientDao;
import com.dalrodor.device.library.database.dao.SysIngredientTranslationDao;
import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.IngredientEntity;
import com.dalrodor.library.device.database.entity.RecyclerIngredientEntity;
import com.dalrodor.library.device.database.receiver.IngredientAmountReceiver;

import java.util.ArrayList;
import java.util.List;

public class IngredientEntityCommand extends BaseCommand<IngredientEntity> {
    /**
     * These aliases give distinct names to the three Name columns and the two Order columns the
     * query selects, so getColumnIndex can tell them apart in the cursor.
     */
    private static final String COLUMN_NON_SYSTEM_INGREDIENT_NAME = "NON_SYSTEM_INGREDIENT_NAME";
    private static final String COLUMN_SYSTEM_INGREDIENT_NAME = "SYSTEM_INGREDIENT_NAME";
    private static final String COLUMN_INGREDIENT_GROUP_NAME = "INGREDIENT_GROUP_NAME";
    private static final String COLUMN_INGREDIENT_GROUP_ORDER = "INGREDIENT_GROUP_ORDER";
    private static final String COLUMN_INGREDIENT_ORDER = "INGREDIENT_ORDER";
    private final IngredientAmountReceiver receiver;

    public IngredientEntityCommand(IngredientAmountReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Returns an empty list, never null, when no ingredient matches or the cursor is null.
     */
    public List<RecyclerIngredientEntity> queryIngredientsByRecipeId(String language, long recipeId, long servingSizeId) {
        List<RecyclerIngredientEntity> ingredientList = new ArrayList<>();

        // The WHERE keeps only recipe-level rows: the step id must be null, and the serving size
        // must match or be null, so amounts that apply to every size are included. A row also
        // needs exactly one name source: either a translation in the requested language with no
        // own name, or an own name with no translation. A system ingredient that has no such
        // translation and no own name is dropped. Ungrouped rows have a null group order, which
        // SQLite sorts first in ascending order.
        String sql = "SELECT IA." + IngredientAmountDao.Properties.SystemIngredientId.columnName
                + ",        IA." + IngredientAmountDao.Properties.Amount.columnName + ",        IA."
                + IngredientAmountDao.Properties.Unit.columnName + ",        IA." + IngredientAmountDao.Properties.Name.columnName + " AS "
                + COLUMN_NON_SYSTEM_INGREDIENT_NAME + ",        IT." + SysIngredientTranslationDao.Properties.Name.columnName +
                " AS " + COLUMN_SYSTEM_INGREDIENT_NAME + ",        SI." + SysIngredientDao.Properties.Url.columnName
                + ",        IG." + IngredientGroupDao.Properties.Id.columnName + ",        IG." +
                IngredientGroupDao.Properties.Name.columnName + " AS " + COLUMN_INGREDIENT_GROUP_NAME
                + ",        IG.[" + IngredientGroupDao.Properties.Order.columnName + "] AS " + COLUMN_INGREDIENT_GROUP_ORDER + ",        IA.[" + IngredientAmountDao.Properties.Order.columnName + "] AS " +
                COLUMN_INGREDIENT_ORDER + "   FROM INGREDIENT_AMOUNT IA        LEFT JOIN        " +
                "SYS_INGREDIENT SI ON IA." + IngredientAmountDao.Properties.SystemIngredientId.columnName + " = SI." + SysIngredientDao.Properties.Id.columnName +
                " AND                              IA." + IngredientAmountDao.Properties.RecipeId.columnName + " = ?        LEFT JOIN        " +
                "SYS_INGREDIENT_TRANSLATION IT ON SI." + SysIngredientDao.Properties.Id.columnName + " = IT." + SysIngredientTranslationDao.Properties.SysIngredientId.columnName +
                " AND                                          IT." + SysIngredientTranslationDao.Properties.Language.columnName + " = ?        LEFT JOIN        " +
                "INGREDIENT_GROUP IG ON IA." + IngredientAmountDao.Properties.IngredientGroupId.columnName + " = IG." + IngredientGroupDao.Properties.GroupId.columnName +
                " AND                                IG." + IngredientGroupDao.Properties.RecipeId.columnName + " = ? AND                               IG." +
                IngredientGroupDao.Properties.ServingSizeId.columnName + " = ?   WHERE IA." + IngredientAmountDao.Properties.RecipeId.columnName + " = ? AND         IA." +
                IngredientAmountDao.Properties.StepId.columnName + " IS NULL AND         (IA." + IngredientAmountDao.Properties.ServingSizeId.columnName + " = ? OR          IA." + IngredientAmountDao.Properties.ServingSizeId.columnName + " IS NULL) AND         ( (IT." + SysIngredientTranslationDao.Properties.Name.columnName + " IS NOT NULL AND            IA." + IngredientAmountDao.Properties.Name.columnName +
                " IS NULL) OR           (IT." + SysIngredientTranslationDao.Properties.Name.columnName + " IS NULL AND            IA." + IngredientAmountDao.Properties.Name.columnName + " IS NOT NULL) )   ORDER BY IG.[" + IngredientGroupDao.Properties.Order.columnName + "] ASC,           IA.[" + IngredientAmountDao.Properties.Order.columnName + "] ASC";

        // The six bind values follow the placeholders in order: recipe id and language for the
        // system-ingredient and translation joins, recipe id and serving size for the group join,
        // then recipe id and serving size for the WHERE. Groups are matched on their GroupId
        // column, not their Id, and limited to this recipe and size.
        Cursor cursor = receiver.daoSession.getDatabase().rawQuery(sql,
                new String[]{recipeId + "", language, recipeId + "", servingSizeId + "", recipeId + "", servingSizeId + ""});

        if (cursor == null) {
            return ingredientList;
        }

        while (cursor.moveToNext()) {
            String systemName = cursor.getString(cursor.getColumnIndex(COLUMN_SYSTEM_INGREDIENT_NAME));
            String nonSystemName = cursor.getString(cursor.getColumnIndex(COLUMN_NON_SYSTEM_INGREDIENT_NAME));

            RecyclerIngredientEntity ingredient = new RecyclerIngredientEntity();
            ingredient.setSystemIngredientId(cursor.getLong(cursor.getColumnIndex(IngredientAmountDao.Properties.SystemIngredientId.columnName)));
            ingredient.setAmount(cursor.getString(cursor.getColumnIndex(IngredientAmountDao.Properties.Amount.columnName)));
            ingredient.setUnit(cursor.getString(cursor.getColumnIndex(IngredientAmountDao.Properties.Unit.columnName)));
            // The translated system name wins, and the ingredient's own name is used only when
            // that is empty. TextUtils.isEmpty also treats an empty string as missing, so if the
            // one present name is an empty string, no name is set.
            if (!TextUtils.isEmpty(systemName)) {
                ingredient.setName(systemName);
            } else if (!TextUtils.isEmpty(nonSystemName)) {
                ingredient.setName(nonSystemName);
            }
            ingredient.setUrl(cursor.getString(cursor.getColumnIndex(SysIngredientDao.Properties.Url.columnName)));
            // The group fields come from a LEFT JOIN, so they are null in the cursor for an
            // ingredient that belongs to no group.
            ingredient.setIngredientGroupId(cursor.getLong(cursor.getColumnIndex(IngredientGroupDao.Properties.Id.columnName)));
            ingredient.setIngredientGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_INGREDIENT_GROUP_NAME)));
            ingredient.setIngredientGroupOrder(cursor.getInt(cursor.getColumnIndex(COLUMN_INGREDIENT_GROUP_ORDER)));
            ingredient.setIngredientOrder(cursor.getInt(cursor.getColumnIndex(COLUMN_INGREDIENT_ORDER)));
            ingredientList.add(ingredient);
        }

        cursor.close();

        return ingredientList;
    }
}
