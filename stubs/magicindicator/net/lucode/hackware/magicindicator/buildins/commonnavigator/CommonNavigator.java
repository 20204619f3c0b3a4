// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from the adapter with the adapter's indicator drawn over them. In adjust mode
 * the titles share the width equally; otherwise they keep their own width and the row scrolls.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mAttached;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<PositionData> mPositions = new ArrayList<>();
    private int mCurrentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The library's adapter keeps data-set observers and rebuilds on notifyDataSetChanged;
        // this stub's adapter has none, so a new count shows only once setAdapter or setAdjustMode
        // runs again.
        mAdapter = adapter;
        if (mAttached) {
            build();
        }
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        if (mAttached) {
            build();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        build();
    }

    private void build() {
        removeAllViews();
        mTitles.clear();
        mPositions.clear();
        mScrollView = null;
        mIndicator = null;
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            mTitles.add(title);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(count - 1, 0);
        }
        onPageSelected(mCurrentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View title = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = title.getLeft();
            data.mTop = title.getTop();
            data.mRight = title.getRight();
            data.mBottom = title.getBottom();
            mPositions.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
            mIndicator.onPageSelected(mCurrentIndex);
        }
        scrollToCurrent();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        // Only titles position and position + 1 are told, always with leftToRight true; the
        // library's NavigatorHelper works out the direction from how the offset changes.
        if (positionOffset > 0 && position + 1 < count) {
            mTitles.get(position).onLeave(position, count, positionOffset, true);
            mTitles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
        }
        // The row does not move while the pager drags; the library, with followTouch on by
        // default, scrolls it along.
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mTitles.get(i).onSelected(i, count);
            } else {
                // Each selection tells every other title onDeselected, even one already
                // deselected; the library skips those.
                mTitles.get(i).onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        scrollToCurrent();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    /** Keeps the selected title centred when the row scrolls. */
    private void scrollToCurrent() {
        if (mScrollView == null || mCurrentIndex >= mPositions.size()) {
            return;
        }
        PositionData data = mPositions.get(mCurrentIndex);
        int target = data.mLeft + data.width() / 2 - mScrollView.getWidth() / 2;
        mScrollView.smoothScrollTo(Math.max(target, 0), 0);
    }
}
