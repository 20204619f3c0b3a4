/*
 * Computes per-item offsets so that a RecyclerView grid has even gaps between columns and rows.
 * Each row's horizontal spacing is split across its columns with integer division, so every cell
 * loses the same width. includeEdge decides whether the outer left, right, top and bottom borders
 * also get spacing.
 */
package com.ql.shor.qlive_util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // This assumes each item takes exactly one span and that rows fill from left to right in
        // adapter order.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with spanCount 3, spacing 30: column 0 gets left 30 and right 10, column 1
            // gets 20 and 20, column 2 gets 10 and 30. Every item loses 40, and each inner gap is
            // 10+20 or 20+10, which is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With the same numbers, column 0 gets 0/20, column 1 gets 10/10 and column 2 gets
            // 20/0. The outer edges stay flush, every item loses 20 and each inner gap is 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only items below the first row get a top gap, so the first row touches the top edge.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
