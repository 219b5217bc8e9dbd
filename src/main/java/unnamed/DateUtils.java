/*
 * Converts between epoch milliseconds, date and time strings, and display labels. Parsed strings
 * are read as UTC, while output is shown in GMT+8 or in the device's default zone, depending on
 * the method. formatDateWithPattern and formatDateInZone share one SimpleDateFormat and set its
 * pattern and zone again on every call; the other methods build their own formatter each time.
 * toShortDate, toFullDate and extractTime join a date with an optional time, choose the matching
 * pattern, and pass the result through convertDateFormat, which returns "" when parsing fails.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static final long MILLIS_PER_SECOND = 1000l;
    public static final long MILLIS_PER_MINUTE = 1000l * 60;
    public static final long MILLIS_PER_HOUR = 1000l * 60 * 60;
    public static final long MILLIS_PER_DAY = 1000l * 60 * 60 * 24;
    public static final long MILLIS_PER_WEEK = 1000l * 60 * 60 * 24 * 7;
    public static final long MILLIS_PER_30_DAYS = 1000l * 60 * 60 * 24 * 30;

    public static final long MILLIS_PER_15_DAYS = 1000l * 60 * 60 * 24 * 15;

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String MONTH_DAY_PATTERN = "MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_MILLIS_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String DATE_TIME_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DAY_MONTH_YEAR_TIME_PATTERN = "dd/MM/yyyy, hh:mm";
    public static final String DAY_MONTH_YEAR_TIME_SECONDS_PATTERN = "dd/MM/yy:hh:mm:ss";
    public static final String MONTH_DAY_TIME_PATTERN = "MM/dd HH:mm";
    public static final String TIME_MINUTE_PATTERN = "HH:mm";
    public static final String TIME_PATTERN = "HH:mm:ss";
    public static final String YEAR_MONTH_DAY_SHORT_PATTERN = "yy/MM/dd";

    public static final String CHINA_TIME_ZONE_ID = "GMT+8:00";

    /**
     * Sunday comes first so that getWeekdayResId can index this array with Calendar.DAY_OF_WEEK
     * minus one.
     */
    public static int[] WEEKDAY_NAME_RES_IDS = new int[]{
            R.string.date_sunday,
            R.string.date_monday,
            R.string.date_tuesday,
            R.string.date_wednesday,
            R.string.date_thursday,
            R.string.date_friday,
            R.string.date_saturday
    };

    static Format DEFAULT_DATE_TIME_FORMAT = new SimpleDateFormat(DATE_TIME_PATTERN);
    /**
     * Holds the pattern and zone from whichever call used it last, so each user must apply both
     * before formatting.
     */
    static SimpleDateFormat SHARED_DATE_FORMAT = new SimpleDateFormat();

    /**
     * 判断输入时间是否为今日
     * 如果输入时间为今日,则返回"今天 小时:分钟"如:今天 09:45
     * 否则返回"年-月-日"如:2015-4-22;
     */
    public static String formatDateOrToday(long date){
        Date newsDate = new Date(date);
        Date now = new Date();
        // Matching the day of month alone is not enough. For example, 10:00 on 22 April and 10:00
        // on 22 March share day 22 but lie about 31 days apart, so the 24-hour distance check
        // sends that case to the date branch.
        if(newsDate.getDate() == now.getDate() && Math.abs(now.getTime() - date) < DateUtils.MILLIS_PER_DAY) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setTimeZone(TimeZone.getDefault());
            return "今天 " + sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(newsDate.getTime());
        }
    }

    public static String formatTimeAgo(Date date) {
        StringBuffer publishTime = new StringBuffer();
        long time = 0;
        time = System.currentTimeMillis() - date.getTime();
        // The checks run from oldest to newest. A future date gives a negative difference, which
        // falls into the "刚刚" branch. For example, 90 minutes is 5,400,000 ms; that is at least an
        // hour but under a day, and 5,400,000 / 3,600,000 truncates to "1 小时前".
        if (time >= MILLIS_PER_WEEK) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            sdf.setTimeZone(TimeZone.getDefault());
            publishTime.append(sdf.format(date.getTime()));
        } else if (time < MILLIS_PER_MINUTE) {
            publishTime.append("刚刚");
        } else if (time < MILLIS_PER_HOUR) {
            publishTime.append(time / MILLIS_PER_MINUTE + " 分钟前");
        } else if (time < MILLIS_PER_DAY) {
            publishTime.append(time / MILLIS_PER_HOUR + " 小时前");
        } else if (time < MILLIS_PER_WEEK) {
            publishTime.append(time / MILLIS_PER_DAY + " 天前");
        }
        return publishTime.toString();
    }

    public static Calendar getChinaCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone(CHINA_TIME_ZONE_ID));
    }

    //获取系统时间
    public static long getChinaTimeMillis(){
        // A Calendar's time in millis is epoch time whatever its zone, so this returns the same
        // instant as the system clock.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(CHINA_TIME_ZONE_ID));
        return calendar.getTimeInMillis();
    }

    public static String formatDateDefault(long timeMillis) {
        return formatDateWithPattern(timeMillis, DATE_PATTERN);
    }

    public static String formatDateWithPattern(long timeMillis, String pattern) {

        // A null or empty pattern falls back to yyyy-MM-dd, so callers can pass "" to get the
        // plain date.
        if(TextUtils.isEmpty(pattern)) {
            pattern = DATE_PATTERN;
        }

        // The pattern and zone must both be set here because formatDateInZone may have left a
        // different zone on the shared formatter.
        SHARED_DATE_FORMAT.applyPattern(pattern);
        SHARED_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone(CHINA_TIME_ZONE_ID));
        Date date = new Date();
        date.setTime(timeMillis);
        return SHARED_DATE_FORMAT.format(date);
    }

    public static String formatDateInZone(long timeMillis, String pattern, TimeZone timeZone) {

        if(TextUtils.isEmpty(pattern)) {
            pattern = DATE_PATTERN;
        }

        SHARED_DATE_FORMAT.applyPattern(pattern);
        SHARED_DATE_FORMAT.setTimeZone(timeZone);
        Date date = new Date();
        date.setTime(timeMillis);
        return SHARED_DATE_FORMAT.format(date);
    }

    public static int getWeekdayResId(long millis) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(DateUtils.CHINA_TIME_ZONE_ID));
        cal.setTimeInMillis(millis);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives indexes 0
        // to 6. For example, Wednesday is 4, which gives index 3 and date_wednesday.
        weekday = weekday - 1;
        weekday = weekday < 0 ? 0 : weekday;
        return WEEKDAY_NAME_RES_IDS[weekday];
    }

    public static Date getTodayStartDate() {
        Calendar cal = DateUtils.getChinaCalendar();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    public static long parseDateTimeMillis(String date, String time) {

        long timeMillis = 0;

        if (TextUtils.isEmpty(date)) {
            return 0;
        }

        String dateTime = date;
        // A time, when present, is joined with one space so the string matches DATE_TIME_PATTERN.
        // Without a time, only DATE_PATTERN is used.
        dateTime = dateTime + (TextUtils.isEmpty(time) ? "" : (" " + time));

        String patternDateTime = TextUtils.isEmpty(time) ? DATE_PATTERN : DATE_TIME_PATTERN;

        SimpleDateFormat formatter = new SimpleDateFormat(patternDateTime);
        // Reading the string as UTC means "2015-04-22" with no time gives 16547 days × 86,400,000
        // = 1,429,660,800,000.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date parsedDate = null;
        try {
            // A parse failure leaves parsedDate null, so the method returns 0, the same value as
            // for an empty date.
            parsedDate = formatter.parse(dateTime);
        } catch (Exception e) {

        }

        if (parsedDate != null) {
            timeMillis = parsedDate.getTime();
        }

        return timeMillis;
    }

    public static long parseDefaultMillis(String dateTime){

        long timeMillis = 0;

        // Needs the full date-and-seconds form. A bare "2015-04-22" doesn't match, so the method
        // returns 0.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date parsedDate = null;
        try {
            parsedDate = formatter.parse(dateTime);
        } catch (Exception e) {

        }

        if (parsedDate != null) {
            timeMillis = parsedDate.getTime();
        }

        return timeMillis;
    }

    // Parses the source as UTC and formats it in the default time zone; "" if it can't be parsed
    public static String convertDateFormat(String source, String sourcePattern, String destPattern) {

        SimpleDateFormat inFormat = new SimpleDateFormat(sourcePattern);
        inFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = inFormat.parse(source);
        } catch (Exception e) {

        }
        String result = "";
        if (date != null) {

            SimpleDateFormat outFormat = new SimpleDateFormat(destPattern);
            outFormat.setTimeZone(TimeZone.getDefault());
            result = outFormat.format(date.getTime());
        }

        return result;
    }

    public static String toShortDate(String date, String time) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        
        String dateTime = date;
        dateTime = dateTime + (TextUtils.isEmpty(time) ? "" : (" " + time));
        
        String patternDateTime = TextUtils.isEmpty(time) ? DATE_PATTERN : DATE_TIME_PATTERN;
        
        // The UTC input is shown in the default zone, so the day can shift. With a GMT+8 default,
        // "2015-04-22" and "20:00:00" become 04:00 the next day, giving "15/04/23".
        return DateUtils.convertDateFormat(dateTime, patternDateTime, YEAR_MONTH_DAY_SHORT_PATTERN);
    }

    public static String toFullDate(String date, String time) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        
        String dateTime = date;
        dateTime = dateTime + (TextUtils.isEmpty(time) ? "" : (" " + time));
        
        String patternDateTime = TextUtils.isEmpty(time) ? DATE_PATTERN : DATE_TIME_PATTERN;
        
        // Same path as toShortDate but the output keeps the yyyy-MM-dd form, so the date may also
        // move by a day across zones.
        return DateUtils.convertDateFormat(dateTime, patternDateTime, DATE_PATTERN);
    }

    public static String extractTime(String date, String time){
        if(TextUtils.isEmpty(date)){
            return "";
        }

        if(TextUtils.isEmpty(time)){
            return "";
        }

        String dateTime = date;
        dateTime = dateTime + (TextUtils.isEmpty(time) ? "" : (" " + time));

        // Both inputs are non-empty at this point, so this always picks DATE_TIME_PATTERN.
        String patternDateTime = TextUtils.isEmpty(time) ? DATE_PATTERN : DATE_TIME_PATTERN;

        String convertTime = DateUtils.convertDateFormat(dateTime, patternDateTime, DATE_TIME_MINUTE_PATTERN);


        // A converted value such as "2015-04-22 18:30" splits into a date and an HH:mm part, and
        // the seconds are dropped. On a parse failure convertTime is "", which splits into one
        // element and leads to "".
        String[] split = convertTime.split(" ");
        if(split.length == 2){
            return split[1];
        }

        return "";
    }

    /**
     * Same as toFullDate.
     */
    public static String formatDate(String date, String time) {
        return toFullDate(date, time);
    }

    /**
     * Same as extractTime.
     */
    public static String formatTime(String date, String time) {
        return extractTime(date, time);
    }
}
