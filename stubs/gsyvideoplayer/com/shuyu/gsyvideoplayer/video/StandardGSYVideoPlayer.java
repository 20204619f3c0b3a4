// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain stand-in video player: a black box that keeps the player's state (set up, preparing,
 * playing, paused) but decodes and shows no video.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_PREPAREING = 1;
    private static final int CURRENT_STATE_PLAYING = 2;
    private static final int CURRENT_STATE_PAUSE = 5;
    private static final int CURRENT_STATE_ERROR = 7;

    /** Control views; this stand-in makes only the start button and the loading spinner. */
    protected View B0, D0, mStartButton, O0, mLoadingProgressBar, J0, G0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = CURRENT_STATE_NORMAL;
    private String mUrl;
    private boolean mStartAfterPrepared = true;
    private boolean mLooping;

    /**
     * fullFlag is ignored here; the library uses it to make the player that is shown full screen.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        TextView start = new TextView(context);
        start.setText("▶");
        start.setTextColor(Color.WHITE);
        start.setTextSize(32);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                } else if (mState == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                } else {
                    startPlayLogic();
                }
            }
        });
        mStartButton = start;
        mLoadingProgressBar = new ProgressBar(context);
        mLoadingProgressBar.setVisibility(GONE);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mLoadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Hides all control views. */
    protected void hideAllWidget() {
        setViewShowState(mStartButton, GONE);
        setViewShowState(mLoadingProgressBar, GONE);
    }

    /** Shows the seek progress while dragging; this stand-in has no seeking. */
    protected void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    /** Sets one control's visibility. */
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * cacheWithPlay and title are ignored here; the library caches the stream while it plays when
     * asked and shows the title.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    /**
     * Looping is stored but changes nothing, since nothing plays; the library starts the video
     * again at its end when this is set.
     */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Starts preparing the set-up url; preparing ends on the next main-loop turn. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            setState(CURRENT_STATE_ERROR);
            return;
        }
        setState(CURRENT_STATE_PREPAREING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onPrepared();
            }
        });
    }

    public void onPrepared() {
        if (mState != CURRENT_STATE_PREPAREING) {
            return;
        }
        setState(mStartAfterPrepared ? CURRENT_STATE_PLAYING : CURRENT_STATE_PAUSE);
    }

    public void onVideoPause() {
        if (mState == CURRENT_STATE_PLAYING || mState == CURRENT_STATE_PREPAREING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoReset() {
        setState(CURRENT_STATE_NORMAL);
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        setState(CURRENT_STATE_NORMAL);
    }

    public boolean isInPlayingState() {
        return mState == CURRENT_STATE_PREPAREING || mState == CURRENT_STATE_PLAYING || mState == CURRENT_STATE_PAUSE;
    }

    private void setState(int state) {
        mState = state;
        if (state == CURRENT_STATE_PLAYING) {
            hideAllWidget();
        } else {
            setViewShowState(mStartButton, state == CURRENT_STATE_PREPAREING ? GONE : VISIBLE);
            setViewShowState(mLoadingProgressBar, state == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        }
    }
}
