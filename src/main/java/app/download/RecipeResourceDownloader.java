/*
 * Works out where recipe media (thumbnails, detail images, step videos, media archives) and
 * ingredient category icons live on disk, and hands their downloads to OtaUpdateManager. The path
 * getters define the folder layout under RecipeResourcePaths roots, keyed by translation id or
 * icon id. The download, delete, existence-check and listing methods all derive their locations
 * from these getters, so a file written by one method is found by the others. Getters return ""
 * when a required field is missing. The single shared instance also keeps a weak cache of
 * drawables decoded from icon files.
 */
package app.download;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.binder.RecipeResourcePaths;
import app.recipe.download.OtaUpdateManager;
import app.recipe.download.RecipeDownloadManager;
import app.recipe.download.TaskListener;

import com.velronex.device.entity.RecipeFilterEntity;
import com.velronex.device.entity.RecipeStorageEntity;
import com.velronex.device.entity.WeeklyPlannerRecipeBaseEntity;
import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.ServingSizeEntity;
import com.dalrodor.library.device.database.entity.StepEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.info.SysIngredientCategoryIconInfo;
import com.dalrodor.library.util.FileUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.StorageUtils;
import com.dalrodor.library.util.StringUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Apart from the log tag and the drawable cache it holds no state, so each method works only from
 * its arguments, the file system and the managers it calls.
 */
public class RecipeResourceDownloader {

    /**
     * Used only by the two-argument log calls in checkLocalResource and hasLocalVideo; the other
     * log calls in this class omit it.
     */
    private String logTag = "download---";
    /**
     * Both levels are weak: WeakHashMap drops an entry once its key string is unreachable, and the
     * WeakReference value lets the Drawable itself be collected, so getDrawable must treat either
     * loss as a miss and decode again.
     */
    private WeakHashMap<String, WeakReference> drawableCache = new WeakHashMap<>();

    /**
     * Private so that the only instance is the one SingletonHolder creates.
     */
    private RecipeResourceDownloader() {
    }

    /**
     * Decodes the file every time it is called and replaces any cache entry for the path;
     * createFromPath yields null for a missing or undecodable file, and that null is cached too.
     * Reading back through the reference is safe here because the local variable still holds the
     * drawable strongly.
     */
    private Drawable decodeAndCacheDrawable(String iconPath) {
        Drawable drawable = Drawable.createFromPath(iconPath);
        WeakReference reference = new WeakReference(drawable);
        drawableCache.put(iconPath, reference);
        return (Drawable) reference.get();
    }

    /**
     * The path is built twice, once for the log line and once for the check; both go through
     * getStepVideoPath, so the video is looked up under the StepGroup folder.
     */
    private boolean hasLocalVideo(RecipeEntity entity, StepEntity step) {
        LogUtils.Jacob(logTag, "checkLocalVideo path is " + getStepVideoPath(entity, step));
        return LocalFileChecker.exists(getStepVideoPath(entity, step));
    }

    /**
     * Returns true only when a download was actually started; false means either there is no URL
     * or the file is already on disk. No listener is passed, so the caller cannot observe
     * completion through this call.
     */
    private boolean downloadIfMissing(String remoteUrl, String localPath) {
        if (TextUtils.isEmpty(remoteUrl)) {
            return false;
        }
        if (new File(localPath).exists()) {
            return false;
        }
        OtaUpdateManager.getInstance().startDownload(
                remoteUrl,
                localPath,
                null
        );
        return true;
    }

