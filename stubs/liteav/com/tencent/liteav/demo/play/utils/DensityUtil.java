// Stand-in for the LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play), written for this project.
package com.tencent.liteav.demo.play.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
