// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project.
package com.scwang.smartrefresh.layout.constant;

/** What the layout is doing, as SmartRefreshLayout.getState() tells it. */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, Refreshing, Loading
}