    /**
     * The holder class is initialised on the first call, and JVM class initialisation guarantees
     * that exactly one instance is created even under concurrent first calls.
     */
    public static RecipeResourceDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns true as soon as one step video of any serving size is on disk, so a partly present
     * recipe already counts as local. The method may replace the entity's serving sizes with
     * freshly queried ones, which changes the caller's object.
     */
    public boolean checkLocalResource(RecipeEntity entity) {
        LogUtils.Jacob(logTag, "start check local resource ");
        if (null == entity) {
            LogUtils.Jacob(logTag, "entity == null" );
            return false;
        }
        // Reload serving sizes when they are missing or any of them has no steps
        boolean needQuery = null == entity.getServingSizes() || entity.getServingSizes().isEmpty();
        if (!needQuery) {
            for (ServingSizeEntity sizeEntity : entity.getServingSizes()) {
                if (null == sizeEntity.getStepList() || sizeEntity.getStepList().isEmpty()) {
                    needQuery = true;
                    break;
                }
            }
        }
        if (needQuery) {
            entity.setServingSizes(LocalDataManager.getInstance().queryServingSizes(entity.getId()));
        }
        // A recipe with no serving sizes, even after the reload, has nothing to check and is
        // treated as not local.
        if (null == entity.getServingSizes() || entity.getServingSizes().isEmpty()) {
            LogUtils.Jacob(logTag,"entity.getServingSizes() == null return false");
            return false;
        }
        for (ServingSizeEntity sizeEntity : entity.getServingSizes()) {
            if (null != sizeEntity.getStepList() && !sizeEntity.getStepList().isEmpty()) {
                for (StepEntity step : sizeEntity.getStepList()) {
                    // Steps with no landscape file name are skipped because getStepVideoPath would
                    // return "" for them.
                    if (null != step.getLandscape() && !TextUtils.isEmpty(step.getLandscape().getFile())) {
                        if (hasLocalVideo(entity, step)) {
                            LogUtils.Jacob(logTag, "checkLocalVideo exist:" + step.getName());
                            return true;
                        }
                    }
                }
            }
        }
        LogUtils.Jacob(logTag, "checkLocalVideo not exist:" + entity.getName());
        return false;
    }

    /**
     * There are two kinds of miss: no entry for the path at all, or an entry whose drawable was
     * collected or was null when decoded. Both decode the file again.
     */
    public Drawable getDrawable(String iconPath) {
        WeakReference reference = drawableCache.get(iconPath);
        if (reference == null) {
            return decodeAndCacheDrawable(iconPath);
        }
        Drawable iconDrawable = (Drawable) reference.get();
        return iconDrawable == null ? decodeAndCacheDrawable(iconPath) : iconDrawable;
    }

    /**
     * Example: translation id 42 gives RECIPE_ROOT_PATH + "42/Download/", the same folder that
     * getDownloadPath writes archives into, so deleteDownloadFolder removes them.
     */
    public String getDownloadFolder(RecipeEntity entity) {
        if (null == entity) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + entity.getTranslationId() + "/Download/";
    }

    /**
     * The file name is taken from the URL, so two archives for one translation id share a file
     * only when their URLs end in the same name.
     */
    public String getDownloadPath(long translationId, String url) {
        return RecipeResourcePaths.RECIPE_ROOT_PATH + translationId + "/Download/" + StringUtils.getFileName(url);
    }

    /**
     * For a non-empty archive URL this is exactly the path downloadMediaArchive writes to, which
     * lets start, enqueue and cancel refer to the same target.
     */
    public String getMediaArchivePath(RecipeEntity entity) {
        if (null == entity || TextUtils.isEmpty(entity.getMediaArchiveUrl())) {
            return "";
        }
        return getDownloadPath(entity.getTranslationId(), entity.getMediaArchiveUrl());
    }

    /**
     * The video file name is used as given by the step's landscape file field, directly under the
     * StepGroup folder that getStepGroupFolder returns.
     */
    public String getStepVideoPath(RecipeEntity entity, StepEntity step) {
        if (null == entity || null == step || null == step.getLandscape() || TextUtils.isEmpty(step.getLandscape().getFile())) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + entity.getTranslationId() + "/StepGroup/" + step.getLandscape().getFile();
    }

    /**
     * This overload and the (long, String) one build the same name, id + "_press." + extension, so
     * they point to one file whenever they get the same id and a URL with the same extension.
     */
    public String getPressIconPath(SysIngredientCategoryIconInfo info) {
        if (null == info || TextUtils.isEmpty(info.getPressIconUrl())) {
            return "";
        }
        return RecipeResourcePaths.ICON_ROOT_PATH + info.getId() + "_press." + StringUtils.getExt(info.getPressIconUrl());
    }

    /**
     * Callers pass whatever id keys the icon; getFilterDrawable passes the filter's category id
     * here.
     */
    public String getPressIconPath(long translationId, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return RecipeResourcePaths.ICON_ROOT_PATH + translationId + "_press." + StringUtils.getExt(url);
    }

