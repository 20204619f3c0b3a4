// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), written for this project; it hands on to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/** Wraps an android.webkit.WebView and passes its events on to this package's clients. */
public class WebView extends FrameLayout {
    private final android.webkit.WebView webView;
    private final WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(final WebViewClient client) {
        webViewClient = client;
        webView.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                // The client gets an empty SslError in this stub, unlike X5, whose SslError
                // reports the certificate and the primary error.
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new SslError() {
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(final WebChromeClient client) {
        webChromeClient = client;
        webView.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The page's chooser options are dropped here: the client gets an empty
                // FileChooserParams, while X5 passes on the accept types and mode.
                return client.onShowFileChooser(WebView.this, callback::onReceiveValue, new WebChromeClient.FileChooserParams());
            }
        });
    }

    /** The listener also sees the touches that reach the page. */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        webView.setOnTouchListener(listener);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void destroy() {
        webView.destroy();
    }
}
