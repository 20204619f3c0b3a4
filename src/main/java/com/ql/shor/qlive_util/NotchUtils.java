package com.ql.shor.qlive_util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.ql.lib.utils.PQUtils;

public class NotchUtils {

    /**
     * Height in px of the screen notch at the top, or 0 when the screen has none (or the window is
     * not attached yet). Uses the display cutout from Android 9, Huawei's notch API before it.
     */
    public static int getNotchHeightIfExist(Activity activity) {
        if (activity == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets == null) {
                return 0;
            }
            DisplayCutout cutout = insets.getDisplayCutout();
            return cutout == null ? 0 : cutout.getSafeInsetTop();
        }
        if (PQUtils.hasHwNotchInScreen(activity)) {
            return PQUtils.getHwNotchSize(activity)[1];
        }
        return 0;
    }
}
