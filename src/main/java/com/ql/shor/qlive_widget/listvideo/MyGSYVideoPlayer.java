/*
 * Strips StandardGSYVideoPlayer of its standard on-screen controls so that only the video shows.
 * The constructors pass their arguments straight to the superclass.
 */
package com.ql.shor.qlive_widget.listvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MyGSYVideoPlayer extends StandardGSYVideoPlayer {
    public MyGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // 基础控件 隐藏处理
    protected void hideAllWidget() {
        // Each inherited view, including the start button and the loading bar, is checked for null
        // before it is set to GONE.
        if (B0 != null) {
            B0.setVisibility(GONE);
        }
        if (D0 != null) {
            D0.setVisibility(GONE);
        }
        if (mStartButton != null) {
            mStartButton.setVisibility(GONE);
        }
        if (O0 != null) {
            O0.setVisibility(GONE);
        }
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.setVisibility(GONE);
        }
        if (J0 != null) {
            J0.setVisibility(GONE);
        }

        if (G0 != null) {
            G0.setVisibility(GONE);
        }
    }

    @Override // 空实现
    protected void showProgressDialog(float offsetX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    @Override // 空实现
    protected void setViewShowState(View view, int action) {
    }
}
