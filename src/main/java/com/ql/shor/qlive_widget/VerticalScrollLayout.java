/*
 * Feeds an adapter's rows into a view flipper and restarts the cycle when the data changes.
 * setAdapter moves the data-set observer to the new adapter. Both observer callbacks and
 * setAdapter end in setupViews, which builds every row afresh.
 */
package com.ql.shor.qlive_widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

/**
 * Vertical ticker: shows the adapter's rows one at a time, each scrolling up out of view as the
 * next comes in, every three seconds. It rebuilds its rows whenever the adapter's data changes.
 */
public class VerticalScrollLayout extends ViewFlipper {

    /**
     * Milliseconds each row stays before the next flip; ANIM_DURATION is the slide time within it.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupViews();
        }

        @Override
        public void onInvalidated() {
            setupViews();
        }
    };

    public VerticalScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        // Offsets are fractions of the view's own height. The new row rises from one height below,
        // and the old one leaves to one height above.
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered so its changes stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setupViews();
    }

    private void setupViews() {
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is built without a recycled view, so all rows exist at once.
            addView(adapter.getView(i, null, this));
        }
        // A single row stays still, and zero rows leave the view empty.
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }
}
