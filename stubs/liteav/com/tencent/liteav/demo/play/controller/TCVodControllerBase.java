// Stand-in for the LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play), written for this project.
package com.tencent.liteav.demo.play.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sharelib.MultipleCopy;
import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * The player's overlay: a top bar with a back button and the quality label, a lock icon, and
 * the (empty) gift and barrage areas. Ads are not shown by this stand-in.
 */
public class TCVodControllerBase extends FrameLayout {
    public LinearLayout mLayoutTop;
    public ImageView mIvLock;
    public RelativeLayout rl_gift;
    public LinearLayout danmu_ll;

    private final TextView mTvTitle;
    private final SuperPlayerView mPlayer;
    private final boolean mLarge;
    private ControllerOnListener mListener;

    public TCVodControllerBase(Context context, SuperPlayerView player, boolean large) {
        super(context);
        mPlayer = player;
        mLarge = large;
        mLayoutTop = new LinearLayout(context);
        mLayoutTop.setBackgroundColor(0x80000000);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(24, 16, 24, 16);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLarge) mPlayer.goBack();
                else mPlayer.onClickSmallReturn();
            }
        });
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setPadding(24, 16, 24, 16);
        mLayoutTop.addView(back);
        mLayoutTop.addView(mTvTitle);
        addView(mLayoutTop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mIvLock = new ImageView(context);
        addView(mIvLock, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        rl_gift = new RelativeLayout(context);
        addView(rl_gift, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        danmu_ll = new LinearLayout(context);
        addView(danmu_ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setControllerOnListener(ControllerOnListener listener) {
        mListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onControllerOnListener(true);
            mListener.onShow();
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onControllerOnListener(false);
            mListener.onHide();
        }
    }

    public void fullScreen() {
        mPlayer.requestPlayMode(2);
    }

    /** Shows the chosen quality's title. */
    public void setText(MultipleCopy copy) {
        mTvTitle.setText(copy == null ? "" : copy.getTitle());
    }

    public void setAdSwitch(String rightPicEnable, String leftPicEnable, String textEnable, String noAd) {
    }

    public void setAdData(String rightPic, String leftPic, String text) {
    }

    public void setLink(String rightLink, String leftLink) {
    }

    public void setGoAdSwitch(boolean on) {
    }

    public interface ControllerOnListener {
        void onControllerOnListener(boolean isShowController);

        void onHide();

        void onShow();
    }
}
