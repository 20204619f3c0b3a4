// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), written for this project.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

/** A device-id stand-in: no vendor OAID service is present, so every lookup reports an error. */
public final class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not available on this device"));
    }
}
