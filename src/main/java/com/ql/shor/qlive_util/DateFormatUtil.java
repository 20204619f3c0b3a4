/*
 * Returns the current time as year, month and day, then time, then milliseconds, joined by
 * underscores.
 */
package com.ql.shor.qlive_util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    private static SimpleDateFormat sFormat2 = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");

    public static String getVideoCurTimeString() {
        return sFormat2.format(new Date());
    }
}
