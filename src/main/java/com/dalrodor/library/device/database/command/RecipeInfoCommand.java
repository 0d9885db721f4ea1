/*
 * Converts incoming recipe info objects into database models and writes each recipe with its
 * related rows: author, categories, images, serving sizes with their steps, videos, device
 * settings and parameters, ingredients, ingredient groups, nutrients and tags. All DAOs come from
 * the receiver's daoSession, and the multi-row writes run inside session transactions. Batch
 * insert first removes the stored rows for every id in the batch, then writes each recipe through
 * the private insertRecipe. Update does the same for one recipe, deleting its old rows inside that
 * call. The private writer skips a recipe whose stored lastUpdated matches, and reports whether
 * the recipe had no stored row beforehand.
 */
package com.dalrodor.library.device.database.command;

import android.text.TextUtils;

import com.dalrodor.device.library.database.dao.AuthorDao;
import com.dalrodor.device.library.database.dao.CategoryDao;
import com.dalrodor.device.library.database.dao.DeviceSettingDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.IngredientAmountDao;
import com.dalrodor.device.library.database.dao.IngredientGroupDao;
import com.dalrodor.device.library.database.dao.NutrientDao;
import com.dalrodor.device.library.database.dao.ParameterDao;
import com.dalrodor.device.library.database.dao.RecipeCategoryDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.device.library.database.dao.StepDao;
import com.dalrodor.device.library.database.dao.TagDao;
import com.dalrodor.device.library.database.dao.VideoFileDao;
import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.info.CategoryInfo;
import com.dalrodor.library.device.database.info.DeviceSettingInfo;
import com.dalrodor.library.device.database.info.IngredientAmountInfo;
import com.dalrodor.library.device.database.info.IngredientGroupInfo;
import com.dalrodor.library.device.database.info.NutrientInfo;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.info.ServingSizeInfo;
import com.dalrodor.library.device.database.info.SettingInfo;
import com.dalrodor.library.device.database.info.StepInfo;
import com.dalrodor.library.device.database.info.TagInfo;
import com.dalrodor.library.device.database.info.VideoFileInfo;
import com.dalrodor.library.device.database.model.Recipe;
import com.dalrodor.library.device.database.model.Step;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one DAO per table that a recipe write touches, all taken from the same receiver session,
 * so their writes join transactions started on that session.
 */
public class RecipeInfoCommand extends BaseCommand<RecipeInfo> {
    private static final String TAG = "recipe";
    private final RecipeReceiver receiver;
    private final RecipeDao recipeDao;
    private final ImageDao imageDao;
    private final NutrientDao nutrientDao;
    private final TagDao tagDao;
    private final VideoFileDao videoFileDao;
    private final AuthorDao authorDao;
    private final CategoryDao categoryDao;
    private final RecipeCategoryDao recipeCategoryDao;
    private final ServingSizeDao servingSizeDao;
    private final StepDao stepDao;
    private final DeviceSettingDao deviceSettingDao;
    private final ParameterDao parameterDao;
    private final IngredientAmountDao ingredientAmountDao;
    private final IngredientGroupDao ingredientGroupDao;

    /**
     * Reads every DAO once from recipeReceiver.daoSession, so the receiver's session must already
     * be set when the command is built.
     */
    public RecipeInfoCommand(RecipeReceiver recipeReceiver) {
        receiver = recipeReceiver;
        recipeDao = recipeReceiver.daoSession.getRecipeDao();
        imageDao = recipeReceiver.daoSession.getImageDao();
        nutrientDao = recipeReceiver.daoSession.getNutrientDao();
        tagDao = recipeReceiver.daoSession.getTagDao();
        videoFileDao = recipeReceiver.daoSession.getVideoFileDao();
        authorDao = recipeReceiver.daoSession.getAuthorDao();
        categoryDao = recipeReceiver.daoSession.getCategoryDao();
        recipeCategoryDao = recipeReceiver.daoSession.getRecipeCategoryDao();
        servingSizeDao = recipeReceiver.daoSession.getServingSizeDao();
        stepDao = recipeReceiver.daoSession.getStepDao();
        deviceSettingDao = recipeReceiver.daoSession.getDeviceSettingDao();
        parameterDao = recipeReceiver.daoSession.getParameterDao();
        ingredientAmountDao = recipeReceiver.daoSession.getIngredientAmountDao();
        ingredientGroupDao = recipeReceiver.daoSession.getIngredientGroupDao();
    }

