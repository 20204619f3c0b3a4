package com.ql.lib.utils;

import android.os.SystemClock;

public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * False for a click that comes within 500 ms of the last accepted one.
     */
    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
