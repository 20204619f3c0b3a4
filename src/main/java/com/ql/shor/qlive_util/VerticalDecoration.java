/*
 * Supplies the drawable that the list divider decoration draws between items, either built from a
 * colour or loaded from a resource.
 */
package com.ql.shor.qlive_util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ql.shor.R;

/**
 * Divider between list items, drawn from a drawable whose size gives the gap. Without a drawable,
 * a 1 px line is used.
 */
public class VerticalDecoration extends DividerItemDecoration {

    public VerticalDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
        GradientDrawable line = new GradientDrawable();
        line.setColor(ContextCompat.getColor(context, R.color.widget_divider));
        // The divider's intrinsic size sets the gap, so 1 by 1 gives a one-pixel line.
        line.setSize(1, 1);
        setDrawable(line);
    }

    public VerticalDecoration(Context context, @DrawableRes int drawableRes) {
        // Defaults to a vertical list.
        this(context, LinearLayoutManager.VERTICAL, drawableRes);
    }

    public VerticalDecoration(Context context, int orientation, @DrawableRes int drawableRes) {
        super(context, orientation);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // A resource that fails to load leaves whatever divider the base constructor set.
        if (drawable != null) {
            setDrawable(drawable);
        }
    }
}
