/*
 * Adds an overlay text view on top of the photo grid, built on first need. It shows the price when
 * the grid is locked and is hidden otherwise.
 */
package com.ql.shor.qlive_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ql.shor.R;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

/**
 * Nine-photo grid of a moment that can be locked: a locked grid shows its (blurred) photos under
 * a mask with the unlock price. Taps still reach the grid's delegate.
 */
public class MyBGANinePhotoLayout extends BGANinePhotoLayout {

    private TextView lockView;

    public MyBGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public MyBGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<String> photos, boolean locked, String price) {
        // The photos are set in both cases; locking only covers them.
        setData(photos);
        if (!locked) {
            if (lockView != null) {
                lockView.setVisibility(View.GONE);
            }
            return;
        }
        // The mask is created once and reused, so repeated calls never stack overlays.
        if (lockView == null) {
            lockView = new TextView(getContext());
            lockView.setGravity(Gravity.CENTER);
            lockView.setTextSize(16);
            lockView.setTextColor(ContextCompat.getColor(getContext(), R.color.widget_text_on_primary));
            lockView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.widget_lock_mask));
            // Added after the grid's own children at match-parent size, so it draws over them.
            addView(lockView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Updated on every locked call, so a reused view shows the current price.
        lockView.setText(getContext().getString(R.string.widget_unlock_price, price));
        lockView.setVisibility(View.VISIBLE);
    }
}
