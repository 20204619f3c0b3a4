package com.ql.shor.qlive_util;

import java.util.Locale;

public class TimeTools {

    /**
     * Seconds as "mm:ss", e.g. 125 gives "02:05"; minutes go past 59 rather than into hours.
     */
    public static String getMinSecond(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
