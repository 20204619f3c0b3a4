/*
 * Hosts one lazily created MyGSYVideoPlayer as a full-size child and passes playback controls on
 * to it. setVideoPath and getMediaPlayer create and attach the player. Until it exists, pause,
 * resume, reset, start, setLooping and prepareAsync do nothing. release destroys the player,
 * removes it and clears the reference, and it also shuts down the HttpProxyCacheServer built in
 * the constructor. stopPlayback only releases the player and keeps it attached.
 */
package com.ql.shor.qlive_widget.listvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.danikula.videocache.HttpProxyCacheServer;

public class ListVideoView extends FrameLayout {

    private Context           mContext;
    /**
     * Null until createPlayer runs, and null again after release; each method that forwards a call
     * checks it first.
     */
    private MyGSYVideoPlayer mMediaPlayer;
    /**
     * Created once in init; release shuts it down, and nothing here builds a new one.
     */
    private HttpProxyCacheServer mProxyCacheServer;

    public ListVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ListVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    private void init() {
        mProxyCacheServer = new HttpProxyCacheServer(mContext);
    }

    //调整视频大小
    private void adjustVideoSize(View surfaceView, int videoWidth, int videoHeight) {
        // The cast needs surfaceView to be a FrameLayout child, because gravity is a field of
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        int                      scrWidth, scrHeight;

        scrWidth = getMeasuredWidth();
        scrHeight = getMeasuredHeight();
        // Any size that is zero or negative leaves the params untouched, such as a measured size
        // of 0 before the first layout pass.
        if (scrWidth > 0 && scrHeight > 0 && videoWidth > 0 && videoHeight > 0) {
            Pair<Integer, Integer> rect = VideoUtils.getFitSize(new Pair<>(scrWidth, scrHeight), new Pair<>(videoWidth, videoHeight));
            // The fitted size is centred in this view, with first used as the width and second as
            // the height.
            lp.gravity = Gravity.CENTER;
            lp.width = rect.first;
            lp.height = rect.second;
            surfaceView.setLayoutParams(lp);
        }
    }

    private void createPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MyGSYVideoPlayer(mContext);
            mMediaPlayer.setStartAfterPrepared(true);//准备后直接播放
            this.addView(mMediaPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public MyGSYVideoPlayer getMediaPlayer() {
        // createPlayer repeats this check, and the same instance is returned until release clears
        // it.
        if (mMediaPlayer == null) {
            createPlayer();
        }
        return mMediaPlayer;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isInPlayingState() : false;
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.onVideoPause();
        }
    }

    public void prepareAsync() {
        if (mMediaPlayer != null) {
            mMediaPlayer.onPrepared();
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Removed and cleared so the next setVideoPath or getMediaPlayer call builds and adds a
            // new player as the only child.
            removeView(mMediaPlayer);
            mMediaPlayer = null;
        }
        // Runs even when no player exists.
        mProxyCacheServer.shutdown();
    }

    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.onVideoReset();
        }
    }

    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.onVideoResume();
        }
    }

    public void setLooping(boolean looping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    /**
     * 设置路径
     */
    public void setVideoPath(String path) {
        try {
            createPlayer();
            // An IllegalStateException from creating or setting up the player is printed and
            // swallowed, so the caller gets no sign that the path was not set.
            mMediaPlayer.setUp(path, false, "");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        // Skipping when the player is already playing keeps repeated start calls from restarting
        // playback.
        if (mMediaPlayer != null && !mMediaPlayer.isInPlayingState()) {
            mMediaPlayer.startPlayLogic();
        }
    }

    public void stopPlayback() {
        // Unlike release, this keeps the player attached and referenced, so later calls still
        // reach the released instance.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

}
