package com.ql.shor.qlive_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.ql.shor.R;

/**
 * Video controls of a moment's video: the cover image and a full-screen button, both open to
 * the list that shows the video.
 */
public class MyStandardVideoController extends BaseVideoController {

    private ImageView thumb;
    private View mFullScreenButton;

    public MyStandardVideoController(Context context) {
        this(context, null);
    }

    public MyStandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_video_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        thumb = findViewById(R.id.widget_video_thumb);
        mFullScreenButton = findViewById(R.id.widget_video_fullscreen);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public View getmFullScreenButton() {
        return mFullScreenButton;
    }
}
