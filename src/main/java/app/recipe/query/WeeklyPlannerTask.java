/*
 * Loads a user's planner entries between startTime and endTime and splits them into seven lists,
 * one per day, beginning with the day of startTime. subscribe builds seven day keys and empty
 * lists, then runs the query so readRow fills entries. It groups entries by planned time, appends
 * each group to the list whose key matches its day, and emits the seven lists. The lists are
 * positional: index 0 is the start day and index 6 is six days later. Days with no entries stay as
 * empty lists.
 */
package app.recipe.query;

import android.database.Cursor;

import com.velronex.device.entity.WeeklyPlannerRecipeBaseEntity;
import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.WeeklyPlannerDao;
import com.dalrodor.library.device.database.entity.ImageEntity;
import com.dalrodor.library.util.TimeUtils;

import io.reactivex.rxjava3.core.MaybeEmitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

public class WeeklyPlannerTask extends ListDatabaseTask<List<ArrayList<WeeklyPlannerRecipeBaseEntity>>> {

    private final Long userId;
    private final String language;
    private final String startTime;
    private final String endTime;
    /**
     * entries, days and dayKeys are filled during subscribe and never reset in this class, so a
     * second call on one instance would append seven more keys and lists.
     */
    private final ArrayList<WeeklyPlannerRecipeBaseEntity> entries = new ArrayList<>();
    private final List<ArrayList<WeeklyPlannerRecipeBaseEntity>> days = new ArrayList<>();
    private final List<Integer> dayKeys = new ArrayList<>();

