/*
 * Deletes image rows tied to recipes with raw SQL, finding each image through the thumbnail and
 * details-image id columns of RECIPE. It can delete for one recipe, for a list of recipes, or for
 * every recipe outside FACTORY_RECIPE. Each of these queries joins RECIPE, so it must run while
 * the recipe rows still exist; if the recipes are removed first, their images stay behind.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.Image;

/**
 * 图片信息 image 列表接口
 *
 */
public class ImageReceiver extends BaseReceiver<Image> {

  /**
   * Reads the daoSession inherited from BaseReceiver, which must be set before this body runs.
   */
  public ImageReceiver() {
    baseDao = daoSession.getImageDao();
  }

  public ImageReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    baseDao = daoSession.getImageDao();
  }

  /**
   * 关联Recipe, 删除指定菜谱的缩略图与详情图
   */
  @Override
  public void deleteByRecipeId(long recipeId) {
    // The subquery joins each image to a recipe that points to it as thumbnail or details image
    // and keeps those of recipeId; an image that another recipe also points to is deleted as well.
    String sql = "DELETE FROM IMAGE"
        + "        WHERE " + ImageDao.Properties.Id.columnName + " IN ("
        + "      SELECT I." + ImageDao.Properties.Id.columnName
        + "        FROM IMAGE I"
        + "             INNER JOIN"
        + "             RECIPE R ON I." + ImageDao.Properties.Id.columnName + " = R."
        + RecipeDao.Properties.ThumbnailId.columnName + " OR"
        + "                          I." + ImageDao.Properties.Id.columnName + " = R."
        + RecipeDao.Properties.DetailsImageId.columnName
        + "       WHERE R." + RecipeDao.Properties.Id.columnName + " = ? "
        + " ) "
        + " ";
    daoSession.getDatabase().execSQL(sql, new String[]{recipeId + ""});
  }

  /**
   * 关联Recipe, 删除指定多个菜谱的缩略图与详情图
   */
  public void deleteByRecipeIds(String questionMark, String[] recipeIDS) {
    // questionMark is pasted into the SQL text and must hold one ? per entry of recipeIDS, for
    // example "?,?" with {"4", "7"}; the ids themselves are bound as parameters.
    String sql = "DELETE FROM IMAGE"
        + "       WHERE " + ImageDao.Properties.Id.columnName + " IN ("
        + "     SELECT I." + ImageDao.Properties.Id.columnName
        + "       FROM IMAGE I"
        + "            INNER JOIN"
        + "            RECIPE R ON I." + ImageDao.Properties.Id.columnName + " = R."
        + RecipeDao.Properties.ThumbnailId.columnName + " OR"
        + "                         I." + ImageDao.Properties.Id.columnName + " = R."
        + RecipeDao.Properties.DetailsImageId.columnName
        + "      WHERE R." + RecipeDao.Properties.Id.columnName + " IN (" + questionMark + ") "
        + " ) ";

    daoSession.getDatabase().execSQL(sql, recipeIDS);
  }

  /**
   * 删除不属于FACTORY_RECIPE的菜谱所关联的Image表数据
   */
  @Override
  public void reset() {
    // Collects the thumbnail and details-image ids of each non-factory recipe; UNION ALL can
    // repeat an id, which does not matter for IN. The recipe rows are left in place, so this must
    // run before those rows are removed.
    String sql = "DELETE FROM IMAGE"
        + "       WHERE " + ImageDao.Properties.Id.columnName + " IN ("
        + "     SELECT " + RecipeDao.Properties.ThumbnailId.columnName + " AS id"
        + "       FROM RECIPE"
        + "      WHERE " + RecipeDao.Properties.Id.columnName + " NOT IN ("
        + "                SELECT " + FactoryRecipeDao.Properties.Id.columnName
        + "                  FROM FACTORY_RECIPE"
        + "            )"
        + "     UNION ALL"
        + "     SELECT " + RecipeDao.Properties.DetailsImageId.columnName + " AS id"
        + "       FROM RECIPE"
        + "      WHERE " + RecipeDao.Properties.Id.columnName + " NOT IN ("
        + "                SELECT " + FactoryRecipeDao.Properties.Id.columnName
        + "                  FROM FACTORY_RECIPE"
        + "            )"
        + " ) ";

    daoSession.getDatabase().execSQL(sql);
  }
}
