/*
 * A lazily created single shared instance holds the candidate base addresses, and getBaseUrl
 * returns the entry at canPos.
 */
package com.ql.shor.qlive_util;

public class UrlManager {
    private static UrlManager instance;
    public String[] baseUrls = {"https://api.example/", "https://api.example/"};
    public int canPos = 0;

    public static UrlManager getInstance() {
        if (instance == null) {
            instance = new UrlManager();
        }
        return instance;
    }

    static public String getBaseUrl() {
        // canPos must stay between 0 and baseUrls.length - 1, or this throws
        // ArrayIndexOutOfBoundsException.
        return getInstance().baseUrls[getInstance().canPos];
    }
}
