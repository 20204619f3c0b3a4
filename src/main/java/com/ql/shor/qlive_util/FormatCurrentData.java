package com.ql.shor.qlive_util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown relative to now ("刚刚", "5分钟前", ...). Text times may be Unix seconds,
 * milliseconds or "yyyy-MM-dd HH:mm:ss".
 */
public class FormatCurrentData {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            long value = Long.parseLong(time.trim());
            return value < 100000000000L ? value * 1000 : value;
        } catch (NumberFormatException e) {
            return DateUtil.date2TimeStamp(time);
        }
    }

    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /**
     * "刚刚", "N分钟前" or "N小时前" within a day, else null.
     */
    private static String withinDay(long ms) {
        long diff = System.currentTimeMillis() - ms;
        if (diff < 0 || diff >= DAY) {
            return null;
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        return diff / HOUR + "小时前";
    }

    private static int dayDistance(long ms) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        }
        now.add(Calendar.DAY_OF_YEAR, -1);
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? 1 : Integer.MAX_VALUE;
    }

    private static boolean isThisYear(long ms) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Relative within a day, then "MM-dd HH:mm".
     */
    public static String getTimeRange(String time) {
        long ms = toMillis(time);
        String recent = withinDay(ms);
        return recent != null ? recent : format(ms, "MM-dd HH:mm");
    }

    /**
     * Relative within a day, "昨天 HH:mm" for yesterday, then "MM-dd" this year or "yyyy-MM-dd".
     */
    public static String getTimeRange2(String time) {
        long ms = toMillis(time);
        String recent = withinDay(ms);
        if (recent != null) {
            return recent;
        }
        if (dayDistance(ms) == 1) {
            return "昨天 " + format(ms, "HH:mm");
        }
        return format(ms, isThisYear(ms) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * For a message time in Unix seconds: "HH:mm" today, "昨天" yesterday, then "MM-dd" this year or
     * "yyyy-MM-dd".
     */
    public static String getTimeRange3(long seconds) {
        long ms = seconds * 1000;
        int distance = dayDistance(ms);
        if (distance == 0) {
            return format(ms, "HH:mm");
        }
        if (distance == 1) {
            return "昨天";
        }
        return format(ms, isThisYear(ms) ? "MM-dd" : "yyyy-MM-dd");
    }
}