    /**
     * Counterpart of the press path with the "_normal." suffix; getFilterDrawable uses it for the
     * default state image.
     */
    public String getNormalIconPath(long translationId, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return RecipeResourcePaths.ICON_ROOT_PATH + translationId + "_normal." + StringUtils.getExt(url);
    }

    /**
     * deleteIconFiles uses this overload, so the info id decides which normal icon file is
     * replaced.
     */
    public String getNormalIconPath(SysIngredientCategoryIconInfo info) {
        if (null == info || TextUtils.isEmpty(info.getIconUrl())) {
            return "";
        }
        return RecipeResourcePaths.ICON_ROOT_PATH + info.getId() + "_normal." + StringUtils.getExt(info.getIconUrl());
    }

    /**
     * The file is always named landscape plus the URL's extension, so a changed URL with the same
     * extension maps to the same file. That is why the refresh methods delete it before
     * downloading again.
     */
    public String getThumbnailPath(RecipeInfo info) {
        if (null == info || null == info.getThumbnail() || TextUtils.isEmpty(info.getThumbnail().getLandscape())) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + info.getTranslationId() + "/Thumbnail/landscape." + StringUtils.getExt(info.getThumbnail().getLandscape());
    }

    /**
     * Same layout as the RecipeInfo and RecipeEntity overloads; the three must stay in step or a
     * download and a later lookup would disagree.
     */
    public String getThumbnailPath(WeeklyPlannerRecipeBaseEntity entity) {
        if (null == entity || null == entity.getThumbnail() || TextUtils.isEmpty(entity.getThumbnail().getLandscape())) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + entity.getTranslationId() + "/Thumbnail/landscape." + StringUtils.getExt(entity.getThumbnail().getLandscape());
    }

    /**
     * The boxed Long lets callers pass an absent id, which gives "" just like an empty URL.
     */
    public String getLandscapeThumbnailPath(Long translationId, String thumbnailUrl) {
        if (null == translationId || TextUtils.isEmpty(thumbnailUrl)) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + translationId + "/Thumbnail/landscape." + StringUtils.getExt(thumbnailUrl);
    }

    /**
     * Used by downloadThumbnailLandscapeIfMissing as its target, so it must match the layout of
     * getThumbnailPath.
     */
    public String getThumbnailLandscapePath(RecipeEntity entity) {
        if (null == entity || null == entity.getThumbnail() || TextUtils.isEmpty(entity.getThumbnail().getLandscape())) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + entity.getTranslationId() + "/Thumbnail/landscape." + StringUtils.getExt(entity.getThumbnail().getLandscape());
    }

    /**
     * The portrait thumbnail sits beside the landscape one in the same Thumbnail folder, told
     * apart only by its base name.
     */
    public String getThumbnailPortraitPath(RecipeEntity entity) {
        if (null == entity || null == entity.getThumbnail() || TextUtils.isEmpty(entity.getThumbnail().getPortrait())) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + entity.getTranslationId() + "/Thumbnail/portrait." + StringUtils.getExt(entity.getThumbnail().getPortrait());
    }

    /**
     * The DetailsImage folder holds at most one landscape file per extension for a translation id;
     * downloadRecipeImages overwrites it.
     */
    public String getDetailsLandscapePath(RecipeInfo info) {
        if (null == info || null == info.getDetailsImage() || TextUtils.isEmpty(info.getDetailsImage().getLandscape())) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + info.getTranslationId() + "/DetailsImage/landscape." + StringUtils.getExt(info.getDetailsImage().getLandscape());
    }

    /**
     * RecipeEntity version of the same layout, used by hasDetailsLandscape as its download target.
     */
    public String getDetailsLandscapePath(RecipeEntity entity) {
        if (null == entity || null == entity.getDetailsImage() || TextUtils.isEmpty(entity.getDetailsImage().getLandscape())) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + entity.getTranslationId() + "/DetailsImage/landscape." + StringUtils.getExt(entity.getDetailsImage().getLandscape());
    }

    /**
     * RecipeEntity version of the portrait details path, used by hasDetailsPortrait.
     */
    public String getDetailsPortraitPath(RecipeEntity entity) {
        if (null == entity || null == entity.getDetailsImage() || TextUtils.isEmpty(entity.getDetailsImage().getPortrait())) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + entity.getTranslationId() + "/DetailsImage/portrait." + StringUtils.getExt(entity.getDetailsImage().getPortrait());
    }

