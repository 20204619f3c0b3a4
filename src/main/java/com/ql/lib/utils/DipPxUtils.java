package com.ql.lib.utils;

import android.content.Context;

public class DipPxUtils {

    /**
     * dp to px for the context's screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
