// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), written for this project; it hands on to android.webkit.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
