/*
 * Shows short toasts built on the application instance, whichever thread makes the call.
 */
package com.ql.shor.qlive_util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ql.shor.common.MyApp;

public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Short toast of the text, from any thread; empty or null text shows nothing.
     */
    public static void showT(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast shows at once. Any other thread posts it to MAIN, which
        // runs it later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApp.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(MyApp.getInstance(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
