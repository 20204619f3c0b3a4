package com.ql.shor.qlive_interfaces;

public interface QLiveMatchScoreTabCallback {

    /**
     * Switches the search screen to the tab at position.
     */
    void selectedTab(int position);

    /**
     * Searches again for word.
     */
    void updateKeyword(String word);
}
