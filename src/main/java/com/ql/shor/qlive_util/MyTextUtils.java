package com.ql.shor.qlive_util;

import android.text.TextUtils;

public class MyTextUtils {

    /**
     * Empty also for blank text and for the literal "null" that a missing JSON value can become.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }
}
