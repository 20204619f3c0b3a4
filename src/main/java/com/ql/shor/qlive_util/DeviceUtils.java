package com.ql.shor.qlive_util;

import android.content.Context;
import android.webkit.WebSettings;

public class DeviceUtils {

    /**
     * The device's default web user agent, or the VM's http agent where the web view is missing.
     */
    public static String getUA(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }
}