    @Override
    public void delete(Long recipeId) {
        receiver.delete(recipeId);
    }

    /**
     * Returns -1 for null input; otherwise returns the receiver's insert result for the converted
     * recipe model, without the related-table writes done by the private insertRecipe.
     */
    @Override
    public long insert(RecipeInfo recipeInfo) {
        if (recipeInfo == null) {
            return -1;
        }

        return receiver.insert(recipeInfo.toModel());
    }

    /**
     * A null or empty list does nothing, and the ids returned by insertRecipe are discarded here.
     */
    @Override
    public void insert(List<RecipeInfo> recipeInfoList) {
        // 将多个数据库操作，放到一个事物中
        if(recipeInfoList != null && !recipeInfoList.isEmpty()) {
            insertRecipe(recipeInfoList);
        }
    }

    /**
     * Returns ids of recipes that were new (no stored row before). Any exception rolls back the
     * whole batch and the returned list is empty, since ids is cleared when the transaction fails.
     */
    public List<Long> insertRecipe(List<RecipeInfo> recipeInfoList) {
        // Filled inside the transaction lambda and also reachable from the catch block, which is
        // how a failed batch comes back as an empty list.
        List<Long> ids = new ArrayList<>();
        // Ids are gathered before the transaction so the old rows of the whole batch can be
        // removed in one call before any write.
        List<Long> recipeIds = new ArrayList<>();
        for (RecipeInfo recipeInfo : recipeInfoList) {
            recipeIds.add(recipeInfo.getId());
        }
        try {
            return receiver.daoSession.callInTx(() -> {
                // 这里加个事务
                LogUtils.Jacob("insertRecipe.start.deleteByRecipeIds");
                // The removal runs first for every batch id, which is why each per-recipe call
                // below passes false and does not delete again.
                receiver.deleteByRecipeIds(recipeIds);
                LogUtils.Jacob("insertRecipe.end.deleteByRecipeIds");
                LogUtils.Jacob("insertRecipe.start.callInTx");
                for (RecipeInfo recipeInfo : recipeInfoList) {
                    // Only recipes reported as new are listed; recipes that are skipped or that
                    // replace an existing row are left out of ids.
                    if(insertRecipe(recipeInfo, false))
                        ids.add(recipeInfo.getId());
                }
                LogUtils.Jacob("insertRecipe.end.callInTx");
                LogUtils.Jacob("ids:"+ids);
                return ids;
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.Jacob("insertRecipe error:"+e);
            ids.clear();
            return ids;
        }
    }

    /**
     * Null input or a missing id is ignored, because the write path unboxes the id into a
     * primitive long.
     */
    @Override
    public void update(RecipeInfo recipeInfo) {
        if (recipeInfo == null || recipeInfo.getId() == null) {
            return;
        }

        updateRecipe(recipeInfo);
    }

    /**
     * Wrapping the write in runInTx lets the removal of old rows and every rewrite commit together
     * or roll back together.
     */
    private void updateRecipe(RecipeInfo recipeInfo) {
        receiver.daoSession.runInTx(() ->
                insertRecipe(recipeInfo, true));
    }

    /**
     * Returns false when the model converts to null or the stored lastUpdated matches; nothing is
     * written then. Otherwise it writes every row and returns true only if no recipe row was found
     * beforehand. The id must be non-null because it is unboxed on the next line.
     */
    private boolean insertRecipe(RecipeInfo recipeInfo, boolean isDeleteBefore) {
        LogUtils.Jacob(TAG, "insertRecipe: start insert recipeId:" + recipeInfo.getId() + "--------------------------------------");
        long recipeId = recipeInfo.getId();
        Recipe recipe = recipeInfo.toModel();
        if (recipe == null) {
            return false;
        }

        // Read before any deletion, so the downloaded flag can be carried over at the end and the
        // return value reflects what existed before this call.
        Recipe storedRecipe = receiver.query(recipeInfo.getId());
        // The write is skipped only when the stored timestamp is non-empty and equal to the
        // incoming one, ignoring case; an empty stored value always leads to a rewrite.
        if (storedRecipe != null && !TextUtils.isEmpty(storedRecipe.getLastUpdated()) && storedRecipe.getLastUpdated()
                .equalsIgnoreCase(recipeInfo.getLastUpdated())) {
            return false;
        }

        // Only update passes true; batch insert has already removed the old rows before calling
        // this.
        if (isDeleteBefore) {
            RecipeReceiver deleteReceiver = new RecipeReceiver();
            deleteReceiver.deleteByRecipeId(recipeId);
        }

        // The author row is written first so its id can be stored on the recipe as userId.
        if (recipeInfo.getAuthor() != null) {
            authorDao.insertOrReplace(recipeInfo.getAuthor().toModel());
            recipe.setUserId(recipeInfo.getAuthor().getId());
        }

        // Each category is written together with a link row tying it to this recipe id.
        if (recipeInfo.getCategories() != null && recipeInfo.getCategories().size() > 0) {
            for (CategoryInfo categoryInfo : recipeInfo.getCategories()) {
                categoryDao.insertOrReplace(categoryInfo.toModel());
                recipeCategoryDao.insertOrReplace(categoryInfo.toRecipeCategoryModel(recipeInfo.getId()));
            }
        }
        // The ids returned by insertOrReplace become the recipe's image keys; the recipe row
        // itself is written last so it carries them.
        if (recipeInfo.getThumbnail() != null) {
            long imageId = imageDao.insertOrReplace(recipeInfo.getThumbnail().toModel());
            recipe.setThumbnailId(imageId);
        }
        if (recipeInfo.getDetailsImage() != null) {
            Long imageId = imageDao.insertOrReplace(recipeInfo.getDetailsImage().toModel());
            recipe.setDetailsImageId(imageId);
        }

        if (recipeInfo.getServingSizes() != null && recipeInfo.getServingSizes().size() > 0) {
            boolean hasDefaultServingSize = false;

            // Starts from the first serving size; replaced only while the default id has not yet
            // been seen.
            long firstServingSizeId = recipeInfo.getServingSizes().get(0).getId();
            // Tracks the smallest amount seen so far, starting from the first size, to pick a
            // fallback default.
            int minServingSize = recipeInfo.getServingSizes().get(0).getAmount();

            for (ServingSizeInfo servingSizeInfo : recipeInfo.getServingSizes()) {
                long servingSizeId = servingSizeInfo.getId();
                // The row key returned by the DAO becomes servingSizeGroupId, and it is passed to
                // every step, ingredient and group of this size along with the size's own id.
                long servingSizeGroupId = servingSizeDao.insertOrReplace(servingSizeInfo.toModel(recipeId));

                if (servingSizeId == recipeInfo.getDefaultServingSizeId()) {
                    hasDefaultServingSize = true;
                }

                // Without a matching default, fall back to the smallest serving size
                if (hasDefaultServingSize == false) {
                    // A strict comparison keeps the earlier size on ties, and once the default has
                    // been matched no later size is compared.
                    if (servingSizeInfo.getAmount() < minServingSize) {
                        firstServingSizeId = servingSizeInfo.getId();
                        minServingSize = servingSizeInfo.getAmount();
                    }
                }

                if (servingSizeInfo.getSteps() != null && servingSizeInfo.getSteps().size() > 0) {
                    for (StepInfo stepInfo : servingSizeInfo.getSteps()) {
                        // The step model is built before it is written so that the video and
                        // device setting ids can be set on it first.
                        Step step = stepInfo.toModel(recipeId, servingSizeId,
                                servingSizeGroupId);

                        if (stepInfo.getVideo() != null) {
                            VideoFileInfo portrait = stepInfo.getVideo().getPortrait();
                            VideoFileInfo landscape = stepInfo.getVideo().getLandscape();

                            if (portrait != null) {
                                Long videoId = videoFileDao.insertOrReplace(portrait.toModel());
                                step.setPortraitId(videoId);
                            }
                            if (landscape != null) {
                                Long videoId = videoFileDao.insertOrReplace(landscape.toModel());
                                step.setLandscapeId(videoId);
                            }
                        }

                        DeviceSettingInfo deviceSettingInfo = stepInfo.getDeviceSetting();
                        if (deviceSettingInfo != null) {
                            // The device setting is written first because its row id is the parent
                            // key for each parameter row and is then stored on the step.
                            long deviceSettingId = deviceSettingDao.insertOrReplace(deviceSettingInfo.toModel());
                            if (deviceSettingInfo.getSettings() != null && deviceSettingInfo.getSettings().size() > 0) {
                                for (SettingInfo settingInfo : deviceSettingInfo.getSettings()) {
                                    parameterDao.insertOrReplace(settingInfo.toModel(deviceSettingId));
                                }
                            }
                            step.setDeviceSettingId(deviceSettingId);
                        }

                        // The step is written after its children so that its returned id can key
                        // this step's ingredient amounts.
                        long stepId = stepDao.insertOrReplace(step);
                        if (stepInfo.getIngredients() != null && stepInfo.getIngredients().size() > 0) {
                            for (IngredientAmountInfo ingredientAmountInfo : stepInfo.getIngredients()) {
                                ingredientAmountDao.insertOrReplace(ingredientAmountInfo.toModel(recipeId,
                                        servingSizeId, stepId, servingSizeGroupId));
                            }
                        }
                    }
                }

                if (servingSizeInfo.getIngredientGroups() != null && servingSizeInfo.getIngredientGroups().size() > 0) {
                    for (IngredientGroupInfo ingredientGroupInfo : servingSizeInfo.getIngredientGroups()) {
                        ingredientGroupDao.insertOrReplace(ingredientGroupInfo.toModel(recipeId,
                                servingSizeId, servingSizeGroupId));
                    }
                }

                // Ingredients at serving-size level use the toModel overload that has no step id.
                if (servingSizeInfo.getIngredients() != null && servingSizeInfo.getIngredients().size() > 0) {
                    for (IngredientAmountInfo ingredientAmountInfo : servingSizeInfo.getIngredients()) {
                        ingredientAmountDao.insertOrReplace(ingredientAmountInfo.toModel(recipeId, servingSizeId,
                                servingSizeGroupId));
                    }
                }
            }
            // Example: sizes with ids 10, 11, 12, amounts 4, 2, 6 and default id 99. No id
            // matches, and 11 has the smallest amount, so 11 becomes the default. With default id
            // 12, the flag is set and the recipe keeps its own default.
            if (hasDefaultServingSize == false) {
                recipe.setDefaultServingSizeId(firstServingSizeId);
            }
        }
        // Nutrients and tags are keyed only by recipeId, not by serving size.
        if (recipeInfo.getNutrients() != null && recipeInfo.getNutrients().size() > 0) {
            for (NutrientInfo nutrientInfo : recipeInfo.getNutrients()) {
                nutrientDao.insertOrReplace(nutrientInfo.toModel(recipeId));
            }
        }
        if (recipeInfo.getTags() != null && recipeInfo.getTags().size() > 0) {
            for (TagInfo tagInfo : recipeInfo.getTags()) {
                tagDao.insertOrReplace(tagInfo.toModel(recipeId));
            }
        }

        // The stored downloaded value replaces the incoming one only when the stored value is
        // non-null, so a rewrite does not clear it.
        if (storedRecipe != null && storedRecipe.getDownloaded() != null) {
            recipe.setDownloaded(storedRecipe.getDownloaded());
        }
        // The recipe row is written last, after the author, image and default serving size keys
        // have been set on it.
        recipeDao.insertOrReplace(recipe);
        LogUtils.Jacob(TAG, "insertRecipe: end recipe recipeId:" + recipeInfo.getId() + "--------------------------------------");
        return storedRecipe == null;
    }
}