    /**
     * RecipeInfo version used by the bulk image downloads; it must name the same file as the
     * RecipeEntity overload.
     */
    public String getDetailsPortraitPath(RecipeInfo info) {
        if (null == info || null == info.getDetailsImage() || TextUtils.isEmpty(info.getDetailsImage().getPortrait())) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + info.getTranslationId() + "/DetailsImage/portrait." + StringUtils.getExt(info.getDetailsImage().getPortrait());
    }

    /**
     * The trailing slash matches the prefix that getStepVideoPath builds, so every step video lies
     * inside this folder.
     */
    public String getStepGroupFolder(RecipeEntity entity) {
        if (null == entity) {
            return "";
        }
        return RecipeResourcePaths.RECIPE_ROOT_PATH + entity.getTranslationId() + "/StepGroup/";
    }

    /**
     * A null landscape URL is rejected here, and an empty one inside downloadIfMissing. True means
     * a fetch has just begun, not that the image is ready.
     */
    public boolean downloadThumbnail(WeeklyPlannerRecipeBaseEntity entity) {
        if (null != entity && null != entity.getThumbnail() && null != entity.getThumbnail().getLandscape()) {
            return downloadIfMissing(entity.getThumbnail().getLandscape(), getThumbnailPath(entity));
        }
        return false;
    }

    /**
     * Returns whether a download was started (see downloadIfMissing), not whether the image exists.
     */
    public boolean downloadThumbnailLandscapeIfMissing(RecipeEntity entity) {
        if (null != entity && null != entity.getThumbnail() && null != entity.getThumbnail().getLandscape()) {
            return downloadIfMissing(entity.getThumbnail().getLandscape(), getThumbnailLandscapePath(entity));
        }
        return false;
    }

    /**
     * Returns true when the portrait details image was missing and a download has just been
     * started. It returns false when the file is already on disk or there is no URL, so true means
     * the image is not available yet.
     */
    public boolean hasDetailsPortrait(RecipeEntity entity) {
        if (null != entity && null != entity.getDetailsImage() && null != entity.getDetailsImage().getPortrait()) {
            return downloadIfMissing(entity.getDetailsImage().getPortrait(), getDetailsPortraitPath(entity));
        }
        return false;
    }

    /**
     * Same contract as hasDetailsPortrait, applied to the landscape details image.
     */
    public boolean hasDetailsLandscape(RecipeEntity entity) {
        if (null != entity && null != entity.getDetailsImage() && null != entity.getDetailsImage().getLandscape()) {
            return downloadIfMissing(entity.getDetailsImage().getLandscape(), getDetailsLandscapePath(entity));
        }
        return false;
    }

    /**
     * Removing this folder removes every step video, so checkLocalResource then reports the recipe
     * as not local.
     */
    public void deleteStepGroupFolder(RecipeEntity entity) {
        FileUtils.deleteFile(getStepGroupFolder(entity));
    }

    /**
     * Removes the Download folder, which holds any media archive saved through getDownloadPath.
     */
    public void deleteDownloadFolder(RecipeEntity entity) {
        FileUtils.deleteFile(getDownloadFolder(entity));
    }

    /**
     * The entity must not be null because its URL is read directly. Unlike downloadMediaArchive it
     * enqueues the download rather than starting it, and it attaches no listener.
     */
    public void startMediaDownload(RecipeEntity entity) {
        if (!TextUtils.isEmpty(entity.getMediaArchiveUrl())) {
            String downloadPath = getMediaArchivePath(entity);
            OtaUpdateManager.getInstance().enqueueDownload(
                    entity.getMediaArchiveUrl(),
                    downloadPath
            );
        }
    }