    public WeeklyPlannerTask(Long userId, String language, String startTime, String endTime) {
        super();
        this.userId = userId;
        this.language = language;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    private void buildDayBuckets() {
        long startTimeStamp = TimeUtils.clientGMTStringToGMTLong(startTime, "yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < 7; i++) {
            // Each key adds i whole days of 86,400,000 ms to the start timestamp, formats the
            // result as yyyyMMdd and parses it as an int; for i = 2 the offset is 172,800,000 ms.
            // The int part i*24*60*60 stays at most 518,400, and the final 1000L makes the product
            // a long.
            dayKeys.add(Integer.parseInt(TimeUtils.clientGMTLongToGMTString(startTimeStamp + i * 24 * 60 * 60 * 1000L, "yyyyMMdd")));
            days.add(new ArrayList<>());
        }
    }

    @Override
    public void readRow(Cursor cursor) {
        WeeklyPlannerRecipeBaseEntity entity = new WeeklyPlannerRecipeBaseEntity();
        entity.setPlannerId(cursor.getLong(cursor.getColumnIndex(WeeklyPlannerDao.Properties.PlannerId.columnName)));
        entity.setRecipeId(cursor.getLong(cursor.getColumnIndex(WeeklyPlannerDao.Properties.RecipeId.columnName)));
        // These three names are the aliases given in getSql (WEEKLY_ORDER for the Order column,
        // THUMBNAIL_PORTRAIT and THUMBNAIL_LANDSCAPE for the image), so both places must change
        // together.
        entity.setOrder(cursor.getInt(cursor.getColumnIndex("WEEKLY_ORDER")));
        entity.setStatus(cursor.getInt(cursor.getColumnIndex(WeeklyPlannerDao.Properties.Status.columnName)));
        entity.setLastUpdateTime(cursor.getString(cursor.getColumnIndex(WeeklyPlannerDao.Properties.LastUpdateTime.columnName)));
        entity.setPlannedTime(cursor.getString(cursor.getColumnIndex(WeeklyPlannerDao.Properties.PlannedTime.columnName)));
        entity.setRecipeName(cursor.getString(cursor.getColumnIndex(RecipeDao.Properties.Name.columnName)));
        entity.setTranslationId(cursor.getLong(cursor.getColumnIndex(RecipeDao.Properties.TranslationId.columnName)));
        // The image comes from a LEFT JOIN, so a recipe without a thumbnail still yields an
        // ImageEntity, with null portrait and landscape strings.
        ImageEntity thumb = new ImageEntity();
        thumb.setPortrait(cursor.getString(cursor.getColumnIndex("THUMBNAIL_PORTRAIT")));
        thumb.setLandscape(cursor.getString(cursor.getColumnIndex("THUMBNAIL_LANDSCAPE")));
        entity.setThumbnail(thumb);
        entries.add(entity);
    }

    @Override
    public void subscribe(MaybeEmitter<List<ArrayList<WeeklyPlannerRecipeBaseEntity>>> emitter) {
        // The buckets must exist before rows are grouped, because grouping adds to buckets by
        // index.
        buildDayBuckets();
        runQuery();
        // LinkedHashMap keeps the groups in the order their first rows arrived, which is ascending
        // planned time from getSql; within a group, rows keep the query order of order ascending
        // and last update descending.
        entries.stream().collect(Collectors.groupingBy(WeeklyPlannerRecipeBaseEntity::getPlannedTime, LinkedHashMap::new, Collectors.toList()))
                .forEach((s, weeklyPlannerRecipeBaseEntities) -> {
                    if (weeklyPlannerRecipeBaseEntities == null || weeklyPlannerRecipeBaseEntities.isEmpty()) {
                        return;
                    }
                    // The planned-time text is parsed with the yyyy-MM-dd HH:mm:ss pattern and
                    // reformatted as yyyyMMdd, so it can equal one of the day keys.
                    int date = Integer.parseInt(TimeUtils.clientGMTLongToGMTString(TimeUtils.clientGMTStringToGMTLong(s, "yyyy-MM-dd HH:mm:ss"), "yyyyMMdd"));
                    // indexOf returns -1 when the date is not one of the seven keys, and days.get
                    // then throws.
                    int index = dayKeys.indexOf(date);
                    // Groups are appended to the bucket in query order, so every group for the
                    // same date is kept.
                    days.get(index).addAll(weeklyPlannerRecipeBaseEntities);
                });
        // All seven lists are emitted through onSuccess, including the empty ones.
        emitter.onSuccess(days);
    }

    @Override
    public String[] getArgs() {
        // Values follow the placeholder order: user id, recipe language, then the start and end of
        // the BETWEEN range.
        return new String[]{"" + userId, language, startTime, endTime};
    }

    @Override
    public String getSql() {
        // Square brackets quote the Order column name as an identifier; only statuses 0, 1 and 3
        // are returned, and the three-level ORDER BY fixes the row order that the grouping in
        // subscribe keeps.
        return "SELECT " + "WL." + WeeklyPlannerDao.Properties.PlannerId.columnName + "," +
                "        WL." + WeeklyPlannerDao.Properties.RecipeId.columnName + "," +
                "        WL.[" + WeeklyPlannerDao.Properties.Order.columnName + "] AS "+"WEEKLY_ORDER"+"," +
                "        WL." + WeeklyPlannerDao.Properties.Status.columnName + "," +
                "        WL." + WeeklyPlannerDao.Properties.LastUpdateTime.columnName + "," +
                "        WL." + WeeklyPlannerDao.Properties.PlannedTime.columnName + "," +
                "        R." + RecipeDao.Properties.Name.columnName + "," +
                "        R." + RecipeDao.Properties.TranslationId.columnName + "," +
                "        THUIMG." + ImageDao.Properties.Portrait.columnName + " AS " + "THUMBNAIL_PORTRAIT" + "," +
                "        THUIMG." + ImageDao.Properties.Landscape.columnName + " AS " + "THUMBNAIL_LANDSCAPE " +
                "  FROM WEEKLY_PLANNER WL" +
                "        INNER JOIN" +
                "        RECIPE R ON WL." + WeeklyPlannerDao.Properties.RecipeId.columnName + " = R." + RecipeDao.Properties.Id.columnName +
                "        LEFT JOIN" +
                "        IMAGE THUIMG ON R." + RecipeDao.Properties.ThumbnailId.columnName + " = THUIMG." + ImageDao.Properties.Id.columnName +
                "  WHERE WL." + WeeklyPlannerDao.Properties.UserId.columnName + " = ? AND " +
                "        R." + RecipeDao.Properties.Language.columnName + " = ? AND " +
                "        (WL." + WeeklyPlannerDao.Properties.Status.columnName + " = 0 OR" +
                "        WL." + WeeklyPlannerDao.Properties.Status.columnName + " = 1 OR" +
                "        WL." + WeeklyPlannerDao.Properties.Status.columnName + " = 3 ) AND" +
                "        WL." + WeeklyPlannerDao.Properties.PlannedTime.columnName + " BETWEEN ? AND ? " +
                " ORDER " + "BY WL." + WeeklyPlannerDao.Properties.PlannedTime.columnName + " ASC, " +
                "          WL.[" + WeeklyPlannerDao.Properties.Order.columnName + "] ASC, " +
                "          WL." + WeeklyPlannerDao.Properties.LastUpdateTime.columnName + " DESC ";
    }
}
