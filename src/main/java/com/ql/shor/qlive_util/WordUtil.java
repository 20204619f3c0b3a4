package com.ql.shor.qlive_util;

import com.ql.shor.common.MyApp;

public class WordUtil {

    /**
     * A string resource of the app, for code that holds no context.
     */
    public static String getString(int res) {
        return MyApp.getInstance().getString(res);
    }
}
