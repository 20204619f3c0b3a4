// Stand-in for the Umeng analytics and sign-in SDK (com.umeng), written for this project; analytics does nothing and sign-in is not available.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Events go nowhere here. */
public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, ?> map) {
    }

    public static void onProfileSignOff() {
    }
}
