/*
 * Static helpers convert between epoch milliseconds, Date, Calendar, Joda DateTime and pattern
 * strings. Each conversion builds a fresh SimpleDateFormat or Joda formatter and sets its zone
 * explicitly to UTC, GMT or the device default, so the zone chosen per method decides how a string
 * maps to an instant. Most parsing helpers catch failures and return a fallback ("", 0, null or
 * the input) instead of throwing. The relative-time text from getDetailTime reads static tip
 * strings, so initTips must run before it.
 */
package com.dalrodor.library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/** Time helpers for Calendar, Date and long values.
 */
public class TimeUtils {

    @Deprecated
    public static final String FORMAT9 = "YYYY-MM-dd HH:MM:SS";
    @Deprecated
    public static final String FORMAT8 = "YYYY-MM-dd HH:mm:ss";
    public static final String FORMAT7 = "yyyy-MM-dd";
    /**
     * Day and month in the default locale, as in 08 Nov, 2016 for English.
     */
    public static final String FORMAT6 = "dd MMM, yyyy";
    /**  15 Mar 2016*/
    public static final String FORMAT5 = " d MMM yyyy";
    /**  15 Mar 2016, 09:30*/
    public static final String FORMAT4 = "dd MMM yyyy, HH:mm";
    /** 22 June 2016, 14:47 */
    public static final String FORMAT3 = "dd MMMM yyyy',' HH:mm";
    /** 2016-12-08 21:22:50 */
    public static final String FORMAT2 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT10 = "yyyy-MM-dd HH:mm:ss.ssssss";
    /** 20180412*/
    public static final String FORMAT_YMD  = "yyyyMMdd";
    /** 2016 05 May at 10:30 */
    public static final String FORMAT = "yyyy dd MMMM 'at' HH:mm";
    /** dd */
    public static final String FORMAT_DAY = "dd";
    /** 22 June 2016 */
    public static final String DATE_PICKER_DATE_FORMAT = "dd MMMM yyyy";

    /**
     * yyyy: calendar year, like 2016. YYYY would be the week-based year.
     */
    public static final String FORMAT_YEAR = "yyyy";

    /**
     * MM: month in year with two digits, like 02 or 11.
     */
    public static final String FORMAT_MONTH = "MM";

    /**
     * Unit labels for getDetailTime, filled by initTips: index 0 is used when the count is above
     * 1, index 1 when it is exactly 1.
     */
    private static String tipsYear[];
    private static String tipsMonth[];
    private static String tipsDay[];
    private static String tipsHour[];
    private static String tipsMinute[];
    /**
     * Returned as is by getDetailTime when no minute or larger difference is found; null until
     * initTips sets it.
     */
    private static String tipsNow;

    /**
     * Seconds per unit, used by translateMilliToMinSec; DAY2SEC works out to 86400.
     */
    public final static int MIN2SEC = 60;
    public final static int HOUR2SEC = 3600;
    public final static int DAY2SEC = HOUR2SEC * 24;

    /**
     * 2015-10-24 10:31:30
     */
    @Deprecated
    public static String dateToString(Date date, String style) {
        // Uses the default locale and time zone, so the same Date can format differently on other
        // devices.
        SimpleDateFormat df = new SimpleDateFormat(style);
        return df.format(date);
    }

    @Deprecated
    public static Date stringToDate(String date, String style) throws ParseException {
        // Throws ParseException when the text does not match style; callers here either declare or
        // catch it.
        SimpleDateFormat dateFormat = new SimpleDateFormat(style);
        return dateFormat.parse(date);
    }

    @Deprecated
    public static Date longToDate(long datetime, String style) throws ParseException {
        // Formats and then reparses, so every field not in style is dropped: with yyyy-MM-dd,
        // 15:30 on a day comes back as midnight of that day.
        return stringToDate(dateToString(new Date(datetime), style), style);
    }

