// Stand-in for DKVideoPlayer's VideoView (com.dueeeke.videoplayer), written for this project.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * A plain stand-in video view: a black box showing its controller (with the controller's cover
 * image); it keeps the url but decodes and plays nothing.
 */
public class VideoView extends FrameLayout {

    private BaseVideoController mController;
    private String mUrl;
    private boolean mUsingSurfaceView;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUsingSurfaceView(boolean usingSurfaceView) {
        mUsingSurfaceView = usingSurfaceView;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** Nothing is decoded or played here, so there is nothing to free. */
    public void release() {
    }
}
