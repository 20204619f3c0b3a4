/*
 * Callbacks that a pager-style layout sends: setup is finished, an off-screen page should be
 * released, and a page is now selected.
 */
package com.ql.shor.qlive_widget.pagerlayoutmanager;

public interface OnViewPagerListener {

    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放看不见的那个
     *
     * @param isNext   是否是下一条释放，true，下一条。false上一条
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 滚动到当前
     */
    void onPageSelected(int position, boolean isBottom);
}
