/*
 * Manages the RECIPE table and the cascading removal of a recipe's rows in the other recipe
 * tables. Both the single-id and the list delete call each child receiver in a fixed order and
 * remove the recipe row last. Inserts, updates and queries touch only the RECIPE table itself.
 * Reset keeps recipes whose id is in FACTORY_RECIPE.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.Recipe;
import com.dalrodor.library.util.LogUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class RecipeReceiver  extends BaseReceiver<Recipe> {
    private static final String TAG = "RecipeReceiver";
    /**
     * The typed DAO serves the methods here, and baseDao is pointed at the same DAO.
     */
    private final RecipeDao recipeDao;

    public RecipeReceiver() {
        recipeDao = daoSession.getRecipeDao();
        baseDao = daoSession.getRecipeDao();
    }

    public RecipeReceiver(DaoMaster daoMaster, DaoSession daoSession) {
        this.daoMaster = daoMaster;
        this.daoSession = daoSession;
        recipeDao = daoSession.getRecipeDao();
        baseDao = daoSession.getRecipeDao();
    }

    // delete
    @Override
    public void delete(Iterable<Long> keys) {
        // All keys are deleted in one transaction, so the batch removes either every row or none.
        recipeDao.deleteByKeyInTx(keys);
    }

    @Override
    public void delete(Long pk) {
        recipeDao.deleteByKey(pk);

    }

    /**
     * Deletes the child rows first and the recipe row last. Each child receiver is made with its
     * no-argument constructor and so uses the inherited default session, even when this instance
     * was built with an explicit one. This method opens no transaction of its own, so if a step
     * fails, the deletes before it stay done.
     */
    @Override
    public void deleteByRecipeId(long recipeId) {
        LogUtils.Jacob("deleteByRecipeId start recipe id:" + recipeId);

        new ImageReceiver().deleteByRecipeId(recipeId);
        new VideoFileReceiver().deleteByRecipeId(recipeId);
        new TagReceiver().deleteByRecipeId(recipeId);
        new NutrientReceiver().deleteByRecipeId(recipeId);
        new IngredientAmountReceiver().deleteByRecipeId(recipeId);
        // Must run before the device setting and step deletes, because its SQL finds parameters by
        // joining through those rows.
        new ParameterReceiver().deleteByRecipeId(recipeId);
        new DeviceSettingReceiver().deleteByRecipeId(recipeId);
        new StepReceiver().deleteByRecipeId(recipeId);
        new RecipeCategoryReceiver().deleteByRecipeId(recipeId);
        new ServingSizeReceiver().deleteByRecipeId(recipeId);
        new IngredientGroupReceiver().deleteByRecipeId(recipeId);

        // Removes the recipe row by key after its children.
        delete(recipeId);
        LogUtils.Jacob("deleteByRecipeId end recipe id:" + recipeId);
    }

    /**
     * Builds one shared placeholder string and value array and passes them to every child
     * receiver. For example, ids [5, 9, 12] give "?, ?, ?" and {"5", "9", "12"}. A null or empty
     * list does nothing.
     */
    public void deleteByRecipeIds(List<Long> recipeIds){

        if (recipeIds != null && !recipeIds.isEmpty()) {
            String paramsHolder = "?";
            String[] paramsValue = new String[recipeIds.size()];
            // The first id takes the first "?", and the loop from index 1 adds ", ?" for each
            // further id, so the counts match.
            paramsValue[0] = "" + recipeIds.get(0);

            if (recipeIds.size() > 1) {
                for (int i = 1; i < recipeIds.size(); i++) {
                    paramsHolder += ", ?";
                    paramsValue[i] = "" + recipeIds.get(i);
                }
            }

            LogUtils.Jacob("deleteByRecipeId list start recipe ids:" + recipeIds);
            LogUtils.Jacob("paramsValue:" + Arrays.toString(paramsValue));

            new ImageReceiver().deleteByRecipeIds(paramsHolder, paramsValue);
            new VideoFileReceiver().deleteByRecipeIds(paramsHolder, paramsValue);
            new TagReceiver().deleteByRecipeIds(paramsHolder, paramsValue);
            new NutrientReceiver().deleteByRecipeIds(paramsHolder, paramsValue);
            new IngredientAmountReceiver().deleteByRecipeIds(paramsHolder, paramsValue);
            // Runs before the device setting and step deletes for the same join reason as in the
            // single-id delete.
            new ParameterReceiver().deleteByRecipeIds(paramsHolder, paramsValue);
            new DeviceSettingReceiver().deleteByRecipeIds(paramsHolder, paramsValue);
            new StepReceiver().deleteByRecipeIds(paramsHolder, paramsValue);
            new RecipeCategoryReceiver().deleteByRecipeIds(paramsHolder, paramsValue);
            new ServingSizeReceiver().deleteByRecipeIds(paramsHolder, paramsValue);
            new IngredientGroupReceiver().deleteByRecipeIds(paramsHolder, paramsValue);

            // Removes the recipe rows themselves in one transaction through the keyed batch
            // delete.
            delete(recipeIds);
            LogUtils.Jacob("deleteByRecipeId list end recipe ids:" + recipeIds);
        }
    }

    // insert
    // Attention: this method insert main entry table data only,

    // if this entry is exist, it will be replaced
    @Override
    public long insert(Recipe model) {
        return recipeDao.insertOrReplace(model);
    }

    //update
    @Override
    public void update(Recipe model) {
        recipeDao.update(model);
    }
    // query
    // Attention: this method query main entry table data only
    @Override
    public List<Recipe> queryAllList() {
        return recipeDao.queryBuilder().list();
    }

    @Override
    public Recipe query(long pk) {
        // Returns null when no recipe has this id.
        return recipeDao.queryBuilder().where(RecipeDao.Properties.Id.eq(pk)).unique();
    }

    @Override
    public List<Recipe> queryList(WhereCondition whereCondition, WhereCondition... whereConditions) {
        // The results are ordered by id, ascending.
        return recipeDao.queryBuilder()
                .where(whereCondition, whereConditions)
                .orderAsc(RecipeDao.Properties.Id)
                .list();
    }

    @Override
    public List<Recipe> queryList(String... conditions) {
        // Returns every recipe, highest Rating first.
        return recipeDao.queryBuilder()
                .orderDesc(RecipeDao.Properties.Rating)
                .list();
    }


    // reset
    @Override
    public void reset() {
        // Removes only RECIPE rows whose id is not in FACTORY_RECIPE. Child tables are cleared by
        // their own receivers' reset.
        String sqlCommand = "DELETE FROM RECIPE       WHERE " + RecipeDao.Properties.Id.columnName + " NOT IN (     SELECT "
                + FactoryRecipeDao.Properties.Id.columnName + "       FROM FACTORY_RECIPE ) ";
        daoSession.getDatabase().execSQL(sqlCommand);
    }


}