    @Deprecated
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    @Deprecated
    public static String longToString(long datetime, String style) {
        String sReturnTime = "";
        try {
            // Any parse failure is printed and turns into an empty string.
            sReturnTime = dateToString(longToDate(datetime, style), style);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sReturnTime;
    }

    @Deprecated
    public static String longToString(long datetime) {
        return longToString(datetime, FORMAT2);
    }

    @Deprecated
    public static long stringToLong(String time) {
        return stringToLong(time, FORMAT2);
    }

    @Deprecated
    public static long stringToLong(String time, String style) {
        long lReturnTime;
        try {

            // Failure is caught and logged, giving 0 rather than an exception.
            Date date = stringToDate(time, style);
            if (date == null) {
                lReturnTime = 0;
            } else {
                lReturnTime = dateToLong(date);
            }
        } catch (Exception e) {
            LogUtils.TGIE(e.toString());
            lReturnTime = 0;
        }
        return lReturnTime;
    }


    @Deprecated
    public static Calendar parseDate(String dateStr, String format) {
        // Locale.US keeps English month and day names stable whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Calendar calendar;

        try {
            calendar = TimeUtils.getCalendar(sdf.parse(dateStr).getTime());
        } catch (Exception ex) {
            LogUtils.TGIE(ex.toString());
            // Null, not the current time, signals an unparsable string to the caller.
            calendar = null;
        }

        return calendar;
    }

    public static Calendar getCalendar(long datetime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datetime);
        return calendar;
    }

    /**
     * Takes year, 1-based month, day and optionally hour, minute, second; any other count leaves
     * the Calendar at the current time.
     */
    public static Calendar getCalendar(int... dateparam) {
        Calendar calendar = Calendar.getInstance();

        // Null or fewer than three values fall back to now.
        if (dateparam == null) {
            return calendar;
        } else if (dateparam.length < 3) {
            return calendar;
        }

        switch (dateparam.length) {
            case 3:
                // The month is 1-based in the arguments and 0-based in Calendar, so 2016, 3, 15
                // sets March 15; hour, minute, second and millisecond keep the current time's
                // values.
                calendar.set(dateparam[0], dateparam[1] - 1, dateparam[2]);
                break;
            case 5:
                calendar.set(dateparam[0], dateparam[1] - 1, dateparam[2], dateparam[3], dateparam[4]);
                break;
            case 6:
                calendar.set(dateparam[0], dateparam[1] - 1, dateparam[2], dateparam[3], dateparam[4], dateparam[5]);
                break;
            // Four values or more than six match no case and are ignored without error.
            default:
        }
        return calendar;
    }

    public static int[] getCurCalendarParams() {
        return TimeUtils.getCalendarParams(TimeUtils.getCalendar());
    }

    public static int[] getCalendarParams(Calendar calendar) {
        // Layout is year, 1-based month, day, hour, minute, second, the same order
        // getCalendar(int...) accepts.
        int[] intRet = new int[6];
        intRet[0] = calendar.get(Calendar.YEAR);
        intRet[1] = calendar.get(Calendar.MONTH) + 1;
        intRet[2] = calendar.get(Calendar.DATE);
        // Calendar.HOUR_OF_DAY is the 24-hour field (0..23), so 15:30 stores 15 here.
        intRet[3] = calendar.get(Calendar.HOUR_OF_DAY);
        intRet[4] = calendar.get(Calendar.MINUTE);
        intRet[5] = calendar.get(Calendar.SECOND);
        return intRet;
    }

    /**
     * Builds the Calendar from the same varargs rules as getCalendar(int...) and formats it in the
     * default zone.
     */
    public static String getCalendarDate(String sFormat, int... dateparam) {
        Calendar cale = TimeUtils.getCalendar(dateparam);
        Date rD = cale.getTime();

        try {
            SimpleDateFormat format = new SimpleDateFormat(sFormat);
            return format.format(rD);
        } catch (Exception e) {
            // invalid pattern, fall through to null
        }

        // An invalid pattern yields null, so callers must handle a null result.
        return null;
    }

    public static String getCurUTCDateTime() {
        // A null format makes getDateTime return Joda's ISO 8601 string for the current moment.
        return TimeUtils.getDateTime(TimeUtils.getCalendar(), null);
    }

    public static String getDateTime(Calendar cal, @Nullable String format) {
        DateTime dt = new DateTime(cal.getTime());
        // TextUtils.isEmpty treats null and "" alike, so either gives the ISO 8601 form instead of
        // a pattern.
        if (TextUtils.isEmpty(format)) {
            return dt.toString();
        }
        return dt.toString(format);
    }

    public static String getUTCDateTime(int... date) {
        // Same varargs rules as getCalendar(int...); the result is always the ISO 8601 form.
        DateTime dt = new DateTime(TimeUtils.getCalendar(date).getTime());
        return dt.toString();
    }

    public static String getDateTime(long date, @Nullable String format) {
        // The long goes through getCalendar(long), so it is taken as epoch milliseconds.
        DateTime dt = new DateTime(TimeUtils.getCalendar(date).getTime());
        if (TextUtils.isEmpty(format)) {
            return dt.toString();
        }
        return dt.toString(format);
    }

