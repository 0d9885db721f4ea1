/*
 * Manages the tag table for recipes through the shared base receiver plumbing. Deletion works by
 * raw SQL keyed on recipe id. The bulk variant also removes the image rows that those recipes
 * point to as thumbnail or details image. reset keeps only the tags belonging to factory recipes.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.TagDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.UserRating;

public class TagReceiver extends BaseReceiver<UserRating> {

    /**
     * Also assigned to baseDao, so inherited generic operations act on the same tag DAO that the
     * raw SQL here targets.
     */
    private TagDao dao;

    /**
     * Reads daoSession right after super(), so it relies on whatever session the base class holds
     * at that point.
     */
    public TagReceiver() {
        super();
        dao = daoSession.getTagDao();
        baseDao = dao;
    }

    /**
     * The implicit base constructor runs first, then the given master and session replace the
     * inherited ones before the tag DAO is taken from them.
     */
    public TagReceiver(DaoMaster master, DaoSession session) {
        this.daoMaster = master;
        this.daoSession = session;
        dao = daoSession.getTagDao();
        baseDao = dao;
    }

    //region +++++++++++++++++ Remove

    @Override
    public void deleteByRecipeId(long recipeId) {
        // The id is bound as text through the single "?", for example 42 becomes "42".
        String sqlString = "delete from " + TagDao.TABLENAME + " where " + TagDao.Properties.RecipeId.columnName + " = ?";
        daoSession.getDatabase().execSQL(sqlString, new String[]{"" + recipeId});
    }

    /**
     * placeHolder must hold one "?" per entry in recipeIds, for example "?, ?" for two recipe ids.
     * Deletes the tag rows of those recipes as well as their image rows.
     */
    public void deleteByRecipeIds(String placeHolder, String[] recipeIds) {
        // Example: recipeIds {"5", "9"} with placeHolder "?, ?" gives "in (?, ?)"; a count
        // mismatch makes execSQL fail.
        String tagSqlString = "delete from " + TagDao.TABLENAME + " where " + TagDao.Properties.RecipeId.columnName + " in (" + placeHolder + ")";
        daoSession.getDatabase().execSQL(tagSqlString, recipeIds);
        // The join reads each recipe's thumbnail and details image ids, so the recipe rows must
        // still exist when this runs. The same bind array is reused because the placeHolder marks
        // are the only parameters in this statement.
        String sqlString = "DELETE FROM " + ImageDao.TABLENAME + " " +
                "      WHERE " + ImageDao.Properties.Id.columnName + " IN (" +
                "     SELECT I." + ImageDao.Properties.Id.columnName + " " +
                "      FROM " + ImageDao.TABLENAME + " I " +
                "           INNER JOIN " +
                "           " + RecipeDao.TABLENAME + " R ON I." + ImageDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.ThumbnailId.columnName + " OR " +
                "                        I." + ImageDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.DetailsImageId.columnName + " " +
                "     WHERE R." + RecipeDao.Properties.Id.columnName + " IN (" + placeHolder + ") " +
                " ) ";
        daoSession.getDatabase().execSQL(sqlString, recipeIds);
    }

    //endregion

    //region +++++++++++++++++ Reset

    @Override
    public void reset() {
        // Deletes every tag whose recipe id is not a factory recipe id. If the factory table is
        // empty, all tag rows go.
        String sqlString = "delete from " + TagDao.TABLENAME + " where "
                + TagDao.Properties.RecipeId.columnName + " not in (select " + FactoryRecipeDao.Properties.Id.columnName + " from " + FactoryRecipeDao.TABLENAME + ")";

        daoSession.getDatabase().execSQL(sqlString);
    }

    //endregion
}
