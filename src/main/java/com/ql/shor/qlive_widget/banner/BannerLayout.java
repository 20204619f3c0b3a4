/*
 * Shows a horizontal RecyclerView that fills the frame, and a PagerSnapHelper settles each swipe
 * on one item. When auto play is on and the view is attached, a main-thread runnable moves one
 * item ahead every INTERVAL ms. After the last item it jumps back to the first. Apart from the
 * task's own repost, restartPlay is the only place that posts the task, and it always clears any
 * pending post first. A touch down and detaching only remove the task, and a touch up or cancel
 * restarts it.
 */
package com.ql.shor.qlive_widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal banner: pages through the adapter's items one screen at a time, by swipe or, when
 * auto play is on, every few seconds, going back to the first after the last. A touch pauses the
 * auto play until it ends.
 */
public class BannerLayout extends FrameLayout {

    /**
     * Delay in milliseconds, used both for the first post and for every repost.
     */
    private static final long INTERVAL = 4000;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlaying;
    /**
     * Last index the task moved to, used as the start point when no item is fully visible.
     */
    private int currentIndex;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            // With fewer than two items the task returns without reposting, so play stays stopped
            // until restartPlay runs again.
            if (adapter == null || adapter.getItemCount() < 2) {
                return;
            }
            int current = layoutManager.findFirstCompletelyVisibleItemPosition();
            // During a swipe or a smooth scroll, no item may be completely visible, and the call
            // then answers NO_POSITION (-1).
            if (current == RecyclerView.NO_POSITION) {
                current = currentIndex;
            }
            // Example: with 3 items, current 2 gives (2+1)%3 = 0, which wraps to the start, and
            // current 0 gives 1.
            currentIndex = (current + 1) % adapter.getItemCount();
            // On wrap the view jumps instead of smooth scrolling back across every item.
            if (currentIndex == 0) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(currentIndex);
            }
            // The task reposts itself, so the chain runs until removeCallbacks stops it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Makes a fling or drag settle with a single item aligned, which gives the paging
        // behaviour.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Reset so that the fallback index never points past the new adapter's count.
        currentIndex = 0;
        recyclerView.setAdapter(adapter);
        restartPlay();
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        restartPlay();
    }

    private void restartPlay() {
        // Removing first keeps at most one pending post, so repeated calls never speed up the
        // play.
        handler.removeCallbacks(playTask);
        // Before attach nothing is posted; onAttachedToWindow calls this again later.
        if (autoPlaying && isAttachedToWindow()) {
            handler.postDelayed(playTask, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // dispatchTouchEvent sees events before the RecyclerView does, so play pauses even when
        // the RecyclerView consumes the swipe; the return value is left to super.
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(playTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the self-reposting task would keep running while the view is detached.
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
