// Stand-in for the JPush SDK (cn.jpush.android), written for this project; no pushes arrive here.
package cn.jpush.android.helper;

import android.content.Context;

public class JCoreHelper {
    /** This device never registers with a push service, so it has no registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
