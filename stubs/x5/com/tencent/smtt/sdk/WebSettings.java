// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), written for this project; it hands on to android.webkit.
package com.tencent.smtt.sdk;

/** Passes each setting to the wrapped android.webkit.WebSettings. */
public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public boolean getJavaScriptEnabled() {
        return settings.getJavaScriptEnabled();
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    public boolean getUseWideViewPort() {
        return settings.getUseWideViewPort();
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public boolean getLoadWithOverviewMode() {
        return settings.getLoadWithOverviewMode();
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public boolean getDomStorageEnabled() {
        return settings.getDomStorageEnabled();
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }
}