    public static String getCurDateTime(@Nullable String format) {
        DateTime dt = new DateTime(TimeUtils.getCalendar());
        if (TextUtils.isEmpty(format)) {
            return dt.toString();
        }
        return dt.toString(format);
    }


    public static long getDateTime(String date, String pattern) {
        // Joda pattern letters apply here, not SimpleDateFormat's; a string that does not match
        // throws instead of returning a fallback.
        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
        DateTime dt = DateTime.parse(date, formatter);
        return dt.toDate().getTime();
    }

    /**
     * Compares year, month and day against now in the default zone; time of day is ignored, so any
     * moment of the current date counts.
     */
    public static boolean isToday(Calendar cal) {
        Calendar calToday = TimeUtils.getCalendar();

        if (calToday.get(Calendar.YEAR) != cal.get(Calendar.YEAR))
            return false;
        if (calToday.get(Calendar.MONTH) != cal.get(Calendar.MONTH))
            return false;
        return calToday.get(Calendar.DATE) == cal.get(Calendar.DATE);
    }

    public static Calendar translateUTC2Calendar(String date) {
        // Joda parses the string as ISO 8601; text it cannot read throws out of this method.
        Date ret = new DateTime(date).toDate();

        Calendar cal = Calendar.getInstance();
        cal.setTime(ret);
        return cal;
    }

    public static String translateUTC2Time(String date, String format) {
        // Starts as the input so that a failed parse returns the original string unchanged.
        String ret = date;
        try {
            DateTime dt = new DateTime(date);
            ret = dt.toString(format);
        } catch (Exception e) {
            LogUtils.TGIE(e.toString());
            LogUtils.TGIE(e.toString());
        }

        return ret;
    }

