/*
 * Collects the distinct planned times of one user's weekly-planner entries, from the start of last
 * year to the end of next year, and turns each into a Calendar keyed by its string form. subscribe
 * sets the date window first and then runs the query. While the query runs, readRow parses each
 * returned time into the shared calendarsByDate map, which is then emitted once before completion.
 * getArgs reads the window fields, so it only yields real bounds after subscribe has set them.
 */
package app.recipe.query;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.ImageDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.WeeklyPlannerDao;
import com.dalrodor.library.device.widget.calendar.base.Calendar;
import com.dalrodor.library.net.utils.UserManager;
import com.dalrodor.library.util.DeviceConfigUtils;
import com.dalrodor.library.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class CalendarDatesQuery extends CursorListQuery<Map<String, Calendar>> {

    private final Calendar startCalendar = new Calendar();
    private final Calendar endCalendar = new Calendar();

    private String startDate;
    private String endDate;
    /**
     * Filled by readRow and never cleared in this class, so a second subscribe on one instance
     * adds to the same map; put replaces an entry whose key is already present.
     */
    protected Map<String, Calendar> calendarsByDate = new HashMap<>();

    private Calendar makeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    @Override
    public void readRow(Cursor cursor) {
        String dateString = cursor.getString(
                cursor.getColumnIndex(WeeklyPlannerDao.Properties.PlannedTime.columnName));
        // PlannedTime is read as text laid out as yyyy-MM-dd: characters 0-3 are the year, 5-6 the
        // month and 8-9 the day, so a shorter string or another layout makes substring or parseInt
        // throw.
        int year = Integer.parseInt(dateString.substring(0, 4));
        int month = Integer.parseInt(dateString.substring(5, 7));
        int day = Integer.parseInt(dateString.substring(8, 10));
        // Two separate Calendar objects are built from the same fields, one only to produce the
        // key string and one stored as the value.
        calendarsByDate.put(makeCalendar(year, month, day).toString(), makeCalendar(year, month, day));
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<Map<String, Calendar>> emitter) {
        // With current year Y, the window runs from Y-1, month 1, day 1 at 00:00:00 to Y+1, month
        // 12, day 31 at 23:59:59, which is three calendar years in all.
        int currentYear = Integer.parseInt(TimeUtils.clientGetGMT("yyyy"));
        startCalendar.setYear(currentYear - 1);
        startCalendar.setMonth(1);
        startCalendar.setDay(1);
        endCalendar.setYear(currentYear + 1);
        endCalendar.setMonth(12);
        endCalendar.setDay(31);

        // startDate and endDate must be set before runQuery, because getArgs binds them to the two
        // BETWEEN placeholders.
        startDate = String.format("%s-%s-%s 00:00:00",
                startCalendar.getYearString(), startCalendar.getMonthString(), startCalendar.getDayString());

        endDate = String.format("%s-%s-%s 23:59:59",
                endCalendar.getYearString(), endCalendar.getMonthString(), endCalendar.getDayString());
        runQuery();
        emitter.onNext(calendarsByDate);
        emitter.onComplete();
    }

    @Override
    public String[] getArgs() {
        // Values follow the placeholder order in getSql: user id, recipe language, window start,
        // window end.
        return new String[]{"" + UserManager.getInstance().getUserId(),
                DeviceConfigUtils.getInstance().getLanguageToDatabase(),
                startDate, endDate};
    }

    @Override
    public String getSql() {
        // DISTINCT over the single selected column yields one row per planned time, not one per
        // entry; only statuses 0, 1 and 3 count, and results come newest first.
        return "SELECT DISTINCT (WL." +
                WeeklyPlannerDao.Properties.PlannedTime.columnName + ") " +
                "   FROM WEEKLY_PLANNER WL" +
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
                " ORDER " + "BY WL." + WeeklyPlannerDao.Properties.PlannedTime.columnName + " DESC ";
    }

}
