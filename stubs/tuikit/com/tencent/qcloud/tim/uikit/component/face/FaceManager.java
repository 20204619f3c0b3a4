// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), written for this project.
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;

public class FaceManager {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
