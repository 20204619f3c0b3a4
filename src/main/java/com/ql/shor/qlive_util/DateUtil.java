package com.ql.shor.qlive_util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone. Server times are Unix seconds ("ten-byte" stamps) or
 * "yyyy-MM-dd HH:mm:ss" strings; Java times are milliseconds.
 */
public class DateUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /**
     * Seconds or milliseconds to milliseconds: values below 10^11 are taken as seconds.
     */
    private static long toMillis(long time) {
        return Math.abs(time) < 100000000000L ? time * 1000 : time;
    }

    private static long parseMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return toMillis(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            return date2TimeStamp(time);
        }
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getNowTime() {
        return getNowTime("yyyy-MM-dd");
    }

    public static String getNowTime(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /**
     * Now in Unix seconds.
     */
    public static long getNowTimeTenByte() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getOldTime(long ms, String pattern) {
        return format(ms, pattern);
    }

    public static String getOldTime(int ms, String pattern) {
        return format(ms, pattern);
    }

    /**
     * Unix seconds as "HH:mm".
     */
    public static String timeToString(long seconds) {
        return format(seconds * 1000, "HH:mm");
    }

    /**
     * Unix seconds as "yyyy-MM-dd HH:mm".
     */
    public static String allTimeToString(long seconds) {
        return format(seconds * 1000, "yyyy-MM-dd HH:mm");
    }

    /**
     * Milliseconds as "MM-dd HH:mm".
     */
    public static String allTimeToString2(long ms) {
        return format(ms, "MM-dd HH:mm");
    }

    /**
     * A Java (millisecond) stamp as a PHP (second) stamp; a stamp already in seconds is kept.
     */
    public static long javaTimeStamp2phpTimeStamp(long time) {
        return toMillis(time) / 1000;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm", or "yyyy-MM-dd") to milliseconds; 0 when it
     * cannot be read.
     */
    public static long date2TimeStamp(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /**
     * As date2TimeStamp, in seconds.
     */
    public static long date2TimeStamp3(String date) {
        return date2TimeStamp(date) / 1000;
    }

    /**
     * "0" for a time today, "1" for yesterday, "2" for any other day. Takes seconds or milliseconds.
     */
    public static String getTodayOrYesterday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(toMillis(time));
        Calendar today = Calendar.getInstance();
        if (isSameDay(day, today)) {
            return "0";
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(day, today) ? "1" : "2";
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Milliseconds to the day of the week, e.g. "星期一".
     */
    public static String getWeek(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Unix seconds to the day of the week.
     */
    public static String getWeekTen(int seconds) {
        return getWeek(seconds * 1000L);
    }

    public static boolean isToday(long ms) {
        return "0".equals(getTodayOrYesterday(ms));
    }

    /**
     * Whether the Unix-second time lies within limitSeconds of now, before or after.
     */
    public static boolean getTimeCompare(long limitSeconds, long seconds) {
        return Math.abs(getNowTimeTenByte() - seconds) <= limitSeconds;
    }

    /**
     * A millisecond stamp in text as "yyyy-MM-dd HH:mm".
     */
    public static String getStringDate(String ms) {
        return format(parseMillis(ms), "yyyy-MM-dd HH:mm");
    }

    /**
     * A stamp in text (seconds or milliseconds) as "yyyy-MM-dd HH:mm".
     */
    public static String YearMonthDayHour(String time) {
        return format(parseMillis(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * A stamp in text (seconds or milliseconds) as "yyyy-MM-dd HH:mm:ss".
     */
    public static String YearMonthDayHourMs(String time) {
        return format(parseMillis(time), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Unix seconds as "HH:mm".
     */
    public static String Hourmin2(long seconds) {
        return format(toMillis(seconds), "HH:mm");
    }

    /**
     * Unix seconds as "MM-dd".
     */
    public static String MonthDay2(long seconds) {
        return format(toMillis(seconds), "MM-dd");
    }

    /**
     * Milliseconds as "yyyy-MM-dd".
     */
    public static String ms2Date(long ms) {
        return format(ms, "yyyy-MM-dd");
    }
}
