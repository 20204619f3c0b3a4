// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one content view. Pulling the content down past the header height, or autoRefresh(),
 * calls the refresh listener; pulling it up at its end, or scrolling a list to its last row,
 * calls the load-more listener. A spinner shows while either runs, until finishRefresh /
 * finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private final int mIndicatorHeight;
    private final int mTouchSlop;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private View mContent;
    private View mScrollTarget;
    private RecyclerView mWatchedList;
    private int mState = IDLE;
    private float mDownX, mDownY;
    private int mOffset;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final RecyclerView.OnScrollListener mEndWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mState == IDLE && mEnableLoadMore && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new ProgressBar(context);
        mFooter = new ProgressBar(context);
        mHeader.setVisibility(INVISIBLE);
        mFooter.setVisibility(INVISIBLE);
        addView(mHeader);
        addView(mFooter);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the two built-in spinners can act as header and footer, and the first other child
        // becomes the content. The library instead takes an XML child that implements
        // RefreshHeader or RefreshFooter as the header or footer, so a child like that, if it
        // comes first, ends up as the content here.
        if (mContent == null && child != mHeader && child != mFooter) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored and the content snaps straight back to rest. In the library
        // the flag is passed to the header's onFinish, so the header can show a failed or finished
        // state, and the header closes with an animation.
        if (mState == REFRESHING) {
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // The success flag is ignored here as well, and the footer disappears at once. In the
        // library the flag is passed to the footer's onFinish and the footer closes with an
        // animation.
        if (mState == LOADING) {
            reset();
        }
        return this;
    }

    /** Starts a refresh as if the user had pulled; the listener runs on the next main-loop turn. */
    @Override
    public boolean autoRefresh() {
        if (mState != IDLE) {
            return false;
        }
        mState = REFRESHING;
        // The content jumps straight to the full header height with no animation. The library
        // animates the header open first and only then moves to the refreshing state.
        setOffset(mIndicatorHeight);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == REFRESHING && mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    // ---- states ----

    /** A refresh or load-more stays Refreshing / Loading from its start until its finish call. */
    public RefreshState getState() {
        // IDLE, PULL_DOWN, PULL_UP, REFRESHING and LOADING are 0..4, in RefreshState's order.
        return RefreshState.values()[mState];
    }

    private void startRefresh() {
        mState = REFRESHING;
        setOffset(mIndicatorHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = LOADING;
        setOffset(-mIndicatorHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void reset() {
        mState = IDLE;
        setOffset(0);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        mHeader.setTranslationY(Math.max(offset, 0));
        mFooter.setTranslationY(Math.min(offset, 0));
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mScrollTarget = findScrollTarget(mContent, ev.getX(), ev.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mScrollTarget = findScrollTarget(mContent, ev.getX(), ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState != PULL_DOWN && mState != PULL_UP && !startDragIfPulled(ev)) {
                    return true;
                }
                int drag = (int) ((ev.getY() - mDownY) / 2);
                setOffset(mState == PULL_DOWN ? Math.max(drag, 0) : Math.min(drag, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULL_DOWN && mOffset >= mIndicatorHeight) {
                    startRefresh();
                } else if (mState == PULL_UP && -mOffset >= mIndicatorHeight) {
                    startLoadMore();
                } else if (mState == PULL_DOWN || mState == PULL_UP) {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDragIfPulled(MotionEvent ev) {
        if (mState != IDLE) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mDownX)) {
            return false;
        }
        View target = mScrollTarget != null ? mScrollTarget : mContent;
        if (dy > 0 && (target == null || !target.canScrollVertically(-1))) {
            mState = PULL_DOWN;
        } else if (dy < 0 && mEnableLoadMore && (target == null || !target.canScrollVertically(1))) {
            mState = PULL_UP;
        } else {
            return false;
        }
        mDownY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** The deepest scrolling view under the point (x, y, in the parent's coordinates of view). */
    private View findScrollTarget(View view, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE
                || x < view.getLeft() || x >= view.getRight() || y < view.getTop() + view.getTranslationY()
                || y >= view.getBottom() + view.getTranslationY()) {
            return null;
        }
        if (view instanceof ViewGroup && !isScroller(view)) {
            ViewGroup group = (ViewGroup) view;
            float cx = x - view.getLeft() + view.getScrollX();
            float cy = y - view.getTop() - view.getTranslationY() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findScrollTarget(group.getChildAt(i), cx, cy);
                if (found != null) {
                    return found;
                }
            }
        }
        return isScroller(view) ? view : null;
    }

    private static boolean isScroller(View view) {
        return view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            width = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int indicatorWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorHeight = MeasureSpec.makeMeasureSpec(mIndicatorHeight, MeasureSpec.EXACTLY);
        mHeader.measure(indicatorWidth, indicatorHeight);
        mFooter.measure(indicatorWidth, indicatorHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
            watchListEnd();
        }
        mHeader.layout(0, -mIndicatorHeight, width, 0);
        mFooter.layout(0, height, width, height + mIndicatorHeight);
    }

    /** Load-more also starts when the first list inside the content is scrolled to its end. */
    private void watchListEnd() {
        RecyclerView list = findList(mContent);
        if (list != mWatchedList) {
            if (mWatchedList != null) {
                mWatchedList.removeOnScrollListener(mEndWatcher);
            }
            mWatchedList = list;
            if (list != null) {
                list.addOnScrollListener(mEndWatcher);
            }
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
