// Stand-in for the LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play), written for this project.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sharelib.MultipleCopy;
import com.example.sharelib.PullUrlMultipleCopy;

/**
 * The quality picker: one row per stream that has a url; a tap marks the row and hands its copy
 * to the callback.
 */
public class TCVodHLSSmallView extends LinearLayout {
    private static final int CHECKED = 0xFFFF9800;
    private Callback mCallback;

    public TCVodHLSSmallView(Context context) {
        this(context, null);
    }

    public TCVodHLSSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void onPullUrlMultipleSelect(PullUrlMultipleCopy multiple) {
        removeAllViews();
        if (multiple == null || multiple.getMultipleCopies() == null) return;
        for (final MultipleCopy copy : multiple.getMultipleCopies()) {
            if (copy == null || TextUtils.isEmpty(copy.getUrl())) continue;
            TextView row = new TextView(getContext());
            row.setText(copy.getTitle());
            row.setTag(copy.getUrl());
            row.setTextColor(Color.WHITE);
            row.setPadding(32, 20, 32, 20);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckedStatus(copy);
                    if (mCallback != null) mCallback.playURL(copy);
                }
            });
            addView(row);
        }
    }

    /** Marks the row whose url is the copy's url. */
    public void onCheckedStatus(MultipleCopy copy) {
        String url = copy == null ? null : copy.getUrl();
        for (int i = 0; i < getChildCount(); i++) {
            TextView row = (TextView) getChildAt(i);
            row.setTextColor(TextUtils.equals(url, (String) row.getTag()) ? CHECKED : Color.WHITE);
        }
    }

    public interface Callback {
        void playURL(MultipleCopy copy);
    }
}
