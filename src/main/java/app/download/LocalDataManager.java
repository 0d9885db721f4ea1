/*
 * Keeps one process-wide object that fronts the local recipe database and holds three in-memory
 * caches of grouped recipe lists, plus the UI-bound list that mirrors whichever cache is active.
 * Database work goes through receiver, command and invoker objects created per call, through raw
 * SQL on the session database, or through DAO query builders; many writes are wrapped in RxHelper
 * observables or single-scheduler tasks. switchListType either copies the cached groups for the
 * chosen type into the bound list or starts loadRecipeTypeLists, whose result updateList writes
 * back. The patch methods change recipe entries in place across the caches, and an empty language
 * defers loading until setLanguage supplies one.
 */
package app.download;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;

import app.device.core.config.AppConstants;
import app.recipe.query.RecipeTypeListObservable;

import com.velronex.device.application.DeviceApplication;
import com.velronex.device.entity.BookmarkEntity;
import com.velronex.device.entity.RecipeFilterEntity;
import com.velronex.device.entity.RecipeStorageEntity;
import com.velronex.device.entity.RecipeTypeListEntity;
import com.velronex.device.net.model.BookmarkSyncModel;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.device.library.database.dao.FactoryRecipeDao;
import com.dalrodor.device.library.database.dao.FavoriteDao;
import com.dalrodor.device.library.database.dao.HistoryDao;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.NotificationDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.RecipeSearchHistoryDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.device.library.database.dao.UserRatingDao;
import com.dalrodor.device.library.database.dao.WeeklyPlannerDao;
import com.dalrodor.library.auth.R;
import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.base.Invoker;
import com.dalrodor.library.device.database.command.FavoriteEntityCommand;
import com.dalrodor.library.device.database.command.HistoryEntityCommand;
import com.dalrodor.library.device.database.command.NotificationEntityCommand;
import com.dalrodor.library.device.database.command.PairedDeviceCommand;
import com.dalrodor.library.device.database.command.RecipeInfoCommand;
import com.dalrodor.library.device.database.command.RecipeSearchHistoryEntityCommand;
import com.dalrodor.library.device.database.command.ServingSizeEntityCommand;
import com.dalrodor.library.device.database.command.UserRatingCommand;
import com.dalrodor.library.device.database.command.WeeklyPlannerEntityCommand;
import com.dalrodor.library.device.database.entity.FavoriteEntity;
import com.dalrodor.library.device.database.entity.HistoryEntity;
import com.dalrodor.library.device.database.entity.ImageEntity;
import com.dalrodor.library.device.database.entity.NotificationEntity;
import com.dalrodor.library.device.database.entity.PairedDeviceEntity;
import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.entity.RecipeSearchHistoryEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;
import com.dalrodor.library.device.database.entity.ServingSizeEntity;
import com.dalrodor.library.device.database.entity.WeeklyPlannerEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.device.database.info.RecipeRatingInfo;
import com.dalrodor.library.device.database.model.PairedDevice;
import com.dalrodor.library.device.database.model.SysIngredientCategory;
import com.dalrodor.library.device.database.model.UserRating;
import com.dalrodor.library.device.database.receiver.AuthorReceiver;
import com.dalrodor.library.device.database.receiver.CategoryReceiver;
import com.dalrodor.library.device.database.receiver.DeviceSettingReceiver;
import com.dalrodor.library.device.database.receiver.FavoriteReceiver;
import com.dalrodor.library.device.database.receiver.HistoryReceiver;
import com.dalrodor.library.device.database.receiver.ImageReceiver;
import com.dalrodor.library.device.database.receiver.IngredientAmountReceiver;
import com.dalrodor.library.device.database.receiver.IngredientGroupReceiver;
import com.dalrodor.library.device.database.receiver.MapConfigReceiver;
import com.dalrodor.library.device.database.receiver.NoteReceiver;
import com.dalrodor.library.device.database.receiver.NotificationReceiver;
import com.dalrodor.library.device.database.receiver.NutrientReceiver;
import com.dalrodor.library.device.database.receiver.PairedDeviceReceiver;
import com.dalrodor.library.device.database.receiver.ParameterReceiver;
import com.dalrodor.library.device.database.receiver.RecipeCategoryReceiver;
import com.dalrodor.library.device.database.receiver.RecipeReceiver;
import com.dalrodor.library.device.database.receiver.RecipeSearchHistoryReceiver;
import com.dalrodor.library.device.database.receiver.ServingSizeReceiver;
import com.dalrodor.library.device.database.receiver.StepReceiver;
import com.dalrodor.library.device.database.receiver.SysIngredientCategoryReceiver;
import com.dalrodor.library.device.database.receiver.TagReceiver;
import com.dalrodor.library.device.database.receiver.UserRatingReceiver;
import com.dalrodor.library.device.database.receiver.VideoFileReceiver;
import com.dalrodor.library.device.database.receiver.WeeklyPlannerReceiver;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.DeviceConfigUtils;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.TimeUtils;
import com.dalrodor.library.util.rx.RxHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalDataManager {
    /**
     * Lazy holder: the instance is built when getInstance first touches this class, and class
     * initialization runs the constructor once even under concurrent first calls. The application
     * context must already be available at that point.
     */
    private static class SingletonHolder {
        private static LocalDataManager instance = new LocalDataManager(DeviceApplication.getContext());
    }

    public static LocalDataManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Used only to read the localized filter labels in initFilters.
     */
    private Context context;
    /**
     * Read from the system at construction and bound as a query parameter by the recipe queries;
     * while empty, no list load is started.
     */
    private String language;
    private DaoSession daoSession;

    /**
     * Bound to the UI; its contents are replaced through clear and addAll and the field is never
     * reassigned, so observers attached once keep receiving changes.
     */
    private ObservableArrayList<RecipeTypeListEntity> observableRecipeList;
    /**
     * Caches for list types 0, 1 and 2 as mapped by getTypeList; an empty cache means that type is
     * loaded again on the next switch to it.
     */
    private List<RecipeTypeListEntity> recipeTypeListFirst;
    private List<RecipeTypeListEntity> recipeTypeListSecond;
    private List<RecipeTypeListEntity> recipeTypeListThird;
    /**
     * Keys 1 to 10 map to filter levels built by initFilters.
     */
    private HashMap<Integer, RecipeFilterEntity> filterEntities;
    /**
     * Active list type; it decides which cache the bound list mirrors and which type
     * loadRecipeTypeLists fetches.
     */
    private int listType = 0;


    /**
     * Only the singleton holder calls this, so all state is shared by every caller of getInstance.
     */
    private LocalDataManager(Context context) {
        this.context = context;
        this.language = DeviceConfigUtils.getInstance().getSystemLanguage();
        LogUtils.Stan("DBManagerUtils init language " + language);
        // The session and every list must exist before initFilters and switchListType below, which
        // both use them.
        this.daoSession = DBManager.getInstance().getSession();
        this.observableRecipeList = new ObservableArrayList<>();
        this.recipeTypeListFirst = new ArrayList<>();
        this.recipeTypeListSecond = new ArrayList<>();
        this.recipeTypeListThird = new ArrayList<>();
        this.filterEntities = new HashMap<>();
        initFilters();

        // With no system language yet, the first load waits for setLanguage.
        if (!TextUtils.isEmpty(language)) {
            switchListType(listType);
        }
    }

    /**
     * Replaces the cache for the given type, and the UI-bound list when that type is still active,
     * with the same entries. Only the list contents are copied, so the entries themselves are
     * shared between the two lists.
     */
    private void updateList(int type, List<RecipeTypeListEntity> list) {
        LogUtils.Stan("start updateList ");
        if (type == listType) {
            observableRecipeList.clear();
            observableRecipeList.addAll(list);
        }
        List<RecipeTypeListEntity> recipeTypeList = getTypeList(type);
        recipeTypeList.clear();
        recipeTypeList.addAll(list);
    }

    /**
     * Removes every entry with the given id from each group. When the group holds only that
     * recipe, the whole group is removed, i is stepped back so the group that shifted into slot i
     * is still visited, and the inner loop stops. Example: groups [[5], [5, 7]] with id 5 become
     * [[7]].
     */
    private void removeRecipeById(List<RecipeTypeListEntity> typeEntities, long recipeId) {
        if (typeEntities == null || typeEntities.isEmpty()) {
            return;
        }
        for (int i = 0; i < typeEntities.size(); i++) {
            RecipeTypeListEntity e = typeEntities.get(i);
            List<RecyclerRecipeEntity> list = e.getRecipeList();
            for (int j = 0; j < list.size(); j++) {
                RecipeEntity recipeEntity = list.get(j);
                if (recipeEntity.getId() == recipeId) {
                    if (e.getRecipeList().size() == 1) {
                        typeEntities.remove(i);
                        i--;
                        break;
                    } else {
                        list.remove(j);
                    }
                }
            }
        }
    }

    /**
     * Sets the total rating and rating on each entry whose id equals the given value. Writing the
     * same group back with set makes an ObservableArrayList report a changed item, so bound views
     * refresh; for a plain ArrayList the call changes nothing.
     */
    private void updateRatingById(List<RecipeTypeListEntity> typeEntities, long recipeId, int totalRating, String rating) {
        if (typeEntities == null || typeEntities.isEmpty()) {
            return;
        }
        for (int i = 0; i < typeEntities.size(); i++) {
            RecipeTypeListEntity e = typeEntities.get(i);
            for (RecipeEntity recipeEntity : e.getRecipeList()) {
                if (recipeEntity.getId() == recipeId) {
                    recipeEntity.setTotalRating(totalRating);
                    recipeEntity.setRating(rating);
                    typeEntities.set(i, e);
                }
            }
        }
    }

    /**
     * Matches entries to ratings by translation id rather than by recipe id, comparing every entry
     * against every rating. Entries without a translation id are skipped, and set is called once
     * per match so the bound list reports the changed group.
     */
    private void applyRatings(List<RecipeTypeListEntity> typeEntities, List<RecipeRatingInfo> updatedRatings) {
        if (typeEntities == null || typeEntities.isEmpty()) {
            return;
        }
        if (updatedRatings == null || updatedRatings.isEmpty()) {
            return;
        }
        for (int i = 0; i < typeEntities.size(); i++) {
            RecipeTypeListEntity e = typeEntities.get(i);
            List<RecyclerRecipeEntity> list = e.getRecipeList();
            if (list.isEmpty()) {
                continue;
            }
            for (RecipeEntity recipeEntity : list) {
                for (RecipeRatingInfo ratingInfo : updatedRatings) {
                    // equals is called on the entry's translation id, so a null there has to be
                    // skipped before the comparison.
                    if (recipeEntity.getTranslationId() == null) {
                        continue;
                    }
                    if (recipeEntity.getTranslationId().equals(ratingInfo.getTranslationId())) {
                        recipeEntity.setTotalRating(ratingInfo.getTotalRating());
                        recipeEntity.setRating(ratingInfo.getRating());
                        typeEntities.set(i, e);
                    }
                }
            }

        }
    }


    /**
     * Clears first so that a second call, from resetCache, refills the same map with labels read
     * from the resources again. Keys 1 to 9 carry ascending values from 1 to 240 with their
     * labels, and key 10 carries -1 with its own label.
     */
    private void initFilters() {
        filterEntities.clear();
        filterEntities.put(1, new RecipeFilterEntity(1L, context.getString(R.string.recipe_cooking_start_level_1))) ;
        filterEntities.put(2, new RecipeFilterEntity(5L, context.getString(R.string.recipe_cooking_start_level_2))) ;
        filterEntities.put(3, new RecipeFilterEntity(10L, context.getString(R.string.recipe_cooking_start_level_3))) ;
        filterEntities.put(4, new RecipeFilterEntity(15L, context.getString(R.string.recipe_cooking_start_level_4))) ;
        filterEntities.put(5, new RecipeFilterEntity(30L, context.getString(R.string.recipe_cooking_start_level_5))) ;
        filterEntities.put(6, new RecipeFilterEntity(60L, context.getString(R.string.recipe_cooking_start_level_6))) ;
        filterEntities.put(7, new RecipeFilterEntity(120L, context.getString(R.string.recipe_cooking_start_level_7))) ;
        filterEntities.put(8, new RecipeFilterEntity(180L, context.getString(R.string.recipe_cooking_start_level_8))) ;
        filterEntities.put(9, new RecipeFilterEntity(240L, context.getString(R.string.recipe_cooking_start_level_9)));
        filterEntities.put(10, new RecipeFilterEntity(-1L, context.getString(R.string.recipe_cooking_end_level_10)));
    }

    /**
     * Runs synchronously on the caller's thread and returns the command's result from
     * insertFromLocal.
     */
    public long insertHistory(HistoryEntity entity){
        HistoryReceiver receiver = new HistoryReceiver();
        HistoryEntityCommand command = new HistoryEntityCommand(receiver);
        return command.insertFromLocal(entity);
    }

    /**
     * Wraps the recipe in a favorite row for the current user, stamped with the current UTC
     * milliseconds and status 1. Status 1 rows count as favorites in queryRecipesByIds and are
     * sent by queryBookmarkRequests with status true. Runs synchronously on the caller's thread.
     */
    public long insertFavorite(RecyclerRecipeEntity entity){
        FavoriteReceiver receiver = new FavoriteReceiver();
        FavoriteEntityCommand command = new FavoriteEntityCommand(receiver);
        Invoker<FavoriteEntity> invoker = new Invoker<>(command);
        FavoriteEntity favoriteEntity = new FavoriteEntity();
        favoriteEntity.setRecipeEntity(entity);
        favoriteEntity.setUserId(UserManager.getInstance().getUserId());
        favoriteEntity.setLastUpdated(TimeUtils.clientGetUTCMilliSec());
        favoriteEntity.setTranslationId(entity.getTranslationId());
        favoriteEntity.setStatus(1);
        return invoker.insert(favoriteEntity);
    }

    /**
     * The returned observable deletes only the row matching both the user and the recipe, then
     * completes without emitting an item.
     */
    public Observable<?> deleteUserRating(long userId, long recipeId){
        return RxHelper.concatObservableInIO(emitter -> {
            UserRatingReceiver ratingReceiver = new UserRatingReceiver();
            UserRatingCommand ratingCommand = new UserRatingCommand(ratingReceiver);
            Invoker<UserRating> invoker = new Invoker<>(ratingCommand);
            invoker.delete(
                    UserRatingDao.Properties.UserId.eq(userId),
                    UserRatingDao.Properties.RecipeId.eq(recipeId));
            emitter.onComplete();
        });
    }

    /**
     * Deletes the row outright, unlike updateFavoriteStatus, which keeps it and changes its
     * status.
     */
    public Observable<?> deleteFavorite(long userId, Long translationId){
        return RxHelper.concatObservableInIO(emitter -> {
            FavoriteReceiver favoriteReceiver = new FavoriteReceiver();
            FavoriteEntityCommand favoriteEntityCommand = new FavoriteEntityCommand(favoriteReceiver);
            favoriteEntityCommand.delete(
                    FavoriteDao.Properties.UserId.eq(userId),
                    FavoriteDao.Properties.TranslationId.eq(translationId));
            emitter.onComplete();
        });
    }

    /**
     * The status and both ids are bound as parameters in the order the placeholders appear:
     * status, translation id, user id. The timestamp is concatenated into the SQL text and is
     * taken when the emitter body runs, not when this method is called.
     */
    public Observable<?> updateFavoriteStatus(long userId, Long translationId, int status){
        return RxHelper.concatObservableInIO(emitter -> {
            String sql = "UPDATE FAVORITE" +
                    "    SET " + FavoriteDao.Properties.Status.columnName + " = ? ," +
                    "       " + FavoriteDao.Properties.LastUpdated.columnName + " = "+ TimeUtils.clientGetUTCMilliSec() + "" +
                    "  WHERE " + FavoriteDao.Properties.TranslationId.columnName + " = ? AND" +
                    "         " + FavoriteDao.Properties.UserId.columnName + " = ? ";
            String[] params = new String[3];
            params[0] = status + "";
            params[1] = translationId + "";
            params[2] = userId + "";
            daoSession.getDatabase().execSQL(sql, params);
            emitter.onComplete();
        });
    }

    /**
     * Stores server bookmarks as status 0 favorites for the current user. queryRecipesByIds treats
     * status 0 as a favorite, but queryBookmarkRequests selects only statuses 1 and 2, so rows
     * written here are not sent back in a sync request. A null or empty list completes without
     * writing anything.
     */
    public Observable<?> insertBookmarks(List<BookmarkEntity>bookmarkEntities){
        return RxHelper.concatObservableInIO(emitter -> {
            if(bookmarkEntities != null && !bookmarkEntities.isEmpty()){
                FavoriteReceiver favoriteReceiver = new FavoriteReceiver();
                FavoriteEntityCommand favoriteEntityCommand = new FavoriteEntityCommand(favoriteReceiver);
                Invoker<FavoriteEntity> invoker = new Invoker<>(favoriteEntityCommand);
                // Walks the list from its end, so the last bookmark is inserted first and receives
                // the earliest insert id.
                for(int i = bookmarkEntities.size() -1; i>=0; i--){
                    BookmarkEntity bookmarkEntity = bookmarkEntities.get(i);
                    FavoriteEntity favoriteEntity = new FavoriteEntity();
                    favoriteEntity.setUserId(UserManager.getInstance().getUserId());
                    favoriteEntity.setTranslationId(bookmarkEntity.getTranslationId());
                    // The server timestamp is parsed with the same pattern that
                    // queryBookmarkRequests uses to format it.
                    favoriteEntity.setLastUpdated(TimeUtils.clientUTCStringToUTCLong(
                            bookmarkEntity.getLastUpdated(), "yyyy-MM-dd HH:mm:ss"));
                    favoriteEntity.setStatus(0);
                    long favoriteId =  invoker.insert(favoriteEntity);
                    favoriteEntity.setFavoriteId(favoriteId);
                }
                emitter.onComplete();
            }else {
                emitter.onComplete();
            }
        });
    }

    /**
     * Returns recipes in the current language that have a serving size row matching their default
     * serving size id, joined with the current user's favorite, image and factory data, newest id
     * first, so the order does not follow the order of ids. It returns null if the database gives
     * no cursor.
     */
    public ArrayList<RecyclerRecipeEntity> queryRecipesByIds(long[] ids) {
        long userId = UserManager.getInstance().getUserId();
        int length = ids.length;
        // userId, ids for the serving size subquery, language, ids for the outer filter
        String[] params = new String[2 + length + length];
        params[0] = userId + "";
        String placeholders = "";
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (i == 0) {
                    placeholders = "?";
                } else {
                    placeholders += ",?";
                }
                params[i + 1] = ids[i] + "";
            }
        }
        // The language goes after the first id group because its placeholder follows the serving
        // size subquery in the SQL text.
        params[length + 1] = language;
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                params[i + length + 2] = ids[i] + "";
            }
        }
        // The inner join drops any recipe whose default serving size id has no row among the
        // selected serving sizes. The favorite subquery keeps only status 0 or 1 rows of the
        // current user, so FAVORITE_ID is null for recipes that are not favorites. Both IN lists
        // reuse the same placeholder string and the same ids.
        String sql = "SELECT R.*," +
                "        SS." + ServingSizeDao.Properties.Duration.columnName + "," +
                "        FR." + FactoryRecipeDao.Properties.Id.columnName + " AS " + "FACTORY_ID," +
                "        THUIMG." + ImageDao.Properties.Portrait.columnName + " AS " + "THUMBNAIL_PORTRAIT," +
                "        THUIMG." + ImageDao.Properties.Landscape.columnName + " AS " + "THUMBNAIL_LANDSCAPE," +
                "        DETAIL." + ImageDao.Properties.Portrait.columnName + " AS " + "DETAILS_IMAGE_PORTRAIT," +
                "        DETAIL." + ImageDao.Properties.Landscape.columnName + " AS " + "DETAILS_IMAGE_LANDSCAPE," +
                "        F." + FavoriteDao.Properties.Id.columnName + " AS " + "FAVORITE_ID" +
                "   FROM RECIPE R" +
                "        LEFT JOIN" +
                "        ("
                + "            SELECT " + FavoriteDao.Properties.Id.columnName + "," +
                "                   " + FavoriteDao.Properties.TranslationId.columnName +
                "              FROM FAVORITE" +
                "             WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? AND" +
                "                    (" + FavoriteDao.Properties.Status.columnName + " = 0 OR " +
                "                     " + FavoriteDao.Properties.Status.columnName + " = 1)" +
                "         )" +
                "        F ON R." + RecipeDao.Properties.TranslationId.columnName + " = F." + FavoriteDao.Properties.TranslationId.columnName +
                "        LEFT JOIN" +
                "        IMAGE THUIMG ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = THUIMG." + ImageDao.Properties.Id.columnName +
                "        LEFT JOIN" +
                "        IMAGE DETAIL ON R." + RecipeDao.Properties.DetailsImageId.columnName + " = DETAIL." + ImageDao.Properties.Id.columnName +
                "        LEFT JOIN" +
                "        FACTORY_RECIPE FR ON R." + RecipeDao.Properties.Id.columnName + " = FR." + FactoryRecipeDao.Properties.Id.columnName +
                "        INNER JOIN" +
                "        (" +
                "            SELECT " + ServingSizeDao.Properties.RecipeId.columnName + "," +
                "                   " + ServingSizeDao.Properties.Id.columnName + "," +
                "                   " + ServingSizeDao.Properties.Duration.columnName +
                "              FROM SERVING_SIZE" +
                "             WHERE " + ServingSizeDao.Properties.RecipeId.columnName + " IN ( " + placeholders + " )" +
                "         )" +
                "        SS ON SS." + ServingSizeDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName + " AND " +
                "              SS." + ServingSizeDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.DefaultServingSizeId.columnName +
                "  WHERE R." + RecipeDao.Properties.Language.columnName + " = ? AND" +
                "        R." + RecipeDao.Properties.Id.columnName + " IN ( " + placeholders + " )" +
                "  ORDER BY R." + RecipeDao.Properties.Id.columnName + " DESC ";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, params);
        if (cursor == null) {
            return null;
        }
        ArrayList<RecyclerRecipeEntity> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            RecyclerRecipeEntity entity = new RecyclerRecipeEntity();
            entity.setId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.Id.columnName)));
            entity.setTranslationId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.TranslationId.columnName)));
            entity.setLanguage(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Language.columnName)));
            entity.setName(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Name.columnName)));
            entity.setLastUpdated(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.LastUpdated.columnName)));
            entity.setCreatedDate(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.CreatedDate.columnName)));
            entity.setDescription(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Description.columnName)));
            entity.setComplexity(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Complexity.columnName)));
            entity.setRating(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Rating.columnName)));
            entity.setTotalRating(cursor.getInt(cursor.getColumnIndex(RecipeDao.Properties.TotalRating.columnName)));
            entity.setDefaultServingSizeId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.DefaultServingSizeId.columnName)));
            entity.setUrl(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Url.columnName)));
            entity.setMedia(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Media.columnName)));
            entity.setMediaArchiveUrl(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.MediaArchiveUrl.columnName)));
            entity.setMediaArchiveMd5(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.MediaArchiveMd5.columnName)));
            entity.setFavoriteId(cursor.getLong(cursor.getColumnIndex("FAVORITE_ID")));
            entity.setFactoryId(cursor.getLong(cursor.getColumnIndex("FACTORY_ID")));
            entity.setDownloaded(cursor.getInt(cursor.getColumnIndex(RecipeDao.Properties.Downloaded.columnName)));
            entity.setDuration(cursor.getInt(cursor.getColumnIndex(ServingSizeDao.Properties.Duration.columnName)));
            // getColumnIndex returns -1 when the result has no such column, so the history time is
            // read only when present.
            int historyTimeIndex = cursor.getColumnIndex(HistoryDao.Properties.Time.columnName);
            if(historyTimeIndex >= 0){
                entity.setHistoryTime(cursor.getLong(historyTimeIndex));
            }
            // The image aliases from the two IMAGE joins are copied into separate thumbnail and
            // details objects.
            ImageEntity thumbnailImageEntity = new ImageEntity();
            thumbnailImageEntity.setPortrait(cursor.getString(cursor.getColumnIndex("THUMBNAIL_PORTRAIT")));
            thumbnailImageEntity.setLandscape(cursor.getString(cursor.getColumnIndex("THUMBNAIL_LANDSCAPE")));
            entity.setThumbnail(thumbnailImageEntity);
            ImageEntity detailImageEntity = new ImageEntity();
            detailImageEntity.setPortrait(cursor.getString(cursor.getColumnIndex("DETAILS_IMAGE_PORTRAIT")));
            detailImageEntity.setLandscape(cursor.getString(cursor.getColumnIndex("DETAILS_IMAGE_LANDSCAPE")));
            entity.setDetailsImage(detailImageEntity);
            list.add(entity);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the translation id, name and landscape thumbnail of stored recipes in the current
     * language, leaving out recipes listed in FACTORY_RECIPE, newest id first. A null or empty
     * array, or a missing cursor, yields an empty list.
     */
    public List<RecipeStorageEntity> queryRecipeStorage(String[] translationIds){
        List<RecipeStorageEntity> list = new ArrayList<>();
        if(translationIds == null || translationIds.length == 0){
            return list;
        }
        int length = translationIds.length;
        // language first, then one bound parameter per translation id
        String[] params = new String[length + 1];
        params[0] = language;
        params[1] = String.valueOf(translationIds[0]);
        String ids;
        ids = "?";
        if (length > 1) {
            for (int i = 1; i < length; i++) {
                ids += ",?";
                params[i + 1] = String.valueOf(translationIds[i]);
            }
        }
        String sql = "SELECT R." + RecipeDao.Properties.TranslationId.columnName + ",\n" +
                "       R." + RecipeDao.Properties.Name.columnName + ",\n" +
                "       I." + ImageDao.Properties.Landscape.columnName +
                "  FROM RECIPE R \n" +
                "       LEFT JOIN \n" +
                "       IMAGE I ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = I." + ImageDao.Properties.Id.columnName + " \n" +
                " WHERE R." + RecipeDao.Properties.Language.columnName + " = ? AND\n" +
                "       R." + RecipeDao.Properties.TranslationId.columnName + " IN ( " + ids + " ) AND\n" +
                "       R." + RecipeDao.Properties.Id.columnName + " NOT IN (\n" +
                "           SELECT " + FactoryRecipeDao.Properties.Id.columnName + "\n" +
                "             FROM FACTORY_RECIPE\n" +
                "       ) " +
                " ORDER BY R." + RecipeDao.Properties.Id.columnName + " DESC ";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, params);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            RecipeStorageEntity entity = new RecipeStorageEntity();
            entity.setTranslationId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.TranslationId.columnName)));
            entity.setName(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Name.columnName)));
            entity.setThumbnail(cursor.getString(cursor.getColumnIndex(ImageDao.Properties.Landscape.columnName)));
            list.add(entity);
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes the favorites stored under the guest id, not under the signed-in user. It runs as a
     * fire-and-forget task, so the caller gets no signal when it finishes.
     */
    public void deleteAllFavorites() {
        RxHelper.single(observer -> {
            FavoriteReceiver favoriteReceiver = new FavoriteReceiver();
            FavoriteEntityCommand favoriteEntityCommand = new FavoriteEntityCommand(favoriteReceiver);
            favoriteEntityCommand.delete(FavoriteDao.Properties.UserId.eq(UserManager.getInstance().getGuestId()));
        });
    }

    /**
     * listType is set before anything else because loadRecipeTypeLists reads it to choose what to
     * fetch and where to store it. When the cache is empty, the bound list keeps its previous
     * contents until the load succeeds.
     */
    public void switchListType(int type) {
        this.listType = type;
        List<RecipeTypeListEntity> typeList = getTypeList(type);
        if(typeList == null){
            typeList = new ArrayList<>();
        }
        if(typeList.isEmpty()){
            loadRecipeTypeLists();
        }else {
            observableRecipeList.clear();
            observableRecipeList.addAll(getTypeList(type));
        }
    }

    /**
     * Deletes only from the database; the in-memory lists are updated separately through
     * removeRecipeFromAll.
     */
    public void deleteRecipe(long id) {
        RxHelper.single(observer -> {
            new RecipeReceiver().deleteByRecipeId(id);
        });
    }

    /**
     * The bound list holds the same group objects as the active cache, so an entry may be set
     * twice; the write is idempotent. Nothing here calls set, so bound views get no change event.
     */
    public void updateDownloadedState(long translationId, int downloaded) {
        setDownloadedInList(recipeTypeListFirst, translationId, downloaded);
        setDownloadedInList(recipeTypeListSecond, translationId, downloaded);
        setDownloadedInList(recipeTypeListThird, translationId, downloaded);
        setDownloadedInList(observableRecipeList, translationId, downloaded);
    }

    /**
     * The third cache is emptied instead of patched, so the next switch to type 2 loads it again
     * from the database.
     */
    public void updateRating(long translationId, int totalRating, String rating) {
        updateRatingById(observableRecipeList, translationId, totalRating, rating);
        updateRatingById(recipeTypeListFirst, translationId, totalRating, rating);
        updateRatingById(recipeTypeListSecond, translationId, totalRating, rating);
        recipeTypeListThird.clear();
    }

    /**
     * A null rating stores a rating-later row. A non-null rating is skipped if a rating-later row
     * already exists for that user and recipe; otherwise it is stored as a local add. Example: if
     * (user 3, recipe 9) already has a rating-later row, rating 4 writes nothing, while a null
     * rating always inserts another rating-later row.
     */
    public void rateRecipe(long userId, long recipeId, Integer rating){
        RxHelper.single(observer -> {
            UserRatingReceiver ratingReceiver = new UserRatingReceiver();
            UserRatingCommand ratingCommand = new UserRatingCommand(ratingReceiver);
            Invoker<UserRating> invoker = new Invoker<>(ratingCommand);
            if(rating != null){
                UserRating userRating = invoker.query(
                        UserRatingDao.Properties.UserId.eq(userId),
                        UserRatingDao.Properties.RecipeId.eq(recipeId),
                        UserRatingDao.Properties.Status.eq(UserRating.Status.RATING_LATER));
                if(userRating != null){
                    return;
                }
            }
            UserRating userRating = new UserRating();
            userRating.setUserId(userId);
            userRating.setRecipeId(recipeId);
            userRating.setRating(rating);
            userRating.setCreateTime(TimeUtils.clientGetUTC());
            userRating.setStatus(rating == null ? UserRating.Status.RATING_LATER : UserRating.Status.LOCAL_ADD);
            invoker.insert(userRating);
        });
    }

    /**
     * Covers the three caches and the bound list; setFavoriteInList also writes each changed group
     * back so bound views refresh.
     */
    public void updateFavorite(long translationId, boolean favorite) {
        setFavoriteInList(recipeTypeListFirst, translationId, favorite);
        setFavoriteInList(recipeTypeListSecond, translationId, favorite);
        setFavoriteInList(recipeTypeListThird, translationId, favorite);
        setFavoriteInList(observableRecipeList, translationId, favorite);
    }

    /**
     * Overwrites the caller's entity with the current user as sender before the insert;
     * markNotificationViewed later matches rows on that sender id. Runs on the caller's thread.
     */
    public void insertNotification(NotificationEntity entity) {
        entity.setFromUserId(UserManager.getInstance().getUserId());
        NotificationReceiver notificationReceiver = new NotificationReceiver();
        NotificationEntityCommand notificationEntityCommand = new NotificationEntityCommand(notificationReceiver);
        Invoker<NotificationEntity> invoker = new Invoker<>(notificationEntityCommand);
        invoker.insert(entity);
    }

    /**
     * Synchronous on the caller's thread; insertPairedDeviceAsync runs the same command inside an
     * observable.
     */
    public void insertPairedDevice(PairedDeviceEntity entity) {
        PairedDeviceReceiver receiver = new PairedDeviceReceiver();
        PairedDeviceCommand command = new PairedDeviceCommand(receiver);
        command.insertDevice(entity);
    }

    /**
     * Delegates to the weekly planner command's updateRecipe with the given entity.
     */
    public void updateWeeklyPlannerRecipe(WeeklyPlannerEntity entity){
        WeeklyPlannerReceiver receiver = new WeeklyPlannerReceiver();
        WeeklyPlannerEntityCommand command = new WeeklyPlannerEntityCommand(receiver);
        command.updateRecipe(entity);
    }

    /**
     * Patches only image URLs in the bound list and the first two caches; the third cache is left
     * as it is.
     */
    public void updateRecipeInfo(RecipeInfo recipeInfo) {
        updateInfoInList(observableRecipeList, recipeInfo);
        updateInfoInList(recipeTypeListFirst, recipeInfo);
        updateInfoInList(recipeTypeListSecond, recipeInfo);
    }

    /**
     * Goes straight to the receiver with the PairedDevice model, without a command object.
     */
    public void savePairedDevice(PairedDevice pairedDevice) {
        PairedDeviceReceiver pairedDeviceReceiver = new PairedDeviceReceiver();
        pairedDeviceReceiver.insert(pairedDevice);
    }

    /**
     * Deletes every history row of the given user, synchronously.
     */
    public void deleteHistoryByUser(Long userId) {
        HistoryReceiver historyReceiver = new HistoryReceiver();
        HistoryEntityCommand command = new HistoryEntityCommand(historyReceiver);
        command.delete(HistoryDao.Properties.UserId.eq(userId));
    }

    /**
     * Delegates to the command's updateRecipeDate with the planner id, user id and new planned
     * time.
     */
    public void updateWeeklyPlannerDate(Long plannerId, Long userId, String plannedTime) {
        WeeklyPlannerReceiver weeklyPlannerReceiver = new WeeklyPlannerReceiver();
        WeeklyPlannerEntityCommand command = new WeeklyPlannerEntityCommand(weeklyPlannerReceiver);
        command.updateRecipeDate(plannerId, userId, plannedTime);
    }

    /**
     * SQL BETWEEN includes both bounds, and the time strings are compared as text, so start and
     * end must use the stored format.
     */
    public void deleteWeeklyPlannerBetween(Long userId, String start, String end) {
        WeeklyPlannerReceiver weeklyPlannerReceiver = new WeeklyPlannerReceiver();
        WeeklyPlannerEntityCommand command = new WeeklyPlannerEntityCommand(weeklyPlannerReceiver);
        command.delete(WeeklyPlannerDao.Properties.UserId.eq(userId), WeeklyPlannerDao.Properties.PlannedTime.between(start, end));
    }

    /**
     * No language condition, so every language row sharing the translation id gets the flag. true
     * is stored as 1 and false as 0. Runs on the caller's thread; updateRecipeDownloadedAsync
     * moves it to the single scheduler.
     */
    public void updateRecipeDownloaded(Long translationId, boolean downloaded) {
        String sql = "UPDATE RECIPE" +
                "    SET " + RecipeDao.Properties.Downloaded.columnName + " = ? " +
                " WHERE " + RecipeDao.Properties.TranslationId.columnName + " = ? ";
        String[] params = new String[2];
        params[0] = downloaded ? "1" : "0";
        params[1] = translationId + "";
        daoSession.getDatabase().execSQL(sql, params);
    }

    /**
     * The keyword is lowercased so that case variants are stored alike. deleteMoreHistory runs
     * after the insert, so any trimming it does also counts the new entry.
     */
    public void insertSearchHistory(String keyword) {
        RxHelper.single(observer -> {
            RecipeSearchHistoryReceiver receiver = new RecipeSearchHistoryReceiver();
            RecipeSearchHistoryEntityCommand command = new RecipeSearchHistoryEntityCommand(receiver);
            Invoker<RecipeSearchHistoryEntity> invoker = new Invoker<>(command);
            RecipeSearchHistoryEntity entity = new RecipeSearchHistoryEntity();
            entity.setKeyword(keyword.toLowerCase());
            entity.setCreateTime(TimeUtils.clientGetUTCMilliSec());
            invoker.insert(entity);
            command.deleteMoreHistory();
        });
    }

    /**
     * Sets the new flag from TimeUtils.isTimeDiffDay with the created date and 30.
     */
    public void setRecipeNew(String createdDate, RecyclerRecipeEntity e) {
        boolean isNew = TimeUtils.isTimeDiffDay(createdDate, 30);
        e.setNew(isNew);
    }

    /**
     * Sets the download status on each entry with the given translation id, in place. Unlike
     * setFavoriteInList, it never writes a group back, so a bound list gets no change event from
     * this.
     */
    public void setDownloadedInList(List<RecipeTypeListEntity> typeEntities, long translationId, int downloadStatus) {
        if (typeEntities == null || typeEntities.isEmpty()) {
            return;
        }
        for (RecipeTypeListEntity e : typeEntities) {
            List<RecyclerRecipeEntity> list = e.getRecipeList();
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (RecipeEntity recipeEntity : list) {
                if (recipeEntity.getTranslationId() == translationId) {
                    recipeEntity.setDownloaded(downloadStatus);
                }
            }
        }
    }

    /**
     * Each matching group is written back with set, so an ObservableArrayList reports it as
     * changed even though the object is the same.
     */
    public void setFavoriteInList(List<RecipeTypeListEntity> typeEntities, long translationId, boolean isFavorite) {
        if (typeEntities == null || typeEntities.isEmpty()) {
            return;
        }
        for (int i = 0; i < typeEntities.size(); i++) {
            RecipeTypeListEntity e = typeEntities.get(i);
            List<RecyclerRecipeEntity> list = e.getRecipeList();
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (RecipeEntity recipeEntity : list) {
                if (recipeEntity.getTranslationId() == translationId) {
                    recipeEntity.setFavorite(isFavorite);
                    typeEntities.set(i, e);
                }

            }
        }
    }

    /**
     * Copies only the non-null landscape and portrait URLs, and only into image objects the entry
     * already has; an entry without a thumbnail or details image stays without one. Entries are
     * matched by recipe id.
     */
    public void updateInfoInList(List<RecipeTypeListEntity> typeEntities, RecipeInfo recipeInfo) {
        if (typeEntities == null || typeEntities.isEmpty()) {
            return;
        }
        for (int i = 0; i < typeEntities.size(); i++) {
            RecipeTypeListEntity e = typeEntities.get(i);
            List<RecyclerRecipeEntity> list = e.getRecipeList();
            if (list.isEmpty()) {
                continue;
            }
            for (RecipeEntity recipeEntity : list) {
                if (recipeEntity.getId() != null && recipeEntity.getId().equals(recipeInfo.getId())) {
                    if (recipeEntity.getDetailsImage() != null && recipeInfo.getDetailsImage() != null) {
                        if (recipeInfo.getDetailsImage().getLandscape() != null) {
                            recipeEntity.getDetailsImage().setLandscape(recipeInfo.getDetailsImage().getLandscape());
                        }
                        if (recipeInfo.getDetailsImage().getPortrait() != null) {
                            recipeEntity.getDetailsImage().setPortrait(recipeInfo.getDetailsImage().getPortrait());
                        }
                    }
                    if (recipeEntity.getThumbnail() != null && recipeInfo.getThumbnail() != null) {
                        if (recipeInfo.getThumbnail().getLandscape() != null) {
                            recipeEntity.getThumbnail().setLandscape(recipeInfo.getThumbnail().getLandscape());
                        }
                        if (recipeInfo.getThumbnail().getPortrait() != null) {
                            recipeEntity.getThumbnail().setPortrait(recipeInfo.getThumbnail().getPortrait());
                        }
                    }
                    typeEntities.set(i, e);
                }
            }
        }
    }

    /**
     * Status 2 is the value queryRemovedHistory selects.
     */
    public void markHistoryRemoved(List<Long> historyIds, Long userId) {
        HistoryReceiver historyReceiver = new HistoryReceiver();
        historyReceiver.updateStatusWithHistoryId(historyIds, userId, 2);
    }


    /**
     * Same update as markHistoryRemoved, but through the command and with the status chosen by the
     * caller.
     */
    public void updateHistoryStatus(List<Long> historyIds, Long userId, int status) {
        HistoryReceiver historyReceiver = new HistoryReceiver();
        HistoryEntityCommand historyCommand = new HistoryEntityCommand(historyReceiver);
        historyCommand.updateStatusWithHistoryId(historyIds, userId, status);
    }



    /**
     * Loads the user's rating-later rows and turns their recipe ids into recipes through
     * queryRecipesByIds. An empty result at either step is reported as onError with a bare
     * Throwable, so subscribers must treat that error as meaning there is nothing to rate. The
     * list comes back newest id first.
     */
    public Observable<List<RecyclerRecipeEntity>> queryRatedRecipes(long userId){
        return RxHelper.concatObservableInIO(emitter -> {
            UserRatingReceiver ratingReceiver = new UserRatingReceiver();
            UserRatingCommand ratingCommand = new UserRatingCommand(ratingReceiver);
            Invoker<UserRating> ratingInvoker = new Invoker<>(ratingCommand);
            List<UserRating> ratingList = ratingInvoker.queryList(
                    UserRatingDao.Properties.UserId.eq(userId),
                    UserRatingDao.Properties.Status.eq(UserRating.Status.RATING_LATER));
            if(ratingList == null || ratingList.isEmpty()){
                emitter.onError(new Throwable());
                return;
            }
            // Example: rating-later rows for recipes 4 and 6 give recipeIds {4, 6}.
            long[] recipeIds = new long[ratingList.size()];
            for(int i = 0; i<recipeIds.length; i++){
                recipeIds[i] = ratingList.get(i).getRecipeId();
            }
            List<RecyclerRecipeEntity> data = queryRecipesByIds(recipeIds);
            if(data == null || data.isEmpty()){
                emitter.onError(new Throwable());
                return;
            }
            emitter.onNext(data);
            emitter.onComplete();
        });
    }

    /**
     * Parameters follow the placeholder order: total rating, rating, then recipe id.
     */
    public Observable<?> updateRecipeRating(long recipeId, int totalRating, String rating){
        return RxHelper.concatObservableInIO(emitter -> {
            String sql = "update RECIPE set " +
                    RecipeDao.Properties.TotalRating.columnName + " = ?, " +
                    RecipeDao.Properties.Rating.columnName + " = ? where " +
                    RecipeDao.Properties.Id.columnName + " =? ";
            String[] params = new String[3];
            params[0] = totalRating + "";
            params[1] = rating + "";
            params[2] = recipeId + "";
            daoSession.getDatabase().execSQL(sql, params);
            emitter.onComplete();
        });
    }


    /**
     * Same insert as insertPairedDevice, done inside an observable that completes once the insert
     * returns.
     */
    public Observable<?> insertPairedDeviceAsync(PairedDeviceEntity entity){
        return RxHelper.concatObservableInIO(emitter -> {
            PairedDeviceReceiver receiver = new PairedDeviceReceiver();
            PairedDeviceCommand command = new PairedDeviceCommand(receiver);
            command.insertDevice(entity);
            emitter.onComplete();
        });
    }

    /**
     * Deletes with the query builder rather than a command; entities already loaded into the
     * session are not detached.
     */
    public Observable<?> deleteFavoritesByUser(Long userId){
        return RxHelper.concatObservableInIO(emitter -> {
            daoSession.getFavoriteDao().queryBuilder().where(com.dalrodor.device.library.database.dao.FavoriteDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
            emitter.onComplete();
        });
    }

    /**
     * Delegates to the command's deleteByCompanionId, then completes.
     */
    public Observable<?> deletePairedDeviceByCompanion(String companionId){
        return RxHelper.concatObservableInIO(emitter -> {
            PairedDeviceReceiver receiver = new PairedDeviceReceiver();
            PairedDeviceCommand command = new PairedDeviceCommand(receiver);
            command.deleteByCompanionId(companionId);
            emitter.onComplete();
        });
    }

    /**
     * Returns the command's querySyncList for the user between start and end, synchronously.
     */
    public List<WeeklyPlannerEntity> querySyncWeeklyPlanner(Long userId, String start, String end) {
        WeeklyPlannerReceiver receiver = new WeeklyPlannerReceiver();
        WeeklyPlannerEntityCommand command = new WeeklyPlannerEntityCommand(receiver);
        return command.querySyncList(userId, start, end);
    }


    /**
     * The invoker's delete is called with no conditions.
     */
    public void deleteSearchHistory() {
        RxHelper.single(observer -> {
            RecipeSearchHistoryReceiver receiver = new RecipeSearchHistoryReceiver();
            RecipeSearchHistoryEntityCommand command = new RecipeSearchHistoryEntityCommand(receiver);
            Invoker<RecipeSearchHistoryEntity> invoker = new Invoker<>(command);
            invoker.delete();
        });
    }

    /**
     * Removes notifications with the given action through the DAO query builder, as a
     * fire-and-forget task.
     */
    public void deleteNotificationsByAction(int action) {
        RxHelper.single(observer -> {
            daoSession.getNotificationDao().queryBuilder().where(
                    NotificationDao.Properties.Action.eq(action))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        });
    }

    /**
     * Patches only the three caches; the bound list shares group objects with the active cache, so
     * it shows the new flags but gets no change event.
     */
    public void updateDownloadedFlag(long recipeTranslationId, boolean downloaded) {
        setDownloadedFlagInList(recipeTypeListFirst, recipeTranslationId, downloaded);
        setDownloadedFlagInList(recipeTypeListSecond, recipeTranslationId, downloaded);
        setDownloadedFlagInList(recipeTypeListThird, recipeTranslationId, downloaded);
    }

    /**
     * Sets status 0 on the caller's object before writing it, so the caller's copy changes too.
     */
    public void resetHistoryStatus(HistoryEntity historyEntity) {
        if(historyEntity == null ){
            return;
        }
        HistoryReceiver historyReceiver = new HistoryReceiver();
        HistoryEntityCommand historyCommand = new HistoryEntityCommand(historyReceiver);
        historyEntity.setStatus(0);
        historyCommand.update(historyEntity);
    }

    /**
     * Runs insertNotification on the single scheduler, including its overwrite of the sender id.
     */
    public void insertNotificationAsync(NotificationEntity entity) {
        RxHelper.single(observer -> {
            insertNotification(entity);
        });
    }

    /**
     * Only the database update runs in the background, on the single scheduler's thread, so a read
     * handed to that thread after this call finds the recipe stored. The image download and the
     * in-memory list patch run on the caller's thread before that write finishes.
     */
    public void updateRecipeInfoAsync(RecipeInfo recipeInfo) {
        Single.create(observer -> {
            RecipeInfoCommand recipeInfoCommand = new RecipeInfoCommand(new RecipeReceiver());
            recipeInfoCommand.update(recipeInfo);
        }).subscribeOn(Schedulers.single())
                .subscribe(stored -> { }, e -> LogUtils.Jack("updateRecipeInfoAsync error " + e.getMessage()));
        // Starts with the same RecipeInfo without waiting for the database write above.
        RecipeResourceDownloader.getInstance().downloadRecipeImages(recipeInfo);
        updateRecipeInfo(recipeInfo);
    }

    /**
     * Queues the same SQL update as updateRecipeDownloaded on the single scheduler,
     * fire-and-forget.
     */
    public void updateRecipeDownloadedAsync(Long translationId, boolean downloaded) {
        RxHelper.single(observer -> {
            updateRecipeDownloaded(translationId, downloaded);
        });
    }

    /**
     * Passes the whole service list to the command's insertFromService, synchronously.
     */
    public void insertHistoryFromService(List<HistoryEntity> list) {
        HistoryEntityCommand command = new HistoryEntityCommand(new HistoryReceiver());
        command.insertFromService(list);
    }

    /**
     * Boolean variant of setDownloadedInList that stores true as 1 and false as 0 and also skips
     * null groups.
     */
    public void setDownloadedFlagInList(List<RecipeTypeListEntity> typeEntities, long translationId, boolean downloaded) {
        if (typeEntities == null || typeEntities.isEmpty()) {
            return;
        }
        for (RecipeTypeListEntity e : typeEntities) {
            if (e == null || e.getRecipeList() == null || e.getRecipeList().isEmpty()) {
                continue;
            }
            for (RecipeEntity entity : e.getRecipeList()) {
                if (entity.getTranslationId() == translationId) {
                    entity.setDownloaded(downloaded ? 1 : 0);
                }
            }
        }
    }

    /**
     * Marks the given planner rows for the user with LOCAL_DELETE.
     */
    public void updateWeeklyPlannerStatus(List<Long> plannerIds, Long userId) {
        WeeklyPlannerReceiver weeklyPlannerReceiver = new WeeklyPlannerReceiver();
        weeklyPlannerReceiver.updateStatusWithId(plannerIds, userId, WeeklyPlannerEntity.LOCAL_DELETE);
    }

    /**
     * Returns the live map; initFilters clears and refills it in place, so callers holding it see
     * the new labels.
     */
    public HashMap<Integer, RecipeFilterEntity> getFilterEntities() {
        return filterEntities;
    }

    /**
     * Any value other than 1 or 2 maps to the first cache. Example: switchListType(5) sets
     * listType to 5 and shows the first cache, and a load for 5 is stored there.
     */
    public List<RecipeTypeListEntity> getTypeList(int listType) {
        if (listType ==  0) {
            return recipeTypeListFirst;
        } else if (listType ==  1) {
            return recipeTypeListSecond;
        } else if (listType ==  2) {
            return recipeTypeListThird;
        }
        return recipeTypeListFirst;
    }

    /**
     * Collects the user's favorites to sync, oldest update first. Status 1 is sent as true and
     * status 2 as false; status 0 rows are not selected. Returns null if the database gives no
     * cursor.
     */
    public List<BookmarkSyncModel.Request> queryBookmarkRequests(long userId){
        String sql = "SELECT " + FavoriteDao.Properties.TranslationId.columnName + "," +
                "        " + FavoriteDao.Properties.LastUpdated.columnName + "," +
                "        " + FavoriteDao.Properties.Status.columnName +
                "   FROM FAVORITE " +
                " WHERE " + FavoriteDao.Properties.UserId.columnName + " = ? AND" +
                "        (" + FavoriteDao.Properties.Status.columnName + " = 1 OR " +
                "         " + FavoriteDao.Properties.Status.columnName + " = 2)" +
                " ORDER BY " + FavoriteDao.Properties.LastUpdated.columnName + " ASC ";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{userId+""});
        if(cursor == null){
            return null;
        }
        List<BookmarkSyncModel.Request> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            BookmarkSyncModel.Request request = new BookmarkSyncModel.Request();
            request.setTranslationId(cursor.getLong(cursor.getColumnIndex(FavoriteDao.Properties.TranslationId.columnName)));
            // Milliseconds are formatted with the same pattern insertBookmarks parses.
            request.setLastUpdated(TimeUtils.clientUTCLongToUTCString(
                    cursor.getLong(cursor.getColumnIndex(FavoriteDao.Properties.LastUpdated.columnName)), "yyyy-MM-dd HH:mm:ss"));
            int status = cursor.getInt(cursor.getColumnIndex(FavoriteDao.Properties.Status.columnName));
            if(status == 1){
                request.setStatus(true);
            }else if(status == 2){
                request.setStatus(false);
            }
            list.add(request);
        }
        cursor.close();
        return list;
    }

    /**
     * Passes the message id to the invoker's delete, then completes.
     */
    public Observable<?> deleteNotification(Long messageId) {
        return RxHelper.concatObservableInIO(emitter -> {
            NotificationReceiver notificationReceiver = new NotificationReceiver();
            NotificationEntityCommand notificationEntityCommand = new NotificationEntityCommand(notificationReceiver);
            Invoker<NotificationEntity> invoker = new Invoker<>(notificationEntityCommand);
            invoker.delete(messageId);
            emitter.onComplete();
        });
    }

    /**
     * Matches the keyword exactly as given; entries saved by insertSearchHistory are lowercase, so
     * a mixed-case argument matches none of them.
     */
    public void deleteSearchHistoryByKeyword(String keyword) {
        RxHelper.single(observer -> {
            RecipeSearchHistoryReceiver receiver = new RecipeSearchHistoryReceiver();
            RecipeSearchHistoryEntityCommand command = new RecipeSearchHistoryEntityCommand(receiver);
            Invoker<RecipeSearchHistoryEntity> invoker = new Invoker<>(command);
            invoker.delete(RecipeSearchHistoryDao.Properties.Keyword.eq(keyword));
        });
    }

    /**
     * Passes the whole service list to the command's insertFromService, synchronously.
     */
    public void insertWeeklyPlannerFromService(List<WeeklyPlannerEntity> list) {
        WeeklyPlannerEntityCommand command = new WeeklyPlannerEntityCommand(new WeeklyPlannerReceiver());
        command.insertFromService(list);
    }

    /**
     * Reads through the receiver directly and returns its result for the companion id.
     */
    public PairedDevice queryPairedDeviceByCompanion(String companionId) {
        PairedDeviceReceiver receiver = new PairedDeviceReceiver();
        return receiver.queryByCompanionId(companionId);
    }


    /**
     * Merges recipes, such as search results, with their stored copies. When every id is found
     * locally, the local list is returned newest id first with new flags set. Otherwise the local
     * entries come first, then each input entry that contains reports as absent, converted with
     * fromSearchEntity. If the local query returns null, the observable completes without
     * emitting.
     */
    public Observable<ArrayList<RecyclerRecipeEntity>> mergeLocalRecipes(List<RecipeEntity> list){
        return RxHelper.concatObservableInIO(emitter -> {
            // getId is read as a long for every entry, so the list and its ids must be non-null.
            long[] recipeId = new long[list.size()];
            for (int i = 0; i < list.size(); i++) {
                recipeId[i] = list.get(i).getId();
            }
            ArrayList<RecyclerRecipeEntity> localList = LocalDataManager.getInstance().queryRecipesByIds(recipeId);
            if (localList == null) {
                emitter.onComplete();
                return;
            }
            if (localList.size() == list.size()) {
                LogUtils.Jacob("localList.size() == list.size()");
                for (int i = 0; i < list.size(); i++) {
                    setRecipeNew(localList.get(i).getCreatedDate(), localList.get(i));
                }
            } else {
                LogUtils.Jacob("localList.size() != list.size()");
                List<RecyclerRecipeEntity> favList = new ArrayList<>();
                for (int i = 0; i < localList.size(); i++) {
                    RecyclerRecipeEntity entity = localList.get(i);
                    LocalDataManager.getInstance().setRecipeNew(entity.getCreatedDate(), entity);
                    favList.add(entity);
                }

                for (RecipeEntity entity : list) {
                    // contains relies on equals between the local entries and the given
                    // RecipeEntity objects. Example: inputs 3, 5, 8 with only 5 and 8 stored give
                    // 8 and 5, then an entry built from 3 when equals treats it as missing.
                    if (!favList.contains(entity)) {
                        RecyclerRecipeEntity newEntity = new RecyclerRecipeEntity();
                        newEntity.fromSearchEntity(entity);
                        LocalDataManager.getInstance().setRecipeNew(entity.getCreatedDate(), newEntity);
                        favList.add(newEntity);
                    }
                }
                localList.clear();
                localList.addAll(favList);
            }
            emitter.onNext(localList);
            emitter.onComplete();
        });
    }



    /**
     * Starts from FACTORY_RECIPE and left-joins RECIPE, so a factory id with no recipe row still
     * produces a row, with a null translation id.
     */
    public List<Long> queryFactoryRecipeTranslationIds(){
        List<Long> list = new ArrayList<>();
        String sql = "SELECT R." + RecipeDao.Properties.TranslationId.columnName + 
                "   FROM FACTORY_RECIPE FR " +
                "        LEFT JOIN " +
                "        RECIPE R ON FR." + FactoryRecipeDao.Properties.Id.columnName + " = R." + RecipeDao.Properties.Id.columnName + " ";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            list.add(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.TranslationId.columnName)));
        }
        cursor.close();
        return list;
    }

    /**
     * Passes the language, the current user id, the guest id and the requested user id to the
     * command's queryNotificationList.
     */
    public List<NotificationEntity> queryNotifications(long userId) {
        long orgUserId = UserManager.getInstance().getUserId();
        NotificationReceiver notificationReceiver = new NotificationReceiver();
        NotificationEntityCommand notificationEntityCommand = new NotificationEntityCommand(notificationReceiver);
        return notificationEntityCommand.queryNotificationList(language, orgUserId, UserManager.getInstance().getGuestId(), userId);
    }

    /**
     * Returns the user's rows whose status is STATUS_PENDING.
     */
    public List<HistoryEntity> queryPendingHistory(Long userId) {
        HistoryReceiver historyReceiver = new HistoryReceiver();
        HistoryEntityCommand historyCommand = new HistoryEntityCommand(historyReceiver);
        return historyCommand.queryList(HistoryDao.Properties.UserId.eq(userId),
                HistoryDao.Properties.Status.eq(HistoryEntity.STATUS_PENDING));
    }

    /**
     * Callers can bind once; the contents are swapped in place by updateList and switchListType.
     */
    public ObservableArrayList<RecipeTypeListEntity> getObservableRecipeList() {
        return observableRecipeList;
    }

    /**
     * Returns the command's serving size list for the recipe.
     */
    public List<ServingSizeEntity> queryServingSizes(long recipeId) {
        ServingSizeReceiver servingSizeReceiver = new ServingSizeReceiver();
        ServingSizeEntityCommand command = new ServingSizeEntityCommand(servingSizeReceiver);
        return command.queryServingSizeList(recipeId);
    }


    /**
     * Reads the rows markHistoryRemoved set to status 2.
     */
    public List<HistoryEntity> queryRemovedHistory(Long userId) {
        HistoryReceiver historyReceiver = new HistoryReceiver();
        HistoryEntityCommand historyCommand = new HistoryEntityCommand(historyReceiver);
        return historyCommand.queryList(
                HistoryDao.Properties.UserId.eq(userId),
                HistoryDao.Properties.Status.eq(2));
    }

    /**
     * Only a first language is taken from the argument, and it triggers the deferred load. Once a
     * language is set, the argument is ignored: resetCache reads the system language again and
     * reloads.
     */
    public void setLanguage(String language){

        if(TextUtils.isEmpty(this.language)){
            this.language = language;
            switchListType(listType);
        }else {
            resetCache();
        }
    }


    /**
     * Deletes the listed history ids through the command.
     */
    public void deleteHistoryByIds(List<Long> historyIds) {
        HistoryReceiver historyReceiver = new HistoryReceiver();
        HistoryEntityCommand historyCommand = new HistoryEntityCommand(historyReceiver);
        historyCommand.delete(historyIds);
    }

    public int getListType() {
        return listType;
    }

    /**
     * Returns the receiver's category for the id.
     */
    public SysIngredientCategory querySysIngredientCategory(long id) {
        SysIngredientCategoryReceiver sysIngredientCategoryReceiver = new SysIngredientCategoryReceiver();
        return sysIngredientCategoryReceiver.query(id);
    }

    /**
     * Moves history stored under the guest id to the given user.
     */
    public void updateCookHistoryGuestToUser(Long userId) {
        HistoryReceiver historyReceiver = new HistoryReceiver();
        historyReceiver.updateCookHistoryGuestToUser(UserManager.getInstance().getGuestId(), userId);
    }

    /**
     * Clears the favorite flag on every entry and writes each non-empty group back with set so a
     * bound list reports it as changed.
     */
    public void clearFavoriteInList(List<RecipeTypeListEntity> typeEntities) {
        if (typeEntities == null || typeEntities.isEmpty()) {
            return;
        }
        for (int i = 0; i < typeEntities.size(); i++) {
            RecipeTypeListEntity e = typeEntities.get(i);
            List<RecyclerRecipeEntity> list = e.getRecipeList();
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (RecyclerRecipeEntity recipeEntity : list) {
                recipeEntity.setFavorite(false);
            }
            e.setRecipeList(list);
            typeEntities.set(i, e);
        }
    }

    public String getLanguage() {
        return language;
    }

    /**
     * After removing the recipe from the caches, switchListType refreshes the bound list from the
     * active cache, or reloads it if removal left that cache empty.
     */
    public void removeRecipeFromAll(long recipeId) {
        removeRecipeById(recipeTypeListFirst, recipeId);
        removeRecipeById(recipeTypeListSecond, recipeId);
        removeRecipeById(recipeTypeListThird, recipeId);
        switchListType(listType);
    }

    /**
     * Marks every row with that message id as read, whichever user it belongs to, as a
     * fire-and-forget task.
     */
    public void markNotificationRead(Long messageId) {
        RxHelper.single(observer -> {
            String sql = "UPDATE NOTIFICATION" +
                    "    SET " + NotificationDao.Properties.IsRead.columnName + " = ? " +
                    "  WHERE " + NotificationDao.Properties.MessageId.columnName + " = ? ";
            String[] params = new String[2];
            params[0] = "1";
            params[1] = messageId + "";
            daoSession.getDatabase().execSQL(sql, params);
        });
    }

    /**
     * Like updateRating, it patches the bound list and the first two caches and empties the third
     * so it is fetched again.
     */
    public void applyRatingsToAll(List<RecipeRatingInfo> ratingInfos) {
        applyRatings(observableRecipeList, ratingInfos);
        applyRatings(recipeTypeListFirst, ratingInfos);
        applyRatings(recipeTypeListSecond, ratingInfos);
        recipeTypeListThird.clear();
    }

    /**
     * Loads the active list type asynchronously. The result is stored under listType as it was when
     * the load started.
     */
    public void loadRecipeTypeLists() {
        final int type = listType;
        RxHelper.maybe(new RecipeTypeListObservable(language, type), new RxHelper.BaseMaybeObserver<List<RecipeTypeListEntity>>() {
            @Override
            public void onSuccess(@NonNull List<RecipeTypeListEntity> list) {
                // A result that arrives after the language became empty is dropped.
                if(TextUtils.isEmpty(language)){
                    return;
                }
                // updateList touches the bound list only if the active type is still the captured
                // one, and always stores the result in that type's cache.
                updateList(type, list);
            }
        });
    }

    /**
     * Only rows whose sender id is the current user are marked, the id insertNotification writes.
     * Runs on the caller's thread.
     */
    public void markNotificationViewed(Long messageId) {
        long userId = UserManager.getInstance().getUserId();
        String sql = "UPDATE NOTIFICATION" +
                "    SET " + NotificationDao.Properties.IsView.columnName + " = ? " +
                "  WHERE " + NotificationDao.Properties.MessageId.columnName + " = ? AND" +
                "        " + NotificationDao.Properties.FromUserId.columnName + " = ? ";
        String[] params = new String[3];
        params[0] = "1";
        params[1] = messageId + "";
        params[2] = userId + "";
        daoSession.getDatabase().execSQL(sql, params);
    }

    /**
     * False until a non-empty language is known, in which case no list load has been started.
     */
    public boolean hasLanguage() {
        return !TextUtils.isEmpty(language);
    }

    /**
     * Emits the command's full entity list once, then completes.
     */
    public Observable<List<PairedDeviceEntity>> queryPairedDevicesAsync(){
        return RxHelper.concatObservableInIO(emitter -> {
            PairedDeviceReceiver receiver = new PairedDeviceReceiver();
            PairedDeviceCommand command = new PairedDeviceCommand(receiver);
            emitter.onNext(command.queryAllEntityList());
            emitter.onComplete();
        });
    }

    /**
     * The language is read again before loadRecipeTypeLists so the load uses it. The three caches
     * and the shared AppConstants caches are emptied, but the bound list is not, so it shows old
     * contents until the load succeeds. initFilters reloads the labels.
     */
    public void resetCache() {
        language = DeviceConfigUtils.getInstance().getSystemLanguage();
        recipeTypeListFirst.clear();
        recipeTypeListSecond.clear();
        recipeTypeListThird.clear();
        AppConstants.firstCache.clear();
        AppConstants.secondCache.clear();
        AppConstants.firstCachedValue = null;
        AppConstants.secondCachedValue = null;
        AppConstants.thirdCache.clear();
        loadRecipeTypeLists();
        initFilters();
    }

    /**
     * Calls reset on a new instance of each receiver type in turn; a receiver type added elsewhere
     * needs its own line here to be reset as well.
     */
    public void resetAllReceivers() {
        new ImageReceiver().reset();
        new VideoFileReceiver().reset();
        new AuthorReceiver().reset();
        new CategoryReceiver().reset();
        new RecipeCategoryReceiver().reset();
        new IngredientGroupReceiver().reset();
        new IngredientAmountReceiver().reset();
        new NutrientReceiver().reset();
        new ServingSizeReceiver().reset();
        new StepReceiver().reset();
        new DeviceSettingReceiver().reset();
        new ParameterReceiver().reset();
        new TagReceiver().reset();
        new HistoryReceiver().reset();
        new NoteReceiver().reset();
        new RecipeSearchHistoryReceiver().reset();
        new NotificationReceiver().reset();
        new FavoriteReceiver().reset();
        new UserRatingReceiver().reset();
        new RecipeReceiver().reset();
        new MapConfigReceiver().reset();
        new PairedDeviceReceiver().reset();
        new WeeklyPlannerReceiver().reset();
    }

    /**
     * Only clears the favorite flag on every entry of the three caches and the bound list; the
     * lists keep their entries.
     */
    public void clearAllLists() {
        clearFavoriteInList(recipeTypeListFirst);
        clearFavoriteInList(recipeTypeListSecond);
        clearFavoriteInList(recipeTypeListThird);
        clearFavoriteInList(observableRecipeList);
    }
}
