/*
 * Deletes video file rows by following step rows, whose portrait and landscape columns hold video
 * file ids. Deletion can target one recipe or a set of recipes, and both join the step table to
 * find the files. reset removes every file referenced by a step of a non-factory recipe. Step rows
 * are never deleted here, so these methods must run while the steps still exist.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.StepDao;
import com.dalrodor.device.library.database.dao.VideoFileDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.Author;

public class VideoFileReceiver extends BaseReceiver<Author> {

    /**
     * No typed DAO field is kept; only baseDao gets the video file DAO.
     */
    public VideoFileReceiver() {
        super();
        baseDao = daoSession.getVideoFileDao();
    }

    /**
     * The implicit base constructor runs first; the passed session then supplies the DAO.
     */
    public VideoFileReceiver(DaoMaster master, DaoSession session) {
        this.daoMaster = master;
        this.daoSession = session;
        baseDao = daoSession.getVideoFileDao();
    }

    //region +++++++++++++++++ Remove

    @Override
    public void deleteByRecipeId(long recipeId) {
        // A file matches if it is either the portrait or the landscape video of any step of the
        // recipe. A file that is also used by another recipe's step is deleted as well.
        String sqlString = "DELETE FROM " + VideoFileDao.TABLENAME + " " +
                "      WHERE " + VideoFileDao.Properties.Id.columnName + " IN (" +
                "     SELECT VF." + VideoFileDao.Properties.Id.columnName + " " +
                "      FROM " + VideoFileDao.TABLENAME + " VF " +
                "           INNER JOIN " +
                "           " + StepDao.TABLENAME + " S ON S." + StepDao.Properties.PortraitId.columnName + " = VF." + VideoFileDao.Properties.Id.columnName + " OR " +
                "                       S." + StepDao.Properties.LandscapeId.columnName + " = VF." + VideoFileDao.Properties.Id.columnName + " " +
                "     WHERE S." + StepDao.Properties.RecipeId.columnName + " = ? " +
                ") ";
        // Binds the one "?" in the inner WHERE to the recipe id as text.
        daoSession.getDatabase().execSQL(sqlString, new String[]{"" + recipeId});
    }

    /**
     * placeHolder must contain exactly recipeIds.length "?" marks, for example "?, ?, ?" for three
     * recipe ids.
     */
    public void deleteByRecipeIds(String placeHolder, String[] recipeIds) {
        // Same join as the single-recipe delete, but with an IN list of step recipe ids.
        String sqlString = "DELETE FROM " + VideoFileDao.TABLENAME + " " +
                "      WHERE " + VideoFileDao.Properties.Id.columnName + " IN (" +
                "     SELECT VF." + VideoFileDao.Properties.Id.columnName + " " +
                "      FROM " + VideoFileDao.TABLENAME + " VF " +
                "           INNER JOIN " +
                "           " + StepDao.TABLENAME + " S ON S." + StepDao.Properties.PortraitId.columnName + " = VF." + VideoFileDao.Properties.Id.columnName + " OR " +
                "                       S." + StepDao.Properties.LandscapeId.columnName + " = VF." + VideoFileDao.Properties.Id.columnName + " " +
                "     WHERE S." + StepDao.Properties.RecipeId.columnName + " IN (" + placeHolder + ") " +
                " ) ";
        // recipeIds fills the placeholders in order. For example, {"3", "4"} needs "?, ?".
        daoSession.getDatabase().execSQL(sqlString, recipeIds);
    }

    //endregion

    //region +++++++++++++++++ Reset

    @Override
    public void reset() {
        // The first branch selects portrait ids of non-factory recipe steps, and the second selects
        // landscape ids of non-factory steps. Files whose id appears in either branch are deleted.
        String sql = "DELETE FROM " + VideoFileDao.TABLENAME + " " +
                "      WHERE " + VideoFileDao.Properties.Id.columnName + " IN (" +
                "     SELECT " + StepDao.Properties.PortraitId.columnName + " AS id " +
                "      FROM " + StepDao.TABLENAME + " " +
                "     WHERE " + StepDao.Properties.RecipeId.columnName + " NOT IN (" +
                "                SELECT " + FactoryRecipeDao.Properties.Id.columnName + " " +
                "                  FROM " + FactoryRecipeDao.TABLENAME + " " +
                "            ) " +
                "    UNION ALL " +
                "    SELECT " + StepDao.Properties.LandscapeId.columnName + " AS id " +
                "      FROM " + StepDao.TABLENAME + " " +
                "     WHERE " + StepDao.Properties.RecipeId.columnName + " NOT IN (" +
                "                SELECT " + FactoryRecipeDao.Properties.Id.columnName + " " +
                "                  FROM " + FactoryRecipeDao.TABLENAME + " " +
                "            ) " +
                ") ";

        // UNION ALL may list an id twice, which is harmless inside IN. A video file is deleted
        // even if a factory recipe's step also refers to it.
        daoSession.getDatabase().execSQL(sql);
    }

    //endregion
}
