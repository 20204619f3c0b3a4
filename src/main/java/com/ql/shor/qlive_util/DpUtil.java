package com.ql.shor.qlive_util;

import android.content.res.Resources;

public class DpUtil {

    /**
     * dp to px at the screen density, rounded to the nearest pixel.
     */
    public static int dp2px(int dpVal) {
        return (int) (dpVal * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
