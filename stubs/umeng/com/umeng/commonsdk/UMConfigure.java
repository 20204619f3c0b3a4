// Stand-in for the Umeng analytics and sign-in SDK (com.umeng), written for this project; analytics does nothing and sign-in is not available.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void setProcessEvent(boolean processEvent) {
    }
}
