package com.ql.shor.qlive_util;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebUtils {

    private static final String HEAD = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
            + "<style>img{max-width: 100%; width:auto; height:auto;} body{word-break:break-all;}</style></head>";

    /**
     * Shows an HTML fragment or page in the web view, fitted to the screen width: the body is
     * kept (or the whole text wrapped in one) under a head that scales images down.
     */
    public static void showWebContent(String html, WebView webView) {
        if (webView == null) {
            return;
        }
        if (!TextUtils.isEmpty(html)) {
            Matcher matcher = Pattern.compile("<body[^>]*>([\\s\\S]*)</body>").matcher(html);
            html = matcher.find()
                    ? "<html>" + HEAD + matcher.group() + "</html>"
                    : "<html>" + HEAD + "<body>" + html + "</body></html>";
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);
    }
}