    /**
     * Starts fetching any icon not yet on disk and builds the drawable at once without waiting. An
     * icon still downloading decodes as null in this call; a later call decodes it again because a
     * null cached value counts as a miss.
     */
    public Drawable getFilterDrawable(RecipeFilterEntity recipeFilterEntity) {
        String iconPath = getNormalIconPath(recipeFilterEntity.getCategoryId(), recipeFilterEntity.getIconUrl());
        if (!new File(iconPath).exists()) {
            OtaUpdateManager.getInstance().startDownload(
                    recipeFilterEntity.getIconUrl(),
                    iconPath,
                    null
            );
        }

        String pressIconPath = getPressIconPath(recipeFilterEntity.getCategoryId(), recipeFilterEntity.getPressIconUrl());
        if (!new File(pressIconPath).exists()) {
            OtaUpdateManager.getInstance().startDownload(
                    recipeFilterEntity.getPressIconUrl(),
                    pressIconPath,
                    null
            );
        }
        // StateListDrawable uses the first state set that matches the view's current state, so
        // every press entry comes before the enabled entry and the empty set comes last as the
        // default. Example: an enabled, pressed view skips the first entry because it is not
        // focused, then matches the second and shows the press icon; an enabled-only view falls
        // through to the normal icon.
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable iconDrawable = getDrawable(iconPath);
        Drawable pressIconDrawable = getDrawable(pressIconPath);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressIconDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressIconDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressIconDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressIconDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressIconDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, iconDrawable);
        stateListDrawable.addState(new int[]{}, iconDrawable);
        return stateListDrawable;
    }

    /**
     * Marks the recipe as not downloaded, deletes its step videos, persists the flag through both
     * LocalDataManager updates and then broadcasts the status. setDownloaded(0) must come first
     * because the dispatched value is read back from the entity.
     */
    public void resetDownload(RecyclerRecipeEntity recipeEntity) {
        recipeEntity.setDownloaded(0);
        String folderPath = RecipeResourcePaths.RECIPE_ROOT_PATH + recipeEntity.getTranslationId() + "/StepGroup";
        FileUtils.deleteFolder(folderPath);
        LocalDataManager.getInstance().updateRecipeDownloadedAsync(recipeEntity.getTranslationId(), false);
        LocalDataManager.getInstance().updateDownloadedState(recipeEntity.getTranslationId(), 0);
        RecipeDownloadManager.getInstance().dispatchStatus(recipeEntity.getTranslationId(), recipeEntity.getDownloaded(), -1);
    }

    /**
     * Returns null when the root folder does not exist, and listFiles can also return null on an
     * I/O error, so callers must check for null as well as for an empty array.
     */
    public File[] listDownloadedFolders() {
        File downloadDirectory = new File(RecipeResourcePaths.RECIPE_ROOT_PATH);
        if (!downloadDirectory.exists()) {
            return null;
        }
        return downloadDirectory.listFiles(new RecipeFolderFilter());
    }

    /**
     * Accepts only directories that contain a StepGroup subdirectory; getDownloadedRecipes then
     * matches each accepted folder's name against a translation id.
     */
    public static class RecipeFolderFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            if (!file.isDirectory()) {
                return false;
            }
            File stepGroup = new File(file.getPath() + "/StepGroup/");
            return stepGroup.isDirectory() && stepGroup.exists() && stepGroup.length() > 0;
        }
    }

    /**
     * Returns the stored records that have a matching downloaded folder, filled with that folder's
     * StepGroup size, modification time and path, sorted largest first. Folders without a stored
     * record are left out, and an empty list comes back when nothing is on disk.
     */
    public List<RecipeStorageEntity> getDownloadedRecipes() {
        ArrayList<RecipeStorageEntity> storageEntityArrayList = new ArrayList();
        File[] files = listDownloadedFolders();
        if (null == files || 0 == files.length) {
            return storageEntityArrayList;
        }

        // The names are gathered so that the stored records can be fetched in one batch query.
        String[] fileNames = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            fileNames[i] = files[i].getName();
        }
        List<RecipeStorageEntity> recipeStorageEntities = LocalDataManager.getInstance().queryRecipeStorage(fileNames);
        List<RecipeStorageEntity> correctStorageEntityList = new ArrayList<>();
        for (File file : files) {
            int size = recipeStorageEntities.size();
            for (int i = 0; i < size; i++) {
                // The translation id is turned into a string so that it can be compared with the
                // folder name, which is the id as text.
                if (file.getName().equals(recipeStorageEntities.get(i).getTranslationId() + "")) {
                    RecipeStorageEntity storageEntity = recipeStorageEntities.get(i);
                    File stepGroupFolder = new File(file.getPath() + "/StepGroup/");
                    storageEntity.setSize(StorageUtils.getFolderSize(stepGroupFolder));
                    storageEntity.setDownloadDate(stepGroupFolder.lastModified());
                    storageEntity.setPath(stepGroupFolder.getPath());
                    correctStorageEntityList.add(storageEntity);
                    // A matched record is taken out of the list so it cannot be attached to
                    // another folder, and the loop bound is refreshed to the shorter length.
                    recipeStorageEntities.remove(i);
                    size = recipeStorageEntities.size();
                }
            }
        }
        // The sign of the long difference is returned instead of casting it to int, so very large
        // sizes cannot wrap. Example: sizes 10 and 30 give a difference of 20, which returns 1 and
        // puts 30 first.
        correctStorageEntityList.sort((o1, o2) -> {
            long diff = o2.getSize() - o1.getSize();
            if (diff > 0) {
                return 1;
            } else if (diff == 0) {
                return 0;
            }
            return -1;
        });
        return correctStorageEntityList;
    }

    /**
     * Forces a refresh: each image that has a URL is deleted and fetched again, unlike
     * downloadIfMissing, which keeps existing files. Null fields are skipped here and empty URLs
     * inside redownloadFile.
     */
    public void downloadRecipeImages(RecipeInfo recipeInfo) {
        if (null == recipeInfo) {
            return;
        }
        LogUtils.Jacob("downloadUpdateRecipe.recipeInfo:" + recipeInfo);
        if (null != recipeInfo.getThumbnail() && null != recipeInfo.getThumbnail().getLandscape()) {
            String thumbnailPath = getThumbnailPath(recipeInfo);
            redownloadFile(recipeInfo.getThumbnail().getLandscape(), thumbnailPath);
        }
        if (null != recipeInfo.getDetailsImage()) {
            if (null != recipeInfo.getDetailsImage().getPortrait()) {
                redownloadFile(recipeInfo.getDetailsImage().getPortrait(), getDetailsPortraitPath(recipeInfo));
            }
            if (null != recipeInfo.getDetailsImage().getLandscape()) {
                redownloadFile(recipeInfo.getDetailsImage().getLandscape(), getDetailsLandscapePath(recipeInfo));
            }
        }
    }

    /**
     * Builds two parallel lists where index i of the remote list is the source for index i of the
     * local list; every add happens in pairs to keep that alignment. It returns true for any
     * non-empty input, even when no URL was collected.
     */
    public boolean downloadRecipeListImages(List<RecipeInfo> recipeInfoList) {
        if (recipeInfoList == null || recipeInfoList.isEmpty()) {
            return false;
        }
        List<String> remotePathList = new ArrayList<>();
        List<String> localPathList = new ArrayList<>();
        for (RecipeInfo recipeInfo : recipeInfoList) {
            // The path stays "" when the recipe has no thumbnail, which skips the deletion below;
            // only thumbnails are deleted before the batch, not details images.
            String thumbnailPath = "";
            if (null != recipeInfo.getThumbnail() && null != recipeInfo.getThumbnail().getLandscape()) {
                remotePathList.add(recipeInfo.getThumbnail().getLandscape());
                thumbnailPath = getThumbnailPath(recipeInfo);
                localPathList.add(thumbnailPath);
            }
            if (null != recipeInfo.getDetailsImage()) {
                if (null != recipeInfo.getDetailsImage().getPortrait()) {
                    remotePathList.add(recipeInfo.getDetailsImage().getPortrait());
                    localPathList.add(getDetailsPortraitPath(recipeInfo));
                }
                if (null != recipeInfo.getDetailsImage().getLandscape()) {
                    remotePathList.add(recipeInfo.getDetailsImage().getLandscape());
                    localPathList.add(getDetailsLandscapePath(recipeInfo));
                }
            }
            LogUtils.Jacob("recipe download: path" + thumbnailPath);
            if (!TextUtils.isEmpty(thumbnailPath)) {
                File pathFile = new File(thumbnailPath);
                if (pathFile.exists()) {
                    pathFile.delete();
                }
            }
        }
        OtaUpdateManager.getInstance().downloadAll(
                remotePathList,
                localPathList,
                null
        );
        return true;
    }

    /**
     * Passes the same URL and path pair that startMediaDownload and downloadMediaArchive use for
     * this entity, and reads the entity without a null check.
     */
    public void cancelMediaDownload(RecipeEntity entity) {
        if (!TextUtils.isEmpty(entity.getMediaArchiveUrl())) {
            String downloadPath = getMediaArchivePath(entity);
            OtaUpdateManager.getInstance().cancelDownload(
                    entity.getMediaArchiveUrl(),
                    downloadPath
            );
        }
    }

    /**
     * Deleting first makes the download write a fresh file even when one already exists at that
     * path. Returns true whenever a download was started.
     */
    private boolean redownloadFile(String remotePath, String localPath) {
        if (TextUtils.isEmpty(remotePath)) {
            return false;
        }
        LogUtils.Jacob("recipe download: path" + localPath);
        File pathFile = new File(localPath);
        if (pathFile.exists()) {
            pathFile.delete();
        }
        OtaUpdateManager.getInstance().startDownload(
                remotePath,
                localPath,
                null
        );
        return true;
    }

    /**
     * The only archive download here that reports progress, through the given listener; its path
     * equals getMediaArchivePath for any non-empty URL.
     */
    public void downloadMediaArchive(RecipeEntity recipeEntity, TaskListener taskListener) {
        if (!TextUtils.isEmpty(recipeEntity.getMediaArchiveUrl())) {
            String downloadPath = getDownloadPath(recipeEntity.getTranslationId(), recipeEntity.getMediaArchiveUrl());
            OtaUpdateManager.getInstance().startDownload(
                    recipeEntity.getMediaArchiveUrl(),
                    downloadPath,
                    taskListener
            );
        }
    }

    /**
     * The fallback is returned without any check that it exists. Example: a missing primary file
     * and a non-empty fallback give the fallback unchanged, and an empty fallback gives "".
     */
    public String chooseExistingPath(String primaryPath, String fallbackPath) {
        File file = new File(primaryPath);
        if (file.exists()) {
            return primaryPath;
        }
        if (!TextUtils.isEmpty(fallbackPath)) {
            return fallbackPath;
        }
        return "";
    }

    /**
     * Clears both per-recipe folders, the Download folder holding the archive and the StepGroup
     * folder holding the step videos.
     */
    public void deleteRecipeFiles(RecipeEntity recipeEntity) {
        deleteDownloadFolder(recipeEntity);
        deleteStepGroupFolder(recipeEntity);
    }

    /**
     * Deletes each icon's normal and press files and then downloads them again. The deletions and
     * the list building run inside the RxHelper.single source, and the observer passes the
     * finished lists to downloadAll.
     */
    public void deleteIconFiles(List<SysIngredientCategoryIconInfo> iconInfos) {
        if (null == iconInfos || iconInfos.isEmpty()) {
            return;
        }
        RxHelper.single(emitter -> {
            List<String> remotePathList = new ArrayList<>();
            List<String> localPathList = new ArrayList<>();
            for (SysIngredientCategoryIconInfo iconInfo : iconInfos) {
                // Null entries are skipped, while every other entry adds two pairs, normal then
                // press, so both lists always have the same length.
                if (null == iconInfo) {
                    continue;
                }
                String normalIcon = getNormalIconPath(iconInfo);
                File normalFile = new File(normalIcon);
                if (normalFile.exists()) {
                    normalFile.delete();
                }

                remotePathList.add(iconInfo.getIconUrl());
                localPathList.add(normalIcon);

                String pressIcon = getPressIconPath(iconInfo);
                File pressFile = new File(pressIcon);
                if (pressFile.exists()) {
                    pressFile.delete();
                }

                remotePathList.add(iconInfo.getPressIconUrl());
                localPathList.add(pressIcon);
            }
            // Pair carries the two parallel lists to the observer as one value.
            emitter.onSuccess(new Pair<List<String>, List<String>>(remotePathList, localPathList));
        }, new RxHelper.BaseSingleObserver<Pair<List<String>, List<String>>>() {
            @Override
            public void onSuccess(@NonNull Pair<List<String>, List<String>> listPair) {
                OtaUpdateManager.getInstance().downloadAll(
                        listPair.first,
                        listPair.second,
                        null
                );
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first loaded, which getInstance
     * triggers.
     */
    private static class SingletonHolder {
        private static RecipeResourceDownloader INSTANCE = new RecipeResourceDownloader();
    }
}
