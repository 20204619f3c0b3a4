/*
 * Builds a small HTML page holding one autoplaying video element that points at the url extra,
 * loads it in a WebView, then starts the cast MediaService in the foreground. A missing url ends
 * the screen with a toast before anything loads. onPause and onResume are forwarded to the WebView
 * so playback pauses with the screen, and onDestroy tears the WebView down and removes the screen
 * from the AppManager stack.
 */
package com.ql.shor.cast;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.ql.lib.base.QLiveBaseActivity;
import com.ql.lib.utils.AppManager;
import com.ql.shor.R;
import com.ql.shor.cast.service.MediaService;
import com.ql.shor.qlive_util.ToastUtils;

/**
 * Plays the match stream given in the "url" extra in a web view, from where the system's media
 * controls can cast it. The cast service runs while this screen is used; the match page stops it
 * through MyApp.stopCastService().
 */
public class BrowserScreenActivity extends QLiveBaseActivity {

    private WebView webView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_browser_screen;
    }

    @Override
    protected void initView() {
        setBaseTitle("浏览器播放");
        webView = findViewById(R.id.web_view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // This check runs before the WebView is set up, so an empty extra never starts the
        // service.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showT("没有视频源,请看其他赛程比赛");
            finish();
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without this setting, the page's autoplay would wait for a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps page loads inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The url is HTML-escaped so quotes or ampersands in it cannot break out of the src
        // attribute.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
                + "<body style=\"margin:0;background:#000000\">"
                + "<video src=\"" + TextUtils.htmlEncode(url) + "\" controls autoplay playsinline"
                + " style=\"width:100%;height:100%\"></video></body></html>";
        // Using the stream url as the base URL gives the page that origin, so relative references
        // resolve against it.
        webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
        // ContextCompat calls startForegroundService or startService depending on the API level.
        ContextCompat.startForegroundService(this, new Intent(this, MediaService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The field is nulled so no later call reaches the destroyed WebView.
            webView.destroy();
            webView = null;
        }
        // Removes this screen from the AppManager stack so currentActivity no longer returns it.
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
