// Stand-in for the LiteAV SDK's licence API (com.tencent.rtmp), written for this project; it never grants a licence.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The player licence can't be had here: every setLicence call is answered, on the main thread,
 * with onLicenceLoaded(-1, reason).
 */
public class TXLiveBase {
    private static volatile TXLiveBaseListener sListener;

    public static void setListener(TXLiveBaseListener listener) {
        sListener = listener;
    }

    public static void setLicence(Context context, String url, String key) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TXLiveBaseListener listener = sListener;
                if (listener != null) listener.onLicenceLoaded(-1, "licence service not available here");
            }
        });
    }
}