    /**
     * Returns true only for non-empty strings with a "T". ISO strings such as
     * 2016-12-08T21:22:50 return true.
     */
    private static boolean isUTCTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }

        return time.contains("T");
    }

    public static Calendar translateTime2Calendar(String date) {
        // Reads fixed positions of a yyyy-MM-dd HH:mm:ss string, so 2016-12-08 21:22:50 gives
        // 2016, 12, 8, 21, 22, 50 and the six-value branch of getCalendar; a shorter string or
        // non-digit text throws.
        Calendar cal = TimeUtils.getCalendar(

            Integer.valueOf(date.substring(0, 4)), // year
            Integer.valueOf(date.substring(5, 7)), // month
            Integer.valueOf(date.substring(8, 10)), // date
            Integer.valueOf(date.substring(11, 13)), // hour
            Integer.valueOf(date.substring(14, 16)), // minute
            Integer.valueOf(date.substring(17))); // second

        return cal;
    }


    public static String translateGMT2Time(Date time) {
        // Null gives an empty string rather than an exception.
        if (null == time) {
            return "";
        }

        String ret = "";

        SimpleDateFormat format = new SimpleDateFormat(FORMAT2);
        // Formatting in GMT makes the output independent of the device zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            ret = format.format(time);
        } catch (Exception e) {
            LogUtils.TGIE(e.toString());
        }

        return ret;
    }

    public static String translateGMT2Time(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        String ret = "";
        SimpleDateFormat format = new SimpleDateFormat(FORMAT2);

        try {
            // The string is read by the legacy Date(String) parser and then formatted in the
            // default zone with FORMAT2; unreadable text is logged and gives "".
            Date date = new Date(time);
            date.toLocaleString();
            ret = format.format(date);
        } catch (Exception e) {
            LogUtils.TGIE(e.toString());
        }

        return ret;
    }

    /**
     * Requires initTips to have run; otherwise the tip arrays are null. The caller passes cal
     * parsed from gmt, which is returned itself when the year is older.
     */
    public static String getDetailTime(Calendar cal, String gmt) {
        Calendar now = TimeUtils.getCalendar();

        // Fields are checked from year down to minute, and the first field where now is larger
        // decides the unit: now 2016-03-01 10:00 against 2016-02-28 09:00 gives the month branch
        // with v = 1.
        if (now.get(Calendar.YEAR) > cal.get(Calendar.YEAR)) {
            // Strings containing a T are reformatted with FORMAT, any other string is returned as
            // passed.
            if (isUTCTime(gmt)) {
                return TimeUtils.translateUTC2Time(gmt, FORMAT);
            }

            return gmt;
        } else if (now.get(Calendar.MONTH) > cal.get(Calendar.MONTH)) {
            int v = now.get(Calendar.MONTH) - cal.get(Calendar.MONTH);

            StringBuilder sb = new StringBuilder();

            // v above 1 picks the label at index 0, v equal to 1 the label at index 1, so 3 gives
            // "3 " plus tipsMonth[0].
            sb.append(v).append(" ").append(v > 1 ? tipsMonth[0] : tipsMonth[1]);
            return sb.toString();
        } else if (now.get(Calendar.DAY_OF_MONTH) > cal.get(Calendar.DAY_OF_MONTH)) {
            int v = now.get(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH);

            StringBuilder sb = new StringBuilder();

            sb.append(v).append(" ").append(v > 1 ? tipsDay[0] : tipsDay[1]);
            return sb.toString();
        } else if (now.get(Calendar.HOUR_OF_DAY) > cal.get(Calendar.HOUR_OF_DAY)) {
            int v = now.get(Calendar.HOUR_OF_DAY) - cal.get(Calendar.HOUR_OF_DAY);

            StringBuilder sb = new StringBuilder();

            sb.append(v).append(" ").append(v > 1 ? tipsHour[0] : tipsHour[1]);
            return sb.toString();
        } else if (now.get(Calendar.MINUTE) > cal.get(Calendar.MINUTE)) {
            int v = now.get(Calendar.MINUTE) - cal.get(Calendar.MINUTE);

            StringBuilder sb = new StringBuilder();

            sb.append(v).append(" ").append(v > 1 ? tipsMinute[0] : tipsMinute[1]);
            return sb.toString();
        } else {
            // Reached when no field from year to minute is larger on now than on cal.
            return tipsNow;
        }
    }

    /**
     * Expects eleven strings in pairs for year, month, day, hour, minute, then the now label.
     */
    public static void initTips(String... tips) {
        try {
            // Assignments run in order, so with five strings the year and month arrays are
            // replaced, indexing tips[5] throws, and the later arrays keep their previous values.
            tipsYear = new String[]{ tips[0], tips[1] };

            tipsMonth = new String[]{ tips[2], tips[3] };

            tipsDay = new String[]{ tips[4], tips[5] };

            tipsHour = new String[]{ tips[6], tips[7] };

            tipsMinute = new String[]{ tips[8], tips[9] };

            tipsNow = tips[10];
        } catch (Exception e) {
            LogUtils.TGIE(e.toString());
        }
    }

    /**
     * Whether secondTime is later than firstTime, both in FORMAT2.
     * @param firstTime
     * @param secondTime
     * @return false when either time cannot be parsed
     */
    public static boolean isTimeValid(String firstTime, String secondTime) {
        // Both times must be in FORMAT2 and are read in the default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT2);
        try {
            Date start = dateFormat.parse(firstTime);
            Date end = dateFormat.parse(secondTime);
            // Strictly later: equal times return false.
            return end.getTime() > start.getTime();

        } catch (Exception e) {
            LogUtils.TGIE(e.toString());
        }

        return false;
    }

    @Deprecated
    public static String getNotificationTime(long timeMillis, String language) {
        // The locale comes from LanguageUtils for the language code, while the zone is the device
        // default.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT4, LanguageUtils.getLocaleFormat(language));
        format.setTimeZone(TimeZone.getDefault());

        Date date = new Date(timeMillis);
        try {
            return format.format(date);
        } catch (Exception e) {
            LogUtils.TGIE(e.toString());
        }

        return "";
    }

    /**
     * 11 Nov, 2016
     *
     * @deprecated
     */
    @Deprecated
    public static String getEnDate(String date) {
        // Null or "" is returned as it came in.
        if (TextUtils.isEmpty(date)) {
            return date;
        }

        SimpleDateFormat format = new SimpleDateFormat(FORMAT6, Locale.ENGLISH);
        String temp;
        try {
            // The input is read as FORMAT2 and rewritten in English, so 2016-11-11 08:00:00 gives
            // 11 Nov, 2016; bad input gives "".
            Date d = stringToDate(date, FORMAT2);
            temp = format.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            temp = "";
        }
        return temp;

    }

    /**
     *  15 Jun 2018
     *
     * @deprecated
     */
    @Deprecated
    public static String getDateForMMMTime(long timeMillis) {
        Date date = new Date(timeMillis);

        // FORMAT5 begins with a space, so the result keeps a leading space, as in " 15 Jun 2018".
        SimpleDateFormat format = new SimpleDateFormat(FORMAT5, Locale.ENGLISH);
        return format.format(date);
    }

    /**
     * 20 June 2015, 14:47
     * @deprecated
     */
    @Deprecated
    public static String getRecipeCreateTime(long dataSec) {
        try {
            // The value goes through getCalendar(long), so it is read as epoch milliseconds.
            DateTime dt = new DateTime(TimeUtils.getCalendar(dataSec).getTime());
            return dt.toString(FORMAT3);
        } catch (Exception ex) {
            LogUtils.TGIE(ex.toString());
            return "";
        }
    }

    /**
     * date(d) 10 July(MMMM) ,  2015 (yyyy)
     */
    @Deprecated
    public static String translateTime2FoodLogGroupTitleFormat(Context context, long time) {
        StringBuffer formatDate = new StringBuffer();
        // The array follows getCalendarParams, with index 2 the day, 1 the 1-based month and 0 the
        // year.
        int dateparam[] = TimeUtils.getCalendarParams(TimeUtils.getCalendar(time));
        // The day is not zero padded and the abbreviated month is upper-cased, giving for example
        // 10 JUL 2015 under an English locale.
        formatDate.append(dateparam[2]).append(" ")
                .append(TimeUtils.getSystemMonthDisplayName(context, dateparam[1], false).toUpperCase())
                .append(" ").append(dateparam[0]);
        return formatDate.toString();
    }

    /**
     * Current time as HH:mm, in the given time zone unless isDefault is set.
     */
    public static String getSystemTime(String timeZoneId, boolean isDefault){
        Calendar c = Calendar.getInstance();
        if(!isDefault) {
            // The Calendar starts on the default zone; only a false isDefault switches it to the
            // zone from TimeZoneUtil.
            c.setTimeZone(TimeZoneUtil.getTimeZone(timeZoneId));
        }
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Pads hour and minute to two digits, so 9:05 becomes 09:05.
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
    }

    /**
     * Hours are dropped: 3,725,000 ms is 3725 s, 3725 % 3600 = 125 gives 2 minutes and 3725 % 60
     * gives 5 seconds.
     */
    public static int[] translateMilliToMinSec(long millis) {
        int[] arr = new int[2];
        long sec = millis / 1000;
        arr[0] = (int) (sec % HOUR2SEC / MIN2SEC);      // min
        arr[1] = (int) (sec % MIN2SEC);                 //sec

        return arr;
    }

    /**
     * Reads and writes FORMAT2 in the default zone; a negative gapSecond moves backwards and
     * Calendar.add carries into minutes, hours and days.
     */
    public static String addSecond(String datatime, int gapSecond) {
        SimpleDateFormat df = new SimpleDateFormat(FORMAT2);
        Date date = null;
        try {
            date = df.parse(datatime);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable input is returned unchanged rather than as "".
            return datatime;
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        calendar.add(Calendar.SECOND, gapSecond);//+gapSecond s

        return df.format(calendar.getTime());
    }

    /**
     * 获取该月第一天日期时间
     *
     * @param year
     * @param month
     * @param format 格式化
     * @return current month of first day
     */
    public static String getFirstDayOfMonth(Integer year, Integer month, String format) {
        // Integer arguments are unboxed into the int varargs, so a null year or month throws; the
        // time of day is the current one.
        Calendar calendar = TimeUtils.getCalendar(year, month, 1);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取日期所在月最后一天日期
     *
     * @param year
     * @param month
     * @param format 格式化
     * @return current month of last day
     */
    public static String getLastDayOfMonth(Integer year, Integer month, String format) {
        Calendar calendar = TimeUtils.getCalendar(year, month, 1);
        // roll wraps day 1 back to the last day of the same month without touching the month, so
        // February 2016 lands on the 29th.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取对应月份的天数
     * @param year
     * @param month
     * @return
     */
    public static int getMaxDayOfMonth(int year, int month) {
        // Takes a 1-based month; values outside 1..12 are clamped, so 13 is read as December and
        // gives 31.
        Calendar ca = Calendar.getInstance();
        // clamp month to 1..12
        month = Math.max(1, month);
        month = Math.min(12, month);
        // java.util.Calendar.MONTH ==>Field number for get and set indicating the month.
        // First month index is zero, that is the MONTH start from 0~11 normally
        ca.set(Calendar.DAY_OF_MONTH, 1);
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, month-1);
        // The day is set to 1 first, so the lenient Calendar does not roll into the next month
        // before the maximum is read.
        return ca.getActualMaximum(Calendar.DAY_OF_MONTH);

    }

    /**
     * 获取系统当前Locale的月份，1-12的月份名称
     * @param context
     * @param month
     * @param fullName true for the full month name, false for the abbreviated one
     * @return month name
     */
    public static String getSystemMonthDisplayName(Context context, int month, boolean fullName) {
            // Both flag sets suppress day and year so only the month name is formatted; the
            // abbreviated set adds FORMAT_ABBREV_ALL.
            int flag = fullName
                    ? DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
                    : DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
            month = Math.max(1, month);
            month = Math.min(12, month);
            Calendar cal = Calendar.getInstance();
            // java.util.Calendar.MONTH ==>Field number for get and set indicating the month.
            // First month index is zero ,that is the MONTH start from 0
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, month-1);
            // Uses the current year and the device locale through the Context, so names follow the
            // system language.
            return DateUtils.formatDateTime(context, cal.getTimeInMillis(), flag);
    }

    /**
     * 获取系统当前Locale下的十二个月份名称
     * @param context 上下文环境
     * @param fullName true for full month names, false for abbreviated ones
     * @return 所有月份名称的集合
     */
    public static List<String> getSystemMonthsDisplayNames(Context context, boolean fullName){
        List<String> months =  new ArrayList<>();
        // Runs months 1 through 12, so index 0 of the list holds January.
        for(int i=1; i<13; i++){
            String name = getSystemMonthDisplayName(context, i, fullName);
            months.add(name);
        }
        return months;
    }

    /**
     * 时间相差的日期(不满一天不算)
     * @param dataTime 时间
     * @param days 相差天数
     * @return
     */
    public static boolean isTimeDiffDay(String dataTime, int days){
        if(TextUtils.isEmpty(dataTime)){
            return false;
        }

        boolean isDiff = false;

        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT2);

        try{
            Date logdate = formatter.parse(dataTime);
            // System.currentTimeMillis, so the comparison is between epoch milliseconds, with
            // dataTime read in the default zone.
            final long curTimeMillis = TimeUtils.clientGetUTCMilliSec();
            Date currDate = new Date(curTimeMillis);
            // Integer division drops partial days: 47 hours apart gives 1, so with days = 2 the
            // result is true.
            long diff = (currDate.getTime() - logdate.getTime())/1000 /60/60/24;

            // A dataTime in the future gives a negative diff, which is also below days.
            if(diff < days){
                isDiff = true;
            }

        }catch (Exception ex){
            // unparsable time counts as not within range
        }

        return isDiff;
    }

    /**
     * UTC时间
     * @return
     */
    public static String clientGetUTC() {
        return TimeUtils.clientGetUTC(FORMAT2);
    }

    public static String clientGetUTC(String format){
        return clientGetUTC(format, null);
    }

    /**
     * An empty or null format falls back to FORMAT2; a null locale uses the default locale.
     */
    public static String clientGetUTC(String format, Locale locale) {
        if (TextUtils.isEmpty(format)) {
            format = FORMAT2;
        }

        SimpleDateFormat sdf = locale != null ? new SimpleDateFormat(format, locale) : new SimpleDateFormat(format);
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(timeZone);
        // The current moment, written as UTC wall-clock text.
        Date curDate = new Date();
        return sdf.format(curDate);
    }

    /**
     * Current UTC time in milliseconds
     *
     * @return
     */
    public static long clientGetUTCMilliSec() {
        // Epoch milliseconds do not depend on any zone, so no conversion is applied.
        return System.currentTimeMillis();
    }

    /**
     * 本地UTC时间的long值，转本地UTC时间的string
     */
    public static String clientUTCLongToUTCString(long utcLong, String format){
        return clientUTCLongToUTCString(utcLong, format, null);
    }

    /**
     * The long is formatted as UTC wall-clock text, e.g. 0 gives 1970-01-01 00:00:00 with FORMAT2.
     */
    public static String clientUTCLongToUTCString(long utcLong, String format, Locale locale) {
        if (TextUtils.isEmpty(format)) {
            format = FORMAT2;
        }

        SimpleDateFormat sdf = locale != null ? new SimpleDateFormat(format, locale) : new SimpleDateFormat(format);
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(timeZone);
        Date curDate = new Date(utcLong);

        return sdf.format(curDate);
    }

    /**
     * 本地GMT时间的long值，转本地GMT时间的string
     */
    public static String clientGMTLongToGMTString(long gmtLong, String format){
        return clientGMTLongToGMTString(gmtLong, format, null);
    }

    public static String clientGMTLongToGMTString(long gmtLong, String format, Locale locale) {
        if (TextUtils.isEmpty(format)) {
            format = FORMAT2;
        }

        SimpleDateFormat sdf = locale != null ? new SimpleDateFormat(format, locale) : new SimpleDateFormat(format);
        // Formats in UTC, giving the same text as clientUTCLongToUTCString for the same arguments.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(timeZone);

        Date curDate = new Date(gmtLong);
        return sdf.format(curDate);
    }

    /**
     * 客户端GMT时间(string)转long，按UTC时区解析
     */
    public static long clientGMTStringToGMTLong(String gmtTime, String format) {
        if (TextUtils.isEmpty(format)){
            format = FORMAT2;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // The string is read as UTC wall-clock time; a failure is printed and gives 0.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date date = formatter.parse(gmtTime);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 客户端GMT时间转UTC时间(string转long)
     * @param gmtTime
     * @param format
     * @return
     */
    public static long clientGMTStringToUTCLong(String gmtTime, String format) {
        if (TextUtils.isEmpty(format)){
            format = FORMAT2;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // The string is read as wall-clock time in the device zone before becoming epoch
        // milliseconds.
        formatter.setTimeZone(TimeZone.getDefault());

        try {
            Date date = formatter.parse(gmtTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 客户端GMT时间(string)转UTC时间(string)
     * @param gmtTime
     * @param formatIn
     * @param formatOut
     * @return
     */
    public static String clientGMTStringToUTCString(String gmtTime, String formatIn, String formatOut) {
        if (TextUtils.isEmpty(formatIn)){
            formatIn = FORMAT2;
        }

        if (TextUtils.isEmpty(formatOut)){
            formatOut = FORMAT2;
        }

        SimpleDateFormat gmtFormatter = new SimpleDateFormat(formatIn);
        SimpleDateFormat utcFormatter = new SimpleDateFormat(formatOut);
        // Parsed as device-zone time and written as UTC: with UTC+8, 2016-12-08 20:00:00 becomes
        // 2016-12-08 12:00:00.
        gmtFormatter.setTimeZone(TimeZone.getDefault());
        utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date date = gmtFormatter.parse(gmtTime);
            return utcFormatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 客户端GMT时间(long)转UTC时间(long)
     */
    public static long clientGMTLongToUTCLong(long gmtMilli) {
        SimpleDateFormat formatterGMT = new SimpleDateFormat(FORMAT2);
        SimpleDateFormat formatterUTC = new SimpleDateFormat(FORMAT2);
        formatterGMT.setTimeZone(TimeZone.getDefault());
        formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date nowDate = new Date(gmtMilli);
        // The instant is written as UTC text and reread as device-zone text, which subtracts the
        // zone offset: at UTC+8, 12:00 UTC comes back as 04:00 UTC.
        String utcDate = formatterUTC.format(nowDate);
        try {
            Date date = formatterGMT.parse(utcDate);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 客户端GMT时间(long)转UTC时间(string)
     */
    public static String clientGMTLongToUTCString(long gmtMilli, String format) {
        if (TextUtils.isEmpty(format)) {
            format = FORMAT2;
        }

        SimpleDateFormat formatterGMT = new SimpleDateFormat(format);
        SimpleDateFormat formatterUTC = new SimpleDateFormat(format);
        formatterGMT.setTimeZone(TimeZone.getDefault());
        formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Same shift as clientGMTLongToUTCLong, then written as UTC text: at UTC+8, 12:00 UTC
        // gives the text 04:00.
        String utcDate = formatterUTC.format(new Date(gmtMilli));
        try {
            Date date = formatterGMT.parse(utcDate);
            return formatterUTC.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 客户端UTC时间(string)转UTC时间(long)
     * @param localTime
     * @param format
     * @return
     */
    public static long clientUTCStringToUTCLong(String localTime, String format) {
        if (TextUtils.isEmpty(format)){
            format = FORMAT2;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        TimeZone timeZone = TimeZone.getTimeZone("UTC");  ////UTC时区
        formatter.setTimeZone(timeZone);

        try {
            // Read as UTC wall-clock text; failure prints the error and returns 0.
            Date date = formatter.parse(localTime);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 客户端UTC时间(string)转long，按当前时区解析
     */
    public static long clientUTCStringToGMTLong(String utcTime, String format) {
        if (TextUtils.isEmpty(format)){
            format = FORMAT2;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Reads the text in the device zone, the same mapping as clientGMTStringToUTCLong.
        formatter.setTimeZone(TimeZone.getDefault());

        try {
            Date date = formatter.parse(utcTime);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获取本地GMT时间
     *
     * @return
     */
    public static String clientGetGMT() {
        return clientGetGMT(FORMAT2);
    }

    public static String clientGetGMT(String format){
        return clientGetGMT(format, null);
    }

    public static String clientGetGMT(String format, Locale locale){
        // No empty-format fallback here; the pattern is used as given, in the device zone.
        SimpleDateFormat sdf = locale != null ? new SimpleDateFormat(format, locale):new SimpleDateFormat(format);
        TimeZone timeZone = TimeZone.getDefault();
        sdf.setTimeZone(timeZone);

        long curMill = System.currentTimeMillis();
        Date date = new Date(curMill);
        return sdf.format(date);
    }

    /**
     * 本地GMT时间转UTC时间
     *
     * @return
     */
    public static long clientGetGMTMillSec(){
        SimpleDateFormat format1 = new SimpleDateFormat(FORMAT2);
        SimpleDateFormat format2 = new SimpleDateFormat(FORMAT2);
        format1.setTimeZone(TimeZone.getDefault());
        format2.setTimeZone(TimeZone.getTimeZone("UTC"));

        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);

        try{
            // The current moment is written as device-zone text and reread as UTC, which adds the
            // zone offset: at UTC+8, 12:00 UTC becomes 20:00 UTC.
            String gmtTime = format1.format(date);
            date = format2.parse(gmtTime);
            return date.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * GMT time string to a date like "22 May 2018"
     *
     * @return
     */
    public static String setLocalTime(String time) {
        SimpleDateFormat format1 = new SimpleDateFormat(FORMAT2);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format3 = new SimpleDateFormat("dd MMM yyyy",Locale.UK); // 22 May 2018
        format1.setTimeZone(TimeZone.getDefault());
        format2.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date date = null;
        LogUtils.Jack("TIME==" + time);
        try {
            // The text is read as GMT wall-clock time and written as "dd MMM yyyy" in the UK
            // locale and device zone, so the date may move by a day near midnight.
            date = format2.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        // trim removes any surrounding spaces from the formatted date.
        return format3.format(date).trim();
    }




    /**
     * UTC时间转当前时区的GMT时间
     *
     * @param time
     * @return
     */
    public static String convertLocalTime(String time) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format1.setTimeZone(TimeZone.getDefault());
        format2.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date date = null;

        try {
            // Read as GMT, written in the device zone: at UTC+8, 2016-12-08 20:00:00 becomes
            // 2016-12-09 04:00:00; bad input gives "".
            date = format2.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return format1.format(date);
    }


    /**
     * UTC时间转当前时区的GMT时间
     *
     * @param utcTime
     * @return
     */
    public static String clientUTCLongToGMTString(long utcTime, String format) {
        return clientUTCLongToGMTString(utcTime, format, null);
    }

    public static String clientUTCLongToGMTString(long utcTime, String format, Locale locale) {
        if (TextUtils.isEmpty(format)) {
            format = FORMAT2;
        }

        SimpleDateFormat sdf = locale != null ? new SimpleDateFormat(format, locale) : new SimpleDateFormat(format);
        TimeZone timeZone = TimeZone.getDefault();
        // The device zone gives the local wall-clock text for the epoch milliseconds.
        sdf.setTimeZone(timeZone);
        Date date = new Date(utcTime);
        return sdf.format(date);
    }

    /**
     * 本地UTC时间long转GMT的long
     *
     * @param utcTime
     * @return
     */
    public static long clientUTCLongToGMTLong(long utcTime) {
        SimpleDateFormat format1 = new SimpleDateFormat(FORMAT2);
        SimpleDateFormat format2 = new SimpleDateFormat(FORMAT2);
        format1.setTimeZone(TimeZone.getDefault());
        format2.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = new Date(utcTime);

        try {
            // Same shift as clientGetGMTMillSec but for the given instant: at UTC+8 the result is
            // utcTime plus eight hours.
            String utcString = format1.format(date);
            date = format2.parse(utcString);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * UTC时间 转 当前时区时间
     * @param gmtDate
     * @param format
     * @param formatGmt
     * @return
     */
    public static String clientUTCStringToGMTString(String gmtDate, String format, String formatGmt){
        return clientUTCStringToGMTString(gmtDate, format, formatGmt,null);
    }

    public static String clientUTCStringToGMTString(String gmtDate, String format, String formatGmt, Locale locale){
        // formatGmt is used with the default locale, while the locale argument applies only to the
        // UTC input pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(formatGmt);
        SimpleDateFormat sdfUtc = locale != null ? new SimpleDateFormat(format, locale) : new SimpleDateFormat(format);
        TimeZone timeZone = TimeZone.getDefault();
        sdf.setTimeZone(timeZone);

        TimeZone timeZoneUtc = TimeZone.getTimeZone("UTC");
        sdfUtc.setTimeZone(timeZoneUtc);

        try {
            // Parsed as UTC and written in the device zone: at UTC+8, 12:00 becomes 20:00; any
            // failure returns "".
            Date date = sdfUtc.parse(gmtDate);
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
