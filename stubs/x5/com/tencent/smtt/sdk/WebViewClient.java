// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), written for this project; it hands on to android.webkit.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient {
    public void onPageFinished(WebView view, String url) {
    }

    /** By default a page with a certificate problem is not loaded. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
