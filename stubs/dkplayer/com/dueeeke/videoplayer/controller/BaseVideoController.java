// Stand-in for DKVideoPlayer's BaseVideoController (com.dueeeke.videoplayer), written for this project.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The controls laid over a VideoView. A subclass names its layout in getLayoutId(); the layout
 * is inflated into the controller when it is made, and initView() is where the subclass finds
 * its views.
 */
public abstract class BaseVideoController extends FrameLayout {

    protected View mControllerView;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        if (getLayoutId() != 0) {
            mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
    }
}
