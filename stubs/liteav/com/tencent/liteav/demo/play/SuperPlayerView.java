// Stand-in for the LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play), written for this project.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.sharelib.GiftData;
import com.example.sharelib.MultipleCopy;
import com.example.sharelib.PullUrlMultipleCopy;
import com.ql.lib.event.PlayEvent;
import com.tencent.liteav.demo.play.controller.TCVodControllerBase;

import org.greenrobot.eventbus.EventBus;

/**
 * A plain player view: it decodes nothing and shows the url it was asked to play. It keeps the
 * play mode (1 window, 2 full screen), switches between its small and large controllers, and
 * reports full screen changes and the small controller's back button to its callback.
 */
public class SuperPlayerView extends FrameLayout {
    private static final int PLAYMODE_WINDOW = 1;
    private static final int PLAYMODE_FULLSCREEN = 2;

    public TCVodControllerBase mVodControllerSmall;
    public TCVodControllerBase mVodControllerLarge;

    private final TextView mStatusView;
    private SuperPlayerModel mModel;
    private OnSuperPlayerViewCallback mCallback;
    private int mPlayMode = PLAYMODE_WINDOW;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mStatusView = new TextView(context);
        mStatusView.setTextColor(Color.WHITE);
        mStatusView.setGravity(Gravity.CENTER);
        addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVodControllerSmall = new TCVodControllerBase(context, this, false);
        mVodControllerLarge = new TCVodControllerBase(context, this, true);
        mVodControllerLarge.setVisibility(GONE);
        addView(mVodControllerSmall, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mVodControllerLarge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A tap shows or hides the controller of the current mode.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TCVodControllerBase current = mPlayMode == PLAYMODE_FULLSCREEN ? mVodControllerLarge : mVodControllerSmall;
                if (current.getVisibility() == VISIBLE) current.hide();
                else current.show();
            }
        });
    }

    public void playWithModel(SuperPlayerModel model) {
        mModel = model;
        if (model == null || TextUtils.isEmpty(model.url)) {
            mStatusView.setText("");
        } else {
            mStatusView.setText("此处没有视频播放器，无法播放\n" + model.url);
            // No licence is ever granted here (see TXLiveBase), so playing fails as the player
            // reports a failed licence check: event -5.
            post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new PlayEvent(-5));
                }
            });
        }
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public void requestPlayMode(int playMode) {
        if (playMode == mPlayMode) return;
        int old = mPlayMode;
        mPlayMode = playMode;
        if (playMode == PLAYMODE_FULLSCREEN) {
            mVodControllerSmall.hide();
            mVodControllerLarge.show();
            if (mCallback != null) mCallback.onStartFullScreenPlay();
        } else {
            mVodControllerLarge.hide();
            mVodControllerSmall.show();
            if (old == PLAYMODE_FULLSCREEN && mCallback != null) mCallback.onStopFullScreenPlay();
        }
    }

    /** Leaves full screen; in window mode there is nothing to go back from. */
    public void goBack() {
        if (mPlayMode == PLAYMODE_FULLSCREEN) requestPlayMode(PLAYMODE_WINDOW);
    }

    /** Called by the small controller's back button. */
    public void onClickSmallReturn() {
        if (mCallback != null) mCallback.onClickSmallReturnBtn();
    }

    // Nothing is decoded, so there is nothing to pause or resume.
    public void onPause() {
    }

    public void onResume() {
    }

    public void resetPlayer() {
        playWithModel(null);
    }

    public void release() {
        resetPlayer();
        mCallback = null;
    }

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onPlayUrl(MultipleCopy copy);

        void onPullUrlMultipleSelect(PullUrlMultipleCopy multiple);

        void hideCahtGIftList();

        void showGift(GiftData gift);
    }
}
